/*
 * Binds each CommunityNeighborInfo row to a recycled list item that shows the avatar, a sex icon,
 * the name and the signature. It also shows a follow/unfollow icon, but only when the host context
 * is a CommunityFleaActCarPetBaseListActivity. getView creates a ViewHolder or reuses one from the
 * view tag, then setData fills it from getItem(position). Tapping the icon calls the host
 * activity's addUserConcern, or cancelUserConcern after a confirmation dialog, and passes the
 * activity's handler to both.
 */
package com.lorsarix.lorsarix.community.neighbor.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.localmodels.history.CommunityNeighborInfo;
import com.lorsarix.lorsarix.common.community.activity.CommunityFleaActCarPetBaseListActivity;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

public class CommunityNeighborAdapter extends BaseImgGroupAdapter<CommunityNeighborInfo>{

	private Context context;
	/**
	 * Set on every tap of a concern icon to whether that row's user has a non-empty r_id, so it
	 * holds the result of the last tap only.
	 */
	public boolean isContact;
	@SuppressWarnings("unused")
	private Bitmap user_icon;
	
	public CommunityNeighborAdapter(Context context) {
		super(context);
		this.context=context;
	}

	class ViewHolder{
		private ImageView iv_user_icon,iv_user_sex,iv_user_concern;
		private TextView tv_user_name,tv_user_sign;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 // Inflates only when nothing is recycled and stores the holder in the tag, so reused rows
		 // skip the findViewById lookups.
		 if (convertView==null) 
		 {
			 holder=new ViewHolder();
			 convertView=mInflater.inflate( R.layout.item_community_neighbor_layout, null);
			 holder.iv_user_icon=(ImageView) convertView.findViewById(R.id.iv_user_icon);
			 holder.iv_user_sex=(ImageView) convertView.findViewById(R.id.iv_user_sex);
			 holder.tv_user_name=(TextView) convertView.findViewById(R.id.tv_user_name);
			 holder.tv_user_sign=(TextView) convertView.findViewById(R.id.tv_user_sign);
			 holder.iv_user_concern=(ImageView) convertView.findViewById(R.id.iv_user_concern);
			 convertView.setTag(holder);
		}
		 else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		setData(position, holder);
		  
		return convertView;
	}

	private void setData(final int position, ViewHolder holder) {
		 final CommunityNeighborInfo info=(CommunityNeighborInfo)getItem(position);
		 // An empty URL clears the drawable so that a recycled row does not keep the previous
		 // user's avatar.
		 if(!TextUtils.isEmpty(info.getUserImgUrl()))
			 displayImageStyle(info.getUserImgUrl(), holder.iv_user_icon, 10);
		 else
			 holder.iv_user_icon.setImageDrawable(null);
		 
		 // Only the exact string "1" picks the male icon; any other value gives the female icon.
		 holder.iv_user_sex.setImageResource(info.getUserSex().equals("1")?R.drawable.sex_male:R.drawable.sex_female);
		 holder.tv_user_name.setText(info.getUserName());
		 holder.tv_user_name.setTextColor(Color.BLACK);
		 holder.tv_user_sign.setText(info.getUserSign());
		 final String r_id=info.getUser_r_id();
		  if(context instanceof CommunityFleaActCarPetBaseListActivity)
		  {   
			    // A null r_id, an empty r_id or the literal string "null" all mean not followed
			    // and show add_concern; for example, r_id "null" shows add_concern.
			    holder.iv_user_concern.setImageResource(r_id==null||r_id.equals("")||r_id.equals("null")?
			    		R.drawable.add_concern:R.drawable.cancel_concern);
			    holder.iv_user_concern.setVisibility(View.VISIBLE);
		  }	   
		  else holder.iv_user_concern.setVisibility(View.GONE);
		  
		  // The listener is replaced on every bind so it captures this row's info, and it reads
		  // r_id again at click time rather than using the bound value.
		  holder.iv_user_concern.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  final CommunityFleaActCarPetBaseListActivity act=(CommunityFleaActCarPetBaseListActivity)context;
				  String r_id=info.getUser_r_id();
				  isContact=r_id!=null&&!r_id.equals("")&&!r_id.equals("null");
				  // Only unfollowing asks for confirmation, and the dialog is dismissed through
				  // act.mShowDialog after the cancel request starts; following is sent at once.
				  if(isContact) act.showMyDialog(act, "取消关注","您要取消对"+info.getUserName()+"的关注吗?", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						act.cancelUserConcern(info.getId(),act.handler);
						act.mShowDialog.dismiss();
					}
				});
				  else  act.addUserConcern(info.getId(),act.handler);
			}
		});
	}

}
