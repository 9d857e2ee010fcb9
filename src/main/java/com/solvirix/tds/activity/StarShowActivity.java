/*
 * Shows a star's profile and a grid of recommended videos for the name passed in the starName
 * extra. Each onResume posts a delayed GET_STAR_DETAIL message, and the handler then fetches the
 * profile. onResume also requests page 1 of the recommendations with three items. Responses update
 * the text views and the grid adapter. The recommendation response also sets currentPage and
 * totalPage, which getNextRecommend uses when the replace button is tapped.
 */
package com.solvirix.tds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.adapter.VideoRecommendAdapter;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.base.BaseActivity;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.StarInfo;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.entitys.VideoInfo;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.ImageLoaderConfigUtil;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.util.ToastUtil;
import com.solvirix.tds.util.URLGenerator;

import java.util.List;

public class StarShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key the caller uses to pass the star's name.
	 */
	public static final String INTENT_STAR_NAME = "starName";

	// 明星信息
	private TextView starShowNameTv;
	private TextView starShowSexContentTv;
	private TextView starShowBirthdayContentTv;
	private TextView starShowAreaContentTv;
	private TextView starIntrodectionContentTv;
	// 明星照片
	private ImageView starShowHeadImg;

	private RelativeLayout starShowBackRl;
	// 更换推荐
	private RelativeLayout starShowReplaceRl;
	// 推荐影片展示
	private GridView starShowVideoGv;
	private VideoRecommendAdapter videoRecommendAdapter;
	// 明星姓名
	private String starName;

	/**
	 * Message code the handler uses to start the profile request.
	 */
	public static final int GET_STAR_DETAIL = 1000001;

	/**
	 * Both come from the latest recommendation response; both stay 0 until one arrives.
	 */
	private int currentPage = 0;
	private int totalPage = 0;
	
	/**
	 * Tracks whether the introduction currently shows at most 6 lines.
	 */
	private boolean introductionCollapsed = true;

	/**
	 * Created on the main thread as a field, so handleMessage and the profile request it starts
	 * run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_STAR_DETAIL:
				getStarDetailDatas(starName);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_show_main);
		starName = getIntent().getStringExtra(INTENT_STAR_NAME);
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile request is delayed 200 ms through the handler, while the first
		// recommendation page is requested right away; both run again on every resume.
		handler.sendEmptyMessageDelayed(GET_STAR_DETAIL, 200);
		// 获取明星推荐
		getStarRecommendDatas(starName, 1, 3);
	}

	private void findViews() {
		starShowNameTv = (TextView) findViewById(R.id.star_show_name_tv);
		starShowSexContentTv = (TextView) findViewById(R.id.star_show_sex_content);
		starShowBirthdayContentTv = (TextView) findViewById(R.id.star_show_birthday_content);
		starShowAreaContentTv = (TextView) findViewById(R.id.star_show_area_content);
		starIntrodectionContentTv = (TextView) findViewById(R.id.star_introdection_content);
		starShowHeadImg = (ImageView) findViewById(R.id.star_show_head_img);
		starShowBackRl = (RelativeLayout) findViewById(R.id.star_show_back_img);
		starShowReplaceRl = (RelativeLayout) findViewById(R.id.star_show_replace_rl);
		starShowVideoGv = (GridView) findViewById(R.id.star_show_video_gv);
		// The name from the intent is shown immediately, before any profile data arrives.
		starShowNameTv.setText(starName);
		// The adapter starts with no data and is filled by setStarRecommentDatas.
		videoRecommendAdapter = new VideoRecommendAdapter(this, null);
		starShowVideoGv.setAdapter(videoRecommendAdapter);
		starShowBackRl.setOnClickListener(this);
		starShowReplaceRl.setOnClickListener(this);
		starIntrodectionContentTv.setOnClickListener(this);
		starShowVideoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String mVideoId;
				// A video id is preferred; when it is empty the item's id is used, and if that is
				// also empty a toast is shown instead of opening details.
				if (StringUtils.isEmpty(videoRecommendAdapter.getItem(position).getVideoId()) || videoRecommendAdapter.getItem(position).getVideoId().equals("")) {
					mVideoId = videoRecommendAdapter.getItem(position).getId();
				} else {
					mVideoId = videoRecommendAdapter.getItem(position).getVideoId();
				}
				if (StringUtils.isEmpty(mVideoId)) {
					ToastUtil.showShort(StarShowActivity.this, "暂无详情！");
				} else {
					Intent intent = new Intent(StarShowActivity.this, VideoDetailsActivity.class);
					intent.putExtra("videoId", mVideoId);
					// The item's class id is mapped to the video type expected by the details
					// screen.
					intent.putExtra("videoType", Constants.VideoClassIdType.getVideoType(videoRecommendAdapter.getItem(position).getClassId()));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置明星的具体信息
	 * 
	 * @param starDetail
	 */
	private void setStarDetailDatas(StarInfo.StarDetail starDetail) {
		// Empty birthday, region and profile fields are shown as the placeholder "暂无"; sex is
		// shown as 男 when true and 女 otherwise.
		starShowBirthdayContentTv.setText(StringUtils.isEmpty(starDetail.getBirthday()) ? "暂无" : starDetail.getBirthday());
		starShowAreaContentTv.setText(StringUtils.isEmpty(starDetail.getRegion()) ? "暂无" : starDetail.getRegion());
		starShowSexContentTv.setText(starDetail.isSex() ? "男" : "女");
		starIntrodectionContentTv.setText(StringUtils.isEmpty(starDetail.getProfile()) ? "暂无" : starDetail.getProfile());
		ImageLoaderConfigUtil.setDisplayImager(starShowHeadImg, starDetail.getImage(), false, R.drawable.default_image_goods_bg);
	}

	/**
	 * 设置明星推荐的影片信息
	 * 
	 * @param videoDetailsInfos
	 */
	private void setStarRecommentDatas(List<VideoDetailsInfo> videoDetailsInfos) {
		videoRecommendAdapter.setDatas(videoDetailsInfos);
	}

	private void getStarDetailDatas(String name) {
		String url = URLGenerator.getInstance().getStarDetailURL(name);
		AsyncGetTask<StarInfo> asyncGetTask = new AsyncGetTask<StarInfo>(new Inter.OnBack<StarInfo>() {

			@Override
			public void onSuccess(StarInfo item) {
				// An empty response body leaves the profile views unchanged; only the first entry
				// is used otherwise.
				if (item.getResponseBody().size() > 0)
					setStarDetailDatas(item.getResponseBody().get(0));
			}

			@Override
			public void onError(String type, Exception e) {
				// On error a blank StarDetail is shown, so the text fields fall back to their
				// placeholders.
				setStarDetailDatas(new StarInfo.StarDetail());
			}
		}, url, 4, StarInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);

	}

	private void getStarRecommendDatas(String name, int begin, int pageSize) {
		String url = URLGenerator.getInstance().getStarRecommendURL(name, begin, pageSize);
		AsyncGetTask<VideoInfo> asyncGetTask = new AsyncGetTask<VideoInfo>(new Inter.OnBack<VideoInfo>() {

			@Override
			public void onSuccess(VideoInfo item) {
				// The paging state is overwritten by every response, including those requested
				// through getNextRecommend.
				currentPage = item.getCurrentPage();
				totalPage = item.getTotalPage();
				// The replace button is only made visible when the response's page size is above
				// 1; the code here never hides it.
				if (item.getPageSize() > 1)
					starShowReplaceRl.setVisibility(View.VISIBLE);
				setStarRecommentDatas(item.getList());
			}

			@Override
			public void onError(String type, Exception e) {

			}
		}, url, 1, VideoInfo.class);
		asyncGetTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	}

	/**
	 * 查看下一页的明星推荐
	 */
	private void getNextRecommend() {
		// currentPage comes from the last response. For example, with currentPage 1 and totalPage
		// 3, a click requests page 2. Once the value passes totalPage, the button is hidden
		// instead.
		currentPage += 1;
		if (currentPage <= totalPage) {
			getStarRecommendDatas(starName, currentPage, 3);
		} else {
			starShowReplaceRl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_show_back_img:
			finish();
			break;
		case R.id.star_introdection_content:
			// When introductionCollapsed is true the next tap expands to 20 lines. When it is false the tap
			// collapses back to 6 lines.
			if(introductionCollapsed){
				introductionCollapsed = false;
				// The expanded introduction is still capped at 20 lines.
				starIntrodectionContentTv.setMaxLines(20);
			}else{
				introductionCollapsed = true;
				starIntrodectionContentTv.setMaxLines(6);
			}
			break;
		case R.id.star_show_replace_rl:
			getNextRecommend();
			break;

		default:
			break;
		}
	}
}
