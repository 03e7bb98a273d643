/*
 * Receiver bound to one splash activity. On each connectivity broadcast it either shows that
 * screen's no-internet state at once or asks SplashAdManager to fetch the app list. Success and
 * failure both end in showApps, with whatever list the manager holds afterwards, so a failed fetch
 * still shows a list loaded earlier. showApps branches on the activity's concrete type and writes
 * straight into that screen's public views and fields.
 */
package com.garrilia.facelockscreen.fingurprintlock.SplashExit.Receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garrilia.facelockscreen.fingurprintlock.R;
import com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities.SW_FirstSplashActivity;
import com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities.SW_SecondSplashActivity;

import java.util.ArrayList;

import adapters.AppListAdapter;
import ads.AppItem;
import ads.SplashAdManager;
import utils.AppUtils;

/**
 * On a connectivity change with network, loads the publisher's app list and fills the lists of
 * the splash screen that holds this receiver; without network, that screen shows no_internet.
 */
public class SW_NetworkChangeReceiver extends BroadcastReceiver {
    private final Activity activity;

    public SW_NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without network, an empty list drives the screen to its no-internet layout and no fetch
        // is made.
        if (!AppUtils.isNetworkAvailable(context)) {
            showApps(new ArrayList<AppItem>());
            return;
        }
        final SplashAdManager manager = SplashAdManager.getInstance(context);
        manager.loadAd(activity, new SplashAdManager.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                showApps(manager.getAppItems());
            }

            @Override
            public void onAdFailed() {
                // After a failure, getAppItems still holds the last successful list, or an empty
                // one if none has loaded.
                showApps(manager.getAppItems());
            }
        });
    }

    private void showApps(ArrayList<AppItem> items) {
        if (activity instanceof SW_FirstSplashActivity) {
            SW_FirstSplashActivity first = (SW_FirstSplashActivity) activity;
            // Here the first splash only toggles its layouts; loadApps fills its lists itself.
            if (items.isEmpty()) {
                first.ll_apps.setVisibility(View.GONE);
                first.ll_noapps.setVisibility(View.VISIBLE);
            } else {
                first.loadApps();
            }
        } else if (activity instanceof SW_SecondSplashActivity) {
            SW_SecondSplashActivity second = (SW_SecondSplashActivity) activity;
            second.more_app_list = items;
            // A new adapter is built per broadcast. Each row is a third of the screen width and as
            // tall as its content, for example 360 px wide on a 1080 px display.
            second.adapter_listapps = new AppListAdapter(second, R.layout.sw_applist_item_1, items, second.getResources().getDisplayMetrics().widthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            second.rv_listapps.setAdapter(second.adapter_listapps);
            // Exactly one of ll_moreapps and ll_noapps is visible after this.
            second.ll_moreapps.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            second.ll_noapps.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
