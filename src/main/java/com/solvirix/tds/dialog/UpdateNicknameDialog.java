/*
 * Lets the user change a nickname and sends it to the server. While typing, the text passes
 * through StringUtils.filter and is rewritten whenever filtering changes it. Save trims the text
 * and refuses an empty name or one over 12 characters with a toast. It then builds a request URL
 * from the stored token and runs an asynchronous GET, and the reply's code decides what happens.
 * On code 200 the stored user is updated, saved, handed to the callback, and the dialog closes.
 * Codes 500, 224, 225 and 226 and network errors show a toast, and any other code does nothing.
 */
package com.solvirix.tds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class UpdateNicknameDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText update_nick_name_et;
	private LinearLayout update_nick_name_save_pwd;
	private LinearLayout update_nick_name_set_cancel;

	/**
	 * Set to "nickName" in onCreate and passed as the first argument of the URL builder.
	 */
	private String type;
	private User user;
	private Inter.UserInfoSetCallback userInfoSetCallback;

	public UpdateNicknameDialog(Context context, int theme, User user,
			Inter.UserInfoSetCallback userInfoSetCallback) {
		super(context, theme);
		this.context = context;
		this.user = user;
		this.userInfoSetCallback = userInfoSetCallback;
	}

	public UpdateNicknameDialog(Context context, User user,
			Inter.UserInfoSetCallback userInfoSetCallback) {
		super(context);
		this.context = context;
		this.user = user;
		this.userInfoSetCallback = userInfoSetCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_update_nick_name);
		update_nick_name_et = (EditText) findViewById(R.id.update_nick_name_et);
		update_nick_name_save_pwd = (LinearLayout) findViewById(R.id.update_nick_name_save_pwd);
		update_nick_name_set_cancel = (LinearLayout) findViewById(R.id.update_nick_name_set_cancel);
		update_nick_name_save_pwd.setOnClickListener(this);
		update_nick_name_set_cancel.setOnClickListener(this);

		type = "nickName";

		update_nick_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = update_nick_name_et.getText();
				String str = editable.toString();
				String filter = StringUtils.filter(str);
				// Rewriting only when the filter changed something ends the loop. setText fires
				// onTextChanged again, and the second pass finds the text already filtered. The
				// cursor is then moved to the end of the filtered text.
				if (!str.equals(filter)) {
					update_nick_name_et.setText(filter);
					update_nick_name_et.setSelection(filter.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_nick_name_save_pwd:// 保存
			// Trimming first makes a name of only spaces count as empty. Example: "  ab  " is sent
			// as "ab", and a 13-character name is refused.
			String nickname = update_nick_name_et.getText().toString().trim();
			if (StringUtils.isEmpty(nickname)) {
				ToastUtil.showShort(context, "昵称不能为空");
				return;
			} else if (!StringUtils.isEmpty(nickname) && nickname.length() > 12) {
				ToastUtil.showShort(context, "昵称太长，不能超过24个字符");
				return;
			}
			updateNickname(nickname);
			break;
		case R.id.update_nick_name_set_cancel:// 取消
			dismiss();
			break;
		default:
			break;
		}
	}

	private void updateNickname(final String nickname) {
		// With no stored token the empty default is used, and it still goes into the URL.
		String token = (String) SharedPreferencesUtils.get(context, "token", "");
		String url = URLGenerator.getInstance().getUserUpdateInfoRequestURL(type, nickname, token);
		AsyncGetTask<UserLogin> asyncGetTask = new AsyncGetTask<UserLogin>(
				new Inter.OnBack<UserLogin>() {
					@Override
					public void onSuccess(UserLogin item) {
						Logger.i("hello", "item=" + item);
						// The reply reaches UpdateResult together with the nickname captured from
						// the save click, not the field's current text.
						UpdateResult(item, nickname);
					}

					// On error a toast tells of it and the dialog stays open.
					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
					}
				}, url, 4, UserLogin.class); // 更改昵称4

		// The request runs on Constants.FULL_TASK_EXECUTOR, and its outcome comes back through
		// onSuccess or onError above.
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	private void UpdateResult(UserLogin result, String nickname) {
		// Codes are compared as strings. 224, 225 and 226 all give the same failure toast, and a
		// code outside the listed ones does nothing.
		if (result.getCode().equals("500")) {
			ToastUtil.showShort(context, "服务器错误");
		} else if (result.getCode().equals("200")) { // 修改成功
			ToastUtil.showShort(context, "修改成功");
			// The stored user is read, changed and written back under the same "user" key. The
			// callback then gets that same updated object.
			User user = SharedPreferencesUtils.readSharedPreferencesObject(context, "user", User.class);
			user.setNickname(nickname);
			SharedPreferencesUtils.saveSharedPreferencesObject(context, "user", user);
			userInfoSetCallback.updateUserInfo(user);
			// The dialog closes only on code 200; every other outcome leaves it open for another
			// try.
			dismiss();
		} else if (result.getCode().equals("226")) {
			ToastUtil.showShort(context, "修改昵称失败");
		} else if (result.getCode().equals("224")) {
			ToastUtil.showShort(context, "修改昵称失败");
		} else if (result.getCode().equals("225")) {
			ToastUtil.showShort(context, "修改昵称失败");
		}
	}
}
