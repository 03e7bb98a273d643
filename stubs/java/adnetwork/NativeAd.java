package adnetwork;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's native ad. The network can't be had here, so every load answers
 * that no ad filled.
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
