/*
 * Binds each CommunityPetInfo in the adapter's item group to one row of the shared community list
 * layout. The row shows the poster's sex and name, their community, a publish-type badge, the
 * title, the content with expressions, an optional image, pet attributes, a pinned or featured
 * marker, the publish time and the reply count. getView inflates a row only when no recycled view
 * is passed in and caches its children in a ViewHolder kept as the view's tag. It then always
 * calls setData, which writes every field again, so a recycled row has its values replaced. Images
 * load through displayImageStyle, which comes from BaseImgGroupAdapter.
 */
package com.lorsarix.lorsarix.community.pet.control;

import android.content.Context;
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
import com.lorsarix.lorsarix.common.community.model.CommunityPetInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;

public class CommunityPetAdapter extends BaseImgGroupAdapter<CommunityPetInfo> {
	private Bitmap user_icon;
	/**
	 * Kept so that setData can resolve colors and parse expressions in the content.
	 */
	private Context context;

	public CommunityPetAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder;
		// A null view means there is no recycled row: inflate one and look up all children once.
		// Otherwise the holder comes back from the tag, with no findViewById calls.
		if (view == null) {
			mHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_community_common_layout,
					null);
			mHolder.iv_user_icon = (ImageView) view
					.findViewById(R.id.iv_user_icon);
			mHolder.iv_user_sex = (ImageView) view
					.findViewById(R.id.iv_user_sex);
			mHolder.tv_user_name = (TextView) view
					.findViewById(R.id.tv_user_name);
			mHolder.tv_publish_time = (TextView) view
					.findViewById(R.id.tv_publish_time);
			mHolder.tv_common_requirement = (TextView) view
					.findViewById(R.id.tv_common_requirement);
			mHolder.tv_common_title = (TextView) view
					.findViewById(R.id.tv_common_title);
			mHolder.iv_common_picture1 = (ImageView) view
					.findViewById(R.id.iv_common_picture1);
			mHolder.tv_common_content = (TextView) view
					.findViewById(R.id.tv_common_content);
			mHolder.iv_common_picture2 = (ImageView) view
					.findViewById(R.id.iv_common_picture2);
			mHolder.ll_common_detail_one = (LinearLayout) view
					.findViewById(R.id.ll_common_detail_one);
			
			mHolder.rl_common_detail_one_left = (RelativeLayout) view
					.findViewById(R.id.rl_common_detail_one_left);
			mHolder.rl_common_detail_one_right = (RelativeLayout) view
					.findViewById(R.id.rl_common_detail_one_right);
			mHolder.tv_common_detail_one_left_top = (TextView) view
					.findViewById(R.id.tv_common_detail_one_left_top);
			mHolder.tv_common_detail_one_left_bottom = (TextView) view
					.findViewById(R.id.tv_common_detail_one_left_bottom);
			mHolder.tv_common_detail_one_right_top = (TextView) view
					.findViewById(R.id.tv_common_detail_one_right_top);
			mHolder.tv_common_detail_one_right_bottom = (TextView) view
					.findViewById(R.id.tv_common_detail_one_right_bottom);
			
			mHolder.ll_common_detail_two = (LinearLayout) view
					.findViewById(R.id.ll_common_detail_two);
			mHolder.tv_common_detail_two_left = (TextView) view
					.findViewById(R.id.tv_common_detail_two_left);
			mHolder.tv_common_detail_two_right = (TextView) view
					.findViewById(R.id.tv_common_detail_two_right);

			mHolder.tv_common_detail_bottom_left = (TextView) view
					.findViewById(R.id.tv_common_detail_bottom_left);
			mHolder.tv_common_detail_bottom_right = (TextView) view
					.findViewById(R.id.tv_common_detail_bottom_right);
			
			mHolder.iv_ding = (ImageView) view.findViewById(R.id.car_tiezi_ding);
			
