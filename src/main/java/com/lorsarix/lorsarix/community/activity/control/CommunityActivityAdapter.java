/*
 * Fills list rows for community activities from CommunityActivityInfo items, using the inflater
 * and image display inherited from BaseImgGroupAdapter. getView inflates
 * item_community_common_layout only when no recycled view is given, and stores the row's child
 * views in a ViewHolder kept as the view's tag. setData then writes one item's fields into that
 * holder. Because rows are recycled, every view whose visibility depends on the item is set
 * explicitly on each call.
 */
package com.lorsarix.lorsarix.community.activity.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.activity.model.CommunityActivityInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;

public class CommunityActivityAdapter extends
		BaseImgGroupAdapter<CommunityActivityInfo> {
	/**
	 * Used for resources and expression parsing in setData; it is the same Context passed to the
	 * superclass.
	 */
	private Context context;

	public CommunityActivityAdapter(Context mContext) {
		super(mContext);
		this.context = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its ViewHolder in its tag, so the findViewById
		// lookups run only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_community_common_layout, null);
			// 用户信息
			holder.iv_user_icon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) convertView
					.findViewById(R.id.iv_user_sex);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tv_publish_time = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			// 內容
			holder.tv_common_requirement = (TextView) convertView
					.findViewById(R.id.tv_common_requirement);
			holder.tv_common_title = (TextView) convertView
					.findViewById(R.id.tv_common_title);
			holder.iv_common_picture1 = (ImageView) convertView
					.findViewById(R.id.iv_common_picture1);
			holder.tv_common_content = (TextView) convertView
					.findViewById(R.id.tv_common_content);
			holder.iv_common_picture2 = (ImageView) convertView
					.findViewById(R.id.iv_common_picture2);
			// 詳細信息
			holder.ll_common_detail_one = (LinearLayout) convertView
					.findViewById(R.id.ll_common_detail_one);

			holder.rl_common_detail_one_left = (RelativeLayout) convertView
					.findViewById(R.id.rl_common_detail_one_left);
			holder.rl_common_detail_one_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_common_detail_one_right);
			holder.tv_common_detail_one_left_top = (TextView) convertView
					.findViewById(R.id.tv_common_detail_one_left_top);
			holder.tv_common_detail_one_left_bottom = (TextView) convertView
					.findViewById(R.id.tv_common_detail_one_left_bottom);
			holder.tv_common_detail_one_right_top = (TextView) convertView
					.findViewById(R.id.tv_common_detail_one_right_top);
			holder.tv_common_detail_one_right_bottom = (TextView) convertView
					.findViewById(R.id.tv_common_detail_one_right_bottom);

			holder.ll_common_detail_two = (LinearLayout) convertView
					.findViewById(R.id.ll_common_detail_two);
			holder.tv_common_detail_two_left = (TextView) convertView
					.findViewById(R.id.tv_common_detail_two_left);
			holder.tv_common_detail_two_right = (TextView) convertView
					.findViewById(R.id.tv_common_detail_two_right);

			holder.tv_common_detail_bottom_left = (TextView) convertView
					.findViewById(R.id.tv_common_detail_bottom_left);
			holder.tv_common_detail_bottom_right = (TextView) convertView
					.findViewById(R.id.tv_common_detail_bottom_right);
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
		CommunityActivityInfo data = (CommunityActivityInfo) getItem(position);

		displayImageStyle(data.getImageUrl(), holder.iv_user_icon, 10);// 圆角
		
		// getSex() must be non-null. A value ending in "1" gets the male icon, and anything else
		// gets the female icon.
		holder.iv_user_sex.setImageResource(data.getSex().endsWith("1") ? R.drawable.sex_male
				: R.drawable.sex_female);
		holder.tv_user_name.setText(data.getName());
		// The name colour uses a different test from the icon. A value ending in "0" gives
		// reply_gril_red, and anything else gives reply_body_blue. So a value such as "2" shows
		// the female icon with a blue name.
		holder.tv_user_name.setTextColor(context.getResources().getColor(data.getSex().endsWith("0")?R.color.reply_gril_red:R.color.reply_body_blue));
		// The view held as tv_publish_time shows the publish address. The publish time is written
		// to tv_common_detail_bottom_left further down.
		holder.tv_publish_time.setText(data.getPublishAddress());
		holder.tv_common_requirement
				.setText("发起活动:" + data.getActivityNum() + "次");
		holder.tv_common_title.setText(data.getActivityTitle());
		// Hidden when there is no content image URL and shown otherwise, so a recycled row that
		// hid it earlier still displays a new image.
		if (TextUtils.isEmpty(data.getActivityContentUrl())) {
			holder.iv_common_picture1.setVisibility(View.GONE);
		} else {
			holder.iv_common_picture1.setVisibility(View.VISIBLE);
			displayImageStyle(data.getActivityContentUrl(),
					holder.iv_common_picture1, 11);
		}

		holder.tv_common_content.setText(ExpressionUtilz.getExpressionString(
				context, data.getActivityContent()));
		// The right half of the first detail row and the whole second detail row are hidden for
		// every item, so only the time and place lines appear in the detail area.
		holder.rl_common_detail_one_right.setVisibility(View.GONE);
		holder.tv_common_detail_one_left_top.setText("时间:"
				+ data.getActivityTime());
		holder.tv_common_detail_one_left_bottom.setText("地点:"
				+ data.getActivityAddress());
		holder.ll_common_detail_two.setVisibility(View.GONE);
		holder.tv_common_detail_bottom_left.setText(data.getPublishTime());
		holder.tv_common_detail_bottom_right.setText(data.getReplyNum());
		
		// Top takes precedence over essence. An item whose getTop() is "1" shows list_add_ding
		// whatever its essence value. An item with only essence "1" shows list_add_jing, and any
		// other item hides the marker. Both getters must return non-null values.
		if(data.getTop().equals("1")){
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_ding);
		}else{
			if(data.getEssence().equals("1")){
				holder.iv_ding.setVisibility(View.VISIBLE);
				holder.iv_ding.setImageResource(R.drawable.list_add_jing);
			}else{
				holder.iv_ding.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Holds the looked-up child views of one row; getView stores it as the row's tag and fetches
	 * it back on reuse.
	 */
	class ViewHolder {
		// 用户信息
		private ImageView iv_user_icon, iv_user_sex,iv_ding;
		private TextView tv_user_name, tv_publish_time;
		// 第一张图片
		private ImageView iv_common_picture1;
		// 內容
		private TextView tv_common_requirement, tv_common_title,
				tv_common_content;
		// 第二张图片
		private ImageView iv_common_picture2;
		// 详细信息的第一行
		private LinearLayout ll_common_detail_one;
		private RelativeLayout rl_common_detail_one_left;
		private RelativeLayout rl_common_detail_one_right;
		private TextView tv_common_detail_one_left_top;
		private TextView tv_common_detail_one_left_bottom;
		private TextView tv_common_detail_one_right_top;
		private TextView tv_common_detail_one_right_bottom;
		// 详细信息的第二行
		private LinearLayout ll_common_detail_two;
		private TextView tv_common_detail_two_left, tv_common_detail_two_right;
		// 详细信息 的底部
		private TextView tv_common_detail_bottom_left,
				tv_common_detail_bottom_right;

	}

}
