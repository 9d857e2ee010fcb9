/*
 * Downloads the init configuration JSON, parses it into InitJsonInfo and copies selected key/value
 * entries into SharedPreferences, all inside the background step. No callback is made, because
 * onPostExecute only calls the superclass, so the outcome is not reported to the caller.
 */
package com.solvirix.tds.async;

import android.content.Context;

import com.solvirix.tds.entitys.InitJsonInfo;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.URLGenerator;

/**
 * 获取initJson配置数据
 */
public class AsyncGetInitJson extends AsyncTaskBase {
    private InitJsonInfo initJsonInfo;
    private Context context;

    public AsyncGetInitJson(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... paramss) {
        try {
            String url = URLGenerator.getInitJsonURL();
            String result = HttpConnectUtil.getConnection(url);
            if (result == null) {
                result = "fail";
            } else {
                initJsonInfo = JsonUtils.fromGsonObvivex(result, InitJsonInfo.class);
                /*
                * 设置值到 sharepreferences
				 */
                if (initJsonInfo != null && initJsonInfo.getList() != null) {
                    for (int i = 0; i < initJsonInfo.getList().size(); i++) {
                        String key = initJsonInfo.getList().get(i).getKey();
                        // Only the epg.liveCate, epg.channelEpg and video.detail entries are
                        // saved, each under its own key name. Every other entry is skipped.
                        if (("epg.liveCate").equals(key) || ("epg.channelEpg").equals(key) || ("video.detail").equals(key)) {
                            String value = initJsonInfo.getList().get(i).getValue();
                            SharedPreferencesUtils.put(context, key, value);
                        }
                    }
                }//end if
            }//end else

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

}
