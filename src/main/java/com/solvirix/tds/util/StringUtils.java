/*
 * Static string checks and date helpers. The validators use String.matches, so each pattern must
 * match the whole string, and null input gives false.
 */
package com.solvirix.tds.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 中国大陆手机号：1开头的11位数字 */
    public static boolean isPhone(String str) {
        // Second digit 3 to 9, then nine more digits: "13800138000" passes; "12800138000" and a
        // 10-digit number fail.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 密码只能是字母和数字，长度min到max位 */
    public static boolean checkPass(String pass, int min, int max) {
        // The bounds are put into the pattern: min 6 and max 16 give [A-Za-z0-9]{6,16}, so
        // "abc123" passes and "abc_123" fails.
        return pass != null && pass.matches("[A-Za-z0-9]{" + min + "," + max + "}");
    }

    /** 今天的日期，yyyy-MM-dd */
    public static String StringToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 今天是星期几：日一二三四五六 */
    public static String StringData() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // seven-character string.
        return String.valueOf("日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
    }

    /** 只保留字母、数字和汉字，去掉特殊字符和表情 */
    public static String filter(String str) {
        // Keeps ASCII letters and digits and the CJK range U+4E00 to U+9FA5; spaces and
        // punctuation are removed too. A null str throws.
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
