// Stand-in for the ACRCloud recognition SDK client: instead of recording, asks the server at config.host what the TV shows.
package com.acrcloud.rec.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ACRCloudClient {
    private static final String HTTP_ERROR = "{\"status\":{\"code\":3000,\"msg\":\"HTTP error\",\"version\":\"1.0\"},\"result_type\":3000}";
    private final Handler main = new Handler(Looper.getMainLooper());
    private ACRCloudConfig config;
    private volatile int round; // bumped by stop()/release(), so an answer still on its way is dropped

    public boolean initWithConfig(ACRCloudConfig config) {
        if (config == null || config.acrcloudListener == null || config.host == null || config.host.isEmpty()) {
            return false;
        }
        this.config = config;
        return true;
    }

    public boolean startRecognize() {
        final ACRCloudConfig c = config;
        if (c == null) return false;
        final int r = ++round;
        // Unlike the ACRCloud SDK, which records from the microphone, this only sends the access
        // key to config.host; accessSecret and reqMode go unused and onVolumeChanged is never
        // called.
        new Thread(() -> {
            String json;
            try {
                json = get("http://" + c.host + "/v1/identify?access_key="
                        + URLEncoder.encode(c.accessKey == null ? "" : c.accessKey, "UTF-8"));
            } catch (IOException e) {
                json = HTTP_ERROR;
            }
            final String result = json;
            main.post(() -> {
                if (r == round) c.acrcloudListener.onResult(result);
            });
        }, "acrcloud-stand-in").start();
        return true;
    }

    public void stop() {
        round++;
    }

    public void release() {
        round++;
        config = null;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }
}
