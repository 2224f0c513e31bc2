/*
 * Adds only a single-Context constructor to TouchImageView, so instances are created in code
 * rather than inflated from a layout.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;

/**
 * MulitPointTouchGallery 里的图片：单指拖动、双指缩放，由 TouchImageView 实现。
 */
public class MulitPointTouchImageView extends TouchImageView {

	public MulitPointTouchImageView(Context context) {
		super(context);
	}
}
