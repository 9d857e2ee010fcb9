/*
 * Robolectric tests for the mall search screen, its result list and the channel search screen.
 * They reuse MallsTest's static helpers (open, next, tap, items, more, scrollAll, opensWeb)
 * through a static import. search() types into the top input box and presses the button that
 * either cancels or searches, and results() checks that the next started Intent opens
 * SearchMallsResultActivity with the term. Search history is checked through the history adapters
 * and, once, through the greenDAO DAO held by BaseApplication.
 */
package com.solvirix.tds;

import static com.solvirix.tds.MallsTest.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.solvirix.tds.activity.*;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.db.*;
import com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo;
import com.solvirix.tds.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Issue 10: mall search, its results and the channel search screen. */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, String term) {
        ((TextView) a.findViewById(R.id.top_search_input_et)).setText(term);
    }

    static void search(Activity a, String term) {
        type(a, term);
        // The same button cancels when the box is empty, so typing must come first.
        a.findViewById(R.id.top_search_or_cancel).performClick();
    }

    static Intent results(Activity a, String term) {
        Intent i = next(a);
        assertEquals(SearchMallsResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(term, i.getStringExtra(SearchMallsResultActivity.SEARCH_TEXT));
        return i;
    }

    static Activity resultsOf(String term) throws Exception {
        Stand.server();
        // Opens the result screen directly with the term, without going through the search screen.
        return open(new Intent(app(), SearchMallsResultActivity.class).putExtra(SearchMallsResultActivity.SEARCH_TEXT, term));
    }

    /**
     * Wraps HttpConnectUtil so that a checked exception fails the test as an AssertionError.
     */
    static String get(String url) {
        try {
            return HttpConnectUtil.getConnection(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mallSearch() throws Exception {
        HomeActivity home = mall();
        home.findViewById(R.id.home_search_input_et).performClick();
        Activity s = open(next(home));
        AdapterView<?> hot = s.findViewById(R.id.search_malls_main_hot_lv);
        Stand.await(() -> hot.getCount() == 10);
        // The button label follows the box: 取消 while it is empty and 搜索 once text is typed.
        assertEquals("取消", text(s, R.id.top_search_or_cancel_text));
        type(s, "耳机");
        assertEquals("搜索", text(s, R.id.top_search_or_cancel_text));
        s.findViewById(R.id.top_search_or_cancel).performClick();
        results(s, "耳机");
    }

    @Test
    public void searchPageRules() throws Exception {
        Stand.server();
        Activity s = open(new Intent(app(), SearchMallsActivity.class));
        View history = s.findViewById(R.id.search_malls_main_history_ll), clear = s.findViewById(R.id.top_search_delete_all_img);
        AdapterView<?> hist = s.findViewById(R.id.search_malls_main_history_gv), hot = s.findViewById(R.id.search_malls_main_hot_lv);
        assertEquals("hidden with no history", View.GONE, history.getVisibility());
        s.findViewById(R.id.top_search_or_cancel).performClick();
        assertTrue("取消 closes", s.isFinishing());
        // Eight searches with "c" repeated. History keeps 6 distinct terms, newest first, so the
        // repeat moves "c" to the front and "a" drops out: c, g, f, e, d, b.
        for (String t : "a b c d e f g c".split(" ")) search(s, t);
        assertEquals(Arrays.asList("c", "g", "f", "e", "d", "b"), items(hist));
        assertEquals(View.VISIBLE, history.getVisibility());
        // The clear image empties the box and then hides itself.
        clear.performClick();
        assertEquals("", text(s, R.id.top_search_input_et));
        assertEquals(View.GONE, clear.getVisibility());
        tap(hist, 1);
        results(s, "g");
        // Delete history only opens a dialog; the 6 entries stay until OK is pressed.
        s.findViewById(R.id.search_malls_main_delete_history).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("asks first", 6, hist.getCount());
        ask.findViewById(R.id.tao_tv_dialog_ok_btn).performClick();
        assertEquals(0, hist.getCount());
        assertEquals(View.GONE, history.getVisibility());
        Stand.await(() -> hot.getCount() == 10);
        opensWeb(s, hot, 0);
        // the shopping button of a logged-in user collects the item and opens its product link
        String phone = "13910100010", pwd = "pw123456";
        URLGenerator u = URLGenerator.getInstance();
        get(u.getUserRegisterRequestURL(phone));
        get(u.getUserRegisterRequestURL(phone, pwd, Stand.server().smsCode(phone)));
        // Registers the phone with the SMS code that Stand.server() reports, then logs in. The
        // regex keeps only the token value from the login JSON.
        String token = get(u.getUserLoginRequestURL(phone, pwd)).replaceFirst(".*\"token\":\"(\\w+)\".*", "$1");
        SharedPreferencesUtils.put(s, "token", token);
        hot.getChildAt(0).findViewById(R.id.goods_lv_item_shopping).performClick();
        GoodsDetailInfo g = (GoodsDetailInfo) hot.getItemAtPosition(0);
        assertEquals(g.getProductDetailLink(), next(s).getDataString());
        // Polls page 1 (20 per page) of the user's collected goods until it contains the item's
        // adId.
        Stand.await(() -> get(u.getCollectGoodsAllURL(token, 1, 20)).contains("\"adId\":\"" + g.getAdId() + "\""));
    }

    @Test
    public void searchResults() throws Exception {
        SearchMallsResultActivity r = (SearchMallsResultActivity) resultsOf("同款");
        AdapterView<?> lv = r.findViewById(R.id.search_result_main_lv);
        more(lv, 20);
        more(lv, 40);
        SwipeRefreshLayout pull = r.findViewById(R.id.search_result_main_refresh_layout);
        // With 60 items shown, a refresh reloads all three pages of 20, so the count stays 60 and
        // the next load-more reaches 80.
        pull.setRefreshing(true);
        r.onRefresh();
        Stand.await(() -> !pull.isRefreshing());
        assertEquals("a refresh reloads the pages shown", 60, items(lv).size());
        more(lv, 60);
        assertEquals("then the next page", 80, items(lv).size());
        type(r, "");
        // A search key with an empty box starts no new search, so paging continues from 80 to 100.
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        more(lv, 80);
        assertEquals("an empty box searches nothing", 100, items(lv).size());
        // Scrolling to the end makes the footer the last row, and tapping it starts nothing.
        scrollAll(lv);
        tap(lv, lv.getCount() - 1);
        assertNull("the footer opens nothing", next(r));
        search(r, "耳机");
        // A new search on the result screen replaces the list with its 6 results and stores the
        // term first in history.
        Stand.await(() -> items(lv).size() == 6);
        assertEquals("耳机", BaseApplication.getApplication().getDaoSession().getSearchMallsHistoryDao().loadAll().get(0).getMallsText());
        opensWeb(r, lv, 5);
    }

    @Test
    public void noResult() throws Exception {
        Activity r = resultsOf("没有这种商品");
        Stand.await(() -> r.findViewById(R.id.load_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(r.getString(R.string.no_search_result), text(r, R.id.load_error_text));
    }

    @Test
    public void channelSearch() throws Exception {
        Stand.server();
        SearchChannelHistoryDao dao = BaseApplication.getApplication().getDaoSession().getSearchChannelHistoryDao();
        // The history rows are inserted before the screen opens, and the later insert is listed
        // first.
        for (String t : new String[]{"湖南卫视", "浙江卫视"}) dao.insert(new SearchChannelHistory(null, t, 1L, 0, 0));
        Activity c = open(new Intent(app(), SearchChannelActivity.class));
        AdapterView<?> hist = c.findViewById(R.id.search_malls_main_history_gv), hot = c.findViewById(R.id.search_malls_main_hot_lv);
        assertEquals(Arrays.asList("浙江卫视", "湖南卫视"), items(hist));
        assertEquals(View.VISIBLE, c.findViewById(R.id.search_malls_main_history_ll).getVisibility());
        assertEquals(12, hot.getCount());
        type(c, "湖南卫视");
        // The Enter key also searches, and the term moves to the front of history.
        c.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        results(c, "湖南卫视");
        assertEquals(Arrays.asList("湖南卫视", "浙江卫视"), items(hist));
        tap(hist, 1);
        AdapterView<?> lv = open(results(c, "浙江卫视")).findViewById(R.id.search_result_main_lv);
        more(lv, 20);
        // The channel's goods come as 20 on the first page and 6 more after it.
        assertEquals("the channel's goods", 26, items(lv).size());
        tap(hot, 0);
        results(c, "北京卫视");
    }
}
