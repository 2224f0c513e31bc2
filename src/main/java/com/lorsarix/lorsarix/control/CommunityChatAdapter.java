/*
 * Binds CommunitiChatInfo posts to rows of item_xian_chat_layout, showing a title, either a title
 * image or the post text, the time, the reply count and a marker icon. getView caches child views
 * in a ViewHolder stored as the row's tag, and setData then fills that holder from the item at the
 * position. Because rows are recycled, every branch in setData sets the visibility of each view it
 * uses. The stored context is passed to ExpressionUtilz when the content text is built.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunitiChatInfo;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;

public class CommunityChatAdapter extends BaseImgGroupAdapter<CommunitiChatInfo> {
	private Context context;

	public CommunityChatAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views looked up once; later calls read them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_xian_chat_layout, null);
			holder.iv_xian_chat_news_icon = (ImageView) convertView
					.findViewById(R.id.iv_xian_chat_news_icon);
			holder.tv_xian_chat_news_title = (TextView) convertView
					.findViewById(R.id.tv_xian_chat_news_title);
			holder.ll_xian_chat_news_pics = (LinearLayout) convertView
					.findViewById(R.id.ll_xian_chat_news_pics);
			holder.iv_xian_chat_news_pics_one = (ImageView) convertView
					.findViewById(R.id.iv_xian_chat_news_pics_one);
			holder.iv_xian_chat_news_pics_two = (ImageView) convertView
					.findViewById(R.id.iv_xian_chat_news_pics_two);
			holder.iv_xian_chat_news_pics_three = (ImageView) convertView
					.findViewById(R.id.iv_xian_chat_news_pics_three);
			holder.tv_xian_chat_news_content = (TextView) convertView
					.findViewById(R.id.tv_xian_chat_news_content);

			holder.tv_xian_chat_news_bottom_left = (TextView) convertView
					.findViewById(R.id.tv_xian_chat_news_bottom_left);
			holder.tv_xian_chat_news_bottom_right = (TextView) convertView
					.findViewById(R.id.tv_xian_chat_news_bottom_right);
			holder.iv_ding = (ImageView) convertView
					.findViewById(R.id.iv_chat_ding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData(position, holder);
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_xian_chat_news_icon;
		private TextView tv_xian_chat_news_title;
		private LinearLayout ll_xian_chat_news_pics;
		private ImageView iv_xian_chat_news_pics_one;
		private ImageView iv_xian_chat_news_pics_two;
		private ImageView iv_xian_chat_news_pics_three;
		private TextView tv_xian_chat_news_content;
		private TextView tv_xian_chat_news_bottom_left;
		private TextView tv_xian_chat_news_bottom_right;
		private ImageView iv_ding;
	}

	private void setData(int postion, ViewHolder holder) {

		CommunitiChatInfo chatInfo = (CommunitiChatInfo) getItem(postion);
		System.out.println(chatInfo.getReplyNum()+" "+chatInfo.getTitle()+"  ====" +
				""+chatInfo.getTitleImageUrl());
		// The image and the content text exclude each other: a non-empty title image URL shows the
		// image and hides the content, and otherwise the content is shown and the image hidden.
		if (!TextUtils.isEmpty(chatInfo.getTitleImageUrl())) {
			displayImageStyle(chatInfo.getTitleImageUrl(),
					holder.iv_xian_chat_news_icon, 11);
			holder.iv_xian_chat_news_icon.setVisibility(View.VISIBLE);
			holder.tv_xian_chat_news_content.setVisibility(View.GONE);
		} else {
			holder.iv_xian_chat_news_icon.setVisibility(View.GONE);
			holder.tv_xian_chat_news_content.setVisibility(View.VISIBLE);
			// The raw content goes through ExpressionUtilz.getExpressionString with the context
			// before it is set on the view.
			holder.tv_xian_chat_news_content.setText(ExpressionUtilz.getExpressionString(context, chatInfo.getContent()));
		}
		holder.tv_xian_chat_news_title.setText(chatInfo.getTitle());
		holder.tv_xian_chat_news_bottom_left.setText(chatInfo.getTime());
		holder.tv_xian_chat_news_bottom_right.setText(chatInfo.getReplyNum());
		// Top is checked before essence, so an item with both set to "1" shows only the
		// list_add_ding marker. The null check avoids calling equals on a missing top value, and
		// the essence test puts the literal first for the same reason.
		if(chatInfo.getTop()!=null&&chatInfo.getTop().equals("1")){
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_ding);
		}else if("1".equals(chatInfo.getEssence())){
			holder.iv_ding.setVisibility(View.VISIBLE);
			holder.iv_ding.setImageResource(R.drawable.list_add_jing);
		}else{
			// When neither flag equals "1" the marker is hidden, which also clears a marker left
			// over from a recycled row.
			holder.iv_ding.setVisibility(View.GONE);
		}

	}

}
