/*
 * Writes a bitmap as a full-quality JPEG into the Constant.SDCARD directory under the given name,
 * creating the directory first through FileTool.isExist.
 */
package com.lorsarix.lorsarix.utils;

import android.graphics.Bitmap;

import com.lorsarix.lorsarix.common.Constant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class PicUtil {

	/** 把图片存成 Constant.SDCARD + name (JPEG) */
	public static void savaBitmapToSd(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		FileTool.isExist(Constant.SDCARD);
		try {
			// The name is appended directly to Constant.SDCARD, so the file lands inside that
			// directory only when the constant ends with a separator.
			FileOutputStream out = new FileOutputStream(new File(Constant.SDCARD + name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// A failed write is only printed; the caller gets no result to check.
			e.printStackTrace();
		}
	}
}
