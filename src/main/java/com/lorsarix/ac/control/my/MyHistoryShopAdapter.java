/*
 * Binds shop browsing-history items to the shared item_my_common_layout row. getView inflates or
 * reuses the row and caches six views in a ViewHolder tag, including the bottom-middle image that
 * only this adapter here looks up. setData fills name and subtype on top, the address on the
 * bottom left, and a location marker followed by the distance on the bottom right.
 */
package com.lorsarix.ac.control.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.MyCollectShopHistoryInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 浏览商家adapter
 *
 *
 */
public class MyHistoryShopAdapter extends BaseImgGroupAdapter<MyCollectShopHistoryInfo> {

    public MyHistoryShopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
            viewHolder.tv_my_top_left = (TextView) convertView.findViewById(R.id.tv_my_top_left);
            viewHolder.iv_my_top_middle = (ImageView) convertView.findViewById(R.id.iv_my_top_middle);
            viewHolder.tv_my_top_right = (TextView) convertView.findViewById(R.id.tv_my_top_right);
            viewHolder.tv_my_bottom_left = (TextView) convertView.findViewById(R.id.tv_my_bottom_left);
            // The bottom-middle image is looked up here because setData shows it, with a location
            // drawable, next to the distance.
            viewHolder.iv_my_bottom_middle = (ImageView) convertView.findViewById(R.id.iv_my_bottom_middle);
            viewHolder.tv_my_bottom_right = (TextView) convertView.findViewById(R.id.tv_my_bottom_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(position, viewHolder);

        return convertView;
    }


    private void setData(int position, ViewHolder viewHolder) {
        MyCollectShopHistoryInfo myCollectShopHistoryInfo = (MyCollectShopHistoryInfo) getItem(position);
        // Shop rows have no type icon, so the top-middle image slot is hidden on every bind.
        viewHolder.iv_my_top_middle.setVisibility(View.GONE);
        viewHolder.tv_my_top_left.setText(myCollectShopHistoryInfo.getName());
        viewHolder.tv_my_top_right.setText(myCollectShopHistoryInfo.getSubtype()) ;
        viewHolder.tv_my_bottom_left.setText(myCollectShopHistoryInfo.getAddress()) ;
        // Visibility is set explicitly on each bind rather than left to the layout, so the marker
        // appears whatever visibility the layout starts with.
        viewHolder.iv_my_bottom_middle.setVisibility(View.VISIBLE);
        viewHolder.iv_my_bottom_middle.setImageResource(R.drawable.location);
        // The distance is shown exactly as getDistance returns it; no unit or formatting is added
        // here.
        viewHolder.tv_my_bottom_right.setText(myCollectShopHistoryInfo.getDistance());
    }

    private class ViewHolder {

        private TextView tv_my_top_left;
        private ImageView iv_my_top_middle;
        private TextView tv_my_top_right;
        private TextView tv_my_bottom_left;
        private ImageView iv_my_bottom_middle;
        private TextView tv_my_bottom_right;

    }

}
