// Stand-in for the Hyphenate chat SDK: client options (only auto-login, which the stand-in keeps but does not act on).
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
