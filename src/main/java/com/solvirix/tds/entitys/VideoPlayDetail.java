/*
 * Holds one playable entry from a video's details list as a mutable bean, with a getter and a
 * setter per field. The String fields start null, while the boolean and int fields start as false
 * and 0, so an entry never filled in reads as not hidden, not failed, offline, charge 0 and
 * isTrailers 0. The boolean accessors use the is prefix, including isBHiden for bHiden.
 */
package com.solvirix.tds.entitys;

public class VideoPlayDetail {
    private String allCount;
    private boolean bHiden;
    private int charge;
    private String deTitle;
    private String description;
    private boolean failure;
    private String high;
    private String id;
    private int isTrailers; //是否预告
    private String key;
    private String key_en;
    private String link;
    private boolean online;
    private String orderNum;
    private String playerParam;
    private String states;

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public boolean isBHiden() {
        return bHiden;
    }

    public void setBHiden(boolean bHiden) {
        this.bHiden = bHiden;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getDeTitle() {
        return deTitle;
    }

    public void setDeTitle(String deTitle) {
        this.deTitle = deTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isTrailers is an int rather than a boolean, so any value passes through unchanged and
     * callers decide which values count.
     */
    public int getIsTrailers() {
        return isTrailers;
    }

    public void setIsTrailers(int isTrailers) {
        this.isTrailers = isTrailers;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey_en() {
        return key_en;
    }

    public void setKey_en(String key_en) {
        this.key_en = key_en;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * orderNum is a String, so sorting entries by it compares text: "10" sorts before "9" unless
     * the value is parsed first.
     */
    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPlayerParam() {
        return playerParam;
    }

    public void setPlayerParam(String playerParam) {
        this.playerParam = playerParam;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }
}
