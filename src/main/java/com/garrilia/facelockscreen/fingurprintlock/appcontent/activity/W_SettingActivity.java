/*
 * Settings screen whose switch mirrors the "Enable" preference.
 */
package com.garrilia.facelockscreen.fingurprintlock.appcontent.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.garrilia.facelockscreen.fingurprintlock.R;

import base.BaseActivity;
import utils.AppUtils;

/**
 * Switches the lock on or off, stored as "Enable" = "1" or "0".
 */
public class W_SettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_activity_setting);
        Switch enable = (Switch) findViewById(R.id.sw_enable);
        // getPreference returns "0" for a key never set, so the switch starts off on a fresh
        // install.
        enable.setChecked(AppUtils.getPreference(this, "Enable").equals("1"));
        // Each toggle is stored at once, and no separate save step exists.
        enable.setOnCheckedChangeListener((button, checked) -> AppUtils.setPreference(this, "Enable", checked ? "1" : "0"));
    }
}
