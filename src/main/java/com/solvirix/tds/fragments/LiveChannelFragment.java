/*
 * Shows one tab of live channels, picking the channel category from the integer typeId given to
 * newInstance. onCreateView inflates the layout, finds the channel list, the city list, the
 * loading and refresh views, and shows the left city column only for the place category. The
 * fragment then hands these views to a LiveChannelGetDateFromFragment, which loads the data and
 * handles taps and refreshes. It keeps that helper until onDestroy.
 */
package com.solvirix.tds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvirix.tds.R;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.view.RefreshLayout;
import com.solvirix.tds.view.loading.LoadingView;

/**
 * 直播频道的内容展示fragment
 *
 */
public class LiveChannelFragment extends BaseFragment  {

	private ListView liveChannelLv;
	private RelativeLayout liveChannelLeftRl;
	private View channelView;
	private ListView liveChannelPlaceLv;
	private LiveChannelGetDateFromFragment getDateFromFragment;
	private RefreshLayout refreshLayout;
	private LoadingView loadingView;
	private int position;
	private static final String TYPE_ID="typeId";
	/**
	 * Indexed by typeId: 0 is SATELLITE, 1 is CCTV and 2 is PLACE.
	 */
	public String [] liveChannelType={"SATELLITE","CCTV","PLACE"};

	/**
	 * Creating the fragment through this method is required, because init reads typeId from the
	 * arguments set here.
	 */
	public static LiveChannelFragment newInstance(int typeId) {
		Bundle args = new Bundle();
		args.putInt(TYPE_ID,typeId );
		LiveChannelFragment fragment=new LiveChannelFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		channelView = inflater.inflate(R.layout.live_channel_fragment_main,
				container, false);
		init();
		return channelView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the helper, which holds this fragment, its views and its activity.
		getDateFromFragment = null;
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		initLoadingAndErrorView(channelView);
		liveChannelLv = (ListView) channelView
				.findViewById(R.id.live_channel_fragment_list);
		liveChannelPlaceLv = (ListView) channelView
				.findViewById(R.id.live_channel_fragment_place_list);
		liveChannelLeftRl = (RelativeLayout) channelView
				.findViewById(R.id.live_channel_fragment_left_rl);
		loadingView = (LoadingView) channelView
				.findViewById(R.id.loading_view);
		refreshLayout = (RefreshLayout) channelView
				.findViewById(R.id.live_channel_fragment_refresh_layout);
		// typeId must be 0, 1 or 2. Any other value makes the liveChannelType lookups below throw
		// ArrayIndexOutOfBoundsException.
		position=getArguments().getInt(TYPE_ID);
		String defatelChannel=(String)SharedPreferencesUtils.get(getActivity().getApplicationContext(), "DEFATEL_CHANNEL_KEY", "");
		String[] defatelChannelsStrs=defatelChannel.split(",");
		String channelName = "";
		if(defatelChannelsStrs!=null&&defatelChannelsStrs.length>1){
			
		}
		// Only the PLACE category shows the left column holding the city list.
		if (liveChannelType[position].equals("SATELLITE")) {
			liveChannelLeftRl.setVisibility(View.GONE);
		} else if (liveChannelType[position].equals("CCTV")) {
			liveChannelLeftRl.setVisibility(View.GONE);
		} else if (liveChannelType[position].equals("PLACE")) {
			liveChannelLeftRl.setVisibility(View.VISIBLE);
		}
		// The helper's constructor starts loading at once and casts this fragment's activity to
		// LiveChannelActivity, so the fragment must be hosted there.
		getDateFromFragment = new LiveChannelGetDateFromFragment(this,
				liveChannelLv, liveChannelPlaceLv, loadingView, refreshLayout,loadingErrorLayout,liveChannelType[position],channelName);
	}

}
