/*
 * Feeds the photo grid from a list the activity owns and sets by reference, so the caller must
 * call notifyDataSetChanged after changing it. Below nine photos it adds a trailing add tile; at
 * exactly nine it shows only photos.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopPhoto;
import com.lorsarix.lorsarix.utils.ImageUtils;

import java.util.List;

public class AddPicturesAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopPhoto> mList;

	public AddPicturesAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setPictureList(List<ShopPhoto> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// No list gives 1 cell (the add tile), 3 photos give 4, and nine or more give 9.
		int count = 1;
		if (mList != null) {
			if (mList.size() < 9) {
				count = mList.size() + 1;
			} else {
				count = 9;
			}
		} else {
			count = 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call instead of reusing convertView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_addpictures_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_photo);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_pic_name);

		if (mList != null) {// 有图片
			if (mList.size() < 9) {
				// The extra index equal to the list size is the add tile.
				if (position == mList.size()) {
					tv_name.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.add_more_photos);
				} else {
					ShopPhoto shopPhoto = mList.get(position);
					if (shopPhoto != null) {
						String path = shopPhoto.getImage();
						String name = shopPhoto.getName();
						String price = shopPhoto.getPice();
						// Shows "name\nprice" when either field is non-empty. Otherwise the
						// layout's own text stays.
						if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(price)) {
							tv_name.setText(name+"\n"+price);
						}
						ImageUtils.setBitmap(imageView, path, 200, 200);
					}
				}
			} else if (mList.size() == 9) {
				ShopPhoto shopPhoto = mList.get(position);
				if (shopPhoto != null) {
					String path = shopPhoto.getImage();
					String name = shopPhoto.getName();
					if (!TextUtils.isEmpty(name)) {
						tv_name.setText(name);
					}
					ImageUtils.setBitmap(imageView, path, 200, 200);
				}
			}

		} else {// 没有图片
			if (position == 0) {
				tv_name.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.add_more_photos);
			}
		}
		return view;
	}

}
