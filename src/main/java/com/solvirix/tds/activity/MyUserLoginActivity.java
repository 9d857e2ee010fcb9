/*
 * Logs a user in by account and password. The input is checked locally first: the account must be
 * a phone number or email, and the password must pass a length check. Only then is a GET login
 * request sent. On code "200" the token and the user, with the typed password set on it, are saved
 * to shared preferences, the global login flag is set, and a result code is returned to the caller
 * before the screen closes. Other codes become toast messages. Links lead to the register and
 * find-password screens.
 */
package com.solvirix.tds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.entitys.UserLogin;
import com.solvirix.tds.fragments.MyFragment;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

public class MyUserLoginActivity extends BaseActivity {

	private TextView myUserToRegisterTv;
	private EditText myUserNameEt;
	private EditText myUserPassWordEt;
	private RelativeLayout myUserLoginRl;
	private Context context;
	private ImageView gotoFindpassword;
	private ImageView myTopRlBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_user_login_main);
		context = this;
		init();
		setUserLoginClickLsn();
	}

	private void init() {
		myUserToRegisterTv = (TextView) findViewById(R.id.my_user_to_register_tv);
		myUserNameEt = (EditText) findViewById(R.id.my_user_name_et);
		myUserPassWordEt = (EditText) findViewById(R.id.my_user_password_et);
		myUserLoginRl = (RelativeLayout) findViewById(R.id.my_user_login_rl);
		gotoFindpassword = (ImageView) findViewById(R.id.gotoFindpassword);
		myTopRlBack = (ImageView) findViewById(R.id.my_login_top_rl_back);
		initLoadingView();
	}

	private void setUserLoginClickLsn() {
		// One listener instance serves all four views and dispatches on view id.
		OnUserLoginClickLsn userLoginClickLsn = new OnUserLoginClickLsn();
		myUserToRegisterTv.setOnClickListener(userLoginClickLsn);
		myUserLoginRl.setOnClickListener(userLoginClickLsn);
		gotoFindpassword.setOnClickListener(userLoginClickLsn);
		myTopRlBack.setOnClickListener(userLoginClickLsn);
	}

	/** 监听 */
	class OnUserLoginClickLsn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_login_top_rl_back:
				MyUserLoginActivity.this.finish();
				break;
			case R.id.my_user_to_register_tv:
				Intent intent = new Intent(context,
						MyUserRegisterActivity.class);
				// Marks where the register screen was opened from; this screen then finishes, so
				// Back will not return to it.
				intent.putExtra("from", "login");
				startActivity(intent);
				MyUserLoginActivity.this.finish();
				break;
			case R.id.my_user_login_rl:
				String userName = myUserNameEt.getText().toString().trim();
				final String password = myUserPassWordEt.getText().toString().trim();
				// 判断输入的用户名合法
				if (TextUtils.isEmpty(userName)) {
					ToastUtil.showShort(context, "请输入注册账号!");
					return;
				}else if(!(StringUtils.isPhone(userName) || StringUtils.isEmail(userName))){
					ToastUtil.showShort(context, "请输入正确的手机号!");
					return;
				}
				// The password must pass StringUtils.checkPass with bounds 6 and 16 before any
				// request is sent.
				if(!StringUtils.checkPass(password, 6, 16)){
					ToastUtil.showShort(context, "密码格式有误!");
					return;
				}			
				userLoginResult(userName, password);
				break;
			case R.id.gotoFindpassword:
				Intent findPasswordIntent = new Intent(context,FindPasswordActivity.class);
				context.startActivity(findPasswordIntent);
				break;
			default:
				break;
			}
		}

	}
    //登录
	private void userLoginResult(String userName, final String password) {
		// The loading view is shown here and hidden in both callbacks.
		setLoadingVisibility(View.VISIBLE);
		String userLoginURL = URLGenerator.getInstance()
				.getUserLoginRequestURL(userName, password);
		AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(
				new Inter.OnBack<UserLogin>() {
					@Override
					public void onSuccess(UserLogin item) {
						Logger.i("hello", "item=" + item);
						// Passes on the typed password so it can be stored with the user; on
						// success, login finishes the activity before the loading view is hidden.
						login(item,password);
						setLoadingVisibility(View.GONE);
					}

					@Override
					public void onError(String type, Exception e) {
						setLoadingVisibility(View.GONE);
						ToastUtil.showShort(context, "网络错误");
					}
				}, userLoginURL, 4, UserLogin.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	   
    //登录
	private void login(UserLogin result,String pwd) {
		
		// Calling equals on the literal keeps a null code from throwing and sends it to the
		// no-message path.
		if ("200".equals(result.getCode())) {
			ToastUtil.showShort(context, "登录成功");
			User user = result.getResponseBody();
			user.setPassword(pwd);
			//将User保存到本地
			SharedPreferencesUtils.put(context, "token", user.getToken());
			SharedPreferencesUtils.saveSharedPreferencesObject(context,
					"user", user);
			UserData.loginStatue = true;
			Intent intent = new Intent();
			// The result must be set before finish so the caller receives MyFragment.RESULTCODE.
			setResult(MyFragment.RESULTCODE, intent);
			MyUserLoginActivity.this.finish();
            //隐藏键盘
			InputMethodManager im=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
			im.hideSoftInputFromWindow(myUserPassWordEt.getWindowToken(), 0);
		} else if ("500".equals(result.getCode())) {
			ToastUtil.showShort(context, "服务器错误");
		} else if ("202".equals(result.getCode())) {
			ToastUtil.showShort(context, "用户名或密码错误");
		} else if ("201".equals(result.getCode())) {
			ToastUtil.showShort(context, "用户名或密码为空");
		} else if ("218".equals(result.getCode())) {
			ToastUtil.showShort(context, "密码错误");
		} else if ("219".equals(result.getCode())) {
			ToastUtil.showShort(context, "用户不存在");
		} 

	}

}
