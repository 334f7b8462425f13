/*
 * Tests FirstSplashActivity: the skip button appears after a 6000 ms countdown, and it only moves
 * on to the second splash while the terms box is checked. The screen also fetches once per
 * install, tracked by the "gm" flag in shared preferences named after the package. The flag is "0"
 * after an offline launch and "1" after an online one, and the fetch runs only when the flag is
 * not yet "1". A local HttpServer counts those fetches, and the system property "standin.url"
 * points at its port.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import static com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.SplashTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The first splash screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstSplashActivityTest {
    private HttpServer server;
    /**
     * The server's handler thread increments this while the test thread reads it, hence an
     * AtomicInteger.
     */
    private final AtomicInteger gmFetches = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        resetStore();
        // A server that only counts the one-time fetch (the request naming the app) and answers an empty list.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.contains("app_name=")) {
                gmFetches.incrementAndGet();
            }
            // Every request gets an empty "data" array, so the screen has nothing to show, but the
            // fetch still counts.
            byte[] body = "{\"data\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property is set after start(), so the port the system actually picked is known.
        System.setProperty("standin.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private FirstSplashActivity launch() {
        return Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
    }

    @Test
    public void skipToastsWhileTheBoxIsUncheckedAndGoesToTheSecondSplashOnceChecked() {
        FirstSplashActivity activity = launch();
        View skip = activity.findViewById(R.id.iv_skip);
        View box = activity.findViewById(R.id.iv_check);
        // The skip button stays hidden until the countdown ends.
        assertEquals(View.GONE, skip.getVisibility());
        // The countdown ends and the skip button shows at 6000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(View.VISIBLE, skip.getVisibility());

        // The box starts checked, so this first click unchecks it.
        box.performClick();
        skip.performClick();
        assertEquals("Please Checked Terms of Service.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second click checks the box again.
        box.performClick();
        skip.performClick();
        // The interstitial shown on the way may start a screen of its own: look through all started.
        boolean toSecond = false;
        // Drains the whole started-activity queue, because the intent for the second splash may
        // not be the first one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            toSecond |= next.getComponent() != null
                    && next.getComponent().getClassName().equals(SecondSplashActivity.class.getName());
        }
        assertTrue(toSecond);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGmFetchRunsOnlyOnTheFirstOnlineLaunch() throws Exception {
        // The preferences file is named after the package.
        String prefsName = RuntimeEnvironment.getApplication().getPackageName();
        setOnline(false);
        launch();
        // Offline: the flag is set to "0" and nothing is fetched, so the next launch tries.
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences(prefsName, 0).getString("gm", ""));

        setOnline(true);
        launch();
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences(prefsName, 0).getString("gm", ""));
        // The fetch runs on another thread, so this polls until the server has counted it.
        waitFor(() -> gmFetches.get() == 1);

        launch();
        // The third launch has the flag at "1"; the sleep and idle give a stray fetch time to
        // arrive, and the count must still be 1.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gmFetches.get());
    }
}
