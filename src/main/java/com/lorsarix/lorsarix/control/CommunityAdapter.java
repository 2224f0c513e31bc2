/*
 * Binds a list of CommunityInfo items to rows of item_community_layout, showing the name, a
 * resident count, the address, and optionally a distance and a selection icon. getView reuses a
 * recycled row's ViewHolder through the view tag, and setData then fills it from the item at that
 * position, so each bind must reset anything an earlier item may have changed. The two flags given
 * to the constructor decide, for the adapter's lifetime, whether the distance line and the icon
 * block appear. setCurrentItem rewrites the default_show flag across the whole group and
 * refreshes, and setData reads that flag to choose the icon.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;

/**
 * 
 * @Description: 社区列表的Adapter
 * 
 */
public class CommunityAdapter extends BaseImgGroupAdapter<CommunityInfo> {
	/**
	 * When true, setData shows the icon block and greys out rows whose status is "-1".
	 */
	private boolean displayIcon;
	/**
	 * When false, the distance text is hidden with GONE instead of being filled.
	 */
	private boolean displayDistance;
	private Context context;

	public CommunityAdapter(Context context, boolean display, boolean isDisplayDistance) {
		super(context);
		this.context=context;
		this.displayIcon=display;
		this.displayDistance=isDisplayDistance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when no row is offered for reuse; then the layout is inflated
		// once and its child views are cached in a holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_community_layout,
					null);
			holder.avator_framelayout=(RelativeLayout) convertView.findViewById(R.id.avator_framelayout);
			holder.iv_select_community = (ImageView) convertView
					.findViewById(R.id.iv_select_community);
			holder.tv_community_name = (TextView) convertView
					.findViewById(R.id.tv_community_name);
			holder.tv_community_person = (TextView) convertView
					.findViewById(R.id.tv_community_person);
			holder.tv_community_address = (TextView) convertView
					.findViewById(R.id.tv_community_address);
			holder.tv_community_distance = (TextView) convertView
					.findViewById(R.id.tv_community_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(position, holder);
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_select_community;
		private TextView tv_community_name;
		private TextView tv_community_person;
		private TextView tv_community_address;
		private TextView tv_community_distance;

		private RelativeLayout avator_framelayout;
	}

	private void setData(int postion, ViewHolder holder) {

		CommunityInfo communityInfo = (CommunityInfo) getItem(postion);

		holder.tv_community_name.setText(communityInfo.getName());
		// Name, person and address colours are set on every bind, so a recycled row that was
		// greyed for a "-1" item returns to its normal colours.
		holder.tv_community_name.setTextColor(Color.parseColor("#000000"));
		// An empty or null count shows as zero; for example a pcount of "12" gives 已入驻12人 and an
		// empty one gives 已入驻0人.
		holder.tv_community_person.setText("已入驻"
				+ (TextUtils.isEmpty(communityInfo.getPcount()) ? "0"
						: communityInfo.getPcount()) + "人");
		holder.tv_community_person.setTextColor(Color.parseColor("#727171"));
		holder.tv_community_address.setText(communityInfo.getAddress());
		holder.tv_community_address.setTextColor(Color.parseColor("#727171"));
		if(displayDistance){
			holder.tv_community_distance.setVisibility(View.VISIBLE);
			holder.tv_community_distance.setText(communityInfo.getDistance());
			holder.tv_community_distance.setTextColor(Color.parseColor("#727171"));
		}else{
			holder.tv_community_distance.setVisibility(View.GONE);
		}
		if(displayIcon){
			holder.avator_framelayout.setVisibility(View.VISIBLE);
			// Only a default_show of exactly "1" shows the selected drawable; an empty value, "0"
			// or any other value shows the normal one.
			holder.iv_select_community
			.setImageResource(TextUtils.isEmpty(communityInfo.getDefault_show())?R.drawable.community_normal:communityInfo.getDefault_show().equals("1") ? R.drawable.community_selected
							: R.drawable.community_normal);
			
			// 状态为-1的社区文字置灰
			if(!TextUtils.isEmpty(communityInfo.getStatus())
					&&communityInfo.getStatus().equals("-1")){
				Log.e("info.getName() info.getStatus()", communityInfo.getName()+"  "+communityInfo.getStatus());
				holder.tv_community_name.setTextColor(Color.parseColor("#aeaeae"));
				holder.tv_community_address.setTextColor(Color.parseColor("#aeaeae"));
				holder.tv_community_distance.setTextColor(Color.parseColor("#aeaeae"));
				holder.tv_community_person.setTextColor(Color.parseColor("#aeaeae"));

			}
		}
	}
	/**
	 * Marks only the item at position with "1" and every other item with "0"; for example, with
	 * three items and position 1 the flags become "0","1","0", and a position outside the range
	 * leaves all of them at "0". The refresh makes the visible rows rebind and pick their icons
	 * again.
	 */
	public  void setCurrentItem(int position){
		for (int i = 0; i < group.size(); i++) {
			if(position==i){
				group.get(i).setDefault_show("1");	
			}else{
				group.get(i).setDefault_show("0");
			}
		}
		notifyDataSetChanged();
	}
}
