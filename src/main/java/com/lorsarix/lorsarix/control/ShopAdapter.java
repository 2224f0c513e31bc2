/*
 * Binds ShopListInfo items into rows of item_shop_layout and reuses each row's child views through
 * a ViewHolder stored as the row's tag. getView builds or recycles a row, then setShopData fills
 * in the image, the price line, the name, the subtype, the distance and the rating from the item
 * at that position. The type given to the constructor decides whether image paths get
 * ServerAddress.urlSuffix in front and whether the comment count and the iv_shenhe icon are
 * updated. getAddress is a string helper that is separate from this rendering path.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.utils.DistanceTools;

public class ShopAdapter extends BaseImgGroupAdapter<ShopListInfo> {
	/**
	 * Only the value 10000 changes behaviour here: it prefixes image paths with the server address
	 * and enables the comment count and the flag icon.
	 */
	private int type;
    private Context context;
	public ShopAdapter(Context context , int type) {
		super(context);
       this.context = context;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Only a new row looks up its child views; the holder goes into the tag so a recycled
			// row can skip findViewById.
			convertView = this.mInflater.inflate(R.layout.item_shop_layout, null);
			holder = new ViewHolder();
			holder.iv_shenhe = (ImageView) convertView.findViewById(R.id.iv_shenhe);
			holder.containter = (RelativeLayout) convertView
					.findViewById(R.id.rel_container);
			holder.shopIcon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.shopPrice = (TextView) convertView.findViewById(R.id.tv_shop_price2);
			holder.tv_middle_middle = (TextView) convertView.findViewById(R.id.tv_middle_middle);
			holder.shopEvaluationLevel = (RatingBar) convertView
					.findViewById(R.id.tv_shop_evaluationLevel);
			holder.shopClassify = (TextView) convertView.findViewById(R.id.tv_shop_classify);
			holder.shopDistance = (TextView) convertView.findViewById(R.id.tv_shop_distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so each value set here overwrites what a recycled
		// row showed for its earlier item.
		setShopData(position, holder);

		return convertView;
	}
	/**
	 * 为每个item配置内容
	 * 
	 * @param position
	 * @param holder
	 */
	private void setShopData(int position, ViewHolder holder) {
		// A null item leaves the row showing whatever it was last bound to.
		ShopListInfo shop = (ShopListInfo) getItem(position);
		if (shop != null) {
			// 头像设置
			String avatorUrl = shop.getImage();
			// A null or blank image path shows the bundled bangpailist drawable instead of loading
			// anything.
			if (avatorUrl != null && !"".equals(avatorUrl.trim())) {
				if (type == 10000) {
					displayImageStyle(ServerAddress.urlSuffix + avatorUrl,
								holder.shopIcon, 11);
				} else {
					displayImageStyle(avatorUrl,
							holder.shopIcon, 11);
				}
			} else {
				holder.shopIcon.setImageResource(R.drawable.bangpailist);
			}
			// The label is three characters long, so span 0 to 3 colours it grey and 3 to the end
			// colours the amount orange; for example, a per-capita value of 35 gives five
			// characters, and indices 3 to 5 cover "35".
			SpannableStringBuilder style = new SpannableStringBuilder(
					"人均:" + shop.getPercapita());
			style.setSpan(
					new ForegroundColorSpan(Color.parseColor("#727171")),
					0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff6405")),
					3, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.shopPrice.setText(style);
			// 店铺名称
			holder.shopName.setText(shop.getName());
			if (type == 10000) {
				holder.tv_middle_middle.setText(shop.getCommentnum()+"评价");
				// A flag of "0" shows the iv_shenhe icon and any other value hides it, so a
				// recycled row is always reset here.
				if (shop.getFlag().equals("0")) {
					holder.iv_shenhe.setVisibility(View.VISIBLE);
					} else {
					holder.iv_shenhe.setVisibility(View.GONE);
					}
			}
			

			holder.shopClassify.setText(shop.getSubtype());
			// 店铺距离
			Log.e("距离", shop.getDistance());
			// A distance containing "m" (which includes "km"), or an empty one, is shown as given.
			// Any other value must parse as a double, or parseDouble throws.
			if (shop.getDistance().contains("m") || shop.getDistance().isEmpty()) {

				holder.shopDistance.setText(shop.getDistance());
			}else{
				// The parsed number goes to DistanceTools.distanceUnitConversion, and the text it
				// returns is shown.
				holder.shopDistance.setText(DistanceTools.distanceUnitConversion(Double.parseDouble(shop.getDistance())));
			}
		
			// 店铺评价等级
			holder.shopEvaluationLevel.setRating(Float.parseFloat(shop.getStar()));
		}
	}

	/**
	 * Holds one row's child views so that rebinding avoids repeated lookups.
	 */
	private static class ViewHolder {
		private ImageView iv_shenhe;
		private TextView shopDistance;
		private TextView shopClassify;
		private TextView shopName;
		private TextView shopPrice;
		private TextView tv_middle_middle;
		private ImageView shopIcon;
		private RelativeLayout containter;
		private RatingBar shopEvaluationLevel;

	}

	/**
	 * Keeps the text after the last "区" and removes every ")"; for example, "AB区CD区EF)" splits
	 * into AB, CD and "EF)" and returns "EF". "AB区" splits into one part only, because the
	 * trailing empty string is dropped, so the whole string is kept.
	 */
	public String getAddress(String address) {
		String[] secondAll = address.split("区");
		address = secondAll.length > 1 ? secondAll[secondAll.length - 1] : address;
		address = address.replace(")", "");
		return address;
	}

}
