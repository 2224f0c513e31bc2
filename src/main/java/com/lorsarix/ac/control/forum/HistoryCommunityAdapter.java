/*
 * Fills the rows of a list of browsed communities, one name per row. getView creates or reuses a
 * row view and its holder. setShopData then reads the item at that position from the base adapter
 * and writes the community name into the holder's text view.
 */
package com.lorsarix.ac.control.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.HistoryCommunity;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 历史浏览社区的adapter
 *
 */
public class HistoryCommunityAdapter extends BaseImgGroupAdapter<HistoryCommunity> {

    public HistoryCommunityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder shopViewHolder = null;
        // A null convertView means the list has no recycled row to offer. The layout is inflated
        // and its text view looked up once, then cached in the tag; recycled rows skip both steps.
        if (convertView == null) {
            shopViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_history_shop_layout, null);

            shopViewHolder.historyshopName = (TextView) convertView.findViewById(R.id.tv_historyshop_name);
            convertView.setTag(shopViewHolder);
        } else {
            // The cast holds because every row view this adapter hands out carries the ViewHolder
            // tag set in the branch above.
            shopViewHolder = (ViewHolder) convertView.getTag();
        }
        setShopData(position, shopViewHolder);

        return convertView;
    }


    private void setShopData(int position, ViewHolder shopViewHolder){
        HistoryCommunity historyCommunity = (HistoryCommunity) getItem(position);
        if (historyCommunity != null) {
            System.out.println(historyCommunity.getHistoryCommunityName());
            shopViewHolder.historyshopName.setText(historyCommunity.getHistoryCommunityName());
        }
    }

    /**
     * Holds the looked-up name view so that each bind avoids another findViewById call.
     */
    private static class ViewHolder {
        private TextView historyshopName;
    }


}
