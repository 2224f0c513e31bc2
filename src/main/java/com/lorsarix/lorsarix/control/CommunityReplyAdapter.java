/*
 * Shows the comments of a post as rows of item_community_reply_layout: the author's avatar, name,
 * sex, floor and time, an optional picture and text, and a nested block for the quoted comment
 * when this one answers another. getView caches child views in a ViewHolder held as the row's tag,
 * and setData fills it from the item at the position, setting click listeners anew on each bind.
 * Tapping the reply area records the comment's id and name in two static fields and opens the soft
 * keyboard on the EditText given to the two-argument constructor. Tapping a picture opens
 * ImageActivity with its full URL, and tapping the user block passes the author's uid to the
 * hosting activity.
 */
package com.lorsarix.lorsarix.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;

/**
 * Comment rows for a post. Tapping a row also opens AnnouncementDetailActivity's reply bar; the
 * user tap casts context to BaseListActivity, which every post screen extends.
 */
public class CommunityReplyAdapter extends BaseImgGroupAdapter<Comment> {
	/**
	 * Static, so the values set by the last reply tap are shared by every instance and stay until
	 * the next tap overwrites them.
	 */
	public static String reply_id;
	public static String reply_name;
	/**
	 * Set only by the two-argument constructor; it is the field the reply tap opens the keyboard
	 * on.
	 */
	private EditText editText;
	private Context context;

