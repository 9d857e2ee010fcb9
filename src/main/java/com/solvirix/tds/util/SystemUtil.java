/*
 * Returns a colon-separated MAC-style string. When the WiFi MAC is missing or hidden, it builds
 * one from the device's ANDROID_ID, or from a UUID based on the build fingerprint and package
 * name, so the format holds. Screen size comes from the resource display metrics in pixels.
 */
package com.solvirix.tds.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class SystemUtil {
    /**
     * The fixed address Android reports when apps may not read the real MAC; it is treated as
     * missing.
     */
    private static final String NO_MAC = "02:00:00:00:00:00";

    /**
     * WiFi的MAC地址（带冒号）。系统不给出真实地址时，用ANDROID_ID（再不行用设备指纹）组成同样格式的地址。
     */
    public static String getMac(Context context) {
        String mac = null;
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
        }
        if (!StringUtils.isEmpty(mac) && !NO_MAC.equals(mac)) {
            return mac;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            // A name-based UUID gives the same result for the same build and package on every
            // call.
            id = UUID.nameUUIDFromBytes((Build.FINGERPRINT + context.getPackageName()).getBytes()).toString();
        }
        // Keeps only hex digits and pads with twelve zeros, so at least twelve exist: "ab12"
        // becomes "ab12000000000000".
        id = (id.replaceAll("[^0-9a-fA-F]", "") + "000000000000").toLowerCase();
        StringBuilder sb = new StringBuilder();
        // Takes the first twelve digits in pairs: the example above gives "ab:12:00:00:00:00".
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(id, i, i + 2);
        }
        return sb.toString();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
