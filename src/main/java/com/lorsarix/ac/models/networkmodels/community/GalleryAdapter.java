/*
 * Feeds a looping image strip: a non-empty list reports an effectively endless count, each
 * position wraps onto the list by remainder, and each view's ImageView loads the entry's "imgurl"
 * value. getView records the last bound position for getPositiong.
 */
package com.lorsarix.ac.models.networkmodels.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, String>> list;
	private int positions;

	public GalleryAdapter(Context context, List<Map<String, String>> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty or null list yields 0, so no view and no remainder by zero is requested.
		return (list == null || list.size() == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery, null);
		}
		// Holds the position most recently bound, not a selection.
		positions = position;
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		// Example: with 3 entries, position 7 uses entry 7 % 3 = 1.
		if (list.get(position % list.size()).get("imgurl") //判断服务器返回的是否是整链
				.contains("http")) {
			ImageUtilsz.setBitmap(mContext, imageView, list.get(position % list.size()).get("imgurl"), false);
		} else { //没有整链，拼接服务器地址
			ImageUtilsz.setBitmap(mContext, imageView, ServerAddress.urlSuffix + list.get(position % list.size()).get("imgurl"), false);
		}

		return convertView;
	}
	
	public int getPositiong(){
		return positions;
	}

}
