/*
 * Stand-in for the ad network's interstitial. The ad network is not rebuilt here: this shows no ad
 * and only logs that one was shown.
 */
package adnetwork;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public static final String TAG = "InterstitialAd";

    public static void show(Context context) {
        Log.i(TAG, "interstitial shown on " + context.getClass().getSimpleName());
    }
}
