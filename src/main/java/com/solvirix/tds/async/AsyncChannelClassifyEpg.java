/*
 * Fetches EPG data for the given type IDs on a background thread and parses it into
 * LiveChannelEpgInfo. On the UI thread it hands the parsed object, or null on any failure, to the
 * callback together with the time given at construction. doInBackground returns either the raw
 * response or the marker fail or error, and onPostExecute branches on that string.
 */
package com.solvirix.tds.async;

import android.content.Context;

import com.solvirix.tds.entitys.LiveChannelEpgInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.JsonUtils;

/**
 * 获取分类单个频道信息 json
 */
public class AsyncChannelClassifyEpg extends AsyncTaskBase {
    private Context context;
    private LiveChannelEpgInfo liveChannelEpgInfo;
    private String type;
    /**
     * Not read anywhere in this class except to be passed back unchanged with the result.
     */
    private long time;
    private Inter.OnChannelClassifyEpgInter onChannelClassifyEpgInter;

    public AsyncChannelClassifyEpg(Context context, String type, long time,
                                   Inter.OnChannelClassifyEpgInter onChannelClassifyEpgInter) {
        this.context = context;
        this.type = type;
        this.time = time;
        this.onChannelClassifyEpgInter = onChannelClassifyEpgInter;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url = "http://api.epg-service.example/api/v1/epg/liveCate.json?appKey=YOUR_APP_KEY&appScrect=YOUR_APP_SECRET&typeIds=" + type;
            String result = HttpConnectUtil.getConnection(url);
            if (result == null) {
                result = "fail";
            } else {
                // The parsed object is kept in a field because the background method can only
                // return a string to onPostExecute.
                liveChannelEpgInfo = JsonUtils.fromGsonObvivex(result, LiveChannelEpgInfo.class);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            if ("error".equals(result)) {
                onChannelClassifyEpgInter.back(null, time);
            } else if ("fail".equals(result)) {
                onChannelClassifyEpgInter.back(null, time);
            } else {
                onChannelClassifyEpgInter.back(liveChannelEpgInfo, time);
            }
        }
    }

}
