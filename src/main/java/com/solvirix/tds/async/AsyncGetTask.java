/*
 * Generic GET task that downloads url, turns the text into a T according to parseType, and reports
 * onSuccess with the value or onError on the UI thread. doInBackground returns only a status
 * string (success, fail or error). It leaves the parsed value in item and any thrown exception in
 * exception, and onPostExecute reads both afterwards. A success status with item still null, for
 * example when parseType matches none of the four cases, is reported as fail.
 */
package com.solvirix.tds.async;

import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.ObvivexInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.StringUtils;

/**
 * 数据请求 增加头部解析
 */
public class AsyncGetTask<T> extends AsyncTaskBase {
    private Class<T> classOfT;
    private String url;
    private Exception exception;
    private int parseType;/*解析方式 1请解析body  2全解析  3字符串解析  4按头部解析 */
    /**
     * Head name passed to JsonUtils.fromGsonHead in HEAD mode. The four-argument constructor keeps
     * this default.
     */
    private String head = "obvivex";/* 默认为kanke 取请求体 */
    private Inter.OnBack<T> back;
    private T item;

    /**
     * @param back
     * @param url       请求地址
     * @param parseType 解析方式
     * @param classOfT  解析类
     */
    public AsyncGetTask(Inter.OnBack<T> back, String url,
                        int parseType, Class<T> classOfT) {
        this.back = back;
        this.url = url;
        this.parseType = parseType;
        this.classOfT = classOfT;
    }

    /**
     * @param back
     * @param url       请求地址
     * @param parseType 解析方式
     * @param head      头
     * @param classOfT  解析类
     */
    public AsyncGetTask(Inter.OnBack<T> back, String url,
                        int parseType, String head, Class<T> classOfT) {
        this.back = back;
        this.url = url;
        this.parseType = parseType;
        this.head = head;
        this.classOfT = classOfT;
    }


    @Override
    protected String doInBackground(String... paramss) {
        try {
            String status = "success";
            String result = HttpConnectUtil.getConnection(url);
            if (!StringUtils.isEmpty(result)) {
                if (Constants.ParseType.PASS_DATA == parseType) {
                    // PASS_DATA hands the raw text on unparsed. The cast is unchecked, so T must
                    // be String for the caller's use of the value to work.
                    item = (T) result;
                } else if (Constants.ParseType.HEAD == parseType) {
                    item = JsonUtils.fromGsonHead(result, head, classOfT);
                } else if (Constants.ParseType.BODY == parseType) {
                    // BODY mode first reads the envelope's code and parses the body only when it
                    // equals Constants.Code.Success. Any other code becomes fail with no
                    // exception.
                    ObvivexInfo obvivexInfo = JsonUtils.getObvivex(result);
                    if (Constants.Code.Success.equals(obvivexInfo.getCode())) {
                        item = JsonUtils.fromGsonBody(result, classOfT);
                    } else {
                        status = "fail";
                    }
                } else if (Constants.ParseType.PARSE == parseType) {
                    item = JsonUtils.fromJSON(result, classOfT);
                }
            } else {
                status = "fail";
            }
            return status;
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        super.onPostExecute(status);
        if (!isCancelled()) {
            if ("error".equals(status)) {
                back.onError(status, exception);
            } else if ("fail".equals(status)) {
                // On fail, exception is still null, since nothing was caught.
                back.onError(status, exception);
            } else {
                if (item != null) {
                    back.onSuccess(item);
                } else {
                    back.onError("fail", exception);
                }
            }
        }
    }
}
