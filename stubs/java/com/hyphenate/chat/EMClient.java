// Stand-in for the Hyphenate chat SDK client: accounts, login and rooms live on the stand-in chat server, reached over HTTP.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final String BASE = "http://chat.im-service.example/chat/";
    private static final EMClient instance = new EMClient();
    final ExecutorService worker = Executors.newSingleThreadExecutor(EMClient::daemon);
    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final CopyOnWriteArrayList<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private EMOptions options;
    private boolean debug;
    volatile String user;
    volatile String token;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The context is ignored and options are only stored, so autoLogin has no effect here; the
     * Hyphenate SDK sets itself up from the context and, with autoLogin, logs the last user back
     * in.
     */
    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void createAccount(String user, String pwd) throws HyphenateException {
        call("register", "user", lower(user), "pwd", pwd);
    }

    public void login(String user, final String pwd, final EMCallBack callBack) {
        final String name = lower(user);
        worker.execute(() -> {
            try {
                token = call("login", "user", name, "pwd", pwd).optString("token");
                this.user = name;
            } catch (HyphenateException e) {
                callBack.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            callBack.onSuccess();
            for (EMConnectionListener l : connectionListeners) l.onConnected();
        });
    }

    /**
     * unbindToken is ignored and 0 comes back at once, before the server call runs, so a failed
     * logout is never reported as the Hyphenate SDK's error code would be.
     */
    public int logout(boolean unbindToken) {
        final String old = token;
        token = null;
        user = null;
        chatroomManager.leaveAll();
        if (old != null) worker.execute(() -> {
            try {
                call("logout", "token", old);
            } catch (HyphenateException ignored) {
            }
        });
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.addIfAbsent(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void disconnected(int error) {
        token = null;
        for (EMConnectionListener l : connectionListeners) l.onDisconnected(error);
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "em-stand-in");
        t.setDaemon(true);
        return t;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    /** GET BASE+action with the given key/value pairs; a non-zero "code" becomes a HyphenateException. */
    JSONObject call(String action, String... kv) throws HyphenateException {
        try {
            StringBuilder url = new StringBuilder(BASE).append(action);
            for (int i = 0; i < kv.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(kv[i]).append('=')
                        .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            JSONObject o = new JSONObject(body.toString("UTF-8"));
            int code = o.optInt("code", EMError.NETWORK_ERROR);
            if (debug) Log.d("EMClient", action + " -> " + code);
            if (code != 0) throw new HyphenateException(code, o.optString("msg", action + " failed: " + code));
            return o;
        } catch (IOException | JSONException e) {
            throw new HyphenateException(EMError.NETWORK_ERROR, e.toString());
        }
    }
}
