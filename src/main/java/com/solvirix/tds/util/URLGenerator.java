/*
 * Builds request addresses for a user service and an EPG service as strings and sends nothing
 * itself. Most builders append percent-encoded query parameters to one of two fixed base addresses
 * through enc. The channel EPG and video detail builders first look up a base address stored in
 * preferences, fall back to a built-in default, and use join to add the right separator. The
 * add-collection builder reads the token from preferences through BaseApplication's context.
 * Instance methods hold no state, so the singleton is only a handle.
 */
package com.solvirix.tds.util;

import android.content.Context;

import com.solvirix.tds.base.BaseApplication;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 接口地址生成：用户、商城、收藏、聊天室、敏感词走用户服务，EPG、频道、视频、明星走EPG服务
 */
public class URLGenerator {
    /**
     * User-side base: account, mall, collection, chat room, banned word and update endpoints.
     */
    private static final String USER_BASE = "http://ad.user-service.example/T2O-API/api/v1/";
    /**
     * EPG-side base: init, channel, EPG, video and star endpoints.
     */
    private static final String EPG_BASE = "http://api.epg-service.example/api/v1/";
    /**
     * Defaults used by pref when preferences hold no override address.
     */
    private static final String CHANNEL_EPG_URL = EPG_BASE + "epg/channelEpg.json";
    private static final String VIDEO_DETAIL_URL = EPG_BASE + "video/detail.json";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static URLGenerator urlGenerator;

    public static URLGenerator getInstance() {
        if (urlGenerator == null) {
            urlGenerator = new URLGenerator();
        }
        return urlGenerator;
    }

    /**
     * Null becomes an empty value, so "name=" is sent rather than "name=null"; UTF-8 is always
     * supported, so the catch is not expected to run.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** initJson中下发的地址，未下发时用默认地址 */
    private static String pref(Context ctx, String key, String def) {
        // The stored value is read as a string; a missing or empty entry falls back to the default
        // address.
        String url = (String) SharedPreferencesUtils.get(ctx, key, def);
        return StringUtils.isEmpty(url) ? def : url;
    }

    private static String join(String url) {
        return url + (url.contains("?") ? "&" : "?");
    }

    public static String getInitJsonURL() {
        return EPG_BASE + "init.json";
    }

