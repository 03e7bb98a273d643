/*
 * Shows a thank-you layout and finishes itself two seconds later.
 */
package com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garrilia.facelockscreen.fingurprintlock.R;

import base.BaseActivity;

/**
 * A thank-you screen that closes itself after two seconds.
 */
public class SW_ThankyouActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_thankyou);
        // Posted to the main looper with a 2000 ms delay; the tests advance the looper by two
        // seconds to see it finish.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
    }
}
