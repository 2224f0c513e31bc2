/*
 * Binds the user's reply items into the shared item_my_common_layout row, using only the top-left
 * text and the middle icon. Rows are recycled through a ViewHolder kept in the view tag, so
 * getView sets every visible field on each call.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.MyHuifuInfo;

/**
 * 我的回帖：回复内容及所回帖子的类型图标
 */
public class MyHuifuAdapter extends BaseImgGroupAdapter<MyHuifuInfo> {

	public MyHuifuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_common_layout, null);
			holder.tv_my_top_left = (TextView) convertView.findViewById(R.id.tv_my_top_left);
			holder.iv_my_top_middle = (ImageView) convertView.findViewById(R.id.iv_my_top_middle);
			// The tag must be set before the row is returned, because the recycled branch below
			// reads it back with getTag and would otherwise get null.
			convertView.setTag(holder);
			// 只用上行左侧的内容和类型图标
			convertView.findViewById(R.id.tv_my_top_right).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_my_bottom_left).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_my_bottom_right).setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyHuifuInfo info = (MyHuifuInfo) getItem(position);
		holder.tv_my_top_left.setText(info.getContent());
		String type = info.getType();
		// Comparing with the literal first keeps a null type from throwing; any type other than
		// "6", "3" or "4" hides the icon.
		if ("6".equals(type) || "3".equals(type) || "4".equals(type)) {
			holder.iv_my_top_middle.setVisibility(View.VISIBLE);
			holder.iv_my_top_middle.setImageResource("6".equals(type) ? R.drawable.tut : "3".equals(type) ? R.drawable.shou : R.drawable.mai);
		} else {
			// The icon is hidden explicitly because a recycled row may still show the icon of the
			// item it held before.
			holder.iv_my_top_middle.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_my_top_left;
		ImageView iv_my_top_middle;
	}
}
