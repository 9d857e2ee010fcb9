/*
 * Reads strings from app resources and this app's own version name and code from the
 * PackageManager. Both version getters share one package lookup and return an empty string when it
 * fails.
 */
package com.solvirix.tds.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AttriExtractor {

    /**
     * Same lookup as getResString; both return the resource string for resId.
     */
    public static String getResData(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getClientVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Yields an empty string instead of null when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public static String getClientVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is an int, so it is turned into a string to match the empty-string fallback.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Looks up this app's own package with no extra flags; NameNotFoundException is mapped to null
     * for both version getters to handle.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
