/*
 * Checks the input rules and the server answers that the My tab's screens turn into toasts. Each
 * screen is built directly from an intent rather than reached through the launcher. The static
 * import of MyJobsTest brings its helpers and server, so accounts, typing, clicking and toast
 * waits work as they do there. Table rows run in order, each typed in and its toast awaited before
 * the next, so later rows see the server state that earlier ones left.
 */
package com.solvirix.tds;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.solvirix.tds.MyJobsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.solvirix.tds.activity.*;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The checks and the stand-in's codes the My tab's screens map to toasts. */
@RunWith(RobolectricTestRunner.class)
public class MyRulesTest {
    /**
     * The password-format message shared by the register screen and the details password dialog;
     * the update screen shows it after a one-character prefix.
     */
    static final String FORMAT = "密码格式有误或有空格，需输入6-16位字母和数字的组合，不可用特殊字符!";

    @Before
    public void loggedOut() {
        UserData.loginStatue = false;
    }

    /**
     * Extras alternate key and value as strings; an odd count runs past the array on the last key.
     */
    static <T extends Activity> T screen(Class<T> cls, String... extras) {
        Intent i = new Intent(app(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Each row: the field values in the order of ids, then the toast the button shows. */
    static void rows(Object on, int button, int[] ids, String[][] rows) {
        // Every field is retyped for each row, so a row must give all of them, followed by the
        // toast at row[ids.length].
        for (String[] row : rows) {
            for (int k = 0; k < ids.length; k++) type(on, ids[k], row[k]);
            expect(on, button, row[ids.length]);
        }
    }

    @Test
    public void loginChecksAndCodes() {
        // The account exists, so the wrong-password row reaches a real user.
        account("13800001201", "abc123");
        MyUserLoginActivity login = screen(MyUserLoginActivity.class);
        int[] ids = {R.id.my_user_name_et, R.id.my_user_password_et};
        // These rows fail local checks: an empty name, a name that is neither a phone nor an
        // email, and an email with a five-character password.
        rows(login, R.id.my_user_login_rl, ids, new String[][]{{"", "abc123", "请输入注册账号!"},
                {"abc", "abc123", "请输入正确的手机号!"}, {"a@b.cn", "12345", "密码格式有误!"}});
        assertEquals(GONE, shown(login, R.id.loading_view)); // nothing sent
        // These pass the local checks and reach the server: an unknown phone, then the right phone
        // with a wrong password.
        rows(login, R.id.my_user_login_rl, ids, new String[][]{{"13800001299", "abc123", "用户不存在"},
                {"13800001201", "abc124", "密码错误"}});
        assertFalse(login.isFinishing());
        // After these failures, no token has been stored.
        assertNull(SharedPreferencesUtils.get(app(), "token", null));
        click(login, R.id.gotoFindpassword);
        open(login, FindPasswordActivity.class);
        // Going to register passes from=login and finishes the login screen.
        click(login, R.id.my_user_to_register_tv);
        open(login, MyUserRegisterActivity.class);
        assertEquals("login", last.getStringExtra("from"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksAndCodes() {
        account("13800001202", "abc123");
        get(URL.getUserRegisterRequestURL("13800001203")); // a code already out for this phone
        // Sent with from=my, as opened from the My tab.
        MyUserRegisterActivity reg = screen(MyUserRegisterActivity.class, "from", "my");
        int[] phone = {R.id.my_register_name_et};
        // The third row uses the phone that already has a code out, so the server refuses to send
        // another.
        rows(reg, R.id.my_register_virify_img, phone, new String[][]{{"", "手机号码不能为空!"},
                {"123", "请输入正确的手机号!"}, {"13800001203", "请勿重复发送验证码"}});
        // After the refusal the label is back to its default and the button is clickable.
        assertEquals("获取验证码", text(reg, R.id.my_register_virify_tv));
        assertTrue(reg.findViewById(R.id.my_register_virify_img).isClickable());
        // Local checks come first (empty phone, bad password, bad phone, empty code), then rows
        // the server rejects: a registered phone, a phone that never asked for a code, and a wrong
        // code.
        rows(reg, R.id.my_register_btn, new int[]{R.id.my_register_name_et, R.id.my_register_password_et,
                R.id.my_register_virify_et}, new String[][]{{"", "abc123", "1", "手机号码不能为空!"},
                {"13800001204", "abc", "1", FORMAT}, {"123", "abc123", "1", "请输入正确的手机号!"},
                {"13800001204", "abc123", "", "验证码不能为空!"}, {"13800001202", "abc123", "1", "手机号已注册"},
                {"13800001204", "abc123", "123456", "验证码已失效"}, {"13800001203", "abc123", "abc", "手机注册失败"}});
        assertFalse(reg.isFinishing());
    }

    @Test
    public void findAndUpdatePasswordChecksAndCodes() {
        String phone = "13800001205";
        account(phone, "abc123"); // its code is spent
        FindPasswordActivity find = screen(FindPasswordActivity.class);
        int[] ids = {R.id.find_password_user_name_number, R.id.find_password_virify_edit_code};
        // After the local checks, an unknown phone is refused, and the account's spent code gets
        // the expired answer.
        rows(find, R.id.find_password_next_btn, ids, new String[][]{{"", "1", "手机号码不能为空!"},
                {"123", "1", "请输入正确的手机号!"}, {phone, "", "验证码不能为空!"},
                {"13800001299", "123456", "手机号未注册"}, {phone, "123456", "验证码已失效"}});
        get(URL.getUserRegisterRequestURL(phone));
        // With a fresh code out, a wrong code gets a different answer than the spent one did.
        rows(find, R.id.find_password_next_btn, ids, new String[][]{{phone, "abc", "验证码错误"}});
        assertFalse(find.isFinishing());

        ids = new int[]{R.id.update_password_new_password_et, R.id.update_password_new_password_confirm_et};
        // authCode is given as abc directly, so once the local checks pass the server rejects the
        // code.
        UpdatePasswordActivity update = screen(UpdatePasswordActivity.class, "userName", phone, "authCode", "abc");
        // Local checks: empty new password, empty confirm, a two-character password (with the
        // prefixed format message), and a mismatch; the valid pair then reaches the server.
        rows(update, R.id.find_password_next_btn, ids, new String[][]{{"", "", "新密码为空!"},
                {"abc123", "", "请再次输入密码!"}, {"ab", "ab", "新" + FORMAT}, {"abc123", "abc124", "两次输入密码不一致!"},
                {"new456", "new456", "验证码错误"}});
        String code = SRV.smsCode(phone);
        // With the live code, reusing the current password abc123 is refused.
        update = screen(UpdatePasswordActivity.class, "userName", phone, "authCode", code);
        rows(update, R.id.find_password_next_btn, ids, new String[][]{{"abc123", "abc123", "新密码不能与原密码相同"}});
        get(URL.getUserUpdatePasswordRequestURL(phone, "zzz999", code)); // spends the code
        // Once the code is spent, the same screen gets the expired answer.
        rows(update, R.id.find_password_next_btn, ids, new String[][]{{"new456", "new456", "验证码已失效"}});
        assertFalse(update.isFinishing());
    }

    @Test
    public void userDetailDialogChecksAndCodes() {
        loggedIn("13800001206", "abc123");
        UserDetailActivity detail = screen(UserDetailActivity.class);
        click(detail, R.id.user_detail_relativelayout_update_password);
        Dialog pwd = ShadowDialog.getLatestDialog();
        // The first four rows fail locally, and the last reaches the server with a wrong original
        // password.
        rows(pwd, R.id.update_pwd_save_pwd, new int[]{R.id.update_pwd_original_pwd, R.id.update_pwd_new_pwd,
                R.id.update_pwd_newangin_pwd}, new String[][]{{"", "", "", "密码输入不能为空"},
                {"abc123", "xyz789", "xyz788", "新密码不一致"}, {"abc123", "abc123", "abc123", "原始密码和新密码一致"},
                {"abc123", "xy", "xy", FORMAT}, {"abc999", "xyz789", "xyz789", "原始密码不正确"}});
        // After the last rejected row, the dialog has cleared the original-password field.
        assertEquals("", text(pwd, R.id.update_pwd_original_pwd));
        // No failed row changed the stored password.
        assertEquals("abc123", saved().getPassword());
        click(detail, R.id.user_detail_relativelayout_nickname);
        Dialog nick = ShadowDialog.getLatestDialog();
        int[] name = {R.id.update_nick_name_et};
        // Thirteen characters are rejected by the length check before anything is sent.
        rows(nick, R.id.update_nick_name_save_pwd, name, new String[][]{{"", "昵称不能为空"},
                {"一二三四五六七八九十一二三", "昵称太长，不能超过24个字符"}});
        // A token the server does not know makes the save fail, and the dialog stays open.
        SharedPreferencesUtils.put(app(), "token", "stale");
        rows(nick, R.id.update_nick_name_save_pwd, name, new String[][]{{"小明", "修改昵称失败"}});
        assertTrue(nick.isShowing());
        click(detail, R.id.user_detail_sex_rl);
        // The sex change with the same token also fails, with the same toast as the nickname save.
        expect(ShadowDialog.getLatestDialog(), R.id.update_sex_women_rl, "修改昵称失败");
        // Neither failed change reached the screen.
        assertEquals("用户1206", text(detail, R.id.user_detail_nickname));
        assertEquals("男", text(detail, R.id.user_detail_sex));
    }

    @Test
    public void logoutOfATokenTheServerForgotLogsOut() {
        get(URL.LogoutRequestURL(loggedIn("13800001207", "abc123").getToken()));
        HomeActivity home = start();
        expect(home, R.id.my_finish_login_rl, "退出成功"); // 203
        // The app still clears its local login.
        assertEquals(VISIBLE, shown(home, R.id.my_fragment_login_register_rl));
        assertFalse(UserData.loginStatue);
        assertNull(saved());
    }

    @Test
    public void collectionRemovingAGoneItemThenNone() {
        // The token is kept so the item can be removed over HTTP while the screen still shows it.
        String token = loggedIn("13800001208", "abc123").getToken();
        post(URL.getAddCollectGoodsURL(), "goodinfo", "{\"adId\":\"c1\",\"adName\":\"商品1\"}");
        MyCollectionActivity mine = screen(MyCollectionActivity.class);
        ListView list = mine.findViewById(R.id.my_collection_main_list);
        Stand.await(() -> MyJobsTest.rows(list) == 1);
        post(URL.getDelCollectGoodsURL(), "goodId,token", "c1", token);
        click(list.getAdapter().getView(0, null, list), R.id.my_collect_lv_item_collect);
        // The screen still lists the item, but the server answers that it is not collected.
        expect(ShadowDialog.getLatestDialog(), R.id.tao_tv_dialog_ok_btn, "该商品未收藏");
        // Gives any reload time to happen before the count is checked.
        Stand.settle(300);
        assertEquals(1, MyJobsTest.rows(list)); // no reload
        // A refresh then finds nothing: the empty-state layout shows, with no rows.
        mine.onRefresh();
        Stand.await(() -> shown(mine, R.id.load_error_layout) == VISIBLE);
        assertEquals("暂无收藏", text(mine, R.id.load_error_text));
        assertEquals(0, MyJobsTest.rows(list));
    }
}
