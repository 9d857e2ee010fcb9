/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * then submits the code and, if the server accepts it, moves on to UpdatePasswordActivity with
 * both values. A code request goes from the click handler to getVerifyCode and then to virify,
 * which on success starts a 300-second countdown. A Timer thread posts VIRIFY messages to mHandler
 * once a second, so setVirifyBtn updates the label on the main thread. setVirifyData is the shared
 * reset used on expiry, failed sends and network errors, and onDestroy cancels the timer so ticks
 * stop when the screen goes away.
 */
package com.solvirix.tds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.VerifyResult;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

import java.util.Timer;
import java.util.TimerTask;

//找回密码界面
public class FindPasswordActivity extends Activity {
	private ImageView topBackImgBtn;
	private EditText findPasswordUserNameNumber;
	private EditText findPasswordVirifyEditCode;
	private ImageButton findPasswordVirifyImg;
	private ImageView findPasswordNextBtn;
	private TextView findPasswordVirifyText;
	private Context context;
	/**
	 * Set when a countdown starts and cleared by setVirifyData; virify schedules a task only while
	 * it is false, so a second success response cannot start a second countdown on the same timer.
	 */
	private boolean oneclick = false;
	private final int TIME_VIRIFY = 300;// 定时器秒数
	/**
	 * Counts down from TIME_VIRIFY and is put back to 300 both when a countdown starts and in
	 * setVirifyData.
	 */
	private int secondsLeft = TIME_VIRIFY;// 计时器秒数
	private static final int VIRIFY = 111;
	/**
	 * Replaced by a new Timer on each tap of the code button; virify schedules on it, and
	 * setVirifyData and onDestroy cancel it.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, which
	 * is the main thread, so messages sent from the Timer thread are handled where views may be
	 * touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VIRIFY) {
				setVirifyBtn();// 点击获取验证码后的刷新状态
			}
		}

	};

	/**
	 * Captured on the Next tap and read later in goToNext when the check returns, so the extras
	 * carry the values from the latest Next tap.
	 */
	String userName;
	String authCode;

	/**
	 * Shows the current value and then decrements it. Starting from 300, ticks display 300 down to
	 * 0. On the 302nd tick the display is "-1秒", secondsLeft becomes -2, and the reset text immediately
	 * replaces it.
	 */
	private void setVirifyBtn() {
		findPasswordVirifyText.setText(String.valueOf(secondsLeft--) + "秒");
		if (secondsLeft == -2) {// 当验证码到期时
			setVirifyData();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		context = this;
		initView();
		setMyRegisterClickLsn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) timer.cancel();// 离开界面时停止倒计时
	}

	private void initView() 
	{
		findPasswordUserNameNumber = (EditText) findViewById(R.id.find_password_user_name_number);
		findPasswordVirifyEditCode = (EditText) findViewById(R.id.find_password_virify_edit_code);
		findPasswordVirifyImg = (ImageButton) findViewById(R.id.find_password_virify_img);
		findPasswordNextBtn = (ImageView) findViewById(R.id.find_password_next_btn);
		findPasswordVirifyText = (TextView) findViewById(R.id.find_password_virify_text);
		topBackImgBtn = (ImageView) findViewById(R.id.find_pwd_top_back_img);
	}

	public void setMyRegisterClickLsn() {
		OnMyUserRegisterClickLsn onMyUserRegisterClickLsn = new OnMyUserRegisterClickLsn();
		findPasswordVirifyImg.setOnClickListener(onMyUserRegisterClickLsn);
		findPasswordNextBtn.setOnClickListener(onMyUserRegisterClickLsn);
		topBackImgBtn.setOnClickListener(onMyUserRegisterClickLsn);
	}

	// 获取验证码
	private void getVerifyCode(String userPhone) {
		// Builds the send-code URL for the number and runs the GET on the shared executor; the
		// parsed VerifyResult goes to virify, while a network error shows a toast and calls
		// setVirifyData so the button becomes usable again.
		String url = URLGenerator.getInstance()
				.getUserRegisterRequestURL(userPhone);
		AsyncGetTask<VerifyResult> asyncGetTask = new AsyncGetTask<VerifyResult>(
				new Inter.OnBack<VerifyResult>() {

					@Override
					public void onSuccess(VerifyResult item) {
						Logger.i("hello", "item=" + item);
						virify(item);
					}

					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
						setVirifyData();
					}
				}, url, 4, VerifyResult.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	// 判断是否有效
	private void isVerifyCode(String userPhone, String authCode) {
		// Same request pattern as getVerifyCode, with the result going to goToNext; an error only
		// shows a toast because no countdown or button state depends on this request.
		String urlVerifyCodeOK = URLGenerator.getInstance()
				.getUserVerifyCodenOKURL(userPhone, authCode);
		AsyncGetTask<VerifyResult> asyncGetTask = new AsyncGetTask<VerifyResult>(
				new Inter.OnBack<VerifyResult>() {

					@Override
					public void onSuccess(VerifyResult item) {
						Logger.i("hello", "item=" + item);
						goToNext(item);
					}

					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
					}
				}, urlVerifyCodeOK, 4, VerifyResult.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	/**
	 * On success the countdown is started at most once: secondsLeft is reset, a task is scheduled
	 * with a 1-second delay and 1-second period, and the button is locked. Any failure resets
	 * through setVirifyData.
	 */
	private void virify(VerifyResult result) {
		if (result.isState()) {// 发送成功
			ToastUtil.showShort(context, "短信发送成功");
			if (!oneclick) {
				oneclick = true;
				secondsLeft = TIME_VIRIFY;

				timerTask = new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(VIRIFY);// 发送消息给handler
					}
				};
				timer.schedule(timerTask, 1000, 1000);// 参数：（定时器调度的任务,第一次执行该任务的延时,执行任务间的时间间隔）
				findPasswordVirifyImg.setClickable(false);
				// A null key listener stops typing in the phone field, so the number cannot change
				// while the code sent to it is pending.
				findPasswordUserNameNumber.setKeyListener(null);
				findPasswordVirifyImg
						.setBackgroundResource(R.drawable.identifying_normal);
				findPasswordVirifyEditCode.setFocusable(true);
				findPasswordVirifyEditCode.setFocusableInTouchMode(true);
				findPasswordVirifyEditCode.requestFocus();
			}
		} else {
			// Both branches reset the button the same way; only the toast differs.
			if ("215".equals(result.getCode())) {// 再次重发验证码时
				ToastUtil.showShort(context, "请勿重复发送验证码");
				setVirifyData();// 重置获取验证码的初始值
			} else {
				ToastUtil.showShort(context, "注册错误");
				setVirifyData();
			}

		}

	}

