/*
 * Shows the list of express brands as rows with a logo, name, phone, star rating and an alphabet
 * header. getView inflates a row once and caches its child views in a ViewHolder kept in the row's
 * tag, so recycled rows skip the findViewById lookups. setData then fills the row from the item at
 * that index. A row shows a header letter only when its initial differs from the row above, so the
 * items must already be ordered by pinyin initial for the headers to group them.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressBrandInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;
import com.lorsarix.lorsarix.utils.PinYinTools;

public class CommunityExpressAllAdapter extends BaseImgGroupAdapter<CommunityExpressBrandInfo> {
	private Context context;

	public CommunityExpressAllAdapter(Context c) {
		super(c);
		context = c;
	}

	/**
	 * Reuses the recycled itemView when one is passed in and inflates a new one otherwise. In both
	 * cases the row then goes through setData, so every field is rewritten on every call.
	 */
	public View getView(int index, View itemView, ViewGroup parent) {
		ViewHolder holder = null;
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.item_all_express_layout, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) itemView.findViewById(R.id.alpha);
			holder.imageView = (ImageView) itemView.findViewById(R.id.kuaidi_imageveiw);
			holder.textViewname = (TextView) itemView.findViewById(R.id.kuaidi_name);
			holder.textViewphone = (TextView) itemView.findViewById(R.id.kuaidi_dianhua);
			holder.ratingBar = (RatingBar) itemView.findViewById(R.id.kuaidi_rating);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
			// A recycled row still holds the previous item's bitmap, so it is cleared before the
			// new image loads unless this item's isScrollIdle() is true.
			if (!((CommunityExpressBrandInfo) getItem(index)).isScrollIdle())
				holder.imageView.setImageBitmap(null);
		}

		setData(index, holder);
		return itemView;
	}

	/**
	 * The image is passed to the base class's displayImageStyle, and the text fields and rating
	 * are set straight from the item.
	 */
	private void setData(final int index, final ViewHolder holder) {
		CommunityExpressBrandInfo info = (CommunityExpressBrandInfo) getItem(index);
		displayImageStyle(info.getImage(), holder.imageView, 11);
		holder.textViewname.setText(info.getName());
		holder.textViewphone.setText(info.getTel());
		// The star value arrives as a string and is parsed here, so a value that is not numeric
		// makes Float.parseFloat throw NumberFormatException.
		holder.ratingBar.setRating(Float.parseFloat(info.getStar()));

		// The header letter is the first pinyin head char of the name, so each name must yield at
		// least one char. For index 0, previewStr is "", so the first row always shows its letter.
		// For names whose initials are B, B, C, rows 0 and 2 show "B" and "C", and row 1 hides its
		// header.
		String currentStr = (String) PinYinTools.getPinYinHeadChar(info.getName()).subSequence(0, 1);
		String previewStr = (index - 1) >= 0 ? (String) PinYinTools.getPinYinHeadChar(((CommunityExpressBrandInfo) getItem(index - 1)).getName()).subSequence(0, 1) : "";
		holder.alpha.setVisibility(View.GONE);
		if (!previewStr.equalsIgnoreCase(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr.toUpperCase());
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		TextView textViewname, textViewphone, alpha;
		RatingBar ratingBar;
		ImageView imageView;
	}

}
