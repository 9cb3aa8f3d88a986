/*
 * Runs the app's start-up under Robolectric as one sequence and prints each visible result. The
 * splash runs first and the clock moves on two seconds; MainActivity is then built from the intent
 * the splash started, and its lifecycle is advanced in two steps. Finally every permission it
 * asked for is granted and answered. show() is called after each step and prints only the toast
 * and page address that changed since the previous call, using the two fields as its memory.
 */
package com.dx.sanGuo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.dx.sanGuo.Splash.SplashActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Android's part, as Robolectric, and prints what the app shows. Not a test (the
 * test command leaves it out); run it with {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Number of toasts already seen, so show() can tell whether a new one appeared.
     */
    private int toasts;
    /**
     * Last page address printed; null until the first one is seen.
     */
    private String url;

    @Test
    public void start() {
        // Sends Log output, including the SDK's calls, to standard output along with the printed
        // lines.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent());

        // Only create() at first, so the first show() reports what onCreate produced before the
        // rest of the lifecycle runs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).create();
        show(main.get());
        main.start().postCreate(null).resume().visible();
        show(main.get());

        String[] asked = shadowOf(main.get()).getLastRequestedPermission().requestedPermissions;
        // Granting through the shadow application means later permission checks by the app see the
        // permissions as held, to match the answer below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Request code 200, the code the tests also answer with.
        main.get().onRequestPermissionsResult(200, asked, granted);
        show(main.get());
    }

    /** Prints the toast and the WebView address that are new since the last call. */
    private void show(MainActivity activity) {
        // If two toasts appear between calls, the count moves by 2 but only the later toast's text
        // is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.myWebWiew);
        String loaded = shadowOf((WebView) x5.getView()).getLastLoadedUrl();
        // null means nothing has been loaded yet. An unchanged address is not printed again.
        if (loaded != null && !loaded.equals(url)) {
            url = loaded;
            System.out.println("WebView loads: " + url);
        }
    }
}
