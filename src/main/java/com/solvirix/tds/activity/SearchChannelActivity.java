/*
 * Channel search screen with a grid of past searches and a list of hot entries. The hot list gets
 * twelve entries built in init, all with the same text. Enter, Search or D-pad centre calls
 * search, which stores the query through greenDAO with no duplicate text, trims old rows,
 * refreshes the grid and opens SearchMallsResultActivity. Tapping a grid or list item opens the
 * results for that item's text directly, without recording it again.
 */
package com.solvirix.tds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.SearchChannelHistoryAdapter;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.db.SearchChannelHistory;
import com.solvirix.tds.db.SearchChannelHistoryDao;
import com.solvirix.tds.util.StringUtils;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题: 搜索频道
 */
public class SearchChannelActivity extends BaseActivity {

    private GridView searchHistoryGv;
    private ListView searchHotLv;
    private EditText searchInputEt;

    private InputMethodManager inputManager;

    /**
     * Both fields hold the same adapter type; the history one receives setHistoryDatas and the hot
     * one receives setHotDatas.
     */
    private SearchChannelHistoryAdapter searchHistoryGvAdapter;
    private SearchChannelHistoryAdapter searchHotGvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_malls_main);

        init();
    }

    private void init() {

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchInputEt = (EditText) findViewById(R.id.top_search_input_et);
        searchHistoryGv = (GridView) findViewById(R.id.search_malls_main_history_gv);
        searchHotLv = (ListView) findViewById(R.id.search_malls_main_hot_lv);

        List<SearchChannelHistory> lists = new ArrayList<SearchChannelHistory>();

        for (int i = 0; i < 12; i++) {

            SearchChannelHistory channelHistory = new SearchChannelHistory(0L, "北京卫视", System.currentTimeMillis(),
                    0, 0);
            lists.add(channelHistory);
        }
        searchHistoryGvAdapter = new SearchChannelHistoryAdapter(this, null);
        searchHotGvAdapter = new SearchChannelHistoryAdapter(this, null);
        searchHistoryGv.setAdapter(searchHistoryGvAdapter);

        searchHotLv.setAdapter(searchHotGvAdapter);
        searchHotGvAdapter.setHotDatas(lists);
        searchHistoryGv.setOnItemClickListener(new OnSearchHistoryItemClick());
        searchHotLv.setOnItemClickListener(new OnSearchHotItemClick());

        // Fills the history grid from the database once the adapters are attached.
        searchDB();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is acted on, so one press, which sends both a down and an up event, runs
        // search once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                search();
            }
        }
        // The event still goes to the default handling after search has run.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 搜索
     */
    private void search() {

        String searchText = searchInputEt.getText().toString();

        if (!StringUtils.isEmpty(searchText)) {
            // Nothing is stored or opened when StringUtils.isEmpty rejects the text.
            SearchChannelHistoryDao historyDao = mApp.getDaoSession().getSearchChannelHistoryDao();
            // A null id lets the database assign the next id, so the newest search sorts first
            // when ordered by id descending.
            SearchChannelHistory channelHistory = new SearchChannelHistory(null, searchText,
                    System.currentTimeMillis(), 0, 0);

            Query<SearchChannelHistory> query = historyDao.queryBuilder()
                    .where(SearchChannelHistoryDao.Properties.ChannelText.eq(searchText)).build();

            List<SearchChannelHistory> histories = query.list();

            if (histories.size() > 0) {

                // Earlier rows with the same text are removed, so each query appears once, at the
                // top.
                historyDao.deleteInTx(histories);

            }

            historyDao.insert(channelHistory);

            histories = historyDao.queryBuilder().orderDesc(SearchChannelHistoryDao.Properties.Id)
                    .build().list();

            // With 10 rows, indexes 8 and 9 are deleted and 8 remain; with 9 rows nothing is
            // deleted and all 9 are shown.
            if (histories.size() > 9) {

                historyDao.deleteInTx(histories.subList(8, histories.size()));
                // The deleted rows are not shown either.
                histories = histories.subList(0, 8);
            }

            searchHistoryGvAdapter.setHistoryDatas(histories);

            searchText(searchText);
        }
    }

    /**
     * 查询数据库
     */
    private void searchDB() {

        SearchChannelHistoryDao historyDao = mApp.getDaoSession().getSearchChannelHistoryDao();
        Query<SearchChannelHistory> query = historyDao.queryBuilder()
                .orderDesc(SearchChannelHistoryDao.Properties.Id).build();
        searchHistoryGvAdapter.setHistoryDatas(query.list());
    }

    /**
     * 搜索商城
     */
    private void searchText(String key) {

        Intent intent = new Intent(this, SearchMallsResultActivity.class);
        intent.putExtra(SearchMallsResultActivity.SEARCH_TEXT, key);
        startActivity(intent);
    }

    /**
     * 搜索记录点击事件
     */
    class OnSearchHistoryItemClick implements AdapterView.OnItemClickListener {

        /**
         * position indexes the same adapter that fills the grid, so getItem returns the row that
         * was tapped.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            SearchChannelHistory history = searchHistoryGvAdapter
                    .getItem(position);
            searchText(history.getChannelText());
        }
    }

    /**
     * 热门搜索点击事件
     */
    class OnSearchHotItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            SearchChannelHistory history = searchHotGvAdapter
                    .getItem(position);
            searchText(history.getChannelText());
        }
    }

}
