/*
 * Requests an SMS verification code for the given phone number with a GET whose query string is
 * built from a JSON object by URLGenerator.toGetString. It then reads the result field of the JSON
 * reply and hands it, or null on failure, to the callback.
 */
package com.solvirix.tds.async;

import android.content.Context;

import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.URLGenerator;

import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class AsyncGetVerifyResult extends AsyncTaskBase {
    private Context context;
    private Inter.OnGetVerifyResult onGetVerifyResult;
    String resultCode;
    private String phone;

    public AsyncGetVerifyResult(Context context, String phone, Inter.OnGetVerifyResult onGetVerifyResult) {
        this.context = context;
        this.phone = phone;
        this.onGetVerifyResult = onGetVerifyResult;
    }

    @Override
    protected String doInBackground(String... params) {
        String uriAPI = " http://ad.user-service.example/T2O-API/api/v1/user/getSmsCode.json";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appScrect", "");
            jsonObject.put("mobile", phone);
            jsonObject.put("appKey", "");
            String url = null;
            // When the task is started through executeAsyncTask, params holds one empty string and
            // is non-null, so the query string is appended. The bare address is used only when
            // params is null.
            if (params != null) {
                url = uriAPI + "?" + URLGenerator.toGetString(jsonObject);
            } else {
                url = uriAPI;
            }
            Logger.i("hello", url);
            String result = HttpConnectUtil.getConnection(url);
            if (result == null) {
                result = "fail";
            } else {
                JSONObject resultJson = new JSONObject(result);
                // getString throws when the reply lacks a result field. That lands in the catch
                // and yields error, so the callback gets null.
                resultCode = resultJson.getString("result");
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
            onGetVerifyResult.back(null);
        } else if ("fail".equals(result)) {
            onGetVerifyResult.back(null);
        } else {
            onGetVerifyResult.back(resultCode);
        }
    }
}