	public CommunityReplyAdapter(Context context) {
		super(context);
		this.context = context;
	}
	public CommunityReplyAdapter(Context context,EditText editText) {
		super(context);
		this.context = context;
		this.editText=editText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only when no row is offered for reuse; a recycled row
		// brings its holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_community_reply_layout, null);
			holder.iv_user_icon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.tv_reply_floor = (TextView) convertView.findViewById(R.id.tv_reply_floor);
			holder.iv_reply_pic = (ImageView) convertView.findViewById(R.id.iv_reply_pic);
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			//被回复的评论
			holder.tv_r_reply_name = (TextView) convertView.findViewById(R.id.tv_r_reply_name);
			holder.tv_r_reply_floor = (TextView) convertView.findViewById(R.id.tv_r_reply_floor);
			holder.iv_r_reply_pic = (ImageView) convertView.findViewById(R.id.iv_r_reply_pic);
			holder.tv_r_reply_content = (TextView) convertView.findViewById(R.id.tv_r_reply_content);
			holder.sub_floors = (RelativeLayout) convertView.findViewById(R.id.sub_floors);
			holder.lt_reply=(LinearLayout) convertView.findViewById(R.id.lt_reply);
			holder.rl_user_info=(RelativeLayout) convertView.findViewById(R.id.rl_user_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setData(holder, position);


		return convertView;
	}

	class ViewHolder {
		private ImageView iv_user_icon;
		private ImageView iv_user_sex;
		private TextView tv_user_name;
		private TextView tv_publish_time;
		private TextView tv_reply_floor;
		private ImageView iv_reply_pic;
		private TextView tv_reply_content;
		private TextView tv_reply;
		private TextView tv_r_reply_name;
		private TextView tv_r_reply_floor;
		private ImageView iv_r_reply_pic;
		private TextView tv_r_reply_content;
		private RelativeLayout sub_floors;
		private LinearLayout lt_reply;
		private RelativeLayout rl_user_info;
	}

	private void setData(final ViewHolder holder, int position) {
		final  Comment comment = (Comment) getItem(position);
		System.out.println(comment.toString());
		// Avatar paths are joined to ServerAddress.urlSuffix; with no face the drawable is
		// cleared, so a recycled row does not keep the previous author's avatar.
		if (!TextUtils.isEmpty(comment.getReply_face())) {
			displayImageStyle(ServerAddress.urlSuffix +comment.getReply_face(),
					holder.iv_user_icon, 10);
		}else{
			holder.iv_user_icon.setImageDrawable(null);
		}
		
		holder.tv_user_name.setText(comment.getReply_name());
		//1是男，0是女
		holder.tv_user_name.setTextColor(context.getResources().getColor(
				comment.getReply_sex().endsWith("0") ? R.color.reply_gril_red:R.color.reply_body_blue));
		// A seat of exactly "2" is shown as 沙发; every other seat value is shown as it is.
		holder.tv_reply_floor.setText(comment.getReply_seat().equals("2")?"沙发":comment.getReply_seat());
		// Only a value ending in "1" gets the male icon; for example "10" gives the female icon
		// and, from the line above, the red name colour.
		holder.iv_user_sex.setImageResource(comment.getReply_sex().endsWith("1") ? R.drawable.sex_male:R.drawable.sex_female);
		holder.tv_publish_time.setText(comment.getReply_create_time());

		// The nested block depends on the quoted comment's seat alone: an empty seat hides the
		// whole block, while a non-empty one shows it and then sets the quoted picture and text
		// separately.
		if (!TextUtils.isEmpty(comment.getR_reply_seat())) {
			holder.sub_floors.setVisibility(View.VISIBLE);
			holder.tv_r_reply_name.setText(comment.getR_reply_name());
			holder.tv_r_reply_floor.setText(comment.getR_reply_seat());
			//是否有回复图片
			if (!TextUtils.isEmpty(comment.getR_reply_file_url())) {
				holder.iv_r_reply_pic.setVisibility(View.VISIBLE);
				ImageUtilsz.setBitmap(context, holder.iv_r_reply_pic, ServerAddress.urlSuffix+comment.getR_reply_file_url(), false);
				// The listener is attached only when the quoted picture exists; otherwise the view
				// is GONE and cannot be tapped.
				holder.iv_r_reply_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intentt=new Intent(context,ImageActivity.class);
						intentt.putExtra("url", ServerAddress.urlSuffix+comment.getR_reply_file_url());
						context.startActivity(intentt);
					}
				});
			}else{
				holder.iv_r_reply_pic.setVisibility(View.GONE);
			}
			//是否有回复内容
			if (!TextUtils.isEmpty(comment.getR_reply_content())) {
				holder.tv_r_reply_content.setVisibility(View.VISIBLE);
				holder.tv_r_reply_content.setText(ExpressionUtilz.getExpressionString(context, comment.getR_reply_content()));
			}else{
				holder.tv_r_reply_content.setVisibility(View.GONE);
			}
		}else {
			holder.sub_floors.setVisibility(View.GONE);
		}
		//是否有回复图片
		if (TextUtils.isEmpty( comment.getReply_file_url())) {
			holder.iv_reply_pic.setVisibility(View.GONE);
		}else{
			holder.iv_reply_pic.setVisibility(View.VISIBLE);
			ImageUtilsz.setBitmap(context, holder.iv_reply_pic, ServerAddress.urlSuffix+comment.getReply_file_url(), false);

		}
		//是否有回复内容
		if (TextUtils.isEmpty(comment.getReply_content())) {
			holder.tv_reply_content.setVisibility(View.GONE);
		}else{
			holder.tv_reply_content.setVisibility(View.VISIBLE);
			holder.tv_reply_content.setText(ExpressionUtilz.getExpressionString(context, comment.getReply_content()));

		}
		//回复点击事件
		holder.lt_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id and name go into the static fields before the keyboard opens, so code
				// that reads them when the reply is sent sees the tapped comment.
				reply_id=comment.getReply_id();
				reply_name=comment.getReply_name();
				// The cast to Activity requires the adapter to be created with an Activity
				// context.
				SoftInputUtils.openSoftInputs(editText,((Activity)context),reply_name);
				// onShown runs only when the host is AnnouncementDetailActivity; other hosts get
				// only the keyboard.
				if (context instanceof AnnouncementDetailActivity)
					((AnnouncementDetailActivity) context).onShown();
			}
		});
		//用户的点击事件
		holder.rl_user_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The host is cast to BaseListActivity, and jumpUser receives an empty first
				// argument together with the author's uid.
				BaseListActivity jump=(BaseListActivity)context;
				jump.jumpUser("", comment.getReply_uid());
			}
		});
		//图片的点击事件
		holder.iv_reply_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ImageActivity.class);
				intent.putExtra("url", ServerAddress.urlSuffix+comment.getReply_file_url());
				context.startActivity(intent);
			}
		});

	}
}
