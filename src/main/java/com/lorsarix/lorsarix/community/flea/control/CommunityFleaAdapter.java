/*
 * Binds CommunityFleaInfo items to list rows built from the shared community item layout, caching
 * each row's child views in a ViewHolder stored as the row's tag. getView inflates or reuses a row
 * and setData fills it. Every view whose state differs per item is therefore set on every call, so
 * a reused row never shows the previous item's values. Images are loaded with displayImageStyle
 * from urls formed by prefixing ServerAddress.urlSuffix, and tapping the post picture opens
 * ImageActivity with that url.
 */
package com.lorsarix.lorsarix.community.flea.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.community.flea.model.CommunityFleaInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;

@SuppressLint("ResourceAsColor")
public class CommunityFleaAdapter extends BaseImgGroupAdapter<CommunityFleaInfo> {
	/**
	 * Used to read colours and to start ImageActivity from row clicks.
	 */
	private Context context;
	private Bitmap user_icon;

	/**
	 * @param context
	 */
	public CommunityFleaAdapter(Context context){
		super(context);
		this.context=context;
	}

	/**
	 * Holds the looked-up children of one row, so they are found once per inflated row and not on
	 * every bind.
	 */
	class ViewHolder {
		private ImageView iv_user_icon;
		private ImageView iv_user_sex;
		private TextView tv_user_name;
		private TextView tv_publish_time;
		private TextView tv_common_requirement;
		private TextView tv_common_title;
		private ImageView iv_common_picture1;
		private TextView tv_common_content;
		private ImageView iv_common_picture2;
		private LinearLayout ll_common_detail_one;
		private RelativeLayout rl_common_detail_one_left;
		private RelativeLayout rl_common_detail_one_right;
		private TextView tv_common_detail_one_left_top;
		private TextView tv_common_detail_one_left_bottom;
		private TextView tv_common_detail_one_right_top;
		private TextView tv_common_detail_one_right_bottom;
		private LinearLayout ll_common_detail_two;
		private TextView tv_common_detail_two_left;
		private TextView tv_common_detail_two_right;
		private TextView tv_common_detail_bottom_left;
		private TextView tv_common_detail_bottom_right;
		private ImageView iv_ding;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its children
		// are looked up; otherwise the holder saved by setTag is taken back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_community_common_layout, null);
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.tv_common_requirement = (TextView) convertView.findViewById(R.id.tv_common_requirement);
			holder.tv_common_title = (TextView) convertView.findViewById(R.id.tv_common_title);
			holder.iv_common_picture1 = (ImageView) convertView.findViewById(R.id.iv_common_picture1);
			holder.tv_common_content = (TextView) convertView.findViewById(R.id.tv_common_content);
			holder.iv_common_picture2 = (ImageView) convertView.findViewById(R.id.iv_common_picture2);

			holder.ll_common_detail_one = (LinearLayout) convertView.findViewById(R.id.ll_common_detail_one);
			holder.rl_common_detail_one_left = (RelativeLayout) convertView.findViewById(R.id.rl_common_detail_one_left);
			holder.rl_common_detail_one_right = (RelativeLayout) convertView.findViewById(R.id.rl_common_detail_one_right);
			holder.tv_common_detail_one_left_top = (TextView) convertView.findViewById(R.id.tv_common_detail_one_left_top);
			holder.tv_common_detail_one_left_bottom = (TextView) convertView.findViewById(R.id.tv_common_detail_one_left_bottom);
			holder.tv_common_detail_one_right_top = (TextView) convertView.findViewById(R.id.tv_common_detail_one_right_top);
			holder.tv_common_detail_one_right_bottom = (TextView) convertView.findViewById(R.id.tv_common_detail_one_right_bottom);

			holder.ll_common_detail_two = (LinearLayout) convertView.findViewById(R.id.ll_common_detail_two);
			holder.tv_common_detail_two_left = (TextView) convertView.findViewById(R.id.tv_common_detail_two_left);
			holder.tv_common_detail_two_right = (TextView) convertView.findViewById(R.id.tv_common_detail_two_right);

