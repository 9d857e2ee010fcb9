/*
 * Shows a grid of goods fetched page by page from a search URL with an empty keyword, and opens a
 * web page for a tapped item. getGoodsData serves three request types: 1 for the first load from
 * onCreateView, 2 for load-more from onRefreshGridViewLoad, and 3 for pull-to-refresh from
 * onRefresh, which reloads every shown page as one larger page. pageNo and pageCount are shared
 * between these paths and the async callbacks. The RefreshGridView is told of each outcome through
 * its onSuccess and onError. A back-to-top button appears once the grid scrolls past its first
 * rows.
 */
package com.solvirix.tds.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.WebMallsActivity;
import com.solvirix.tds.adapter.ProgramSameAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshGridView;
import com.solvirix.tds.view.loading.LoadingView;

import java.util.List;

/***
 * 商城主页碎片
 */
public class MallsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, Inter.GridViewRefreshListener,RefreshGridView.OnGridViewScrollListener,View.OnClickListener {

	private GridView mallsGv; // 表格控件
	private LinearLayout footView; // 加载视图
	private RefreshGridView refreshLayout; // 刷新控件
	private List<GoodsInfo.GoodsDetailInfo> mallsList; // 商品信息列表
	private ProgramSameAdapter mallsMainAdapter; // 商城适配器
	/**
	 * Number of pages now shown in the grid; load-more advances it and refresh multiplies the page
	 * size by it.
	 */
	private int pageNo = 1; // 当前页数
	private int pageSize = 20; // 当前页面大小
	/**
	 * Total pages reported by the server; it stays 0 until a first-load or load-more response
	 * arrives, so load-more requests nothing before then.
	 */
	private int pageCount = 0; // 当前页总数
	private LoadingView loadingView; // 加载视图
	/**
	 * Filled lazily by getChannelId and reused by later calls once it is non-empty.
	 */
	private String channelId;
	private ImageView toTopBt;//回到顶部按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mallsView = inflater.inflate(R.layout.malls_fragment_main,
				container, false);
		findView(mallsView);
		// The first load uses type 1 and asks page 1 with 20 items.
		getGoodsData(1, pageNo, pageSize);
		return mallsView;
	}

	/***
	 * 绑定页面控件
	 */
	private void findView(View view) {
		footView = (LinearLayout) view
				.findViewById(R.id.malls_fragment_main_gv_footer_load);
		mallsGv = (GridView) view.findViewById(R.id.malls_fragment_main_gv);
		loadingView = (LoadingView) view.findViewById(R.id.loading_view);
		refreshLayout = (RefreshGridView) view
				.findViewById(R.id.malls_fragment_main_refresh_layout);
		toTopBt = (ImageView) view.findViewById(R.id.malls_fragment_main_to_top);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnGridViewScrollListener(this);
		refreshLayout.setGridViewRefreshListener(this);		
		mallsMainAdapter = new ProgramSameAdapter(getActivity(), null);
		mallsGv.setAdapter(mallsMainAdapter);
		mallsGv.setOnItemClickListener(this);
		toTopBt.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 获取数据
	 * @param requestType  请求的动作（1 首次加载，2 加载更多，3 下拉刷新）
	 * @param mPageNo  传入的页码
	 * @param mPageSize 传入的数据大小
	 */
	public void getGoodsData(final int requestType, final int mPageNo,
			int mPageSize) {
		// Only the first load shows the loading view, but every callback hides it again whatever
		// the type.
		if (requestType == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		String url = URLGenerator.getInstance().getSearchGoodsURL("", mPageNo,
				mPageSize);
		final AsyncGetTask<GoodsInfo> asyncGetTask = new AsyncGetTask<>(
				new Inter.OnBack<GoodsInfo>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(GoodsInfo item) {
						loadingView.setVisibility(View.GONE);
						if(item != null){
							// The page count comes from a 20-a-page response, not a refresh's. pageNo
							// stays the number of pages shown: a refresh answers page 1 of them all.
							if(requestType != 3) pageCount = item.getTotalPage();
							// Load-more appends the new page; first load and refresh replace the
							// whole list, so a refresh of 3 pages swaps in all 60 items at once.
							if(requestType == 2){
								mallsMainAdapter.addDatas(item.getList());
							}else{
								mallsMainAdapter.setDatas(item.getList());
							}
							// When refreshLayout.onSuccess returns true, the list is set again to
							// this response alone, even for a load-more that has just appended it.
							if(refreshLayout.onSuccess(requestType, mPageNo, pageCount)){
								mallsMainAdapter.setDatas(item.getList());
							}
						}else{
							// A null response takes the error path, so a load-more still gives
							// back its page.
							onError("", null);
						}
					}

					@Override
					public void onError(String type, Exception e) {
						loadingView.setVisibility(View.GONE);
						// A failed load-more takes back its page, so pageNo stays the pages shown.
						if(requestType == 2) pageNo--;
						refreshLayout.onError(requestType);						
					}
				}, url, 1,
				GoodsInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);	
	}

	/**
	 * Keeps the first comma-separated part of the stored value and falls back to "zhejiang" when
	 * the value is empty or has no comma: "a,b" gives "a", while "a" alone splits into one part
	 * and gives the fallback.
	 */
	private String getChannelId() {
		if (StringUtils.isEmpty(channelId)) {
			String channel = (String) SharedPreferencesUtils.get(
					getActivity(), "DEFATEL_CHANNEL_KEY", "");
			if (StringUtils.isEmpty(channel)) {
				channelId = "zhejiang";
			} else {
				String[] strs = channel.split(",");
				if (strs != null && strs.length > 1) {
					channelId = strs[0];
				} else {
					channelId = "zhejiang";
				}
			}
		}
		return channelId;
	}
	
	/***
	 * 开启WebView商城页面
	 * @param adId
	 * @param adName
	 */
	private void startWebView(String adId,String adName) {
		try{
			String url = URLGenerator.getInstance().getStartWebMallsURL(adId,adName);
			// An empty URL opens nothing; otherwise WebMallsActivity gets it under the "MallsURL"
			// extra.
			if (!StringUtils.isEmpty(url)) {
				Intent intent = new Intent(getActivity(),
						WebMallsActivity.class);
				intent.putExtra("MallsURL", url);
				getActivity().startActivity(intent);
			}
		}catch(Exception e){
		}
	}

	/**
	 * 单击商品
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		GoodsInfo.GoodsDetailInfo info = (com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo) adapterView.getAdapter().getItem(position);
		if(info != null){
			startWebView(info.getAdId(), info.getAdName());
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.malls_fragment_main_to_top:
				// Focus is taken first, then the selection jumps to item 0 to return to the top.
				mallsGv.requestFocus();
				mallsGv.setSelection(0);
				break;
		}
	}

	@Override
	public void onGridViewScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onGridViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The button shows once the first visible index passes 16, for example at 17, and hides
		// again at 16 or less.
		if(firstVisibleItem > 16){
			if(toTopBt.getVisibility() == View.GONE){
				toTopBt.setVisibility(View.VISIBLE);
			}
		}else{
			toTopBt.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh() {
		// A refresh asks page 1 with a page size covering every shown page, so pageNo 3 gives 60
		// items. pageNo is capped at 30 first, so pageNo 40 becomes 30 and asks for 600 items.
		if (pageNo > 30) {
			pageNo = 30;
			getGoodsData(3, 1, pageNo * pageSize);
		} else {
			getGoodsData(3, 1, pageNo * pageSize);
		}
	}

	@Override
	public void setRefreshGridViewLoading(boolean isLoading) {
		if(isLoading){
			footView.setVisibility(View.VISIBLE);
		}else{
			footView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefreshGridViewLoad() {
		// Nothing is requested once all pages are shown; because pageCount is 0 before a first
		// response, this also blocks load-more until then.
		if (pageNo < pageCount) {
			// pageNo is advanced before the request, and taken back if it fails.
			pageNo++;
			refreshLayout.setLoading(true);
			getGoodsData(2, pageNo, pageSize);
		}
	}

	@Override
	public void onRefreshGridViewBack(int type) {

	}

}