	/**
	 * Only code 200 moves on, passing authCode and userName to UpdatePasswordActivity and
	 * finishing this screen. Codes 500 and 203 to 211 show their own toast, and any other code
	 * does nothing. For example, 210 shows the expired-code toast and the user stays here.
	 */
	private void goToNext(VerifyResult result) {
		if (result.getCode().equals("500")) {
			ToastUtil.showShort(context, "服务器错误");
		} else if (result.getCode().equals("200")) {
			ToastUtil.showShort(context, "验证通过");
			// 跳到设置密码界面
			Intent intent = new Intent(context, UpdatePasswordActivity.class);
			intent.putExtra("authCode", authCode);
			intent.putExtra("userName", userName);
			context.startActivity(intent);
			finish();
		} else if (result.getCode().equals("203")) {
			ToastUtil.showShort(context, "手机号码为空");
		} else if (result.getCode().equals("207")) {
			ToastUtil.showShort(context, "手机格式有误");
		} else if (result.getCode().equals("208")) {
			ToastUtil.showShort(context, "手机号未注册");
		} else if (result.getCode().equals("209")) {
			ToastUtil.showShort(context, "验证码为空");
		} else if (result.getCode().equals("210")) {
			ToastUtil.showShort(context, "验证码已失效");
		} else if (result.getCode().equals("211")) {
			ToastUtil.showShort(context, "验证码错误");
		}
	}
	/**
	 * Returns the send-code button to idle: clears oneclick, restores colour and label, stops the
	 * ticks, re-enables the button and restores 300 seconds.
	 */
	private void setVirifyData() {
		oneclick = false;
		findPasswordVirifyImg.setBackgroundColor(getResources().getColor(
				R.color.fill_text));
		findPasswordVirifyText.setText("获取验证码");
		// A cancelled java.util.Timer cannot take new tasks, which is why the click handler makes
		// a fresh Timer before every request.
		timer.cancel();
		findPasswordVirifyImg.setClickable(true);
		secondsLeft = TIME_VIRIFY;
	}

	/**
	 * One listener shared by the code button, the Next button and the back image, dispatched on
	 * the view id.
	 */
	class OnMyUserRegisterClickLsn implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_password_virify_img:// 获取验证码按钮
				String userPhone = findPasswordUserNameNumber.getText()
				.toString().trim();
				// A new Timer is created on every tap, even when validation below rejects the
				// number. It replaces the last one, cancelled by setVirifyData or, when a rejected
				// number left it unused, here.
				if (timer != null) timer.cancel();
				timer = new Timer();
				// An empty number is rejected first, then any number StringUtils.isPhone refuses;
				// both cases send nothing and leave the button clickable.
				if (StringUtils.isEmpty(userPhone)) {
					ToastUtil.showShort(context, "手机号码不能为空!");
					break;
				} else if (!StringUtils.isPhone(userPhone)) {
					ToastUtil.showShort(context, "请输入正确的手机号!");
					break;
				}

				getVerifyCode(userPhone);
				// Disabled as soon as the request is sent so repeated taps cannot fire duplicate
				// requests; virify keeps it locked on success and setVirifyData re-enables it
				// otherwise.
				findPasswordVirifyImg.setClickable(false);
				break;
			case R.id.find_password_next_btn:// 下一步
				userName = findPasswordUserNameNumber.getText()
						.toString().trim();
				authCode = findPasswordVirifyEditCode.getText().toString()
						.trim();
				// Checks run in order: number present, number format, code present; only when all
				// three pass is the code sent to the server.
				if (TextUtils.isEmpty(userName)) {
					ToastUtil.showShort(context, "手机号码不能为空!");
				} else if (!StringUtils.isPhone(userName)) {
					ToastUtil.showShort(context, "请输入正确的手机号!");
				} else if (TextUtils.isEmpty(authCode)) {
					ToastUtil.showShort(context, "验证码不能为空!");
				} else {
					isVerifyCode(userName, authCode);
				}
				break;
			case R.id.find_pwd_top_back_img:// 左上角返回键
				finish();
				break;
			}
		}

	}

}
