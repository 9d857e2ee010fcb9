/*
 * Builds its own content in code: a vertical LinearLayout holding a ProgressBar above the loading
 * text, centered in the frame. It reads no layout attributes, so all of its look is set here.
 */
package com.solvirix.tds.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中视图：进度圈加"加载中..."文字
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		// Delegates with null attributes; there is no style-attribute constructor.
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		content.addView(text);
		// WRAP_CONTENT with Gravity.CENTER keeps the spinner and text centered whatever size the
		// frame gets.
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

}
