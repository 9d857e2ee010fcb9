/*
 * ListView whose measure pass ignores the parent's height limit, so the list takes the full height
 * of all its rows instead of scrolling inside a fixed height.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义Listview
 */
public class OtherListView extends ListView {

	public OtherListView(Context context) {
		super(context);
		initAnim(context);
	}

	public OtherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnim(context);
	}

	public OtherListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnim(context);
	}

	private void initAnim(Context context) {
	}

	/**
	 * 以最大高度测量，使列表展开显示全部Item
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size inside the bits a MeasureSpec can hold, because the
		// top two bits carry the mode. AT_MOST then sizes the list to its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
