package com.lorsarix.lorsarix.utils;

import java.io.File;

/**
 * 文件夹工具
 */
public class FileTool {

	/** 文件夹不存在时创建 */
	public static void isExist(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 删除文件夹中的所有文件 */
	public static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clear(file);
			}
			file.delete();
		}
	}
}
