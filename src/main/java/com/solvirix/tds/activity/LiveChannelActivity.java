/*
 * Hosts the live TV channel screen. The category names from the channeltabs string array become
 * the tabs of a PagerSlidingTabStrip bound to a ViewPager. Each page is a LiveChannelFragment
 * created from its position, and titles and page count come from the same array, so tabs and pages
 * stay in step. The back area simply finishes the activity.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.fragments.LiveChannelFragment;
import com.solvirix.tds.fragments.LiveChannelGetDateFromFragment;
import com.solvirix.tds.view.PagerSlidingTabStrip;
import com.solvirix.tds.view.PullToRefreshListView;

// 电视直播界面
public class LiveChannelActivity extends BaseActivity {
	/**
	 * Starts as an empty array so it is never null, then is filled from resources in init.
	 */
	private String[] channelTabs = new String[0]; // channel类别
	private PagerSlidingTabStrip channelTabStrip; // channel类别滑动条
	private ViewPager channelViewPager; // channel fragment
	private EditText liveChannelSearchInputEt;
	private PullToRefreshListView liveChannelList; // 列表视图
	private ListView liveLocalStationList;
	private PagerAdapter pagerAdapter;
	public static final int RESULTCODE = 562;
	private RelativeLayout liveChannelBackRl;
	private LiveChannelGetDateFromFragment liveChannelGetDateFromFragment;
	private String childChannelID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_channel_main);
		init();
	}

	// 初始化
	private void init() {
		channelTabStrip = (PagerSlidingTabStrip) findViewById(R.id.live_channel_tab_strip);
		channelViewPager = (ViewPager) findViewById(R.id.live_channel_viewpager);
		liveChannelBackRl = (RelativeLayout) findViewById(R.id.live_channel_back_rl);
		// 获取频道类别
		channelTabs = getApplication().getResources().getStringArray(
			R.array.channeltabs);
		channelTabStrip.setTypeface(null, Typeface.NORMAL);
		// A limit of 50 keeps up to 50 pages on each side of the current one alive, so visited
		// category fragments are kept rather than destroyed when the user swipes away.
		channelViewPager.setOffscreenPageLimit(50);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), channelTabs);
		channelViewPager.setAdapter(pagerAdapter);
		channelTabStrip.setViewPager(channelViewPager);
		liveChannelSearchInputEt = (EditText) findViewById(R.id.home_search_input_et);
		setLiveChannelBackRlClickLsn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setLiveChannelBackRlClickLsn() {
		liveChannelBackRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
	 * when none exists yet for a position, so each page's newInstance runs once.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private String[] channelTabList = new String[0];

		public PagerAdapter(FragmentManager fm, String[] channelTabList) {
			super(fm);
			// A null array falls back to the same resource array, so getCount and getPageTitle
			// always read a non-null array.
			if (channelTabList != null) {
				this.channelTabList = channelTabList;
			} else {
				this.channelTabList = getApplication().getResources()
						.getStringArray(R.array.channeltabs);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment receives only the index; its tab title is read from channelTabList at
			// that index, so both follow the order of the array.
			return LiveChannelFragment.newInstance(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channelTabList[position];
		}

		@Override
		public int getCount() {
			// The page count equals the number of tab names, so an empty array gives no pages.
			return channelTabList.length;
		}

	}
}
