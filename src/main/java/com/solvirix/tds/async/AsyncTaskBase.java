/*
 * Common AsyncTask base whose tasks take strings and return a status string. Subclasses override
 * doInBackground and onPostExecute.
 */
package com.solvirix.tds.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public class AsyncTaskBase extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        return null;
    }

    @SuppressLint("NewApi")
    public void executeAsyncTask(ExecutorService exec) {
        // Below Honeycomb, execute is used and exec is ignored. Otherwise the task runs on the
        // given executor, and both paths pass one empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            execute("");// 当前安卓系统版本小于3.0，使用另一个方法实现并行操作
        else {
            executeOnExecutor(exec, "");
        }
    }
}
