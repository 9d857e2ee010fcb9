/*
 * Hosts the app's main screen. A bottom bar of four tabs (home, channel, malls, my) swaps
 * fragments that are created lazily; setTabSeletion hides all of them and then shows one. A top
 * bar changes its search box, channel picker and shake entry to match the tab. On creation it
 * binds views, starts the default-channel request, selects the home tab, registers for network
 * changes and signs in to the chat service with the device MAC. Selecting the malls tab builds a
 * full-screen filter popup whose left list drives three grids, filled asynchronously with TV
 * channels, paged brands or subcategories. Picker and login results arrive through
 * onActivityResult, and destruction tears everything down and ends the process.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.FirstGradeScreeningAdapter;
import com.solvirix.tds.adapter.SecondGradeAllAdapter;
import com.solvirix.tds.adapter.SecondGradeScreeningAdapter;
import com.solvirix.tds.async.AsyncGetInitJson;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.BrandInfo;
import com.solvirix.tds.entitys.ChannelClassification;
import com.solvirix.tds.entitys.DefaultChannel;
import com.solvirix.tds.entitys.FirstGrade1Info;
import com.solvirix.tds.entitys.FirstGradeInfo;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.fragments.ChannelFragment;
import com.solvirix.tds.fragments.HomePageFragment;
import com.solvirix.tds.fragments.MallsFragment;
import com.solvirix.tds.fragments.MyFragment;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.EMChatUtils;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.SystemUtil;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.util.WifiUtil;
import com.solvirix.tds.view.RefreshGridView;
import com.solvirix.tds.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity implements WifiUtil.OnNetworkState {

	private RelativeLayout homePageRl,homeMallsRl, homeMyRl,homeTopHomeMyRl,homeYaoRl, homeSearchRl, homeChannelRl, homeSelectChannelRl,homeTopRl;
	private ImageView homePageImg, homeMallsImg, homeMyImg, homeChannelImg;
	private TextView homePageName, homeMallsName, homeMyName,homeChannelName, homeTopHomeMyNameTv;
	private EditText homeSearchInputEt;
	private Button homeScreeningBt;
	private PopupWindow mallsPopupWindow ;
	private View mallsPpView;
	private GridView  secondGradeScreeningBrandGv,secondGradeScreeningGv,secondGradeScreeningVideoGv;
	private RefreshGridView brandRefreshGridView ;
	private LinearLayout footView;

	// 首页
	private HomePageFragment homePageFragment;
	// 商城
	private MallsFragment mallsFragment;
	// 我的
	private MyFragment myFragment;
	// 频道
	private ChannelFragment channelFragment;
	
	// 标记再按一次退出
	long exitTime;
	// 加载
	private LoadingView loadingView;
	
	//首页（0），频道（1），商城（2），我的（3）
	private int HOMEFRAGMENT = 0,HOMEMALLSFRAGMENT =2 ,HOMEMYFRAGMENT=3,HOMECHANNELFRAGMENT = 1;
	
	/**
	 * Last logged-in user delivered by a MyFragment result, then passed to
	 * myFragment.refreshLoginSuccess.
	 */
	private User user;
	// 选台窗口传递过来频道名称标记
	private boolean isChannelTab = false;
	// 选台窗口传递过来频道ID
	private String childChannelID,childChannelName;
	// 更新
	private volatile boolean canDestroy = false;

	/**
	 * Main-thread handler: message code 1 clears canDestroy, and every other code is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					canDestroy=false;
					break;

				default:
					break;
			}
		}
    };

    /**
     * Shows or hides the bottom tab bar; the root layout listener calls it with GONE when the
     * layout shrinks past keyHeight and VISIBLE when it grows back.
     */
    public void setHomeBottomVisibility(int visibility){
	    homeBottomRl.setVisibility(visibility);
	}

	/**
	 * Left-hand filter rows: two fixed labels at positions 0 and 1, followed by the server's
	 * first-level categories; it is cleared each time the popup is rebuilt.
	 */
	private  List<String> firstGradeList = new ArrayList<String>() ;
	/**
	 * Channels for the TV-station grid; holds the satellite list with the CCTV list appended once
	 * both requests succeed, and serves as the cache checked by loadProgramData.
	 */
	private List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> channelDetailInfos = new ArrayList<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo>();
	// 央视
	private List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> cctvChannelDetailInfos = new ArrayList<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo>();
	/**
	 * Most recent brand page from the server, replaced on every successful brand request.
	 */
	private	 List<String> brandInfos = new ArrayList<String>();
	private List<String> firstGradeInfos = new ArrayList<String>();
	/**
	 * Second-level names for the last tapped category, fed to secondGradeAllAdapter.
	 */
	private List<String> firstGradeInfosList = new ArrayList<String>();
	private  FirstGradeScreeningAdapter firstGradeScreeningAdapter;
	private SecondGradeScreeningAdapter secondGradeScreeningAdapter;
	/**
	 * Shared by the subcategory grid and the brand grid, so both click handlers read items from it
	 * and each left-row click clears or resets it.
	 */
	private SecondGradeAllAdapter secondGradeAllAdapter;
	private ListView firstGradeScreeningLv;
	
    private LinearLayout homeBottomRl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		
		// init must bind views before the layout listener, the click listeners and setTabSeletion
		// use them; the default-channel request starts before any tab is opened.
		init();
		setOnLayoutChanage();
		initDefaultChannel(false);
		setOnClickLsn();

		setTabSeletion(HOMEFRAGMENT);

		// Registers for network-state callbacks, delivered to getWifiState and get3GState; exitApp
		// unregisters the receiver.
		WifiUtil.getInstance(this).registerReceiver();
		WifiUtil.getInstance(this).setOnNetworkState(this);
		// The device MAC address is the identity handed to crateUserOrLoginEM for the chat
		// account.
		String mac = SystemUtil.getMac(getApplicationContext());
		EMChatUtils.getInstance().crateUserOrLoginEM(mac);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so the init JSON request repeats each time
		// the screen returns to the foreground.
		initJsonInfo();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 首页
		homePageImg = (ImageView) findViewById(R.id.home_page_img);
		// 商城
		homeMallsImg = (ImageView) findViewById(R.id.home_malls_img);
		// 我的
		homeMyImg = (ImageView) findViewById(R.id.home_my_img);
		// 频道
		homeChannelImg = (ImageView) findViewById(R.id.home_channel_img);
		homeSearchInputEt = (EditText) findViewById(R.id.home_search_input_et);

		homeTopHomeMyRl = (RelativeLayout) findViewById(R.id.home_top_home_my_rl);
		homeYaoRl = (RelativeLayout) findViewById(R.id.home_yao_rl);
		// 我的
		homeTopHomeMyNameTv = (TextView) findViewById(R.id.home_top_home_my_name_tv);

		homeSearchRl = (RelativeLayout) findViewById(R.id.home_search_rl);
		// 商城筛选
		homeScreeningBt = (Button) findViewById(R.id.home_screening_bt);

		// 选频道按钮
		homeSelectChannelRl = (RelativeLayout) findViewById(R.id.home_select_channel_rl);
		// 首页
		homePageName = (TextView) findViewById(R.id.home_page_name);
		homePageRl = (RelativeLayout) findViewById(R.id.home_page_rl);

		// 频道
		homeChannelRl = (RelativeLayout) findViewById(R.id.home_channel_rl);
		homeChannelName = (TextView) findViewById(R.id.home_channel_name);
		
		// 商城
		homeMallsRl = (RelativeLayout) findViewById(R.id.home_malls_rl);
		homeMallsName = (TextView) findViewById(R.id.home_malls_name);
		
		// 我的
		homeMyRl = (RelativeLayout) findViewById(R.id.home_my_rl);
		homeMyName = (TextView) findViewById(R.id.home_my_name);
		
		homeBottomRl = (LinearLayout) findViewById(R.id.home_bottom_rl);
		homeTopRl = (RelativeLayout) findViewById(R.id.home_top_rl);
	}
	
	/**
	 * Minimum change of the root view's bottom edge, in pixels, treated as the keyboard opening or
	 * closing; at 0 any change counts.
	 */
	private int keyHeight=0;
	/**
	 * Rebuilds the malls filter popup from scratch. Each call clears the first-level list and
	 * requests it again, inflates a new full-screen PopupWindow with new adapters, and re-binds
	 * every grid click handler. setTabSeletion calls it on each malls selection.
	 */
	private void initMallsPopupWindows(){
		firstGradeList.clear();
		// The request is asynchronous; its success callback fills firstGradeScreeningAdapter,
		// which is assigned further down in this method.
		loadFirstGradeData();
		// 初始化整个popupwindow布局
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mallsPpView = mInflater.inflate(R.layout.popupwindow_malls_main, null);
		mallsPopupWindow = new PopupWindow(mallsPpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable plus outside-touchable lets the back key and touches outside the content
		// dismiss the popup.
		mallsPopupWindow.setFocusable(true);
		mallsPopupWindow.setOutsideTouchable(true);
		mallsPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		setMallsPopupwiondowBg();
		// 初始化
		loadingView = (LoadingView) mallsPpView.findViewById(R.id.loading_view);
		firstGradeScreeningLv = (ListView) mallsPpView.findViewById(R.id.first_grade_screening_lv);
		secondGradeScreeningVideoGv= (GridView)  mallsPpView.findViewById(R.id.second_grade_screening_video_gv);
		secondGradeScreeningBrandGv = (GridView) mallsPpView.findViewById(R.id.second_grade_screening_brand_gv);
		secondGradeScreeningGv = (GridView) mallsPpView.findViewById(R.id.second_grade_screening_gv);
		brandRefreshGridView  = (RefreshGridView)  mallsPpView.findViewById(R.id.second_grade_screening_brand_refresh );
		footView = (LinearLayout)  mallsPpView.findViewById(R.id.second_grade_screening_refresh_load);
		
		// Disables the grid's refresh mode and attaches the listener that loads further brand
		// pages.
		brandRefreshGridView.setIsRefresh(false);
		brandRefreshGridView.setGridViewRefreshListener(new OnSecondGradeScreeningBrandLoadListener());
		// All three adapters start with null data and are filled by the async loads.
		firstGradeScreeningAdapter = new FirstGradeScreeningAdapter(this, null);
		firstGradeScreeningLv.setAdapter(firstGradeScreeningAdapter);
		secondGradeScreeningAdapter = new SecondGradeScreeningAdapter(this, null);
		secondGradeScreeningVideoGv.setAdapter(secondGradeScreeningAdapter);
		secondGradeAllAdapter = new SecondGradeAllAdapter(this, null);
		secondGradeScreeningGv.setAdapter(secondGradeAllAdapter);
		secondGradeScreeningBrandGv.setAdapter(secondGradeAllAdapter);

		// Subcategory click opens the category mall screen with the item's text and no id extra.
		secondGradeScreeningGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(HomeActivity.this,ClassificationMallsActivity.class);
				intent.putExtra("classificationMalls", secondGradeAllAdapter.getItem(position).toString()+"");
				startActivity(intent);

			}
		});
		
		
		// Brand click opens the same screen, passing classificationMallsId 2 alongside the brand
		// name.
		secondGradeScreeningBrandGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(HomeActivity.this,ClassificationMallsActivity.class);
				intent.putExtra("classificationMalls", secondGradeAllAdapter.getItem(position).toString()+"");
				intent.putExtra("classificationMallsId", 2);
				startActivity(intent);

			}
		});

		// TV-station click passes the channel's getChannelZh value with classificationMallsId 1.
		secondGradeScreeningVideoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, ClassificationMallsActivity.class);
				intent.putExtra("classificationMalls", secondGradeScreeningAdapter.getItem(position).getChannelZh());
				intent.putExtra("classificationMallsId", 1);
				startActivity(intent);
			}
		});


		firstGradeScreeningLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Highlights the row and clears isBrand, so brand paging stops until a brand first
				// page loads again.
				firstGradeScreeningAdapter.setselectPosition(position);
				isBrand = false;
				
				// Positions 0 and 1 are the fixed rows added in loadFirstGradeData; from 2 on, the
				// row text is a category name sent as the tag. Example: with rows [station, brand,
				// A, B], tapping index 3 requests the subcategories of B.
				if(position==0){
					secondGradeScreeningVideoGv.setVisibility(View.VISIBLE);
					secondGradeScreeningBrandGv.setVisibility(View.GONE);
					secondGradeScreeningGv.setVisibility(View.GONE);
					// requestType 1 lets loadProgramData reuse cached channels instead of fetching
					// them.
					loadProgramData("","",1);
					
				} else if(position==1){
					secondGradeAllAdapter.clearAll();
					secondGradeScreeningVideoGv.setVisibility(View.GONE);
					secondGradeScreeningGv.setVisibility(View.GONE);
					secondGradeScreeningBrandGv.setVisibility(View.VISIBLE);
					// First page (1) of 30 brands; requestType 1 shows the loading view and
					// replaces the adapter data.
					loadBrandData(1,1,30);
				}else {
					secondGradeAllAdapter.clearAll();
					secondGradeScreeningVideoGv.setVisibility(View.GONE);
					secondGradeScreeningBrandGv.setVisibility(View.GONE);
					secondGradeScreeningGv.setVisibility(View.VISIBLE);
					loadTagScreeningData(firstGradeScreeningAdapter.getItem(position).toString());
				}
			
			}
		});

	}

	/**
	 * Fetches the second-level names for one first-level category and replaces the shared grid
	 * adapter's data; on failure the grid stays as the click handler cleared it.
	 */
	private void loadTagScreeningData(String tagType) {
		String url =URLGenerator.getInstance().getTagScrenningUrl(tagType);
		AsyncGetTask<FirstGrade1Info> firstGrade1InfoAsyncGetTask = new AsyncGetTask<FirstGrade1Info>(new Inter.OnBack<FirstGrade1Info>() {
					@Override
					public void onSuccess(FirstGrade1Info item) {
						firstGradeInfosList = item.getCategoryNameL2List();
						secondGradeAllAdapter.setDatas(firstGradeInfosList);
					}

					@Override
					public void onError(String type, Exception e) {

					}
				}, url, 2, FirstGrade1Info.class);

		firstGrade1InfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	/**
	 * Requests first-level categories; on success it appends the two fixed labels and then the
	 * server list to firstGradeList. Callers must clear the list first, as initMallsPopupWindows
	 * does, or the entries repeat. Errors leave the list empty.
	 */
	private void loadFirstGradeData() {
		String url = URLGenerator.getInstance().getFirstGradeUrl();
		AsyncGetTask<FirstGradeInfo> firstGradeInfoAsyncGetTask = new AsyncGetTask<FirstGradeInfo>(
				new Inter.OnBack<FirstGradeInfo>() {
					@Override
					public void onSuccess(FirstGradeInfo item) {
						firstGradeInfos = item.getCategoryNameL1List();
						firstGradeList.add("电视台");
						firstGradeList.add("品牌");
						firstGradeList.addAll(firstGradeInfos);
						firstGradeScreeningAdapter.setDatas(firstGradeList);
					}

					@Override
					public void onError(String type, Exception e) {

					}
				}, url, 2,FirstGradeInfo.class);

		firstGradeInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}
	
	/**
	 * Total brand pages reported by the last successful brand response; it bounds paging in
	 * onRefreshGridViewLoad.
	 */
	int brandPageCount;
	/**
	 * requestType 1 loads a fresh first page with the loading view shown; requestType 2 appends
	 * the next page. The page counters are taken from the response, not from the caller.
	 */
	public void loadBrandData(final int requestType,final int mPageNo,final int pageSize){
		if(requestType==1)
			loadingView.setVisibility(View.VISIBLE);
		String url = URLGenerator.getInstance().getBrandUrl(mPageNo,pageSize);	
		AsyncGetTask<BrandInfo> brandInfoAsyncGetTask = new AsyncGetTask<BrandInfo>(new Inter.OnBack<BrandInfo>() {
			
			@Override
			public void onSuccess(BrandInfo item) {
				loadingView.setVisibility(View.GONE);
				brandInfos = item.getBrandList();
				// brandPageNo takes the server's current page, overwriting the increment made by
				// the paging listener.
				brandPageNo =item.getCurrentPage();
				brandPageCount =item.getTotalPage();
				
				// Appending keeps the earlier pages; a fresh load sets isBrand so the listener may
				// page further.
				if(requestType == 2){
					 secondGradeAllAdapter.addDatas(brandInfos);
				 }else{
					 isBrand = true;
					 secondGradeAllAdapter.setDatas(brandInfos);
				 }
				// brandRefreshGridView.onSuccess receives the page state; when it returns true,
				// the adapter is reset to this page's list alone.
				if(brandRefreshGridView.onSuccess(requestType, brandPageNo, brandPageCount)){
					secondGradeAllAdapter.setDatas(brandInfos);	
		       }			
			}
			
			@Override
			public void onError(String type, Exception e) {
				// A failed load-more takes back its page.
				if(requestType == 2) brandPageNo--;
				brandRefreshGridView.onError(requestType);
				loadingView.setVisibility(View.GONE);
			}
		}, url, 2, BrandInfo.class);
			
		brandInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
		
	}

	/**
	 * Fills the TV-station grid. With requestType 1 and both satellite and CCTV lists already
	 * non-empty, it just rebinds the cached combined list. Otherwise it requests satellite
	 * channels, shows them, then chains a CCTV request whose channels are appended and shown.
	 */
	public void loadProgramData(String type, String name, final int requestType) {

		if(channelDetailInfos != null && channelDetailInfos.size()>0
                && cctvChannelDetailInfos !=null && cctvChannelDetailInfos.size()>0 && requestType == 1)
			secondGradeScreeningAdapter.setDatas(channelDetailInfos);
		else{
			if(requestType == 1)
				loadingView.setVisibility(View.VISIBLE);
			String url = URLGenerator.getInstance().getChannelClassificationURL("SATELLITE","");
			AsyncGetTask<ChannelClassification> asyncGetTask = new AsyncGetTask<ChannelClassification>(new Inter.OnBack<ChannelClassification>() {
				@Override
				public void onSuccess(ChannelClassification item) {
					// Checks each step down to the first list entry; any missing piece routes to
					// onError, which only hides the loading view.
					if (item != null && item.getResponseBody() != null &&
							item.getResponseBody().getList()!= null &&
							item.getResponseBody().getList().size()>0 &&
							item.getResponseBody().getList().get(0) != null) {
							channelDetailInfos = item.getResponseBody().getList().get(0).getChannels();
							// 获取卫视电视台
                        secondGradeScreeningAdapter.setDatas(channelDetailInfos);
                        // The CCTV request starts only after the satellite channels arrive, so the
                        // combined order is satellite first, then CCTV.
                        String url = URLGenerator.getInstance().getChannelClassificationURL("CCTV","");
                        AsyncGetTask<ChannelClassification> asyncGetTask = new AsyncGetTask<ChannelClassification>(new Inter.OnBack<ChannelClassification>() {
                            @Override
                            public void onSuccess(ChannelClassification item) {
                                if (item != null && item.getResponseBody() != null &&
                                        item.getResponseBody().getList()!= null &&
                                        item.getResponseBody().getList().size()>0 &&
                                        item.getResponseBody().getList().get(0) != null) {
                                    cctvChannelDetailInfos = item.getResponseBody().getList().get(0).getChannels();

                                    // Appends into the same list object the cache check reads, so
                                    // later requestType 1 calls see both groups.
                                    channelDetailInfos.addAll(cctvChannelDetailInfos);
                                    secondGradeScreeningAdapter.setDatas(channelDetailInfos);
                                }else
                                    onError("fail",null);
                            }

                            @Override
                            public void onError(String type, Exception e) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }, url, 4, ChannelClassification.class);
                        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

						// The loading view hides as soon as the satellite channels are shown,
						// without waiting for the CCTV request.
						loadingView.setVisibility(View.GONE);
					}else
						onError("fail",null);
				}

				@Override
				public void onError(String type, Exception e) {
					loadingView.setVisibility(View.GONE);
				}
			}, url, 4, ChannelClassification.class);
			
			asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
		}		
		
	}
	

	
	/**
	 * Gives the popup a background drawable, which PopupWindow needs on older Android versions for
	 * outside touches and the back key to dismiss it.
	 */
	private void setMallsPopupwiondowBg(){
		mallsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * The tab, search-box, shake and channel-picker views share one listener that switches on view
	 * id.
	 */
	private void setOnClickLsn() {
		HomeFootOnClickLsn homeFootOnClickLsn = new HomeFootOnClickLsn();
		homePageRl.setOnClickListener(homeFootOnClickLsn);
		homeMallsRl.setOnClickListener(homeFootOnClickLsn);
		homeMyRl.setOnClickListener(homeFootOnClickLsn);
		
		homeChannelRl.setOnClickListener(homeFootOnClickLsn);
		homeSearchInputEt.setOnClickListener(homeFootOnClickLsn);
        homeYaoRl.setOnClickListener(homeFootOnClickLsn);
		homeSelectChannelRl.setOnClickListener(homeFootOnClickLsn);
		homeTopHomeMyNameTv.setOnClickListener(homeFootOnClickLsn);
		// Opens the malls popup below the top bar and loads the TV-station grid, which matches the
		// default left row; mallsPopupWindow exists only after the malls tab has been selected
		// once.
		homeScreeningBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mallsPopupWindow.showAsDropDown(homeTopRl);
				loadProgramData("","",1);
			}
		});
	
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These values are compared against resultCode, not requestCode. The started screens must
        // return SharkItOffActivity.RESULTCODE or LiveChannelActivity.RESULTCODE for a channel choice
        // to apply, and MyFragment.RESULTCODE to deliver a logged-in user.
        if(data!=null&&(resultCode==LiveChannelActivity.RESULTCODE||resultCode==SharkItOffActivity.RESULTCODE)){
            // isChannelTab decides whether the result also switches to the channel tab.
            isChannelTab=data.getBooleanExtra("isChannelTab", false);
            childChannelID=data.getStringExtra("childChannelID");
            childChannelName=data.getStringExtra("childChannelName");

            // A picker result whose ID equals the could_not_recognize text is shown as a toast
            // instead of being applied.
            if(childChannelID.equals(AttriExtractor.getResString(this, R.string.could_not_recognize)))
                ToastUtil.showShort(HomeActivity.this,childChannelID);
            else if(isChannelTab){
                // Selecting the tab first makes sure channelFragment exists before
                // refreshChannelFragment is called on it.
                setTabSeletion(HOMECHANNELFRAGMENT);
                channelFragment.refreshChannelFragment(childChannelID);
            }
        }else if(data!=null&&resultCode==MyFragment.RESULTCODE){
            user = (User) data.getParcelableExtra("user");
            // Selecting the my tab first creates myFragment if needed, so refreshLoginSuccess has
            // a target.
            setTabSeletion(HOMEMYFRAGMENT);
            myFragment.refreshLoginSuccess(user);
        }
    }

    /**
     * 根据标记设置上端我的，首页栏目的显示内容，如果处于其他栏目则不显示
     * @param childChannelName
     */
    public void setChildChannelName(String childChannelName){
        // The channel picker row is VISIBLE only while the channel tab is selected, so names
        // arriving on other tabs are dropped.
        if(homeSelectChannelRl.getVisibility()==View.VISIBLE){
            this.childChannelName=childChannelName;
            homeTopHomeMyNameTv.setText(childChannelName);
        }
    }
	/**
	 * Selects tab 0 home, 1 channel or 2 malls; any other value, including 3, falls to the my
	 * branch. Each call hides all created fragments, resets every tab icon and colour, highlights
	 * the chosen one, sets the top-bar parts, and shows or adds its fragment in home_content_fl in
	 * one transaction.
	 */
	private  void setTabSeletion(int intex) {
		//首先获取FragmentManager
		FragmentManager fm = this.getSupportFragmentManager();

		//调用FragmentManager的beginTransaction方法，获的一个FragmentTransaction的实例
		FragmentTransaction transaction = fm.beginTransaction();

		//这里调用一个我们自己写的 hideFragments(transaction);函数进行隐藏Fragment
		hideFragments(transaction);

		//实现Tab的切换
		switch (intex) {
			case 0:
				clearTabImgColor();
				clearTabTextColor();
				homePageImg.setImageResource(R.drawable.home_press);
				homePageName.setTextColor(Color.parseColor("#0072ff"));
				homeTopHomeMyRl.setVisibility(View.VISIBLE);
				homeSelectChannelRl.setVisibility(View.GONE);
				homeSearchRl.setVisibility(View.GONE);
				homeYaoRl.setVisibility(View.GONE);
				homeTopHomeMyNameTv.setText(getApplication().getResources().getString(R.string.home_name));
				//判断点击的Tab对应的Fragment是否存在，判断的方法是看本地变量 homePageFragment是否为null
				if (homePageFragment != null)
					transaction.show(homePageFragment);
				else {
					//不能存在，那么就实例化这个Fragment
					homePageFragment = new HomePageFragment();
					//并将Fragment对象传递给FragmentTransaction对象
					transaction.add(R.id.home_content_fl, homePageFragment);
				}
				break;
			case 1:
				clearTabImgColor();
				clearTabTextColor();
				homeChannelImg.setImageResource(R.drawable.channel_press);
				homeChannelName.setTextColor(Color.parseColor("#0072ff"));
				// The title shows childChannelName from the last picker result, and it stays null
				// until a picker returns one.
				homeTopHomeMyNameTv.setText(childChannelName);
				homeTopHomeMyRl.setVisibility(View.VISIBLE);
				homeYaoRl.setVisibility(View.VISIBLE);
				homeSearchRl.setVisibility(View.GONE);
				homeSelectChannelRl.setVisibility(View.VISIBLE);
				if (channelFragment != null)
					transaction.show(channelFragment);
				else {
					channelFragment = new ChannelFragment();
					// A new ChannelFragment gets the current childChannelID, which
					// initDefaultChannel sets asynchronously, so it may still be unset if that
					// request has not returned.
					Bundle bundle=new Bundle();
					bundle.putString("ChannelId",childChannelID);
					channelFragment.setArguments(bundle);
					transaction.add(R.id.home_content_fl, channelFragment);
				}
				break;
			case 2:
				// Runs on each malls selection, replacing the previous popup object.
				initMallsPopupWindows();
				clearTabImgColor();
				clearTabTextColor();
				homeMallsImg.setImageResource(R.drawable.malls_press);
				homeMallsName.setTextColor(Color.parseColor("#0072ff"));
				homeSelectChannelRl.setVisibility(View.GONE);
				homeTopHomeMyRl.setVisibility(View.GONE);
				homeYaoRl.setVisibility(View.GONE);
				homeSearchRl.setVisibility(View.VISIBLE);

				if (mallsFragment != null)
					transaction.show(mallsFragment);
				else {
					mallsFragment = new MallsFragment();
					transaction.add(R.id.home_content_fl, mallsFragment);
				}

				break;

			default:
				clearTabImgColor();
				clearTabTextColor();
				homeSelectChannelRl.setVisibility(View.GONE);
				homeSearchRl.setVisibility(View.GONE);
				homeYaoRl.setVisibility(View.GONE);
				homeTopHomeMyRl.setVisibility(View.VISIBLE);
				homeMyImg.setImageResource(R.drawable.my_press);
				homeMyName.setTextColor(Color.parseColor("#0072ff"));
				homeTopHomeMyNameTv.setText(getApplication().getResources().getString(R.string.my));
				if (myFragment != null)
					transaction.show(myFragment);
				else {
					myFragment = new MyFragment();
					transaction.add(R.id.home_content_fl, myFragment);
				}
				break;
		}
		//一定要记得提交事务
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 
	 * 点击一个Tab标签以后，我们需要将其他的TabImg颜色清除
	 * */
	private void clearTabImgColor() {
		homePageImg.setImageResource(R.drawable.home);
		homeMyImg.setImageResource(R.drawable.my);
		homeMallsImg.setImageResource(R.drawable.malls);
		homeChannelImg.setImageResource(R.drawable.channel);
	}

	/**
	 * 点击一个Tab标签以后，我们需要将其他的Tab文字颜色清除
	 * */
    private void clearTabTextColor() {
    	
    	homePageName.setTextColor(Color.parseColor("#2b2b2b"));
    	homeMyName.setTextColor(Color.parseColor("#2b2b2b"));
    	homeMallsName.setTextColor(Color.parseColor("#2b2b2b"));
    	homeChannelName.setTextColor(Color.parseColor("#2b2b2b"));
    }

	/**
	 * 隐藏所有已创建的Fragment
	 * */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that have already been created are hidden; a null field means the
		// fragment was never added.
		if (homePageFragment != null) {
			transaction.hide(homePageFragment);
		}
		if (mallsFragment != null) {
			transaction.hide(mallsFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		if (channelFragment != null) {
			transaction.hide(channelFragment);
		}

	}

	
	/**
	 * 初始化json数据
	 */
	private void initJsonInfo() {
		AsyncGetInitJson asyncTask = new AsyncGetInitJson(this);
		asyncTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

	}

	/**
	 * 跳转到商城搜索界面
	 */
	private void startSearchMalls() {
		Intent intent = new Intent(HomeActivity.this, SearchMallsActivity.class);
		startActivity(intent);
	}


	/**
	 * Requests the default channel for the fixed region key and stores "channelEn,city" under
	 * DEFATEL_CHANNEL_KEY; for example, channelEn abc and city def store "abc,def". When
	 * isRefreshChannelFragment is true and the channel fragment exists, it reloads with the new
	 * ID. onCreate passes false and getWifiState passes true.
	 */
	private void initDefaultChannel(final boolean isRefreshChannelFragment) {

		String url = URLGenerator.getInstance().getDefaultChannelURL("zhejiang");

		AsyncGetTask<DefaultChannel> asyncGetTask = new AsyncGetTask<DefaultChannel>(new Inter.OnBack<DefaultChannel>() {
			@Override
			public void onSuccess(DefaultChannel item) {
				// Success needs a non-empty body and code "200"; anything else is handed to
				// onError.
				if (item != null && item.getResponseBody() != null && item.getResponseBody().size() > 0 && "200".equals(item.getCode())) {
					String id = item.getResponseBody().get(0).getChannelEn();
					String city = item.getResponseBody().get(0).getCity();
					SharedPreferencesUtils.put(getApplicationContext(), "DEFATEL_CHANNEL_KEY", id + "," + city);
					childChannelID = id;
					if (isRefreshChannelFragment && channelFragment != null) {
						channelFragment.refreshChannelFragment(childChannelID);
					}
				} else {
					onError("", null);
				}
			}

			@Override
			public void onError(String type, Exception e) {
				// On failure the ID falls back to the fixed region key, and the stored value is
				// written only when none exists.
				childChannelID = "zhejiang";
				if (isRefreshChannelFragment && channelFragment != null) {
					channelFragment.refreshChannelFragment(childChannelID);
				}
				initDefaultChannelError();
			}
		}, url, 4, DefaultChannel.class);

		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

	}

	/**
	 * 获取默认频道时异常处理,保存之前选择默认频道
	 */
	private void initDefaultChannelError() {
		// Keeps an earlier saved default; only an empty value is replaced by the built-in zhejiang
		// pair.
		String oldDefaultChannel = (String) SharedPreferencesUtils.get(getApplicationContext(), "DEFATEL_CHANNEL_KEY", "");
		if (StringUtils.isEmpty(oldDefaultChannel)) {
			String value = "zhejiang,浙江";
			SharedPreferencesUtils.put(getApplicationContext(), "DEFATEL_CHANNEL_KEY", value);
		}

	}

	/**
	 * 按下back键，提示再按一次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// A second press within 2000 ms exits. Example: a first press at 10 000 ms
					// stores exitTime and shows the toast; a second at 11 500 ms (1 500 apart)
					// finishes, while one at 12 500 ms restarts the window. exitTime starts at 0,
					// so the first press always takes the toast path.
					long time = System.currentTimeMillis();
					if (exitTime > 0 && time - exitTime < 2000) {
						ToastUtil.cancel();
						// 销毁回收所有
						finish();
					} else {
						exitTime = System.currentTimeMillis();
						try {
							ToastUtil.showShort(getApplicationContext(),AttriExtractor.getResData(getApplicationContext(),R.string.exit_app));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
			}
		}

		// Returns false for every key, so no event is marked as consumed here.
		return false;

	}

	/**
	 * 移动网络状态变化
	 */
	@Override
	public void get3GState() {
	}

	/**
	 * WiFi网络状态变化，重新加载数据
	 */
	@Override
	public void getWifiState() {
		// 频道数据加载
		if (channelFragment != null) {
			// Reloads only fragments that have been created; the channel tab reloads by fetching
			// the default channel again with fragment refresh on.
			initDefaultChannel(true);
		}

		// 首页数据加载
		if (homePageFragment != null) {
			homePageFragment.getData();
		}

		// 商城数据加载
		if (mallsFragment != null) {
			mallsFragment.onRefresh();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing this activity ends the whole process through exitApp.
		exitApp();
	}


	/**
	 * 软键盘监听
	 */
	private void setOnLayoutChanage() {
		final View activityRootView = findViewById(R.id.home_root_view);
		// addOnLayoutChangeListener exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activityRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					// A zero bottom means the view had no earlier layout, so it is skipped.
					// Example with keyHeight 0: a bottom moving from 1800 to 1000 shrinks by 800
					// and hides the tab bar; moving back from 1000 to 1800 shows it.
					if (oldBottom != 0 && bottom != 0
							&& (oldBottom - bottom > keyHeight)) {
						setHomeBottomVisibility(View.GONE);
					} else if (oldBottom != 0 && bottom != 0
							&& (bottom - oldBottom > keyHeight)) {
						setHomeBottomVisibility(View.VISIBLE);
					}
				}
			});
		}
	}


	/**
	 * 退出程序并回收资源
	 */
	private void exitApp() {
		// 释放Fragment引用
		if(homePageFragment != null) {
			homePageFragment = null;
		}
		if(mallsFragment != null) {
			mallsFragment = null;
		}
		if(myFragment != null) {
			myFragment = null;
		}
		if(channelFragment != null) {
			channelFragment = null;
		}

		// 退出环信
		EMChatUtils.getInstance().exitEM();

		// 销毁广播
		WifiUtil.getInstance(this).unregisterReceiver();
		// Ends the app process outright after the chat exit and receiver cleanup above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Click router for the bottom tabs and the top-bar controls; ids not listed are ignored.
	 */
	class HomeFootOnClickLsn implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.home_page_rl:
				setTabSeletion(HOMEFRAGMENT);
				break;
			case R.id.home_channel_rl:
				setTabSeletion(HOMECHANNELFRAGMENT);
				break;
			case R.id.home_malls_rl:
				setTabSeletion(HOMEMALLSFRAGMENT);
				break;
			case R.id.home_my_rl:
				setTabSeletion(HOMEMYFRAGMENT);
				break;
			case R.id.home_yao_rl:
                Intent intent=new Intent(HomeActivity.this, SharkItOffActivity.class);
                // Passes SharkItOffActivity.RESULTCODE as the request code; the chosen channel
                // comes back through onActivityResult.
                startActivityForResult(intent, SharkItOffActivity.RESULTCODE);
				break;

			case R.id.home_select_channel_rl:
				Intent liveChannelIntent = new Intent(HomeActivity.this, LiveChannelActivity.class);
				startActivityForResult(liveChannelIntent, LiveChannelActivity.RESULTCODE);
				break;

			case R.id.home_search_input_et:
				startSearchMalls();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Becomes true only after a requestType-1 brand load succeeds and is cleared by any left-row
	 * click; it gates brand paging.
	 */
	boolean isBrand = false;
	/**
	 * Current brand page, overwritten by each response's current page.
	 */
	int brandPageNo = 1;
	/**
	 * Paging callbacks for the brand grid: toggles the footer loader and requests the next page.
	 */
	class OnSecondGradeScreeningBrandLoadListener implements Inter.GridViewRefreshListener{

		@Override
		public void setRefreshGridViewLoading(boolean isLoading) {
	    	// The footer loader is visible only while a page is loading.
	    	if(isLoading){
	    		footView.setVisibility(View.VISIBLE);
	    	}else{
	    		footView.setVisibility(View.GONE);
	    	}
			
		}

		@Override
		public void onRefreshGridViewLoad() {
			// Loads more only while pages remain and the brand grid is active. Example: page 2 of
			// 5 becomes 3 and requests page 3 with size 30; at 5 of 5 nothing happens.
			if(brandPageNo< brandPageCount && isBrand ){
				brandPageNo ++;	
				brandRefreshGridView.setLoading(true);
				loadBrandData(2,brandPageNo,30);
				
			}
		}

		@Override
		public void onRefreshGridViewBack(int type) {	
		}
		
	}

}
