/*
 * Every value is stored as a string: put writes toString(), get returns the stored string typed as
 * Object, and the object methods round-trip through JsonUtils. Each write commits synchronously,
 * so it blocks until the data is written.
 */
package com.solvirix.tds.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file. Objects are stored as Gson JSON.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "solvirix_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Numbers and booleans are stored as their text, so get(ctx, "n", 0) later yields the
        // String "0" or the stored text, never an Integer; a null value removes the key.
        sp(context).edit().putString(key, value == null ? null : value.toString()).commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The default is also converted to a string; callers such as URLGenerator cast the result
        // to String.
        return sp(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void clear(Context context) {
        sp(context).edit().clear().commit();
    }

    /** 保存对象，null删除该项 */
    public static void saveSharedPreferencesObject(Context context, String key, Object obj) {
        if (obj == null) {
            sp(context).edit().remove(key).commit();
        } else {
            sp(context).edit().putString(key, JsonUtils.toJSON(obj)).commit();
        }
    }

    /** 读取对象，没有时返回null */
    public static <T> T readSharedPreferencesObject(Context context, String key, Class<T> cls) {
        String json = sp(context).getString(key, null);
        // An empty stored string counts as absent and gives null, as a missing key does.
        return StringUtils.isEmpty(json) ? null : JsonUtils.fromJSON(json, cls);
    }
}
