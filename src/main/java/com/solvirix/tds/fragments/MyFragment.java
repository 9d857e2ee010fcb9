/*
 * Shows the user's account page, which holds a login and register block or, once logged in, the
 * nickname and a logout row, plus collection, settings and about entries. The static
 * UserData.loginStatue flag drives the display: init and onResume call refreshLoginSuccess, which
 * reads the stored user when given null. Views are bound in onCreateView and the shared click
 * listener is attached in onActivityCreated, so clicks need both to have run. Logout sends the
 * stored token in an async GET and, when the server answers 200 or 203, clears the login flag, the
 * stored user and the token. Clearing the cache also wipes preferences and the database session
 * and relaunches the app.
 */
package com.solvirix.tds.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.MyAboutUpdateActivity;
import com.solvirix.tds.activity.MyCollectionActivity;
import com.solvirix.tds.activity.MyUserLoginActivity;
import com.solvirix.tds.activity.MyUserRegisterActivity;
import com.solvirix.tds.activity.UserDetailActivity;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.dialog.SolvirixDialog;
import com.solvirix.tds.entitys.ObvivexInfo;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

/**
 * 我的碎片
 */
public class MyFragment extends BaseFragment {
	private View myView;
	private RelativeLayout myCollectionRl, myHistoryRl, mySettingRl, myOrderRl,
			mySettingDetailsRl/* 设置项的布局 */, myClearingCacheRl/* 清理缓存 */,
			myAboutAndUpdateRl/* 关于与更新 */, myFinishLoginRl/* 注销 */;// 下拉列表的项
	private ImageView mySettingPointerImg, mySettingPointerDownImg;// 三角方向切换。
	private Context context;
	private SolvirixDialog solvirixDialog;
	private RelativeLayout myLoginAndRegisterRl;
	private TextView myLoginTv, myRegisterTv, myNickNameText;
	private ImageView myFragmentUserIcon;
	/**
	 * Passed as the request code when starting the login and register screens for a result.
	 */
	public static final int RESULTCODE = 560;
	/**
	 * True while the settings dropdown is hidden, so the next tap on the settings row opens it.
	 */
	private boolean isMySettingetailsShow = true;// 用给判断是否下拉列表是否显示
	/**
	 * Set from refreshLoginSuccess's argument, which init and onResume pass as null.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.my_fragment_main, container, false);
		context = getActivity();
		init();
		return myView;
	}
	
	/**
	 * Does nothing when logged out, so it never hides the nickname; logoutResult handles that.
	 * With a null argument, the user stored under "user" in preferences supplies the nickname, and
	 * the text is left as it is when neither exists. The nickname view is looked up again if its
	 * field is still null.
	 */
	public void refreshLoginSuccess(User user) {
		if (UserData.loginStatue) {
			this.user = user;
			
			if(myNickNameText == null){
				myNickNameText = (TextView) myView
						.findViewById(R.id.my_fragment_nick_name);
			}
			if(user == null){
				user = SharedPreferencesUtils.readSharedPreferencesObject(context, "user", User.class);
			}
			if(myNickNameText != null){
				if(user != null){
					myNickNameText.setText(user.getNickname());
				}
			}
			if(myLoginAndRegisterRl != null){
				myLoginAndRegisterRl.setVisibility(View.GONE);
			}
			if(myFinishLoginRl != null){
				myFinishLoginRl.setVisibility(View.VISIBLE);
			}
			if(myNickNameText != null){
				myNickNameText.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init() {
		myCollectionRl = (RelativeLayout) myView
				.findViewById(R.id.my_collection_rl);
		myLoginAndRegisterRl = (RelativeLayout) myView
						.findViewById(R.id.my_fragment_login_register_rl);
		myHistoryRl = (RelativeLayout) myView.findViewById(R.id.my_history_rl);
		mySettingRl = (RelativeLayout) myView.findViewById(R.id.my_setting_rl);
		myOrderRl = (RelativeLayout) myView.findViewById(R.id.my_order_rl);
		mySettingPointerImg = (ImageView) myView
				.findViewById(R.id.my_setting_pointer_img);
		myFinishLoginRl = (RelativeLayout) myView
				.findViewById(R.id.my_finish_login_rl);
		mySettingDetailsRl = (RelativeLayout) myView
				.findViewById(R.id.my_setting_details_rl);
		myClearingCacheRl = (RelativeLayout) myView
				.findViewById(R.id.my_clearing_cache_rl);
		myAboutAndUpdateRl = (RelativeLayout) myView
				.findViewById(R.id.my_about_and_update_rl);
		mySettingPointerDownImg = (ImageView) myView
				.findViewById(R.id.my_setting_pointer_down_img);
		myFragmentUserIcon = (ImageView) myView
				.findViewById(R.id.my_fragment_user_icon);
		myLoginTv = (TextView) myView.findViewById(R.id.my_login_tv);
		myRegisterTv = (TextView) myView.findViewById(R.id.my_register_tv);
		myNickNameText = (TextView) myView
				.findViewById(R.id.my_fragment_nick_name);
		// Only the logout row is switched here; when logged in, refreshLoginSuccess hides the
		// login and register block, and otherwise that block keeps its layout visibility.
		if (UserData.loginStatue) {
			myFinishLoginRl.setVisibility(View.VISIBLE);
			refreshLoginSuccess(null);
		} else {
			myFinishLoginRl.setVisibility(View.GONE);
		}
	}

	private void setMyOnClickLsn() {
		// One listener instance serves every row and dispatches on the clicked view's id.
		myOnClickLsn myOnClickLsn = new myOnClickLsn();
		myCollectionRl.setOnClickListener(myOnClickLsn);
		myHistoryRl.setOnClickListener(myOnClickLsn);
		mySettingRl.setOnClickListener(myOnClickLsn);
		myOrderRl.setOnClickListener(myOnClickLsn);
		myFinishLoginRl.setOnClickListener(myOnClickLsn);
		myClearingCacheRl.setOnClickListener(myOnClickLsn);
		myAboutAndUpdateRl.setOnClickListener(myOnClickLsn);
		myLoginTv.setOnClickListener(myOnClickLsn);
		myRegisterTv.setOnClickListener(myOnClickLsn);
		myFragmentUserIcon.setOnClickListener(myOnClickLsn);
		myNickNameText.setOnClickListener(myOnClickLsn);
	}

	class myOnClickLsn implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.my_fragment_user_icon://用户图标
				// The icon and the nickname both open the user details only while logged in; taps
				// while logged out do nothing.
				if(UserData.loginStatue){
					Intent userDetailIntent = new Intent(getActivity(),UserDetailActivity.class);
					startActivity(userDetailIntent);
				}
				break;
			case R.id.my_fragment_nick_name://用户昵称
				if(UserData.loginStatue){
					Intent userDetailIntent = new Intent(getActivity(),UserDetailActivity.class);
					startActivity(userDetailIntent);
				}
				break;
			case R.id.my_login_tv://登录
				Intent intent = new Intent(getActivity(),
						MyUserLoginActivity.class);
				// Login and register are started for a result with RESULTCODE, and onResume
				// refreshes the login display when this page shows again.
				startActivityForResult(intent, RESULTCODE);
				break;
			case R.id.my_register_tv://注册
				Intent registerIntent = new Intent(getActivity(),
						MyUserRegisterActivity.class);
				registerIntent.putExtra("from", "my");
				startActivityForResult(registerIntent, RESULTCODE);
				break;
			case R.id.my_collection_rl:// 进入我的收藏
				Intent collectionIntent = new Intent(getActivity(),
						MyCollectionActivity.class);
				startActivity(collectionIntent);
				break;
			case R.id.my_setting_rl:// 我的设置，用于显示下拉列表
				// Opening sets the popshow animation on the details row without starting it and
				// swaps the arrow images. Closing starts the pophidden animation and then hides
				// the row at once. The flag flips on each tap.
				if (isMySettingetailsShow) {
					mySettingDetailsRl.setVisibility(View.VISIBLE);
					mySettingPointerImg.setVisibility(View.GONE);
					mySettingPointerDownImg.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.popshow_anim);// 载入动画文件
					mySettingDetailsRl.setAnimation(animation);
					isMySettingetailsShow = false;
				} else {
					mySettingPointerImg.setVisibility(View.VISIBLE);
					mySettingPointerDownImg.setVisibility(View.GONE);
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.pophidden_anim);// 载入动画文件
					mySettingDetailsRl.startAnimation(animation);
					mySettingDetailsRl.setVisibility(View.GONE);
					isMySettingetailsShow = true;
				}
				break;
			case R.id.my_clearing_cache_rl:// 清理缓存
				// Confirming in the dialog runs clearAll, which restarts the app.
				solvirixDialog = new SolvirixDialog(getActivity(), "清除缓存",
						"是否需要清除缓存\n(清除之后应用将重启)", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								clearAll();
							}
						});
				solvirixDialog.show();
				break;
			case R.id.my_about_and_update_rl:// 关于和更新
				Intent aboutIntent = new Intent(getActivity(),
						MyAboutUpdateActivity.class);
				startActivity(aboutIntent);
				break;
			/*************** 加入会员后显示注销按钮 ***************/
			case R.id.my_finish_login_rl:
				logoutUser();
				break;
			default:
				break;

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because onCreateView has already bound every view they use.
		setMyOnClickLsn();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs each time this page resumes, so a login finished in another screen shows its
		// nickname; null makes it read the stored user.
		refreshLoginSuccess(null);
	}

	/***
	 * 退出登录
	 */
	private void logoutUser() {
		// The token is read synchronously here, before the request runs, with an empty default
		// when none is stored.
		String token = (String) SharedPreferencesUtils.get(context,
				"token", "");
		String url = URLGenerator.getInstance().LogoutRequestURL(token);
		final AsyncGetTask<ObvivexInfo> asyncGetTask = new AsyncGetTask<ObvivexInfo>(
				new Inter.OnBack<ObvivexInfo>() {
					@Override
					@SuppressWarnings("unchecked")
					public void onSuccess(ObvivexInfo item) {
						logoutResult(item);
					}

					// A failed request says so and leaves the login flag, stored user and UI unchanged.
					@Override
					public void onError(String type, Exception e) {
						ToastUtil.showShort(context, "网络错误");
					}
				}, url, 4, "obvivex", ObvivexInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	/***
	 * 退出结果
	 * 
	 * @param userInfo
	 */
	private void logoutResult(ObvivexInfo userInfo) {
		// Codes 200 and 203 both count as logged out: the logout row and nickname hide, the login
		// block shows, and the flag, stored user and token are cleared. 221 and any other code
		// only show the network error toast and keep the login state.
		if ("200".equals(userInfo.getCode())) {
			ToastUtil.showShort(context, "退出成功");
			myFinishLoginRl.setVisibility(View.GONE);
			myNickNameText.setVisibility(View.GONE);
			myLoginAndRegisterRl.setVisibility(View.VISIBLE);
			UserData.loginStatue = false;
			SharedPreferencesUtils.saveSharedPreferencesObject(context,
					"user", null);
			SharedPreferencesUtils.put(context, "token", "");
		} else if("203".equals(userInfo.getCode())){
			ToastUtil.showShort(context, "退出成功");
			myFinishLoginRl.setVisibility(View.GONE);
			myNickNameText.setVisibility(View.GONE);
			myLoginAndRegisterRl.setVisibility(View.VISIBLE);
			UserData.loginStatue = false;
			SharedPreferencesUtils.saveSharedPreferencesObject(context,
					"user", null);
			SharedPreferencesUtils.put(context, "token", "");
		}else if("221".equals(userInfo.getCode())){
			ToastUtil.showShort(context, "网络错误");
		}else{
			ToastUtil.showShort(context, "网络错误");
		}
	}

	/**
	 * 清除一切缓存，并重启应用
	 */
	private void clearAll() {
		// The flag is cleared before logoutUser runs, and logoutUser reads the token before the
		// preferences are wiped below, so the request still carries it.
		if (UserData.loginStatue) {
			UserData.loginStatue = false;
			logoutUser();
		}
		// Preferences and the DAO session are cleared, every activity is finished, and the app's
		// own launch intent is started again to restart it.
		SharedPreferencesUtils.clear(getActivity());
		BaseApplication.getApplication().getDaoSession().clear();
		BaseApplication.getApplication().finishAllActivitys();
		Intent launchIntent = getActivity()
				.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(
						getActivity().getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
	}
}
