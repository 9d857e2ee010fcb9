/*
 * Posts the given values under one parameter key to url in the background and parses the reply's
 * envelope into ObvivexInfo for onSuccess. Otherwise it reports onError with the status and any
 * caught exception. The status is success, fail for an empty reply, or error when the call or
 * parsing throws.
 */
package com.solvirix.tds.async;

import com.solvirix.tds.entitys.ObvivexInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.StringUtils;

/**
 * POST请求
 */
public class AsyncPostTask extends AsyncTaskBase {
    private ObvivexInfo obvivexInfo;
    private Inter.OnBack<ObvivexInfo> back;
    private String url;
    private Exception exception;
    private String key;
    private String[] values;

    /**
     * post请求方法
     *
     * @param back   回调接口
     * @param url    地址
     * @param key    参数
     * @param values 参数值
     */
    public AsyncPostTask(Inter.OnBack<ObvivexInfo> back, String url, String key, String[] values) {
        this.back = back;
        this.url = url;
        this.key = key;
        this.values = values;
    }

    @Override
    protected String doInBackground(String... paramss) {
        String status = "success";
        try {
            String result = HttpConnectUtil.post(url, key, values);
            if (!StringUtils.isEmpty(result)) {
                obvivexInfo = JsonUtils.getObvivex(result);
            } else {
                status = "fail";
            }
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            status = "error";
        }
        return status;
    }

    @Override
    protected void onPostExecute(String status) {
        super.onPostExecute(status);
        if (!isCancelled()) {
            if ("error".equals(status)) {
                back.onError(status, exception);
            } else if ("fail".equals(status)) {
                back.onError(status, exception);
            } else {
                // A success status only means the reply was non-empty. The envelope's code is not
                // checked here, so callers must inspect obvivexInfo themselves.
                back.onSuccess(obvivexInfo);
            }
        }
    }
}
