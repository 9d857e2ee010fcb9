/*
 * Drives the shake-to-recognise screen end to end. It opens the screen from the home screen's
 * channel tab, feeds accelerometer readings through the shadow SensorManager, and checks the
 * vibration, the sounds started on shadow media players, the spinning image, the toasts and the
 * result handed back to home. Each test first sets which stream the local server reports as on
 * air. Answers arrive on worker threads, so checks wait through await. The last test drives
 * ADRecognizer directly to check that it can be started again.
 */
package com.solvirix.tds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obvivex.adsdk2.ADRecognizer;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.SharkItOffActivity;
import com.solvirix.tds.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shake to recognise (SharkItOffActivity from the channel tab's shake button) against the recognition stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private HomeActivity home;
    private SharkItOffActivity shake;
    /**
     * The intent home started, kept so the result can be delivered back to home for that same
     * request.
     */
    private Intent started;
    /**
     * Every media player created during the test, added by the create listener, so played can look
     * sounds up by resource id.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Unlike Stand.await on its own, each poll also moves the looper clock on by 50 ms, so delayed
     * posts fire as well as work that is already due.
     */
    private static void await(BooleanSupplier condition) {
        Stand.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The home screen's channel tab, then its shake button; the phone has an accelerometer. */
    private void openShake(String tvStream) {
        // A null stream, as in the third test, leads to the failure toast there.
        Stand.server().setTvStream(tvStream);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the sounds play as media of no length
        // Registered before any activity is built, so players created during setup are captured
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The accelerometer is registered before the shake screen exists; move reads it back with
        // getDefaultSensor.
        shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Home stores a non-empty default channel once its request answers; the channel tab is
        // opened only after that.
        await(() -> !"".equals(SharedPreferencesUtils.get(home, "DEFATEL_CHANNEL_KEY", "")));
        home.findViewById(R.id.home_channel_rl).performClick();
        // The shake button is part of the channel tab's top bar, so the channel tab is clicked
        // first.
        home.findViewById(R.id.home_yao_rl).performClick();
        started = shadowOf(home).getNextStartedActivity();
        // Built from the intent home started, so any extras home put on it reach the screen.
        shake = Robolectric.buildActivity(SharkItOffActivity.class, started).setup().get();
    }

    private void move(float x, float y, float z) {
        SensorManager sm = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
        // Delivers one reading, with values x, y, z, to every registered listener at once.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
    }

    private boolean played(int raw) {
        // A sound counts only while its player is STARTED, so a player that was created but
        // stopped is not reported.
        for (ShadowMediaPlayer p : players) if (p.getSourceResId() == raw && p.getState() == ShadowMediaPlayer.State.STARTED) return true;
        return false;
    }

    @Test
    public void strongShakeRecognisesTheChannelAndTheChannelTabSwitchesToIt() {
        openShake("T00860731001");
        // Both x and z at 15 is taken as a shake, while the third test shows that 20 on x with 5
        // on z is not.
        move(15, 9.8f, -15);
        // The vibration, the shake sound and the outer image's animation all start on the shake
        // itself, before any answer arrives.
        assertTrue(shadowOf((Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(played(R.raw.shake));
        assertNotNull(shake.findViewById(R.id.shake_off_outer_img).getAnimation());
        await(() -> shake.isFinishing());
        // For stream T00860731001 the screen finishes with its own RESULTCODE and the child
        // channel id "hunan".
        assertEquals(SharkItOffActivity.RESULTCODE, shadowOf(shake).getResultCode());
        Intent result = shadowOf(shake).getResultIntent();
        assertEquals("hunan", result.getStringExtra("childChannelID"));

        // Hands the result to home with the original request, as the framework would on return;
        // home then shows that channel's name in its top bar.
        shadowOf(home).receiveResult(started, shadowOf(shake).getResultCode(), result);
        TextView title = home.findViewById(R.id.home_top_home_my_name_tv);
        await(() -> "湖南卫视".contentEquals(title.getText()));
    }

    @Test
    public void aChannelTheAppCannotMapIsToldOnHome() {
        // The server reports this stream, but the app has no channel for it; the screen still
        // finishes, and home shows the toast.
        openShake("T00860999001");
        move(-16, 3, 16);
        await(() -> shake.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(shake).getResultCode(), shadowOf(shake).getResultIntent());
        assertEquals("目前暂不支持此频道识别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weakMovementDoesNothingNoMatchFailsAndANewShakeStartsAgainBackCloses() {
        openShake(null);
        Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
        // Neither reading counts as a shake: nothing vibrates, no player is created and nothing
        // animates.
        move(9, 9.8f, 9);
        move(20, 9.8f, 5);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());
        assertNull(shake.findViewById(R.id.shake_off_outer_img).getAnimation());

        move(15, 0, 15);
        // A failed match shows a toast and plays the failure sound, stops the animation and keeps
        // the screen open for another try.
        await(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(played(R.raw.failed));
        assertNull(shake.findViewById(R.id.shake_off_outer_img).getAnimation());
        assertFalse(shake.isFinishing());

        // The second failure shows the same text as the first, so only a rise in the toast count
        // can prove it was shown again.
        int toasts = ShadowToast.shownToastCount();
        move(15, 0, 15);
        // The animation restarts as soon as the new shake is seen.
        assertNotNull(shake.findViewById(R.id.shake_off_outer_img).getAnimation());
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());

        // A single ACTION_DOWN on back finishes the screen without setting its RESULTCODE.
        shake.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shake.isFinishing());
        assertNotEquals(SharkItOffActivity.RESULTCODE, shadowOf(shake).getResultCode());
    }

    @Test
    public void theRecognizerBeginsAgainAfterAResultAndAfterARelease() {
        Stand.server().setTvStream("T00860731001");
        List<String> results = new ArrayList<>();
        // No activity is involved; the recognizer runs on the application context, and each result
        // string it delivers is collected.
        ADRecognizer recognizer = new ADRecognizer(RuntimeEnvironment.getApplication(), results::add);
        recognizer.start();
        await(() -> results.size() == 1);
        // Starting again after a delivered result must bring another result; after
        // recognizeRelease, start must also work again.
        recognizer.start();
        await(() -> results.size() == 2);
        recognizer.recognizeRelease();
        recognizer.start();
        await(() -> results.size() == 3);
        // The message argument prints the raw result if the check fails; the third result must
        // still name the stream.
        assertTrue(results.get(2), results.get(2).contains("T00860731001"));
    }
}
