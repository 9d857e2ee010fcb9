/*
 * Shows a home screen with a header image and two grids, one of recommended videos and one of
 * recommended goods, each filled by its own background request. onCreateView inflates the layout,
 * finds the views and attaches empty adapters with their click listeners. onActivityCreated then
 * calls getData, which starts both requests; each success hands its list to the matching adapter.
 * A video tap opens a details screen, a goods tap opens a mall web page built from the item, and
 * the header image opens an introduction screen.
 */
package com.solvirix.tds.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.FunctionIntroductionActivity;
import com.solvirix.tds.activity.VideoDetailsActivity;
import com.solvirix.tds.activity.WebMallsActivity;
import com.solvirix.tds.adapter.ProgramSameAdapter;
import com.solvirix.tds.adapter.VideoRecommendAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.GoodsInfo;
import com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.entitys.VideoInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.OtherGridView;

/**
 * @describe 首页
 */
public class HomePageFragment extends BaseFragment implements OnItemClickListener, OnClickListener {

    /**
     * Root view of the inflated layout, kept so findViews can look up the header image and both
     * grids.
     */
    private View homePageView;
    private ImageView homePageTopImg;
    private OtherGridView hotGoodsGridView, hotVideoGridView;
    private VideoRecommendAdapter videoRecommendAdapter;
    private ProgramSameAdapter goodsRecommendAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        homePageView = inflater.inflate(R.layout.home_fragment_main, container, false);
        // findViews must run before initView, which sets listeners and adapters on the views found
        // here.
        findViews(homePageView);
        initView();
        return homePageView;
    }

    private void findViews(View homePageView) {
        homePageTopImg = (ImageView) homePageView.findViewById(R.id.home_fragment_main_top_img);
        hotGoodsGridView = (OtherGridView) homePageView.findViewById(R.id.home_fragment_main_goods_gridview);
        hotVideoGridView = (OtherGridView) homePageView.findViewById(R.id.home_fragment_main_video_gridview);
        // Sets up the base class's loadingView, which both data requests show and hide.
        initLoadingView(homePageView);
    }

    private void initView() {
        homePageTopImg.setOnClickListener(this);
        // The adapter starts with no data; getHotVideoDatas fills it later through setDatas.
        videoRecommendAdapter = new VideoRecommendAdapter(getActivity(), null);
        hotVideoGridView.setAdapter(videoRecommendAdapter);
        hotVideoGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the adapter's current list directly, so a tap resolves
                // to the item drawn in that cell.
                VideoDetailsInfo videoDetailsInfo = videoRecommendAdapter
                        .getItem(position);
                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                intent.putExtra("videoId", videoDetailsInfo.getVideoId());
                // The video type passed on is derived from the item's class id rather than stored
                // on the item.
                intent.putExtra("videoType",
                        Constants.VideoClassIdType.getVideoType(videoDetailsInfo.getClassId()));
                getActivity().startActivity(intent);
            }
        });

        // Goods start empty as well and are filled by getHotGoodsDatas.
        goodsRecommendAdapter = new ProgramSameAdapter(getActivity(), null);
        hotGoodsGridView.setAdapter(goodsRecommendAdapter);
        hotGoodsGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsDetailInfo goodsDetailInfo = goodsRecommendAdapter.getItem(position);
                // The mall page is built from the ad id and ad name of the tapped goods item.
                startWebView(goodsDetailInfo.getAdId(), goodsDetailInfo.getAdName());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and adapters the requests write into already
        // exist.
        getData();
    }

    /**
     * 请求首页的数据
     */
    public void getData() {
        // Both requests go to the same executor and neither waits for the other, so their results
        // can arrive in either order.
        getHotVideoDatas();
        getHotGoodsDatas();
    }

    /**
     * 获取推荐的首页推荐视频
     */
    private void getHotVideoDatas() {
        // Both requests share one loading view, so the first success to arrive hides it even while
        // the other request is still running.
        loadingView.setVisibility(View.VISIBLE);
        String url = URLGenerator.getInstance().getHomeVideoRecommendURL();
        AsyncGetTask<VideoInfo> asyncGetTask = new AsyncGetTask<VideoInfo>(
                new Inter.OnBack<VideoInfo>() {
                    @Override
                    public void onSuccess(VideoInfo item) {
                        loadingView.setVisibility(View.GONE);
                        // The response's list replaces the adapter's data, and the grid redraws
                        // from it.
                        videoRecommendAdapter.setDatas(item.getList());
                    }

                    @Override
                    public void onError(String type, Exception e) {
                    }
                }, url, 1, VideoInfo.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * 获取推荐的首页推荐商品
     */
    private void getHotGoodsDatas() {
        loadingView.setVisibility(View.VISIBLE);
        String url = URLGenerator.getInstance().getSearchGoodsURL("", 10, 8);
        AsyncGetTask<GoodsInfo> asyncGetTask = new AsyncGetTask<GoodsInfo>(
                new Inter.OnBack<GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsInfo item) {
                        loadingView.setVisibility(View.GONE);
                        goodsRecommendAdapter.setDatas(item.getList());
                    }

                    @Override
                    public void onError(String type, Exception e) {
                        // On failure the goods request hides the loading view and leaves the grid
                        // as it was.
                        loadingView.setVisibility(View.GONE);
                    }
                }, url, 1, GoodsInfo.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * Required by the interface, but it does nothing, because each grid has its own anonymous
     * listener set in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * 打开商品对应的商城页面
     * @param id
     * @param name
     */
    private void startWebView(String id, String name) {
        // Building the URL and starting the activity both sit inside the try, so any exception
        // leaves the tap with no effect.
        try {
            String url = URLGenerator.getInstance()
                    .getStartWebMallsURL(id, name);
            // The mall screen opens only when URLGenerator returns a non-empty URL, which is
            // passed as the "MallsURL" extra.
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent(getActivity(), WebMallsActivity.class);
                intent.putExtra("MallsURL", url);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header image is registered with this listener, and a tap on it opens
            // FunctionIntroductionActivity.
            case R.id.home_fragment_main_top_img:
                Intent intent = new Intent(getActivity(), FunctionIntroductionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
