/*
 * Binds HistoryShop records to rows of item_history_shop_layout, each showing one shop name.
 * getView inflates a row only when none is offered for reuse and keeps its TextView in a static
 * ViewHolder tagged on the row. setShopData then writes the name of the item at that position.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.HistoryShop;

/**
 * 商家店名浏览记录adapter
 *
 *
 */
public class HistoryShopAdapter extends BaseImgGroupAdapter<HistoryShop> {
    private Context context = null;

    public HistoryShopAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so the name view is looked up only
        // once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_history_shop_layout,
                    null);
            holder = new ViewHolder();
            holder.historyshopName = (TextView) convertView
                    .findViewById(R.id.tv_historyshop_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setShopData(position, holder);
        return convertView;
    }

    private void setShopData(int position, ViewHolder holder) {
        HistoryShop historyShop = (HistoryShop) getItem(position);
        // A null item leaves the row's text unchanged, which for a recycled row is the previous
        // name.
        if (historyShop != null) {
            System.out.println(historyShop.getHistoryShopName());
            holder.historyshopName.setText(historyShop.getHistoryShopName());
        }

    }
    private static class ViewHolder {
        private TextView historyshopName;

    }
}
