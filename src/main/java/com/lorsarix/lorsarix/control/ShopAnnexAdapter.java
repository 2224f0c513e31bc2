/*
 * Shows a ShopAnnexEntity list from the caller as rows of activity_addshop_listitem, each with an
 * image, a name and the entity's address. getCount, getItem and getView all read the list passed
 * to the constructor directly, so it must not be null, and changes to it appear the next time rows
 * are bound. The row id is simply the position.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopAnnexEntity;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

import java.util.List;

public class ShopAnnexAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<ShopAnnexEntity> list;
	
	public ShopAnnexAdapter (Context context,List<ShopAnnexEntity> list){
		this.context = context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// The inflater is fetched from the context's system service only when a new row has to
			// be built.
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.activity_addshop_listitem, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.add_shop_image);
			
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.add_shop_name);
			
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.add_shop_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image loads through ImageUtilsz.setBitmap with false as its last argument, and the
		// view named priceText is given the entity's address, not a price.
		ImageUtilsz.setBitmap(context,viewHolder.imageView, list.get(position).getImage(), false);
		viewHolder.nameText.setText(list.get(position).getName());
		viewHolder.priceText.setText(list.get(position).getAddress());

		return convertView;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView nameText,priceText;
	}

}
