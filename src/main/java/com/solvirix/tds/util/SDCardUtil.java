/*
 * Reports whether external storage is mounted and, only then, returns its root directory path;
 * otherwise the path is an empty string, which callers must check before building file paths.
 */
package com.solvirix.tds.util;

import android.os.Environment;

import java.io.File;

/**
 * SDCard相关的工具类
 */
public class SDCardUtil {
	/**
	 * 获取是不是SD卡
	 */
	public static boolean checkSDCard() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 如果有内存，则返回内存的路径，如果没有内存卡，则返回""
	 * <p>
	 * 内存卡的根路径末尾不带斜线
	 */
	public static String getRootPath() {
		boolean isSDCard = checkSDCard();

		if (isSDCard) {
			File file = Environment.getExternalStorageDirectory();

			return file.getPath();
		} else {
			return "";
		}
	}
}
