/*
 * Drives the My tab's screens end to end under Robolectric. Each test starts from the launcher
 * intent and runs the welcome screen's three seconds on the main looper. It then opens
 * HomeActivity on the My tab and walks login, registration, password recovery, user details,
 * logout, collections or cache clearing against the server from Stand.server(). Accounts are made
 * or logged in over HTTP through HttpConnectUtil before the UI starts, so the screens read the
 * stored user and token from SharedPreferences. The static field last holds the intent of the
 * activity most recently opened, and returnTo needs it to send a finished screen's result back to
 * home.
 */
package com.solvirix.tds;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.solvirix.tds.activity.*;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.*;
import com.solvirix.tds.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import stub.StubServer;

/** The My tab's jobs, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * Loaded with the class, so MyRulesTest gets the server too when it uses these statics; tests
     * take the verification code they type from smsCode(phone).
     */
    static final StubServer SRV = Stand.server();
    static final URLGenerator URL = URLGenerator.getInstance();
    /**
     * Set by open to the latest started intent; returnTo and the extra checks read it, so open
     * must run before either.
     */
    static Intent last;

    /**
     * loginStatue is a static field, so without this reset a login from an earlier test in the
     * same JVM could carry into the next one.
     */
    @Before
    public void loggedOut() {
        UserData.loginStatue = false;
    }

    static Context app() { return RuntimeEnvironment.getApplication(); }

    /** Launcher, 3 s welcome, home, then the My tab. */
    static HomeActivity start() {
        // The launcher's own intent is used, so the welcome screen starts as it would on a real
        // app start.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The welcome screen's delayed move to home runs only when the main looper's clock is
        // advanced by the three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Fails at once if the welcome screen started anything other than HomeActivity.
        HomeActivity home = open(welcome, HomeActivity.class);
        // Switches home to the My tab; the tests then find that tab's views through home itself.
        click(home, R.id.home_my_rl);
        return home;
    }

    /**
     * Takes the next intent started by from, checks that it targets cls, and builds cls through
     * the full setup lifecycle with that same intent, so its extras reach the new screen; each
     * call uses up one started intent.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // If from started nothing, this is null and the next line throws.
        last = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(cls, last).setup().get();
    }

    /**
     * Looks an id up in an activity, a dialog or, failing both, a view subtree; any other object
     * fails on the cast to View.
     */
    static View v(Object on, int id) {
        return on instanceof Activity ? ((Activity) on).findViewById(id)
                : on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((View) on).findViewById(id);
    }

    /**
     * Idling runs the main-thread work the click posted, so the screen has settled before the next
     * step reads it.
     */
    static void click(Object on, int id) { v(on, id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Sets the text without idling; the value only matters when a later click handler reads it.
     */
    static void type(Object on, int id, String s) { ((TextView) v(on, id)).setText(s); }

    static String text(Object on, int id) { return ((TextView) v(on, id)).getText().toString(); }

    static int shown(Object on, int id) { return v(on, id).getVisibility(); }

    /** Clicks, then waits for the toast. */
    static void expect(Object on, int id, String toast) {
        // Clearing first stops a matching toast from an earlier step from ending the wait.
        ShadowToast.reset();
        click(on, id);
        // The toast can follow a network reply rather than the click itself, so the check is
        // handed to Stand.await instead of being made at once.
        Stand.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Any exception from the request becomes an AssertionError carrying it as the cause, so
     * callers need no throws clause.
     */
    static String get(String url) {
        try {
            return HttpConnectUtil.getConnection(url);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * keys is one string and values follow in the same order, as in the two-key goodId,token call
     * in MyRulesTest.
     */
    static String post(String url, String keys, String... values) {
        try {
            return HttpConnectUtil.post(url, keys, values);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers phone with pwd over HTTP: the first request asks for a code, and the second sends
     * it back with the password, using the code the server reports for that phone.
     */
    static void account(String phone, String pwd) {
        get(URL.getUserRegisterRequestURL(phone));
        get(URL.getUserRegisterRequestURL(phone, pwd, SRV.smsCode(phone)));
    }

    /**
     * Shape of the login reply for JsonUtils: the user is reached through the field obvivex and
     * its getResponseBody.
     */
    static class Envelope { UserLogin obvivex; }

    /** An account, logged in and saved as the login screen saves it. */
    static User loggedIn(String phone, String pwd) {
        // Stores the same things the login screen does: the token, the user with its password, and
        // loginStatue set true. A later start() therefore opens on the logged-in My tab.
        account(phone, pwd);
        User user = JsonUtils.fromJSON(get(URL.getUserLoginRequestURL(phone, pwd)), Envelope.class).obvivex.getResponseBody();
        // Set by hand so saved().getPassword() holds the login password, which the password-change
        // checks compare against.
        user.setPassword(pwd);
        SharedPreferencesUtils.put(app(), "token", user.getToken());
        SharedPreferencesUtils.saveSharedPreferencesObject(app(), "user", user);
        UserData.loginStatue = true;
        return user;
    }

    /**
     * Null when no user is stored, which the logout and cache-clearing tests assert.
     */
    static User saved() { return SharedPreferencesUtils.readSharedPreferencesObject(app(), "user", User.class); }

    static void returnTo(HomeActivity home, Activity from) {
        // Hands the child's result code and intent to home as if the child had returned, with last
        // as the request intent; call it before another open replaces last.
        shadowOf(home).receiveResult(last, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * ListView.getCount includes footer views, so they are subtracted to count data rows only;
     * with no adapter yet, the count is zero.
     */
    static int rows(ListView list) { return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount(); }

    @Test
    public void myTab() {
        HomeActivity home = start();
        // Logged out, the login and register panel shows and the logged-in panel is hidden.
        assertEquals(VISIBLE, shown(home, R.id.my_fragment_login_register_rl));
        assertEquals(GONE, shown(home, R.id.my_finish_login_rl));
        // The settings row toggles its details, open on the first click and closed on the second.
        click(home, R.id.my_setting_rl);
        assertEquals(VISIBLE, shown(home, R.id.my_setting_details_rl));
        click(home, R.id.my_setting_rl);
        assertEquals(GONE, shown(home, R.id.my_setting_details_rl));
        // While logged out, tapping the avatar starts no activity.
        click(home, R.id.my_fragment_user_icon);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Collections open even while logged out.
        click(home, R.id.my_collection_rl);
        open(home, MyCollectionActivity.class);
    }

    @Test
    public void login() {
        // The account exists before the UI starts, so only the login form is exercised here.
        account("13800001101", "abc123");
        HomeActivity home = start();
        click(home, R.id.my_login_tv);
        MyUserLoginActivity login = open(home, MyUserLoginActivity.class);
        type(login, R.id.my_user_name_et, "13800001101");
        type(login, R.id.my_user_password_et, "abc123");
        expect(login, R.id.my_user_login_rl, "登录成功");
        // On success the login screen finishes itself, and the stored user keeps the typed
        // password.
        assertTrue(login.isFinishing());
        assertEquals("abc123", saved().getPassword());
        // The nickname is checked only after the login screen's result has reached home.
        returnTo(home, login);
        // The default nickname ends with the phone's last four digits: 13800001101 gives 1101.
        assertEquals("用户1101", text(home, R.id.my_fragment_nick_name));
        assertEquals(VISIBLE, shown(home, R.id.my_finish_login_rl));
        // Now that the user is logged in, the avatar opens the details screen.
        click(home, R.id.my_fragment_user_icon);
        open(home, UserDetailActivity.class);
    }

    @Test
    public void register() {
        String phone = "13800001102";
        HomeActivity home = start();
        click(home, R.id.my_register_tv);
        MyUserRegisterActivity reg = open(home, MyUserRegisterActivity.class);
        type(reg, R.id.my_register_name_et, phone);
        expect(reg, R.id.my_register_virify_img, "短信发送成功");
        // The countdown label is set after the reply arrives, so it is awaited rather than read at
        // once; it starts from 300.
        Stand.await(() -> text(reg, R.id.my_register_virify_tv).equals("300秒"));
        click(reg, R.id.register_book_tv);
        // The agreement link opens an AlertDialog, and only the start of its message is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("用户注册协议"));
        type(reg, R.id.my_register_password_et, "abc123");
        type(reg, R.id.my_register_virify_et, SRV.smsCode(phone));
        // Registration ends with the same toast as login, and after returnTo the new user's
        // nickname shows on home.
        expect(reg, R.id.my_register_btn, "登录成功");
        assertTrue(reg.isFinishing());
        returnTo(home, reg);
        assertEquals("用户1102", text(home, R.id.my_fragment_nick_name));
    }

    @Test
    public void findAndUpdatePassword() {
        String phone = "13800001103";
        account(phone, "abc123");
        HomeActivity home = start();
        click(home, R.id.my_login_tv);
        MyUserLoginActivity login = open(home, MyUserLoginActivity.class);
        // Password recovery is reached from the login screen, which stays alive for the last
        // steps.
        click(login, R.id.gotoFindpassword);
        FindPasswordActivity find = open(login, FindPasswordActivity.class);
        type(find, R.id.find_password_user_name_number, phone);
        expect(find, R.id.find_password_virify_img, "短信发送成功");
        type(find, R.id.find_password_virify_edit_code, SRV.smsCode(phone));
        expect(find, R.id.find_password_next_btn, "验证通过");
        UpdatePasswordActivity update = open(find, UpdatePasswordActivity.class);
        // The verified code is passed on to the update screen as the authCode extra.
        assertEquals(SRV.smsCode(phone), last.getStringExtra("authCode"));
        type(update, R.id.update_password_new_password_et, "new456");
        type(update, R.id.update_password_new_password_confirm_et, "new456");
        // The update screen's save button reuses the id find_password_next_btn.
        expect(update, R.id.find_password_next_btn, "密码修改成功");
        assertTrue(update.isFinishing());
        // The login screen built earlier is still usable under Robolectric, so the new password is
        // tried on it directly.
        type(login, R.id.my_user_name_et, phone);
        type(login, R.id.my_user_password_et, "new456");
        expect(login, R.id.my_user_login_rl, "登录成功");
    }

    @Test
    public void userDetails() {
        User user = loggedIn("13800001104", "abc123");
        HomeActivity home = start();
        click(home, R.id.my_fragment_nick_name);
        UserDetailActivity detail = open(home, UserDetailActivity.class);
        assertEquals("用户1104", text(detail, R.id.user_detail_nickname));
        assertEquals("男", text(detail, R.id.user_detail_sex));
        // The last login time shown is the one from the login reply that loggedIn stored.
        assertEquals(user.getLastLoginTime(), text(detail, R.id.user_detail_last_login_time));
        click(detail, R.id.user_detail_relativelayout_nickname);
        Dialog nick = ShadowDialog.getLatestDialog();
        // The typed name has a space and a closing mark, which the save strips, as the next
        // assertion shows.
        type(nick, R.id.update_nick_name_et, "小明 2号!");
        expect(nick, R.id.update_nick_name_save_pwd, "修改成功");
        assertEquals("小明2号", text(detail, R.id.user_detail_nickname));
        click(detail, R.id.user_detail_sex_rl);
        expect(ShadowDialog.getLatestDialog(), R.id.update_sex_women_rl, "修改成功");
        assertEquals("女", text(detail, R.id.user_detail_sex));
        // The stored user changes too: choosing the women row saves sex as "1", along with the
        // filtered nickname.
        assertEquals("1", saved().getSex());
        assertEquals("小明2号", saved().getNickname());
        click(detail, R.id.user_detail_relativelayout_update_password);
        Dialog pwd = ShadowDialog.getLatestDialog();
        type(pwd, R.id.update_pwd_original_pwd, "abc123");
        type(pwd, R.id.update_pwd_new_pwd, "xyz789");
        type(pwd, R.id.update_pwd_newangin_pwd, "xyz789");
        expect(pwd, R.id.update_pwd_save_pwd, "修改成功");
        // The password dialog closes on success, and the stored password becomes the new one.
        assertFalse(pwd.isShowing());
        assertEquals("xyz789", saved().getPassword());
        click(detail, R.id.user_detail_relativelayout_update_password); // again, from the new password
        pwd = ShadowDialog.getLatestDialog();
        type(pwd, R.id.update_pwd_original_pwd, "xyz789");
        type(pwd, R.id.update_pwd_new_pwd, "abc456");
        type(pwd, R.id.update_pwd_newangin_pwd, "abc456");
        expect(pwd, R.id.update_pwd_save_pwd, "修改成功");
        // The avatar change only shows a toast.
        expect(detail, R.id.user_detail_update_icon_text, "敬请期待!");
    }

    @Test
    public void logout() {
        loggedIn("13800001105", "abc123");
        HomeActivity home = start();
        assertEquals("用户1105", text(home, R.id.my_fragment_nick_name));
        // Logging out swaps the panels back, clears loginStatue and removes the stored user.
        expect(home, R.id.my_finish_login_rl, "退出成功");
        assertEquals(VISIBLE, shown(home, R.id.my_fragment_login_register_rl));
        assertEquals(GONE, shown(home, R.id.my_finish_login_rl));
        assertFalse(UserData.loginStatue);
        assertNull(saved());
        // The token is left as an empty string, not removed; a missing key would return the null
        // default here.
        assertEquals("", SharedPreferencesUtils.get(app(), "token", null));
    }

    @Test
    public void collection() {
        loggedIn("13800001106", "abc123");
        // Adds 42 items over HTTP, which at 20 per page gives pages of 20, 20 and 2.
        for (int i = 1; i <= 42; i++) post(URL.getAddCollectGoodsURL(), "goodinfo", "{\"adId\":\"c" + i + "\",\"adName\":\"商品" + i + "\"}");
        HomeActivity home = start();
        click(home, R.id.my_collection_rl);
        MyCollectionActivity mine = open(home, MyCollectionActivity.class);
        ListView list = mine.findViewById(R.id.my_collection_main_list);
        // The first page loads 20 rows.
        Stand.await(() -> rows(list) == 20);
        // Selecting the last loaded row, index 19, asks for page 2 and brings the count to 40.
        list.setSelection(19);
        Stand.await(() -> rows(list) == 40);
        // A row view for position 0 is built through the adapter, and its collect control is
        // clicked to ask for removal.
        click(list.getAdapter().getView(0, null, list), R.id.my_collect_lv_item_collect);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消收藏吗?", text(confirm, R.id.tao_tv_dialog_desc_tv));
        expect(confirm, R.id.tao_tv_dialog_ok_btn, "取消收藏成功");
        // With c1 removed, position 0 now shows item 2.
        Stand.await(() -> text(list.getAdapter().getView(0, null, list), R.id.my_collect_lv_item_title).equals("商品2"));
        // 41 items remain, and the reload refetches the two pages already shown, 2 × 20 = 40 rows.
        assertEquals("the reload shows the pages shown", 40, rows(list));
        list.setSelection(39);
        // Page 3 now holds the single item left, so selecting row 39 brings the count to 41.
        Stand.await(() -> rows(list) == 41); // then the next page
    }

    /** A code request that fails on the network says so and frees the button (register, find password). */
    @Test
    public void codeRequestFailingOnTheNetwork() throws Exception {
        // Both screens are built directly from an empty intent, without the launcher.
        MyUserRegisterActivity reg = Robolectric.buildActivity(MyUserRegisterActivity.class).setup().get();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(reg, R.id.my_register_name_et, "13800001108");
        type(find, R.id.find_password_user_name_number, "13800001109");
        // The value returned is written back as http.proxyPort in finally, so later tests reach
        // the server again even if an expect fails.
        String port = ChannelTabTest.serverAway();
        try {
            expect(reg, R.id.my_register_virify_img, "网络错误");
            expect(find, R.id.find_password_virify_img, "网络错误");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure, both code buttons can be clicked again.
        assertTrue(v(reg, R.id.my_register_virify_img).isClickable());
        assertTrue(v(find, R.id.find_password_virify_img).isClickable());
    }

    @Test
    public void clearCache() {
        String token = loggedIn("13800001107", "abc123").getToken();
        HomeActivity home = start();
        // Waits until the channel default is stored, so that clearing it can be seen.
        Stand.await(() -> SharedPreferencesUtils.get(app(), "DEFATEL_CHANNEL_KEY", null) != null);
        click(home, R.id.my_setting_rl);
        click(home, R.id.my_clearing_cache_rl);
        // Confirms the clear in the dialog.
        click(ShadowDialog.getLatestDialog(), R.id.tao_tv_dialog_ok_btn);
        // Clearing finishes home, logs out and removes both the stored user and the channel
        // default.
        assertTrue(home.isFinishing());
        assertFalse(UserData.loginStatue);
        assertNull(saved());
        assertNull(SharedPreferencesUtils.get(app(), "DEFATEL_CHANNEL_KEY", null));
        // Clearing starts WelcomeActivity again.
        open(home, WelcomeActivity.class); // the launcher again
        // The old token's first page of 20 collections is asked for until the reply holds the
        // quoted code the test expects.
        Stand.await(() -> get(URL.getCollectGoodsAllURL(token, 1, 20)).contains("\"226\"")); // logged out there
    }
}
