/*
 * Shows a user's reviews in the shop row layout by reusing its slots: name top left, time top
 * right, review text bottom left and star count in the rating bar, with both image views hidden.
 * Views are inflated once per row and cached in a ViewHolder tag. setData then sets text, color
 * and size on every slot on each call, so a recycled row carries no styling over from before.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.MyDianpingInfo;

/** 
* @ClassName: MyDianpingAdapter 
* @Description: 我的点评
**/
public class MyDianpingAdapter extends BaseImgGroupAdapter<MyDianpingInfo>{

	private LayoutInflater inflater;
	public MyDianpingAdapter(Context context) {
		super(context);
		inflater= LayoutInflater.from(context);
	}

	@Override
	public View getView(int position,View converView,ViewGroup parent){
		ViewHolder holder;
		if(converView==null){
			holder = new ViewHolder();
			converView = inflater.inflate(R.layout.item_shop_layout, null);
			holder.iv_icon = (ImageView) converView.findViewById(R.id.iv_shop_icon);
			holder.tv_top_left = (TextView) converView.findViewById(R.id.tv_shop_name);
			holder.tv_top_right = (TextView) converView.findViewById(R.id.tv_shop_price2);
			holder.tv_bottom_left = (TextView) converView.findViewById(R.id.tv_shop_classify);
			holder.iv_top_middle = (ImageView) converView.findViewById(R.id.iv_top_middle);
			holder.pb = (RatingBar) converView.findViewById(R.id.tv_shop_evaluationLevel);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		setData(position,holder);
		return converView;
	}
	
	private void setData(int position,ViewHolder holder){
		MyDianpingInfo info = (MyDianpingInfo) getItem(position);
		
		// A missing star value shows an empty rating bar.
		if(TextUtils.isEmpty(info.getStar())){
			holder.pb.setRating(0.0f);
		}else{
			// The literal text "null" counts as 0, and other values are parsed as whole numbers,
			// so "4" gives a rating of 4.0.
			String string = info.getStar().equals("null") ? "0" : info.getStar();
			float level = Integer.parseInt(string);
			holder.pb.setRating(level);
		}
		// The icon and middle image slots of the shop layout have no use here, so they are hidden
		// on every bind.
		holder.iv_icon.setVisibility(View.GONE);
		holder.tv_top_left.setText(info.getName());
		holder.tv_top_left.setTextColor(Color.parseColor("#727171"));
		
		holder.iv_top_middle.setVisibility(View.GONE);
		holder.tv_top_right.setText(info.getTime());
		holder.tv_top_right.setTextColor(Color.parseColor("#727171"));
		holder.tv_top_right.setTextSize(15f);
		
		holder.tv_bottom_left.setText(info.getText());
		holder.tv_bottom_left.setTextColor(Color.BLACK);
		holder.tv_bottom_left.setTextSize(15f);
	}

	private class ViewHolder {
		ImageView  iv_icon,iv_top_middle;
		TextView  tv_top_left,tv_top_right,tv_bottom_left;
		RatingBar pb;
	}
}
