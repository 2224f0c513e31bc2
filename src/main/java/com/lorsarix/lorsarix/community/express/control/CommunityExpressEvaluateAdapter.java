/*
 * Binds review rows for a courier, showing the reviewer's mobile value as the name, a star rating,
 * the review text and the time. A ViewHolder stored in the row's tag lets recycled rows reuse the
 * views already looked up.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressEvaluateInfo;
import com.lorsarix.lorsarix.control.BaseGroupAdapter;

/**
 * 快递介绍页的用户评价列表：用户、评分、内容、时间
 */
public class CommunityExpressEvaluateAdapter extends BaseGroupAdapter<CommunityExpressEvaluateInfo> {
	private LayoutInflater mInflater;

	public CommunityExpressEvaluateAdapter(Context c) {
		super(c);
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textView1_name);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rating1);
			holder.content = (TextView) convertView.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.textView1_time);
			// The holder goes into the tag so that the else branch can fetch it for recycled rows
			// instead of calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunityExpressEvaluateInfo info = (CommunityExpressEvaluateInfo) getItem(position);
		// The name slot is filled from getMobile; no separate name field is read.
		holder.name.setText(info.getMobile());
		// 评分来自评价内容里的 star，没有时显示 0 分
		holder.rating.setRating(TextUtils.isEmpty(info.getStar()) ? 0 : Float.parseFloat(info.getStar()));
		// A non-empty star is parsed as a float, so for example "4" sets a rating of 4.0.
		holder.content.setText(info.getContent());
		holder.time.setText(info.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView name, content, time;
		RatingBar rating;
	}
}
