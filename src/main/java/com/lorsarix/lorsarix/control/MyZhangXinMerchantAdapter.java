/*
 * Lists merchant messages in the two-line item layout: name, a location icon and time on the top
 * line, and message content on the bottom line, with the bottom right text hidden. Views are
 * inflated once per row and cached in a ViewHolder tag. setData fills the slots from the
 * MerchantMessageInfo at the given position.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.MerchantMessageInfo;

public class MyZhangXinMerchantAdapter extends BaseImgGroupAdapter<MerchantMessageInfo>{
	
	private LayoutInflater inflater;
	public MyZhangXinMerchantAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position,View converView,ViewGroup parent){
		ViewHolder holder;
		if(converView==null){
			holder = new ViewHolder();
			// Unlike the favorites adapter, this one never looks up the bottom middle image, so
			// that image keeps whatever state the layout file gives it.
			converView = inflater.inflate(R.layout.item_my_common_layout,null);
			holder.tv_my_top_left = (TextView) converView.findViewById(R.id.tv_my_top_left);
			holder.iv_my_top_middle = (ImageView) converView.findViewById(R.id.iv_my_top_middle);
			holder.tv_my_top_right = (TextView) converView.findViewById(R.id.tv_my_top_right);
			holder.tv_my_bottom_left = (TextView) converView.findViewById(R.id.tv_my_bottom_left);
			holder.tv_my_bottom_right = (TextView) converView.findViewById(R.id.tv_my_bottom_right);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		setData(position,holder);
		return converView;
	}
	
	private void setData(int position,ViewHolder holder){
		MerchantMessageInfo info = (MerchantMessageInfo) getItem(position);
		// Only this slot's visibility is changed here, and the top middle icon keeps its layout
		// default visibility.
		holder.tv_my_bottom_right.setVisibility(View.GONE);
		holder.tv_my_top_left.setText(info.getName());
		holder.iv_my_top_middle.setImageResource(R.drawable.location);
		holder.tv_my_top_right.setText(info.getTime());
		holder.tv_my_bottom_left.setText(info.getContent());
	}

	private class ViewHolder {
		private ImageView  iv_my_top_middle;
		private TextView  tv_my_top_left,tv_my_top_right,tv_my_bottom_left,tv_my_bottom_right;
	}
}
