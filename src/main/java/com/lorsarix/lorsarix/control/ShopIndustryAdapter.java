/*
 * Shows a list of category name strings, one activity_channel_listitem row each, and marks one row
 * as selected. The selection is just an index. The selected row shows sales_fenlei_huangxian and
 * hides sales_fenlei_huixian, and every other row does the reverse.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarix.ac.R;

import java.util.ArrayList;

/**
 * 商铺分类列表(一级). The row at selectItem shows the highlight line; getItem gives the name.
 */
public class ShopIndustryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * -1 matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;

	public ShopIndustryAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<String> list) {
		// Keeps the caller's list, not a copy, and neither this nor setSelectItem redraws; call
		// notifyDataSetChanged afterwards so getView runs with the new state.
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_channel_listitem, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.chanel_item_text);
		text.setText(list.get(position));
		// Both lines are set on every bind because a recycled row may have been the selected one.
		boolean selected = position == selectItem;
		convertView.findViewById(R.id.sales_fenlei_huixian).setVisibility(
				selected ? View.GONE : View.VISIBLE);
		convertView.findViewById(R.id.sales_fenlei_huangxian).setVisibility(
				selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
