/*
 * Runs the shop search entry screen, which has a text box, a grid of past searches kept in a
 * greenDAO table, and a list of recommended goods fetched once from the server. Typing only
 * switches the top button between cancel and search. Pressing Enter, Search or D-pad center, or
 * tapping the button while it reads search, records the term, trims the history to six rows, hands
 * the term to SearchMallsResultActivity and finishes this screen. Tapping a history entry does the
 * same with its stored text, and tapping a recommended item opens WebMallsActivity for it.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.GoodsLvAdapter;
import com.solvirix.tds.adapter.SearchMallsHistoryAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.db.SearchMallsHistory;
import com.solvirix.tds.db.SearchMallsHistoryDao;
import com.solvirix.tds.dialog.SolvirixDialog;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.OtherGridView;
import com.solvirix.tds.view.OtherListView;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class SearchMallsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	private EditText searchInputEt;
	private ImageView searchDeleteImg;
	private TextView searchOrCancelTv;
	private RelativeLayout searchOrCancelRl;

	private LinearLayout searchHistory;
	private OtherGridView searchHistoryGv;
	private OtherListView searchHotLv;
	private SearchMallsHistoryAdapter searchHistoryGvAdapter;
	private GoodsLvAdapter searchHotGvAdapter;
	private ImageView deleteAllSearchHistoryBt;
	
	private SolvirixDialog deleteAllSearchHistoryDialog;
	/**
	 * Filled only by a successful recommendation response; onItemClick indexes into it by list
	 * position, so it has to match what searchHotGvAdapter shows.
	 */
	private List<GoodsInfo.GoodsDetailInfo> hotList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: findView must bind every view before initListener and initData touch
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_malls_main);
		findView();
		initListener();
		initData();
		initDeleteHistoryDialog();
	}


	private void findView() {
		searchInputEt = (EditText) this.findViewById(R.id.top_search_input_et);
		searchOrCancelTv = (TextView) this.findViewById(R.id.top_search_or_cancel_text);
		searchOrCancelRl = (RelativeLayout) this.findViewById(R.id.top_search_or_cancel);
		searchDeleteImg = (ImageView) this.findViewById(R.id.top_search_delete_all_img);

		searchHistory = (LinearLayout) this.findViewById(R.id.search_malls_main_history_ll);
		searchHistoryGv = (OtherGridView) this.findViewById(R.id.search_malls_main_history_gv);
		searchHotLv = (OtherListView) this.findViewById(R.id.search_malls_main_hot_lv);
		deleteAllSearchHistoryBt = (ImageView) this.findViewById(R.id.search_malls_main_delete_history);
		// Runs after the search views are found; getSearchGoodsRecommentData later shows and hides
		// loadingView.
		initLoadingAndErrorView();
		initView();
	}
	
	private void initView() {
		searchInputEt.setFocusable(true);
		searchInputEt.setFocusableInTouchMode(true);
		searchInputEt.setHint(AttriExtractor.getResData(this, R.string.search_shopping));
	}

	private void initData() {
		// Both adapters start with no data: the hot list is filled asynchronously when the request
		// returns, and the history grid is filled synchronously by searchDB below.
		searchHistoryGvAdapter = new SearchMallsHistoryAdapter(this, null);
		searchHotGvAdapter = new GoodsLvAdapter(this, null, null, null);

		searchHistoryGv.setAdapter(searchHistoryGvAdapter);
		searchHotLv.setAdapter(searchHotGvAdapter);
		getSearchGoodsRecommentData();
		searchDB();
	}
	
	private void initDeleteHistoryDialog() {
		// The confirm button wipes the whole table, then searchDB reloads it, which hides the now
		// empty history section, and only then dismisses the dialog.
		deleteAllSearchHistoryDialog = new SolvirixDialog(this,"删除","确定要删除\n所有搜索记录吗?", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteHistoryAll();
				searchDB();
				deleteAllSearchHistoryDialog.dismiss();
			}
		});
	}

	private void initListener() {

		searchHistoryGv.setOnItemClickListener(new OnSearchHistoryItemClick());
		searchHotLv.setOnItemClickListener(this);
		searchDeleteImg.setOnClickListener(this);
		searchInputEt.addTextChangedListener(this);
		searchOrCancelRl.setOnClickListener(this);
		deleteAllSearchHistoryBt.setOnClickListener(this);

	}
	/**
	 * 获取搜索购物热度推荐数据
	 */
	public void getSearchGoodsRecommentData() {
		// The spinner is hidden only on a non-empty result; otherwise onRequestError takes over
		// the screen.
		loadingView.setVisibility(View.VISIBLE);
		String url = URLGenerator.getInstance().getMallsSearchRecommendURL();
		AsyncGetTask<GoodsInfo> asyncGetTask = new AsyncGetTask<GoodsInfo>(new Inter.OnBack<GoodsInfo>() {
			@Override
			public void onSuccess(GoodsInfo item) {
				// An empty or missing list is sent to onError like a network failure, so the user
				// sees the no-network message instead of a blank list.
				if (item.getList() != null && item.getList().size() > 0) {
					onRequestSuccess();
					loadingView.setVisibility(View.GONE);
					hotList = item.getList();
					searchHotGvAdapter.setDatas(hotList);
				}else{
					onError("fail", null);
				}
			}
			@Override
			public void onError(String type,Exception e) {
				onRequestError(type,AttriExtractor.getResData(mApp, R.string.no_network),R.drawable.no_network);
			}
		}, url, 1, GoodsInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Only the key-down half triggers a search, so one press searches once; the event still
		// goes to super so normal key handling continues.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				search();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void search() {
		String searchText = searchInputEt.getText().toString();
		// Blank input does nothing, which keeps empty strings out of the history table.
		if (!StringUtils.isEmpty(searchText)) {
			insertText(searchText);
			// searchDB refreshes and trims the grid before startResult records the term again and
			// finishes this screen.
			searchDB();
			startResult(searchText);
		}
	}

	private void searchDB() {
		SearchMallsHistoryDao historyDao = mApp.getDaoSession().getSearchMallsHistoryDao();
		// Sorted by descending id, so the trim below keeps the six highest ids; e.g. with eight
		// rows, the two lowest are deleted.
		Query<SearchMallsHistory> query = historyDao.queryBuilder().orderDesc(com.solvirix.tds.db.SearchMallsHistoryDao.Properties.Id).build();
		List<SearchMallsHistory> lists = query.list();
		// keep only the six newest entries
		if (lists.size() > 6) {
			historyDao.deleteInTx(lists.subList(6, lists.size()));
		}
		// Visibility is judged on the count before trimming, which gives the same answer because
		// trimming still leaves six rows.
		if (lists.size() > 0) {
			searchHistory.setVisibility(View.VISIBLE);
		} else {
			searchHistory.setVisibility(View.GONE);
		}
		// Queries again instead of reusing lists, so the adapter gets the table after the trim,
		// which holds at most six rows.
		searchHistoryGvAdapter.setHistoryDatas(query.list());
	}

	private void startResult(String searchText) {
		if (!StringUtils.isEmpty(searchText)) {
			// insertText deletes matching rows before inserting, so calling it again here after
			// search() still leaves one row for this text.
			insertText(searchText);
			Intent intent = new Intent(this, SearchMallsResultActivity.class);
			intent.putExtra(SearchMallsResultActivity.SEARCH_TEXT, searchText);
			this.startActivity(intent);
			// Removing this screen means back from the results skips over it.
			finish();
		}
	}

	private void insertText(String searchText) {
		SearchMallsHistoryDao historyDao = mApp.getDaoSession().getSearchMallsHistoryDao();
		// Any earlier row with the same text is deleted before this one is inserted, so each term
		// appears once and sorts as the newest.
		SearchMallsHistory history = new SearchMallsHistory(null, searchText, System.currentTimeMillis(), 0, 0);
		Query<SearchMallsHistory> query = historyDao.queryBuilder().where(SearchMallsHistoryDao.Properties.MallsText.eq(searchText)).build();
		List<SearchMallsHistory> lists = query.list();
		if (lists.size() > 0) {
			historyDao.deleteInTx(lists);
		}
		historyDao.insert(history);
	}

	private void startWebView(String adId,String adName) {
		// Any exception while building the URL or starting the activity is swallowed, and an empty
		// URL also opens nothing.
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s; the label becomes cancel when empty and search
		// otherwise, and onClick uses that label to pick the action.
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
	public void afterTextChanged(Editable arg0) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_malls_main_delete_history:
			deleteAllSearchHistoryDialog.show();
			break;
		case R.id.top_search_or_cancel:
			String cancelStr = AttriExtractor.getResData(getApplicationContext(), R.string.cancel);
			String text = searchOrCancelTv.getText().toString();
			// The label text doubles as the mode: cancel closes the screen, and any other label
			// runs search().
			if (cancelStr.equals(text)) {
				finish();
			} else {
				search();
			}
			break;
		case R.id.top_search_delete_all_img:
			// Clearing the field fires onTextChanged, which resets the label to cancel and hides
			// this icon.
			searchInputEt.setText("");
			break;
		default:
			break;
		}
	}
	
	private void deleteHistoryAll() {
		SearchMallsHistoryDao historyDao = mApp.getDaoSession().getSearchMallsHistoryDao();
		historyDao.deleteAll();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes hotList directly, and a null entry is skipped without opening anything.
		GoodsInfo.GoodsDetailInfo detailInfo = hotList.get(position);
		if(detailInfo!=null){
			startWebView(detailInfo.getAdId(),detailInfo.getAdName());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only drops the dialog reference after teardown; the dialog is not dismissed here.
		if (deleteAllSearchHistoryDialog != null) {
			deleteAllSearchHistoryDialog = null;
		}
	}

	class OnSearchHistoryItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Goes straight to the results with the stored text; startResult records it again,
			// which moves it to the top of the history.
			SearchMallsHistory history = searchHistoryGvAdapter.getItem(position);
			startResult(history.getMallsText());
		}

	}

}
