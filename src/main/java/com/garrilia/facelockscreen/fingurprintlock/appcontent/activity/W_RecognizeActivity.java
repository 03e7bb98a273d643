/*
 * Inflates the recognition layout only; the second splash opens this screen once the lock is
 * enabled.
 */
package com.garrilia.facelockscreen.fingurprintlock.appcontent.activity;

import android.os.Bundle;

import com.garrilia.facelockscreen.fingurprintlock.R;

import base.BaseActivity;

/**
 * The face recognition screen.
 */
public class W_RecognizeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_activity_recognize);
    }
}
