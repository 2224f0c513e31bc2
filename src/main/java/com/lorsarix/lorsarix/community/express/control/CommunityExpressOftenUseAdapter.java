/*
 * Fills a grid of frequently used couriers. Each cell loads the courier image through the base
 * image adapter's displayImage and shows the name in a label strip. The shared photo-cell layout
 * is reused, so its name strip and label are switched to visible once, when the cell is inflated.
 */
package com.lorsarix.lorsarix.community.express.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressOftenUseInfo;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 常用快递网格：每格为快递标志，底部显示名称
 */
public class CommunityExpressOftenUseAdapter extends BaseImgGroupAdapter<CommunityExpressOftenUseInfo> {

	public CommunityExpressOftenUseAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_photos_image_layout, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			// Made visible only when the cell is created; recycled cells keep that state because
			// nothing here hides them again.
			convertView.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunityExpressOftenUseInfo info = (CommunityExpressOftenUseInfo) getItem(position);
		// The image value is passed as-is, unlike the recommended-app rows, which prefix
		// ServerAddress.urlSuffix.
		displayImage(info.getImage(), holder.image);
		holder.name.setText(info.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
