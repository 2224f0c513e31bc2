/*
 * Adds nothing to MulitPointTouchGallery except the attribute constructor, so the gallery can be
 * declared in XML under this package.
 */
package com.lorsarix.ac.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorsarix.lorsarix.view.MulitPointTouchGallery;

/**
 * 大图浏览的Gallery（布局 activity_bigphotos_layout），每格是一个 QImageView。
 */
public class QGallery extends MulitPointTouchGallery {

	public QGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
