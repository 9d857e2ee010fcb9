/*
 * Shows a static feature-description screen whose title, headline and details text all come from
 * string resources through AttriExtractor. The headline joins the app name, a "V", the installed
 * version name and an explain string. Tapping the top back area closes the screen.
 */
package com.solvirix.tds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.util.AttriExtractor;

//功能介绍
public class FunctionIntroductionActivity extends BaseActivity implements View.OnClickListener {
	private TextView topBackTitleTv;
	private ImageView topBackImg;
	private TextView funtionExplainTv;
	private TextView funtionExplainDetailsTv;
	private RelativeLayout topBackRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_introduction_main);
		// Must run before initData, which dereferences the view fields found here.
		initFindId();
		initData();
	}
	private void initFindId(){
		topBackTitleTv = (TextView)findViewById(R.id.top_back_title_tv);
		topBackImg = (ImageView)findViewById(R.id.top_back_img);
		funtionExplainTv = (TextView)findViewById(R.id.funtion_explain_tv);
		funtionExplainDetailsTv = (TextView)findViewById(R.id.funtion_explain_details_tv);
		topBackRl = (RelativeLayout)findViewById(R.id.top_back_rl);
	}
	private void initData(){
		findViewById(R.id.top_back_line).setVisibility(View.VISIBLE);
		topBackTitleTv.setText(AttriExtractor.getResString(this, R.string.function_introduction));
		// With a version name of 2.1, the headline is the app name, then V2.1, then the explain
		// string, with no spaces between them.
		funtionExplainTv.setText(AttriExtractor.getResString(this, R.string.app_name)+"V"+
		                         AttriExtractor.getClientVersionName(this)+AttriExtractor.getResString(this, R.string.explain));
		funtionExplainDetailsTv.setText(AttriExtractor.getResString(this, R.string.funtion_explain_details));
		topBackRl.setOnClickListener(this);
	}
	
	/**
	 * Only the top back area is registered with this listener, so any other id falls through to
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;

		default:
			break;
		}
	}
}
