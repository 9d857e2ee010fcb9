/*
 * Fragment counterpart of the activity base class. A subclass passes its inflated root view to
 * initLoadingView, initErrorView or initLoadingAndErrorView, then reports request results through
 * onRequestError and onRequestSuccess to show or hide the error panel.
 */
package com.solvirix.tds.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.view.loading.LoadingView;

public class BaseFragment extends Fragment {
	protected LoadingView loadingView;
	protected View loadingErrorLayout;
	protected ImageView loadingErrorImg;
	protected TextView loadingErrorTv;

	private boolean isInitErrorView = false;

	public void onRequestError(String status, String text, int defaultErrorImg) {

		// Unlike the activity version, this shows nothing until initErrorView has run, and it
		// leaves the loading view as it is. A "fail" status shows the caller's image and text; any
		// other status shows the no-network message.
		if (isInitErrorView) {
			if (Constants.BackType.FAIL.equals(status)) {
				loadingErrorImg.setImageResource(defaultErrorImg);
				loadingErrorTv.setText(text);
				loadingErrorLayout.setVisibility(View.VISIBLE);
			} else {
				loadingErrorImg.setImageResource(R.drawable.no_network);
				loadingErrorTv.setText(getResources().getString(
						R.string.no_network));
				loadingErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onRequestSuccess() {

		loadingErrorLayout.setVisibility(View.GONE);
	}

	public void initLoadingAndErrorView(View view) {
		initLoadingView(view);
		initErrorView(view);
	}

	public void initLoadingView(View view) {
		loadingView = (LoadingView) view.findViewById(R.id.loading_view);
	}

	public void initErrorView(View view) {
		isInitErrorView = true;

		loadingErrorImg = (ImageView) view.findViewById(R.id.load_error_img);
		loadingErrorTv = (TextView) view.findViewById(R.id.load_error_text);
		loadingErrorLayout = view.findViewById(R.id.load_error_layout);
	}
}
