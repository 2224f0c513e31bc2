/*
 * Fills the neighbor item layout from FriendInfo rows with avatar, sex icon, name and signature,
 * and hides the concern icon. getView inflates only when no recycled view is given and caches the
 * child views in a ViewHolder tag. Every call ends in setData, so each call rewrites every shown
 * field.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.my.FriendInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;

public class MyConfirmAdapter extends BaseImgGroupAdapter<FriendInfo>{

	public MyConfirmAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position,View converView,ViewGroup parent){
		ViewHolder holder;
		if(converView==null){
			holder = new ViewHolder();
			converView = mInflater.inflate(R.layout.item_community_neighbor_layout, null);
			holder.iv_user_icon = (ImageView) converView.findViewById(R.id.iv_user_icon);  //用户头像
			holder.iv_user_sex = (ImageView) converView.findViewById(R.id.iv_user_sex);
			holder.tv_user_name = (TextView) converView.findViewById(R.id.tv_user_name);
			holder.tv_user_sign = (TextView) converView.findViewById(R.id.tv_user_sign);
			holder.iv_user_concern = (ImageView) converView.findViewById(R.id.iv_user_concern);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		setData(position,holder);
		return converView;
	}
	
	private void setData(int position,ViewHolder holder){
		FriendInfo info = (FriendInfo) getItem(position);
		// An empty face clears the avatar, so a recycled row never shows a previous friend's
		// image. Otherwise the face path is appended to ServerAddress.urlSuffix.
		if(!TextUtils.isEmpty(info.getFace())){
			displayImageStyle(ServerAddress.urlSuffix+info.getFace(), holder.iv_user_icon, 10);
		}else{
			holder.iv_user_icon.setImageDrawable(null);
		}
		// Only the exact string "1" selects the male icon, and any other value shows the female
		// one.
		holder.iv_user_sex.setImageResource(info.getSex().equals("1") ? R.drawable.sex_male :R.drawable.sex_female);    //男
		holder.tv_user_name.setText(info.getName());
		// An empty sign falls back to a fixed placeholder text.
		holder.tv_user_sign.setText(TextUtils.isEmpty(info.getSign()) ? "暂无签名，你咬我呀！" :info.getSign());
		holder.iv_user_concern.setVisibility(View.GONE);
	}

	class ViewHolder {
		private ImageView  iv_user_concern,iv_user_icon,iv_user_sex;
		private TextView  tv_user_name,tv_user_sign;
	}
}
