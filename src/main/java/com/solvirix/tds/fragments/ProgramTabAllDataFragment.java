/*
 * Shows a channel's programme guide for a run of days around today, plus a details panel for the
 * programme now airing. onCreate reads the tag and child channel from the arguments. onCreateView
 * binds the views and labels the day tabs by weekday, and onActivityCreated requests today's guide
 * before wiring the listeners. Each day tab either reuses a list from showInfoCache or requests
 * that date, and getCurrentChannelProgramsFromservice shows and caches each reply. selectSum and
 * childChannelID keep a late reply from replacing the list of another day or channel. For today's
 * reply the airing programme is found by start time, and its details fill the title, director,
 * star, type and image views.
 */
package com.solvirix.tds.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.StarShowActivity;
import com.solvirix.tds.activity.VideoDetailsActivity;
import com.solvirix.tds.adapter.EPGDateAdapter;
import com.solvirix.tds.adapter.ProgramStarAdapter;
import com.solvirix.tds.async.AsyncCurrentChannelEpg;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseFragment;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.entitys.ProgramCurrentEpgInfo;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.ImageLoaderConfigUtil;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;
import com.solvirix.tds.view.OtherGridView;
import com.solvirix.tds.view.loading.LoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProgramTabAllDataFragment extends BaseFragment {
    private static final int GET_SAME_DATA = 151101;

    private TextView liveYesterdayTv;
    private TextView liveTodayTv;
    private TextView liveNextDayOneTv;
    private TextView liveNextDayTwoTv;
    private TextView liveNextDayThreeTv;
    private TextView liveNextDayForTv;
    private TextView liveNextDayFiveTv;
    private ListView programLiveLs;
    private EPGDateAdapter epgDateAdapter;
    private View programTagView;

    private ImageView programVideoImg;
    private OtherGridView programVideoDirectorNameGv;
    private OtherGridView programVideoStarNameGv;
    private TextView programVideoTypeNameTv;
    private TextView programVideoNameTv;
    private LoadingView loadingView;
    private String programTag;
    private AsyncCurrentChannelEpg asyncCurrentChannelEpg;

    /**
     * Weekday number worked out by initWeekData, with Monday as 1 and Sunday as 7; it stays 0
     * until a weekday string matches.
     */
    private int daySum = 0;
    /**
     * Day lists already received. Today's reply is stored under the key "今天", and other days under
     * their "yyyy-MM-dd" date string, so the today tab and getWeekData read separate keys.
     */
    public HashMap<String, List<ProgramCurrentEpgInfo.ShowInfo>> showInfoCache = new HashMap<String, List<ProgramCurrentEpgInfo.ShowInfo>>();
    /**
     * Date string of the day whose list should be on screen. Replies for any other date are cached
     * but do not replace the visible list.
     */
    private String selectSum;

    /**
     * Channel the fragment currently shows. Replies are compared against it so that a reply
     * requested for a previous channel is dropped.
     */
    public String childChannelID = "";

    /**
     * Switches the fragment to another child channel and reloads today's programmes for it. The
     * day caches belong to the old channel and are cleared.
     */
    public void updateData(String ChannelId) {
        this.childChannelID = ChannelId;
        showInfoCache.clear();
        InitClearColor();
        // Only the today tab is highlighted after a switch. The other days are requested again on
        // their next tap, because the cache is now empty.
        liveTodayTv.setTextColor(Color.parseColor("#4eb512"));
        getCurrentChannelProgramsFromservice(1, childChannelID, StringUtils.StringToday(), "today");
    }

    /**
     * Parses and formats plain day strings, for example a four-digit year with two-digit month and
     * day. These strings serve both as request dates and as cache keys.
     */
    SimpleDateFormat sdfParam = new SimpleDateFormat("yyyy-MM-dd");
    private VideoDetailsInfo videoDetailsInfo;
    private ProgramStarAdapter programDirectorAdapter;
    private ProgramStarAdapter programStarAdapter;
    private List<String> directorList = new ArrayList<>();
    private List<String> starList = new ArrayList<>();
    /**
     * Scratch list reused by every listOf call. Callers copy its contents before calling listOf
     * again, because the next call clears it.
     */
    private List<String> strList = new ArrayList<>();

    /**
     * fragment生命周期:
     * 1.setUserVisibleHint 预加载的时候走,
     * 2.构造方法
     * 3.onAttach 关联activity时
     * ==>onAttach
     * 4.onCreate
     * 5.onCreateView
     * 6.onActivityCreated
     * 7.onStratr
     * 8.onResum
     * 9.setUserVisibleHint 显示
     * ==>onPause
     */
    public static ProgramTabAllDataFragment newInstance(String tag, String childChannelID) {
        ProgramTabAllDataFragment programTabAllDataFragment = new ProgramTabAllDataFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putString("tags", tag);
        args.putString("childChannelID", childChannelID);
        programTabAllDataFragment.setArguments(args);
        return programTabAllDataFragment;
    }

    /*
     * 请显示在view上
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init has to run before isToday, because isToday writes to the tab views that init looks
        // up.
        programTagView = inflater.inflate(R.layout.program_fragment_main, null);
        init();
        //打开APP的时候是当天的telivision
        isToday();
        return programTagView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to come from newInstance, which always sets both keys.
        programTag = getArguments().getString("tags");
        childChannelID = getArguments().getString("childChannelID");
    }

    // 初始化控件
    private void init() {

        // The seven day tabs, from yesterday through five days ahead, are bound in the same order
        // that ProgramOnClickLsn handles them.
        liveYesterdayTv = (TextView) programTagView.findViewById(R.id.live_yesterday_tv);
        liveTodayTv = (TextView) programTagView.findViewById(R.id.live_today_tv);
        liveNextDayOneTv = (TextView) programTagView.findViewById(R.id.live_next_dayone_tv);
        liveNextDayTwoTv = (TextView) programTagView.findViewById(R.id.live_next_daytwo_tv);
        liveNextDayThreeTv = (TextView) programTagView.findViewById(R.id.live_next_daythree_tv);
        liveNextDayForTv = (TextView) programTagView.findViewById(R.id.live_next_dayfour_tv);
        liveNextDayFiveTv = (TextView) programTagView.findViewById(R.id.live_next_dayfive_tv);
        programLiveLs = (ListView) programTagView.findViewById(R.id.program_live_list);
        // The list does not take focus, so the surrounding layout keeps it.
        programLiveLs.setFocusable(false);

        programVideoImg = (ImageView) programTagView.findViewById(R.id.program_video_img);
        programVideoDirectorNameGv = (OtherGridView) programTagView.findViewById(R.id.program_video_director_name_gv);
        programVideoStarNameGv = (OtherGridView) programTagView.findViewById(R.id.program_video_star_name_gv);
        programVideoTypeNameTv = (TextView) programTagView.findViewById(R.id.program_video_type_name_tv);
        programVideoNameTv = (TextView) programTagView.findViewById(R.id.program_video_name_tv);
        loadingView = (LoadingView) programTagView.findViewById(R.id.loading_view);
        // The grids must be bound before initAdapter attaches adapters to them.
        initAdapter();
    }

    private void initAdapter() {
        // Both grids start with no data; setData fills them once the details request answers.
        programDirectorAdapter = new ProgramStarAdapter(getActivity(), null);
        programStarAdapter = new ProgramStarAdapter(getActivity(), null);
        programVideoDirectorNameGv.setAdapter(programDirectorAdapter);
        programVideoStarNameGv.setAdapter(programStarAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Marks the today tab as selected with the highlight colour and gives the other tabs weekday
     * names relative to today.
     */
    private void isToday() {
        liveTodayTv.setText("今天");
        liveTodayTv.setTextColor(Color.parseColor("#4eb512"));
        initWeekData();

    }

    /**
     * Matches the weekday character from StringUtils.StringData against 日 through 六. It labels
     * yesterday and the next five days by name; for example, on 三 (daySum 3) yesterday reads 周二
     * and the tabs ahead read 周四 to 周一. If nothing matches, the labels and daySum keep their
     * previous values.
     */
    private int initWeekData() {

        if (StringUtils.StringData().equals("日")) {
            daySum = 7;
            liveYesterdayTv.setText("周六");
            liveNextDayOneTv.setText("周一");
            liveNextDayTwoTv.setText("周二");
            liveNextDayThreeTv.setText("周三");
            liveNextDayForTv.setText("周四");
            liveNextDayFiveTv.setText("周五");

        } else if (StringUtils.StringData().equals("一")) {
            daySum = 1;
            liveYesterdayTv.setText("周日");
            liveNextDayOneTv.setText("周二");
            liveNextDayTwoTv.setText("周三");
            liveNextDayThreeTv.setText("周四");
            liveNextDayForTv.setText("周五");
            liveNextDayFiveTv.setText("周六");

        } else if (StringUtils.StringData().equals("二")) {
            daySum = 2;
            liveYesterdayTv.setText("周一");
            liveNextDayOneTv.setText("周三");
            liveNextDayTwoTv.setText("周四");
            liveNextDayThreeTv.setText("周五");
            liveNextDayForTv.setText("周六");
            liveNextDayFiveTv.setText("周日");
        } else if (StringUtils.StringData().equals("三")) {
            daySum = 3;
            liveYesterdayTv.setText("周二");
            liveNextDayOneTv.setText("周四");
            liveNextDayTwoTv.setText("周五");
            liveNextDayThreeTv.setText("周六");
            liveNextDayForTv.setText("周日");
            liveNextDayFiveTv.setText("周一");
        } else if (StringUtils.StringData().equals("四")) {
            daySum = 4;
            liveYesterdayTv.setText("周三");
            liveNextDayOneTv.setText("周五");
            liveNextDayTwoTv.setText("周六");
            liveNextDayThreeTv.setText("周日");
            liveNextDayForTv.setText("周一");
            liveNextDayFiveTv.setText("周二");
        } else if (StringUtils.StringData().equals("五")) {
            daySum = 5;
            liveYesterdayTv.setText("周四");
            liveNextDayOneTv.setText("周六");
            liveNextDayTwoTv.setText("周日");
            liveNextDayThreeTv.setText("周一");
            liveNextDayForTv.setText("周二");
            liveNextDayFiveTv.setText("周三");
        } else if (StringUtils.StringData().equals("六")) {
            // Saturday sets daySum after its labels, but the result is the same as in the other
            // branches.
            liveYesterdayTv.setText("周五");
            liveNextDayOneTv.setText("周日");
            liveNextDayTwoTv.setText("周一");
            liveNextDayThreeTv.setText("周二");
            liveNextDayForTv.setText("周三");
            liveNextDayFiveTv.setText("周四");
            daySum = 6;
        }
        return daySum;
    }

    private void setProgramOnClickLsn() {

        // A single listener serves all seven day tabs and tells them apart by view id.
        ProgramOnClickLsn programOnClickLsn = new ProgramOnClickLsn();
        liveYesterdayTv.setOnClickListener(programOnClickLsn);
        liveTodayTv.setOnClickListener(programOnClickLsn);
        liveNextDayOneTv.setOnClickListener(programOnClickLsn);
        liveNextDayTwoTv.setOnClickListener(programOnClickLsn);
        liveNextDayThreeTv.setOnClickListener(programOnClickLsn);
        liveNextDayForTv.setOnClickListener(programOnClickLsn);
        liveNextDayFiveTv.setOnClickListener(programOnClickLsn);


        // Grid taps call statrtDetail with the name at the same position in directorList. The "暂无"
        // placeholder, shown when no names exist, opens nothing.
        programVideoDirectorNameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!programDirectorAdapter.getItem(position).equals("暂无")) {
                    statrtDetail(directorList.get(position));
                }


            }
        });
        // Same rule as the director grid, applied to starList.
        programVideoStarNameGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!programStarAdapter.getItem(position).equals("暂无")) {
                    statrtDetail(starList.get(position));
                }


            }
        });

        programLiveLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A programme without a video id shows a toast instead of opening details.
                ProgramCurrentEpgInfo.ShowInfo showInfo = epgDateAdapter.getItem(position);
                if(StringUtils.isEmpty(showInfo.getVideoId())){
                    ToastUtil.showShort(getActivity(), "暂无详情！");
                    return;
                }
                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                intent.putExtra("videoId", showInfo.getVideoId());
                // The class id is mapped to a video type for the details screen.
                intent.putExtra("videoType", Constants.VideoClassIdType.getVideoType(showInfo.getClassId()));
                getActivity().startActivity(intent);
            }
        });
    }

    private void statrtDetail(String actorId) {
        Intent toStarShow = new Intent(getActivity(), StarShowActivity.class);
        // The extra carries the tapped name from the director or star list.
        toStarShow.putExtra("starName", actorId);
        startActivity(toStarShow);
    }

    /**
     * dayOffset counts days from today: -1 for yesterday, 1 to 5 for the following days. The date
     * string it yields, for example today plus 2 days, is both the cache key and the request date.
     */
    private void getWeekData(int dayOffset) {
        try {
            // Starts from today's date and shifts it by dayOffset. For example, an offset of 2
            // turns today into the day after tomorrow, formatted back with sdfParam.
            Date today = sdfParam.parse(StringUtils.StringToday());
            Calendar ca = Calendar.getInstance();
            ca.setTime(today);
            ca.add(Calendar.DATE, dayOffset);
            Date day = ca.getTime();
            //格式转换
            String dataString = sdfParam.format(day);
            selectSum = dataString;
            // Any cached list, including an empty one, is shown at once without a new request.
            if (showInfoCache.get(dataString) != null && showInfoCache.get(dataString).size() >= 0) {
                epgDateAdapter = new EPGDateAdapter(getActivity(), R.layout.program_current_item, showInfoCache.get(dataString));
                programLiveLs.setAdapter(epgDateAdapter);
                /*获取上一次的数据*/
            } else {
                // An empty list is shown while the request runs. The reply fills this adapter only
                // if its date is still selectSum.
                epgDateAdapter = new EPGDateAdapter(getActivity(), R.layout.program_current_item, new ArrayList<>());
                programLiveLs.setAdapter(epgDateAdapter);
                getCurrentChannelProgramsFromservice(1, childChannelID, dataString, "");
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Today's guide is requested before the listeners are set. loadingView is already bound
        // here because onCreateView has run.
        getCurrentChannelProgramsFromservice(1, childChannelID, StringUtils.StringToday(), "today");
        setProgramOnClickLsn();

    }


    //判断电视节目单返回的数据集合，哪条数据能表示今天的时间点
    public int epgInfoToToday(List<ProgramCurrentEpgInfo.ShowInfo> list) {
        // Finds the programme airing now by attaching each start time to today's date and
        // comparing it with the current time. With starts 08:00, 09:30 and 11:00 and a time of
        // 10:00, the first later start is at index 2, so it returns 1 (09:30). Before the first
        // start it returns 0, and after the last start it returns the last index.
        try {
            //存放时间的集合
            List<Long> timeList = new ArrayList<Long>();
            SimpleDateFormat sdf = null;
            for (int i = 0; i < list.size(); i++) {
                String time = list.get(i).getStartTime().trim();
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String getDate = StringUtils.StringToday() + " " + time;
                Calendar calendar = Calendar.getInstance();
                // A start time that does not parse with "yyyy-MM-dd HH:mm" ends the method through
                // the catch below, which returns 0.
                calendar.setTime(sdf.parse(getDate));
                long timeLong = calendar.getTimeInMillis();
                timeList.add(timeLong);
            }
            for (int j = 0; j < timeList.size(); j++) {
                long getTimeMils = System.currentTimeMillis();

                if (timeList.get(j) >= getTimeMils) {
                    if (j == 0) {
                        return j;
                    } else {
                        return j - 1;
                    }
                }

                if (j == (timeList.size() - 1)) {
                    return j;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached on a parse failure or an empty list.
        return 0;
    }

    /*
     * 详情
     * */
    private void getVideoDetailsData(Context context, int methodFlag, VideoDetailsInfo bean) {
        String vodLongStr = "";
        // If the class id has no known video type, the raw class id is used as the type.
        String vodType = Constants.VideoClassIdType.getVideoType(bean.getClassId());
        if (vodType == null || "".equals(vodType)) {
            vodType = bean.getClassId();
        }
        // Prefers the details id and falls back to the video id, which is the only id set by the
        // EPG caller.
        if (TextUtils.isEmpty(bean.getId())) {

            vodLongStr = bean.getVideoId();
        } else {
            vodLongStr = bean.getId();
        }
        String requestUrl = "";
        requestUrl = URLGenerator.getInstance().getVideoDetailUrl(context, vodType, vodLongStr);
        // Success and failure both update UserData.sameVideoDetailsInfo and the panel. On failure
        // an empty info is used, so every field shows its placeholder.
        AsyncGetTask<VideoDetailsInfo> asyncTask = new AsyncGetTask<>(new Inter.OnBack<VideoDetailsInfo>() {
            @Override
            public void onSuccess(VideoDetailsInfo item) {
                UserData.sameVideoDetailsInfo = item;
                setData(item);
            }

            @Override
            public void onError(String ErrorDetail, Exception e) {
                UserData.sameVideoDetailsInfo = new VideoDetailsInfo();
                setData(new VideoDetailsInfo());
            }
        }, requestUrl, 4, "video", VideoDetailsInfo.class);
        asyncTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    private void setData(VideoDetailsInfo videoDetailsInfo) {
        // Empty title and type fields show "暂无".
        programVideoNameTv.setText(StringUtils.isEmpty(videoDetailsInfo.getTitle()) ? "暂无" : videoDetailsInfo.getTitle());
        directorList.clear();

        // directorList copies the shared strList before listOf is called again for the actors,
        // which clears it.
        directorList.addAll(listOf(videoDetailsInfo.getDirector()));
        programDirectorAdapter.setDatas(directorList);

        starList.clear();
        starList.addAll(listOf(videoDetailsInfo.getActor()));
        programStarAdapter.setDatas(starList);

        programVideoTypeNameTv.setText(StringUtils.isEmpty(videoDetailsInfo.getType()) ? "暂无" : videoDetailsInfo.getType());

        // The poster falls back to the no_collect drawable.
        ImageLoaderConfigUtil.setDisplayImager(this.programVideoImg, videoDetailsInfo.getBpic(), true, R.drawable.no_collect);
    }

    private List<String> listOf(String currend) {
        // Splits a "|"-separated name string into grid items; an empty or null string yields the
        // single item "暂无".
        strList.clear();
        if (!StringUtils.isEmpty(currend)) {
            String[] currends = currend.split("\\|");
            if (currends != null && currends.length > 0) {
                for (String str : currends) {
                    strList.add(str);
                }
            } else {
                strList.add("暂无");
            }
        } else {
            strList.add("暂无");
        }
        // Longer lists are cut so the grid ends in "...". For example, 10 names become the first 7
        // names plus "...".
        if (strList.size() > 8) {
            strList = strList.subList(0, 7);
            strList.add("...");
        }
        return strList;
    }

    private void getCurrentChannelProgramsFromservice(int methodFlag, String channel,String dates, String dataToday) {
        // A today request makes today the selected date. Other requests leave selectSum as set by
        // the tab that asked.
        if("today".equals(dataToday)){
            selectSum = dates;
        }
        // The loading view is hidden again in back() whatever the reply holds.
        loadingView.setVisibility(View.VISIBLE);
        AsyncCurrentChannelEpg asyncTask = new AsyncCurrentChannelEpg(getActivity().getApplicationContext(), channel, dates, new Inter.OnCurrentChannelEpgInter() {
            @Override
            public void back(ProgramCurrentEpgInfo item) {
                // The channel name is pushed to the host only when it is a HomeActivity and the
                // reply has entries and is for the channel shown. A cast failure or a null item is
                // ignored here, before the null check below.
                try {

                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    if (item.getList().size() > 0 && TextUtils.equals(channel, childChannelID)) {
                        homeActivity.setChildChannelName(item.getList().get(0).getChaneseName());
                    }
                } catch (Exception e) {

                }
                loadingView.setVisibility(View.GONE);

                if (item == null || item.getList() == null || item.getList().size() <= 0) {

                    // A fragment the user has left has no activity to show it.
                    if (getActivity() != null) {
                        ToastUtil.showShort(getActivity().getApplicationContext(), "网络不太稳定，请稍后再试.");
                    }
                } else {
                    // A late reply for the channel shown before a channel change is dropped, so it
                    // is neither shown nor cached under its date for the new channel.
                    if (getActivity() != null && TextUtils.equals(channel, childChannelID)) {
                        // The first reply creates the adapter from its own list. Later today
                        // replies replace the data only while today is the selected date.
                        if (epgDateAdapter == null) {
                            epgDateAdapter = new EPGDateAdapter(getActivity().getApplicationContext(), R.layout.program_current_item, item.getList());
                        } else if (dataToday.equals("today") && dates.equals(selectSum)) {
                            epgDateAdapter.setDatas(item.getList());
                        }
                        programLiveLs.setAdapter(epgDateAdapter);

                        // methodFlag is passed on to the details request, and is 1 from the
                        // initial and tab loads and 3 from onRefresh.
                        if (dataToday.equals("today")) {
                            // Stored under "今天" instead of the date, which is the key the today
                            // tab reads.
                            showInfoCache.put("今天", item.getList());
                            // The airing index is always computed, but it is marked in the list
                            // only while today is still selected.
                            int pos = epgInfoToToday(item.getList());
                            if (dates.equals(selectSum)) {
                                epgDateAdapter.setTodayEpg(pos);
                            }
                            // The details panel follows the programme airing now, and is built
                            // from only its class id and video id.
                            ProgramCurrentEpgInfo.ShowInfo showInfo = item.getList().get(pos);
                            //电视节目单影片详情数据获取
                            VideoDetailsInfo videoDetailsInfo = new VideoDetailsInfo();
                            videoDetailsInfo.setClassId(showInfo.getClassId());
                            videoDetailsInfo.setVideoId(showInfo.getVideoId());
                            getVideoDetailsData(getActivity(), methodFlag, videoDetailsInfo);
                        } else {
                            // A reply for another day is shown only if that day is still selected,
                            // but it is always cached under its date.
                            if (dates.equals(selectSum)) {
                                epgDateAdapter.setDatas(item.getList());
                            }
                            showInfoCache.put(dates, item.getList());
                        }
                    }
                }
            }
        });
        asyncTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }


    private void InitClearColor() {

        // Resets every day tab to the unselected colour; callers then highlight the chosen tab.
        liveYesterdayTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveTodayTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveNextDayOneTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveNextDayTwoTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveNextDayThreeTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveNextDayForTv.setTextColor(Color.parseColor("#2b2b2b"));
        liveNextDayFiveTv.setTextColor(Color.parseColor("#2b2b2b"));
    }

    public void onRefresh() {
        // Reloads today for the current channel and refreshes the airing programme's details.
        getCurrentChannelProgramsFromservice(3, childChannelID, StringUtils.StringToday(), "today");
    }


    /*监听*/
    class ProgramOnClickLsn implements View.OnClickListener {
        /**
         * Each case resets the tab colours, highlights the tapped tab and loads its day.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_yesterday_tv:
                    InitClearColor();
                    liveYesterdayTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(-1);
                    break;
                case R.id.live_today_tv:
                    InitClearColor();
                    liveTodayTv.setTextColor(Color.parseColor("#4eb512"));
                    // The today tab is served from the "今天" cache and re-marks the airing
                    // programme against the current time. Only when nothing is cached is today
                    // fetched again by date. Either way today is the chosen day, so a late reply
                    // for the day chosen before no longer replaces the list.
                    selectSum = StringUtils.StringToday();
                    if (showInfoCache.get("今天") != null && showInfoCache.get("今天").size() >= 0) {
                        epgDateAdapter = new EPGDateAdapter(getActivity(), R.layout.program_current_item, showInfoCache.get("今天"));
                        programLiveLs.setAdapter(epgDateAdapter);
                        int pos = epgInfoToToday(showInfoCache.get("今天"));
                        epgDateAdapter.setTodayEpg(pos);
                    } else {
                        selectSum = StringUtils.StringToday();
                        // Because dataToday is empty, this reply is cached under today's date
                        // string instead of "今天", so the next tap on today will request it again.
                        getCurrentChannelProgramsFromservice(1, childChannelID, StringUtils.StringToday(), "");
                    }

                    break;
                // The five tabs ahead map to day offsets 1 through 5 for getWeekData.
                case R.id.live_next_dayone_tv:
                    InitClearColor();
                    liveNextDayOneTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(1);
                    break;
                case R.id.live_next_daytwo_tv:
                    InitClearColor();
                    liveNextDayTwoTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(2);
                    break;
                case R.id.live_next_daythree_tv:
                    InitClearColor();
                    liveNextDayThreeTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(3);
                    break;
                case R.id.live_next_dayfour_tv:
                    InitClearColor();
                    liveNextDayForTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(4);
                    break;
                case R.id.live_next_dayfive_tv:
                    InitClearColor();
                    liveNextDayFiveTv.setTextColor(Color.parseColor("#4eb512"));
                    getWeekData(5);
                    break;
                default:
                    break;
            }
        }
    }
}
