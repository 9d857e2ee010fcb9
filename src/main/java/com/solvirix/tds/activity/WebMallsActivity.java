/*
 * Shows a mall page in a WebView whose address arrives in the "MallsURL" intent extra, with a back
 * button that closes the screen and a share button that opens a popup anchored on the WebView. A
 * JavaScript bridge lets the page ask for the saved login token. MyWebViewClient records the host
 * of each page as it starts, and the bridge compares it with the host of the starting address.
 * After a load error the starting address is reloaded once.
 */
package com.solvirix.tds.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.dialog.SelectSharePopupWindow;
import com.solvirix.tds.util.SharedPreferencesUtils;

public class WebMallsActivity extends Activity implements View.OnClickListener{
    /**
     * The starting address: it is the page reloaded after an error and the address whose host the
     * bridge checks against.
     */
    private String url;
    // The host of the page the WebView shows; the bridge answers only while it is the mall's own.
    private volatile String pageHost;
    // The one reload after an error is spent, so a page that keeps failing is not reloaded forever.
    private boolean reloaded;
    private WebView webView;
    private FrameLayout webBack,webShareTo;
    SelectSharePopupWindow sharePopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_malls_main);
        findView();
        url =  getIntent().getStringExtra("MallsURL");
        initWebView(url);
    }

    private void findView() {
        webView = (WebView) findViewById(R.id.web_malls_main_webview);
        webBack = (FrameLayout) findViewById(R.id.web_malls_main_back);
        webShareTo = (FrameLayout) findViewById(R.id.web_malls_main_share_to);
        webBack.setOnClickListener(this);
        webShareTo.setOnClickListener(this);
    }

    private void initWebView(String urlPath){
        //js调用安卓的方法
        webView.addJavascriptInterface(new JsInteration(), "parameter");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 交给浏览器打开
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This client is the one in force from here on; it tracks page hosts and handles load
        // errors.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(urlPath);
    }

    private class JsInteration {
        @JavascriptInterface
        public String getParameter(String token) {
            // 己方的业务逻辑
            String savedToken = null;
            // Reads the saved token only when the key is "token" and the current page is on the
            // starting address's host. Any other key, a page on another host, or no page started
            // yet returns null.
            if ("token".equals(token) && pageHost != null && pageHost.equals(Uri.parse(url).getHost())) {
                savedToken = (String) SharedPreferencesUtils.get(WebMallsActivity.this, "token", "");
            }
            return savedToken;
        }

        /**
         * 这个方法是js反馈得时候会调用的方法
         *
         * @param result 这个result是js返回过来的数值
         */
        @JavascriptInterface
        public void onSumResult(int result) {
            Log.i("hello", "onSumResult result=" + result);
        }
    }
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set as each navigation starts, so the bridge's host check follows the page now
            // shown.
            pageHost = Uri.parse(url).getHost();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reloads the starting address, not failingUrl. Because reloaded is never cleared, any
            // later error in this activity's life is left as it is.
            if (!reloaded) {
                reloaded = true;
                webView.loadUrl(url);
            }
        }
    }
    /**
     * The popup is built on the first tap and reused for later ones.
     */
    private void showSharePopupWindow(){
        if (sharePopupWindow == null) {
            sharePopupWindow = new SelectSharePopupWindow(this);
        }
        sharePopupWindow.show(webView);
    }


    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id.
        switch (view.getId()){
            case R.id.web_malls_main_back:
                finish();
                break;
            case R.id.web_malls_main_share_to:
                showSharePopupWindow();
                break;
        }
    }
}
