/*
 * Shows one video's details, its director and actor names, and a page of related videos, all
 * fetched from the server. onCreate reads the type and id extras and starts two requests, one for
 * the details and one for up to 6 recommendations. getVideoDetailDatas records the id in
 * requestedId before sending, and both reply callbacks drop a reply whose id no longer matches.
 * Tapping a recommendation reissues both requests for the new id, so earlier replies cannot
 * overwrite the screen. A details reply fills the texts, the name grids through listOf, the header
 * picture, and url, which the header picture opens in an outside viewer.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.ProgramStarAdapter;
import com.solvirix.tds.adapter.VideoRecommendAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.entitys.VideoInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.AttriExtractor;
import com.solvirix.tds.util.ImageLoaderConfigUtil;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.OtherGridView;
import com.solvirix.tds.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys of the intent extras read in onCreate. A starting screen must put both as strings.
     */
    public static final String INTENT_VIDEO_TYPE = "videoType";
    public static final String INTENT_VIDEO_ID = "videoId";

    private ImageView videoLogo;
    private TextView videoTitle, videoType, videoDesc;
    private TextView topTitle;
    private RelativeLayout topBack;
    private LoadingView loadingView;//加载数据条
    /**
     * Holds the first detail link of the current video, or null when it has none. It is read when
     * the header picture is clicked.
     */
    private String url;
    /**
     * The video last asked for. A reply for another video, from a request sent before the last
     * recommendation was tapped, is late and dropped.
     */
    private String requestedId;

    /**
     * The adapters start with no data and are filled by setDatas and by the recommendation reply.
     */
    private ProgramStarAdapter programDirectorAdapter;
    private ProgramStarAdapter programStarAdapter;
    private VideoRecommendAdapter recommendAdapter;
    private OtherGridView programVideoDirectorNameGv;//导演GridView
    private OtherGridView programVideoStarNameGv;//演员GridView
    private OtherGridView recommendGv;//推荐GridView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_details_main);

        String videoId = getIntent().getStringExtra(INTENT_VIDEO_ID);
        String videoType = getIntent().getStringExtra(INTENT_VIDEO_TYPE);

        findViews();

        getVideoDetailDatas(videoType, videoId);

        // Requests page 1 with a page size of 6 to fill the recommendation grid.
        getRecommendDatas(videoType, videoId, 1, 6);

    }

    private void findViews() {
        topTitle = (TextView) findViewById(R.id.top_back_title_tv);
        topBack = (RelativeLayout) findViewById(R.id.top_back_rl);
        topTitle.setText(AttriExtractor.getResData(getApplicationContext(), R.string.app_name));

        videoLogo = (ImageView) findViewById(R.id.video_detial_main_iv);
        videoTitle = (TextView) findViewById(R.id.video_detial_main_title);
        videoType = (TextView) findViewById(R.id.video_detial_main_type);
        videoDesc = (TextView) findViewById(R.id.video_detial_main_desc);
        loadingView = (LoadingView) findViewById(R.id.loading_view);


        programVideoDirectorNameGv = (OtherGridView) findViewById(R.id.video_detial_main_director_gv);
        programVideoStarNameGv = (OtherGridView) findViewById(R.id.video_detial_main_star_gv);
        recommendGv = (OtherGridView) findViewById(R.id.video_detial_main_recommend_gv);

        topBack.setOnClickListener(this);
        videoLogo.setOnClickListener(this);
        videoDesc.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        programDirectorAdapter = new ProgramStarAdapter(this, null);
        programStarAdapter = new ProgramStarAdapter(this, null);
        recommendAdapter = new VideoRecommendAdapter(this, null);

        programVideoDirectorNameGv.setAdapter(programDirectorAdapter);
        programVideoStarNameGv.setAdapter(programStarAdapter);
        recommendGv.setAdapter(recommendAdapter);

        programVideoDirectorNameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "暂无" is the placeholder listOf adds when there are no names, so tapping it opens
                // nothing. Any other entry opens the star screen with that name.
                if (!programDirectorAdapter.getItem(position).equals("暂无")) {
                    statrtStarDetail(programDirectorAdapter.getItem(position));
                }
            }
        });
        programVideoStarNameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!programStarAdapter.getItem(position).equals("暂无")) {
                    statrtStarDetail(programStarAdapter.getItem(position));
                }
            }
        });
        recommendGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A recommendation is reloaded into this same screen instead of starting a new
                // one. The description is reset to its collapsed state of 6 lines to match descCollapsed.
                VideoDetailsInfo info = recommendAdapter.getItem(position);
                // Converts the recommendation's class id into the type string that the detail and
                // recommendation URLs take.
                String videoType = Constants.VideoClassIdType.getVideoType(info.getClassId());

                getVideoDetailDatas(videoType, info.getId());
                getRecommendDatas(videoType, info.getId(), 1, 6);
                descCollapsed = true;
                videoDesc.setMaxLines(6);
            }
        });
    }

    /**
     * 从网络获取视频详情
     *
     * @param videoId
     */
    private void getVideoDetailDatas(String videoType, String videoId) {
        loadingView.setVisibility(View.VISIBLE);
        // Set before the request is sent. A reply from an earlier call, for example for video A
        // after B was tapped, then compares A with B and is dropped.
        requestedId = videoId;
        String detailsUrl = URLGenerator.getInstance().getVideoDetailUrl(getApplicationContext(),
                videoType, videoId);
        AsyncGetTask<VideoDetailsInfo> videoDetailsInfoAsyncGetTask = new AsyncGetTask<>(new Inter.OnBack<VideoDetailsInfo>() {
            @Override
            public void onSuccess(VideoDetailsInfo item) {
                // Compares the videoId captured for this request with the latest requested id.
                if (!TextUtils.equals(videoId, requestedId)) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // A null item hides the loading view but leaves the previous texts and url
                // unchanged.
                if (item != null) {

                    // A new item without detail entries clears url, so the picture opens nothing.
                    url = null;
                    if (item.getDetails() != null && item.getDetails().size() > 0) {
                        url = item.getDetails().get(0).getLink();
                    }
                    setDatas(item);
                }

            }

            @Override
            public void onError(String type, Exception e) {
                // On error the loading view is hidden and the screen keeps what it already showed.
                loadingView.setVisibility(View.GONE);
            }
        }, detailsUrl, 4, "video", VideoDetailsInfo.class);
        videoDetailsInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    private void getRecommendDatas(String columnType, String videoId, int pageNo, int pageSize) {
        // This local url is the request address and is separate from the url field.
        String url = URLGenerator.getInstance().getVideoRecommendURL(videoId, columnType, pageNo, pageSize);

        AsyncGetTask<VideoInfo> asyncGetTask = new AsyncGetTask<>(new Inter.OnBack<VideoInfo>() {

            @Override
            public void onSuccess(VideoInfo item) {
                if (!TextUtils.equals(videoId, requestedId)) {
                    return;
                }
                // Replaces the grid's data with the list from the reply.
                recommendAdapter.setDatas(item.getList());
            }

            @Override
            public void onError(String type, Exception e) {

            }
        }, url, 1, VideoInfo.class);
        asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    private void setDatas(VideoDetailsInfo item) {
        // The title, type and description fall back to the no_text string when they are empty, and
        // a present description is prefixed with a tab.
        String noText = AttriExtractor.getResData(getApplicationContext(), R.string.no_text);
        videoTitle.setText(!StringUtils.isEmpty(item.getTitle()) ? item.getTitle() : noText);

        // listOf returns its shared strList, so each result is copied into its own list before the
        // next listOf call clears it.
        directorList.clear();
        directorList.addAll(listOf(item.getDirector()));
        programDirectorAdapter.setDatas(directorList);

        starList.clear();
        starList.addAll(listOf(item.getActor()));
        programStarAdapter.setDatas(starList);

        videoType.setText(!StringUtils.isEmpty(item.getType()) ? item.getType() : noText);
        videoDesc.setText(!StringUtils.isEmpty(item.getDesc()) ? "\t" + item.getDesc() : noText);

        // Appends a fixed size suffix to mpic before the picture is loaded.
        initTopImage(item.getMpic() + "!c720x480.jpg");
    }

    List<String> directorList = new ArrayList<>();
    List<String> starList = new ArrayList<>();
    List<String> strList = new ArrayList<>();

    /**
     * Splits the name on "|" into entries. "A|B" gives [A, B]. An empty name, or "|", which splits
     * to an empty array, gives ["暂无"]. Ten names keep the first 7 plus "...", so at most 8 entries
     * show, while exactly 8 names stay as they are.
     */
    private List<String> listOf(String name) {

        strList.clear();
        if (!StringUtils.isEmpty(name)) {
            String[] strs = name.split("\\|");
            if (strs != null && strs.length > 0) {
                for (String str : strs) {
                    strList.add(str);
                }
            } else {
                strList.add("暂无");
            }
        } else {
            strList.add("暂无");
        }
        if(strList.size()>8){
            strList = strList.subList(0, 7);
            strList.add("...");
        }

        return strList;
    }

    /**
     * Opens StarShowActivity with the tapped name as the "starName" extra.
     */
    private void statrtStarDetail(String name){
        Intent intent = new Intent(this,StarShowActivity.class);
        intent.putExtra("starName",name);
        startActivity(intent);
    }

    private void initTopImage(String hpic) {
        if (!StringUtils.isEmpty(hpic)) {
            ImageLoaderConfigUtil.setDisplayImager(videoLogo, hpic, false, R.drawable.default_channel_error);
        }
    }

    /**
     * True while the description shows at most 6 lines. Each tap on the description switches
     * between 6 and 20 lines.
     */
    boolean descCollapsed = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_rl:
                finish();
                break;
            case R.id.video_detial_main_iv:
                // Opens the link only when one was found for the current video.
                if (!StringUtils.isEmpty(url)) {
                    startDetail(url);
                }
                break;
            case R.id.video_detial_main_desc:
                if (descCollapsed) {
                    descCollapsed = false;
                    videoDesc.setMaxLines(20);
                } else {
                    descCollapsed = true;
                    videoDesc.setMaxLines(6);
                }
                break;
        }

    }

    /**
     * Hands the link to any app that handles the view action. Exceptions, such as no matching app
     * or a malformed link, are ignored, so the screen stays open.
     */
    private void startDetail(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }


}
