/*
 * A single Robolectric test method that drives the whole app in native graphics mode, so drawing
 * produces real pixels. It opens StandInServer on a free port (0), broadcasts a connectivity
 * change, builds whatever activity the launcher intent names, and advances the main looper by
 * seven seconds. It then prints the visible texts and writes a 1080x1920 PNG. If the skip view is
 * showing, it clicks it and lists the started screens. The server is stopped in finally, even when
 * a step throws.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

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
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app as Android does (not a test): runs the stand-in server, launches the
 * manifest's launcher activity, lets the main looper run seven seconds, then prints the texts the
 * window shows and saves a screenshot to target/screen.png. Then it taps the splash's skip button as
 * a user would and prints the screens that opens and the ad SDK's log ("GGADS"). Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // Android sends this sticky broadcast at boot; screens that register for it load their data.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // The launcher activity is looked up through the package manager, so the run follows
            // whatever the manifest declares.
            Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so the screen is fully shown before the looper runs.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
            // idleFor moves the paused main looper's clock forward, running tasks posted with
            // delays of up to seven seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
            printTexts(root);
            // A view that is not attached to a real window has no size until it is measured and
            // laid out, so both are done by hand before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, because FileOutputStream does not create
            // parent directories.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/screen.png");
            View skip = activity.findViewById(R.id.iv_skip);
            // isShown also checks the view's ancestors, so a skip button inside a hidden container
            // is not clicked.
            if (skip != null && skip.isShown()) {
                skip.performClick();
                // idle runs only the tasks that are already due and does not move the clock.
                shadowOf(Looper.getMainLooper()).idle();
                // Robolectric hands back the most recently started screen first.
                java.util.Deque<String> opened = new java.util.ArrayDeque<>();
                // getNextStartedActivity removes each intent it returns, so the loop ends once
                // none are left.
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    // push puts each name in front of the earlier ones, so the deque prints the
                    // screens in the order they were started.
                    opened.push(next.getComponent().getShortClassName());
                }
                System.out.println("== skip opened, in order: " + opened);
            }
            // ShadowLog keeps the android.util.Log calls made during the run, so the SDK's lines
            // can be read back by tag.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GGADS")) {
                System.out.println("== GGADS: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews, so their texts are printed
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
