/*
 * Keeps one static count, with no storage, so it starts at zero in each new process; callers raise
 * it, and screens with ads spend it through showInterstitialAdsIfRequired.
 */
package com.alnolin.reflextest.utils;

import android.content.Context;

import adnetwork.InterstitialAd;

/**
 * The ad counter shared by the app's process. Once it has reached ADS_EVERY since the last
 * interstitial, the next request from a screen with ads shows one and the count starts again.
 */
public class InterstitialAdsUtils {

    public static final int ADS_EVERY = 3;

    private static int sAdsCounter = 0;

    public static void increaseAdsCounter() {
        sAdsCounter++;
    }

    public static void showInterstitialAdsIfRequired(Context context) {
        if (sAdsCounter >= ADS_EVERY) {
            // The count resets before the ad is shown, so with ADS_EVERY at 3 the third increment
            // arms exactly one ad and the fourth request shows none.
            sAdsCounter = 0;
            InterstitialAd.show(context);
        }
    }
}
