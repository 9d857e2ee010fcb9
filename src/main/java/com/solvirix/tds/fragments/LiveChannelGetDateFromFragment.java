/*
 * Loads the live channel list for one category and drives the views a LiveChannelFragment passes
 * in. loadProgramData first reads a copy cached in SharedPreferences and shows it. If it is not
 * used, it requests the list over the network, validates it, caches it and shows it. For the PLACE
 * category, loadPrePlaceData groups channels by city and lets a city list pick which group the
 * channel list shows. A pull-to-refresh is debounced through a Handler into a load that skips the
 * cache. Tapping a channel returns its ids to LiveChannelActivity as a result and closes it.
 */
package com.solvirix.tds.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.LiveChannelActivity;
import com.solvirix.tds.adapter.LiveChannelAdapter;
import com.solvirix.tds.adapter.LiveChannelPlaceAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.ChannelClassification;
import com.solvirix.tds.entitys.ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshLayout;
import com.solvirix.tds.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 直播频道获取数据
 * 
 * 
 */
public class LiveChannelGetDateFromFragment implements
		SwipeRefreshLayout.OnRefreshListener  {
	private LiveChannelFragment liveChannelFragment;
	private ListView liveChanneLv;
	private LiveChannelActivity liveChannelActivity;
	private LiveChannelAdapter liveChannelAdapter;
	/**
	 * The full channel list of the current category, kept from the last cache read or successful
	 * response. For PLACE it is the source that loadPrePlaceData groups.
	 */
	public List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> channelDetailInfos;
	private RefreshLayout refreshLayout;
	private View loadingErrorLayout;
	private LoadingView loadingView;
	/**
	 * Message code for the delayed refresh posted by onRefresh.
	 */
	private static final int REFRESH = 10001;
	private String type;
	private String name;


	private ListView liveChannelPlaceLv;
	public List<String> placeLs = new ArrayList<String>();
	/**
	 * Maps each city in placeLs to its channels, and a LinkedHashMap keeps the same order as
	 * placeLs.
	 */
	public LinkedHashMap<String, ArrayList<ChannelDetailInfo>> linkeChildChannelPlaceMap =
			new LinkedHashMap<String, ArrayList<ChannelDetailInfo>>();
	private LiveChannelPlaceAdapter liveChannelPlaceAdapter;
	/**
	 * This index into placeLs is kept across reloads and city clicks, and the channel click
	 * handler reads it. A reload with fewer cities than it selects goes back to the first.
	 */
	private int placeSelectPostion=0;

	public static final String IS_CHANNEL_TAB = "isChannelTab";
	public static final String CHILD_CHANNEL_ID = "childChannelID";
	public static final String CHILD_CHANNEL_NAME = "childChannelName";
	public static final String CHILD_ID = "childID";
	/**
	 * 
	 * @param liveChannelFragment
	 * @param liveChanneLv
	 *            主直播频道分类
	 * @param liveChannelPlaceLv
	 *            地理分类
	 * @param loadingView
	 *            加载中
	 * @param refreshLayout
	 *            刷新控件
	 * @param loadingErrorLayout
	 *            网络异常
	 * @param type
	 *            直播频道分类代号
	 * @param name
	 *            频道名称
	 */
	public LiveChannelGetDateFromFragment(LiveChannelFragment liveChannelFragment,
										  ListView liveChanneLv,ListView liveChannelPlaceLv, LoadingView loadingView,
										  RefreshLayout refreshLayout, View loadingErrorLayout, final String type,
										  String name) {
		this.liveChanneLv = liveChanneLv;
		this.liveChannelPlaceLv = liveChannelPlaceLv;
		this.loadingView = loadingView;
		this.refreshLayout = refreshLayout;
		this.liveChannelFragment = liveChannelFragment;
		this.loadingErrorLayout = loadingErrorLayout;
		// The fragment's activity must be a LiveChannelActivity, and this reference is used as the
		// context, the preferences owner and the receiver of the result.
		liveChannelActivity = (LiveChannelActivity) liveChannelFragment
				.getActivity();
		liveChannelAdapter = new LiveChannelAdapter(
				liveChannelActivity.getApplicationContext(), null, type);
		liveChanneLv.setAdapter(liveChannelAdapter);
		// The first load uses requestType 1, so cached data is shown before the network is used.
		loadProgramData(type, name, 1);
		refreshLayout.setOnRefreshListener(this);

		liveChanneLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// 地域分类下列表只展示当前选中地域的频道
				List<ChannelDetailInfo> shownInfos = channelDetailInfos;
				// The tapped position indexes the list currently shown. If city B is selected,
				// position 0 is B's first channel, not the first channel of the full list.
				if ("PLACE".equals(type) && placeLs.size() > 0) {
					shownInfos = linkeChildChannelPlaceMap.get(placeLs.get(placeSelectPostion));
				}
				Intent intent = new Intent(liveChannelActivity, HomeActivity.class);
				intent.putExtra(IS_CHANNEL_TAB, true);
				intent.putExtra(CHILD_CHANNEL_ID, shownInfos.get(position).getChannelEn());
				intent.putExtra(CHILD_CHANNEL_NAME, shownInfos.get(position).getChannelZh());
				intent.putExtra(CHILD_ID, "0");
				// The chosen channel's English and Chinese names go back to the caller with
				// RESULTCODE, and the activity then closes.
				liveChannelActivity.setResult(LiveChannelActivity.RESULTCODE, intent);
				liveChannelActivity.finish();
			}
		});

	}


	/**
	 * 请求tab ==type的频道数据
	 * 
	 * @param type
	 *            频道分类
	 * @param name
	 *            名字
	 * @param requestType
	 *            为1时优先使用缓存数据，需要请求时显示loadingView
	 */
	public void loadProgramData(final String type,
			final String name, final int requestType) {
		this.type = type;
		this.name = name;
		// The cache key is per category, e.g. "ChannelClassificationPLACE", and is written by the
		// success path below.
		ChannelClassification channelClassification = SharedPreferencesUtils
				.readSharedPreferencesObject(liveChannelActivity,
						"ChannelClassification" + type,
						ChannelClassification.class);
		// 先从缓存中读取
		if (channelClassification != null) {
			// Only responses that passed the non-empty checks are saved, so get(0) on a cached
			// object has an entry to read.
			channelDetailInfos = channelClassification.getResponseBody()
					.getList().get(0).getChannels();
		}
		// Only requestType 1 may skip the network. Because channelDetailInfos is a field, a list
		// loaded earlier also counts when there is no cache. Any other requestType, such as the 3
		// from a refresh, always fetches.
		if (channelDetailInfos != null && requestType == 1) {
			refreshLayout.setEnabled(true);
			// 如果展示的是地域
			if ("PLACE".equals(type)) {
				loadPrePlaceData();
			}else{
				liveChannelAdapter.setDatas(channelDetailInfos);
			}
		} else {
			// The full-screen loading view appears only on a first load; a refresh relies on the
			// refresh control's own indicator.
			if (requestType == 1) {
				loadingErrorLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
			}
			String url = URLGenerator.getInstance()
					.getChannelClassificationURL(type, "");

			AsyncGetTask<ChannelClassification> asyncGetTask = new AsyncGetTask<ChannelClassification>(
					new Inter.OnBack<ChannelClassification>() {

						@Override
						public void onSuccess(ChannelClassification item) {
							// A null response, a missing body or an empty list is treated as a
							// failure and routed to onError.
							if (item == null
									|| item.getResponseBody() == null
									|| item.getResponseBody().getList() == null
									|| item.getResponseBody().getList().size() <= 0
									|| item.getResponseBody().getList().get(0) == null)
								onError("fail", null);
							else {
								loadingErrorLayout.setVisibility(View.GONE);
								// Lets the refresh control finish the gesture that matches
								// requestType.
								refreshLayout.onSuccess(requestType);
								channelDetailInfos = item.getResponseBody()
										.getList().get(0).getChannels();
								// The validated response overwrites this category's cache, so the
								// next requestType 1 load uses it without a request.
								SharedPreferencesUtils.saveSharedPreferencesObject(
										liveChannelActivity,
										"ChannelClassification" + type, item);
								if ("PLACE".equals(type)) {
									loadPrePlaceData();
								}else{
									liveChannelAdapter.setDatas(channelDetailInfos);
								}
								loadingView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onError(String type, Exception e) {
							loadingView.setVisibility(View.GONE);
							refreshLayout.onError(requestType);
							String text = "";
							if (liveChannelActivity != null)
								text = AttriExtractor
										.getResData(liveChannelActivity, R.string.no_network);
							// The fragment is given the error kind, the no-network text and the
							// no-network image to show.
							liveChannelFragment.onRequestError(type, text,
									R.drawable.no_network);
						}
					}, url, 4, ChannelClassification.class);
			asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
		}

	}
	/**
	 * 处理相关地域请求的显示
	 *
	 */
	public void loadPrePlaceData() {
		// The first pass collects distinct, non-empty cities in first-seen order. For example,
		// cities [A, B, A, ""] give placeLs [A, B], and the map holds A with 2 channels and B with
		// 1. Channels with a null or empty city fall under no place. A reload starts both afresh,
		// so a city the new list no longer has is dropped.
		placeLs.clear();
		linkeChildChannelPlaceMap.clear();
		// The size is read once for both passes; a new list assigned during a reload is handled by
		// calling this method again.
		final int size = channelDetailInfos.size();
		for (int i = 0; i < size; i++) {
			String channelCity = channelDetailInfos.get(i).getCity();
			if (channelCity != null && !channelCity.equals("")
					&& !placeLs.contains(channelCity)) {
				placeLs.add(channelCity);
			}
		}
		final int sizeplace = placeLs.size();
		if (placeSelectPostion >= sizeplace) {
			placeSelectPostion = 0;
		}
		for (int i = 0; i < sizeplace; i++) {
			final ArrayList<ChannelDetailInfo> placeChannelsList = new ArrayList<ChannelDetailInfo>();
			// Each city scans the whole list, so work grows as cities times channels. equals is
			// called on the city, so channels with a null city never match.
			for (int j = 0; j < size; j++) {
				if (placeLs.get(i)
						.equals(channelDetailInfos.get(j).getCity())) {
					placeChannelsList.add(channelDetailInfos.get(j));
				}
			}
			linkeChildChannelPlaceMap.put(placeLs.get(i), placeChannelsList);

		}
		// If there are no cities, no new place adapter is set, the shown one is emptied, and the
		// channel list is left unchanged.
		if (placeLs.size() > 0) {
			// A new place adapter is built on each reload, with the kept selection, and the
			// channel list shows that city's group.
			liveChannelPlaceAdapter = new LiveChannelPlaceAdapter(
					liveChannelActivity, placeLs, placeSelectPostion);
			liveChannelPlaceLv.setAdapter(liveChannelPlaceAdapter);
			liveChannelAdapter.setDatas(linkeChildChannelPlaceMap
					.get(placeLs.get(placeSelectPostion)));
		} else if (liveChannelPlaceAdapter != null) {
			liveChannelPlaceAdapter.setDatas(placeLs);
		}

		// The listener is set again on each call. A tap moves the highlight, stores the index for
		// the channel click handler and swaps in that city's channels.
		liveChannelPlaceLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				liveChannelPlaceAdapter.setselectPosition(position);
				liveChannelPlaceAdapter.notifyDataSetChanged();
				placeSelectPostion = position;
				liveChannelAdapter.setDatas(linkeChildChannelPlaceMap
						.get(placeLs.get(position)));
			}
		});

	}


	@Override
	public void onRefresh() {
		// Removing any pending message first means several pulls within one second produce a
		// single reload, 1000 ms after the last pull.
		handler.removeMessages(REFRESH);
		handler.sendEmptyMessageDelayed(REFRESH, 1000);

	}

	/**
	 * Built with no Looper argument, so it runs on the thread that creates this object, which here
	 * is the UI thread via onCreateView.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				// requestType 3 bypasses the cache and skips the full-screen loading view.
				loadProgramData(type, name, 3);
			}
		}
	};
}
