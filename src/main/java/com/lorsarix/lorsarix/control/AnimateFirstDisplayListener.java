/*
 * Fades an image in for 500 ms only the first time its URI finishes loading into an ImageView. The
 * set of seen URIs is static, so it is shared by every listener instance and lasts for the whole
 * process.
 */
package com.lorsarix.lorsarix.control;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入, 之后(如列表回收后再显示)直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Wrapped as a synchronized set so concurrent add calls cannot corrupt it; entries are never
	 * removed, so it grows by one per distinct URI.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			// add returns false for a URI already present, so recycled list rows showing the same
			// picture skip the animation. A load with a null bitmap is stopped by the check above
			// and never recorded, so a later successful load still fades.
			if (displayedImages.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	}
}
