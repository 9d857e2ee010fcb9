/*
 * Lets the user set their sex in a dialog. Tapping the male row sends "0", the female row sends
 * "1", and the back view dismisses the dialog. updateSex reads the token from shared preferences,
 * builds the request URL with the field name held in type, and runs it asynchronously. On code
 * "200", UpdateResult writes the value into the persisted "user" object, saves it, passes it to
 * the caller's callback and closes the dialog. type is assigned only in onCreate, so requests
 * depend on onCreate having run.
 */
package com.solvirix.tds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.entitys.UserLogin;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

/**
 * 设置修改性别Dialog
 */
public class UpdateSexDialog extends Dialog implements View.OnClickListener {

    private Context context;
	private User user;
	private LinearLayout update_sex_set_cancel;
	private RelativeLayout update_sex_man_rl;
	private RelativeLayout update_sex_women_rl;
	/**
	 * Receives the updated User after a successful change, so the caller can refresh what it
	 * shows.
	 */
	private Inter.UserInfoSetCallback userInfoSetCallback;
	/**
	 * Field name sent with the update request; fixed to "sex" in onCreate.
	 */
	private String type;
    public UpdateSexDialog(Context context, int theme, User user, Inter.UserInfoSetCallback userInfoSetCallback) {
        super(context, theme);
        this.context = context;
		this.user = user;
		this.userInfoSetCallback = userInfoSetCallback;
    }

    public UpdateSexDialog(Context context, User user, Inter.UserInfoSetCallback userInfoSetCallback) {
        super(context);
        this.context = context;
		this.user = user;
		this.userInfoSetCallback = userInfoSetCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_update_sex);
		update_sex_man_rl = (RelativeLayout) findViewById(R.id.update_sex_man_rl);
		update_sex_women_rl = (RelativeLayout) findViewById(R.id.update_sex_women_rl);
		// Bound to update_sex_back, the same id that onClick matches to dismiss.
		update_sex_set_cancel = (LinearLayout) findViewById(R.id.update_sex_back);
		update_sex_man_rl.setOnClickListener(this);
		update_sex_women_rl.setOnClickListener(this);
		update_sex_set_cancel.setOnClickListener(this);
		type = "sex";
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_sex_man_rl:
				String man = "0";
				updateSex(man);
				break;
			case R.id.update_sex_women_rl:
				String women = "1";
				updateSex(women);
				break;
			case R.id.update_sex_back:
				this.dismiss();
				break;
		}
	}
	private void updateSex(final String sex){
		// The token comes from preferences, with "" as the default when none is stored.
		String token = (String) SharedPreferencesUtils.get(context,"token","");
		String url = URLGenerator.getInstance().getUserUpdateInfoRequestURL(type, sex, token);
		AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(
				new Inter.OnBack<UserLogin>() {
					@Override
					public void onSuccess(UserLogin item) {
						Logger.i("hello", "item=" + item);
						UpdateResult(item,sex);
					}

					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
					}
				}, url, 4, UserLogin.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	private void UpdateResult(UserLogin result,String sex){
		if(result.getCode().equals("500")){
			ToastUtil.showShort(context, "服务器错误");
		}else if(result.getCode().equals("200")){
			ToastUtil.showShort(context, "修改成功");
			// Edits the persisted user rather than the constructor's user field, and the callback
			// receives this freshly loaded object.
			User user = SharedPreferencesUtils.readSharedPreferencesObject(context,"user", User.class);
			user.setSex(sex);
			SharedPreferencesUtils.saveSharedPreferencesObject(context,"user", user);
			userInfoSetCallback.updateUserInfo(user);
			this.dismiss();
		}else if(result.getCode().equals("226")){//修改昵称失败
			ToastUtil.showShort(context, "修改昵称失败");
		}else if(result.getCode().equals("224")){
			ToastUtil.showShort(context, "修改昵称失败");
		}else if(result.getCode().equals("225")){
			ToastUtil.showShort(context, "修改昵称失败");
		}

	}

}
