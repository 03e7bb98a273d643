package adnetwork;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's native ad. The network can't be had here: no ad ever fills.
 */
public class NativeAd {
    public interface LoadListener {
        void onLoaded(View adView);
        void onNoFill();
    }

    public static void load(Context context, LoadListener listener) {
        listener.onNoFill();
    }
}
