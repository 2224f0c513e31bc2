/*
 * Binds each carpool post to the shared community row layout. getView inflates a row once and
 * caches its subviews in a ViewHolder, then setData fills every part from the
 * CommunityCarSharingInfo at that position. Posts typed 找车主 show only the text block; others add
 * plate, model and brand lines when present. Because rows are recycled, setData sets each optional
 * view's visibility both ways, so no state carries over from a previous item.
 */
package com.lorsarix.lorsarix.community.carsharing.control;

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
import com.lorsarix.lorsarix.common.community.model.CommunityCarSharingInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;

/**
 * 拼车
 */
public class CommunityCarSharingAdapter extends BaseImgGroupAdapter<CommunityCarSharingInfo> {

	private Bitmap user_icon;
	/**
	 * Used in setData for colour lookups and expression parsing.
	 */
	private Context context;
	
	public CommunityCarSharingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when no recycled row is offered; a recycled row brings its holder back as
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_community_common_layout, null);
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.tv_common_requirement = (TextView)convertView.findViewById(R.id.tv_common_requirement);
			holder.iv_ding = (ImageView)convertView.findViewById(R.id.car_tiezi_ding);
			holder.tv_common_title = (TextView) convertView.findViewById(R.id.tv_common_title);
			holder.iv_common_picture1 = (ImageView) convertView.findViewById(R.id.iv_common_picture1);
			holder.tv_common_content = (TextView) convertView.findViewById(R.id.tv_common_content);
			holder.iv_common_picture2 = (ImageView) convertView.findViewById(R.id.iv_common_picture2);
			holder.ll_common_detail_one = (LinearLayout)convertView.findViewById(R.id.ll_common_detail_one);
			holder.rl_common_detail_one_left = (RelativeLayout)convertView.findViewById(R.id.rl_common_detail_one_left);
			holder.rl_common_detail_one_right = (RelativeLayout)convertView.findViewById(R.id.rl_common_detail_one_right);
			holder.tv_common_detail_one_left_top = (TextView)convertView.findViewById(R.id.tv_common_detail_one_left_top);
			holder.tv_common_detail_one_left_bottom = (TextView)convertView.findViewById(R.id.tv_common_detail_one_left_bottom);
			holder.tv_common_detail_one_right_top = (TextView)convertView.findViewById(R.id.tv_common_detail_one_right_top);
			holder.tv_common_detail_one_right_bottom = (TextView)convertView.findViewById(R.id.tv_common_detail_one_right_bottom);
			holder.ll_common_detail_two = (LinearLayout)convertView.findViewById(R.id.ll_common_detail_two);
			holder.tv_common_detail_two_left = (TextView)convertView.findViewById(R.id.tv_common_detail_two_left);
			holder.tv_common_detail_two_right = (TextView)convertView.findViewById(R.id.tv_common_detail_two_right);
			holder.tv_common_detail_bottom_left = (TextView)convertView.findViewById(R.id.tv_common_detail_bottom_left);
			holder.tv_common_detail_bottom_right = (TextView)convertView.findViewById(R.id.tv_common_detail_bottom_right);
			// iv_ding and car_tiezi_ding are looked up by the same id, so both fields hold one
			// view. The badge logic at the end of setData decides its final state.
			holder.car_tiezi_ding = (ImageView)convertView.findViewById(R.id.car_tiezi_ding);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(position, holder);
		return convertView;
	}
	
	private void setData(int position,ViewHolder holder)
	{
		// The getters used below must not return null, since equals and endsWith are called on
		// them directly.
		CommunityCarSharingInfo rowinfo = (CommunityCarSharingInfo) getItem(position);
		
		// 设置基本信息
		if (!TextUtils.isEmpty(rowinfo.getUserIconUrl()))
			displayImageStyle(rowinfo.getUserIconUrl(), holder.iv_user_icon, 10);
		
		System.out.println("---------"+rowinfo.getUserSex());
		// A sex value ending in 1 selects the male icon and blue name colour. Anything else, such
		// as 0 or an empty string, gives the female icon and red colour.
		holder.iv_user_sex.setImageResource(rowinfo.getUserSex().endsWith("1") ? R.drawable.sex_male : R.drawable.sex_female);
		holder.tv_user_name.setText(rowinfo.getUserName());
		holder.tv_user_name.setTextColor(context.getResources().getColor(
				rowinfo.getUserSex().endsWith("1") ? R.color.reply_body_blue : R.color.reply_gril_red));
		
		// The view named for publish time shows the user's community; the publish time itself goes
		// to the bottom-left text.
		holder.tv_publish_time.setText(rowinfo.getUserCommunity());
		
		holder.tv_common_requirement.setText(rowinfo.getPublishType());
		holder.tv_common_requirement.setTextColor(Color.WHITE);
		// Only an exact match of 找车主 gets the green background; every other value gets the orange
		// one.
		holder.tv_common_requirement.setBackgroundResource(rowinfo.getPublishType().equals("找车主") ? R.drawable.background_green_rect : R.drawable.background_orange_rect);
		if (rowinfo.getTop().equals("1")) {
			holder.car_tiezi_ding.setVisibility(View.VISIBLE);
		} else {
			holder.car_tiezi_ding.setVisibility(View.GONE);
		}

		// 设置标题和内容
		holder.tv_common_title.setVisibility(View.GONE);
		holder.tv_common_content.setTextSize(18);
		// The parsed body is joined with start, end and start-time lines. TextUtils.concat keeps
		// any spans of the parsed part, which plain string concatenation would drop.
		holder.tv_common_content.setText(TextUtils.concat(ExpressionUtilz.getExpressionString(context,rowinfo.getPublishContent()),"\n起点:"+ rowinfo.getStartPosition()+"\n终点:"+rowinfo.getEndPosition()+"\n出发时间:"+rowinfo.getStartTime()));
		// 显示拼车详细条件
		if(rowinfo.getPublishType().equals("找车主"))
		{
			// Find-owner posts show no car details.
			holder.tv_common_detail_one_left_top.setVisibility(View.GONE);
			holder.tv_common_detail_one_left_bottom.setVisibility(View.GONE);
			holder.tv_common_detail_one_right_top.setVisibility(View.GONE);
			holder.tv_common_detail_one_right_bottom.setVisibility(View.GONE);
		}
		else
		{
			// The right column is always hidden; only the left top and bottom texts can appear.
			holder.tv_common_detail_one_right_top.setVisibility(View.GONE);
			holder.tv_common_detail_one_right_bottom.setVisibility(View.GONE);
			
			// 设置车牌
			if(rowinfo.getCarNum().equals(""))
				holder.tv_common_detail_one_left_top.setVisibility(View.GONE);
			else
			{
				holder.tv_common_detail_one_left_top.setVisibility(View.VISIBLE);
				holder.tv_common_detail_one_left_top.setTextColor(Color.parseColor("#727171"));
				holder.tv_common_detail_one_left_top.setText("车牌号:"+rowinfo.getCarNum());
			}
			
			// 设置车型和车品牌
			System.out.println(rowinfo.getUserName()+"-------TOP----------"+rowinfo.getTop());
			// Hidden only when both are empty. Example: model SUV with no brand gives 车型:SUV plus
			// a trailing newline. Adding brand X appends 车品牌：X after that newline.
			if(rowinfo.getCarBrand().equals("") && rowinfo.getCarType().equals(""))
				holder.tv_common_detail_one_left_bottom.setVisibility(View.GONE);
			else
			{
				holder.tv_common_detail_one_left_bottom.setVisibility(View.VISIBLE);
				holder.tv_common_detail_one_left_bottom.setTextColor(Color.parseColor("#727171"));
				holder.tv_common_detail_one_left_bottom.setText((rowinfo.getCarType().equals("") ? "" : "车型:"+rowinfo.getCarType()+"\n")+(rowinfo.getCarBrand().equals("") ? "" : "车品牌："+rowinfo.getCarBrand()));
			}
			
		}
		
		// 设置图片
		TextUtils.isEmpty(rowinfo.getPublishContent());
		// Pictures, the title and the second detail row are always hidden for carpool rows.
		holder.iv_common_picture1.setVisibility(View.GONE);
		holder.iv_common_picture2.setVisibility(View.GONE);

		// 隐藏拼车赠送
		holder.ll_common_detail_two.setVisibility(View.GONE);

		// 设置底部信息
		holder.tv_common_detail_bottom_left.setText(rowinfo.getPublishTime());
		holder.tv_common_detail_bottom_right.setText(rowinfo.getReplyNum());
		// Top 1 wins over essence 1. Example: top 0, essence 1 shows list_add_jing; with neither,
		// the badge is hidden.
		if (rowinfo.getTop().equals("1")) {
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_ding);
		} else if(rowinfo.getEssence().equals("1")){
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_jing);
		} else {
			holder.iv_ding.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds the row's subviews so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		private ImageView iv_user_icon;//头像
		private ImageView iv_user_sex;//性别
		private TextView tv_user_name;//用户名
		private TextView tv_publish_time;//发布时间
		private TextView tv_common_requirement;//组队，论坛，拼车
		private ImageView iv_ding;// 置顶
		private TextView tv_common_title;//标题
		private ImageView iv_common_picture1;//图片1
		private TextView tv_common_content;//内容
		private ImageView iv_common_picture2;
		private LinearLayout ll_common_detail_one;// 拼车信息
		private RelativeLayout rl_common_detail_one_left,rl_common_detail_one_right;// 拼车信息模块
		private TextView tv_common_detail_one_left_top,tv_common_detail_one_left_bottom,tv_common_detail_one_right_top,tv_common_detail_one_right_bottom;
		private LinearLayout ll_common_detail_two;// 拼车信息
		private TextView tv_common_detail_two_left,tv_common_detail_two_right;
		private TextView tv_common_detail_bottom_left, tv_common_detail_bottom_right;
		private ImageView car_tiezi_ding;
	}

}
