/*
 * Hosts web content that can call back into the app through a JavaScript object that each
 * constructor registers as "touchJs". Page script calls preventParentTouchEvent to set a shared
 * flag. onTouchEvent then stops ancestors from intercepting move events until the gesture ends,
 * and clears the flag on up or cancel. The same object lets the page read and set a one-time tips
 * flag kept in shared preferences, and open the video details screen for a given id and type.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solvirix.tds.activity.VideoDetailsActivity;
import com.solvirix.tds.util.SharedPreferencesUtils;

public class ActivitiesWebView extends WebView {

	/**
	 * Set from page script through the bridge and read and reset in onTouchEvent, so it lasts for
	 * one gesture only.
	 */
	public boolean mPreventParentTouch = false;

	private static final String CAMPAIGN_OPERATION_TIPS_KEY = "campaign_operation_tips";

	public ActivitiesWebView(Context context) {
		super(context);
		addJavascriptInterface(new JsInterActivitiesView(), "touchJs");
	}

	public ActivitiesWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addJavascriptInterface(new JsInterActivitiesView(), "touchJs");
	}

	public ActivitiesWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addJavascriptInterface(new JsInterActivitiesView(), "touchJs");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = super.onTouchEvent(event);
		// The WebView has already handled the event at this point, so page scrolling happens
		// whether or not the flag is set.
		if (mPreventParentTouch) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The gesture is over: interception goes back to ancestors and the flag is
				// cleared, so the next gesture starts with normal parent handling.
				requestDisallowInterceptTouchEvent(false);
				mPreventParentTouch = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Each move repeats the request, and reporting the move as consumed keeps the
				// event stream coming to this view.
				requestDisallowInterceptTouchEvent(true);
				ret = true;
				break;

			}
		}

		return ret;
	}

	public class JsInterActivitiesView {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void preventParentTouchEvent() {
			mPreventParentTouch = true;

		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public String isShowTips() {
			// Returns strings to the page: "1" means show the tips, because the stored value is
			// still the default "0" and clickTips has never run.
			String isShow = "0";
			if (SharedPreferencesUtils.get(getContext(),
					CAMPAIGN_OPERATION_TIPS_KEY, "0").equals("0")) {
				isShow = "1";
			}
			return isShow;
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickTips() {
			// After this write isShowTips returns "0" from then on, so the tips show only until
			// the page reports one click.
			SharedPreferencesUtils.put(getContext(),
					CAMPAIGN_OPERATION_TIPS_KEY, "1");
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void startVideoDetail(String videoId, String videoType) {
			// Both values come from page script and are passed on unchanged as the extras
			// "videoId" and "videoType".
			Intent intent = new Intent(getContext(),
					VideoDetailsActivity.class);
			intent.putExtra("videoId", videoId);
			intent.putExtra("videoType", videoType);
			getContext().startActivity(intent);
		}
	}
}
