// Stand-in for the Hyphenate chat SDK: a text message, sent by the logged-in user or received from a room poll.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    public enum ChatType { ChatRoom }

    final String from;
    final String to;
    volatile long msgTime;
    final EMMessageBody body;
    ChatType chatType;
    EMCallBack callback;

    EMMessage(String from, String to, long msgTime, String text) {
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.body = new EMTextMessageBody(text);
    }

    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(EMClient.getInstance().user, toChatUsername, System.currentTimeMillis(), content);
    }

    /**
     * Stored but never read: sending always targets a room, whereas the Hyphenate SDK routes by
     * chat type.
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
