/*
 * Chooses a base directory path for saved files, trying storage locations in order of preference.
 */
package com.solvirix.tds.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** 下载目录：有SD卡时用SD卡根目录，否则用应用的外部或内部文件目录 */
    public static String getFilePath(Context context) {
        String root = SDCardUtil.getRootPath();
        if (!StringUtils.isEmpty(root)) {
            return root;
        }
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is the last fallback.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
