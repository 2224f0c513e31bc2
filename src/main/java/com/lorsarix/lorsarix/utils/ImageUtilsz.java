/*
 * Shows a network image in an ImageView through the shared ImageLoader, either as is or with
 * 10-pixel rounded corners. The options helper is also used by the other ImageUtilsz classes, so
 * changing it changes how every such image is cached and decoded.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 网络图片显示到 ImageView(ImageLoader 由 BaseApplication 初始化)
 */
public class ImageUtilsz {

	/**
	 * @param round 为 true 时显示成圆角
	 */
	public static void setBitmap(Context context, ImageView imageView, String url, boolean round) {
		ImageLoader.getInstance().displayImage(url, imageView,
				options(round ? new RoundedBitmapDisplayer(10) : new SimpleBitmapDisplayer()));
	}

	/** 内存与磁盘缓存, 按 EXIF 方向 */
	static DisplayImageOptions options(BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(displayer)
				.build();
	}
}
