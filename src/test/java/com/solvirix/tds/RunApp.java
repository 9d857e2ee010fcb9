/*
 * Launches the app as a device would, under Robolectric with native graphics. It starts the shared
 * local test server, builds the launcher activity the manifest names, and advances the main looper
 * three seconds so the welcome screen starts its successor. It then builds that activity and lets
 * its requests answer. Finally it walks the visible view tree to print its text and renders the
 * decor view at 480×800 into a PNG.
 */
package com.solvirix.tds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host, Robolectric: the stand-in server in-process, the launcher activity of the
 * manifest, the welcome screen's 3 s, then the home screen; prints its text and saves target/home.png.
 * Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void start() throws Exception {
        // Starts the server once per process and points the app's HTTP proxy at it, so this must
        // come before any activity makes a request.
        Stand.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the launch intent's component, so the run follows
        // whatever the manifest declares; setup() carries it through create, start and resume.
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Advancing the paused looper's clock by 3 s fires the welcome screen's delayed start; the
        // intent it sent is then returned by getNextStartedActivity, which gives null if nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Idles for 4 s of wall-clock time in 20 ms steps, so answers from worker threads can post
        // back to the main looper.
        Stand.settle(4000);
        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("Screen: " + home.getClass().getSimpleName() + "\n" + text);
        // No window lays out the decor view here, so it is measured and laid out by hand; EXACTLY
        // fixes it to the bitmap's 480×800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view is skipped with its whole subtree, so children of a hidden
        // group are never printed even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons count too; empty texts are left out, and each text
        // is followed by " | " in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
