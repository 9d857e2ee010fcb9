/*
 * Runs phone-number sign-up. Tapping the verify image checks the number and requests an SMS code.
 * A successful reply starts a once-per-second Timer countdown, which reaches the UI through
 * mHandler; setVirifyData resets the countdown and the button. Tapping register checks the inputs
 * and sends them. When the server replies "200", the same credentials are logged in, and the
 * returned user and token are saved to SharedPreferences. The timer field is replaced on every
 * verify tap and cancelled by setVirifyData and onDestroy, so only the newest Timer drives the
 * countdown.
 */
package com.solvirix.tds.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.entitys.UserLogin;
import com.solvirix.tds.entitys.VerifyResult;
import com.solvirix.tds.fragments.MyFragment;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 标题: 用户注册
 */
public class MyUserRegisterActivity extends BaseActivity {

    private EditText myRegisterNameEt;
    private EditText myRegisterPassWordEt;
    private ImageView myRegisterVirifyImg;
    private EditText myRegisterVirifyEt;
    private ImageView myRegisterBtn;
    private TextView myRegisterVirifyTv;
    private ImageView myRegisterBackBtn;
    private TextView registerBookTv;

    private Context context;
    /**
     * Read from the "from" extra in getIntentInfo; after a successful login, "login" just finishes
     * the screen, "my" also returns MyFragment.RESULTCODE, and any other value leaves the screen
     * open.
     */
    private String isFrom;// 注册来源
    /**
     * True while a countdown task is scheduled, so a second success reply cannot schedule a second
     * task for the same countdown; setVirifyData clears it.
     */
    private boolean oneclick = false;
    /**
     * A cancelled java.util.Timer cannot schedule again, which is why the click handler builds a
     * fresh Timer before each code request.
     */
    private Timer timer;
    private TimerTask timerTask;
    private static final int VIRIFY = 111;
    /**
     * Countdown length in seconds; 300 ticks at one per second is the five minutes noted beside
     * it.
     */
    private final int TIME_VIRIFY = 300;// 5分钟
    private int secondsLeft = TIME_VIRIFY;
    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread; the TimerTask runs on the Timer's own thread and only posts VIRIFY here instead of
     * touching views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == VIRIFY) {

                setVirifyBtn();

            }
        }
    };

    /**
     * Shows the current value, then decrements it. From 300 the first tick shows "300秒" and leaves
     * 299; the tick that shows "-1秒" leaves -2, and setVirifyData then replaces that text with
     * "获取验证码" and restores 300.
     */
    private void setVirifyBtn() {

        myRegisterVirifyTv.setText(secondsLeft-- + "秒");

        if (secondsLeft == -2) {

            setVirifyData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_user_register_main);
        // Kept for the toasts and dialogs raised from callbacks and the inner listener.
        context = this;

        getIntentInfo();
        init();
        setMyRegisterClickLsn();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops the ticks so no VIRIFY messages arrive after the screen is gone.
        if (timer != null) timer.cancel();

    }

    private void init() {

        myRegisterNameEt = (EditText) findViewById(R.id.my_register_name_et);
        myRegisterPassWordEt = (EditText) findViewById(R.id.my_register_password_et);
        myRegisterVirifyImg = (ImageView) findViewById(R.id.my_register_virify_img);
        myRegisterVirifyEt = (EditText) findViewById(R.id.my_register_virify_et);
        myRegisterBtn = (ImageView) findViewById(R.id.my_register_btn);
        myRegisterVirifyTv = (TextView) findViewById(R.id.my_register_virify_tv);
        myRegisterBackBtn = (ImageView) findViewById(R.id.my_register_back_btn);
        registerBookTv = (TextView) findViewById(R.id.register_book_tv);

    }

    public void getIntentInfo() {

        isFrom = getIntent().getStringExtra("from");

    }

    private void setMyRegisterClickLsn() {

        OnMyUserRegisterClickLsn onMyUserRegisterClickLsn = new OnMyUserRegisterClickLsn();
        myRegisterVirifyImg.setOnClickListener(onMyUserRegisterClickLsn);
        myRegisterBtn.setOnClickListener(onMyUserRegisterClickLsn);
        myRegisterBackBtn.setOnClickListener(onMyUserRegisterClickLsn);
        registerBookTv.setOnClickListener(onMyUserRegisterClickLsn);

    }

    /**
     * Asks the server to send an SMS code to userPhone; a parsed reply goes to virify, while a
     * network error shows a toast and re-enables the button through setVirifyData.
     */
    private void getVerifyCode(String userPhone) {

        String requestUrl = URLGenerator.getInstance().getUserRegisterRequestURL(
                userPhone);

        AsyncGetTask<VerifyResult> asyncGetTask = new AsyncGetTask<VerifyResult>(
                new Inter.OnBack<VerifyResult>() {

                    @Override
                    public void onSuccess(VerifyResult item) {
                        Logger.i("hello", "item=" + item.toString());
                        virify(item);
                    }

                    @Override
                    public void onError(String type, Exception e) {
                        ToastUtil.showShort(context, "网络错误");
                        setVirifyData();
                    }
                }, requestUrl, 4, VerifyResult.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

    }

    /**
     * Returns the verify button to its idle state: clickable, normal colour, "获取验证码" label, timer
     * stopped, and the count back to TIME_VIRIFY.
     */
    private void setVirifyData() {

        oneclick = false;
        myRegisterVirifyImg.setBackgroundColor(getResources().getColor(
                R.color.fill_text));
        myRegisterVirifyTv.setText("获取验证码");
        myRegisterVirifyImg.setClickable(true);
        timer.cancel();
        secondsLeft = TIME_VIRIFY;
    }

    /**
     * On a successful send, starts the countdown only if none is running; on failure, code "215"
     * gets its own message, and every other code gets a generic one, with both resetting the
     * button.
     */
    private void virify(VerifyResult result) {

        if (result.isState()) {

            ToastUtil.showShort(context, "短信发送成功");

            if (!oneclick) {
                oneclick = true;
                secondsLeft = TIME_VIRIFY;
                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(VIRIFY);
                    }
                };
                // First tick after one second, then one every second, each driving setVirifyBtn
                // through mHandler.
                timer.schedule(timerTask, 1 * 1000, 1 * 1000);
                myRegisterVirifyImg.setClickable(false);
                // Removing the key listener stops edits to the phone number, so the number
                // registered matches the one the code was sent to.
                myRegisterNameEt.setKeyListener(null);
                myRegisterVirifyImg.setBackgroundResource(R.drawable.identifying_normal);
                myRegisterVirifyEt.setFocusable(true);
                myRegisterVirifyEt.setFocusableInTouchMode(true);
                myRegisterVirifyEt.requestFocus();

            }
        } else {

            if ("215".equals(result.getCode())) {

                ToastUtil.showShort(context, "请勿重复发送验证码");
                setVirifyData();

            } else {

                ToastUtil.showShort(context, "注册错误");
                setVirifyData();
            }
        }
    }

    /**
     * Sends phone, password and code for registration; the reply goes to register, and a network
     * error only shows a toast.
     */
    public void userRegister(final String phone, final String password, final String authCode) {

        String registerRequestURL = URLGenerator.getInstance().getUserRegisterRequestURL(
                phone, password, authCode);
        AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(new Inter.OnBack<UserLogin>() {

            @Override
            public void onSuccess(UserLogin item) {
                // phone and password are passed on so that a successful registration can log in
                // with the same values.
                register(item, phone, password);
                Logger.i("hello", "in userRegister result=" + item.isState());
            }

            @Override
            public void onError(String type, Exception e) {
                ToastUtil.showShort(context, "网络错误");
            }
        }, registerRequestURL, 4, UserLogin.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

    }

    /**
     * Maps the server code to a toast. Only "200" goes on, to an automatic login; a code not
     * listed here shows nothing.
     */
    private void register(UserLogin result, String userName, String password) {

        if ("500".equals(result.getCode())) {

            ToastUtil.showShort(context, "服务器错误");

        } else if ("200".equals(result.getCode())) {

            ToastUtil.showShort(context, "注册成功");
            userLoginResult(userName, password);

        } else if ("201".equals(result.getCode())) {

            ToastUtil.showShort(context, "注册手机号码或密码为空");

        } else if ("209".equals(result.getCode())) {

            ToastUtil.showShort(context, "验证码为空");

        } else if ("204".equals(result.getCode())) {

            ToastUtil.showShort(context, "手机号码有误");

        } else if ("205".equals(result.getCode())) {

            ToastUtil.showShort(context, "手机号已注册");

        } else if ("210".equals(result.getCode())) {

            ToastUtil.showShort(context, "验证码已失效");

        } else if ("212".equals(result.getCode())) {

            ToastUtil.showShort(context, "手机注册失败");

        }

    }

    /**
     * Logs in with the credentials just registered and hands the reply to login, along with the
     * password.
     */
    private void userLoginResult(String userName, final String password) {

        String userLoginURL = URLGenerator.getInstance().getUserLoginRequestURL(userName,
                password);

        AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(
                new Inter.OnBack<UserLogin>() {

                    @Override
                    public void onSuccess(UserLogin item) {
                        Logger.i("hello", "item=" + item);
                        login(item, password);
                    }

                    @Override
                    public void onError(String type, Exception e) {
                        ToastUtil.showShort(context, "网络错误");
                    }
                }, userLoginURL, 4, UserLogin.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

    }

    /**
     * On "200", the returned user gets the typed password, and both the token and the whole user
     * object are saved before the login flag is set. Other listed codes only show a toast.
     */
    private void login(UserLogin result, String pwd) {

        if ("200".equals(result.getCode())) {

            ToastUtil.showShort(context, "登录成功");

            User user = result.getResponseBody();
            user.setPassword(pwd);
            SharedPreferencesUtils.put(context, "token", user.getToken());
            SharedPreferencesUtils.saveSharedPreferencesObject(context,
                    "user", user);
            UserData.loginStatue = true;

            // The exit depends on where the screen was opened from (see isFrom); with no matching
            // value the activity stays open.
            if ("login".equals(isFrom)) {

                finish();

            } else if ("my".equals(isFrom)) {

                Intent intent = new Intent();
                setResult(MyFragment.RESULTCODE, intent);
                finish();

            }

        } else if ("500".equals(result.getCode())) {

            ToastUtil.showShort(context, "服务器错误");

        } else if ("202".equals(result.getCode())) {

            ToastUtil.showShort(context, "用户名或密码错误");

        } else if ("201".equals(result.getCode())) {

            ToastUtil.showShort(context, "用户名或密码为空");

        }

    }

    /**
     * 读入TXT文件
     */
    public String inputStream2String() {
        // Reads the assets file "process.txt" as GBK text in chunks of 4096 chars and returns it
        // whole for the dialog opened from registerBookTv.
        StringBuffer out = new StringBuffer();
        try (InputStream in = getResources().getAssets().open("process.txt");
                InputStreamReader inread = new InputStreamReader(in, "GBK")) {

            char[] b = new char[4096];
            for (int n; (n = inread.read(b)) != -1;) {
                out.append(new String(b, 0, n));
            }

        } catch (Exception e) {
            // Any failure is only logged, and whatever text was read before it is returned, which
            // may be an empty string.
            e.printStackTrace();
        }

        return out.toString();
    }

    // ============================================点击事件===========================================//

    class OnMyUserRegisterClickLsn implements View.OnClickListener {

        /**
         * Dispatches taps from the four views wired in setMyRegisterClickLsn by view id.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

            // 获取验证码
            case R.id.my_register_virify_img:

                String userPhone = myRegisterNameEt.getText().toString().trim();
                if (timer != null) timer.cancel();// 上次未用的定时器（手机号有误时）
                // Made before the input checks, so even a rejected number leaves a fresh,
                // unscheduled Timer for the next success reply to use.
                timer = new Timer();

                if (StringUtils.isEmpty(userPhone)) {

                    ToastUtil.showShort(context, "手机号码不能为空!");

                } else if (!StringUtils.isPhone(userPhone)) {

                    ToastUtil.showShort(context, "请输入正确的手机号!");

                } else {

                    getVerifyCode(userPhone);
                    // Disabled at once to block repeat requests while the reply is pending; virify
                    // or setVirifyData decides the next state.
                    myRegisterVirifyImg.setClickable(false);

                }

                break;

            // 注册
            case R.id.my_register_btn:

                String registerName = myRegisterNameEt.getText().toString().trim();
                String registerVirify = myRegisterVirifyEt.getText().toString().trim();
                String registerPwd = myRegisterPassWordEt.getText().toString().trim();

                // The checks run in this order, and only the first failure is reported: empty
                // phone, password 6–16 via checkPass, phone format, empty code.
                if (TextUtils.isEmpty(registerName)) {

                    ToastUtil.showShort(context, "手机号码不能为空!");

                } else if (!StringUtils.checkPass(registerPwd, 6, 16)) {

                    ToastUtil
                            .showShort(context, "密码格式有误或有空格，需输入6-16位字母和数字的组合，不可用特殊字符!");

                } else if (!StringUtils.isPhone(registerName)) {

                    ToastUtil.showShort(context, "请输入正确的手机号!");

                } else if (TextUtils.isEmpty(registerVirify)) {

                    ToastUtil.showShort(context, "验证码不能为空!");

                } else {

                    userRegister(registerName, registerPwd, registerVirify);

                }

                break;

            // 返回
            case R.id.my_register_back_btn:

                finish();

                break;
                
            case R.id.register_book_tv:
           
                // The dialog's negative button has an empty handler, so tapping it only closes the
                // dialog.
                new AlertDialog.Builder(context).setMessage(inputStream2String())
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).show();

                break;

            default:
                break;
            }
        }

    }

}
