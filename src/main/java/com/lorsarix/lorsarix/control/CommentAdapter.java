/*
 * Binds ShopComment items, read through the getItem inherited from BaseImgGroupAdapter, to rows
 * that show name, expression text, time, the percapita value, a star rating and an optional
 * thumbnail. Rows are recycled through a ViewHolder. Tapping the thumbnail opens ImageActivity
 * with the comment's big image URL, and tapping the name opens SeeMemberInfoActivity with the
 * comment's uid.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopComment;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.activity.SeeMemberInfoActivity;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

public class CommentAdapter extends BaseImgGroupAdapter<ShopComment> {
	private Context mContext;

	public CommentAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_layout, null);

			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tv_percapita = (TextView) convertView.findViewById(R.id.textView_percapita);

			convertView.setTag(holder);
		} else {
			// A recycled row is cleared of the previous comment's texts so that a blank field on
			// this comment does not show old text; the rating bar is not reset here.
			holder = (ViewHolder) convertView.getTag();

			holder.nameTv.setText("");
			holder.contentTv.setText("");
			holder.timeTv.setText("");

			holder.tv_percapita.setText("");
		}

		// getItem comes from BaseImgGroupAdapter; its result is cast and checked for null before
		// any field is read.
		ShopComment shopComment = (ShopComment) getItem(position);
		if (null != shopComment) {
			String name = shopComment.getName();
			String content = shopComment.getText();
			String time = shopComment.getTime();
			String star = shopComment.getStar();
			String imageUrl = shopComment.getImage();

			String percapita = shopComment.getPercapita();

			// Each field is shown only if it is non-null and not blank after trim, so a value of "
			// " is skipped and the cleared text stays.
			if (null != name && !name.trim().equals("")) {
				holder.nameTv.setText(name);
			}
			if (null != content && !content.trim().equals("")) {
				holder.contentTv.setText(ExpressionUtilz.getExpressionString(mContext, content));
			}
			if (null != time && !time.trim().equals("")) {
				holder.timeTv.setText(time);
			}

			if (null != percapita && !percapita.trim().equals("")) {
				// The value is shown after a fixed label prefix.
				holder.tv_percapita.setText("人均:" + percapita);
			}

			if (null != star && !star.trim().equals("")) {
				// Float.valueOf parses the trimmed text, so "4.5" sets 4.5 stars; a value such as
				// "abc" throws, the exception is dropped, and the bar keeps its previous rating,
				// which on a recycled row is the earlier comment's.
				try {
					float starNum = Float.valueOf(star.trim());
					holder.ratingBar.setRating(starNum);
				} catch (Exception e) {

				}
			}
			// The thumbnail loads getImage while a tap opens getBigimage, so two different URLs
			// are involved; a blank thumbnail URL hides the view.
			if (null != imageUrl && !imageUrl.trim().equals("")) {
				holder.imageView.setVisibility(View.VISIBLE);
				ImageUtilsz.setBitmap(mContext, holder.imageView, imageUrl, false);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

		}
		// Listeners are attached even when the item is null; each one looks the comment up again
		// by position when tapped and does nothing if it is null.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ShopComment sc = (ShopComment) getItem(position);
				if (sc != null) {
					String url = sc.getBigimage();
					Intent intent = new Intent(mContext, ImageActivity.class);
					intent.putExtra("url", url);
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.nameTv.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				ShopComment sc = (ShopComment) getItem(position);
				if (sc != null) {
					Intent intent=new Intent(mContext,SeeMemberInfoActivity.class);
					// The comment's uid is passed to SeeMemberInfoActivity under the key "id".
					intent.putExtra("id", sc.getUid());
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		private TextView nameTv;
		private TextView contentTv;
		private TextView timeTv;
		private RatingBar ratingBar;
		private ImageView imageView;
		private TextView tv_percapita;
	}


}
