/*
 * Lists the Dish entries of an order with a quantity for each and views to raise or lower it,
 * editing the caller's list in place. Each row's add and reduce views carry the row position as
 * their tag. Their click listeners read that tag to find the dish, change its buy_num, call
 * notifyDataSetChanged, and send empty message 0 to the handler given at construction so the owner
 * can react. A subtype header appears only where a dish's subtype differs from that of the dish
 * before it, so a run of equal subtypes shows no repeated header.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;

import java.util.List;

public class SubmitAdapter extends BaseAdapter {
	private Context mContext;
	private List<Dish> mList;
	private Handler mHandler;
	public SubmitAdapter(Context context, List<Dish> list, Handler handler) {
		mContext = context;
		mList = list;
		mHandler = handler;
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
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_submit_layout, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
			holder.tv_dish_price = (TextView) convertView.findViewById(R.id.tv_dish_price);
			holder.imageview_reduce = (ImageView) convertView.findViewById(R.id.imageview_reduce);
			holder.imageview_add = (ImageView) convertView.findViewById(R.id.imageview_add);
			holder.button_num = (Button) convertView.findViewById(R.id.button_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tags are reset on every bind because a recycled row's views may still hold an
		// earlier position.
		holder.imageview_add.setTag(Integer.valueOf(position));
		holder.imageview_reduce.setTag(Integer.valueOf(position));
		
		// show the subtype as a header where it differs from the previous dish
		holder.tv_title.setText("");
		// A header needs both subtypes to be non-empty and different; position 0 and null dishes
		// leave the title cleared.
		if (0 != position) {
			Dish dish = mList.get(position);
			Dish ldish = mList.get(position - 1);
			if (null != dish && null != ldish) {
				String subtype = dish.getSubtype();
				String lsubtype = ldish.getSubtype();
				if (!TextUtils.isEmpty(subtype) && !TextUtils.isEmpty(lsubtype)) {
					if (!subtype.equals(lsubtype)) {
						holder.tv_title.setText(subtype);
					}
				}
			}
		}
		
		Dish dish = mList.get(position);
		if (null != dish) {
			String buy_num = dish.getBuy_num();
			// buy_num is shown with an "x" in front, so "2" becomes "x2".
			holder.button_num.setText("x" + buy_num);
			String title = dish.getTitle();
			String moneys = dish.getMoneys();
			if (!TextUtils.isEmpty(title)) {
				holder.tv_dish_name.setText(title);
			}
			if (!TextUtils.isEmpty(moneys)) {
				holder.tv_dish_price.setText("￥"+ moneys);
			}
		}
		
		// holder is reassigned above and so is not effectively final; this copy is what the
		// anonymous listeners capture.
		ViewHolder holder2 = holder;
		holder.imageview_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag = (Integer) holder2.imageview_add.getTag();
				Dish dish2 = mList.get(tag);
				String buy_num2 = dish2.getBuy_num();
				// buy_num must parse as an integer, or Integer.valueOf throws
				// NumberFormatException; for example, "2" is stored back as "3".
				int number = Integer.valueOf(buy_num2);
				dish2.setBuy_num(String.valueOf(++number));
				notifyDataSetChanged();
				mHandler.sendEmptyMessage(0);
			}
		});
		holder.imageview_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both tags were set to the same position, so reading the add view's tag finds
				// this row's dish.
				int tag = (Integer) holder2.imageview_add.getTag();
				Dish dish2 = mList.get(tag);
				String buy_num2 = dish2.getBuy_num();
				int number = Integer.valueOf(buy_num2);
				// A count above 1 drops by one, while a count of 1 or less removes the dish, so
				// every later row moves up one position.
				if (number > 1) {
					--number;
					dish2.setBuy_num(String.valueOf(number));
				}else {
					mList.remove(tag);
				}
				// Message 0 is sent whether the dish was decremented or removed.
				mHandler.sendEmptyMessage(0);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	class ViewHolder {
		private TextView tv_title,tv_dish_name,tv_dish_price;
		private ImageView imageview_reduce,imageview_add;
		private Button button_num;
	}
}
