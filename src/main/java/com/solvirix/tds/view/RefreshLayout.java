/*
 * Wraps a ListView child in a pull-to-refresh layout and adds a footer that shows loading, error
 * or end-of-data states. On the first layout it finds the first ListView child and becomes its
 * scroll listener. It calls OnLoadListener.onLoad when the last row is visible, nothing is loading
 * and the footer state is not error. Callers call setLoading(true) to attach the loading footer.
 * They report results through onError or onSuccess, which stop the spinner or switch the footer to
 * its error or success hint. The footer state kept in showType also decides whether further loads
 * may start, and scroll events are forwarded to an optional listener.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.util.Logger;

/**
 * 支持下拉刷新，并在ListView滚动到底部时加载更多的布局
 */

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView mListView;
    
    private OnLoadListener mOnLoadListener;

    /**
     * Inflated once in init and reused for every state. Only which of its children is visible
     * changes.
     */
    private View mListViewFooter;

    private View mLoadLayout;
    private TextView mErrorHintTv;
    private TextView mSuccessHintTv;

    private boolean isLoading = false;
    
    private boolean showLoadError = true;
    private boolean showLoadSuccess = true;
    
    public static final int SHOW_LOAD = 0x1;
    public static final int SHOW_SUCCESS = 0x2;
    public static final int SHOW_ERROR = 0x3;
    /**
     * Footer state set by show. SHOW_ERROR blocks loads in canLoad until show is called with
     * another type.
     */
    private int showType = SHOW_LOAD;
    /**
     * 获取到显示的类型
     * @return
     */
    public int getShowType(){
    	return this.showType;
    }
    
    public RefreshLayout(Context context) {
        // The two-argument constructor already calls init, so this path inflates the footer a
        // second time.
        this(context, null);
        init(context);
    }
    
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        // Inflated without a parent, so the footer gets its layout params only when the list adds
        // it.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.load_footer_view, null,false);
        mLoadLayout = mListViewFooter.findViewById(R.id.load_footer_load);
        mErrorHintTv = (TextView) mListViewFooter.findViewById(R.id.load_footer_error_hint);
        mSuccessHintTv = (TextView) mListViewFooter.findViewById(R.id.load_footer_success_hint);
        setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pulling starts disabled, and onError and onSuccess turn it on once a request returns.
        setEnabled(false);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // The lookup repeats on each layout until a ListView child is found. Until then mListView
        // is null.
        if(mListView == null)
        	getListView();
    }
    
    private void getListView() {
        int childs = getChildCount();
        for (int i = 0; i < childs; i++) {
            // SwipeRefreshLayout adds its spinner as child 0, so the first ListView child is used.
            View childView = getChildAt(i);
            if (childView instanceof ListView) {
                mListView = (ListView) childView;
                mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                mListView.setOnScrollListener(this);
                Log.d(VIEW_LOG_TAG, "### 找到listview");
                break;
            }
        }
    }
    
    /**
     * 是否可以加载更多
     * @return
     */
    private boolean canLoad(){
    	return isBottom() && !isLoading && showType != SHOW_ERROR;
    }
    
    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        // When the footer is attached, getAdapter returns the wrapping adapter, whose count
        // includes the footer. With 20 rows plus the footer, position 20 must be visible. An empty
        // list gives -1 on both sides and counts as at the bottom.
        return mListView != null && mListView.getAdapter() != null
                && mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount()-1);
    }
    
    /**
     * 执行加载数据操作
     */
    private void loadData()
    {
    	// Only notifies the listener. The caller must call setLoading(true), or each scroll event
    	// at the bottom fires onLoad again.
    	if (this.mOnLoadListener!=null)
        {
            mOnLoadListener.onLoad();
        }
    }
    
    /**
     * 设置正在加载状态
     * @param loading 加载状态 true：正在加载 false：加载完毕
     */
    public void setLoading(boolean loading) {
        
        this.isLoading = loading;
        // Requires the ListView to have been found in onLayout, because mListView is dereferenced
        // here without a check.
        if (loading)
        {
            show(SHOW_LOAD);
            // A success or error footer may still be shown; the same view is added only once.
            if (mListView.getFooterViewsCount() == 0)
                mListView.addFooterView(mListViewFooter);
        }
        else
        {
            // Ending a load removes the footer, unless setError or setSuccess adds it back right
            // after.
            if(this.mListView.getFooterViewsCount() > 0)
        	{
            	mListView.removeFooterView(mListViewFooter);
        	}
        }
    }
    
    /**
     * 加载失败
     */
    public void setError() {
        if(showLoadError)
        {
        	show(RefreshLayout.SHOW_ERROR);
        	setLoading(false);
        	// setLoading(false) has just removed the footer, and it is added back showing the
        	// error hint, so the error stays at the end of the list.
        	mListView.addFooterView(mListViewFooter);
        }
        else
        {
        	setLoading(false);
        }
        
    }
    public void setSuccess()
    {
    	if(showLoadSuccess)
        {
    		// Loading ends before the hint is chosen, and the footer is then added back showing
    		// the success hint.
    		setLoading(false);
        	show(RefreshLayout.SHOW_SUCCESS);
        	mListView.addFooterView(mListViewFooter);
        }
        else
        {
        	setLoading(false);
        }
    }
    
    /**
     * Changes only which footer child is visible and stores the type. Callers add or remove the
     * footer. An unknown type is stored but leaves visibility as it was.
     */
    public void show(int type) {
    	this.showType = type;
        switch (type) {
        case SHOW_LOAD:
            mLoadLayout.setVisibility(View.VISIBLE);
            mErrorHintTv.setVisibility(View.GONE);
            mSuccessHintTv.setVisibility(View.GONE);
            break;
        case SHOW_SUCCESS:
            mLoadLayout.setVisibility(View.GONE);
            mErrorHintTv.setVisibility(View.GONE); 
            mSuccessHintTv.setVisibility(View.VISIBLE); 
            break;
        case SHOW_ERROR:
            mLoadLayout.setVisibility(View.GONE);
            mErrorHintTv.setVisibility(View.VISIBLE); 
            mSuccessHintTv.setVisibility(View.GONE);  
            break;
        default:
            break;
        }
    }  
    
    /**
     * 设置监听器
     * @param loadListener
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }
    
    private float startY,startX;
    private boolean mIsVpDragger;
    
    /**
     * 滚动监听实现
     */
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    	if(onListViewScrollListener!=null)
    	{
    		onListViewScrollListener.onScrollStateChanged(view, scrollState);
    	}
    }
    
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
        
        // Runs on every scroll callback, before the optional listener is called.
        if (canLoad())
        {
            loadData();
        }
        if(onListViewScrollListener!=null)
    	{
        	onListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    	}
        
    }
	
    public interface OnListViewScrollListener {
    	void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount);
    	void onScrollStateChanged(AbsListView view, int scrollState);
    }
    
    /**
     * 加载监听器
     */
    public interface OnLoadListener {
        void onLoad();
    }
	/**
	 * 请求返回报错（requestType 2：加载更多，3：下拉刷新）
	 * @param requestType
	 */
    public void onError(int requestType) {
		// Any response, even an error, turns pulling back on.
		setEnabled(true);
		// Type 2 is load more and 3 is pull-to-refresh. Any other type only turns pulling back on.
		if(requestType == 2){
			setError();
		}else if(requestType == 3){
			setRefreshing(false);
		}
	}

	/**
	 * 请求返回正确
	 * @param requestType
	 * @param pageIndex
	 * @param pageSize
	 */
	public boolean onSuccess(int requestType,int pageIndex,int pageSize) {
		setEnabled(true);
		boolean flag = false;
		if(requestType == 2){
			// A pageIndex equal to pageSize is treated as the last page. Example: onSuccess(2, 5,
			// 5) shows the success footer and returns false, and onSuccess(2, 3, 5) only removes
			// the loading footer.
			if(pageIndex == pageSize){
				setSuccess();
			}else{
				setLoading(false);
			}
		}else if(requestType == 3){
			setRefreshing(false);
			flag = true;
		}else{
			flag = true;
		}
		// True for every request type except 2.
		return flag;
	}
	
	public void onSuccess(int requestType) {
		setEnabled(true);
		if(requestType == 3){
			setRefreshing(false);
		}
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		Logger.d("height","Y:"+ev.getY());

		int action = ev.getAction();

		switch (action) {
			case MotionEvent.ACTION_MOVE: {

				// Once a gesture is judged horizontal, the rest of it goes to the children, so the
				// refresh cannot start during a sideways swipe.
				if (mIsVpDragger) {
					return false;
				}

				float endY = ev.getY();
				float endX = ev.getX();
				float distanceX = Math.abs(endX - startX);
				float distanceY = Math.abs(endY - startY);
				// Compares total movement since the down point. Example: down at (50,50) and a
				// move to (90,60) gives 40 > 10, so the gesture is left to the children. Ties
				// count as vertical.
				if (distanceX > distanceY) {
					Logger.d("TouchEvent", "distanceX:" + distanceX + "|distanceY" + distanceY);
					mIsVpDragger = true;
					return false;
				}
			}
			break;

			case MotionEvent.ACTION_DOWN: {
				// Each gesture records its start point and clears the horizontal mark. Up and
				// cancel clear the mark as well.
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

	private boolean isNoTouch = false;
	private int noTouchHeight = 0;

	public void setNoTouch(boolean isNoTouch,int noTouchHeight)
	{
		// Values of 100 or less are ignored, and both fields keep their previous values.
		if(noTouchHeight>100)
		{
			this.isNoTouch = isNoTouch;
            this.noTouchHeight = noTouchHeight;
		}
	}
	
	
	/**
	 * Receives the scroll events that this class takes from the list as its listener.
	 */
	private OnListViewScrollListener onListViewScrollListener;
	
	public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener)
	{
		this.onListViewScrollListener = onListViewScrollListener;
	}
}
