/*
 * Base screen class that adds each activity to the shared application's stack when it is created
 * and removes it when it is destroyed. It also drives a shared loading indicator and error panel,
 * found by fixed view ids. A subclass sets its layout, calls initLoadingView or
 * initLoadingAndErrorView, and then reports request results through onRequestError and
 * onRequestSuccess.
 */
package com.solvirix.tds.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.view.loading.LoadingView;

public class BaseActivity extends FragmentActivity {

	protected BaseApplication mApp;
	protected LoadingView loadingView;
	protected View loadingErrorLayout;
	protected ImageView loadingErrorImg;
	protected TextView loadingErrorTv;

	/**
	 * Records whether the error views have been looked up, so onRequestError can look them up the
	 * first time it runs.
	 */
	private boolean isInitErrorView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = BaseApplication.getApplication();
		mApp.addActivity(this);
	}

	private void init() {
	}

	public void onRequestError(String backType, String text,
							   int defaultErrorImgRes) {
		// The lazy lookup lets a subclass skip initErrorView, but findViewById needs the content
		// view to be set already.
		if (!isInitErrorView) {
			initErrorView();
		}
		// loadingView stays null unless initLoadingView ran.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// Only the "fail" back type shows the caller's image and text. "error", "success", null or
		// any other value shows the no-network image and message.
		if (Constants.BackType.FAIL.equals(backType)) {
			loadingErrorImg.setImageResource(defaultErrorImgRes);
			loadingErrorTv.setText(text);
			loadingErrorLayout.setVisibility(View.VISIBLE);
		} else {
			loadingErrorImg.setImageResource(R.drawable.no_network);
			loadingErrorTv
					.setText(getResources().getString(R.string.no_network));
			loadingErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs loadingErrorLayout to be set already by initErrorView or by an earlier onRequestError.
	 */
	public void onRequestSuccess() {
		loadingErrorLayout.setVisibility(View.GONE);
	}

	public void initLoadingAndErrorView() {
		initLoadingView();
		initErrorView();
	}

	public void initLoadingView() {
		loadingView = (LoadingView) findViewById(R.id.loading_view);
	}

	public void setLoadingVisibility(int visibility) {
		if (loadingView != null) {
			loadingView.setVisibility(visibility);
		}
	}

	public void initErrorView() {
		isInitErrorView = true;
		loadingErrorImg = (ImageView) findViewById(R.id.load_error_img);
		loadingErrorTv = (TextView) findViewById(R.id.load_error_text);
		loadingErrorLayout = findViewById(R.id.load_error_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.removeActivity(this);
	}
}
