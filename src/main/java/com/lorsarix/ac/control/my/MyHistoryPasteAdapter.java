/*
 * Binds post browsing-history items to the shared item_my_common_layout row, using the same
 * inflate-or-reuse ViewHolder pattern as the other list adapters here. setData hides the top-right
 * and bottom-right text views, so a row shows only the title, a type icon, and the name with time.
 * The icon depends on the item's type string.
 */
package com.lorsarix.ac.control.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.MyCollectPasteHistoryInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 浏览贴子adapter
 *
 *
 */
public class MyHistoryPasteAdapter extends BaseImgGroupAdapter<MyCollectPasteHistoryInfo> {

    public MyHistoryPasteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // View lookups run only for freshly inflated rows; reused rows get the same holder
            // back from the tag.
            convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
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
        MyCollectPasteHistoryInfo myCollectPasteHistoryInfo = (MyCollectPasteHistoryInfo) getItem(position);
        // Both right-hand text views are hidden because this item fills neither of them, while the
        // same layout is filled more fully by other adapters.
        viewHolder.tv_my_top_right.setVisibility(View.GONE);
        viewHolder.tv_my_bottom_right.setVisibility(View.GONE);
        viewHolder.tv_my_top_left.setText(myCollectPasteHistoryInfo.getTitle());
        // Types "6", "3" and "4" map to tut, shou and mai, checked in that order. For any other
        // type, such as "1", setImageResource is not called.
        if (myCollectPasteHistoryInfo.getType().equals("6") || myCollectPasteHistoryInfo.getType().equals("3") || myCollectPasteHistoryInfo.getType().equals("4")) {
            viewHolder.iv_my_top_middle.setImageResource(myCollectPasteHistoryInfo.getType().equals("6") ? R.drawable.tut : myCollectPasteHistoryInfo.getType().equals("3") ? R.drawable.shou : R.drawable.mai);
        }

        // Name and time are joined by one space; for example, "user1" and "10:30" give "user1
        // 10:30".
        viewHolder.tv_my_bottom_left.setText(myCollectPasteHistoryInfo.getName() + " " + myCollectPasteHistoryInfo.getTime()) ;


    }

    private class ViewHolder {

        private TextView tv_my_top_left;
        private ImageView iv_my_top_middle;
        private TextView tv_my_top_right;
        private TextView tv_my_bottom_left;
        private TextView tv_my_bottom_right;

    }

}
