/*
 * Exercises the channel page under Robolectric: its four pager pages (guide, similar goods,
 * activities web view, chat), the channel picker LiveChannelActivity, and ChannelActivity opened
 * by intent. ChatRoomTest reuses the static helpers. channelTab and channelActivity return once
 * the fourth page exists. until drives the main looper within a real-time limit. page finds pager
 * fragments by the tag FragmentPagerAdapter gives them. serverAway breaks HTTP by pointing the
 * proxy port at a closed socket. UserData.sameVideoDetailsInfo is static and the goods page reads
 * it, so each setup clears it first.
 */
package com.solvirix.tds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.solvirix.tds.activity.*;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo;
import com.solvirix.tds.entitys.ProgramCurrentEpgInfo.ShowInfo;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.fragments.*;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.view.ActivitiesWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Channel tab: programme guide, goods like the programme, activities, select channel; ChannelActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabTest {
    /**
     * Base URL of the activities page with the channel id appended, so a channel change shows up
     * as a different loaded URL.
     */
    static final String ACTIVITIES = "http://ad.activities.example/TTV/list.html?channelId=";
    /**
     * The fragment classes expected at pager positions 0 to 3, in tab order.
     */
    static final Class<?>[] PAGES = {ProgramTabAllDataFragment.class, ProgramSameFragment.class, ActivitiesFragment.class, EMChatFragment.class};

    /** The app's start (welcome, 3 s, home), then the 频道 tab once the default channel is known. */
    static HomeActivity channelTab() throws Exception {
        Stand.server();
        // Cleared so that waits on it becoming non-null only pass once this run sets it.
        UserData.sameVideoDetailsInfo = null;
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        // The channel tab is opened only after home has stored the default channel key in shared
        // preferences.
        until(() -> !"".equals(SharedPreferencesUtils.get(home, "DEFATEL_CHANNEL_KEY", "")));
        home.findViewById(R.id.home_channel_rl).performClick();
        // Waits for the fragment at position 3, the chat page.
        until(() -> page(home, 3) != null);
        return home;
    }

    static ActivityController<ChannelActivity> channelActivity(String channelId) throws Exception {
        Stand.server();
        UserData.sameVideoDetailsInfo = null;
        ActivityController<ChannelActivity> c = Robolectric.buildActivity(ChannelActivity.class,
                intent(ChannelActivity.class).putExtra("ChannelId", channelId)).setup().visible();
        until(() -> page(c.get(), 3) != null);
        return c;
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Runs the main looper, its clock moving on (the code posts delayed messages), until the condition holds. */
    static void until(BooleanSupplier condition) throws Exception {
        // Real time bounds the wait at 15 s, while each turn moves the looper clock 100 ms so
        // delayed posts fire. The 20 ms sleep gives replies from other threads time to arrive.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity a, int i) {
        // LiveChannelActivity has its own pager id; the other activities here use
        // program_viewpager.
        int pager = a instanceof LiveChannelActivity ? R.id.live_channel_viewpager : R.id.program_viewpager;
        // FragmentPagerAdapter tags each page "android:switcher:" plus pager id, a colon and the
        // position; the result is null until that page has been created.
        return (T) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Object in, int id) {
        // Accepts a fragment, an activity or a view. A fragment must already have its view, so
        // callers wait for the page first.
        return (T) (in instanceof Fragment ? ((Fragment) in).getView() : in instanceof Activity
                ? ((Activity) in).getWindow().getDecorView() : (View) in).findViewById(id);
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    static ShowInfo show(ListView list, int i) {
        return (ShowInfo) list.getAdapter().getItem(i);
    }

    /** A pull on the refresh layout: the listener it was given. */
    static void pull(View layout) throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field; calling onRefresh runs the code a real pull would.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** today + offset formatted, or its weekday label (pattern null) */
    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a string that starts
        // with Sunday's character; a Monday, for example, gives index 1.
        return pattern == null ? "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1) : new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Points the app's HTTP at a closed port; returns the server's port. */
    static String serverAway() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 asks the OS for a free port. The socket closes when the try ends, so that port
        // refuses the app's later HTTP connections through the proxy setting.
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
        }
        // The old value is returned so that callers can restore it in finally.
        return port;
    }

    static void assertVideo(Intent video, String id, String type) {
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(id, video.getStringExtra("videoId"));
        assertEquals(type, video.getStringExtra("videoType"));
    }

    static String url(Activity a) {
        // The activities web view sits on page 2; the shadow records the last URL passed to
        // loadUrl.
        return shadowOf((ActivitiesWebView) view(page(a, 2), R.id.web_activities_webview)).getLastLoadedUrl();
    }

    @Test
    public void channelPageShowsFourTabsAndTheChannelName() throws Exception {
        HomeActivity home = channelTab();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(home, R.id.program_tab_strip)).getChildAt(0);
        String[] titles = {"节目", "相似影视", "活动", "聊天"};
        // Goes from the last tab back to the first, so each click moves the pager away from its
        // current item and builds the page being checked.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText());
            tabs.getChildAt(i).performClick();
            assertEquals(i, ((ViewPager) view(home, R.id.program_viewpager)).getCurrentItem());
            assertTrue(PAGES[i].isInstance(page(home, i)));
        }
        until(() -> "浙江卫视".equals(text(home, R.id.home_top_home_my_name_tv)));
    }

    @Test
    public void programmeGuideShowsTodayDetailsAndDays() throws Exception {
        HomeActivity home = channelTab();
        Fragment guide = page(home, 0);
        ListView list = view(guide, R.id.program_live_list);
        // The ten rows and the video details arrive in separate replies, so both are awaited.
        until(() -> UserData.sameVideoDetailsInfo != null && list.getAdapter().getCount() == 10);
        int a = 0;
        // The airing row is the last one whose HH:mm start time is not after now, since these
        // strings compare like times. For example, starts of 08:00, 12:00 and 19:30 at 13:05 give
        // index 1; if none has started yet, the index stays 0.
        for (int i = 0; i < 10; i++) if (show(list, i).getStartTime().compareTo(day(0, "HH:mm")) <= 0) a = i;
        for (int i = 0; i < 10; i++)
            assertEquals(i == a, list.getAdapter().getView(i, null, list).findViewById(R.id.program_live_current_play_Img).getVisibility() == View.VISIBLE);
        ShowInfo airing = show(list, a);
        String title = text(guide, R.id.program_video_name_tv);
        // An airing show with no video id leaves the title as the placeholder label.
        assertEquals(airing.getVideoId().isEmpty(), "暂无".equals(title));
        if (!airing.getVideoId().isEmpty()) { // its video's details; a director opens the star page
            assertTrue(airing.getTitle().endsWith(title));
            AdapterView<?> directors = view(guide, R.id.program_video_director_name_gv);
            directors.performItemClick(null, 0, 0);
            assertEquals(directors.getAdapter().getItem(0), shadowOf(home).getNextStartedActivity().getStringExtra("starName"));
        }
        int[] days = {R.id.live_yesterday_tv, R.id.live_next_dayone_tv, R.id.live_next_daytwo_tv, R.id.live_next_daythree_tv,
                R.id.live_next_dayfour_tv, R.id.live_next_dayfive_tv};
        // The first label is yesterday and the others are one to five days ahead, each shown as
        // its weekday character.
        for (int i = 0; i < 6; i++) assertEquals(day(i == 0 ? -1 : i, null), text(guide, days[i]));
        view(guide, R.id.live_next_dayone_tv).performClick();
        // Choosing another day empties the list at once, before that day's reply arrives.
        assertEquals(0, list.getAdapter().getCount());
        until(() -> list.getAdapter().getCount() > 0);
        ShowInfo tomorrow = show(list, 0);
        assertEquals(day(1, "yyyy-MM-dd"), tomorrow.getTodayDate());
        view(guide, R.id.live_today_tv).performClick();
        assertEquals(day(0, "yyyy-MM-dd"), show(list, 0).getTodayDate());
        view(guide, R.id.live_next_dayone_tv).performClick();
        // The same object, not just an equal one: returning to a day already loaded reuses its
        // cached list.
        assertSame(tomorrow, show(list, 0)); // from the day's cache
        list.performItemClick(null, 0, 0); // 午夜剧场 has no video
        assertEquals("暂无详情！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 2, 2);
        assertVideo(shadowOf(home).getNextStartedActivity(), "v1005", "tv");
    }

    @Test
    public void goodsLikeTheProgrammeLoadRefreshAndOpen() throws Exception {
        HomeActivity home = channelTab();
        Fragment same = page(home, 1);
        AdapterView<?> grid = view(same, R.id.program_same_gv);
        until(() -> UserData.sameVideoDetailsInfo != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> view(same, R.id.loading_view).getVisibility() == View.GONE);
        // There are at most ten goods, and there are some exactly when the airing programme has a
        // title to search by.
        int n = grid.getAdapter().getCount(); // none when the airing programme has no video
        assertTrue(n <= 10 && (n > 0) == (UserData.sameVideoDetailsInfo.getTitle() != null));
        VideoDetailsInfo other = new VideoDetailsInfo();
        other.setTitle("山海情缘");
        other.setVideoType("tv");
        // Replacing the shared details and then pulling to refresh makes the goods page search by
        // the new title.
        UserData.sameVideoDetailsInfo = other;
        pull(view(same, R.id.program_same_refresh_layout));
        until(() -> grid.getAdapter().getCount() == 10
                && ((GoodsDetailInfo) grid.getAdapter().getItem(0)).getProductMainTitle().startsWith("山海情缘同款"));
        grid.performItemClick(null, 0, 0);
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(WebMallsActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL carries the adId of the tapped goods item.
        assertTrue(mall.getStringExtra("MallsURL").contains("adId=" + ((GoodsDetailInfo) grid.getAdapter().getItem(0)).getAdId()));
    }

    @Test
    public void activitiesPageAndItsBridge() throws Exception {
        HomeActivity home = channelTab();
        ActivitiesWebView web = view(page(home, 2), R.id.web_activities_webview);
        assertEquals(ACTIVITIES + "zhejiang", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge is registered under the name touchJs; calling its methods directly acts as
        // the page's script would.
        ActivitiesWebView.JsInterActivitiesView js = (ActivitiesWebView.JsInterActivitiesView) shadowOf(web).getJavascriptInterface("touchJs");
        // The tips flag reads "1" until clickTips is called, and "0" after.
        assertEquals("1", js.isShowTips());
        js.clickTips();
        assertEquals("0", js.isShowTips());
        js.startVideoDetail("v1003", "arts");
        assertVideo(shadowOf(home).getNextStartedActivity(), "v1003", "arts");
    }

    @Test
    public void selectChannelByCitySwitchesTheChannelTab() throws Exception {
        HomeActivity home = channelTab();
        ListView guide = view(page(home, 0), R.id.program_live_list);
        view(page(home, 0), R.id.live_next_dayone_tv).performClick();
        // Loads tomorrow for the first channel, so the later switch has to fetch tomorrow again
        // instead of reusing the old channel's cached day.
        until(() -> guide.getAdapter().getCount() > 0); // tomorrow of 浙江卫视, cached
        view(home, R.id.home_select_channel_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The picker is started for a result with request code 562, and its reply carries 562 as
        // the result code too.
        assertEquals(562, pick.requestCode);
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, pick.intent).setup().visible().get();
        until(() -> page(live, 2) != null);
        ListView sat = view(page(live, 0), R.id.live_channel_fragment_list), cctv = view(page(live, 1), R.id.live_channel_fragment_list);
        ListView cities = view(page(live, 2), R.id.live_channel_fragment_place_list), local = view(page(live, 2), R.id.live_channel_fragment_list);
        until(() -> sat.getAdapter().getCount() == 12 && cctv.getAdapter().getCount() == 10 && cities.getAdapter() != null);
        View row = sat.getAdapter().getView(0, null, sat);
        assertEquals("湖南卫视", text(row, R.id.live_program_name_tv));
        assertFalse(text(row, R.id.live_program_episode_tv).isEmpty() || text(row, R.id.live_program_episode_two_tv).isEmpty());
        assertEquals("CCTV-1综合", text(cctv.getAdapter().getView(0, null, cctv), R.id.live_program_name_tv));
        assertEquals("上海", cities.getAdapter().getItem(2));
        cities.performItemClick(null, 5, 5); // 北京: 北京新闻 lists one programme, bound here to 北京文艺's row
        // Passing row 0 as the convertView for row 1 checks that a recycled row is fully rebound:
        // the second programme and its time must be cleared, not left over from row 0.
        row = local.getAdapter().getView(1, local.getAdapter().getView(0, null, local), local);
        assertEquals("北京新闻", text(row, R.id.live_program_episode_tv));
        assertEquals("", text(row, R.id.live_program_episode_two_tv) + text(row, R.id.live_program_times_two_tv));
        cities.performItemClick(null, 2, 2);
        // The city at index 2 lists two channels; choosing the second one returns its id and
        // finishes the picker.
        assertEquals(2, local.getAdapter().getCount());
        local.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(live).getResultIntent();
        assertEquals(562, shadowOf(live).getResultCode());
        assertTrue(live.isFinishing());
        assertEquals("shanghaidushi", chosen.getStringExtra("childChannelID"));
        // Delivering the picker's result to home switches the channel. The name changes at once,
        // while the guide and activities URL follow after their replies.
        shadowOf(home).receiveResult(pick.intent, 562, chosen);
        assertEquals("上海都市", text(home, R.id.home_top_home_my_name_tv));
        until(() -> "上海都市".equals(show(guide, 0).getChaneseName()) && url(home).equals(ACTIVITIES + "shanghaidushi"));
        // Tomorrow must now belong to the new channel, which shows the day cache did not survive
        // the switch.
        view(page(home, 0), R.id.live_next_dayone_tv).performClick();
        until(() -> guide.getAdapter().getCount() > 0);
        assertEquals("上海都市", show(guide, 0).getChaneseName());
    }

    @Test
    public void channelActivityByIntentReloadsOnAChosenChannel() throws Exception {
        ActivityController<ChannelActivity> c = channelActivity("hunan");
        ChannelActivity a = c.get();
        for (int i = 0; i < 4; i++) assertTrue(PAGES[i].isInstance(page(a, i)));
        ListView guide = view(page(a, 0), R.id.program_live_list);
        until(() -> guide.getAdapter() != null && "湖南卫视".equals(show(guide, 0).getChaneseName()));
        assertEquals(ACTIVITIES + "hunan", url(a));
        view(page(a, 0), R.id.live_next_dayone_tv).performClick();
        Thread.sleep(1000); // hunan's tomorrow waits on the looper, to come after the change
        // Sends a chosen channel as the picker would; the late reply for hunan's tomorrow must not
        // overwrite the new channel's guide.
        shadowOf(a).callOnActivityResult(562, 562, new Intent().putExtra("childChannelID", "dongfang"));
        until(() -> guide.getAdapter().getCount() > 0 && "东方卫视".equals(show(guide, 0).getChaneseName()));
        assertEquals(ACTIVITIES + "dongfang", url(a));
        view(page(a, 0), R.id.live_next_dayone_tv).performClick();
        until(() -> guide.getAdapter().getCount() > 0);
        assertEquals("东方卫视", show(guide, 0).getChaneseName());
        c.recreate(); // rotation: the pages come back from the saved state
        ChannelActivity b = c.get();
        ListView restored = view(page(b, 0), R.id.program_live_list);
        // The restored fragments must still react to a chosen channel and reload both the guide
        // and the URL.
        shadowOf(b).callOnActivityResult(562, 562, new Intent().putExtra("childChannelID", "jiangsu"));
        until(() -> restored.getAdapter() != null && restored.getAdapter().getCount() > 0 && "江苏卫视".equals(show(restored, 0).getChaneseName()) && url(b).equals(ACTIVITIES + "jiangsu"));
        String unknown = b.getString(R.string.could_not_recognize);
        // With 561, the extra holds a message instead of a channel id, and that text is shown as a
        // toast.
        shadowOf(b).callOnActivityResult(561, 561, new Intent().putExtra("childChannelID", unknown));
        assertEquals(unknown, ShadowToast.getTextOfLatestToast());
    }

    /** The guide without video details; late replies for a day no longer chosen; a failed reply, also after leaving. */
    @Test
    public void guideRules() throws Exception {
        ActivityController<ChannelActivity> c = channelActivity("tianjin");
        ChannelActivity a = c.get();
        ProgramTabAllDataFragment guide = page(a, 0);
        ListView list = view(guide, R.id.program_live_list);
        until(() -> UserData.sameVideoDetailsInfo != null);
        // This channel's airing show has no video details, so its name and type read the
        // placeholder.
        for (int id : new int[]{R.id.program_video_name_tv, R.id.program_video_type_name_tv}) assertEquals("暂无", text(guide, id));
        for (int id : new int[]{R.id.program_video_director_name_gv, R.id.program_video_star_name_gv}) {
            AdapterView<?> names = view(guide, id);
            assertEquals(1, names.getAdapter().getCount());
            assertEquals("暂无", names.getAdapter().getItem(0));
            names.performItemClick(null, 0, 0);
            // Tapping the placeholder name opens no star page.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        view(guide, R.id.live_next_dayone_tv).performClick();
        Thread.sleep(1000); // tomorrow's reply waits on the looper, to come after today is chosen again
        view(guide, R.id.live_today_tv).performClick();
        // Tomorrow's late reply is still cached, although today is shown again, and it does not
        // replace today's rows.
        until(() -> guide.showInfoCache.containsKey(day(1, "yyyy-MM-dd")));
        assertEquals(day(0, "yyyy-MM-dd"), show(list, 0).getTodayDate());
        shadowOf(a).callOnActivityResult(562, 562, new Intent().putExtra("childChannelID", "tianjin")); // today's reply comes late too
        view(guide, R.id.live_next_daytwo_tv).performClick();
        Thread.sleep(1000); // the day-after-tomorrow reply waits on the looper
        String port = serverAway();
        try {
            // Choosing the channel again cleared the day cache, so tomorrow has to be fetched now
            // and fails, leaving an empty list and a toast.
            view(guide, R.id.live_next_dayone_tv).performClick();
            until(() -> "网络不太稳定，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list.getAdapter().getCount());
            view(guide, R.id.live_next_daythree_tv).performClick();
            Thread.sleep(1000);
            // Day three was requested before this; idling afterwards delivers its failure with the
            // page gone, and the test passes if nothing throws.
            c.pause().stop().destroy(); // the user leaves before the failure is shown
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The day-after-tomorrow reply, requested before the server went away, still lands in the
        // cache.
        assertTrue(guide.showInfoCache.containsKey(day(2, "yyyy-MM-dd")));
    }

    /** Select-channel lists come from the per-type cache; a pull reloads, showing the error view while the server is away. */
    @Test
    public void selectChannelCacheAndRefresh() throws Exception {
        Stand.server();
        LiveChannelActivity first = Robolectric.buildActivity(LiveChannelActivity.class, intent(LiveChannelActivity.class)).setup().visible().get();
        // The first picker fills the per-type cache from the server.
        until(() -> page(first, 1) != null && ((ListView) view(page(first, 1), R.id.live_channel_fragment_list)).getAdapter().getCount() > 0);
        String port = serverAway();
        try {
            LiveChannelActivity second = Robolectric.buildActivity(LiveChannelActivity.class, intent(LiveChannelActivity.class)).setup().visible().get();
            until(() -> page(second, 1) != null);
            Fragment cctv = page(second, 1);
            ListView list = view(cctv, R.id.live_channel_fragment_list);
            // With the server unreachable, the second picker still lists ten channels, all from
            // the cache.
            assertEquals(10, list.getAdapter().getCount());
            assertTrue(view(cctv, R.id.live_channel_fragment_refresh_layout).isEnabled());
            Object cached = list.getAdapter().getItem(0);
            pull(view(cctv, R.id.live_channel_fragment_refresh_layout));
            // A pull with the server unreachable shows the error view.
            until(() -> view(cctv, R.id.load_error_layout).getVisibility() == View.VISIBLE);
            System.setProperty("http.proxyPort", port);
            pull(view(cctv, R.id.live_channel_fragment_refresh_layout));
            // An identity comparison: a new item object shows the list was reloaded from the
            // server.
            until(() -> list.getAdapter().getItem(0) != cached);
            assertEquals(View.GONE, view(cctv, R.id.load_error_layout).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
