/*
 * Lists favorited shops in the two-line item layout: name and subtype on the top line, then
 * address, a location icon and distance on the bottom line, with the top middle image hidden.
 * getView inflates only when no recycled view is given and stores the looked-up child views in a
 * ViewHolder tag. setData then fills every slot from the MyShouCangShopInfo at that position.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.MyShouCangShopInfo;

/**
 *
 * <p>
 * Description: 商家所属收藏的adapter
 * </p>
 */
public class MyShouCangShopAdapter extends BaseImgGroupAdapter<MyShouCangShopInfo>{
	
	private LayoutInflater inflater;
	public MyShouCangShopAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position,View converView,ViewGroup parent){
		ViewHolder holder;
		if(converView==null){
			holder = new ViewHolder();
			converView = inflater.inflate(R.layout.item_my_common_layout,null);
			holder.tv_my_top_left = (TextView) converView.findViewById(R.id.tv_my_top_left);
			holder.iv_my_top_middle = (ImageView) converView.findViewById(R.id.iv_my_top_middle);
			holder.tv_my_top_right = (TextView) converView.findViewById(R.id.tv_my_top_right);
			holder.tv_my_bottom_left = (TextView) converView.findViewById(R.id.tv_my_bottom_left);
			holder.iv_my_bottom_middle = (ImageView) converView.findViewById(R.id.iv_my_bottom_middle);
			holder.tv_my_bottom_right = (TextView) converView.findViewById(R.id.tv_my_bottom_right);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		setData(position,holder);
		return converView;
	}
	
	private void setData(int position,ViewHolder holder){
		MyShouCangShopInfo info = (MyShouCangShopInfo) getItem(position);
		// Visibility of both middle images is set on every bind instead of being left to the
		// layout defaults, so each row shows the same arrangement whatever the recycled view held.
		holder.iv_my_top_middle.setVisibility(View.GONE);
		holder.tv_my_top_left.setText(info.getName());
		
		holder.tv_my_top_right.setText(info.getSubtype());
		holder.tv_my_bottom_left.setText(info.getAddress());
		holder.iv_my_bottom_middle.setVisibility(View.VISIBLE);
		holder.iv_my_bottom_middle.setImageResource(R.drawable.location);
		// Distance text is shown exactly as stored, with no unit formatting.
		holder.tv_my_bottom_right.setText(info.getDistance());
	}

	private class ViewHolder {
		private ImageView  iv_my_bottom_middle,iv_my_top_middle;
		private TextView  tv_my_top_left,tv_my_top_right,tv_my_bottom_left,tv_my_bottom_right;
	}
}
