/*
 * Shows paged shop search results for the term passed in the SEARCH_TEXT extra and lets the user
 * search again from the same screen. Every request goes through searchKey, which builds the URL
 * from a term, page number and page size and runs it on the shared executor. Its requestType
 * decides whether the spinner shows and, through refreshLayout.onSuccess, whether results replace
 * or extend the list. pageNo, pageSize and pageCount are shared by first load, load-more and
 * pull-to-refresh: load-more advances pageNo while pages remain, and refresh fetches everything
 * loaded so far as one page.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.GoodsLvAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.db.SearchMallsHistory;
import com.solvirix.tds.db.SearchMallsHistoryDao;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshLayout;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class SearchMallsResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, TextWatcher {
	/**
	 * Highest page fetched so far, counted from 1; each new search resets it to 1.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Total pages reported by the server, 0 until a first-load or load-more response arrives;
	 * onLoad stops once pageNo reaches it.
	 */
	private int pageCount = 0;
	/**
	 * Intent extra key; SearchMallsActivity puts the term under it before starting this screen.
	 */
	public static String SEARCH_TEXT = "searchText";

	private EditText searchInputEt;
	private InputMethodManager inputManager;
	private ImageView searchDeleteImg;
	private TextView searchOrCancelTv;
	private RelativeLayout searchOrCancelRl;

	private RefreshLayout refreshLayout;
	private ListView resultListView;
	private GoodsLvAdapter resultAdapter;

	private String searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_malls_result_main);
		findViews();
		initViews();
		initData();
	}

	private void findViews() {
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		searchInputEt = (EditText) this.findViewById(R.id.top_search_input_et);
		searchOrCancelTv = (TextView) this.findViewById(R.id.top_search_or_cancel_text);
		searchOrCancelRl = (RelativeLayout) this.findViewById(R.id.top_search_or_cancel);
		searchDeleteImg = (ImageView) this.findViewById(R.id.top_search_delete_all_img);

		resultListView = (ListView) this.findViewById(R.id.search_result_main_lv);
		refreshLayout = (RefreshLayout) this.findViewById(R.id.search_result_main_refresh_layout);

		initLoadingAndErrorView();

	}

	private void hideInputMethod() {
		inputManager.hideSoftInputFromWindow(searchInputEt.getWindowToken(), 0);
	}

	private void initViews() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		searchOrCancelTv.setText(AttriExtractor.getResData(this, R.string.search));
		searchInputEt.setFocusable(true);
		searchInputEt.setFocusableInTouchMode(true);
		searchInputEt.addTextChangedListener(this);

		resultAdapter = new GoodsLvAdapter(this, null);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(this);

		searchOrCancelRl.setOnClickListener(this);
		searchDeleteImg.setOnClickListener(this);
	}

	private void initData() {
		// With no term in the extra, nothing is requested and the field stays empty.
		searchText = this.getIntent().getStringExtra(SearchMallsResultActivity.SEARCH_TEXT);
		if (!StringUtils.isEmpty(searchText)) {
			searchInputEt.setText(searchText);
			// Puts the cursor after the prefilled text.
			searchInputEt.setSelection(searchText.length());
			searchKey(searchText, 1, pageNo, pageSize);
		}
	}

	private void insertSearchText(String searchText) {
		SearchMallsHistoryDao historyDao = mApp.getDaoSession().getSearchMallsHistoryDao();
		// Deletes earlier rows with the same text before inserting, so each term keeps one row and
		// becomes the newest.
		SearchMallsHistory history = new SearchMallsHistory(null, searchText, System.currentTimeMillis(), 0, 0);
		Query<SearchMallsHistory> query = historyDao.queryBuilder().where(SearchMallsHistoryDao.Properties.MallsText.eq(searchText)).build();
		List<SearchMallsHistory> lists = query.list();
		if (lists.size() > 0) {
			historyDao.deleteInTx(lists);
		}
		historyDao.insert(history);
	}

	// requestType: 1 = first load, 2 = load more, 3 = pull to refresh
	private void searchKey(String key, final int requestType, int mPageNo, int mPageSize) {
		String url = URLGenerator.getInstance().getSearchGoodsURL(key, mPageNo, mPageSize);
		// Only a first load swaps the error layout for the full-screen spinner; load-more and
		// refresh rely on refreshLayout's own indicator.
		if(requestType==1){
			loadingErrorLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
		AsyncGetTask<GoodsInfo> asyncTask = new AsyncGetTask<GoodsInfo>(new Inter.OnBack<GoodsInfo>() {
			@Override
			public void onSuccess(GoodsInfo item) {
				loadingView.setVisibility(View.GONE);
				// pageCount is updated from every successful response but a refresh's (its pages
				// are bigger), even one whose list turns out empty.
				if(requestType != 3) pageCount = item.getTotalPage();
				if (item.getList() != null && item.getList().size() > 0) {
					onRequestSuccess();
					// When onSuccess returns true, the page replaces the list, as on a first load
					// or refresh; otherwise it is appended after the earlier pages.
					if (refreshLayout.onSuccess(requestType, pageNo, pageCount)) {
						resultAdapter.setDatas(item.getList());
					} else {
						resultAdapter.addDatas(item.getList());
					}
				}else{
					onError("fail",null);
				}
			}

			@Override
			public void onError(String type,Exception e) {
				// Any failure, including an empty page on load-more, clears the list and shows the
				// no-result screen.
				refreshLayout.onError(requestType);
				resultAdapter.clearAll();
				onRequestError(type,AttriExtractor.getResData(mApp, R.string.no_search_result),R.drawable.no_serach_result);
			}
		}, url, 1, GoodsInfo.class);
		asyncTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	private void startWebView(String adId,String adName) {
		// Exceptions from building the URL or starting the activity are swallowed, and an empty
		// URL opens nothing.
		try{
			String url = URLGenerator.getInstance().getStartWebMallsURL(adId,adName);
			if(!StringUtils.isEmpty(url)){
				Intent intent = new Intent(this, WebMallsActivity.class);
				intent.putExtra("MallsURL", url);
				this.startActivity(intent);
			}
		}catch (Exception e){
		}
	}

	private void search() {
		// The keyboard is hidden even when the field is empty and nothing is searched.
		hideInputMethod();
		String text = searchInputEt.getText().toString();
		if (!StringUtils.isEmpty(text)) {
			searchText = text;
			// A new term starts again at page 1 with a first-load request, so its results replace
			// the list.
			pageNo = 1;
			insertSearchText(searchText);
			searchKey(searchText, 1, pageNo, pageSize);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text shows cancel and hides the clear icon; otherwise the label reads search and
		// the icon shows, and onClick reads this label to decide.
		if (StringUtils.isEmpty(searchInputEt.getText().toString())) {
			String cancelStr = AttriExtractor.getResData(getApplicationContext(), R.string.cancel);
			searchOrCancelTv.setText(cancelStr);
			searchDeleteImg.setVisibility(View.GONE);
		} else {
			String searchStr = AttriExtractor.getResData(getApplicationContext(), R.string.search);
			searchOrCancelTv.setText(searchStr);
			if (searchDeleteImg.getVisibility() == View.GONE) {
				searchDeleteImg.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_search_or_cancel:
			String cancelStr = AttriExtractor.getResData(getApplicationContext(), R.string.cancel);
			CharSequence text = searchOrCancelTv.getText();
			// Cancel closes the screen, and any other label runs a new search with the typed text.
			if (cancelStr.equals(text)) {
				finish();
			} else {
				search();
			}
			break;
		case R.id.top_search_delete_all_img:
			searchInputEt.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the layout's show type is 3, the last row acts as the load-more footer: tapping it
		// requests page pageNo as it stands instead of opening an item.
		if (refreshLayout.getShowType() == 3 && position == parent.getCount() - 1) {
			refreshLayout.setLoading(true);
			searchKey(searchText, 2, pageNo, pageSize);// 加载更多
		} else {
			GoodsInfo.GoodsDetailInfo detailInfo = resultAdapter.getItem(position);
			if(detailInfo!=null){
				startWebView(detailInfo.getAdId(),detailInfo.getAdName());
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Runs search() on key-down of Enter, Search or D-pad center, then still passes the event
		// to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				search();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onRefresh() {
		// Reloads every page seen so far as a single page starting from 1; e.g. pageNo 3 and
		// pageSize 20 fetch 60 items, which is why pageCount ignores refresh results.
		searchKey(searchText, 3, 1, pageNo * pageSize);// 下拉刷新
	}

	@Override
	public void onLoad() {
		// A scroll to the end after the last page sends nothing; e.g. pageCount 3 allows loads for
		// pages 2 and 3 only.
		if (pageNo < pageCount) {
			pageNo++;
			refreshLayout.setLoading(true);
			searchKey(searchText, 2, pageNo, pageSize);// 加载更多
		}
	}

}
