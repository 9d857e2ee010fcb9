/*
 * Shows the installed version and drives app updates through DownLoadSoftUpdate. On creation the
 * activity registers itself as the CheckUpdateFlag listener and runs a check with false. The
 * onCheckUpdate and onDownload callbacks update the status text, and onDownload also records the
 * download result in isChecked. A tap on the update row installs when that result is true and
 * otherwise checks again with true; the other rows open FunctionIntroductionActivity or close the
 * screen.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.DownLoadSoftUpdate;

//关于与更新界面
public class MyAboutUpdateActivity extends BaseActivity implements View.OnClickListener,DownLoadSoftUpdate.CheckUpdateFlag{
	private static final int CHECK_UPDATE = 10001;
	private static final int UPDATE_CODE_TV = 10002;
	private RelativeLayout myAboutUpdateBackRl;
	private TextView myAboutUpdateTitleTv;
	private RelativeLayout myFunctionIntroductionRl;
	private RelativeLayout myUpdateVersionRl;
	private TextView myAboutUpdateVersionCodeTv;
	private TextView myUpdateVersionCodeTv;
	private DownLoadSoftUpdate downLoadSoftUpdate;
	/**
	 * Holds the last downloadState passed to onDownload and stays false until a download reports
	 * success; onClick uses it to choose between installing and checking again.
	 */
	private boolean isChecked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about_update_main);
		init();
		setData();
		setMyAboutUpdateClickLsn();
	}

	// 初始化
	private void init() {
		myAboutUpdateBackRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		myAboutUpdateTitleTv = (TextView) findViewById(R.id.top_back_title_tv);
		myFunctionIntroductionRl = (RelativeLayout) findViewById(R.id.my_function_introduction_rl);
		myUpdateVersionRl = (RelativeLayout) findViewById(R.id.my_update_version_rl);
		myAboutUpdateVersionCodeTv = (TextView) findViewById(R.id.my_aboutupdate_version_code_tv);
		myUpdateVersionCodeTv = (TextView) findViewById(R.id.my_update_version_code_tv);
	}

	// 获取版本号
	private void setData() {
		myAboutUpdateVersionCodeTv.setText("V"+AttriExtractor.getClientVersionName(this));
		myAboutUpdateTitleTv.setText(AttriExtractor.getResData(mApp, R.string.my_about_and_update));
		downLoadSoftUpdate = new DownLoadSoftUpdate(this);
		// Registered before checkUpdateDown so the callbacks from this first check reach the
		// activity.
		downLoadSoftUpdate.setUpdateFlag(this);
		// The argument is false for the automatic check on opening and true when the user taps the
		// update row.
		downLoadSoftUpdate.checkUpdateDown(false);
	}

	private void setMyAboutUpdateClickLsn() {
		myAboutUpdateBackRl.setOnClickListener(this);
		myUpdateVersionRl.setOnClickListener(this);
		myFunctionIntroductionRl.setOnClickListener(this);
	}
	@Override
	public void onCheckUpdate(boolean UpdateState) {
		if (myUpdateVersionCodeTv != null) {
		// A false state leaves the version text as the layout set it.
		if (UpdateState) {
			myUpdateVersionCodeTv.setText(AttriExtractor.getResData(this, R.string.discover_new_version));
			}
		}
	}

	@Override
	public void onDownload(boolean downloadState) {
		isChecked = downloadState;
		// After a failed download isChecked is false, so the next tap on the update row calls
		// checkUpdateDown(true) again instead of installing.
		if (downloadState) {
			myUpdateVersionCodeTv.setText(AttriExtractor.getResData(this, R.string.download_success_click_install));
		}else{
			myUpdateVersionCodeTv.setText(AttriExtractor.getResData(this, R.string.download_error_click_resume));
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_update_version_rl:
			if (isChecked) {
				downLoadSoftUpdate.installApk();
			}else {
				downLoadSoftUpdate.checkUpdateDown(true);
			}
			break;
		case R.id.my_function_introduction_rl:
			Intent intent = new Intent(this,FunctionIntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.top_back_rl:
			finish();
			break;

		default:
			break;
		}
		
	}
}
