/*
 * Splash screen that first clears the saved channel list of each live channel type, then opens
 * HomeActivity after three seconds and finishes itself.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.util.SharedPreferencesUtils;

public class WelcomeActivity extends BaseActivity {

    private String WelComeTag = "welcome";
    /**
     * Each entry forms a preference key, e.g. "CCTV" gives "ChannelClassificationCCTV".
     */
    public String[] liveChannelType = new String[]{"SATELLITE", "CCTV", "PLACE"};//对应的是卫视、央视、本地台
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_main);
        // Runs before the delay, so the home screen starts without the earlier saved lists.
        cleanChannelDatas();
        // Posted on this activity's own handler so onDestroy can cancel it; the 3000 is in
        // milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this,
                        HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Left before the three seconds (back), the splash no longer opens the home screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 将之前保存的频道、频道类型清空，
     */
    private void cleanChannelDatas() {
        for (int j = 0; j < liveChannelType.length; j++) {
            // Saves null under each type's key, replacing whatever channel list was stored there.
            SharedPreferencesUtils.saveSharedPreferencesObject(this, "ChannelClassification" + liveChannelType[j], null);
        }
    }

}