    /** 拼接 k=v&k=v 形式的GET参数 */
    public static String toGetString(JSONObject jsonObject) throws Exception {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(enc(key)).append('=').append(enc(jsonObject.optString(key)));
        }
        return sb.toString();
    }

    // 用户
    public String getUserLoginRequestURL(String userName, String password) {
        // Username and password travel in the query string of the address.
        return USER_BASE + "user/login.json?username=" + enc(userName) + "&password=" + enc(password);
    }

    /** 发送短信验证码 */
    public String getUserRegisterRequestURL(String phone) {
        return USER_BASE + "user/getSmsCode.json?mobile=" + enc(phone);
    }

    /**
     * Same name as the SMS-code builder, told apart by argument count; this one creates the
     * account with the code the user received.
     */
    public String getUserRegisterRequestURL(String phone, String password, String authCode) {
        return USER_BASE + "user/regist.json?username=" + enc(phone) + "&userpwd=" + enc(password) + "&smscode=" + enc(authCode);
    }

    /**
     * Checks an SMS code on its own, before any registration or reset.
     */
    public String getUserVerifyCodenOKURL(String phone, String authCode) {
        return USER_BASE + "user/checkSmsCode.json?mobile=" + enc(phone) + "&smscode=" + enc(authCode);
    }

    /** 找回密码：短信验证码重置 */
    public String getUserUpdatePasswordRequestURL(String userName, String newPassword, String authCode) {
        return USER_BASE + "user/resetPassword.json?username=" + enc(userName) + "&newpwd=" + enc(newPassword) + "&smscode=" + enc(authCode);
    }

    /**
     * Changes the password for a signed-in session, identified by token, with the old password for
     * confirmation.
     */
    public String getUserUpdatePWDRequestURL(String newPwd, String oldPwd, String token) {
        return USER_BASE + "user/updatePassword.json?newpwd=" + enc(newPwd) + "&oldpwd=" + enc(oldPwd) + "&token=" + enc(token);
    }

    /**
     * One field per call: type names the profile field and value holds its new content.
     */
    public String getUserUpdateInfoRequestURL(String type, String value, String token) {
        return USER_BASE + "user/updateInfo.json?type=" + enc(type) + "&value=" + enc(value) + "&token=" + enc(token);
    }

    public String LogoutRequestURL(String token) {
        return USER_BASE + "user/logout.json?token=" + enc(token);
    }

    // EPG、频道
    public String getDefaultChannelURL(String channelEn) {
        return EPG_BASE + "epg/defaultChannel.json?channelEn=" + enc(channelEn);
    }

    public String getChannelClassificationURL(String type, String name) {
        return EPG_BASE + "epg/channels.json?type=" + enc(type) + "&name=" + enc(name);
    }

    /**
     * Override key "epg.channelEpg" lets preferences replace the default address; date is passed
     * as given.
     */
    public String getCurrentChannelEpgURL(Context ctx, String channelId, String date) {
        return join(pref(ctx, "epg.channelEpg", CHANNEL_EPG_URL)) + "channelId=" + enc(channelId) + "&date=" + enc(date);
    }

    // 视频、明星
    public String getVideoDetailUrl(Context ctx, String videoType, String videoId) {
        // Override key "video.detail", looked up the same way as the channel EPG address.
        return join(pref(ctx, "video.detail", VIDEO_DETAIL_URL)) + "videoType=" + enc(videoType) + "&videoId=" + enc(videoId);
    }

    public String getVideoRecommendURL(String videoId, String columnType, int pageNo, int pageSize) {
        return EPG_BASE + "video/recommend.json?videoId=" + enc(videoId) + "&columnType=" + enc(columnType) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String getHomeVideoRecommendURL() {
        // Parameters are fixed: always the first page of six entries.
        return EPG_BASE + "video/homeRecommend.json?pageNo=1&pageSize=6";
    }

    public String getStarDetailURL(String name) {
        return EPG_BASE + "star/detail.json?name=" + enc(name);
    }

    public String getStarRecommendURL(String name, int begin, int pageSize) {
        // begin is sent as pageNo, so it is a page number, not an item offset.
        return EPG_BASE + "star/videos.json?name=" + enc(name) + "&pageNo=" + begin + "&pageSize=" + pageSize;
    }

    // 商城
    public String getSearchGoodsURL(String key, int pageNo, int pageSize) {
        return USER_BASE + "mall/search.json?key=" + enc(key) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String getMallsSearchRecommendURL() {
        return USER_BASE + "mall/searchRecommend.json";
    }

    /**
     * records is sent as a plain number; the other three values are encoded.
     */
    public String getProgramSameHotURL(String videoTitle, String videoType, int records, String type) {
        return USER_BASE + "mall/programSame.json?title=" + enc(videoTitle) + "&videoType=" + enc(videoType) + "&records=" + records + "&type=" + enc(type);
    }

    public String getFirstGradeUrl() {
        return USER_BASE + "mall/categoryL1.json";
    }

    public String getTagScrenningUrl(String categoryL1) {
        return USER_BASE + "mall/categoryL2.json?categoryL1=" + enc(categoryL1);
    }

    public String getBrandUrl(int pageNo, int pageSize) {
        return USER_BASE + "mall/brands.json?pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String getClassificationMallsUrl(String channelZh, int pageNo, int pageSize) {
        return USER_BASE + "mall/channelGoods.json?channel=" + enc(channelZh) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String getClassificationBrandMallsUrl(String brand, int pageNo, int pageSize) {
        return USER_BASE + "mall/brandGoods.json?brand=" + enc(brand) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public String getClassificationAllMallsUrl(String categoryL2, int pageNo, int pageSize) {
        return USER_BASE + "mall/categoryGoods.json?categoryL2=" + enc(categoryL2) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    /**
     * Points at an HTML page outside the api/v1 path and encodes with URLEncoder directly, so it
     * declares the checked exception instead of using enc.
     */
    public String getStartWebMallsURL(String adId, String adName) throws UnsupportedEncodingException {
        return "http://ad.user-service.example/T2O-API/mall/goods.html?adId=" + URLEncoder.encode(adId == null ? "" : adId, "UTF-8")
                + "&adName=" + URLEncoder.encode(adName == null ? "" : adName, "UTF-8");
    }

    // 收藏
    public String getCollectGoodsAllURL(String token, int pageNo, int pageSize) {
        return USER_BASE + "collection/list.json?token=" + enc(token) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    /** 收藏表单只含商品信息，token随地址传递 */
    public String getAddCollectGoodsURL() {
        // The token comes from preferences rather than a parameter; with none stored, an empty
        // token is sent.
        return USER_BASE + "collection/add.json?token=" + enc((String) SharedPreferencesUtils.get(BaseApplication.getContext(), "token", ""));
    }

    public String getDelCollectGoodsURL() {
        // Has no query string, unlike the add builder.
        return USER_BASE + "collection/delete.json";
    }

    // 聊天室、敏感词、版本
    public String getChatroomInfoURL(String channelEn) {
        return USER_BASE + "chatroom/list.json?channelEn=" + enc(channelEn);
    }

    public String getFilterWordURL(String content) {
        // The text to check is encoded into the query, so long text gives a long address.
        return USER_BASE + "bannedWord/check.json?content=" + enc(content);
    }

    public String getCheckUpdateURL(String localVersionCode) {
        // The only endpoint here that answers in XML; the local version code is sent for
        // comparison.
        return USER_BASE + "app/checkUpdate.xml?versionCode=" + enc(localVersionCode);
    }
}
