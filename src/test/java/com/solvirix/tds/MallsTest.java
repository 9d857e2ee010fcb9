/*
 * Robolectric tests for the mall tab on the home screen, the filter popup, the classified goods
 * screen and the mall web page. The file also holds the static helpers that MallSearchTest
 * imports. mall() goes through the real launch path to reach the tab. next() settles before it
 * takes the queued Intent. items() maps rows to comparable keys and asserts there are no
 * duplicates, so every paging check also catches a page that was loaded twice. more() drives
 * load-more by selecting the last row. Most lists load 20 goods a page.
 */
package com.solvirix.tds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.*;

import com.solvirix.tds.activity.*;
import com.solvirix.tds.db.*;
import com.solvirix.tds.entitys.ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo;
import com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo;
import com.solvirix.tds.fragments.MallsFragment;
import com.solvirix.tds.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

/** Issue 10: the mall tab, the filter popup, classified goods and the mall web page. */
@RunWith(RobolectricTestRunner.class)
public class MallsTest {
    /** The app's start (launcher, 3 s welcome, home), then the 商城 tab. */
    static HomeActivity mall() throws Exception {
        // The server is set before launch, so the welcome and home requests reach it.
        Stand.server();
        Activity welcome = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The welcome screen starts home after 3 s; advancing the main looper by that long lets it
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = (HomeActivity) open(next(welcome));
        home.findViewById(R.id.home_malls_rl).performClick();
        Stand.settle(100);
        return home;
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Activity open(Intent i) throws Exception {
        // The class is resolved by name from the Intent's component, so the Intent must be
        // explicit; this works both for Intents the app started and for those the test builds.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    static Intent next(Activity a) {
        // The short settle lets a start posted on the looper be queued before it is read.
        Stand.settle(50);
        return shadowOf(a).getNextStartedActivity();
    }

    static void tap(AdapterView<?> v, int pos) {
        // Passes a null view, unlike HomeTabTest.click, so the item listener must not need the row
        // view.
        v.performItemClick(null, pos, pos);
    }

    /** What an adapter view lists (goods by adId, channels and history by name), each asserted once. */
    static List<Object> items(AdapterView<?> v) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < v.getCount(); i++) {
            Object o = v.getItemAtPosition(i);
            if (o instanceof GoodsDetailInfo) o = ((GoodsDetailInfo) o).getAdId();
            if (o instanceof ChannelDetailInfo) o = ((ChannelDetailInfo) o).getChannelZh();
            if (o instanceof SearchMallsHistory) o = ((SearchMallsHistory) o).getMallsText();
            if (o instanceof SearchChannelHistory) o = ((SearchChannelHistory) o).getChannelText();
            // Null items are skipped, so rows with no item are not counted.
            if (o != null) l.add(o);
        }
        // A set drops duplicates: if page 2 repeated page 1, the list would hold 40 entries but
        // the set only 20, and the check would fail.
        assertEquals("each item once", l.size(), new HashSet<>(l).size());
        return l;
    }

    /** Waits for n items, scrolls to the last, waits for the next page. */
    static void more(AdapterView<?> v, int n) {
        Stand.await(() -> items(v).size() == n);
        // Selecting the last loaded row scrolls to it, which starts the next page.
        v.setSelection(n - 1);
        Stand.await(() -> items(v).size() > n);
    }

    static void scrollAll(AdapterView<?> v) {
        // n starts at -1, so the loop runs at least once. Each pass records the count, selects the
        // last row and settles 300 ms, and the loop stops when the count did not grow: for 30
        // brands it selects 29, reaches 37, selects 36 and stops at 37.
        for (int n = -1; n != v.getCount(); Stand.settle(300)) v.setSelection((n = v.getCount()) - 1);
    }

    static View filter(HomeActivity home) {
        home.findViewById(R.id.home_screening_bt).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    static void classified(Intent i, String name, int id) {
        assertEquals(ClassificationMallsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(name, i.getStringExtra("classificationMalls"));
        // getIntExtra falls back to 0 when the extra is absent, so a category expects 0.
        assertEquals(id, i.getIntExtra("classificationMallsId", 0));
    }

    static void opensWeb(Activity a, AdapterView<?> v, int pos) {
        tap(v, pos);
        // items() yields goods as adIds, so the mall URL must carry adId= followed by that id.
        assertTrue(next(a).getStringExtra("MallsURL").contains("adId=" + items(v).get(pos)));
    }

    @Test
    public void mallTab() throws Exception {
        HomeActivity home = mall();
        AdapterView<?> gv = home.findViewById(R.id.malls_fragment_main_gv);
        View footer = home.findViewById(R.id.malls_fragment_main_gv_footer_load);
        Stand.await(() -> gv.getCount() == 20);
        // A one-element array lets the anonymous observer write to it. It records the footer's
        // visibility at the moment the adapter reports new data, which shows the footer was
        // visible while page 2 loaded and hidden afterwards.
        int[] seen = {-1};
        gv.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            public void onChanged() {
                seen[0] = footer.getVisibility();
            }
        });
        // Row 19 is the last of the first 20.
        gv.setSelection(19);
        Stand.await(() -> gv.getCount() > 20 && footer.getVisibility() == View.GONE);
        assertEquals("the footer shows meanwhile", View.VISIBLE, seen[0]);
        assertEquals(40, items(gv).size());
        opensWeb(home, gv, 0);
    }

    @Test
    public void mallTabRefreshThenMoreAndTop() throws Exception {
        HomeActivity home = mall();
        AdapterView<?> gv = home.findViewById(R.id.malls_fragment_main_gv);
        View top = home.findViewById(R.id.malls_fragment_main_to_top);
        more(gv, 20);
        more(gv, 40);
        SwipeRefreshLayout pull = home.findViewById(R.id.malls_fragment_main_refresh_layout);
        pull.setRefreshing(true);
        // Calls onRefresh directly on the MallsFragment, as a pull would.
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MallsFragment) ((MallsFragment) f).onRefresh();
        Stand.await(() -> !pull.isRefreshing());
        assertEquals("a refresh reloads the pages shown", 60, items(gv).size());
        more(gv, 60);
        assertEquals("then the next page", 80, items(gv).size());
        // The to-top button shows after scrolling this far; tapping it returns the grid to row 0
        // and hides the button.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        Stand.settle(100);
        assertEquals(0, gv.getFirstVisiblePosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void mallTabFailedMoreThenRefresh() throws Exception {
        HomeActivity home = mall();
        AdapterView<?> gv = home.findViewById(R.id.malls_fragment_main_gv);
        com.solvirix.tds.view.RefreshGridView pull = home.findViewById(R.id.malls_fragment_main_refresh_layout);
        more(gv, 20);
        // serverAway() makes requests fail and returns a port that the finally block writes back
        // to http.proxyPort, so later requests reach the server again even if the wait fails.
        String port = ChannelTabTest.serverAway();
        try {
            gv.setSelection(39);
            Stand.await(() -> pull.getShowType() == com.solvirix.tds.view.RefreshGridView.SHOW_ERROR);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MallsFragment) ((MallsFragment) f).onRefresh();
        Stand.settle(1000);
        assertEquals("a refresh after a failed load-more reloads the pages shown", 40, items(gv).size());
    }

    @Test
    public void filterPopup() throws Exception {
        HomeActivity home = mall();
        View p = filter(home);
        AdapterView<?> first = p.findViewById(R.id.first_grade_screening_lv), tv = p.findViewById(R.id.second_grade_screening_video_gv);
        // The TV grid needs more than 12 cells so that position 12 exists: the first 12 are
        // satellite channels and CCTV starts at 12.
        Stand.await(() -> first.getCount() > 0 && tv.getCount() > 12);
        assertEquals(Arrays.asList("电视台", "品牌", "服饰", "美妆", "数码", "家居", "食品", "母婴"), items(first));
        assertEquals("satellites, then CCTV", Arrays.asList("湖南卫视", "CCTV-1综合"), Arrays.asList(items(tv).get(0), items(tv).get(12)));
        tap(tv, 0);
        // A TV station is sent with classification id 1.
        classified(next(home), "湖南卫视", 1);
    }

    @Test
    public void filterBrandsAndCategories() throws Exception {
        HomeActivity home = mall();
        View p = filter(home);
        AdapterView<?> first = p.findViewById(R.id.first_grade_screening_lv), brands = p.findViewById(R.id.second_grade_screening_brand_gv),
                l2 = p.findViewById(R.id.second_grade_screening_gv);
        Stand.await(() -> first.getCount() > 2);
        tap(first, 1);
        Stand.await(() -> brands.getCount() >= 30);
        scrollAll(brands);
        // Brands load 30 a page; scrollAll keeps paging until the count stops growing.
        assertEquals("30 a page, then the other 7", 37, items(brands).size());
        tap(brands, 36);
        // A brand is sent with id 2, and a second-level category sends no id, so its value reads
        // as 0.
        classified(next(home), (String) brands.getItemAtPosition(36), 2);
        tap(first, 2);
        Stand.await(() -> l2.getCount() == 3);
        assertEquals(Arrays.asList("女装", "男装", "鞋靴"), items(l2));
        tap(l2, 0);
        classified(next(home), "女装", 0);
    }

    @Test
    public void classifiedGoods() throws Exception {
        HomeActivity home = mall();
        AdapterView<?> tv = filter(home).findViewById(R.id.second_grade_screening_video_gv);
        Stand.await(() -> tv.getCount() > 1);
        tap(tv, 1);
        Activity c = open(next(home));
        assertEquals("浙江卫视", ((TextView) c.findViewById(R.id.top_back_title_tv)).getText().toString());
        AdapterView<?> gv = c.findViewById(R.id.classification_malls_gv);
        more(gv, 20);
        assertEquals("20 a page", 26, items(gv).size());
        opensWeb(c, gv, 25);
    }

    @Test
    public void classifiedByBrandOrCategoryAndRefresh() throws Exception {
        Stand.server();
        Intent i = new Intent(app(), ClassificationMallsActivity.class);
        // Three screens are open at the same time: a brand with id 2, a category with no id and a
        // TV station with id 1, which load 8, 11 and paged goods.
        AdapterView<?> brand = open(new Intent(i).putExtra("classificationMalls", "米粒").putExtra("classificationMallsId", 2)).findViewById(R.id.classification_malls_gv);
        AdapterView<?> l2 = open(new Intent(i).putExtra("classificationMalls", "女装")).findViewById(R.id.classification_malls_gv);
        ClassificationMallsActivity c = (ClassificationMallsActivity) open(new Intent(i).putExtra("classificationMalls", "浙江卫视").putExtra("classificationMallsId", 1));
        AdapterView<?> gv = c.findViewById(R.id.classification_malls_gv);
        Stand.await(() -> brand.getCount() == 8 && l2.getCount() == 11);
        more(gv, 20);
        // After 40 goods are shown, a refresh goes back to page 1 with 20.
        c.onRefresh();
        Stand.await(() -> gv.getCount() == 20);
        assertEquals("a refresh starts again from page 1", 20, items(gv).size());
    }

    @Test
    public void mallWebPage() throws Exception {
        HomeActivity home = mall();
        AdapterView<?> gv = home.findViewById(R.id.malls_fragment_main_gv);
        Stand.await(() -> gv.getCount() > 0);
        tap(gv, 0);
        Intent i = next(home);
        Activity web = open(i);
        android.webkit.WebView wv = web.findViewById(R.id.web_malls_main_webview);
        String mall = i.getStringExtra("MallsURL");
        assertEquals(mall, shadowOf(wv).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
        // The bridge hands out the token only after a page of the mall starts; after another
        // site's page starts, it returns null.
        client.onPageStarted(wv, mall, null);
        SharedPreferencesUtils.put(web, "token", "tok-i10");
        Object bridge = shadowOf(wv).getJavascriptInterface("parameter");
        // The interface object is reached by reflection because the test cannot name its class,
        // and setAccessible covers the case where that class is not public.
        Method get = bridge.getClass().getMethod("getParameter", String.class);
        get.setAccessible(true);
        assertEquals("tok-i10", get.invoke(bridge, "token"));
        assertNull(get.invoke(bridge, "phone"));
        client.onPageStarted(wv, "http://elsewhere.example/page.html", null);
        assertNull("no token for another site's page", get.invoke(bridge, "token"));
        // The first error after a blank load reloads the mall URL; the second leaves about:blank,
        // so there is only one reload.
        for (String after : new String[]{mall, "about:blank"}) {
            wv.loadUrl("about:blank");
            client.onReceivedError(wv, -2, "offline", mall);
            assertEquals("one reload after an error, not one after each", after, shadowOf(wv).getLastLoadedUrl());
        }
        web.findViewById(R.id.web_malls_main_share_to).performClick();
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        // Each share entry shows a toast and leaves the popup open until cancel is tapped.
        for (int id : new int[]{R.id.share_qq_ll, R.id.share_weixin_ll, R.id.share_weibo_ll}) {
            ShadowToast.reset();
            share.getContentView().findViewById(id).performClick();
            assertNotNull(ShadowToast.getTextOfLatestToast());
        }
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_cancle_rl).performClick();
        assertFalse(share.isShowing());
        web.findViewById(R.id.web_malls_main_back).performClick();
        assertTrue(web.isFinishing());
    }
}