			holder.tv_common_detail_bottom_left = (TextView) convertView.findViewById(R.id.tv_common_detail_bottom_left);
			holder.tv_common_detail_bottom_right = (TextView) convertView.findViewById(R.id.tv_common_detail_bottom_right);
			holder.iv_ding = (ImageView) convertView.findViewById(R.id.car_tiezi_ding);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setData(position, holder);

		return convertView;
	}
	
	@SuppressLint("ResourceAsColor")
	private void setData(int position, ViewHolder holder) {
		final CommunityFleaInfo info=(CommunityFleaInfo) getItem(position);;

		// A sex value ending in "1", such as "1", picks the male icon and the blue name colour;
		// any other value, such as "0", picks the female icon and red.
		holder.iv_user_sex.setImageResource(info.getSex().endsWith("1")?R.drawable.sex_male:R.drawable.sex_female);
		holder.tv_user_name.setText(info.getName());
		holder.tv_user_name.setTextColor(context.getResources().getColor(info.getSex().endsWith("1")?R.color.reply_body_blue:R.color.reply_gril_red));
		// The time view shows the address here; the publish time goes to the bottom-left view
		// further down.
		holder.tv_publish_time.setText(info.getAddress());
		holder.tv_common_requirement.setText(info.getType());
		holder.tv_common_requirement.setTextColor(Color.WHITE);
		// A type equal to "求二手" gets the green background, and every other type gets the orange
		// one.
		holder.tv_common_requirement.setBackgroundResource((info.getType().equals("求二手"))?R.drawable.background_green_rect:R.drawable.background_orange_rect);
		holder.tv_common_title.setText(info.getTitle());
		
		//使用文本表情处理内容
		holder.iv_common_picture1.setVisibility(View.GONE);
		// iv_common_picture1 is hidden for every flea row just above; the post image uses
		// iv_common_picture2 instead, and the content text goes through
		// ExpressionUtilz.getExpressionString.
		holder.tv_common_content.setText(ExpressionUtilz.getExpressionString(context,info.getContent()));
		
		
		// Visibility is set in both branches because the row may be reused from an item that had
		// the opposite state.
		if(TextUtils.isEmpty(info.getContentImgUrl())){//图片
			holder.iv_common_picture2.setVisibility(View.GONE);
		}else{
			holder.iv_common_picture2.setVisibility(View.VISIBLE);
			displayImageStyle(ServerAddress.urlSuffix+info.getContentImgUrl(), holder.iv_common_picture2, 11);
		}
		// The listener is attached whatever the image state and reads the url from the info
		// captured for this bind, so a reused row opens its current item's picture.
		holder.iv_common_picture2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageActivity.class);
				intent.putExtra("url", ServerAddress.urlSuffix+info.getContentImgUrl());
				context.startActivity(intent);
			}
		});

		// The first detail line is not used for flea items; the second line shows the price on the
		// left and the condition on the right.
		holder.ll_common_detail_one.setVisibility(View.GONE);
		holder.tv_common_detail_two_left.setText(info.getPrice());
		holder.tv_common_detail_two_right.setText(info.getPercentNew());
		holder.tv_common_detail_bottom_left.setText(info.getPublishTime());
		holder.tv_common_detail_bottom_right.setText(info.getReplyNum());

		//置顶
		if(info.getTop().equals("1")){
			// Top takes precedence: an item with both top and essence equal to "1" shows the top
			// marker. Every branch sets visibility, so a reused row does not keep an old marker.
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_ding);
		}else if(info.getEssence().equals("1")){//精华
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_jing);
		}else{
			holder.iv_ding.setVisibility(View.GONE);
		}
		

		String face = info.getImageUrl();
		System.out.println("face-"+face);
		System.out.println("---");
		// The avatar url is prefixed with ServerAddress.urlSuffix in the same way as the post
		// picture.
		displayImageStyle(ServerAddress.urlSuffix + face, holder.iv_user_icon, 10);
	}

}
