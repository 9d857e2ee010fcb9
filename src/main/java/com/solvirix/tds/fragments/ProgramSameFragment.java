/*
 * Shows a grid of goods tied to the video whose details sit in the shared
 * UserData.sameVideoDetailsInfo, and opens a goods page when one is tapped. Loads run through a
 * Handler: onCreateView and onRefresh post a GET_SAME_DATA message, and its handler polls every
 * 200 ms until the video details exist, then starts one asynchronous request whose callbacks fill
 * or clear the adapter and report to the refresh layout. The message's arg1 (1 for the first load,
 * 3 for a pull refresh) is carried through to the request and decides whether the loading view
 * shows. onDestroy drops any pending poll.
 */
package com.solvirix.tds.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.WebMallsActivity;
import com.solvirix.tds.adapter.ProgramSameAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshLayout;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 节目相同节目的fragment
 */
public class ProgramSameFragment extends BaseFragment implements AdapterView.OnItemClickListener,
							SwipeRefreshLayout.OnRefreshListener{
	
	private View programTagView;
	private GridView sameGridView;
	private List<GoodsInfo.GoodsDetailInfo> sameHotList;
	
	/**
	 * Set from the "childChannelID" argument in onCreate and replaced by updateData.
	 */
	public  String childChannelID = "";
	
	private ProgramSameAdapter sameLvAdapter;
	/**
	 * The what value of every load message, so removeMessages(GET_SAME_DATA) cancels any pending
	 * poll or load.
	 */
	private static final int GET_SAME_DATA = 151101;
	private RefreshLayout refreshLayout;
	/**
	 * 更新栏目标签
	 */
	public void updateData(String ChannelId){
		// Stores the new channel, then reuses the refresh path, which cancels any pending load and
		// schedules a fresh one with arg1 3.
		childChannelID = ChannelId;
		onRefresh();
	}
	
	/**
	 * onCreate reads "childChannelID" from the arguments, so instances should be built here rather
	 * than with the bare constructor.
	 */
	public static ProgramSameFragment newInstance(String tag,String channelId){
	    ProgramSameFragment programSameFragment = new ProgramSameFragment();
	   	Bundle bundle = new Bundle();  
	   	bundle.putString("tags", tag);  
	   	bundle.putString("childChannelID", channelId); 
	   	programSameFragment.setArguments(bundle);
	    return programSameFragment;  
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		programTagView = inflater.inflate(R.layout.program_same_fragment_main, null);
		initSame(programTagView);
		Message message = handler.obtainMessage();
    	message.what = GET_SAME_DATA;
    	message.arg1 = 1;
    	// The first load waits 500 ms and uses arg1 1, so the full loading view is shown.
    	handler.sendMessageDelayed(message, 500);
		return programTagView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childChannelID = getArguments().getString("childChannelID");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load still waiting for the video details ends with the fragment.
		handler.removeMessages(GET_SAME_DATA);
	}
	private void initSame(View view){
		refreshLayout = (RefreshLayout) view.findViewById(R.id.program_same_refresh_layout);
		sameGridView = (GridView) view.findViewById(R.id.program_same_gv);
		// The adapter starts with no data; rows arrive through setDatas once a request succeeds.
		sameLvAdapter = new ProgramSameAdapter(getActivity(), null);
		sameGridView.setAdapter(sameLvAdapter);
		sameGridView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		initLoadingView(view);
		
	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_SAME_DATA:
				if(UserData.sameVideoDetailsInfo != null){
					// Clears any other queued GET_SAME_DATA messages so this poll leads to a
					// single request.
					handler.removeMessages(GET_SAME_DATA);
					final String title  = UserData.sameVideoDetailsInfo.getTitle()  ;
					final String videoType = UserData.sameVideoDetailsInfo.getVideoType() ;
					final String type = UserData.sameVideoDetailsInfo.getType() ;
					// Passes 10 as the record count along with the video's title, video type and
					// type.
					getProgramSameHomeData(msg.arg1, title, videoType, 10, type);//相同的热门节目
				}else{
					// 视频详情尚未就绪，稍后重试
					Message message = handler.obtainMessage(GET_SAME_DATA, msg.arg1, 0);
					// Keeps arg1 so the retried message still knows whether it is a first load or
					// a refresh; this loop repeats until the details appear or the message is
					// removed.
					handler.sendMessageDelayed(message, 200);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 获取相同节目的框框节目数据
	 */
	public void getProgramSameHomeData(final int requestType,String videoTitle,String videoTypes,int records, String type){
		// Only the first load (1) shows the loading view; refreshes (3) rely on the refresh
		// layout's own indicator.
		if(requestType == 1){
			loadingView.setVisibility(View.VISIBLE);
		}
		String url = URLGenerator.getInstance().getProgramSameHotURL(videoTitle, videoTypes, records, type);
		AsyncGetTask<GoodsInfo> asyncGetTask = new AsyncGetTask<GoodsInfo>(new Inter.OnBack<GoodsInfo>() {
			
			@Override
			public void onSuccess(GoodsInfo item) {
				loadingView.setVisibility(View.GONE);
				// A null or empty list is handled as an error, so the grid is cleared instead of
				// keeping old rows.
				if(item.getList() != null && item.getList().size() > 0){
					refreshLayout.onSuccess(requestType);
					sameHotList = item.getList();
					sameLvAdapter.setDatas(sameHotList);
				}else{
					onError("fail", null);
				}
				
			}
			
			@Override
			public void onError(String type, Exception e) {
				loadingView.setVisibility(View.GONE);
				sameLvAdapter.clearAll();
				refreshLayout.onError(requestType);
			}
		}, url, 1, GoodsInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		// The tapped item is read from the adapter, so it matches what the grid currently shows.
		GoodsInfo.GoodsDetailInfo info = (GoodsInfo.GoodsDetailInfo) adapterView.getAdapter().getItem(position);//获取点击的节目数据
		if(info != null){
			// Building the URL can throw UnsupportedEncodingException, in which case the trace is
			// printed and nothing opens; an empty URL also opens nothing.
			try {
				String url = URLGenerator.getInstance().getStartWebMallsURL(info.getAdId(), info.getAdName());
				if(!StringUtils.isEmpty(url)){
					Intent intent = new Intent(getActivity(),WebMallsActivity.class);
					intent.putExtra("MallsURL", url);
					startActivity(intent);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private void startWebView(String adId,String adName){
		try{
			String url = URLGenerator.getInstance().getStartWebMallsURL(adId, adName);
			if(!StringUtils.isEmpty(url)){
				Intent intent = new Intent(getActivity(),WebMallsActivity.class);
				intent.putExtra("MallsURL", url);
				getActivity().startActivity(intent);
			}
		}catch(Exception e){
			
		}
		
	}
	
	@Override
	public void onRefresh() {
		// Cancels any pending load or poll first, so several quick refreshes collapse into one
		// request 200 ms after the last.
		handler.removeMessages(GET_SAME_DATA);
		Message message = handler.obtainMessage();
		message.what = GET_SAME_DATA;
		message.arg1 = 3;
		handler.sendMessageDelayed(message, 200);
	}
	
}
