/*
 * Drives the about-and-update screen under Robolectric. Each test calls Stand.server(), then opens
 * MyAboutUpdateActivity, either through the welcome, home and My path or directly by intent. It
 * then reads the update-state text, the latest alert dialog and notification id 0. The success
 * path runs a version check, accepts the dialog and follows the progress notification to the
 * finish notification, the saved APK and the install intent that a second tap starts. The other
 * tests set the installed versionCode so the check finds nothing, or put a directory at the APK
 * path so the download's write fails.
 */
package com.solvirix.tds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solvirix.tds.activity.FunctionIntroductionActivity;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.MyAboutUpdateActivity;
import com.solvirix.tds.activity.WelcomeActivity;
import com.solvirix.tds.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

/** About and update: version, update check against the stand-in, dialog, APK download, install. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file the download must write. Tests open it as a ZIP, build the expected file URI from
     * it, or block it by making a directory at its path.
     */
    private final File apk = new File(FileUtil.getFilePath(app), "SolviRix_New.apk");

    /** The start, then My tab, its drop-down, about and update. */
    private MyAboutUpdateActivity openFromStart() {
        Stand.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Welcome starts home only after its delay, so the looper clock moves 3 s before
        // getNextStartedActivity can return the home intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.home_my_rl).performClick();
        // Runs posted main-thread work so the My tab's rows can take the clicks that follow.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_setting_rl).performClick();
        home.findViewById(R.id.my_about_and_update_rl).performClick();
        // The about row must start MyAboutUpdateActivity; the captured intent is then used to
        // build that activity.
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAboutUpdateActivity.class.getName(), about.getComponent().getClassName());
        return Robolectric.buildActivity(MyAboutUpdateActivity.class, about).setup().get();
    }

    private MyAboutUpdateActivity open() {
        Stand.server();
        return Robolectric.buildActivity(MyAboutUpdateActivity.class,
                new Intent(app, MyAboutUpdateActivity.class)).setup().get();
    }

    private static String state(MyAboutUpdateActivity a) {
        return ((TextView) a.findViewById(R.id.my_update_version_code_tv)).getText().toString();
    }

    /**
     * Returns the dialog only once it is showing, so callers can press its buttons straight away;
     * it appears after the version check replies.
     */
    private static AlertDialog tapUpdateRow(MyAboutUpdateActivity a) {
        a.findViewById(R.id.my_update_version_rl).performClick();
        Stand.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns null until notification id 0 is posted. Progress, finish and failure all use that
     * same id, so each read gives the latest state.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void checksDownloadsAndInstalls() throws Exception {
        MyAboutUpdateActivity a = openFromStart();
        assertEquals("关于与更新", ((TextView) a.findViewById(R.id.top_back_title_tv)).getText().toString());
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.my_aboutupdate_version_code_tv)).getText().toString());
        // The state text changes to the new-version label once the check reports a newer version.
        Stand.await(() -> "发现新版本".equals(state(a)));

        AlertDialog dialog = tapUpdateRow(a);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("摇一摇识别电视台更快更准"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs at most nine main-looper tasks and stops as soon as notification 0 exists, so the
        // progress layout is read before the download finishes.
        for (int i = 0; i < 9 && notification() == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        RemoteViews progress = notification().contentView;
        assertEquals(R.layout.check_version_notification_main, progress.getLayoutId());
        // The progress RemoteViews is inflated afresh on each poll, so the speed text read is
        // always the current one.
        Stand.await(() -> ((TextView) progress.apply(app, null).findViewById(R.id.check_version_notification_speed))
                .getText().toString().endsWith("/s")); // the speed, each second of the download

        Stand.await(() -> "下载完成，点击安装".equals(state(a)));
        // Opening the file as a ZIP and finding an assets entry shows a readable archive was
        // written.
        assertNotNull(new ZipFile(apk).getEntry("assets/version.txt"));
        Notification done = notification();
        assertEquals(R.layout.check_version_notification_finish, done.contentView.getLayoutId());
        // The finish notification's PendingIntent must open the APK by its file URI, just like the
        // install intent below.
        Intent fromNotification = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, fromNotification.getAction());
        assertEquals(Uri.fromFile(apk), fromNotification.getData());

        // Once the download has finished, a tap on the same row starts the installer instead of a
        // new check.
        a.findViewById(R.id.my_update_version_rl).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        a.findViewById(R.id.my_function_introduction_rl).performClick();
        assertEquals(FunctionIntroductionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.top_back_rl).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sameVersionFindsNoUpdate() {
        // Sets the installed versionCode to 2, so the check finds no newer version and no dialog
        // opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MyAboutUpdateActivity a = open();
        a.findViewById(R.id.my_update_version_rl).performClick();
        // No state change is awaited here, so settle gives the check time to finish.
        Stand.settle(1500);
        assertEquals("已是最新版本", state(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadShowsItAndTheNextTapChecksAgain() {
        // Deleted first so that mkdirs can create the directory and return true.
        apk.delete();
        assertTrue(apk.mkdirs()); // the APK cannot be written: the download fails
        MyAboutUpdateActivity a = open();
        AlertDialog first = tapUpdateRow(a);
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stand.await(() -> "下载失败，点击重试".equals(state(a)));
        Notification failed = notification();
        assertEquals("下载失败，点击重试", ((TextView) failed.contentView.apply(app, null)
                .findViewById(R.id.check_version_finish_notification_percent)).getText().toString());
        // The failure notification reopens this activity, not the installer.
        assertEquals(MyAboutUpdateActivity.class.getName(),
                shadowOf(failed.contentIntent).getSavedIntent().getComponent().getClassName());

        a.findViewById(R.id.my_update_version_rl).performClick();
        // After a failure, a tap starts no install activity. It runs the check again, and a new
        // dialog, different from the first, must appear.
        assertNull(shadowOf(a).getNextStartedActivity());
        Stand.await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
