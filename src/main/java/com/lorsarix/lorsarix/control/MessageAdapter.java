/*
 * Shows ShopSignature entries as rows of item_message_layout, with text content, a star rating, a
 * name, a time and an optional image. The list arrives through setList, which keeps the given
 * reference and refreshes the view; until then getCount reports zero rows. getView reads each
 * entry directly from that list rather than through getItem.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopSignature;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	
	private List<ShopSignature> mList;
	private Context mContext;
	/**
	 * The list reference is stored as given, so later changes to that list appear after the next
	 * refresh.
	 */
	public void setList(List<ShopSignature> mList){
		this.mList=mList;
		notifyDataSetChanged();
	}
	



	public MessageAdapter(Context context){
		mContext=context;
	}

	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so getView is not asked for rows before setList is
		// called.
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId always returns 0; rows are read from mList inside
		// getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// A new row is inflated on every call and convertView is not used, so each view starts
		// from the layout's defaults, and fields skipped below for empty values keep those
		// defaults.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_message_layout, null);
		TextView textView = (TextView)v.findViewById(R.id.textView1);
		RatingBar rating1 = (RatingBar)v.findViewById(R.id.rating1);
		TextView textView1_name = (TextView)v.findViewById(R.id.textView1_name);
		TextView textView1_time = (TextView)v.findViewById(R.id.textView1_time);
		ImageView  imageView1 = (ImageView)v.findViewById(R.id.news_pic1);
		
		ShopSignature doc = mList.get(position);
		if (doc!=null) {
			
			String name = doc.getName();
			String star = doc.getStar();
			String content = doc.getContent();
			String time = doc.getTime();
			String image = doc.getImage();
			
			if(!TextUtils.isEmpty(content)){
				textView.setText(ExpressionUtilz.getExpressionString(mContext, content));
			}
			// A star string that Float.valueOf cannot parse throws, is caught, and leaves the
			// rating at its default; "4.5" gives a rating of 4.5.
			if(!TextUtils.isEmpty(star)){
				try {
					rating1.setRating(Float.valueOf(star));
				} catch (Exception e) {
				}
			}
			if(!TextUtils.isEmpty(name)){
				textView1_name.setText(name);
			}
			if(!TextUtils.isEmpty(time)){
				textView1_time.setText(time);
			}
			if(!TextUtils.isEmpty(image)){
				// The image path is appended to ServerAddress.urlSuffix; with no image the view is
				// hidden.
				ImageUtilsz.setBitmap(mContext, imageView1, "" + ServerAddress.urlSuffix + image, false);
				imageView1.setVisibility(View.VISIBLE);
			}else{
				imageView1.setVisibility(View.GONE);
			}
		}
		
		
		
		
		return v;
	}

}
