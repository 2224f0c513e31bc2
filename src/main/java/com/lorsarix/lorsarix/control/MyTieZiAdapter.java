/*
 * Binds the user's own posts into item_my_common_layout: title at top left, a type icon in the
 * middle, the forum name at top right and the creation time at bottom left. Recycled rows reuse a
 * ViewHolder stored in the view tag. Every shown view is set on each bind, so no value leaks from
 * an earlier item.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.MyTieziInfo;

/**
 * 我的主帖：标题、类型图标、所在社区，下行为发帖时间
 */
public class MyTieZiAdapter extends BaseImgGroupAdapter<MyTieziInfo> {

	/**
	 * style 为调用处的标记，各行的显示与它无关
	 */
	public MyTieZiAdapter(Context context, int style) {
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
			holder.tv_my_top_right = (TextView) convertView.findViewById(R.id.tv_my_top_right);
			holder.tv_my_bottom_left = (TextView) convertView.findViewById(R.id.tv_my_bottom_left);
			holder.tv_my_bottom_right = (TextView) convertView.findViewById(R.id.tv_my_bottom_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyTieziInfo info = (MyTieziInfo) getItem(position);
		holder.tv_my_top_left.setText(info.getTitle());
		// 与浏览记录相同：随拍、跳蚤、活动各有图标，其他类型不显示
		String type = info.getType();
		// Same mapping as MyHuifuAdapter: "6" gives tut, "3" gives shou, "4" gives mai, and null
		// or any other value hides the icon.
		if ("6".equals(type) || "3".equals(type) || "4".equals(type)) {
			holder.iv_my_top_middle.setVisibility(View.VISIBLE);
			holder.iv_my_top_middle.setImageResource("6".equals(type) ? R.drawable.tut : "3".equals(type) ? R.drawable.shou : R.drawable.mai);
		} else {
			holder.iv_my_top_middle.setVisibility(View.GONE);
		}
		holder.tv_my_top_right.setText(info.getForum_name());
		holder.tv_my_bottom_left.setText(info.getCreate_time());
		// Hidden on each bind rather than only at inflation, so fresh and recycled rows look
		// alike; this adapter never shows it.
		holder.tv_my_bottom_right.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_my_top_left, tv_my_top_right, tv_my_bottom_left, tv_my_bottom_right;
		ImageView iv_my_top_middle;
	}
}
