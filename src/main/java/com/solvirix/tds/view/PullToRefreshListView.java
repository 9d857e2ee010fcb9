/*
 * A plain ListView subclass with only the two base constructors; it adds no pull or refresh
 * behavior.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表视图（仅作字段类型使用）
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
