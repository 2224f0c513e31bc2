/*
 * Binds DynamicInfo items to rows of item_dynamic_layout, showing a title, a reply and browse
 * count, and a state icon. getView creates or reuses a ViewHolder kept in the row's tag, and
 * setData fills it. Binding is skipped when the group is empty or the item is null.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.DynamicInfo;

/**
 * 
 * @Description: 社区动态中货源、公告的Adapter
 * 
 */
public class DynamicAdapter extends BaseImgGroupAdapter<DynamicInfo>{
	public DynamicAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty group, the given convertView is returned as it is, without inflating or
		// binding.
		if(group.size() == 0){
			return convertView;
		}
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dynamic_layout, null);
			holder.tv_tile = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_applyAndReadCount = (TextView) convertView.findViewById(R.id.tv_applyAndReadCount);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		this.setData(position, holder);
		return convertView;
	}
	
	private void setData(int postion, ViewHolder holder){
		DynamicInfo dynamicInfo = (DynamicInfo) getItem(postion);
		if(dynamicInfo == null){
			return;
		}
		holder.tv_tile.setText(dynamicInfo.getTitle());
		// Replies and browses are joined with a slash; for example, 3 replies and 120 browses give
		// "3/120".
		holder.tv_applyAndReadCount.setText(dynamicInfo.getReplynum()+"/"+dynamicInfo.getBrowsenum());
		Log.e("name  picstate", dynamicInfo.getTitle()+"  "+dynamicInfo.getPicState());
		//0:无,1:顶，2:精，3:首，4:卖，5:视频，其他:图
		String state = dynamicInfo.getPicState();
		// An empty state ends the bind here, after the title and counts are already set, without
		// touching the icon.
		if(TextUtils.isEmpty(state)){
			return;
		}
		if(state.equals("0")){
			holder.iv_pic.setVisibility(View.GONE);
		}else{
			holder.iv_pic.setVisibility(View.VISIBLE);
			// Any state outside "0" to "5", such as "7", falls through the chain to the tut
			// drawable.
			holder.iv_pic.setImageResource(state.equals("1")?R.drawable.dingt
					:
							(state
									.equals("2") ? R.drawable.jingt :
										(state.equals("3")?R.drawable.shou:(state.equals("4")?R.drawable.mai:( state.equals("5")?R.drawable.shipin_ic: R.drawable.tut)))));
		}
	}
	
	private class ViewHolder{
		private TextView tv_tile;
		private TextView tv_applyAndReadCount;
		private ImageView iv_pic;
	}
}
