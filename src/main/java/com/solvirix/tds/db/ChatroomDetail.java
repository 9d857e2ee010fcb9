package com.solvirix.tds.db;

/**
 * A chat room of a channel, parsed from the room list and cached by ChatroomDetailDao. The room id
 * is the key, so storing the same list again replaces its rows.
 */
public class ChatroomDetail {

    private String chatroomId;
    private String channelEn;

    public ChatroomDetail() {
    }

    public ChatroomDetail(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public ChatroomDetail(String chatroomId, String channelEn) {
        this.chatroomId = chatroomId;
        this.channelEn = channelEn;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getChannelEn() {
        return channelEn;
    }

    public void setChannelEn(String channelEn) {
        this.channelEn = channelEn;
    }

}
