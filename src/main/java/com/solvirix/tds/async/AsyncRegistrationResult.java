/*
 * Registers a user by sending phone, password and SMS code as query parameters of a GET request.
 * It then passes the reply's result field to the callback on the UI thread, or null when the
 * request throws, returns nothing or cannot be read.
 */
package com.solvirix.tds.async;

import android.content.Context;

import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.HttpConnectUtil;
import com.solvirix.tds.util.URLGenerator;

import org.json.JSONObject;

public class AsyncRegistrationResult extends AsyncTaskBase {
    private Context context;
    private Inter.OnRegisterResult onRegisterResult;
    String resultCode;
    private String phone;
    private String password;
    private String code;

    public AsyncRegistrationResult(Context context, String phone, String password,
                                   String code, Inter.OnRegisterResult onRegisterResult) {
        this.context = context;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.onRegisterResult = onRegisterResult;
    }

    @Override
    protected String doInBackground(String... params) {
        String uriAPI = " http://ad.user-service.example/T2O-API/api/v1/user/regist.json";
        try {
            // The names put here become the query parameter names, since toGetString builds the
            // query string from this object.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", phone);
            jsonObject.put("userpwd", password);
            jsonObject.put("smscode", code);
            jsonObject.put("appKey", "");
            jsonObject.put("appScrect", "");
            String url = null;
            // When the task is started via executeAsyncTask, params is a one-element array, so the
            // parameters are appended on that path.
            if (params != null) {
                url = uriAPI + "?" + URLGenerator.toGetString(jsonObject);
            } else {
                url = uriAPI;
            }
            String result = HttpConnectUtil.getConnection(url);
            if (result == null) {
                result = "fail";
            } else {
                JSONObject resultJson = new JSONObject(result);
                // A reply that is not JSON or lacks result throws and becomes error, giving
                // back(null).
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
            onRegisterResult.back(null);
        } else if ("fail".equals(result)) {
            onRegisterResult.back(null);
        } else {
            onRegisterResult.back(resultCode);
        }
    }
}
