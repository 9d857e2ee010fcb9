/*
 * Shows the user's collected goods in a paged list with pull-to-refresh, load-more and an
 * unfavorite action. Every fetch goes through getCollectionsData, whose requestType selects the
 * mode: 1 is the first load, 2 is load-more and 3 is refresh. The fields pageNo and pageCount are
 * shared across these modes: onLoad advances pageNo, and the callbacks roll it back or update
 * pageCount. Removing an item opens a confirm dialog, posts the delete, and on success refreshes
 * the list.
 */
package com.solvirix.tds.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.MyCollectionAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.async.AsyncPostTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.dialog.SolvirixDialog;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.entitys.ObvivexInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshLayout;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	private ListView myCollectionList;
	private RelativeLayout topBackRl;// 顶部返回
	private TextView topTitleTv;// 顶部标题
	private View topLine;// 顶部分割线
	private MyCollectionAdapter collectAdapter;
	private GoodsInfo.GoodsDetailInfo goodsDetailInfo;
	private SolvirixDialog solvirixDialog;
	private Context context;

	private RefreshLayout refreshLayout;
	/**
	 * Holds the highest page loaded so far; refresh leaves it unchanged.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Set from the server's total page count; onLoad stops requesting once pageNo reaches it.
	 */
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_main);
		context = this;
		findViews();
		setListener();
		getCollectionsData(1, pageNo, pageSize);
	}

	private void findViews() {
		topBackRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		topLine = findViewById(R.id.top_back_line);
		topTitleTv = (TextView) findViewById(R.id.top_back_title_tv);
		myCollectionList = (ListView) findViewById(R.id.my_collection_main_list);
		refreshLayout = (RefreshLayout) findViewById(R.id.my_collection_main_refresh_layout);
		initLoadingAndErrorView();
		initView();
		
	}

	private void initView() {
		topLine.setVisibility(View.VISIBLE);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		topTitleTv
				.setText(AttriExtractor.getResData(
						getApplicationContext(), R.string.my_collection));
		// The adapter starts empty and gets this activity as its click listener, so item clicks it
		// wires can reach onClick.
		collectAdapter = new MyCollectionAdapter(context, null, this);
		myCollectionList.setAdapter(collectAdapter);
		initDialog();
	}

	private void initDialog() {
		// The dialog gets this activity as its listener, and its OK button is handled in onClick.
		solvirixDialog = new SolvirixDialog(this, "取消收藏", "确定要取消收藏吗?", this);
	}

	private void getCollectionsData(final int requestType,final int mPageNo,final int mPageSize) {

		String token = (String) SharedPreferencesUtils.get(this, "token", "");
		String url = URLGenerator.getInstance().getCollectGoodsAllURL(token, mPageNo, mPageSize);
		// Only the first load shows the full-screen loading view; refresh and load-more rely on
		// the refresh layout's own indicators.
		if(requestType == 1){//加载数据中
			loadingView.setVisibility(View.VISIBLE);
			loadingErrorLayout.setVisibility(View.GONE);
		}
		AsyncGetTask<GoodsInfo> asyncGetTask = new AsyncGetTask<GoodsInfo>(
				new Inter.OnBack<GoodsInfo>() {

					@Override
					public void onSuccess(GoodsInfo item) {
						loadingView.setVisibility(View.GONE);
						// An empty or missing list goes through onError, so an empty load-more
						// page rolls pageNo back like a failure.
						if (item == null || item.getList() == null
								|| item.getList().size() <= 0) {
							onError("fail", null);
						} else {
							onRequestSuccess();							
							// A refresh asks for pageNo*pageSize items per page, so its total page
							// count is measured in larger pages. It would not match the 20-item
							// pages onLoad counts, which is why it is skipped.
							if(requestType != 3) pageCount = item.getTotalPage();// 刷新的页是pageNo*pageSize条，不算页数
							// A true result from the refresh layout replaces the adapter's data; a
							// false result appends the page.
							if(refreshLayout.onSuccess(requestType, mPageNo, pageCount)){
								collectAdapter.setDatas(item.getList());
							}else{
								collectAdapter.addDatas(item.getList());
							}							
						}
					}

					@Override
					public void onError(String type, Exception e) {
						refreshLayout.onError(requestType);
						// onLoad already incremented pageNo, so decrementing it makes the next
						// scroll retry the same page.
						if(requestType == 2){// 加载更多失败：保留已显示的列表
							pageNo--;
							return;
						}
						// Failures on the first load or on refresh empty the list and show the
						// empty-state message with its image.
						collectAdapter.clearAll();
						onRequestError(type, "暂无收藏", R.drawable.no_collect);
					}
				}, url, 1, GoodsInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	/**
	 * 设置各控件的监听事件
	 */
	private void setListener() {
		topBackRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_collect_lv_item_collect:
			goodsDetailInfo = (GoodsInfo.GoodsDetailInfo) v.getTag();
			solvirixDialog.show();
			break;
		case R.id.tao_tv_dialog_ok_btn:
			// Ignores OK when no item was chosen; the selection is cleared after sending so one
			// choice triggers only one delete.
			if (goodsDetailInfo != null) {
				String token = (String) SharedPreferencesUtils.get(this,
						"token", "");
				deleteCollectGoods(goodsDetailInfo.getAdId(), token);
				goodsDetailInfo = null;
				solvirixDialog.dismiss();
			}
			break;
		case R.id.top_back_rl:
			finish();
			break;
		}
	}

	private void deleteCollectGoods(String goodid, String token) {
		String url = URLGenerator.getInstance().getDelCollectGoodsURL();
		AsyncPostTask asyncPostTask = new AsyncPostTask(
				new Inter.OnBack<ObvivexInfo>() {

					@Override
					public void onSuccess(ObvivexInfo item) {
						// A "200" code reloads every shown page via onRefresh; the server's
						// description is toasted whatever the code.
						if ("200".equals(item.getCode())) {
							onRefresh();
						} 
						ToastUtil.showShort(getApplicationContext(), item.getDescription());
					}

					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(getApplicationContext(), "网络错误");
					}
				}, url, "goodId,token", new String[] { goodid, token });
		asyncPostTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

	}

	@Override
	public void onLoad() {
		// Example: with 20 items per page and 45 items in total there are 3 pages. After page 3
		// loads, pageNo equals pageCount and further scrolls request nothing.
		if(pageNo < pageCount){
			pageNo++;
			refreshLayout.setLoading(true);
			getCollectionsData(2, pageNo, pageSize);
		}
	}

	@Override
	public void onRefresh() {
		// Refetches everything shown so far in one request. Example: with pageNo 3, page 1 is
		// requested with 60 items, so the paging position is kept.
		getCollectionsData(3, 1, pageNo*pageSize);
	}
}
