/*
 * Signs a device in to the Hyphenate chat service and saves chatroom details locally.
 * crateUserOrLoginEM removes the colons from a MAC-style string and uses the result as both user
 * name and password. It creates the account on a background thread and then logs in, going
 * straight to login when the account already exists. Both loginEM overloads log out before logging
 * in; only the two-argument one saves the credentials and updates UserData.loginStatueEM.
 */
package com.solvirix.tds.util;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.db.ChatroomDetail;
import com.solvirix.tds.db.ChatroomDetailDao;

import java.util.List;

/**
 * 环信账号处理
 */
public class EMChatUtils {

    private static EMChatUtils eMChatUtils;

    /**
     * Lazily creates a shared instance on first call; later calls return the same object.
     */
    public static EMChatUtils getInstance() {
        if (eMChatUtils == null) {
            eMChatUtils = new EMChatUtils();
        }
        return eMChatUtils;
    }

    /**
     * 以去掉冒号的MAC地址作为环信用户名和密码，先注册再登陆，用户已存在时直接登陆
     *
     * @param mac
     */
    public void crateUserOrLoginEM(String mac) {
        // An empty or null input yields an empty name, and then nothing happens.
        final String userName = getInstance().getUserName(mac);
        if (!StringUtils.isEmpty(userName)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        super.run();
                        EMClient.getInstance().createAccount(userName, userName);
                        loginEM(userName, userName);
                    } catch (HyphenateException e) {
                        int errorCode = e.getErrorCode();
                        // Only USER_ALREADY_EXIST leads to a login; the other codes and any other
                        // exception end the attempt silently.
                        if (errorCode == EMError.NETWORK_ERROR) {
                        } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                            loginEM(userName, userName);
                        } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                        } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    /**
     * Returns at once for null or empty credentials without calling the callback.
     */
    public void crateUser(final String userName, final String pwd, final EMCallBack eMCallBack) {
        if(userName == null || pwd == null || "".equals(userName) || "".equals(pwd)){
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    super.run();
                    EMClient.getInstance().createAccount(userName, pwd);
                    loginEM(userName, pwd, eMCallBack);
                } catch (HyphenateException e) {
                    int errorCode = e.getErrorCode();
                    if (errorCode == EMError.NETWORK_ERROR) {
                        //环信服务器异常
                    } else if (errorCode == EMError.USER_ALREADY_EXIST) {
                        //登陆
                        loginEM(userName, pwd, eMCallBack);
                    } else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
                    } else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
                    }
                    // Every creation failure except an existing user is passed to the callback;
                    // for an existing user, the login's own callback reports the outcome.
                    if (errorCode != EMError.USER_ALREADY_EXIST) {
                        eMCallBack.onError(errorCode, e.getMessage());
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * 登陆环信
     */
    public void loginEM(final String userName, final String password) {
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
            return;
        }
        // Logs out any current session first, so the login starts from a fresh session.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(userName, password, new EMCallBack() {//回调

            @Override
            public void onSuccess() {
                // Credentials are stored only after a successful login, and the shared login flag
                // tracks the last result.
                SharedPreferencesUtils.put(BaseApplication.getContext(), "em_username", userName);
                SharedPreferencesUtils.put(BaseApplication.getContext(), "em_password", password);
                Logger.d("main", "登陆聊天服务器成功！");
                UserData.loginStatueEM = true;
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Logger.d("main", "登陆聊天服务器失败！" + message);
                UserData.loginStatueEM = false;
            }
        });
    }

    public void loginEM(String userName, String pwd, EMCallBack eMCallBack) {
        if(StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd)){
            return;
        }
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(userName, pwd, eMCallBack);
    }

    public String getUserName(String sn) {
        if(StringUtils.isEmpty(sn)){
            return "";
        }else{
            // Example: "AA:BB:CC" becomes "AABBCC".
            return sn.replaceAll(":", "");
        }
    }

    public void exitEM(){
        EMClient.getInstance().logout(true);
    }

    public void addChatroomDetailDB(List<ChatroomDetail> entityList) {
        ChatroomDetailDao dao = BaseApplication.getApplication().getDaoSession().getChatroomDetailDao();
        // Writes the whole list in one transaction; rows with an existing key are replaced, not
        // duplicated.
        dao.insertOrReplaceInTx(entityList);
    }

}
