/*
 * Holds the detail record of one video as a mutable bean, with a no-argument constructor and one
 * setter and one getter per field. Every field except details is a String, so counts, scores,
 * times and lengths stay as text and any parsing is left to the reader. The details list links
 * this record to its VideoPlayDetail entries. Nothing is validated or defaulted, so a field that
 * was never set reads back as null.
 */
package com.solvirix.tds.entitys;

import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailsInfo {
    /**
     * There is no constructor or initialiser, so each field starts null, and each setter
     * overwrites it with whatever is passed, including null or an empty string.
     */
    private String actor;
    private String alias;
    private String allcount;
    private String bePlay;
    private String bpic;
    private String channel_en; //英文频道
    private String channel_zh;
    private String classId;
    private String classify; //类型
    private String desc;
    private String director;
    /**
     * The setter keeps the caller's list object itself and the getter hands that same object back,
     * so adding or removing entries through either reference changes what this record holds.
     */
    private List<VideoPlayDetail> details;
    private String douban_score;
    private String hpic;
    private String id;
    private String imageLink;
    private String lpic;
    private String mpic;
    private String origion;
    /**
     * playCount, score, allcount and videoLength are Strings, so an empty or non-numeric value is
     * kept as it is; converting it to a number, and handling a failed conversion, falls to the
     * code that reads it.
     */
    private String playCount;
    /**
     * publishTime, updateTime and year stay as raw text with no format enforced, so comparing two
     * of them as Strings is lexicographic, not by date.
     */
    private String publishTime;
    private String score;
    private String states;
    private String title;
    private String type;
    private String updateTime;
    private String videoId;
    private String videoLength;
    private String videoType;
    private String webId;
    private String year;

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public void setBePlay(String bePlay) {
        this.bePlay = bePlay;
    }

    public void setBpic(String bpic) {
        this.bpic = bpic;
    }

    public void setChannel_en(String channel_en) {
        this.channel_en = channel_en;
    }

    public void setChannel_zh(String channel_zh) {
        this.channel_zh = channel_zh;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDouban_score(String douban_score) {
        this.douban_score = douban_score;
    }

    public void setHpic(String hpic) {
        this.hpic = hpic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setLpic(String lpic) {
        this.lpic = lpic;
    }

    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    public void setOrigion(String origion) {
        this.origion = origion;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Stores the reference without a copy or a null check; a later call replaces the whole list
     * rather than merging into it.
     */
    public void setDetails(List<VideoPlayDetail> details) {
        this.details = details;
    }

    /**
     * Getters return the stored reference directly and never substitute a default for null.
     */
    public String getActor() {

        return actor;
    }

    public String getAlias() {
        return alias;
    }

    public String getAllcount() {
        return allcount;
    }

    public String getBePlay() {
        return bePlay;
    }

    public String getBpic() {
        return bpic;
    }

    public String getChannel_en() {
        return channel_en;
    }

    public String getChannel_zh() {
        return channel_zh;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassify() {
        return classify;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public String getDouban_score() {
        return douban_score;
    }

    public String getHpic() {
        return hpic;
    }

    public String getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getLpic() {
        return lpic;
    }

    public String getMpic() {
        return mpic;
    }

    public String getOrigion() {
        return origion;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getScore() {
        return score;
    }

    public String getStates() {
        return states;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getWebId() {
        return webId;
    }

    public String getYear() {
        return year;
    }

    /**
     * Returns null when setDetails was never called, so code that iterates the entries must check
     * for that first.
     */
    public List<VideoPlayDetail> getDetails() {
        return details;
    }
}
