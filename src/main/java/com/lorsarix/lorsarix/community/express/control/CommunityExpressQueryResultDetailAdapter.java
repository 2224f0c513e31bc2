/*
 * Shows the tracking steps for one parcel in the platform two-line row: the first line joins date
 * and time with a space, and the second holds the step text. There is no ViewHolder, so every bind
 * looks the two text views up again.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.lorsarix.community.express.model.CommunityExpressQueryDetailInfo;
import com.lorsarix.lorsarix.control.BaseGroupAdapter;

/**
 * 查询结果详情：每行为日期、时间与跟踪内容
 */
public class CommunityExpressQueryResultDetailAdapter extends BaseGroupAdapter<CommunityExpressQueryDetailInfo> {
	private LayoutInflater mInflater;

	public CommunityExpressQueryResultDetailAdapter(Context c) {
		super(c);
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		// Rows appear in the order the items are held, because this adapter does no sorting by
		// date.
		CommunityExpressQueryDetailInfo info = (CommunityExpressQueryDetailInfo) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getExpressDate() + " " + info.getExpressTime());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getExpressContent());
		return convertView;
	}
}
