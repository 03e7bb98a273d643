/*
 * Static helpers for a network check, string values in a private "settings" preference file, and
 * store-page intents. The rate, share and openApp helpers all build their store link from one base
 * URL plus a package name.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ads.AppItem;

public class AppUtils {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return info != null && info.isConnected();
    }

    // A key that was never set reads "0".
    public static String getPreference(Context context, String key) {
        // Get and set use the same file name and mode, so they always read and write the same
        // store.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void setPreference(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        // Wrapped in a chooser so the user picks the target; the text is the store link for this
        // app's own package.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    // Opens the app when it is installed, else its store page.
    public static void openApp(Context context, AppItem item) {
        // A null launch intent, from an app that is not openable or has no launcher activity,
        // falls back to the store page. For example, test.app7 gives the base store URL followed
        // by test.app7.
        Intent intent = item.isOpenable ? context.getPackageManager().getLaunchIntentForPackage(item.packageName) : null;
        context.startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + item.packageName)));
    }
}
