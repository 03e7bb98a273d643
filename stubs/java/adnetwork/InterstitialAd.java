package adnetwork;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial ad. The network can't be had here, and no ad ever
 * fills.
 */
public class InterstitialAd {
    public void show(Activity activity) {
    }
}
