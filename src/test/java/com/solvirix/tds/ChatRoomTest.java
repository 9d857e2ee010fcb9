/*
 * Tests the chat page of the channel screen against a chat server reached over HTTP. The peer
 * helpers register, log in, join and poll rooms by URL, while StubServer.postChatMessage puts
 * messages into a room. openChat starts home, waits until the default channel and the chat user
 * name are stored, then opens the channel tab's fourth page and returns its message list. rows
 * renders each adapter item as name, body and side, so assertions compare what is shown. The last
 * test reaches private callbacks and an SDK method by reflection, to fire events after the page
 * has closed.
 */
package com.solvirix.tds;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solvirix.tds.activity.ChannelActivity;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.db.ChatroomDetail;
import com.solvirix.tds.util.EMChatUtils;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The chat tab of the channel page (EMChatFragment) against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    /**
     * Set by openChat; tests read their input views and started intents from it.
     */
    private HomeActivity home;

    /** Home screen as at a fresh start, the default channel known, then the channel tab and its chat tab. */
    private ListView openChat(Runnable beforeChatTab) {
        Stand.server();
        // Cleared so the fragment starts logged out and goes through the chat login itself.
        UserData.loginStatueEM = false;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !"".equals(SharedPreferencesUtils.get(home, "DEFATEL_CHANNEL_KEY", ""))
                && !"".equals(SharedPreferencesUtils.get(home, "em_username", "")));
        // Runs once both keys are stored but before the chat page opens, so a test can change the
        // chat session first.
        beforeChatTab.run();
        home.findViewById(R.id.home_channel_rl).performClick();
        Stand.settle(100);
        LinearLayout tabs = (LinearLayout) ((ViewGroup) home.findViewById(R.id.program_tab_strip)).getChildAt(0);
        // Child 3 of the tab strip's first child is the chat tab.
        tabs.getChildAt(3).performClick();
        return home.findViewById(R.id.emchat_fragment_list);
    }

    /** Stand.await, moving the looper's clock on too (the fragment posts with delays). */
    private static void await(BooleanSupplier condition) {
        Stand.await(() -> {
            // The clock moves 50 ms before each check, so delayed posts fire while the condition
            // is still false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Each row as shown: "name|text|L" or "name|text|R". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the horizontal part of the gravity decides the side: right means an own
            // message, left someone else's.
            int g = ((LinearLayout) row.findViewById(R.id.emchat_msg_ll)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            out.add(((TextView) row.findViewById(R.id.emchat_msg_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.emchat_msg_body)).getText() + "|" + (g == Gravity.RIGHT ? "R" : "L"));
        }
        return out;
    }

    private static boolean shows(ListView list, String text, String side) {
        for (String r : rows(list)) if (r.endsWith("|" + text + "|" + side)) return true;
        return false;
    }

    /** Another member of a room, speaking the chat stand-in's protocol. */
    private static JSONObject peer(String op, String... kv) {
        try {
            StringBuilder u = new StringBuilder("http://chat.im-service.example/chat/").append(op);
            // Builds ?k=v&k=v from the pairs and URL-encodes each value so Chinese text survives;
            // kv must have an even length.
            for (int i = 0; i < kv.length; i += 2) u.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            try (InputStream in = new URL(u.toString()).openStream()) {
                return new JSONObject(new String(in.readAllBytes(), UTF_8));
            }
        } catch (Exception e) {
            // Any I/O or JSON error fails the test at once.
            throw new AssertionError(e);
        }
    }

    private static String peerJoin(String name, String room) {
        peer("register", "user", name, "pwd", "pw");
        // The token from login identifies the peer in join and poll.
        String token = peer("login", "user", name, "pwd", "pw").optString("token");
        peer("join", "token", token, "room", room);
        return token;
    }

    private static boolean peerSees(String token, String room, String text) {
        // after=0 asks for every message in the room, so a text is found whenever it was sent.
        JSONArray a = peer("poll", "token", token, "room", room, "after", "0").optJSONArray("messages");
        for (int i = 0; i < a.length(); i++) if (text.equals(a.optJSONObject(i).optString("text"))) return true;
        return false;
    }

    @Test
    public void joinsTheChannelRoomReceivesAndSends() throws Exception {
        StubServer server = Stand.server();
        String token = peerJoin("peer9a", "room-zhejiang-1");
        server.postChatMessage("room-zhejiang-1", "peer9a", "大家好9a");
        ListView list = openChat(() -> { });
        await(() -> shows(list, "大家好9a", "L"));
        // A received row's name field starts with the sender, followed by the time in parentheses.
        assertTrue(rows(list).toString(), rows(list).get(rows(list).size() - 1).startsWith("peer9a("));
        Calendar late = Calendar.getInstance(); // shown on the 24-hour clock
        late.set(Calendar.HOUR_OF_DAY, 23);
        late.set(Calendar.MINUTE, 12);
        Field time = EMMessage.class.getDeclaredField("msgTime");
        time.setAccessible(true);
        // Reflection writes the private msgTime on the item the adapter holds, so the next render
        // shows the fixed time.
        time.setLong(list.getAdapter().getItem(rows(list).size() - 1), late.getTimeInMillis());
        assertEquals("peer9a(23:12)|大家好9a|L", rows(list).get(rows(list).size() - 1));

        ((EditText) home.findViewById(R.id.emchat_fragment_edit)).setText("你好9a");
        home.findViewById(R.id.emchat_fragment_btn).performClick();
        await(() -> shows(list, "你好9a", "R"));
        // Own rows show the time first and then the chat user name built from the device MAC,
        // lower-cased.
        String me = EMChatUtils.getInstance().getUserName(SystemUtil.getMac(home)).toLowerCase();
        assertTrue(rows(list).toString(), rows(list).get(rows(list).size() - 1).endsWith(")" + me + "|你好9a|R"));
        // The peer's poll confirms the message reached the room on the server, not only the local
        // list.
        await(() -> peerSees(token, "room-zhejiang-1", "你好9a"));
    }

    @Test
    public void bannedWordStaysHereKeyboardSendsLongPressRepliesButtonLooksReady() throws Exception {
        StubServer server = Stand.server();
        String token = peerJoin("peer9b", "room-zhejiang-1");
        server.postChatMessage("room-zhejiang-1", "peer9b", "有人吗9b");
        ListView list = openChat(() -> { });
        await(() -> shows(list, "有人吗9b", "L"));
        EditText edit = home.findViewById(R.id.emchat_fragment_edit);
        Button send = home.findViewById(R.id.emchat_fragment_btn);
        Drawable.ConstantState idle = home.getDrawable(R.drawable.em_msg_bt_bg).getConstantState();
        Drawable.ConstantState ready = home.getDrawable(R.drawable.em_msg_select_bt_bg).getConstantState();
        // The send button's background shows its state: idle while the box is empty, ready once
        // text is typed, and idle again after sending clears the box.
        assertEquals(idle, send.getBackground().getConstantState());
        edit.setText("一起赌博9b");
        assertEquals(ready, send.getBackground().getConstantState());
        send.performClick();
        assertEquals(idle, send.getBackground().getConstantState());
        edit.setText("好的9b");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> shows(list, "一起赌博9b", "R") && shows(list, "好的9b", "R"));
        await(() -> peerSees(token, "room-zhejiang-1", "好的9b"));
        // The later message has reached the room, so the earlier banned one being absent means it
        // was held back, although it shows locally.
        assertFalse(peerSees(token, "room-zhejiang-1", "一起赌博9b"));

        int at = rows(list).indexOf(rows(list).stream().filter(r -> r.contains("|有人吗9b|")).findFirst().get());
        // A long press on someone else's message fills the box with @name and a space.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, at);
        assertEquals("@peer9b ", edit.getText().toString());

        String port = ChannelTabTest.serverAway(); // the words check cannot be reached: the text stays to send again
        try {
            edit.setText("没发出去9b");
            send.performClick();
            // With HTTP pointed at a closed port the word check fails, and the text must end up in
            // the box so it can be sent again.
            await(() -> "没发出去9b".equals(edit.getText().toString()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void channelSwitchLeavesTheRoomAndPassesOverARoomThatWillNotTakeUs() {
        StubServer server = Stand.server();
        server.postChatMessage("room-zhejiang-1", "peer9c", "浙江见9c");
        ListView list = openChat(() -> { });
        await(() -> shows(list, "浙江见9c", "L"));
        // the rooms of hunan as cached earlier; the first has closed since
        BaseApplication.getApplication().getDaoSession().getChatroomDetailDao().insertOrReplaceInTx(
                new ChatroomDetail("room-closed-9c", "hunan"), new ChatroomDetail("room-hunan-2", "hunan"));
        home.findViewById(R.id.home_select_channel_rl).performClick();
        Intent picked = new Intent().putExtra("isChannelTab", true).putExtra("childChannelID", "hunan")
                .putExtra("childChannelName", "湖南卫视");
        // Result code 562 with isChannelTab set makes home switch the channel tab, as the picker
        // would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 562, picked);
        server.postChatMessage("room-hunan-2", "peer9c", "湖南见9c");
        await(() -> shows(list, "湖南见9c", "L"));
        server.postChatMessage("room-zhejiang-1", "peer9c", "还在浙江吗9c");
        // Gives 2.5 s of real time, with the looper advancing, for any message from the old room
        // to arrive. None may, and the old room's earlier message must be gone from the list.
        long end = System.currentTimeMillis() + 2500;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(shows(list, "还在浙江吗9c", "L") || shows(list, "浙江见9c", "L"));

        // another cached channel whose first room has closed: its rooms are tried from the first again
        BaseApplication.getApplication().getDaoSession().getChatroomDetailDao().insertOrReplaceInTx(
                new ChatroomDetail("room-closed-9c2", "dongfang"), new ChatroomDetail("room-dongfang-1", "dongfang"));
        home.findViewById(R.id.home_select_channel_rl).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 562, new Intent().putExtra("isChannelTab", true)
                .putExtra("childChannelID", "dongfang").putExtra("childChannelName", "东方卫视"));
        // The second switch must again pass over the closed first room and join the next one.
        server.postChatMessage("room-dongfang-1", "peer9c", "东方见9c");
        await(() -> shows(list, "东方见9c", "L"));
    }

    @Test
    public void notLoggedInOnJoinLogsInAgainAndJoins() {
        StubServer server = Stand.server();
        server.postChatMessage("room-zhejiang-1", "peer9d", "回来了9d");
        // the chat server has dropped the session the app still counts as logged in
        ListView list = openChat(() -> EMChatUtils.getInstance().exitEM());
        // The message only shows if the failed join leads to a fresh login and then a join.
        await(() -> shows(list, "回来了9d", "L"));
    }

    @Test
    public void aClosedChannelPageNoLongerActsOnTheChatLoginOrConnection() throws Exception {
        Stand.server();
        UserData.loginStatueEM = false; // the chat login has not come through yet
        ActivityController<ChannelActivity> page = Robolectric.buildActivity(ChannelActivity.class,
                ChannelTabTest.intent(ChannelActivity.class).putExtra("ChannelId", "zhejiang")).setup().visible();
        ChannelTabTest.until(() -> ChannelTabTest.page(page.get(), 3) != null);
        Fragment chat = ChannelTabTest.page(page.get(), 3);
        View loading = ChannelTabTest.view(chat, R.id.loading_view);
        ((ViewPager) page.get().findViewById(R.id.program_viewpager)).setCurrentItem(3);
        await(() -> loading.getVisibility() == View.VISIBLE); // waiting for the login to join
        // The page is destroyed while it is still waiting for the login.
        page.pause().stop().destroy();

        // The login completes only after the page is gone.
        EMChatUtils.getInstance().crateUserOrLoginEM(SystemUtil.getMac(RuntimeEnvironment.getApplication()));
        await(() -> UserData.loginStatueEM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method drop = EMClient.class.getDeclaredMethod("disconnected", int.class); // the connection drops, as the client tells it
        drop.setAccessible(true);
        drop.invoke(EMClient.getInstance(), 206);
        // a send's failure and a login's success that the SDK reports after the page closed
        Field send = chat.getClass().getDeclaredField("seedMegEMCallBack");
        send.setAccessible(true);
        ((EMCallBack) send.get(chat)).onError(201, "not logged in");
        // LoginEMCallBack is built by reflection from its fragment-and-string constructor, so that
        // a late success can be delivered to the closed page.
        Constructor<?> login = Class.forName(chat.getClass().getName() + "$LoginEMCallBack").getDeclaredConstructor(chat.getClass(), String.class);
        login.setAccessible(true);
        ((EMCallBack) login.newInstance(chat, "late")).onSuccess();
        // Runs whatever these callbacks posted; the test passes if nothing throws with the page
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
