package com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities;

import android.os.Bundle;
import android.view.View;

import com.garrilia.facelockscreen.fingurprintlock.R;

import base.BaseActivity;

/**
 * Asks whether to exit. Yes returns RESULT_OK, so the screen that started it closes too; no
 * returns to it.
 */
public class SW_ExitActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_exit);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_exit_yes) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
