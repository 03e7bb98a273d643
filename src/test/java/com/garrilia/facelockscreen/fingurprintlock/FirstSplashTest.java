package com.garrilia.facelockscreen.fingurprintlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities.SW_FirstSplashActivity;
import com.garrilia.facelockscreen.fingurprintlock.SplashExit.activities.SW_SecondSplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class FirstSplashTest extends AppTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void launcherOpensFullScreenWithSelectedNameAndAnimations() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SW_FirstSplashActivity.class.getName(), launch.getComponent().getClassName());
        SW_FirstSplashActivity activity = launch(SW_FirstSplashActivity.class);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(activity.findViewById(R.id.tv_appname).isSelected());
        assertNotNull(activity.findViewById(R.id.iv_scroll).getAnimation());
        assertNotNull(activity.findViewById(R.id.iv_scroll2).getAnimation());
    }

    @Test
    public void missingPermissionsAreRequestedAndOneDenialFinishes() {
        SW_FirstSplashActivity activity = launch(SW_FirstSplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {0, 0, 0});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(111, PERMISSIONS, new int[] {0, 0, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Permissions."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreNotRequested() {
        shadowOf(context()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(launch(SW_FirstSplashActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void missingOverlayPermissionOpensItsSettingsScreen() {
        shadowOf(context()).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(shadowOf(launch(SW_FirstSplashActivity.class)).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(false);
        ShadowActivity.IntentForResult started = shadowOf(launch(SW_FirstSplashActivity.class)).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals(159, started.requestCode);
    }

    @Test
    public void oppoFallsThroughToTheFloatWindowScreenThatExists() {
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(context()).grantPermissions(PERMISSIONS);
        ComponentName third = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(third);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(third, new IntentFilter("com.coloros.safecenter"));
        shadowOf(context()).checkActivities(true);
        assertEquals(third, shadowOf(launch(SW_FirstSplashActivity.class)).getNextStartedActivity().getComponent());
    }

    @Test
    public void backDoesNothing() {
        SW_FirstSplashActivity activity = launch(SW_FirstSplashActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
