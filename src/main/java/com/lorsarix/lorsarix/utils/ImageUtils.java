/*
 * Decodes local image files at reduced size, optionally rotates them, shows them in an ImageView
 * and writes bitmaps out as JPEG files under Constant.ZSQ_CACHE_DIR for upload. All decoding goes
 * through decode, which picks a power-of-two sample size from the image bounds before loading any
 * pixels.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.lorsarix.lorsarix.common.Constant;

import java.io.FileOutputStream;

/**
 * 本地图片: 缩小解码、显示、压缩待上传
 */
public class ImageUtils {

	/** 按 width x height 缩小解码本地图片并显示 */
	public static void setBitmap(ImageView imageView, String path, int width, int height) {
		Bitmap bitmap = decode(path, width, height);
		if (bitmap != null) {
			// A missing or undecodable file leaves the view showing what it had.
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 解码本地图片, 缩到不小于 width x height 的最小 2 的幂采样, 再转 degree 度(0 不转)
	 */
	public static Bitmap createPrimevalBitmap(String path, int width, int height, int degree) {
		Bitmap bitmap = decode(path, width, height);
		if (bitmap != null && degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/** 压缩成 JPEG 存到 getMoreUploadPath(name) */
	public static void compressMoreImage(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		FileTool.isExist(Constant.ZSQ_CACHE_DIR);
		try {
			FileOutputStream out = new FileOutputStream(getMoreUploadPath(name));
			// Quality 80; an existing file with the same name is overwritten, and any write error
			// is only printed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 同 compressMoreImage */
	public static void compressMoreImage2(Context context, Bitmap bitmap, String name) {
		compressMoreImage(bitmap, name);
	}

	/** compressMoreImage 为 name 写出的文件 */
	public static String getMoreUploadPath(String name) {
		return Constant.ZSQ_CACHE_DIR + name + ".jpg";
	}

	private static Bitmap decode(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000x3000 image asked at 800x600 doubles sample to 2 (2000x1500) and then 4
		// (1000x750), then stops because 4000/8 = 500 < 800, so it decodes at about 1000x750. A
		// width or height of 0 or less keeps sample 1, a full-size decode.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
