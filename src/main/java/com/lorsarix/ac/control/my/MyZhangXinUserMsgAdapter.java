/*
 * Binds user message items to the shared item_my_common_layout row, showing the sender's avatar,
 * name, time and message text. getView inflates or reuses the row and caches its views in a
 * ViewHolder tag. setData hides the two slots it does not use and, when the item has a face path,
 * loads the avatar through the inherited displayImageStyle.
 */
package com.lorsarix.ac.control.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.UserMessageInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 用户消息adapter
 *
 *
 */
public class MyZhangXinUserMsgAdapter extends BaseImgGroupAdapter<UserMessageInfo> {

    public MyZhangXinUserMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
            // The shop icon slot is looked up here because this adapter uses it for the sender's
            // avatar.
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
        UserMessageInfo userMessageInfo = (UserMessageInfo) getItem(position);
        viewHolder.iv_my_top_middle.setVisibility(View.GONE);
        viewHolder.tv_my_bottom_right.setVisibility(View.GONE);
        // The avatar slot is set visible on every bind, so it shows regardless of the layout's own
        // visibility setting.
        viewHolder.iv_my_shop_icon.setVisibility(View.VISIBLE);

        // A face value counts as present only if it is non-empty and not the literal four-letter
        // string "null". The image address is ServerAddress.urlSuffix followed by that value.
        if (!TextUtils.isEmpty(userMessageInfo.getFace()) && !userMessageInfo.getFace().equals("null")) {
            displayImageStyle(ServerAddress.urlSuffix + userMessageInfo.getFace(), viewHolder.iv_my_shop_icon, 11);
        } else {
            // Clearing the drawable keeps a recycled row from still showing the previous sender's
            // avatar.
            viewHolder.iv_my_shop_icon.setImageDrawable(null);
        }
        viewHolder.tv_my_top_left.setText(userMessageInfo.getName());
        // Time is shown as the raw string from the item, unlike the system message adapter, which
        // parses and formats its creation time.
        viewHolder.tv_my_top_right.setText(userMessageInfo.getTime());
        viewHolder.tv_my_bottom_left.setText(userMessageInfo.getContent());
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
