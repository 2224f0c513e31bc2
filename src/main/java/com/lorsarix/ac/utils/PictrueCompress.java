/*
 * Shrinks an image file to a target width and writes it as a JPEG. It first reads only the size,
 * then decodes at the largest power-of-two sample that keeps the image at least that wide, and
 * finally scales to the exact width while keeping the aspect ratio.
 */
package com.lorsarix.ac.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩: 缩到指定宽度后按质量存成 JPEG
 */
public class PictrueCompress {

	/**
	 * 把 srcPath 的图片缩到宽 width(比它窄时不放大, 高按比例), 以 quality 存到 dir + name
	 */
	public static void getPictrues(int width, int quality, String srcPath, String dir, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads the bounds only. For an unreadable file outWidth stays at zero or below,
		// so nothing is written.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0) {
			return;
		}
		int sample = 1;
		// Example: outWidth 2000 and width 480 give sample 4, which decodes 500 wide; scaling to
		// 480 then turns a height of 375 into 360.
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return;
		}
		if (bitmap.getWidth() > width) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
		}
		try {
			// Creates the whole folder chain first. A stream error is only logged, which leaves no
			// file or a partial one.
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