			// The holder is stored on the view, so the lookup cost is paid once per inflated row
			// and not once per bind.
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		// Runs for new and recycled rows alike, so setData must set or hide every view that can
		// differ between items.
		setData(position, mHolder);
		return view;
	}

	private void setData(int position, ViewHolder mHolder) {
		CommunityPetInfo adapterInfo = (CommunityPetInfo) this
				.getItem(position);
		// Any sex value ending in "1" picks the male icon here and the blue name color below.
		// Every other value, such as "2", picks the female icon and red color.
		mHolder.iv_user_sex
				.setImageResource(adapterInfo.getUserSex().endsWith("1") ? R.drawable.sex_male
						: R.drawable.sex_female);
		mHolder.tv_user_name.setText(adapterInfo.getUserName());
		mHolder.tv_user_name.setTextColor(context.getResources().getColor(
				adapterInfo.getUserSex().endsWith("1") ? R.color.reply_body_blue
						: R.color.reply_gril_red));
		// This view shows the poster's community despite its id. The real publish time goes into
		// tv_common_detail_bottom_left further down.
		mHolder.tv_publish_time.setText(adapterInfo.getUserCommunity());
		mHolder.tv_common_requirement.setText(adapterInfo.getPublishType());
		mHolder.tv_common_requirement.setTextColor(Color.WHITE);
		// The badge background follows the publish type. "领养" gives orange, "转送" gives blue, and
		// any other text gives green.
		mHolder.tv_common_requirement
				.setBackgroundResource(adapterInfo.getPublishType().equals(
						"领养") ? R.drawable.background_orange_rect : adapterInfo
						.getPublishType().equals("转送") ? R.drawable.background_blue_rect
						: R.drawable.background_green_rect);
		mHolder.tv_common_title.setText(adapterInfo.getPublishTitle());
		mHolder.tv_common_content.setTextSize(18);
		mHolder.tv_common_content.setText(ExpressionUtilz.getExpressionString(
				context, adapterInfo.getPublishContent()));
		
		// picture1 is hidden for every pet item. Only picture2 can show the content image.
		// TextUtils.isEmpty counts null as empty, so a missing URL also hides it.
		mHolder.iv_common_picture1.setVisibility(View.GONE);
		if (TextUtils.isEmpty(adapterInfo.getPublishContentImgUrl())) {
			mHolder.iv_common_picture2.setVisibility(View.GONE);
		} else {
			displayImageStyle(adapterInfo.getPublishContentImgUrl(),
					mHolder.iv_common_picture2, 11);
		}
		
		// Each label prefix is three characters. When a value is empty, the joined string is
		// exactly 3 long and setText hides that line. For example, "年龄:" + "" has length 3 and is
		// hidden, while "年龄:2" is shown.
		setText(mHolder.tv_common_detail_one_left_top, "品种:" + adapterInfo.getPetBreed());
		setText(mHolder.tv_common_detail_one_left_bottom, "习性:" + adapterInfo.getPetHabit());
		setText(mHolder.tv_common_detail_one_right_top, "性别:" + adapterInfo.getPetSex());
		setText(mHolder.tv_common_detail_one_right_bottom, "年龄:" + adapterInfo.getPetAge());
		
		// Pinned takes priority over featured. A top value of "1" shows the ding marker whatever
		// essence holds. Essence "1" shows the jing marker only when the item is not pinned.
		// Otherwise the marker is set to GONE so that a recycled row drops its old marker.
		if(adapterInfo.getTop().equals("1")){
			mHolder.iv_ding.setVisibility(View.VISIBLE);
			mHolder.iv_ding.setImageResource(R.drawable.list_add_ding);
		}else{
			
			if(adapterInfo.getEssence().equals("1")){
				mHolder.iv_ding.setVisibility(View.VISIBLE);
				mHolder.iv_ding.setImageResource(R.drawable.list_add_jing);
			}else{
				mHolder.iv_ding.setVisibility(View.GONE);
			}
		}
		
		
		// Pet items never use the second detail row, so it is hidden on every bind.
		mHolder.ll_common_detail_two.setVisibility(View.GONE);
		mHolder.tv_common_detail_bottom_left.setText(adapterInfo
				.getPublishTime());
		mHolder.tv_common_detail_bottom_right.setText(adapterInfo
				.getReplyNum());

		String face = adapterInfo.getFace();
		System.out.println("face-"+face);
		// The avatar counts as missing when face is null, empty or the literal text "null". In
		// that case the image is cleared so a recycled row does not keep another user's avatar.
		if (face != null && !face.equals("") && !face.equals("null")
				&& face.length() > 0) {
			System.out.println("---");
			displayImageStyle(
					face,
					mHolder.iv_user_icon, 10);
		} else {
			mHolder.iv_user_icon.setImageDrawable(null);
		}

	}

	/**
	 * Holds references to the views of one inflated row so binding skips repeated lookups.
	 */
	class ViewHolder {
		private ImageView iv_user_icon, iv_user_sex, iv_common_picture1,
				iv_common_picture2,iv_ding;
		private TextView tv_user_name, tv_publish_time, tv_common_requirement,
				tv_common_title, tv_common_content, tv_common_detail_two_left,tv_common_detail_two_right,
				tv_common_detail_one_left_top,tv_common_detail_one_left_bottom,tv_common_detail_one_right_top,tv_common_detail_one_right_bottom,
				tv_common_detail_bottom_left, tv_common_detail_bottom_right;
		private LinearLayout ll_common_detail_one, ll_common_detail_two;
		private RelativeLayout rl_common_detail_one_left,rl_common_detail_one_right;
	}

	/**
	 * Shows the given labelled text, or hides the view when the text is "null" or exactly three
	 * characters long, which is the length of a bare label with no value.
	 */
	public void setText(TextView textView, String str) {
		System.out.println(str.length()+"str====="+str);
		if (!str.equals("null") && str.length() != 3) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(str);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
}
