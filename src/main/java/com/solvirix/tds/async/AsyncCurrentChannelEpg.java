/*
 * Requests one channel's EPG for the given dates, using a URL built by URLGenerator, and parses
 * the reply into ProgramCurrentEpgInfo in the background. The result, or null when the request
 * returns nothing or throws, is delivered to the callback on the UI thread.
 */
package com.solvirix.tds.async;

import android.content.Context;

import com.solvirix.tds.entitys.ProgramCurrentEpgInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.URLGenerator;

public class AsyncCurrentChannelEpg extends AsyncTaskBase {
    private ProgramCurrentEpgInfo programCurrentEpgInfo;
    private Context context;
    private String channelId;
    private String dates;
    private Inter.OnCurrentChannelEpgInter onCurrentChannelEpgInter;

    public AsyncCurrentChannelEpg(Context context, String channelId, String dates, Inter.OnCurrentChannelEpgInter onCurrentChannelEpgInter) {
        this.context = context;
        this.channelId = channelId;
        this.dates = dates;
        this.onCurrentChannelEpgInter = onCurrentChannelEpgInter;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String url = URLGenerator.getInstance().getCurrentChannelEpgURL(context, channelId, dates);//业务层处理URL
            String result = HttpConnectUtil.getConnection(url);//get网络请求
            // A null response becomes the fail marker. Any exception, including a parse failure,
            // ends in the error marker instead, and both lead to back(null).
            if (result == null) {
                result = "fail";
            } else {
                programCurrentEpgInfo = JsonUtils.fromGsonObvivex(result, ProgramCurrentEpgInfo.class);//解析json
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
        if ("error".equals(result)) {
            onCurrentChannelEpgInter.back(null);
        } else if ("fail".equals(result)) {
            onCurrentChannelEpgInter.back(null);
        } else {
            // programCurrentEpgInfo was written by doInBackground, and AsyncTask makes that write
            // visible here on the UI thread.
            onCurrentChannelEpgInter.back(programCurrentEpgInfo);
        }
    }

}
