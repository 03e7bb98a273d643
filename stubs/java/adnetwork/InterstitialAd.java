package adnetwork;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ad. The network can't be had here, so no ad ever
 * fills: load never calls its listener.
 */
public class InterstitialAd {
    public interface LoadListener {
        void onLoaded(InterstitialAd ad);
    }

    public static void load(Context context, LoadListener listener) {
    }

    public void show(Activity activity) {
    }
}
