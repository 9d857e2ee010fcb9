// Stand-in for the Hyphenate chat SDK: joins and leaves rooms on the stand-in chat server and polls joined rooms once a second.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EMChatRoomManager {
    private final Map<String, Long> joined = new ConcurrentHashMap<>(); // room -> id of the last message seen
    private ScheduledExecutorService poller;

    /**
     * Empty in this stub, so the listener is never stored or called; the Hyphenate SDK keeps it
     * and reports room destruction and member joins, exits and kicks to it.
     */
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
    }

    /**
     * Also empty, since no listener is ever kept here.
     */
    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        final EMClient client = EMClient.getInstance();
        client.worker.execute(() -> {
            try {
                client.call("join", "token", client.token, "room", roomId);
            } catch (HyphenateException e) {
                callBack.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            joined.putIfAbsent(roomId, 0L);
            startPolling();
            callBack.onSuccess(new EMChatRoom(roomId));
        });
    }

    public void leaveChatRoom(final String roomId) {
        joined.remove(roomId);
        final EMClient client = EMClient.getInstance();
        final String token = client.token;
        client.worker.execute(() -> {
            try {
                client.call("leave", "token", token, "room", roomId);
            } catch (HyphenateException ignored) {
            }
        });
    }

    void leaveAll() {
        joined.clear();
    }

    private synchronized void startPolling() {
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(EMClient::daemon);
            poller.scheduleWithFixedDelay(this::poll, 1, 1, TimeUnit.SECONDS);
        }
    }

    private void poll() {
        EMClient client = EMClient.getInstance();
        for (Map.Entry<String, Long> room : joined.entrySet()) {
            String id = room.getKey();
            long after = room.getValue(), last = after;
            try {
                JSONArray a = client.call("poll", "token", client.token, "room", id, "after", String.valueOf(after))
                        .optJSONArray("messages");
                List<EMMessage> got = new ArrayList<>();
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject m = a.optJSONObject(i);
                    last = Math.max(last, m.optLong("id"));
                    got.add(new EMMessage(m.optString("from"), id, m.optLong("time"), m.optString("text")));
                }
                if (!got.isEmpty() && joined.replace(id, after, last)) client.chatManager().received(got);
            } catch (HyphenateException e) {
                if (e.getErrorCode() == EMError.NETWORK_ERROR || !joined.remove(id, after)) continue;
                if (e.getErrorCode() == 201) client.disconnected(201);
            }
        }
    }
}
