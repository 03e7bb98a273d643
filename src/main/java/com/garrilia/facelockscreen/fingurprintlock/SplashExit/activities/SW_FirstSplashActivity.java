/*
 * Shows the first splash screen. It asks for storage and camera permissions, asks for the overlay
 * permission through a vendor screen or the system settings, animates the header, and lays out
 * promoted apps from SplashAdManager in a one-row horizontal list and a three-column grid. Each
 * onResume registers a connectivity receiver and starts an ad load, and onPause unregisters that
 * receiver, so those two calls must stay paired. loadApps fills both lists and the native ad slot;
 * in this class it runs from the refresh button when a network is available. The start button sets
 * a completion callback on the shared ad manager that opens the second splash screen and finishes
 * this one.
 */
package com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.facelockscreen.fingurprintlock.R;
import com.garrilia.facelockscreen.fingurprintlock.SplashExit.Receiver.SW_NetworkChangeReceiver;

import utils.AppUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.AppItem;
import ads.SplashAdManager;

import adapters.AppGridAdapter;
import adapters.AppListAdapter;

public class SW_FirstSplashActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<AppItem> appItems;
    public AppListAdapter adapter_listapps;
    public AppGridAdapter adapter_gridapps;
    /**
     * scroll1 and scroll2 record whether the list and the grid were last sent to their final item;
     * onClick flips each one and uses it to choose the next scroll target and arrow image.
     */
    public boolean scroll1 = false, scroll2 = false;
    public RecyclerView rv_listapps, rv_gridapps;
    /**
     * Created anew in each onResume and unregistered in onPause; it is null until the first
     * onResume has run.
     */
    public SW_NetworkChangeReceiver networkChangeReceiver;
    public LinearLayout ll_apps, ll_noapps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sw_activity_first_splash);

        TextView appname = findViewById(R.id.tv_appname);
        // Selecting the TextView lets a marquee ellipsize scroll the name, if the layout sets one.
        appname.setSelected(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // onRequestPermissionsResult matches this code in its case 111 to recognise the answer
            // to this request.
            int PERMISSION_ALL = 111;

            ArrayList<String> permissionsList = new ArrayList<>();
            ArrayList<String> permissionLabels = new ArrayList<>();

            // A permission that is missing and has no rationale to show gets a label added to
            // permissionLabels. Granted permissions, and missing ones with a rationale, add no label.
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionLabels.add("Read Storage");
            }
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionLabels.add("Write Storage");
            }
            if (!addPermissionIfMissing(permissionsList, Manifest.permission.CAMERA)) {
                permissionLabels.add("CAMERA");
            }
            // Only missing permissions were collected, so no dialog appears when all three are
            // already granted.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_ALL);
            }
        }

        ll_noapps = findViewById(R.id.no_internet);
        ll_apps = findViewById(R.id.llApplist);
        rv_listapps = findViewById(R.id.rv_trending_apps);
        rv_listapps.setHasFixedSize(true);

        // A GridLayoutManager with span 1 and horizontal orientation acts as a single scrolling
        // row.
        RecyclerView.LayoutManager layoutManager_list = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        rv_listapps.setLayoutManager(layoutManager_list);
        rv_gridapps = findViewById(R.id.rv_popular_apps);
        rv_gridapps.setHasFixedSize(true);

        // Three columns stacked vertically for the grid of apps.
        RecyclerView.LayoutManager layoutManager_grid = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rv_gridapps.setLayoutManager(layoutManager_grid);

        // On OPPO / ColorOS devices open the floating window permission screen
        if (Build.MANUFACTURER.equals("OPPO")) {
            // Each try names a different package and activity for the floating-window screen. When
            // startActivity throws because that one is absent, the next is tried, and a failure of
            // the last is only logged.
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"));
                    startActivity(intent);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    try {
                        Intent intent = new Intent("com.coloros.safecenter");
                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                        startActivity(intent);
                    } catch (Exception eee) {
                        eee.printStackTrace();
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The settings screen opens only when drawing over other apps is not yet allowed. The
            // package URI points the screen at this app, and 159 is the request code.
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 159);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; without it the receiver would stay registered
        // after this activity stops.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * On API 23+ with the permission not granted, adds it to the list and returns
     * shouldShowRequestPermissionRationale; otherwise returns true and adds nothing. For example,
     * a CAMERA permission never asked for is added and returns false, so onCreate adds the CAMERA
     * label.
     */
    public final boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (shouldShowRequestPermissionRationale(permission))
                return true;
            return false;
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 111: {
                // Every permission starts as granted, so one left out of the request because it
                // was already held does not count as denied; the loop then overwrites each
                // requested one with its result. For example, if only CAMERA was requested and
                // refused, CAMERA maps to denied and the activity closes.
                HashMap<String, Integer> permissionResults = new HashMap<>();
                permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                permissionResults.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    permissionResults.put(permissions[i], grantResults[i]);
                }
                // Any one of the three denied shows the long toast and finishes the activity.
                if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || permissionResults.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        (findViewById(R.id.iv_app_icon)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_left_to_right));
        (findViewById(R.id.tv_appname)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_left_to_right));
        (findViewById(R.id.iv_getstart)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_right_to_left));
        (findViewById(R.id.iv_scroll)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_blink));
        (findViewById(R.id.iv_scroll2)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_blink));

        // A new receiver, given this activity, is created on each resume to pair with the
        // unregister in onPause.
        networkChangeReceiver = new SW_NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Starts an ad load on every resume; both listener methods are empty, so the outcome
        // changes nothing on this screen.
        SplashAdManager.getInstance(this).loadAd(this, new SplashAdManager.AdLoadListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailed() { }
        });
    }

    public void loadApps() {
        // The fl_ad view follows the native ad: it becomes GONE when the manager reports the ad
        // hidden and VISIBLE when the ad is shown.
        SplashAdManager.getInstance(this).loadNativeAd(SW_FirstSplashActivity.this, findViewById(R.id.native_ad_container), new SplashAdManager.NativeAdListener() {
            @Override
            public void onAdHidden() {
                findViewById(R.id.fl_ad).setVisibility(View.GONE);
            }

            @Override
            public void onAdShown() {
                findViewById(R.id.fl_ad).setVisibility(View.VISIBLE);
            }
        });
        // The items come from SplashAdManager; an empty list shows the no-internet panel instead
        // of the app panels.
        appItems = SplashAdManager.getInstance(this).getAppItems();

        if (appItems.size() > 0) {
            ll_apps.setVisibility(View.VISIBLE);
            ll_noapps.setVisibility(View.GONE);
            // With 20 items the list gets 6 (indices 0-2 and 12-14) and the grid the other 14;
            // with 5 items the list gets 3 and the grid 2.
            ArrayList<AppItem> items_list = new ArrayList<>();
            ArrayList<AppItem> items_grid = new ArrayList<>();
            try {
                // Items 0-2 and 12-14 go to the horizontal list, the rest to the grid
                for (int i = 0; i < appItems.size(); i++) {
                    if (i != 0 && i != 1 && i != 2 && i != 12 && i != 13 && i != 14)
                        items_grid.add(appItems.get(i));
                    else
                        items_list.add(appItems.get(i));
                }
            } catch (Exception e) {

            }
            // Each row item is a third of the screen width, so about three fit across; grid items
            // fill their column width.
            adapter_listapps = new AppListAdapter(this, R.layout.sw_applist_item_1, items_list, getResources().getDisplayMetrics().widthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            rv_listapps.setAdapter(adapter_listapps);
            rv_listapps.setItemAnimator(new DefaultItemAnimator());

            adapter_gridapps = new AppGridAdapter(this, R.layout.sw_applist_item_1, items_grid, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rv_gridapps.setAdapter(adapter_gridapps);
            rv_gridapps.setItemAnimator(new DefaultItemAnimator());
        } else {
            ll_apps.setVisibility(View.GONE);
            ll_noapps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The body is empty and does not call super, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_getstart:
                // The callback is set on the shared manager and then invoked at once, so the
                // second splash screen opens before any interstitial is shown; show() runs only
                // when the manager holds an interstitial.
                SplashAdManager.getInstance(this).onCompleteCallback = new SplashAdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(SW_FirstSplashActivity.this,SW_SecondSplashActivity.class));
                        finish();
                    }
                };
                SplashAdManager.getInstance(this).onCompleteCallback.onComplete();
                if(SplashAdManager.getInstance(this).interstitialAd != null) {
                    SplashAdManager.getInstance(this).interstitialAd.show(this);
                }
                break;

            case R.id.iv_refresh:
                // Apps reload only when a network is available; otherwise only a short toast
                // appears.
                if (AppUtils.isNetworkAvailable(this)) {
                    loadApps();
                } else {
                    Toast.makeText(this, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }
                break;

            // The first click scrolls to the last item and shows the return arrow; the next click
            // goes back to position 0.
            case R.id.iv_scroll:
                if (scroll1) {
                    scroll1 = false;
                    rv_listapps.scrollToPosition(0);

                    ((ImageView) findViewById(R.id.iv_scroll)).setImageResource(R.drawable.sw_scroll_position);
                } else {
                    scroll1 = true;
                    // The argument is the last adapter index, one less than getCount(), or 0 before
                    // the apps load.
                    rv_listapps.scrollToPosition(adapter_listapps == null ? 0 : adapter_listapps.getCount() - 1);

                    ((ImageView) findViewById(R.id.iv_scroll)).setImageResource(R.drawable.sw_scroll_position_to_1);
                }
                break;

            // Same toggle as iv_scroll, applied to the grid through scroll2.
            case R.id.iv_scroll2:
                if (scroll2) {
                    scroll2 = false;
                    rv_gridapps.scrollToPosition(0);

                    ((ImageView) findViewById(R.id.iv_scroll2)).setImageResource(R.drawable.sw_scroll_position);
                } else {
                    scroll2 = true;
                    rv_gridapps.scrollToPosition(adapter_gridapps == null ? 0 : adapter_gridapps.getCount() - 1);

                    ((ImageView) findViewById(R.id.iv_scroll2)).setImageResource(R.drawable.sw_scroll_position_to_1);
                }
                break;
        }
    }
}
