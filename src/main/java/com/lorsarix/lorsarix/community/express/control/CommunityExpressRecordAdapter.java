/*
 * Lists past parcel queries in the platform two-line row, with the company name above the tracking
 * number. There is no holder and no sorting, so items show in the order they are given.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.ac.models.localmodels.history.CommunityExpressQueryRecordInfo;
import com.lorsarix.lorsarix.control.BaseGroupAdapter;

/**
 * 快递查询记录：每行为快递公司与运单号
 */
public class CommunityExpressRecordAdapter extends BaseGroupAdapter<CommunityExpressQueryRecordInfo> {
	private LayoutInflater mInflater;

	public CommunityExpressRecordAdapter(Context c) {
		super(c);
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		// Both texts are set on every bind, so a recycled row keeps no stale values from its
		// earlier position.
		CommunityExpressQueryRecordInfo info = (CommunityExpressQueryRecordInfo) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getCompanyName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getExpressNum());
		return convertView;
	}
}
