/*
 * Adapts a list of recommended items for a ListView, binding the picture, name and price into each
 * row. The list is kept by reference, so changes made to it show once notifyDataSetChanged is
 * called.
 */
package com.lorsarix.ac.control.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ZhangGuiTuiJianInfo;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

import java.util.List;

/**
 * 掌柜推荐列表: picture, name and price of each recommended item.
 */
public class ZhangGuiTuiJianAdapter extends BaseAdapter {

	private Context context;
	private List<? extends ZhangGuiTuiJianInfo> list;

	public ZhangGuiTuiJianAdapter(Context context, List<? extends ZhangGuiTuiJianInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay the same when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; recycled rows are rebound in
		// full, so every field is set each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_addshop_listitem, null);
		}
		// The price is shown as the ￥ sign followed by getMoneys exactly as given; no number
		// formatting is applied.
		ZhangGuiTuiJianInfo info = list.get(position);
		ImageUtilsz.setBitmap(context,
				(ImageView) convertView.findViewById(R.id.add_shop_image),
				info.getImage(), false);
		((TextView) convertView.findViewById(R.id.add_shop_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.add_shop_price)).setText("￥" + info.getMoneys());
		return convertView;
	}
}
