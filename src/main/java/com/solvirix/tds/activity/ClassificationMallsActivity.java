/*
 * Shows a grid of mall products for the title passed in the intent, loaded 20 per page from one of
 * three URL kinds picked by classificationMallsId: 1 for program malls, 2 for brand malls, any
 * other value for all malls. Each loader takes a request type, where 1 is the first load with the
 * full loading view, 2 appends the next page and 3 is a pull-to-refresh from page 1. Every reply
 * resets pageNo and pageCount from the server, and those two values decide whether reaching the
 * end of the grid asks for another page. Tapping a product builds a mall URL and opens it in
 * WebMallsActivity.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.ClassificationMallsAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.ClassificationMallsVideoInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.RefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function： Classification Mall Activity module
 */
public class ClassificationMallsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Inter.GridViewRefreshListener {
    private RelativeLayout classificationMallsBackRl;
    private TextView classificationMallsTopNameTv;
    private String classificationMallsTitleName;
    private GridView classificationMallsGv;
    private ClassificationMallsAdapter classificationMallsAdapter;
    /**
     * Each loader reassigns its list to the page it has just received rather than adding to it;
     * only the adapter's rows build up over load-more requests.
     */
    private List<ClassificationMallsVideoInfo.ChannelAdProductListEntity> channelAdProductList = new ArrayList<>();// Program Mall Information List
    private List<ClassificationMallsVideoInfo.ChannelAdProductListEntity> categoryNameL2AdProductObjectListEntities = new ArrayList<>();// List of commodity information all
    private List<ClassificationMallsVideoInfo.ChannelAdProductListEntity> brandAdProductList = new ArrayList<>();// Brand Mall Information List
    private LinearLayout footView;
    private RefreshGridView refreshLayout;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * pageCount stays 0 until the first reply arrives, so onRefreshGridViewLoad does nothing
     * before then (1 < 0 is false).
     */
    private int pageCount = 0;
    /**
     * A missing extra leaves this at 0, which selects the all-malls loader.
     */
    private int classificationMallsId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classification_malls_main);
        // The title is read before init so that init can show it in the header; it is also the
        // name sent in every list URL.
        classificationMallsTitleName = getIntent().getStringExtra("classificationMalls");
        classificationMallsId = getIntent().getIntExtra("classificationMallsId", 0);
        // Views must be found in init before initData attaches the adapter and initClickLsn
        // attaches listeners, and all three run before the first load.
        init();
        initData();
        initClickLsn();
        if (classificationMallsId == 1) {
            loadVideoMallsData(1, classificationMallsTitleName, pageNo);
        } else if (classificationMallsId == 2) {
            loadBrandMallsData(1, classificationMallsTitleName, pageNo);
        } else {
            loadAllMallsData(1, classificationMallsTitleName, pageNo);
        }
    }

    /**
     * Set Listeners
     */
    private void initClickLsn() {
        // The activity handles pull-to-refresh through onRefresh and load-more through the
        // GridViewRefreshListener callbacks.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setGridViewRefreshListener(this);

        classificationMallsBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassificationMallsActivity.this.finish();
            }
        });

        classificationMallsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's ad ID is turned into a string and passed with its name to build
                // the mall page URL.
                startWebView(String.valueOf(classificationMallsAdapter.getItem(position).getAdId()), classificationMallsAdapter.getItem(position).getAdName());
            }
        });
    }

    /**
     * View Mall Details
     *
     * @param adId
     * @param adName
     */
    private void startWebView(String adId, String adName) {
        // An exception thrown while building the URL or starting the activity is caught and
        // dropped, and an empty URL opens nothing, so in either case the tap has no visible
        // effect.
        try {
            String mallsURL = URLGenerator.getInstance().getStartWebMallsURL(adId, adName);
            if (!StringUtils.isEmpty(mallsURL)) {
                Intent intent = new Intent(this, WebMallsActivity.class);
                intent.putExtra("MallsURL", mallsURL);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set up a data model
     */
    private void initData() {
        // The adapter starts empty; the first load in onCreate fills it through setDatas.
        classificationMallsAdapter = new ClassificationMallsAdapter(this, channelAdProductList);
        classificationMallsGv.setAdapter(classificationMallsAdapter);
    }

    /**
     * Load brand mall data
     *
     * @param requestType 1 first load, 2 load more, 3 pull to refresh
     * @param name
     * @param mPageNo
     */
    private void loadBrandMallsData(final int requestType, String name, final int mPageNo) {
        // Only the first load shows the full loading view; load-more and refresh show progress
        // through refreshLayout instead.
        if (requestType == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The URL carries the mall name, the requested page and the fixed page size of 20.
        String url = URLGenerator.getInstance().getClassificationBrandMallsUrl(name, mPageNo, pageSize);
        AsyncGetTask<ClassificationMallsVideoInfo> classificationMallsBrandInfoAsyncGetTask = new AsyncGetTask<ClassificationMallsVideoInfo>(new Inter.OnBack<ClassificationMallsVideoInfo>() {
            @Override
            public void onSuccess(ClassificationMallsVideoInfo item) {
                brandAdProductList = item.getBrandAdProductList();
                loadingView.setVisibility(View.GONE);
                // The server's current page replaces the value onRefreshGridViewLoad raised before
                // the request, so the two cannot drift apart.
                pageNo = item.getCurrentPage();
                pageCount = item.getTotalPage();
                // Example: a first load or a refresh of page 1 replaces the grid's rows, while a
                // load-more of page 2 adds its 20 rows after the existing ones.
                if (requestType == 2) {
                    classificationMallsAdapter.addDatas(brandAdProductList);
                } else {
                    classificationMallsAdapter.setDatas(brandAdProductList);
                }
                // refreshLayout.onSuccess is given the request type, the requested page and the
                // total pages. A true result sets this page again; a load-more page was appended
                // above, once.
                if (refreshLayout.onSuccess(requestType, mPageNo, pageCount)) {
                    classificationMallsAdapter.setDatas(brandAdProductList);
                }
            }

            @Override
            public void onError(String type, Exception e) {
                loadingView.setVisibility(View.GONE);
                // A failed load-more takes back its page; refreshLayout is told which kind of
                // request failed.
                if (requestType == 2) pageNo--;
                refreshLayout.onError(requestType);
            }
        }, url, 2, ClassificationMallsVideoInfo.class);
        // The request runs on Constants.FULL_TASK_EXECUTOR, and its callbacks update loadingView,
        // the page counters and the adapter.
        classificationMallsBrandInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

    }

    /**
     * Load all mall data
     *
     * @param requestType 1 first load, 2 load more, 3 pull to refresh
     * @param name
     * @param mPageNo
     */
    private void loadAllMallsData(final int requestType, String name, final int mPageNo) {
        if (requestType == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Same flow as the brand loader, but uses the all-malls URL and reads the category product
        // list from the reply.
        String url = URLGenerator.getInstance().getClassificationAllMallsUrl(name, mPageNo, pageSize);
        AsyncGetTask<ClassificationMallsVideoInfo> classificationMallsAllInfoAsyncGetTask = new AsyncGetTask<ClassificationMallsVideoInfo>(new Inter.OnBack<ClassificationMallsVideoInfo>() {
            @Override
            public void onSuccess(ClassificationMallsVideoInfo item) {
                categoryNameL2AdProductObjectListEntities = item.getCategoryNameL2AdProductObjectList();
                loadingView.setVisibility(View.GONE);
                pageNo = item.getCurrentPage();
                pageCount = item.getTotalPage();
                if (requestType == 2) {
                    // Load-more appends this page, while request types 1 and 3 replace the whole
                    // grid.
                    classificationMallsAdapter.addDatas(categoryNameL2AdProductObjectListEntities);
                } else {
                    classificationMallsAdapter.setDatas(categoryNameL2AdProductObjectListEntities);
                }
                if (refreshLayout.onSuccess(requestType, mPageNo, pageCount)) {
                    classificationMallsAdapter.setDatas(categoryNameL2AdProductObjectListEntities);
                }
            }

            @Override
            public void onError(String type, Exception e) {
                loadingView.setVisibility(View.GONE);
                // Example: a failed load-more from page 2 sets pageNo back to 1, so the next
                // end-of-grid event asks for page 2 again.
                if (requestType == 2) pageNo--;
                refreshLayout.onError(requestType);
            }
        }, url, 2, ClassificationMallsVideoInfo.class);
        classificationMallsAllInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * Load program mall data
     *
     * @param requestType 1 first load, 2 load more, 3 pull to refresh
     * @param name
     * @param mPageNo
     */
    private void loadVideoMallsData(final int requestType, String name, final int mPageNo) {
        if (requestType == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Same flow again, with the program mall URL and the channel product list from the reply.
        String url = URLGenerator.getInstance().getClassificationMallsUrl(name, mPageNo, pageSize);
        AsyncGetTask<ClassificationMallsVideoInfo> classificationMallsVideoInfoAsyncGetTask = new AsyncGetTask<ClassificationMallsVideoInfo>(new Inter.OnBack<ClassificationMallsVideoInfo>() {
            @Override
            public void onSuccess(ClassificationMallsVideoInfo item) {
                // Unlike the other two loaders, this one writes the list that was passed to the
                // adapter in initData.
                channelAdProductList = item.getChannelAdProductList();
                loadingView.setVisibility(View.GONE);
                pageNo = item.getCurrentPage();
                pageCount = item.getTotalPage();
                if (requestType == 2) {
                    classificationMallsAdapter.addDatas(channelAdProductList);
                } else {
                    classificationMallsAdapter.setDatas(channelAdProductList);
                }
                if (refreshLayout.onSuccess(requestType, mPageNo, pageCount)) {
                    classificationMallsAdapter.setDatas(channelAdProductList);
                }

            }

            @Override
            public void onError(String type, Exception e) {
                loadingView.setVisibility(View.GONE);
                if (requestType == 2) pageNo--;
                refreshLayout.onError(requestType);
            }
        }, url, 2, ClassificationMallsVideoInfo.class);
        classificationMallsVideoInfoAsyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * Initialize a view
     */
    private void init() {
        footView = (LinearLayout) findViewById(R.id.classification_malls_footer_load);
        refreshLayout = (RefreshGridView) findViewById(R.id.classification_malls_refresh_view);
        classificationMallsBackRl = (RelativeLayout) findViewById(R.id.top_back_rl);
        classificationMallsTopNameTv = (TextView) findViewById(R.id.top_back_title_tv);
        classificationMallsGv = (GridView) findViewById(R.id.classification_malls_gv);
        // The header shows the intent title, which onCreate reads before calling init.
        classificationMallsTopNameTv.setText(classificationMallsTitleName);
        initLoadingView();
    }

    @Override
    public void setRefreshGridViewLoading(boolean isLoading) {
        // refreshLayout calls this to show or hide the footer that marks a load-more in progress.
        if (isLoading)
            footView.setVisibility(View.VISIBLE);
        else
            footView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshGridViewLoad() {
        // Example: with pageNo 1 and pageCount 3 this requests page 2; once pageNo reaches 3 the
        // end of the grid triggers no request.
        if (pageNo < pageCount) {
            // pageNo is raised before the request; the reply's current page then overwrites it,
            // and a failure takes it back.
            pageNo++;
            refreshLayout.setLoading(true);
            // Dispatches on classificationMallsId the same way onCreate does, so load-more always
            // stays on the mall kind the screen was opened with.
            if (classificationMallsId == 1)
                loadVideoMallsData(2, classificationMallsTitleName, pageNo);
            else if (classificationMallsId == 2)
                loadBrandMallsData(2, classificationMallsTitleName, pageNo);
            else
                loadAllMallsData(2, classificationMallsTitleName, pageNo);
        }
    }

    @Override
    public void onRefreshGridViewBack(int back) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks for page 1 with type 3, replacing the rows; pageNo then
        // resets from the reply.
        if (classificationMallsId == 1)
            loadVideoMallsData(3, classificationMallsTitleName, 1);
        else if (classificationMallsId == 2)
            loadBrandMallsData(3, classificationMallsTitleName, 1);
        else
            loadAllMallsData(3, classificationMallsTitleName, 1);
    }
}
