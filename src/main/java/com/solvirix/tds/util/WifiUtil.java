/*
 * Watches connectivity broadcasts through one application-wide receiver and tells a single
 * listener when the active network becomes connected WiFi or mobile. registerReceiver and
 * unregisterReceiver pair up through a flag, so repeated calls are harmless. Lost connections and
 * other network types produce no callback.
 */
package com.solvirix.tds.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：连上WiFi时回调getWifiState，连上移动网络时回调get3GState
 */
public class WifiUtil {

    /**
     * One instance per process; the context of the first getInstance call is the one kept.
     */
    private static WifiUtil wifiUtil;
    /**
     * The application context outlives any Activity, so the registration is not tied to a screen.
     */
    private final Context context;
    /**
     * Only one listener; setting a new one replaces the old, and null silences callbacks.
     */
    private OnNetworkState onNetworkState;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * flag guards both directions.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The sticky broadcast sent on registration is the current state, not a change.
            if (isInitialStickyBroadcast() || onNetworkState == null) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active, for example in airplane mode.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return;
            }
            // Ethernet, Bluetooth and other types fall through with no callback.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                onNetworkState.getWifiState();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                onNetworkState.get3GState();
            }
        }
    };

    private WifiUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized WifiUtil getInstance(Context context) {
        if (wifiUtil == null) {
            wifiUtil = new WifiUtil(context);
        }
        return wifiUtil;
    }

    public void registerReceiver() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void setOnNetworkState(OnNetworkState onNetworkState) {
        this.onNetworkState = onNetworkState;
    }

    public interface OnNetworkState {
        void get3GState();

        void getWifiState();
    }
}
