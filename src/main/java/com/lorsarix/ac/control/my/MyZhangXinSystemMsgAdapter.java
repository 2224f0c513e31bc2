/*
 * Binds system message items to the shared item_my_common_layout row. After the usual
 * inflate-or-reuse ViewHolder step, setData hides the top-middle icon, the bottom-right text and
 * the shop icon. It then shows a source label, a formatted creation time, and the full message
 * body, which may wrap over several lines.
 */
package com.lorsarix.ac.control.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.SystemMessageInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.Utils;

/**
 * 系统消息adapter
 *
 *
 */
public class MyZhangXinSystemMsgAdapter extends BaseImgGroupAdapter<SystemMessageInfo> {

    public MyZhangXinSystemMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
            // The shop icon is looked up only so that setData can hide it; message rows here carry
            // no image.
            viewHolder.iv_my_shop_icon = (ImageView) convertView.findViewById(R.id.iv_my_shop_icon);
            viewHolder.tv_my_top_left = (TextView) convertView.findViewById(R.id.tv_my_top_left);
            viewHolder.iv_my_top_middle = (ImageView) convertView.findViewById(R.id.iv_my_top_middle);
            viewHolder.tv_my_top_right = (TextView) convertView.findViewById(R.id.tv_my_top_right);
            viewHolder.tv_my_bottom_left = (TextView) convertView.findViewById(R.id.tv_my_bottom_left);
            viewHolder.tv_my_bottom_right = (TextView) convertView.findViewById(R.id.tv_my_bottom_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(position, viewHolder);

        return convertView;
    }


    private void setData(int position, ViewHolder viewHolder) {
        SystemMessageInfo systemMessageInfo = (SystemMessageInfo) getItem(position);
        viewHolder.iv_my_top_middle.setVisibility(View.GONE);
        viewHolder.tv_my_bottom_right.setVisibility(View.GONE);
        viewHolder.iv_my_shop_icon.setVisibility(View.GONE);
        // Calling "1".equals keeps a null type from throwing. Type "1" gets the first label, and
        // any other value, null included, gets the second.
        viewHolder.tv_my_top_left.setText("1".equals(systemMessageInfo.getType()) ? "掌上社区" : "系统消息");
        // create_time is a numeric string, parsed to a long and formatted by
        // Utils.convertMsToDate. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException while the row is bound.
        viewHolder.tv_my_top_right.setText(Utils.convertMsToDate(Long.parseLong(systemMessageInfo.getCreate_time())));
        // Turns off single-line mode so that long message content wraps instead of being cut to
        // one line.
        viewHolder.tv_my_bottom_left.setSingleLine(false);
        viewHolder.tv_my_bottom_left.setText(systemMessageInfo.getContent());
    }

    private class ViewHolder {

        private ImageView iv_my_shop_icon;

        private TextView tv_my_top_left;
        private ImageView iv_my_top_middle;
        private TextView tv_my_top_right;
        private TextView tv_my_bottom_left;
        private TextView tv_my_bottom_right;

    }

}
