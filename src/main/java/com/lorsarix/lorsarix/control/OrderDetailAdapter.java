/*
 * Shows the dishes of an order, one row per Dish with title, count and line total. getCount treats
 * a null list as empty. getView inflates a new row on every call and never reuses convertView.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;

import java.util.List;

/**
 *
 * <p>
 * Title: OrderDetailAdapter.java
 * </p>
 * <p>
 * Description: 订单明细的adapter
 * </p>
 */
public class OrderDetailAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Dish> mList;
	public OrderDetailAdapter(Context context,List<Dish> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_orderdetail_layout, null);
		TextView textView_name = (TextView) view.findViewById(R.id.textView_name);
		TextView textView_num = (TextView) view.findViewById(R.id.textView_num);   //数量
		TextView textView_price = (TextView) view.findViewById(R.id.textView_price);   //总价
		Dish dish = mList.get(position);
		// A null dish or empty fields leave the matching text views at their layout defaults.
		if(dish != null){
			String title = dish.getTitle();
			String buy_num = dish.getBuy_num();
			String moneys = dish.getMoneys();
			if(!TextUtils.isEmpty(title)){
				textView_name.setText(title);
			}
			if(!TextUtils.isEmpty(buy_num)){
				textView_num.setText(buy_num+"份");
				
				if(!TextUtils.isEmpty(moneys)){    //钱也要有，计算总钱数
					// Both strings are trimmed and parsed as integers, so price "12" and count "3"
					// show ￥36. If either string fails to parse, the exception is swallowed and
					// the price view keeps its default.
					try {
						int price = Integer.valueOf(moneys.trim());
						int num = Integer.valueOf(buy_num.trim());
						textView_price.setText("￥"+String.valueOf(price*num));
					} catch (Exception e) {}
				}
				
			}
		}
		return view;
	}
}
