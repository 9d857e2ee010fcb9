/*
 * Shared values for the whole app: the background executor for network tasks, the database name,
 * page and token tags, and nested groups of response codes, parse, request and back types. It also
 * holds two sets of channel ids, one of plain names and one of 12-character codes starting with
 * "T", which overlap on many of the same channels. VideoClassIdType.getVideoType maps a short
 * class id to a VideoType name. The last string is a message text, not an id.
 */
package com.solvirix.tds.constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constants {


    /**
     * Created once when the class loads. At most five tasks run at the same time, and later ones
     * wait in the pool's queue; BaseApplication's login task is one user.
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(5);

    /**
     * Name of the SQLite database that BaseApplication opens through its open helper.
     */
    public final static String DB_NAME = "solvirix_db";

    /**
     * guide页面的类型标识
     */
    public final static String GUIDE_TAG = "guide";

    /**
     * welcome页面的类型标识
     */
    public final static String WELCOME_TAG = "welcome";

    /**
     * 令牌
     */
    public final static String TOKEN = "token";

    /**
     * 接口响应结果的标识
     */
    public class Code {
        /**
         * Compared as strings with equals against the response code, so "200" matches but " 200"
         * or the number 200 does not.
         */
        public final static String Success = "200";
        public final static String Error = "500";
    }

    /**
     * 数据解析的类型，决策数据的处理和加传
     */
    public class ParseType {
        /**
         * Passed to AsyncGetTask as its parse type; BaseApplication passes HEAD for the login
         * response.
         */
        public final static int BODY = 1;
        public final static int PARSE = 2;
        public final static int PASS_DATA = 3;
        public final static int HEAD = 4;
    }

    /**
     * 请求的类型
     */
    public class RequestType {
        /**
         * Distinct values starting at 1, so an int field left at its default of 0 matches none of
         * them.
         */
        public final static int DEFAULT = 1;
        public final static int LOAD = 2;
        public final static int REFRESH = 3;
    }

    public class EMLogin {
        /**
         * These are key names, not credential values.
         */
        public final static String USERNAME = "em_username";
        public final static String PASSWORD = "em_password";
    }


    /***
     * 网络请求返回的类型
     */
    public class BackType {
        /**
         * The base activity and base fragment test only for FAIL; SUCCESS, ERROR and any other
         * string take the no-network branch there.
         */
        public final static String SUCCESS = "success";
        public final static String FAIL = "fail";
        public final static String ERROR = "error";
    }

    /**
     * Declared static because a non-static inner class cannot declare the static getVideoType
     * method below.
     */
    public static class VideoClassIdType {
        /**
         * Each class id is distinct, so at most one branch of getVideoType matches a given id.
         */
        public final static String TOPIC = "S";
        public final static String TV = "T";
        public final static String ANIME = "C";
        public final static String FILM = "M";
        public final static String DOCUMENTARY = "D";
        public final static String ARTS = "E";
        public final static String WARDS = "W";
        public final static String CHILD_TECH = "CT";
        public final static String SPORT = "SP";
        public final static String OLDER = "O";
        public final static String STAR = "ST";
        public final static String CUSTOM = "DF";

        /**
         * Checks the ids in a fixed order and returns the matching VideoType name. For example,
         * "SP" gives "sports" and "CT" gives "childTech". Null, an unknown id, or a case mismatch
         * such as "m" for "M" returns the empty string.
         */
        public static String getVideoType(String classId) {
            // The empty default means the result is never null, so callers must test for an empty
            // string rather than for null.
            String videoType = "";
            if (FILM.equals(classId)) {
                videoType = VideoType.FILM;
            } else if (TV.equals(classId)) {
                videoType = VideoType.TV;
            } else if (ARTS.equals(classId)) {
                videoType = VideoType.ARTS;
            } else if (ANIME.equals(classId)) {
                videoType = VideoType.ANIME;
            } else if (DOCUMENTARY.equals(classId)) {
                videoType = VideoType.DOCUMENTARY;
            } else if (TOPIC.equals(classId)) {
                videoType = VideoType.TOPIC;
            } else if (CHILD_TECH.equals(classId)) {
                videoType = VideoType.CHILD_TECH;
            } else if (OLDER.equals(classId)) {
                videoType = VideoType.OLDER;
            } else if (WARDS.equals(classId)) {
                videoType = VideoType.WARDS;
            } else if (SPORT.equals(classId)) {
                videoType = VideoType.SPORTS;
            } else if (STAR.equals(classId)) {
                videoType = VideoType.STAR;
            } else if (CUSTOM.equals(classId)) {
                videoType = VideoType.CUSTOM;
            }
            return videoType;
        }
    }

    /**
     * Holds the names that getVideoType returns plus seven that no class id maps to: ALL,
     * INFORMATION, JOY, MV, POSTER, NEWS and RECOMMENDITU.
     */
    public class VideoType {
        public final static String ALL = "all";
        public final static String ANIME = "anime";
        public final static String ARTS = "arts";
        public final static String INFORMATION = "information";
        public final static String JOY = "joy";
        public final static String MV = "mv";
        public final static String OLDER = "older";
        public final static String POSTER = "poster";
        /**
         * The matching class-id constant is named SPORT, not SPORTS, so getVideoType pairs SPORT
         * with this SPORTS value.
         */
        public final static String SPORTS = "sports";
        public final static String TV = "tv";
        public final static String NEWS = "news";
        public final static String FILM = "film";
        public final static String DOCUMENTARY = "documentary";
        public final static String STAR = "star";
        public final static String TOPIC = "topic";
        public final static String WARDS = "wards";
        public final static String CHILD_TECH = "childTech";
        /**
         * The only value here with a capital first letter, so a comparison with equals must use
         * this exact case.
         */
        public final static String RECOMMENDITU = "RecommendItu";
        public final static String CUSTOM = "custom";
    }

    /**
     * CHANNEL_EN has the same value as DST_CHANNEL_ID_OBVIVEX_ZHEJIANG. CHANNEL_KEY is a key
     * string, not a channel id.
     */
    public class DefaultChannel {

        public final static String CHANNEL_ZN =  "浙江";
        public final static String CHANNEL_EN =  "zhejiang";
        public final static String CHANNEL_KEY = "DEFATEL_CHANNEL_KEY";
        public final static String CHANNEL_NAME = "浙江卫视";
    }

    public class ChannelType {
        /**
         * Channel category names, matched by exact string.
         */
        public final static String CCTV = "CCTV";
        public final static String PLACE = "PLACE";
        public final static String SATELLITE = "SATELLITE";
    }

    /**
     * Plain-name channel ids. The last two break the numbering: they are "CCTVshaoer" and
     * "CCTVmusic", not "CCTV14" and "CCTV15", so an id built as "CCTV" plus a number only matches
     * 1 to 13.
     */
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV1 = "CCTV1"; // 央视一套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV2 = "CCTV2"; // 央视二套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV3 = "CCTV3"; // 央视三套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV4 = "CCTV4"; // 央视四套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV5 = "CCTV5"; // 央视五套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV6 = "CCTV6"; // 央视六套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV7 = "CCTV7"; // 央视七套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV8 = "CCTV8"; // 央视八套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV9 = "CCTV9"; // 央视九套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV10 = "CCTV10"; // 央视十套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV11 = "CCTV11"; // 央视十一套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV12 = "CCTV12"; // 央视十二套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV13 = "CCTV13"; // 央视十三套
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV14 = "CCTVshaoer"; // 央视少儿
    public static final String DST_CHANNEL_ID_OBVIVEX_CCTV15 = "CCTVmusic"; // 央视音乐

    /**
     * BINGTUAN, XIAMEN and SHENZHEN here, and XINJIANG, SHANDONG, QINGHAI, XIZANG and NINGXIA
     * below, have no constant in the T-code set, so a lookup from this set into that one may find
     * no partner.
     */
    public static final String DST_CHANNEL_ID_OBVIVEX_LVYOU = "lvyou"; // 旅游卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_BINGTUAN = "bingtuan"; //兵团卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_XIAMEN = "xiamen"; //厦门卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_SHENZHEN = "shenzhenweishi"; //深圳卫视

    public static final String DST_CHANNEL_ID_OBVIVEX_BEIJING = "beijing"; // 北京卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_TIANJIN = "tianjin"; // 天津卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_CHONGQING = "chongqing"; // 重庆卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_DONGFANG = "dongfang"; // 东方卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_LIAONING = "liaoning"; // 辽宁卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_DONGNAN = "dongnan"; // 东南卫视
    /**
     * Some values add a suffix ("xinjiangweishi", "shenzhenweishi") or are shortened ("heilong"),
     * so an id cannot be built from the constant's name.
     */
    public static final String DST_CHANNEL_ID_OBVIVEX_XINJIANG = "xinjiangweishi"; // 新疆卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_JIANGSU = "jiangsu"; // 江苏卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_ZHEJIANG = "zhejiang"; // 浙江卫视
    /**
     * SANXI ("sanxi") and SHANXI ("shanxi") are different channels whose values differ by one
     * letter, so a typo quietly picks the other channel.
     */
    public static final String DST_CHANNEL_ID_OBVIVEX_SANXI = "sanxi"; // 陕西卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_HUBEI = "hubei"; // 湖北卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_GUANGDONG = "guangdong"; // 广东卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_SICHUAN = "sichuan"; // 四川卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_SHANDONG = "shandong"; // 山东卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_HUNAN = "hunan"; // 湖南卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_JIANGXI = "jiangxi"; // 江西卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_SHANXI = "shanxi"; // 山西卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_NEIMENGGU = "neimenggu"; // 内蒙古卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_JILIN = "jilin"; // 吉林卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_YUNNAN = "yunnan"; // 云南卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_GUANGXI = "guangxi"; // 广西卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_HEBEI = "hebei"; // 河北卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_HEILONGJIANG = "heilong"; // 黑龙江卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_GANSU = "gansu"; // 甘肃卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_HENAN = "henan"; // 河南卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_QINGHAI = "qinghai"; // 青海卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_XIZANG = "xizang"; // 西藏卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_GUIZHOU = "guizhou"; // 贵州卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_NINGXIA = "ningxia"; // 宁夏卫视
    public static final String DST_CHANNEL_ID_OBVIVEX_ANHUI = "anhui"; // 安徽卫视

    /**
     * The T-code ids are 12 characters each. Codes 1 through 15 here end in 000001 through 000015
     * in the same order as the plain-name set above.
     */
    public static final String DST_CHANNEL_ID_YINYUE_CCTV1 = "T00860000001"; // 央视一套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV2 = "T00860000002"; // 央视二套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV3 = "T00860000003"; // 央视三套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV4 = "T00860000004"; // 央视四套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV5 = "T00860000005"; // 央视五套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV6 = "T00860000006"; // 央视六套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV7 = "T00860000007"; // 央视七套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV8 = "T00860000008"; // 央视八套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV9 = "T00860000009"; // 央视九套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV10 = "T00860000010"; // 央视十套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV11 = "T00860000011"; // 央视十一套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV12 = "T00860000012"; // 央视十二套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV13 = "T00860000013"; // 央视十三套
    public static final String DST_CHANNEL_ID_YINYUE_CCTV14 = "T00860000014"; // 央视少儿
    public static final String DST_CHANNEL_ID_YINYUE_CCTV15 = "T00860000015"; // 央视音乐

    /**
     * The regional codes all end in "001" and share the "T00860" prefix, so only exact string
     * equality tells them apart.
     */
    public static final String DST_CHANNEL_ID_YINYUE_LVYOU = "T00860898001"; // 旅游卫视
    public static final String DST_CHANNEL_ID_YINYUE_DONGNAN = "T00860591001"; // 东南卫视


    public static final String DST_CHANNEL_ID_YINYUE_BEIJING = "T00860010001"; // 北京卫视
    public static final String DST_CHANNEL_ID_YINYUE_TIANJIN = "T00860022001"; // 天津卫视
    public static final String DST_CHANNEL_ID_YINYUE_CHONGQING = "T00860023001"; // 重庆卫视
    public static final String DST_CHANNEL_ID_YINYUE_DONGFANG = "T00860021001"; // 东方卫视
    public static final String DST_CHANNEL_ID_YINYUE_LIAONING = "T00860024001"; // 辽宁卫视
    public static final String DST_CHANNEL_ID_YINYUE_JIANGSU = "T00860025001"; // 江苏卫视
    public static final String DST_CHANNEL_ID_YINYUE_ZHEJIANG = "T00860571001"; // 浙江卫视
    public static final String DST_CHANNEL_ID_YINYUE_SANXI = "T00860029001"; // 陕西卫视
    public static final String DST_CHANNEL_ID_YINYUE_HUBEI = "T00860027001"; // 湖北卫视
    public static final String DST_CHANNEL_ID_YINYUE_GUANGDONG = "T00860020001"; // 广东卫视
    public static final String DST_CHANNEL_ID_YINYUE_SICHUAN = "T00860028001"; // 四川卫视
    public static final String DST_CHANNEL_ID_YINYUE_HUNAN = "T00860731001"; // 湖南卫视
    public static final String DST_CHANNEL_ID_YINYUE_JIANGXI = "T00860791001"; // 江西卫视
    public static final String DST_CHANNEL_ID_YINYUE_SHANXI = "T00860351001"; // 山西卫视
    public static final String DST_CHANNEL_ID_YINYUE_NEIMENGGU = "T00860471001"; // 内蒙古卫视
    public static final String DST_CHANNEL_ID_YINYUE_JILIN = "T00860431001"; // 吉林卫视
    public static final String DST_CHANNEL_ID_YINYUE_YUNNAN = "T00860871001"; // 云南卫视
    public static final String DST_CHANNEL_ID_YINYUE_GUANGXI = "T00860771001"; // 广西卫视
    public static final String DST_CHANNEL_ID_YINYUE_HEBEI = "T00860311001"; // 河北卫视
    public static final String DST_CHANNEL_ID_YINYUE_HEILONGJIANG = "T00860451001"; // 黑龙江卫视
    public static final String DST_CHANNEL_ID_YINYUE_GANSU = "T00860931001"; // 甘肃卫视
    public static final String DST_CHANNEL_ID_YINYUE_HENAN = "T00860371001"; // 河南卫视
    public static final String DST_CHANNEL_ID_YINYUE_GUIZHOU = "T00860851001"; // 贵州卫视
    public static final String DST_CHANNEL_ID_YINYUE_ANHUI = "T00860551001"; // 安徽卫视

    /**
     * A message text kept among the ids, not an id itself; it says in Chinese that this channel
     * cannot be recognised yet.
     */
    public static final String DST_CHANNEL_ID_ERROR = "目前暂不支持此频道识别";
}
