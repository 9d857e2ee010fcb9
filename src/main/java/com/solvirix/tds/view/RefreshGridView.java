/*
 * Wraps a GridView child in a pull-to-refresh layout and adds load-more on scroll. On the first
 * layout it finds the first GridView child and becomes its scroll listener. Each scroll callback
 * asks the registered Inter.GridViewRefreshListener to load when three things hold: the last item
 * is visible, no load is running, and the last result was not an error. Callers report request
 * results through onError and onSuccess. These turn pulling back on, end the spinner or change the
 * load state, and pass the state and display type back to the same listener. Scroll events are
 * also forwarded to an optional OnGridViewScrollListener, and horizontal drags are left to
 * children.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;

public class RefreshGridView extends SwipeRefreshLayout implements
		AbsListView.OnScrollListener {
	private GridView mGridView;

	public static final int SHOW_LOAD = 0x1;
	public static final int SHOW_SUCCESS = 0x2;
	public static final int SHOW_ERROR = 0x3;

	private Inter.GridViewRefreshListener refreshGridViewListener;

	/**
	 * When false, setEnabled always passes false, so pull-to-refresh stays off whatever callers or
	 * onError and onSuccess ask for.
	 */
	private boolean isRefresh = true;

	private boolean isLoading = false;

	private boolean showLoadError = true;
	private boolean showLoadSuccess = true;

	/**
	 * Last type passed to back. SHOW_ERROR blocks automatic loads in canLoad until back is called
	 * with another type.
	 */
	private int showType = SHOW_LOAD;

	/**
	 * 获取到显示的类型
	 * 
	 * @return
	 */
	public int getShowType() {
		return this.showType;
	}

	/**
	 * 设置此SwipeRefreshLayout是否能刷新
	 */
	public void setEnabled(boolean enabled) {
		if (isRefresh) {
			super.setEnabled(enabled);
		} else {
			super.setEnabled(false);
		}
	}

	/**
	 * 设置此SwipeRefreshLayout是否能刷新
	 * 
	 * @param isRefresh
	 */
	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
		setEnabled(isRefresh);
	}

	public RefreshGridView(Context context) {
		// The two-argument constructor already calls init, so this path runs init a second time.
		this(context, null);
		init(context);
	}

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setColorSchemeResources(android.R.color.holo_orange_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Pulling starts disabled. onError and onSuccess turn it on once a request returns, unless
		// setIsRefresh(false) was called.
		setEnabled(false);
	}

	private boolean isNoTouch = false;
	private int noTouchHeight = 0;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The lookup repeats on each layout until a GridView child is found, then the stored
		// reference is kept.
		if (mGridView == null) {
			getGridView();
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setGridViewRefreshListener(
			Inter.GridViewRefreshListener listener) {
		this.refreshGridViewListener = listener;
	}

	private void getGridView() {
		int childs = getChildCount();
		if (childs > 0) {
			for (int i = 0; i < childs; i++) {
				View childView = getChildAt(i);
				// Only the first GridView child is used. If there is none, isBottom returns false
				// and no load is ever started.
				if (childView instanceof GridView) {
					mGridView = (GridView) childView;
					mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
					// This view becomes the grid's scroll listener. Setting another listener on
					// the grid would replace it and stop load-more, so callers observe scrolling
					// through setOnGridViewScrollListener.
					mGridView.setOnScrollListener(this);
					Log.d(VIEW_LOG_TAG, "### 找到gridview");
					break;
				}
			}
		}
	}

	/**
	 * 是否可以加载更多
	 * 
	 * @return
	 */
	private boolean canLoad() {
		// Example: with 20 items, position 19 last visible, not loading and type SHOW_SUCCESS,
		// this returns true. With type SHOW_ERROR it returns false.
		return isBottom() && !isLoading && showType != SHOW_ERROR;
	}

	/**
	 * 判断是否到了最底部
	 */
	private boolean isBottom() {
		boolean isBottom = false;
		if (mGridView != null && mGridView.getAdapter() != null) {
			Logger.d(
					"isBottom",
					mGridView.getLastVisiblePosition() + "|"
							+ mGridView.getAdapter().getCount() + "isLoading:"
							+ (!isLoading) + "|" + showType);
			// With an empty adapter both sides are -1, so an empty grid counts as being at the
			// bottom.
			isBottom = mGridView.getLastVisiblePosition() == mGridView
					.getAdapter().getCount() - 1;
		}

		return isBottom;
	}

	/**
	 * 执行加载数据操作
	 */
	private void loadData() {
		// Only notifies the listener. isLoading stays false until the caller calls
		// setLoading(true), so each scroll event at the bottom can fire another call before then.
		if (this.refreshGridViewListener != null) {
			refreshGridViewListener.onRefreshGridViewLoad();
		}
	}

	/**
	 * 设置正在加载状态
	 * 
	 * @param loading
	 *            加载状态 true：正在加载 false：加载完毕
	 */
	public void setLoading(boolean loading) {

		this.isLoading = loading;
		// The listener receives every loading change, and this class draws no footer of its own.
		if (refreshGridViewListener != null) {
			refreshGridViewListener.setRefreshGridViewLoading(loading);
		}
	}

	/**
	 * 加载失败
	 */
	public void setError() {
		if (showLoadError) {
			// The type is set before loading ends, so SHOW_ERROR is already in place when
			// isLoading turns false and canLoad stays false.
			back(RefreshGridView.SHOW_ERROR);
			setLoading(false);
		} else {
			setLoading(false);
		}
	}

	public void setSuccess() {
		if (showLoadSuccess) {
			// Here loading ends before the type changes. SHOW_SUCCESS does not block later loads.
			setLoading(false);
			back(RefreshGridView.SHOW_SUCCESS);
		} else {
			setLoading(false);
		}
	}

	public void back(int type) {
		// canLoad checks this stored type, so calling back with SHOW_LOAD or SHOW_SUCCESS after an
		// error allows load-more again.
		this.showType = type;
		if (refreshGridViewListener != null) {
			refreshGridViewListener.onRefreshGridViewBack(type);
		}
	}

	private float startY, startX;
	private boolean mIsVpDragger;
	private OnGridViewScrollListener onGridViewScrollListener;

	/**
	 * 滚动监听实现
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (onGridViewScrollListener != null) {
			onGridViewScrollListener.onGridViewScrollStateChanged(view,
					scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Runs on every scroll callback, before the optional listener is called.
		if (canLoad()) {
			Logger.d("canLoad", "true");
			loadData();
		}
		if (onGridViewScrollListener != null) {
			onGridViewScrollListener.onGridViewScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

	}

	/**
	 * 请求返回报错（requestType 2：加载更多，3：下拉刷新）
	 * 
	 * @param requestType
	 */
	public void onError(int requestType) {
		// Any response, even an error, turns pulling back on unless setIsRefresh(false) was
		// called.
		setEnabled(true);
		// Type 2 is load more and 3 is pull-to-refresh. Any other type only turns pulling back on.
		if (requestType == 2) {
			setError();
		} else if (requestType == 3) {
			setRefreshing(false);
		}
	}

	/**
	 * 请求返回正确
	 * 
	 * @param requestType
	 * @param pageIndex
	 * @param pageSize
	 */
	public boolean onSuccess(int requestType, int pageIndex, int pageSize) {
		setEnabled(true);
		boolean flag = false;
		if (requestType == 2) {
			// A pageIndex equal to pageSize is treated as the last page. Example: onSuccess(2, 5,
			// 5) calls setSuccess and returns false, while onSuccess(3, 1, 5) stops the spinner
			// and returns true.
			if (pageIndex == pageSize) {
				setSuccess();
			} else {
				setLoading(false);
			}
		} else if (requestType == 3) {
			setRefreshing(false);
			flag = true;
		} else {
			flag = true;
		}
		// True for every request type except 2.
		return flag;
	}

	public void onSuccess(int requestType) {
		setEnabled(true);
		if (requestType == 3) {
			setRefreshing(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		Logger.d("height", "Y:" + ev.getY());

		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_MOVE: {

			// Once a gesture is judged horizontal, every later move in it goes to the children, so
			// the refresh cannot start in the middle of a sideways swipe.
			if (mIsVpDragger) {
				return false;
			}

			float endY = ev.getY();
			float endX = ev.getX();
			float distanceX = Math.abs(endX - startX);
			float distanceY = Math.abs(endY - startY);
			// Compares total movement since the down point. Example: down at (100,100) and a move
			// to (130,110) gives 30 > 10, so the gesture is left to the children. Ties count as
			// vertical.
			if (distanceX > distanceY) {
				Logger.d("TouchEvent", "distanceX:" + distanceX + "|distanceY"
						+ distanceY);
				mIsVpDragger = true;
				return false;
			}
		}
			break;

		case MotionEvent.ACTION_DOWN: {
			// Each gesture records its start point and clears the horizontal mark. Up and cancel
			// clear the mark as well.
			startY = ev.getY();
			startX = ev.getX();
			mIsVpDragger = false;
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			mIsVpDragger = false;
		}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	public void setNoTouch(boolean isNoTouch, int noTouchHeight) {
		// Values of 100 or less are ignored, and both fields keep their previous values.
		if (noTouchHeight > 100) {
			this.isNoTouch = isNoTouch;
			this.noTouchHeight = noTouchHeight;
		}
	}

	/**
	 * Lets callers see the grid's scroll events, which this class otherwise takes for itself.
	 */
	public interface OnGridViewScrollListener {
		void onGridViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		void onGridViewScrollStateChanged(AbsListView view, int scrollState);
	}

	public void setOnGridViewScrollListener(
			OnGridViewScrollListener onGridViewScrollListener) {
		this.onGridViewScrollListener = onGridViewScrollListener;
	}

}
