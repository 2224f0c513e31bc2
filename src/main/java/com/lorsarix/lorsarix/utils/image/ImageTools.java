/*
 * Prepares images for upload. It creates a timestamp-named temp file for camera output, downscales
 * and compresses a chosen file through ImageUtils, and resolves a gallery result Uri to a file
 * path.
 */
package com.lorsarix.lorsarix.utils.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.FileTool;
import com.lorsarix.lorsarix.utils.ImageUtils;

import java.io.File;

/**
 * 头像等上传图片: 临时文件、压缩、相册路径
 */
public class ImageTools {

	/** 上传前图片缩到的最大边长 */
	private static final int UPLOAD_SIZE = 640;

	/** 拍照输出用的临时文件(Constant.TEMP_CACHE_DIR 下, 按时间命名) */
	public static File initTempFile() {
		FileTool.isExist(Constant.TEMP_CACHE_DIR);
		// Names come from currentTimeMillis, so two calls within the same millisecond return the
		// same file.
		return new File(Constant.TEMP_CACHE_DIR, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 把 path 的图片缩小压缩成 JPEG 存到 Constant.ZSQ_CACHE_DIR, 返回该文件; 图片读不出时文件不存在
	 */
	public static File saveImgForUpload(String path) {
		String name = String.valueOf(System.currentTimeMillis());
		// Both limits are UPLOAD_SIZE, so the decoded bitmap fits a 640 by 640 box.
		Bitmap bitmap = ImageUtils.createPrimevalBitmap(path, UPLOAD_SIZE, UPLOAD_SIZE, 0);
		// The returned File is built from the same name compressMoreImage wrote under, so both
		// calls must receive this one name.
		ImageUtils.compressMoreImage(bitmap, name);
		return new File(ImageUtils.getMoreUploadPath(name));
	}

	/** 相册返回的图片的文件路径 */
	public static String getSelectIamgePath(Context context, Intent data) {
		Uri uri = data.getData();
		// A result without a data Uri yields null rather than a path.
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// An empty cursor, or a provider without the DATA column (getColumnIndexOrThrow throws
			// and the exception is caught), falls through to uri.getPath(), which for a file Uri
			// is the path itself.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// Closed in finally so the early return inside try still releases the cursor.
				cursor.close();
			}
		}
		return uri.getPath();
	}
}
