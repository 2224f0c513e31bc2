/*
 * Shows a network image cropped to a circle, using the shared ImageUtilsz options with a very
 * large corner radius.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片显示成圆形(头像)
 */
public class ImageUtilsz_yuan {

	public static void setBitmap(Context context, ImageView imageView, String url) {
		// 圆角半径大于边长的一半时画出的是圆
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageUtilsz.options(new RoundedBitmapDisplayer(10000)));
	}
}
