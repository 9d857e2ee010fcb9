/*
 * Shows an event picture whose address arrives in the "activitiesImg" extra. Three tap targets
 * give the choices: share through a bottom popup, join by opening the event page in an external
 * viewer, or go back. onCreate binds the views, reads the extra, then loads the picture, so the
 * extra must be read before setData runs.
 */
package com.solvirix.tds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.dialog.SelectSharePopupWindow;
import com.solvirix.tds.util.ImageLoaderConfigUtil;

public class SplendidEventActivity extends BaseActivity {
	// 活动图片
	private ImageView splendidEventActiveImg;
	// 分享布局
	private RelativeLayout splendidEventShareLl;
	// 参与活动布局
	private LinearLayout splendidEventActiveLl;
	// 传入的活动图片地址
	private String getIntentPic = "";
	/**
	 * Holds this activity; the share click casts it to Activity for the popup.
	 */
	private Context context;
	// 返回键
	private RelativeLayout splendidEventBackImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splendid_event);
		context = this;
		init();
		getIntentInfo();
		setData();
		setSplendidEventClickLsn();
	}

	/**
	 * 获取传入的活动图片地址
	 */
	private void getIntentInfo() {
		// Returns null when the extra is missing; setData checks for that.
		getIntentPic = getIntent().getStringExtra("activitiesImg");
	}

	/**
	 * 初始化控件内容
	 */
	private void init() {
		splendidEventActiveLl = (LinearLayout) findViewById(R.id.splendid_event_active_ll);
		splendidEventShareLl = (RelativeLayout) findViewById(R.id.splendid_event_share_ll);
		splendidEventActiveImg = (ImageView) findViewById(R.id.splendid_event_active_img);
		splendidEventBackImg = (RelativeLayout) findViewById(R.id.splendid_event_back_img);
	}

	/**
	 * 设置精彩活动的图片
	 */
	private void setData() {
		// With a null or empty address nothing is loaded and the image view keeps whatever the
		// layout gives it.
		if (getIntentPic != null && !"".equals(getIntentPic)) {
			// big_default_error is the drawable shown if the picture cannot be loaded.
			ImageLoaderConfigUtil.setDisplayImager(splendidEventActiveImg, getIntentPic, true, R.drawable.big_default_error);
		}
	}

	/**
	 * 设置精彩活动的点击事件
	 */
	private void setSplendidEventClickLsn() {
		OnSplendidEventClickLsn onSplendidEventClickLsn = new OnSplendidEventClickLsn();
		splendidEventActiveLl.setOnClickListener(onSplendidEventClickLsn);
		splendidEventShareLl.setOnClickListener(onSplendidEventClickLsn);
		splendidEventBackImg.setOnClickListener(onSplendidEventClickLsn);
	}

	class OnSplendidEventClickLsn implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回键事件
			case R.id.splendid_event_back_img:
				SplendidEventActivity.this.finish();
				break;
			// 分享按钮事件
			case R.id.splendid_event_share_ll:
				SelectSharePopupWindow mSelectSharePopupWindow = new SelectSharePopupWindow((Activity) context);
				// The popup is anchored to the root view splendid_event and shown at the bottom
				// edge of the window.
				mSelectSharePopupWindow.showAtLocation((View) findViewById(R.id.splendid_event), Gravity.BOTTOM, 0, 0);
				break;
			// 参与活动的点击事件
			case R.id.splendid_event_active_ll:
				Intent intent = new Intent();
				// ACTION_VIEW with a fixed page address lets the system pick an app to open it;
				// startActivity throws ActivityNotFoundException if no app can handle it.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://events.example/activity/ac_detail.html");
				intent.setData(content_url);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
}
