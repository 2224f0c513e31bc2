/*
 * Loads a network image with the shared options and shows the given ProgressBar from the start of
 * loading until loading ends in any way.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 网络图片显示到 ImageView, 加载期间显示 progressBar
 */
public class ImageUtilsz_progressbar {

	/**
	 * progressBar must be non-null; it is captured by the listener and touched on every load
	 * event.
	 */
	public static void setBitmap(Context context, ImageView imageView, String url, final ProgressBar progressBar) {
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageUtilsz.options(new SimpleBitmapDisplayer()), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Failure, success and cancellation all hide the bar, so it never stays
						// visible after loading ends; the image view itself is left to
						// ImageLoader.
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
