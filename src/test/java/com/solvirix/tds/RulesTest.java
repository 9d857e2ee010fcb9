/*
 * Unit checks for the helpers the My tab relies on: StringUtils' phone, email and password checks
 * and its text filter, and the User round trip through SharedPreferencesUtils. They also cover
 * JsonUtils' typed map and list parsing and the two search-history tables reached through the
 * application's DaoSession. Each layout in R.layout is inflated, and the search result list must
 * load its next page at the end and keep a single footer once all pages are in.
 */
package com.solvirix.tds;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solvirix.tds.activity.SearchMallsResultActivity;
import com.solvirix.tds.base.BaseApplication;
import com.solvirix.tds.db.DaoSession;
import com.solvirix.tds.db.SearchChannelHistory;
import com.solvirix.tds.db.SearchChannelHistoryDao;
import com.solvirix.tds.db.SearchMallsHistory;
import com.solvirix.tds.db.SearchMallsHistoryDao;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.util.JsonUtils;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.StringUtils;
import com.solvirix.tds.view.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The rules the jobs rest on (issue 2) and the resources and list views (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The application under test, cast below to BaseApplication for its DaoSession.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void loginAndRegistrationInputChecks() {
        // The valid phone has 11 digits; a different second digit and a 10-digit number both fail,
        // and null gives false rather than throwing.
        assertTrue(StringUtils.isPhone("13912345678"));
        assertFalse(StringUtils.isPhone("12912345678"));
        assertFalse(StringUtils.isPhone("1391234567"));
        assertFalse(StringUtils.isPhone(null));
        assertTrue(StringUtils.isEmail("li.ming@example.com"));
        assertFalse(StringUtils.isEmail("li.ming@example"));
        assertFalse(StringUtils.isEmail("li.ming.example.com"));
        // The bounds 6 and 16 are inclusive in these cases: 6 characters pass, while 5, 17 and a
        // string with a space fail.
        assertTrue(StringUtils.checkPass("abc123", 6, 16));
        assertFalse(StringUtils.checkPass("abc12", 6, 16));
        assertFalse(StringUtils.checkPass("abcdefghij1234567", 6, 16));
        assertFalse(StringUtils.checkPass("abc 123", 6, 16));
        // The filter keeps CJK and Latin letters and digits and drops the space, the underscore,
        // the exclamation mark and the trailing surrogate pair.
        assertEquals("小明Tom2", StringUtils.filter("小明 Tom_2!\uD83D\uDE00"));
    }

    @Test
    public void storedObjectReadsBackAndNullErasesIt() {
        // Fields missing from the JSON stay unset; the password is set after parsing.
        User user = JsonUtils.fromJSON("{\"username\":\"13912345678\",\"nickname\":\"小明\",\"token\":\"t1\"}", User.class);
        user.setPassword("abc123");
        SharedPreferencesUtils.saveSharedPreferencesObject(app, "user", user);
        User back = SharedPreferencesUtils.readSharedPreferencesObject(app, "user", User.class);
        assertEquals("13912345678", back.getUsername());
        assertEquals("abc123", back.getPassword());
        assertEquals("小明", back.getNickname());
        assertEquals("t1", back.getToken());
        // Saving null removes the entry, so reading it back gives null.
        SharedPreferencesUtils.saveSharedPreferencesObject(app, "user", null);
        assertNull(SharedPreferencesUtils.readSharedPreferencesObject(app, "user", User.class));
    }

    @Test
    public void jsonMapAndListHoldTheGivenClass() {
        // The class argument makes map values and list elements User objects, not raw maps.
        Map<String, User> map = JsonUtils.getMapFromJSON("{\"a\":{\"username\":\"13912345678\"}}", User.class);
        assertEquals("13912345678", map.get("a").getUsername());
        List<User> list = JsonUtils.getListFromJSON("[{\"username\":\"13912345678\"}]", User.class);
        assertEquals("13912345678", list.get(0).getUsername());
    }

    @Test
    public void historyTablesWriteAndQueryThroughTheSession() {
        DaoSession session = ((BaseApplication) app).getDaoSession();
        SearchMallsHistoryDao malls = session.getSearchMallsHistoryDao();
        // Null ids let the DAO assign them, and the third argument is the date that getDate
        // returns at the end.
        malls.insert(new SearchMallsHistory(null, "凉席", 1L, 0, 0));
        malls.insert(new SearchMallsHistory(null, "抱枕", 2L, 0, 0));
        List<SearchMallsHistory> byText = malls.queryBuilder().where(SearchMallsHistoryDao.Properties.MallsText.eq("凉席")).build().list();
        assertEquals(1, byText.size());
        // Removes only the rows that the text query matched.
        malls.deleteInTx(byText);
        // Sorting by id in descending order puts the later insert first, as the channel table
        // check relies on too.
        List<SearchMallsHistory> left = malls.queryBuilder().orderDesc(SearchMallsHistoryDao.Properties.Id).build().list();
        assertEquals(1, left.size());
        assertEquals("抱枕", left.get(0).getMallsText());

        SearchChannelHistoryDao channels = session.getSearchChannelHistoryDao();
        channels.insert(new SearchChannelHistory(null, "浙江", 1L, 0, 0));
        channels.insert(new SearchChannelHistory(null, "湖南", 2L, 0, 0));
        List<SearchChannelHistory> newest = channels.queryBuilder().orderDesc(SearchChannelHistoryDao.Properties.Id).build().list();
        assertEquals("湖南", newest.get(0).getChannelText());
        assertEquals(Long.valueOf(1L), channels.queryBuilder().where(SearchChannelHistoryDao.Properties.ChannelText.eq("浙江")).build().unique().getDate());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Inflating needs an activity context, so a search result screen taken only through create
        // supplies one.
        Context screen = Robolectric.buildActivity(SearchMallsResultActivity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(screen);
        // Each public field of R.layout is a layout id, read by reflection.
        for (Field f : R.layout.class.getFields()) {
            try {
                // A throwaway parent supplies layout params, and the view is not attached to it.
                assertNotNull(inflater.inflate(f.getInt(null), new FrameLayout(screen), false));
            } catch (RuntimeException e) {
                // The failure names the layout that would not inflate.
                throw new AssertionError("layout " + f.getName(), e);
            }
        }
    }

    @Test
    public void searchResultListLoadsTheNextPageAtItsEnd() {
        // Makes sure the server is set up before the screen starts loading.
        Stand.server();
        Intent intent = new Intent(app, SearchMallsResultActivity.class).putExtra(SearchMallsResultActivity.SEARCH_TEXT, "同款");
        SearchMallsResultActivity screen = Robolectric.buildActivity(SearchMallsResultActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.search_result_main_lv);
        // Waits for the first page, then asserts it has exactly 20 items and no more.
        Stand.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
        assertEquals(20, list.getAdapter().getCount());
        // Selecting the last row, index 19, asks for page 2.
        list.setSelection(19);
        Stand.await(() -> list.getAdapter().getCount() >= 40);
        RefreshLayout refresh = screen.findViewById(R.id.search_result_main_refresh_layout);
        refresh.onSuccess(2, 2, 2); // the last page: its footer says all is loaded
        refresh.setLoading(true);   // a load asked for after it shows the same footer, once
        // Exactly one footer after both calls.
        assertEquals(1, list.getFooterViewsCount());
    }
}
