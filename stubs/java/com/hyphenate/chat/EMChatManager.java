// Stand-in for the Hyphenate chat SDK: sends messages to the stand-in chat server and hands polled ones to the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        final EMClient client = EMClient.getInstance();
        client.worker.execute(() -> {
            try {
                JSONObject o = client.call("send", "token", client.token, "room", message.to,
                        "text", ((EMTextMessageBody) message.body).getMessage());
                message.msgTime = o.optLong("time", message.msgTime);
                if (message.callback != null) message.callback.onSuccess();
            } catch (HyphenateException e) {
                if (message.callback != null) message.callback.onError(e.getErrorCode(), e.getMessage());
            }
        });
    }

    void received(List<EMMessage> messages) {
        // Only onMessageReceived is fired in this stub; the Hyphenate SDK also calls the
        // listeners' command-message and read or delivery ack methods.
        for (EMMessageListener l : listeners) l.onMessageReceived(messages);
    }
}
