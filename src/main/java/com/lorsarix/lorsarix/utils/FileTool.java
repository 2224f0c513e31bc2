/*
 * Small file helpers that create a directory path, empty a directory tree, copy one file and
 * report the total size under Constant.HOMEDIR as text.
 */
package com.lorsarix.lorsarix.utils;

import com.lorsarix.lorsarix.common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件夹工具
 */
public class FileTool {

	/** 文件夹不存在时创建 */
	public static void isExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parents; its result is ignored, so a failure shows up
			// only when the directory is used.
			dir.mkdirs();
		}
	}

	/** 删除文件夹中的所有文件 */
	public static void clear(File dir) {
		File[] files = dir.listFiles();
		// null when dir is not a directory or cannot be read, so such input does nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children go first because File.delete removes only empty directories; dir itself
				// is emptied but not deleted.
				clear(file);
			}
			file.delete();
		}
	}

	public static void copyFile(String from, String to) throws IOException {
		new File(to).getParentFile().mkdirs();
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1; an existing target file is overwritten.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** 应用目录下文件的总大小,如"1.25M" */
	public static String getCacheSizeString() {
		long size = getSize(new File(Constant.HOMEDIR));
		if (size < 1024 * 1024) {
			// Below 1 MiB the size is shown in K, otherwise in M: 512000 bytes gives "500.00K" and
			// 1310720 gives "1.25M".
			return String.format("%.2fK", size / 1024f);
		}
		return String.format("%.2fM", size / (1024f * 1024f));
	}

	private static long getSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for a plain file, so a file counts its length and a missing path
			// counts 0.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getSize(f);
		}
		return size;
	}
}
