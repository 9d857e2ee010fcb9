/*
 * Lets the signed-in user change their password in a dialog. onCreate inflates the layout and
 * routes the cancel and save views to onClick, so it must run before any click. On save, the three
 * fields are checked against each other and against the password held in the passed-in User.
 * UpdatePassWordData then sends the new password, the old one and the user's token as an
 * asynchronous request. UpdateResult turns the returned code into a toast and, on "200", stores
 * the new password both in the shared User and in the copy persisted under "user".
 */
package com.solvirix.tds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.entitys.UserLogin;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

/**
 * 设置修改密码Dialog
 */
public class UpdatePwdDialog extends Dialog implements View.OnClickListener {

    private Context context;
	/**
	 * The caller's User object: its password is the reference for the old-password check, and it
	 * is updated in place after a successful change.
	 */
	private User user;
	private EditText update_pwd_original_pwd;
	private EditText update_pwd_new_pwd;
	private EditText update_pwd_newangin_pwd;
	private LinearLayout update_pwd_set_cancel;
	private LinearLayout update_pwd_save_pwd;

    public UpdatePwdDialog(Context context, int theme, User user) {
        super(context, theme);
        this.context = context;
		this.user = user;
    }

    public UpdatePwdDialog(Context context, User user) {
        super(context);
        this.context = context;
		this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_update_pwd);
		update_pwd_original_pwd = (EditText) findViewById(R.id.update_pwd_original_pwd);
		update_pwd_new_pwd = (EditText) findViewById(R.id.update_pwd_new_pwd);
		update_pwd_newangin_pwd = (EditText) findViewById(R.id.update_pwd_newangin_pwd);
		update_pwd_set_cancel = (LinearLayout) findViewById(R.id.update_pwd_set_cancel);
		update_pwd_save_pwd = (LinearLayout) findViewById(R.id.update_pwd_save_pwd);
		update_pwd_save_pwd.setOnClickListener(this);
		update_pwd_set_cancel.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pwd_set_cancel:
			this.dismiss();
			break;
		case R.id.update_pwd_save_pwd:
			// The request goes out only if all six hold: old differs from new, neither is empty,
			// old matches the stored password, new matches the repeat field, and new passes
			// checkPass with bounds 6 and 16.
			if(!update_pwd_original_pwd.getText().toString().equals(update_pwd_new_pwd.getText().toString()) && !update_pwd_original_pwd.getText().toString().equals("") && !update_pwd_new_pwd.getText().toString().equals("") && update_pwd_original_pwd.getText().toString().equals(user.getPassword()) && update_pwd_new_pwd.getText().toString().equals(update_pwd_newangin_pwd.getText().toString()) && StringUtils.checkPass(update_pwd_new_pwd.getText().toString(),6,16)){
				UpdatePassWordData();//修改密码
			}else{
				// Picks one message in priority order. For example, old "abc123", new and repeat
				// "abc1234", stored "xyz": the first three checks pass, so the last branch clears
				// the fields and reports a wrong original password.
				if(!update_pwd_original_pwd.getText().toString().equals("") && !update_pwd_new_pwd.getText().toString().equals("")){
					if(!update_pwd_new_pwd.getText().toString().equals(update_pwd_newangin_pwd.getText().toString())){
						ToastUtil.showShort(context, "新密码不一致");
					}else if(update_pwd_original_pwd.getText().toString().equals(update_pwd_newangin_pwd.getText().toString())){
						ToastUtil.showShort(context, "原始密码和新密码一致");
					}else if(!StringUtils.checkPass(update_pwd_new_pwd.getText().toString(),6,16)){
						ToastUtil.showShort(context, "密码格式有误或有空格，需输入6-16位字母和数字的组合，不可用特殊字符!");
					}else{
						update_pwd_original_pwd.setText("");
						update_pwd_new_pwd.setText("");
						update_pwd_newangin_pwd.setText("");
						ToastUtil.showShort(context, "原始密码不正确");
					}
				}else{
					ToastUtil.showShort(context, "密码输入不能为空");
				}
			}
		}
	}
	private void UpdatePassWordData(){
		// Values are trimmed before sending, while the checks in onClick compared the untrimmed
		// text.
		final String old_pwd = update_pwd_original_pwd.getText().toString().trim();
		final String new_pwd = update_pwd_new_pwd.getText().toString().trim();
		String token = user.getToken();
		String url = URLGenerator.getInstance().getUserUpdatePWDRequestURL(new_pwd, old_pwd, token);
		AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(
				new Inter.OnBack<UserLogin>() {
					@Override
					public void onSuccess(UserLogin item) {
						Logger.i("hello","item="+item);
						// new_pwd is captured as final so the callback can hand it to UpdateResult
						// after the request completes.
						UpdateResult(item,new_pwd);
					}

					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
					}
				}, url, 4, UserLogin.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	private void UpdateResult(UserLogin result,String new_pwd){
		// Codes other than those listed show nothing and leave the dialog open.
		if(result.getCode().equals("500")){
			ToastUtil.showShort(context, "服务器错误");
		}else if(result.getCode().equals("200")){
			ToastUtil.showShort(context, "修改成功");
			// Both copies are updated, so a later dialog built from the same User, or from the
			// persisted one, checks against the new password.
			this.user.setPassword(new_pwd);
			User user = SharedPreferencesUtils.readSharedPreferencesObject(context,"user", User.class);
			user.setPassword(new_pwd);
			SharedPreferencesUtils.saveSharedPreferencesObject(context, "user", user);
			this.dismiss();
		}else if(result.getCode().equals("209")){//验证码为空
			ToastUtil.showShort(context, "验证码为空");
		}else if(result.getCode().equals("205")){
			ToastUtil.showShort(context,"验证码已失效");
		}else if(result.getCode().equals("211")){
			ToastUtil.showShort(context,"验证码错误");
		}else if(result.getCode().equals("213")){
			ToastUtil.showShort(context,"原密码错误");
		}

	}
}
