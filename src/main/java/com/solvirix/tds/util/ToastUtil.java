/*
 * Shows toast messages through one shared Toast instance: each show method either reuses it by
 * replacing text and duration or creates it on first use, so a new message replaces the one on
 * screen instead of queuing behind it. The public isShow flag switches every show method off at
 * once. canToast drops the instance so the next call builds a fresh one, while cancel only hides
 * it and keeps it for reuse.
 */
package com.solvirix.tds.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	private ToastUtil() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	private static int cancelTime = 3000;
	/**
	 * Created when the class is first loaded, so it binds to the Looper of whichever thread
	 * triggers that load.
	 */
	private static Handler mHandler = new Handler();

	private static Runnable cancelRunnable = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};
	public static boolean isShow = true;
	private static Toast mToast;

	public static void showShort(Context context, CharSequence message) {
		// Without braces the else pairs with the inner if, so a false isShow skips both branches.
		if (isShow)
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				// Built from the application context so the static field never keeps the caller's
				// context alive.
				mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
				mToast.show();
			}
	}
	public static void canToast(){
		if(mToast!=null){
			mToast.cancel();
			mToast= null;
		}
	}

	public static void showShort(Context context, int message) {
		if (isShow)
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
				mToast.show();
			}
	}

	public static void showLong(Context context, CharSequence message) {
		if (isShow)
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.show();
			} else {
				mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
				mToast.show();
			}

	}

	public static void showLong(Context context, int message) {
		if (isShow)
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.show();
			} else {
				mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
				mToast.show();
			}

	}

	public static void show(Context context, CharSequence message, int duration) {
		if (isShow) {
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(duration);
				mToast.show();
			} else {
				mToast = Toast.makeText(context.getApplicationContext(), message, duration);
				mToast.show();
			}
			mToast.show();
		}
	}

	public static void show(Context context, int message, int duration) {
		if (isShow)
			if (mToast != null) {
				mToast.setText(message);
				mToast.setDuration(duration);
				mToast.show();
			} else {
				mToast = Toast.makeText(context.getApplicationContext(), message, duration);
				mToast.show();
			}
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}

	}
}
