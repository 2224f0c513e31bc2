/*
 * A one-method contract for putting the image at a URL into an ImageView.
 */
package com.lorsarix.lorsarix.utils.image;

import android.widget.ImageView;

/**
 * 能把网络图片显示到 ImageView 上的对象(界面、适配器)
 */
public interface IImageCache {

	void displayImage(String imgUrl, ImageView imageView);
}
