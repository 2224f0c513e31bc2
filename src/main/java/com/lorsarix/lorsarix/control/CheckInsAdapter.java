/*
 * Shows ShopSignature entries as rows with their name and time, each row placed at a random left
 * offset and tilted by a random angle; the list arrives through setList, which also triggers a
 * redraw.
 */
package com.lorsarix.lorsarix.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopSignature;

import java.util.List;

@SuppressLint("NewApi")
public class CheckInsAdapter extends BaseAdapter {

	private List<ShopSignature> mList;

	private Context mContext;

	public CheckInsAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the list by reference and calls notifyDataSetChanged so the attached view rebuilds;
	 * passing null makes getCount report 0.
	 */
	public void setList(List<ShopSignature> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is only asked for rows after setList has
		// supplied a non-null list.
		return (null == mList) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call, so the random margin and
		// angle below are drawn again each time a row is rebound.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_checkins_layout, null);
		TextView tv_name = (TextView) view.findViewById(R.id.textView_name);
		TextView tv_time = (TextView) view.findViewById(R.id.textView_time);

		RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Math.random() returns a value in [0, 1), so the left margin is a whole pixel count from
		// 0 to 89.
		param.leftMargin = (int) (Math.random() * 90);
		contentLayout.setLayoutParams(param);

		// (int)(Math.random() * 20) gives 0 to 19, so the angle runs from -10 to 9 degrees;
		// setRotation exists only from API 11, which is why the SDK check is needed.
		int ransdom = (int) (Math.random() * 20) - 10;
		if (Build.VERSION.SDK_INT >= 11) {
			tv_name.setRotation(ransdom);
			tv_time.setRotation(ransdom);
		}

		ShopSignature shopSignature = mList.get(position);
		if (null != shopSignature) {
			String name = shopSignature.getName();
			String time = shopSignature.getTime();
			// An empty or null name or time leaves the layout's default text in place.
			if (!TextUtils.isEmpty(name)) {
				tv_name.setText(name);
			}
			if (!TextUtils.isEmpty(time)) {
				tv_time.setText(time);
			}
		}

		return view;
	}

}
