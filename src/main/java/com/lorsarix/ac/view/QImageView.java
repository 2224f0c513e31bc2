/*
 * Exposes MulitPointTouchImageView under this package with only a Context constructor, so it is
 * created in code rather than inflated.
 */
package com.lorsarix.ac.view;

import android.content.Context;

import com.lorsarix.lorsarix.view.MulitPointTouchImageView;

/**
 * 大图浏览（QGallery）的一格图片，可拖动和缩放。context 必须是 Activity（TouchImageView 读取屏幕尺寸）。
 */
public class QImageView extends MulitPointTouchImageView {

	public QImageView(Context context) {
		super(context);
	}
}
