/*
 * Collects a new password twice, checks it on the device, and sends it to the server's
 * update-password request together with the user name and verification code from the launching
 * screen. onCreate binds the views, reads the "userName" and "authCode" extras, and attaches one
 * shared click listener to the confirm button and the back area. A valid tap runs updatePasssword,
 * which builds the request URL and runs it on the shared executor. virify turns the reply code
 * into a toast, and only the success code closes the screen.
 */
package com.solvirix.tds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.VerifyResult;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

/***
 *    修改密码
 */
@SuppressWarnings("UnusedDeclaration")
public class UpdatePasswordActivity extends Activity {
    /**
     * Holds this activity so the inner listener and the async callbacks can show toasts.
     */
    private Context context;
    private RelativeLayout updateTopBackImgBtn;
    private EditText updatePasswordNewPasswordEt;
    private EditText updatePasswordNewPasswordConfirmEt;
    private ImageView findPasswordNextBtn;
    private String userName;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        context = this;
        initView();
        getIntentInfo();
        setUserLoginClickLsn();
    }

    private void initView() {
        updatePasswordNewPasswordEt = (EditText) findViewById(R.id.update_password_new_password_et);
        updatePasswordNewPasswordConfirmEt = (EditText) findViewById(R.id.update_password_new_password_confirm_et);
        findPasswordNextBtn = (ImageView) findViewById(R.id.find_password_next_btn);
        updateTopBackImgBtn = (RelativeLayout) findViewById(R.id.update_password_top_back_rl);
    }

    /**
     * Both extras are stored without checks and are used only when the request URL is built.
     */
    public void getIntentInfo() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        authCode = intent.getStringExtra("authCode");
    }

    /**
     * One listener instance serves both views and tells them apart by view id in onClick.
     */
    private void setUserLoginClickLsn() {
        OnUserLoginClickLsn userLoginClickLsn = new OnUserLoginClickLsn();
        findPasswordNextBtn.setOnClickListener(userLoginClickLsn);
        updateTopBackImgBtn.setOnClickListener(userLoginClickLsn);
    }

    /***
     * 修改密码
     */
    private void updatePasssword(String newpassword) {
        // The URL carries the user name, the new password and the code together, so getIntentInfo
        // must have run before any tap reaches this point.
        String updatePasswordRequestURLurl = URLGenerator.
                getInstance().getUserUpdatePasswordRequestURL(userName, newpassword, authCode);
        AsyncGetTask<VerifyResult> asyncGetTask = new AsyncGetTask<>(new Inter.OnBack<VerifyResult>() {

            @Override
            public void onSuccess(VerifyResult item) {
                Logger.i("hello", "item=" + item);
                virify(item);
            }

            @Override
            public void onError(String type, Exception e) {
                // Every failure the task reports, whatever its type, shows the same network-error
                // toast and leaves the screen open so the user can try again.
                ToastUtil.showShort(context, "网络错误");
            }

        }, updatePasswordRequestURLurl, 4, VerifyResult.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * Compares the returned code string with known values. For example, "200" shows the success
     * toast and finishes, and "205" reports an expired code. A code outside this chain shows
     * nothing and the screen stays.
     */
    private void virify(VerifyResult result) {
        if (result.getCode().equals("500")) {
            ToastUtil.showShort(context, "服务器错误");
        } else if (result.getCode().equals("200")) {
            ToastUtil.showShort(context, "密码修改成功");
            finish();
        } else if (result.getCode().equals("209")) {
            ToastUtil.showShort(context, "验证码为空");
        } else if (result.getCode().equals("205")) {
            ToastUtil.showShort(context, "验证码已失效");
        } else if (result.getCode().equals("211")) {
            ToastUtil.showShort(context, "验证码错误");
        } else if (result.getCode().equals("213")) {
            ToastUtil.showShort(context, "原密码错误");
        } else if (result.getCode().equals("221")) {
            ToastUtil.showShort(context, "新密码不能与原密码相同");
        }

    }

    class OnUserLoginClickLsn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_password_next_btn:
                    // 修改密码
                    String newPassword = updatePasswordNewPasswordEt.getText().toString().trim();
                    String reNewPassword = updatePasswordNewPasswordConfirmEt.getText().toString().trim();
                    // The checks run in a fixed order and stop at the first failure: empty new
                    // password, empty confirmation, format by StringUtils.checkPass with bounds 6
                    // and 16, then equality. An empty confirmation is therefore reported before a
                    // bad format.
                    if (TextUtils.isEmpty(newPassword)) {
                        ToastUtil.showShort(context, "新密码为空!");
                        return;
                    }
                    if (TextUtils.isEmpty(reNewPassword)) {
                        ToastUtil.showShort(context, "请再次输入密码!");
                        return;
                    }
                    if (!StringUtils.checkPass(newPassword,6,16)) {
                        ToastUtil.showShort(context, "新密码格式有误或有空格，需输入6-16位字母和数字的组合，不可用特殊字符!");
                        return;
                    }
                    if (!reNewPassword.equals(newPassword)) {
                        ToastUtil.showShort(context, "两次输入密码不一致!");
                        return;
                    }
                    // Sends the confirmation value, which equals the new password here because the
                    // equality check above passed.
                    updatePasssword(reNewPassword);
                    break;
                // Both back ids close the screen without sending anything.
                case R.id.update_password_top_back_rl:
                case R.id.update_top_back_img:
                    finish();
                    break;
            }
        }

    }

}
