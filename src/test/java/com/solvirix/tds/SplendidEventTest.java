/*
 * Opens the event screen with a picture URL as extra. It then checks that the screen requests that
 * picture, shows the share popup, starts a VIEW intent on join and finishes on back. Requests are
 * seen through a process-wide ResponseCache that records each URI and answers none from cache.
 */
package com.solvirix.tds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.solvirix.tds.activity.SplendidEventActivity;
import com.solvirix.tds.dialog.SelectSharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The event screen by intent: its picture, share popup, join, back. */
@RunWith(RobolectricTestRunner.class)
public class SplendidEventTest {
    @Test
    public void showsPictureSharesJoinsAndCloses() {
        Stand.server();
        String picture = "http://api.epg-service.example/images/activity/event-1.jpg";
        Set<String> requested = ConcurrentHashMap.newKeySet();
        // HttpURLConnection asks the default ResponseCache before each request; get returning null
        // sends the request to the network as usual, and put returning null stores nothing.
        ResponseCache.setDefault(new ResponseCache() { // sees the requests the app makes, caches nothing
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                requested.add(uri.toString());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplendidEventActivity.class)
                    .putExtra("activitiesImg", picture);
            SplendidEventActivity a = Robolectric.buildActivity(SplendidEventActivity.class, intent).setup().get();
            // Waits until the picture URL has been requested by whatever loads it.
            Stand.await(() -> requested.contains(picture));

            a.findViewById(R.id.splendid_event_share_ll).performClick();
            // Takes the latest popup window shown in the app, which must be the share popup and
            // still showing.
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(share instanceof SelectSharePopupWindow && share.isShowing());

            a.findViewById(R.id.splendid_event_active_ll).performClick();
            Intent join = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, join.getAction());
            // Join opens this fixed event page, not a URL taken from the intent.
            assertEquals("http://events.example/activity/ac_detail.html", join.getDataString());

            a.findViewById(R.id.splendid_event_back_img).performClick();
            assertTrue(a.isFinishing());
        } finally {
            // The default cache is process-wide, so it is cleared even when a check fails, or
            // later tests would keep being recorded.
            ResponseCache.setDefault(null);
        }
    }
}
