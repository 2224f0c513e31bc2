/*
 * Lists dishes for ordering with a toggle per row, and marks each dish whose id is in a separate
 * selected list. getView binds each Dish and tags its toggle with the row position. onClick reads
 * that tag back and forwards the dish and the toggle's checked state to the registered
 * OnItemClickListener. The selected list is not changed here: the caller updates it or swaps it
 * with setSelectedList.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.Dish;
import com.lorsarix.lorsarix.utils.DistanceUtil;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.view.ParabolaView;

import java.util.List;

public class OrderRankingAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<Dish> mList;
	/**
	 * This list is held by reference, so changes the caller makes to it show up at the next bind.
	 */
	private List<Dish> selectedDataList;  //已经选择的商品集合

	public OrderRankingAdapter(Context context, List<Dish> dateList,List<Dish> dateList2) {
		mContext = context;
		mList = dateList;
		selectedDataList = dateList2;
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
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_order_ranking_layout,null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.orderranking_tv_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.orderrank_price);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.orderrank_distance);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView_orderrank);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			viewHolder.imageView_left = (ImageView) convertView.findViewById(R.id.orderrankimageView_left);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Dish dish = mList.get(position);
		if(dish != null){
			String id = dish.getId();
			String title = dish.getTitle();
			String moneys = dish.getMoneys(); 
			String distance = dish.getDistance();
			String image = dish.getImage();
			// The tag is rewritten on every bind because recycled toggles move between positions,
			// and onClick depends on this tag to find the dish.
			viewHolder.toggleButton.setTag(position);   //设置标记
			viewHolder.toggleButton.setOnClickListener(this);
			// Checked state and overlay come from the selected list, not from the toggle's own
			// state, so a recycled toggle never keeps a previous row's check.
			boolean isInSelectedDataList = isInSelectedDataList(id);
			if(isInSelectedDataList){    //图片覆盖在上面
				viewHolder.imageView_left.setVisibility(View.VISIBLE);
				viewHolder.toggleButton.setChecked(true);
			}else{
				viewHolder.imageView_left.setVisibility(View.GONE);
				viewHolder.toggleButton.setChecked(false);
			}
			
			if(!TextUtils.isEmpty(title)){
				viewHolder.tv_name.setText(title);
			}else{
				viewHolder.tv_name.setText("");
			}
			viewHolder.tv_price.setText("人均 : ￥"+moneys);
			if(!TextUtils.isEmpty(distance)){
				DistanceUtil.setDistance(distance, viewHolder.tv_distance);
			}
			ImageUtilsz.setBitmap(mContext, viewHolder.imageView, image, false);
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView tv_name,tv_price,tv_distance;
		public ImageView imageView,imageView_left;
		public ToggleButton toggleButton;
		public ParabolaView parabolaView;
	}
	
	/**
	 * Scans the list in order and compares ids with equals. Null entries and null ids are skipped,
	 * and a null or empty list means nothing is selected.
	 */
	private boolean isInSelectedDataList(String selectedString){
		boolean isIn = false;
		if(null != selectedDataList && selectedDataList.size() != 0){
			for(int i = 0; i < selectedDataList.size(); i++){
				Dish rankItem = (Dish)selectedDataList.get(i);
				if(null != rankItem){
					String id = rankItem.getId();
					if(null != id && id.equals(selectedString)){
						isIn = true;
						break;
					}
				}
			}
		}
		return isIn;
	}
	
	@Override
	public void onClick(View v) {
		if(v instanceof ToggleButton){
			ToggleButton toggleButton = (ToggleButton)v;
			// The position comes from the tag set in getView and is checked against the list
			// bounds before use, so a tag past the end is ignored.
			int position = (Integer) toggleButton.getTag();  //标记，知道是第几个
			if(mList != null && mOnItemClickListener != null && position < mList.size() && position >= 0){
				mOnItemClickListener.onItemClick(toggleButton, position, mList.get(position), toggleButton.isChecked());
			}
		}
	}
	
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}
	
	/**
	 * isSelected is the toggle's checked state after the click.
	 */
	public interface OnItemClickListener{
		public void onItemClick(ToggleButton toggleButton,int position, Dish dish,boolean isSelected);
	}

	/**
	 * Replaces the list used for the marks without notifying the adapter, so rows show the new
	 * marks from their next bind.
	 */
	public void setSelectedList(List<Dish> selectedOrderList){
		selectedDataList = selectedOrderList;
	}
}
