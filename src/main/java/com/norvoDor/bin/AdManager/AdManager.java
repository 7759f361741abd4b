/*
 * Every method takes the calling activity and a container and shows no ad. The splash call leaves
 * its container untouched.
 */
package com.norvoDor.bin.AdManager;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.norvoDor.bin.Activitys.WelcomeActivity;

/**
 * Ads are a service that is not rebuilt here: no ad is shown.
 */
public class AdManager {
    /** The splash ad: none, so the splash goes straight on to the welcome screen. */
    public static void CsjSplash(Activity activity, FrameLayout container) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        // Finishing the splash activity keeps it off the back stack.
        activity.finish();
    }

    /** A feed ad: the container stays empty. */
    public static void CsjFlow(Activity activity, FrameLayout container) {
        // Clearing removes any views that an earlier call left in the container.
        container.removeAllViews();
    }

    /** A banner ad: the container stays empty. */
    public static void CsjBanner(Activity activity, FrameLayout container) {
        container.removeAllViews();
    }
}
