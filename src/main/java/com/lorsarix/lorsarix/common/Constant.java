/*
 * Holds app-wide constants: a base folder on external storage, the subfolders built from it, a
 * "success" string, and one mutable static flag for a download in progress. Every path ends with
 * "/" so a file name can be appended directly.
 */
package com.lorsarix.lorsarix.common;

import android.os.Environment;

/**
 * 全局常量: 存储目录等
 */
public class Constant {

	/** 应用在存储卡上的目录 */
	public static final String SDCARD = Environment.getExternalStorageDirectory() + "/zshequ/";
	/**
	 * HOMEDIR is the same string as SDCARD, and every subfolder below is built from it.
	 */
	public static final String HOMEDIR = SDCARD;
	/** 图片缓存 */
	public static final String APPLICATIONS_CACHE_DIR = HOMEDIR + "cache/";
	/** 聊天图片、语音 */
	public static final String CHAT_PIC_CACHE_DIR = HOMEDIR + "chat/pic/";
	public static final String CHAT_VOICE_CACHE_DIR = HOMEDIR + "chat/voice/";
	/** 临时文件,每次启动时清空 */
	public static final String TEMP_CACHE_DIR = HOMEDIR + "temp/";
	/** 压缩后待上传的图片 */
	public static final String ZSQ_CACHE_DIR = HOMEDIR + "upload/";

	public static final String SUCCESS = "success";

	/** 是否正在下载新版本 */
	public static boolean isDownLoading = false;
}
