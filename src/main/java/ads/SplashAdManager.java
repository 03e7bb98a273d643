/*
 * Process-wide singleton that fetches the publisher's app list and places native ads. loadAd
 * downloads the JSON document named by app_list_url on a background pool. It builds one AppItem
 * per entry of the "apps" array and checks each package against the PackageManager. Only then, on
 * the main looper, does it swap in the new list and the whole document and call the listener.
 * Main-thread readers therefore see either the old list or the complete new one. loadNativeAd puts
 * whatever view the ad network returns into a container and reports it as shown or hidden.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garrilia.facelockscreen.fingurprintlock.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adnetwork.InterstitialAd;
import adnetwork.NativeAd;

/**
 * Loads the publisher's app list from R.string.app_list_url, and the ads of the splash screens.
 */
public class SplashAdManager {
    // The app list's whole document; "privacy_policy" names the privacy policy page.
    public static JSONObject appData;
    private static SplashAdManager instance;

    public AdCompleteCallback onCompleteCallback;
    // The ad network never fills here, so this stays null.
    public InterstitialAd interstitialAd;
    private final Context context;
    /**
     * A cached pool gives each loadAd its own thread, so overlapping loads run in parallel and the
     * last one to post its result wins.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Starts empty, so getAppItems never returns null; a load replaces the list whole and never
     * changes it in place.
     */
    private ArrayList<AppItem> appItems = new ArrayList<>();

    public interface AdLoadListener {
        void onAdLoaded();
        void onAdFailed();
    }

    public interface NativeAdListener {
        void onAdHidden();
        void onAdShown();
    }

    public interface AdCompleteCallback {
        void onComplete();
    }

    private SplashAdManager(Context context) {
        // The singleton outlives the activity that first asks for it, so it holds the application
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized SplashAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdManager(context);
        }
        return instance;
    }

    // Fetches the app list off the main thread and answers the listener on the main thread.
    public void loadAd(Activity activity, final AdLoadListener listener) {
        final String url = context.getString(R.string.app_list_url);
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // try-with-resources closes the stream even when reading or parsing throws.
            try (InputStream in = new URL(url).openStream()) {
                JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // A missing "apps" array, or an entry without "name" or "package", throws and
                // fails the whole load; "icon" is optional and becomes an empty string.
                JSONArray apps = data.getJSONArray("apps");
                ArrayList<AppItem> items = new ArrayList<>();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    AppItem item = new AppItem();
                    item.name = app.getString("name");
                    item.packageName = app.getString("package");
                    item.iconUrl = app.optString("icon");
                    // Runs on the background thread once per app, so the answer is fixed at load
                    // time until the next load.
                    item.isOpenable = isInstalled(item.packageName);
                    items.add(item);
                }
                // Both fields are assigned on the main thread just before the listener runs, so
                // onAdLoaded always sees the new list.
                handler.post(() -> {
                    appItems = items;
                    appData = data;
                    listener.onAdLoaded();
                });
            } catch (Exception e) {
                // A failure in the network, the stream or the JSON leaves appItems and appData
                // unchanged. Listeners then see the previous list, or an empty list and null
                // appData before any load has succeeded.
                handler.post(listener::onAdFailed);
            }
        });
    }

    private boolean isInstalled(String packageName) {
        try {
            // A package that is not present throws NameNotFoundException, which is the only path
            // to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loadNativeAd(Activity activity, final FrameLayout container, final NativeAdListener listener) {
        NativeAd.load(activity, new NativeAd.LoadListener() {
            @Override
            public void onLoaded(View adView) {
                // Earlier ad views are removed first, so repeated loads do not stack ads in the
                // container.
                container.removeAllViews();
                container.addView(adView);
                listener.onAdShown();
            }

            @Override
            public void onNoFill() {
                listener.onAdHidden();
            }
        });
    }

    public ArrayList<AppItem> getAppItems() {
        return appItems;
    }
}
