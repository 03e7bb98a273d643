/*
 * Shows the second splash screen with an animated header, a row of promoted apps, and privacy,
 * more-apps, share and rate actions. Start and back each set a completion callback on the shared
 * SplashAdManager, run it at once, and then show an interstitial if the manager holds one. Back
 * with a network opens the exit screen with request code 3, and onActivityResult passes a
 * RESULT_OK from it upward and finishes this screen. As on the first screen, onResume registers a
 * connectivity receiver and onPause unregisters it.
 */
package com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.facelockscreen.fingurprintlock.R;
import com.garrilia.facelockscreen.fingurprintlock.SplashExit.Receiver.SW_NetworkChangeReceiver;
import com.garrilia.facelockscreen.fingurprintlock.appcontent.activity.W_RecognizeActivity;
import com.garrilia.facelockscreen.fingurprintlock.appcontent.activity.W_SettingActivity;

import utils.AppUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import ads.AppItem;
import ads.SplashAdManager;

import listeners.DialogCloseListener;
import listeners.DialogDownloadListener;

import adapters.AppListAdapter;

import helpers.ContextHelper;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class SW_SecondSplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Whether the row was last scrolled to its end; flipped on each iv_scroll click.
     */
    public boolean scroll = false;
    public RecyclerView rv_listapps;
    public RecyclerView.LayoutManager layoutManager_list;
    public AppListAdapter adapter_listapps;
    public SW_NetworkChangeReceiver networkChangeReceiver;
    public LinearLayout ll_moreapps, ll_noapps;
    public ImageView cv_ad_banner;
    /**
     * Read by the more-apps action. It must be non-null by the time ll_more is clicked, and an
     * empty list shows a toast instead of the dialog.
     */
    public ArrayList<AppItem> more_app_list;
    public boolean extra_fag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sw_activity_second_splash);

        (findViewById(R.id.iv_app_icon)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_left_to_right));
        (findViewById(R.id.tv_app_name)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_left_to_right));
        // Selecting the name view lets a marquee scroll it, if the layout sets one.
        findViewById(R.id.tv_app_name).setSelected(true);
        (findViewById(R.id.iv_start)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_right_to_left));

        (findViewById(R.id.ll_privacy)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_bottom_to_top_1));
        (findViewById(R.id.ll_more)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_bottom_to_top_2));
        (findViewById(R.id.ll_share)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_bottom_to_top_3));
        (findViewById(R.id.ll_rate)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.sw_slide_bottom_to_top_4));

        ll_noapps = findViewById(R.id.no_internet);
        cv_ad_banner = findViewById(R.id.cv_ad_banner);
        ll_moreapps = findViewById(R.id.ll_moreapps);
        rv_listapps = findViewById(R.id.rv_splash_apps);
        rv_listapps.setHasFixedSize(true);
        // Span 1 with horizontal orientation gives a single scrolling row.
        layoutManager_list=new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        rv_listapps.setLayoutManager(layoutManager_list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the exit screen opened from onBackPressed. Passing RESULT_OK on and
        // finishing closes this screen as well whenever the exit screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume so that only one registration exists while this
        // screen is resumed.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        networkChangeReceiver = new SW_NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Both listener methods are empty, so the ad load only fills the shared manager.
        SplashAdManager.getInstance(this).loadAd(this, new SplashAdManager.AdLoadListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailed() { }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                // The callback chooses the next screen from the "Enable" preference: "0" opens
                // settings, and any other value opens recognition. It runs at once, before any
                // interstitial shows, and this activity is not finished, so back returns here.
                SplashAdManager.getInstance(this).onCompleteCallback = new SplashAdManager.AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        ContextHelper.initialize(getApplicationContext());
                        if (AppUtils.getPreference(getApplicationContext(), "Enable").equals("0"))
                            startActivity(new Intent(getApplicationContext(), W_SettingActivity.class));
                        else
                            startActivity(new Intent(getApplicationContext(), W_RecognizeActivity.class));
                    }
                };
                SplashAdManager.getInstance(this).onCompleteCallback.onComplete();
                if(SplashAdManager.getInstance(this).interstitialAd != null) {
                    SplashAdManager.getInstance(this).interstitialAd.show(this);
                }
                break;

            case R.id.iv_scroll:
                if (scroll) {
                    scroll = false;
                    rv_listapps.scrollToPosition(0);

                    ((ImageView) findViewById(R.id.iv_scroll)).setImageResource(R.drawable.sw_scroll_position);
                } else {
                    scroll = true;
                    // Last index of the row, or 0 when no adapter has been set yet.
                    rv_listapps.scrollToPosition(adapter_listapps == null ? 0 : adapter_listapps.getCount() - 1);

                    ((ImageView) findViewById(R.id.iv_scroll)).setImageResource(R.drawable.sw_scroll_position_to_1);
                }
                break;

            case R.id.ll_more:
                if (more_app_list.size() > 0) {
                    ArrayList<AppItem> tempApps = new ArrayList<>();
                    // With the translucent theme and setCancelable(false), back presses and
                    // outside touches do not dismiss the dialog; the close icon gets a
                    // DialogCloseListener instead.
                    final Dialog dialog = new Dialog(SW_SecondSplashActivity.this, android.R.style.Theme_Translucent);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.sw_dialog_more_app);

                    dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(new DialogCloseListener(SW_SecondSplashActivity.this, dialog));

                    // Take at most the first six apps
                    for (int i = 0; i < 6; i++) {
                        try {
                            // The catch swallows the out-of-range get, so a list of 4 yields 4
                            // items and a list of 10 yields 6.
                            tempApps.add(more_app_list.get(i));
                        } catch (Exception e) { }
                    }

                    // Shuffling picks a random app for the dialog's featured slot.
                    Collections.shuffle(tempApps);
                    // The label, icon and name come from the item first after the shuffle. A name
                    // containing a comma gives "Visit Now".
                    if (tempApps.get(0).isOpenable)
                        ((Button) dialog.findViewById(R.id.btn_dialog_download)).setText("Open Now");
                    else if (tempApps.get(0).name.split(",").length > 1) {
                        ((Button) dialog.findViewById(R.id.btn_dialog_download)).setText("Visit Now");
                    }
                    else
                        ((Button) dialog.findViewById(R.id.btn_dialog_download)).setText("Install Now");
                    Glide.with(SW_SecondSplashActivity.this).load(tempApps.get(0).iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into((ImageView) dialog.findViewById(R.id.iv_dialog_app_icon));
                    ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).setText(tempApps.get(0).name);
                    dialog.findViewById(R.id.tv_dialog_app_name).setSelected(true);

                    // The download listener receives the whole shuffled list and the dialog, not
                    // only the featured item.
                    dialog.findViewById(R.id.btn_dialog_download).setOnClickListener(new DialogDownloadListener(SW_SecondSplashActivity.this, tempApps, dialog));

                    dialog.show();
                } else {
                    Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_rate:
                AppUtils.rateApp(this);
                break;

            case R.id.ll_share:
                AppUtils.shareApp(this);
                break;

            case R.id.ll_privacy:
                if (AppUtils.isNetworkAvailable(this)) {
                    // getInstance is called before the static appData field is read.
                    SplashAdManager.getInstance(this);
                    // The web screen opens only when a network is available and appData is
                    // non-null; break then skips the toast, and every other case falls through to
                    // it.
                    if (SplashAdManager.appData != null) {
                        startActivity(new Intent(SW_SecondSplashActivity.this, SW_WebActivity.class));
                        break;
                    }
                }
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a network, the exit screen opens for request code 3 and this screen stays open
        // until onActivityResult finishes it. Without one, the thank-you screen opens and this
        // screen finishes at once.
        if (AppUtils.isNetworkAvailable(this)) {
            SplashAdManager.getInstance(this).onCompleteCallback = new SplashAdManager.AdCompleteCallback() {
                @Override
                public void onComplete() {
                    Intent intent_exit = new Intent(SW_SecondSplashActivity.this, SW_ExitActivity.class);
                    startActivityForResult(intent_exit, 3);
                }
            };
            // Invoked at once, so the exit screen starts before any interstitial the manager holds
            // is shown.
            SplashAdManager.getInstance(this).onCompleteCallback.onComplete();
            if(SplashAdManager.getInstance(this).interstitialAd != null) {
                SplashAdManager.getInstance(this).interstitialAd.show(this);
            }
        }
        else {
            startActivity(new Intent(this, SW_ThankyouActivity.class));
            finish();
        }
    }
}
