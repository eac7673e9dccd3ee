/*
 * Gives every screen one entry point for interstitials: a screen whose hasInterstitialAds returns
 * true passes itself to the shared counter, which decides whether an ad appears.
 */
package com.alnolin.reflextest;

import android.app.Activity;

import com.alnolin.reflextest.utils.InterstitialAdsUtils;

/**
 * Base of every screen. Each screen tells whether it has interstitial ads; one that has them shows
 * an interstitial whenever the shared ad counter calls for it.
 */
public abstract class BaseActivity extends Activity {

    public abstract boolean hasInterstitialAds();

    public void showInterstitialAdsIfRequired() {
        if (hasInterstitialAds()) {
            InterstitialAdsUtils.showInterstitialAdsIfRequired(this);
        }
    }
}
