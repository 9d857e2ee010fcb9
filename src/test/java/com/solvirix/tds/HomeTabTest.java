/*
 * Robolectric tests that drive the home screen, the function introduction screen, the video
 * details screen and the star screen. Each screen is started from an explicit Intent by start().
 * The lists on these screens fill after their requests return, so each test waits with Stand.await
 * on adapter counts or view text before it asserts. Taps are simulated on views and adapter rows,
 * and each started screen is read back as the next Intent queued on the activity's shadow.
 * picture() reads the URI that Universal Image Loader is loading into an ImageView. The last test
 * saves and restores HomeActivity's state using helpers from ChannelTabTest.
 */
package com.solvirix.tds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvirix.tds.activity.FunctionIntroductionActivity;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.StarShowActivity;
import com.solvirix.tds.activity.VideoDetailsActivity;
import com.solvirix.tds.activity.WebMallsActivity;
import com.solvirix.tds.adapter.VideoRecommendAdapter;
import com.solvirix.tds.entitys.GoodsInfo.GoodsDetailInfo;
import com.solvirix.tds.entitys.VideoDetailsInfo;
import com.solvirix.tds.util.URLGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** Home tab, function introduction, video details and star page (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Runs before every test, so each test starts against the server set up by Stand.server().
     */
    @Before
    public void server() {
        Stand.server();
    }

    @Test
    public void homeTabFillsGridsAndOpensScreens() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist at once;
        // the grids fill later, which is why the await follows.
        Activity home = start(HomeActivity.class);
        AdapterView<?> videos = home.findViewById(R.id.home_fragment_main_video_gridview);
        AdapterView<?> goods = home.findViewById(R.id.home_fragment_main_goods_gridview);
        // Both counts must hold in the same check: 6 videos and 8 goods from the server data.
        Stand.await(() -> videos.getCount() == 6 && goods.getCount() == 8);
        GoodsDetailInfo good = (GoodsDetailInfo) goods.getItemAtPosition(0);
        assertEquals("10073", good.getAdId()); // page 10 of 8
        // click() renders the row through the adapter before performItemClick, so a listener that
        // reads the clicked view gets a real one.
        click(videos, 1);
        // getNextStartedActivity removes the Intent it returns, so each call consumes one start
        // and a later call sees only newer starts or null.
        Intent v = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), v.getComponent().getClassName());
        assertEquals("v1021", v.getStringExtra("videoId"));
        assertEquals("documentary", v.getStringExtra("videoType"));
        click(goods, 0);
        Intent g = shadowOf(home).getNextStartedActivity();
        assertEquals(WebMallsActivity.class.getName(), g.getComponent().getClassName());
        // The expected URL is rebuilt with the same URLGenerator from the first good's id and
        // name, so the check follows the generator and not a fixed string.
        assertEquals(URLGenerator.getInstance().getStartWebMallsURL("10073", good.getAdName()), g.getStringExtra("MallsURL"));
        home.findViewById(R.id.home_fragment_main_top_img).performClick();
        assertEquals(FunctionIntroductionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void functionIntroduction() {
        Activity a = start(FunctionIntroductionActivity.class);
        assertEquals("功能介绍", text(a, R.id.top_back_title_tv));
        assertEquals("SolviRixV1.0 功能说明", text(a, R.id.funtion_explain_tv));
        assertTrue(text(a, R.id.funtion_explain_details_tv).startsWith("摇一摇识别"));
        a.findViewById(R.id.top_back_rl).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoDetails() {
        // start() takes the extras as alternating key and value strings.
        Activity a = start(VideoDetailsActivity.class, "videoId", "v1001", "videoType", "tv");
        AdapterView<?> directors = a.findViewById(R.id.video_detial_main_director_gv);
        AdapterView<?> actors = a.findViewById(R.id.video_detial_main_star_gv);
        AdapterView<?> recs = a.findViewById(R.id.video_detial_main_recommend_gv);
        // Waiting on both the recommendation count and the title makes sure the details and the
        // recommendations have both been applied.
        Stand.await(() -> recs.getCount() == 6 && text(a, R.id.video_detial_main_title).equals("山海情缘"));
        assertEquals("都市", text(a, R.id.video_detial_main_type));
        assertTrue(text(a, R.id.video_detial_main_desc).startsWith("\t五个性格迥异"));
        // picture() strips the size suffix, so the value compared is the URL the screen asked for.
        assertEquals("http://api.epg-service.example/images/video/v1001!c720x480.jpg", picture(a, R.id.video_detial_main_iv));
        assertEquals(1, directors.getCount());
        assertEquals(8, actors.getCount()); // 9 names: the first 7 and ...
        assertEquals("许北辰", actors.getItemAtPosition(6));
        assertEquals("...", actors.getItemAtPosition(7));
        click(directors, 0);
        assertEquals("陈墨白", shadowOf(a).getNextStartedActivity().getStringExtra("starName"));
        // The poster starts a generic ACTION_VIEW Intent at the play page URL rather than an
        // activity of the app.
        a.findViewById(R.id.video_detial_main_iv).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://api.epg-service.example/play/v1001/1.html", play.getDataString());
        TextView desc = a.findViewById(R.id.video_detial_main_desc);
        // Each click toggles the line limit: the first expands it to 20 lines and the second
        // collapses it back to 6.
        desc.performClick();
        assertEquals(20, desc.getMaxLines());
        desc.performClick();
        assertEquals(6, desc.getMaxLines());
        VideoDetailsInfo rec = (VideoDetailsInfo) recs.getItemAtPosition(2);
        // A recommendation reloads this same screen with the chosen video, so the title changes
        // and no Intent is queued.
        click(recs, 2);
        Stand.await(() -> text(a, R.id.video_detial_main_title).equals(rec.getTitle()));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.top_back_rl).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoDetailsWithoutActorsOrUnknownId() {
        Activity a = start(VideoDetailsActivity.class, "videoId", "v1011", "videoType", "documentary");
        AdapterView<?> actors = a.findViewById(R.id.video_detial_main_star_gv);
        Stand.await(() -> text(a, R.id.video_detial_main_title).equals("大国工匠"));
        // With no actors, the grid holds a single "暂无" placeholder cell, and tapping it starts
        // nothing.
        assertEquals(1, actors.getCount());
        assertEquals("暂无", actors.getItemAtPosition(0));
        click(actors, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        AdapterView<?> recs = a.findViewById(R.id.video_detial_main_recommend_gv);
        Stand.await(() -> recs.getCount() == 3);
        click(recs, 2); // no play entries: its picture opens nothing, not the last video's link
        Stand.await(() -> text(a, R.id.video_detial_main_title).equals("古镇春秋"));
        a.findViewById(R.id.video_detial_main_iv).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The server does not know this id: once the loading view is hidden, the title is empty
        // and the director grid has no rows.
        Activity u = start(VideoDetailsActivity.class, "videoId", "v404", "videoType", "tv");
        View loading = u.findViewById(R.id.loading_view);
        Stand.await(() -> loading.getVisibility() == View.GONE);
        assertEquals("", text(u, R.id.video_detial_main_title));
        assertEquals(0, ((AdapterView<?>) u.findViewById(R.id.video_detial_main_director_gv)).getCount());
    }

    @Test
    public void starPage() {
        Activity a = start(StarShowActivity.class, "starName", "王一川");
        // Advances the main looper by 200 ms, so that work the star screen posts with a delay can
        // run before the waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AdapterView<?> videos = a.findViewById(R.id.star_show_video_gv);
        View more = a.findViewById(R.id.star_show_replace_rl);
        Stand.await(() -> videos.getCount() == 3 && text(a, R.id.star_show_birthday_content).equals("1975-04-19"));
        assertEquals("王一川", text(a, R.id.star_show_name_tv));
        assertEquals("上海", text(a, R.id.star_show_area_content));
        assertEquals("男", text(a, R.id.star_show_sex_content));
        assertTrue(text(a, R.id.star_introdection_content).startsWith("导演、制片人"));
        assertEquals("http://api.epg-service.example/images/star/%E7%8E%8B%E4%B8%80%E5%B7%9D.jpg",
                picture(a, R.id.star_show_head_img));
        assertEquals("v1002", ((VideoDetailsInfo) videos.getItemAtPosition(0)).getId());
        assertEquals(View.VISIBLE, more.getVisibility());
        // Each tap on the more area replaces the grid with the next page rather than appending to
        // it, as the first item and the counts show.
        more.performClick(); // page 2 of 3
        Stand.await(() -> "v1011".equals(((VideoDetailsInfo) videos.getItemAtPosition(0)).getId()));
        more.performClick(); // page 3, the last
        Stand.await(() -> videos.getCount() == 2);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Past the last page, a tap hides the area instead of loading anything.
        more.performClick(); // none after it
        assertEquals(View.GONE, more.getVisibility());
        click(videos, 0);
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("v1021", d.getStringExtra("videoId"));
        assertEquals("documentary", d.getStringExtra("videoType"));
    }

    @Test
    public void unknownStarAndVideoWithoutId() throws Exception {
        Activity a = start(StarShowActivity.class, "starName", "无名氏");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // An unknown name fills every info field with "暂无" and leaves the video grid empty.
        Stand.await(() -> text(a, R.id.star_show_birthday_content).equals("暂无"));
        assertEquals("暂无", text(a, R.id.star_show_area_content));
        assertEquals("暂无", text(a, R.id.star_introdection_content));
        AdapterView<?> videos = a.findViewById(R.id.star_show_video_gv);
        assertEquals(0, videos.getCount());
        // Reflection reaches the private adapter so a VideoDetailsInfo with no fields set can be
        // listed, which the server data cannot produce; tapping it shows a toast and starts
        // nothing.
        Field f = StarShowActivity.class.getDeclaredField("videoRecommendAdapter");
        f.setAccessible(true);
        ((VideoRecommendAdapter) f.get(a)).setDatas(Collections.singletonList(new VideoDetailsInfo()));
        click(videos, 0);
        assertEquals("暂无详情！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The app restored from its saved state (after the system ended it): the channel tab still follows a chosen channel. */
    @Test
    public void restoredChannelTabFollowsAChosenChannel() throws Exception {
        HomeActivity home = ChannelTabTest.channelTab();
        Bundle saved = new Bundle();
        // Saves the activity's state into the bundle the way the system does before ending the
        // app; the next line builds a new HomeActivity from that bundle with the same Intent.
        new Instrumentation().callActivityOnSaveInstanceState(home, saved);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup(saved).visible().get();
        again.findViewById(R.id.home_channel_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Simulates the channel picker's result, with 562 as both the request code and the result
        // code plus the isChannelTab and childChannelID extras. The restored tab passes if its
        // program list then shows 湖南卫视 in the first row.
        shadowOf(again).callOnActivityResult(562, 562, new Intent().putExtra("isChannelTab", true).putExtra("childChannelID", "hunan"));
        ListView guide = ChannelTabTest.view(ChannelTabTest.page(again, 0), R.id.program_live_list);
        ChannelTabTest.until(() -> guide.getAdapter().getCount() > 0 && "湖南卫视".equals(ChannelTabTest.show(guide, 0).getChaneseName()));
    }

    private static Activity start(Class<? extends Activity> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // The extras must come in pairs; an odd count would read past the end of the array.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void click(AdapterView<?> v, int pos) {
        // The position is passed as both the position and the row id.
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String picture(Activity a, int id) {
        // UIL appends "_WIDTHxHEIGHT" to the loading URI. The "$" anchor strips only that trailing
        // part, so "...v1001!c720x480.jpg_480x320" becomes "...v1001!c720x480.jpg" and the
        // "!c720x480" inside the file name stays.
        return ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) a.findViewById(id))
                .replaceFirst("_\\d+x\\d+$", ""); // UIL adds the target size
    }
}
