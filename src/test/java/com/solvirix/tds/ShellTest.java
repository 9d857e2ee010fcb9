/*
 * Checks the app shell's jobs from its start, each test under a new Robolectric Application. It
 * covers the welcome screen's timing and clearing of the channel lists, the home tabs, the stored
 * default channel and its fallback, and the init JSON whose URLs go to preferences. It also covers
 * the chat and user logins, the double-back exit, and the reload on switching to Wi-Fi. Requests
 * run on Constants.FULL_TASK_EXECUTOR and go through the local server as HTTP proxy. Tests wait on
 * them with Stand.await, drain or settle, and read the outcome back from SharedPreferences through
 * pref. Static state such as the UserData flags and the WifiUtil singleton outlives each test, so
 * tests reset it before relying on it.
 */
package com.solvirix.tds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.MyUserLoginActivity;
import com.solvirix.tds.activity.WelcomeActivity;
import com.solvirix.tds.adapter.CommonAdapter;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.ChannelClassification;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.fragments.ChannelFragment;
import com.solvirix.tds.fragments.HomePageFragment;
import com.solvirix.tds.fragments.MallsFragment;
import com.solvirix.tds.fragments.MyFragment;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.SystemUtil;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.util.WifiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The app shell's jobs (issue 6), each from the app's start: the welcome screen and the home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The base that the server's init JSON gives for its URLs; the stored URLs are checked as this
     * base plus a path.
     */
    private static final String EPG = "http://api.epg-service.example/api/v1/";
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The server starts only once per JVM, but the call is kept so the proxy properties are
        // set before any request.
        Stand.server();
        app = RuntimeEnvironment.getApplication();
        // One WifiUtil per process in the app; here each test has a new Application, so start a new one.
        java.lang.reflect.Field f = WifiUtil.class.getDeclaredField("wifiUtil");
        f.setAccessible(true);
        f.set(null, null);
    }

    private ActivityController<HomeActivity> home() {
        // setup() runs create, start and resume; the controller is returned so tests can drive
        // later lifecycle steps.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
    }

    private String pref(String key) {
        // A missing key gives "", and the cast assumes every key read here holds a String.
        return (String) SharedPreferencesUtils.get(app, key, "");
    }

    /** Waits until no request is running, then lets the answers reach the main looper. */
    private static void drain() {
        // The cast assumes the shared executor is a ThreadPoolExecutor. Zero active tasks and an
        // empty queue mean no request is running or waiting.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Constants.FULL_TASK_EXECUTOR;
        Stand.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // 200 ms more lets the answers that were posted back be handled on the main looper.
        Stand.settle(200);
    }

    @Test
    public void welcomeClearsChannelListsThenOpensHomeAfterThreeSeconds() {
        // Saved lists for the three channel types, which the welcome screen must delete when it is
        // created.
        String[] types = {"SATELLITE", "CCTV", "PLACE"};
        for (String t : types) {
            SharedPreferencesUtils.saveSharedPreferencesObject(app, "ChannelClassification" + t, new ChannelClassification());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The content root's second child is expected to be the TextView that shows the app name.
        ViewGroup shown = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) shown.getChildAt(1)).getText().toString());
        for (String t : types) {
            assertNull(SharedPreferencesUtils.readSharedPreferencesObject(app, "ChannelClassification" + t, ChannelClassification.class));
        }
        // Waiting 2900 ms and then 200 ms brackets the 3 s delay: nothing has started before it,
        // and home has started after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeTabsShowTheirFragmentHighlightAndTopBar() {
        HomeActivity home = home().get();
        Stand.await(() -> pref("DEFATEL_CHANNEL_KEY").length() > 0); // the channel tab opens on the default channel
        int[][] tabs = { // tab, its name; then the visibility of select-channel, shake, search box
                {R.id.home_channel_rl, R.id.home_channel_name, View.VISIBLE, View.VISIBLE, View.GONE},
                {R.id.home_malls_rl, R.id.home_malls_name, View.GONE, View.GONE, View.VISIBLE},
                {R.id.home_my_rl, R.id.home_my_name, View.GONE, View.GONE, View.GONE},
                {R.id.home_page_rl, R.id.home_page_name, View.GONE, View.GONE, View.GONE}};
        Class<?>[] fragments = {ChannelFragment.class, MallsFragment.class, MyFragment.class, HomePageFragment.class};
        // Expected top-bar titles per tab; null marks the malls tab, where the title bar is gone,
        // so no title is checked.
        String[] titles = {"浙江卫视", null, "我的", "首页"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i][0]).performClick();
            // Gives the fragment transaction and any first requests 300 ms to run on the looper.
            Stand.settle(300);
            for (int[] other : tabs) {
                int color = ((TextView) home.findViewById(other[1])).getCurrentTextColor();
                // Rows are compared by reference, so only the clicked tab's name must be #0072ff,
                // and every other one #2b2b2b.
                assertEquals(other == tabs[i] ? Color.parseColor("#0072ff") : Color.parseColor("#2b2b2b"), color);
            }
            List<Class<?>> shown = new ArrayList<>();
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Exactly one visible fragment in the content container is expected, and it must
                // be the clicked tab's.
                if (f != null && f.getId() == R.id.home_content_fl && f.isVisible()) shown.add(f.getClass());
            }
            assertEquals(Collections.singletonList(fragments[i]), shown);
            assertEquals(tabs[i][2], home.findViewById(R.id.home_select_channel_rl).getVisibility());
            assertEquals(tabs[i][3], home.findViewById(R.id.home_yao_rl).getVisibility());
            assertEquals(tabs[i][4], home.findViewById(R.id.home_search_rl).getVisibility());
            TextView title = home.findViewById(R.id.home_top_home_my_name_tv);
            String want = titles[i];
            // The title can change after a request answers, so it is waited for rather than
            // checked at once.
            if (want != null) Stand.await(() -> title.getText().toString().equals(want));
            assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, home.findViewById(R.id.home_top_home_my_rl).getVisibility());
        }
    }

    @Test
    public void defaultChannelIsStoredAndFallsBackWhenTheRequestFails() throws Exception {
        // A stale stored value; the server's answer replaces it with "zhejiang,浙江".
        SharedPreferencesUtils.put(app, "DEFATEL_CHANNEL_KEY", "hunan,湖南");
        home();
        Stand.await(() -> pref("DEFATEL_CHANNEL_KEY").equals("zhejiang,浙江"));

        String port = System.getProperty("http.proxyPort");
        int dead;
        // Binding port 0 and closing the socket gives a free port that nothing listens on, so
        // every request through the proxy then fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            // With the request failing, a stored default stays as it was; after the next put, an
            // empty one falls back to "zhejiang,浙江".
            SharedPreferencesUtils.put(app, "DEFATEL_CHANNEL_KEY", "hunan,湖南");
            home();
            drain();
            assertEquals("hunan,湖南", pref("DEFATEL_CHANNEL_KEY"));
            SharedPreferencesUtils.put(app, "DEFATEL_CHANNEL_KEY", "");
            home();
            drain();
            assertEquals("zhejiang,浙江", pref("DEFATEL_CHANNEL_KEY"));
        } finally {
            // Restored in finally because Stand.server() sets the proxy port only when it first
            // creates the server, so later tests would never reach it again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void initJsonIsFetchedOnEveryStartAndItsUrlsAreUsed() {
        String[] keys = {"epg.liveCate", "epg.channelEpg", "video.detail"};
        // Old values for each key. The first check shows that URLGenerator builds its URL from the
        // stored value plus "?" and the query.
        for (String k : keys) SharedPreferencesUtils.put(app, k, "http://old.example/" + k);
        assertTrue(URLGenerator.getInstance().getCurrentChannelEpgURL(app, "zhejiang", "2016-01-01").startsWith("http://old.example/epg.channelEpg?"));
        ActivityController<HomeActivity> c = home();
        // The wait is on one key only; the other two are expected to be stored by the same answer.
        Stand.await(() -> pref("epg.channelEpg").equals(EPG + "epg/channelEpg.json"));
        assertEquals(EPG + "epg/liveCate.json", pref("epg.liveCate"));
        assertEquals(EPG + "video/detail.json", pref("video.detail"));
        assertTrue(URLGenerator.getInstance().getCurrentChannelEpgURL(app, "zhejiang", "2016-01-01").startsWith(EPG + "epg/channelEpg.json?"));
        assertTrue(URLGenerator.getInstance().getVideoDetailUrl(app, "tv", "v1001").startsWith(EPG + "video/detail.json?"));

        SharedPreferencesUtils.put(app, "video.detail", "http://old.example/video.detail");
        // Restarting the same activity, without creating a new one, must fetch again and restore
        // the overwritten key, so the fetch runs on each start and not only on create.
        c.pause().stop().restart().resume();
        Stand.await(() -> pref("video.detail").equals(EPG + "video/detail.json"));
    }

    @Test
    public void chatUserNamedAfterTheMacLogsIn() {
        // The flag is static and outlives tests, so it is reset first; the wait then proves that
        // this start logged in.
        UserData.loginStatueEM = false;
        home();
        Stand.await(() -> UserData.loginStatueEM);
        // The chat user name is the MAC address with its colons removed.
        assertEquals(SystemUtil.getMac(app).replace(":", ""), pref("em_username"));
    }

    @Test
    public void savedUserLogsInAgainAtStartUnlessItsPasswordIsWrong() throws Exception {
        String phone = "13600000661", pwd = "abc123";
        // Two register requests, the second carrying the code the server issued for this phone,
        // create the account before the screen logs in with it.
        HttpConnectUtil.getConnection(URLGenerator.getInstance().getUserRegisterRequestURL(phone));
        HttpConnectUtil.getConnection(URLGenerator.getInstance().getUserRegisterRequestURL(phone, pwd, Stand.server().smsCode(phone)));
        MyUserLoginActivity login = Robolectric.buildActivity(MyUserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.my_user_name_et)).setText(phone);
        ((TextView) login.findViewById(R.id.my_user_password_et)).setText(pwd);
        // Reset so the wait below can only be met by this login.
        UserData.loginStatue = false;
        login.findViewById(R.id.my_user_login_rl).performClick();
        Stand.await(() -> UserData.loginStatue);

        BaseApplication application = (BaseApplication) app;
        UserData.loginStatue = false; // a new start of the app
        // Calling onCreate again on the same Application stands for a new start; it logs in with
        // the user the login above saved.
        application.onCreate();
        Stand.await(() -> UserData.loginStatue);

        User saved = SharedPreferencesUtils.readSharedPreferencesObject(app, "user", User.class);
        // With the stored password changed, the login at the next start must not succeed.
        saved.setPassword("wrong123");
        SharedPreferencesUtils.saveSharedPreferencesObject(app, "user", saved);
        UserData.loginStatue = false;
        application.onCreate();
        // Nothing is expected to happen here, so the test waits for every request to end instead
        // of waiting on a condition.
        drain();
        assertFalse(UserData.loginStatue);
    }

    private static void back(Activity a) {
        // Both DOWN and UP are sent, so the press counts whichever of the two events the screen
        // handles.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ActivityController<HomeActivity> c = home();
        HomeActivity home = c.get();
        // The first press only shows the exit toast; the screen stays open.
        back(home);
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        Thread.sleep(2100); // the screen times the presses by the wall clock
        back(home);
        assertFalse(home.isFinishing());
        // A second press within two seconds finishes the screen.
        back(home);
        assertTrue(home.isFinishing());
        // Destroying the finished screen must also kill the process, as the shadow records.
        c.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void switchToWifiReloadsTheOpenedTabs() {
        HomeActivity home = home().get();
        home.findViewById(R.id.home_channel_rl).performClick();
        // Both tabs are opened so that both fragments exist and load, and the switch to Wi-Fi must
        // reload each of them.
        home.findViewById(R.id.home_malls_rl).performClick();
        Stand.settle(300);
        GridView videos = home.findViewById(R.id.home_fragment_main_video_gridview);
        GridView goods = home.findViewById(R.id.malls_fragment_main_gv);
        Stand.await(() -> pref("DEFATEL_CHANNEL_KEY").length() > 0 && videos.getCount() > 0 && goods.getCount() > 0);
        // A further 500 ms lets pending loads finish, so they cannot refill the grids after they
        // are cleared.
        Stand.settle(500);
        // The stored channel is changed and both grids are emptied, so only a reload can bring
        // back the default and the items.
        SharedPreferencesUtils.put(app, "DEFATEL_CHANNEL_KEY", "hunan,湖南");
        ((CommonAdapter<?>) videos.getAdapter()).clearAll();
        ((CommonAdapter<?>) goods.getAdapter()).clearAll();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network becomes connected Wi-Fi; the broadcast then reaches the
        // receivers registered for connectivity changes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Stand.await(() -> pref("DEFATEL_CHANNEL_KEY").equals("zhejiang,浙江") && videos.getCount() > 0 && goods.getCount() > 0);
    }
}
