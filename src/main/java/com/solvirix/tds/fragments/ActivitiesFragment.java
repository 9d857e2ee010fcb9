/*
 * Shows a channel's activity list in a web view whose page address carries the channel ID as a
 * query parameter. newInstance stores the ID in the arguments bundle, onCreate reads it back, and
 * onCreateView inflates the layout and loads the page through init. updateData later swaps the ID
 * and reloads. Build the fragment through newInstance, because onCreate reads getArguments()
 * without a null check.
 */
package com.solvirix.tds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.view.ActivitiesWebView;

/**
 * 活动Home fragment
 */
public class ActivitiesFragment extends BaseFragment {

    private View programActivitiesView;
    private ActivitiesWebView webActivitiesWebview;

    private String childChannelID;

    public static ActivitiesFragment newInstance(String channelID) {
        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        Bundle args = new Bundle();
        args.putString("childChannelID", channelID);
        activitiesFragment.setArguments(args);
        return activitiesFragment;
    }

    /**
     * Reloads only when an ID is already held and the new one differs: holding "12",
     * updateData("12") does nothing, while updateData("15") stores 15 and reloads with
     * channelId=15. Once an ID is held, a null channelID throws here, and the web view must
     * already exist, meaning onCreateView has run.
     */
    public void updateData(String channelID) {
        if (!StringUtils.isEmpty(childChannelID)) {
            if (!channelID.equals(childChannelID)) {
                childChannelID = channelID;
                webActivitiesWebview.loadUrl("http://ad.activities.example/TTV/list.html?channelId=" + childChannelID);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.childChannelID = getArguments().getString("childChannelID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 活动入口
        programActivitiesView = inflater.inflate(R.layout.program_activities_fragment_main, null);
        init();
        return programActivitiesView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {
        // The cast assumes the view with this ID in the layout is an ActivitiesWebView; any other
        // type throws a ClassCastException.
        webActivitiesWebview = (ActivitiesWebView) programActivitiesView.findViewById(R.id.web_activities_webview);
        webActivitiesWebview.loadUrl("http://ad.activities.example/TTV/list.html?channelId=" + childChannelID);
        WebSettings webSettings = webActivitiesWebview.getSettings();
        webActivitiesWebview.setWebChromeClient(new WebChromeClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 从网络获取内容


    }


}
