/*
 * Shows the signed-in user's profile, read from shared preferences, and opens dialogs to change
 * the nickname, sex or password. onCreate must load the user before initView and setData, because
 * both read mUser for the avatar, nickname, sex and last login time. One inner listener routes
 * clicks by view id. Back closes the screen, and the avatar text only shows a toast. The nickname
 * and sex dialogs get a callback that refreshes the matching text when they report a changed user.
 * The password dialog receives the user but no callback, so nothing on this screen changes after
 * it.
 */
package com.solvirix.tds.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.dialog.UpdateNicknameDialog;
import com.solvirix.tds.dialog.UpdatePwdDialog;
import com.solvirix.tds.dialog.UpdateSexDialog;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.ImageLoaderConfigUtil;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.ToastUtil;

@SuppressWarnings("UnusedDeclaration")
public class UserDetailActivity extends Activity {

    private Context context;
    private ImageView userDetailMyIcon;
    private RelativeLayout userDetailRelativelayoutNickname;
    private RelativeLayout userDetailRelativelayoutUpdatePassword;
    private RelativeLayout userDetailRelativelayoutSex;
    private RelativeLayout userDetailBackRl;
    private TextView userDetailNickname;
    private TextView userDetailSex;
    private TextView userDetailUpdateUserIconText;
    private TextView userDetailLastLoginTime;
    /**
     * Loaded once in onCreate and passed to each dialog. The callbacks set view text from the user
     * they receive and do not reassign this field.
     */
    private User mUser;
    //修改昵称dialog
    private UpdateNicknameDialog updateNicknameDialog;
    /**
     * Each dialog field holds the last dialog created, because a new dialog is built on every tap.
     */
    private UpdatePwdDialog updatePwdDialog;
    private UpdateSexDialog updateSexDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        this.context = this;
        getIntentInfo();
        initView();
        setUserLoginClickLsn();
        setData();
    }

    private void getIntentInfo() {
		// Reads the object stored under the key "user". The result is used later without a null
		// check, so a saved user is a precondition for opening this screen.
		mUser= (User) SharedPreferencesUtils.readSharedPreferencesObject(context,"user",User.class);
    }


    private void initView() {
        userDetailRelativelayoutNickname = (RelativeLayout) findViewById(R.id.user_detail_relativelayout_nickname);
        userDetailRelativelayoutUpdatePassword = (RelativeLayout) findViewById(R.id.user_detail_relativelayout_update_password);
        userDetailRelativelayoutSex = (RelativeLayout) findViewById(R.id.user_detail_sex_rl);
        userDetailBackRl = (RelativeLayout) findViewById(R.id.user_detail_back_rl);
        userDetailNickname = (TextView) findViewById(R.id.user_detail_nickname);
        userDetailSex= (TextView) findViewById(R.id.user_detail_sex);
        userDetailLastLoginTime= (TextView) findViewById(R.id.user_detail_last_login_time);
        userDetailMyIcon = (ImageView) findViewById(R.id.user_detail_my_icon);
        userDetailUpdateUserIconText = (TextView) findViewById(R.id.user_detail_update_icon_text);


        // Loads the avatar link into the icon, with my_default_avatar as the fallback picture. It
        // must run after getIntentInfo because it reads mUser.
        ImageLoaderConfigUtil.setRouteDisplayImager(R.drawable.my_default_avatar, userDetailMyIcon, mUser.getAvatarImgLink(), true);

    }

    private void setData(){
        userDetailNickname.setText(mUser.getNickname());
        setSex(mUser.getSex());
        userDetailLastLoginTime.setText(mUser.getLastLoginTime());
    }

    private void setUserLoginClickLsn() {
        OnUserLoginClickLsn userLoginClickLsn = new OnUserLoginClickLsn();
        userDetailRelativelayoutUpdatePassword.setOnClickListener(userLoginClickLsn);
        userDetailRelativelayoutNickname.setOnClickListener(userLoginClickLsn);
        userDetailRelativelayoutSex.setOnClickListener(userLoginClickLsn);
        userDetailUpdateUserIconText.setOnClickListener(userLoginClickLsn);
        userDetailBackRl.setOnClickListener(userLoginClickLsn);

    }




    /**
     * "0" shows 男 and "1" shows 女. Any other value, null included, leaves the previous text
     * unchanged.
     */
    private void setSex(String sex){
        if ("0".equals(sex)) {
            userDetailSex.setText("男");
        } else if ("1".equals(sex)) {
            userDetailSex.setText("女");
        }
    }

    /**
     * The back key closes the screen and returns true so the event goes no further. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

        class OnUserLoginClickLsn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_detail_back_rl:
                    UserDetailActivity.this.finish();
                    break;
                case R.id.user_detail_update_icon_text:
                    // The avatar text only shows a toast and changes nothing.
                    ToastUtil.showShort(context,"敬请期待!");
                    break;
                case R.id.user_detail_relativelayout_nickname:
                    // 修改昵称
                    updateNicknameDialog = new UpdateNicknameDialog(context, R.style.CustomDialogStyle, mUser, new Inter.UserInfoSetCallback() {
                        @Override
                        public void updateUserInfo(User user) {
                            userDetailNickname.setText(user.getNickname());
                        }
                    });
                    updateNicknameDialog.show();
                    break;
                case R.id.user_detail_sex_rl:
                    // 修改性别
                    updateSexDialog = new UpdateSexDialog(context, R.style.CustomDialogStyle, mUser, new Inter.UserInfoSetCallback() {
                        @Override
                        public void updateUserInfo(User user) {
                            // Passes the sex from the dialog's user through setSex, so the same
                            // "0" and "1" mapping applies.
                            setSex(user.getSex());
                        }
                    });
                    updateSexDialog.show();
                    break;
                case R.id.user_detail_relativelayout_update_password:
                    // 修改密码
                    updatePwdDialog = new UpdatePwdDialog(context, R.style.CustomDialogStyle, mUser);
                    updatePwdDialog.show();
                    break;
            }
        }

    }


}
