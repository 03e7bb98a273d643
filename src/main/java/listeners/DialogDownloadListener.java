package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.List;

import ads.AppItem;
import utils.AppUtils;

/**
 * Opens the app the dialog shows, the first in the list, or its store page, and dismisses.
 */
public class DialogDownloadListener implements View.OnClickListener {
    private final Activity activity;
    private final List<AppItem> apps;
    private final Dialog dialog;

    public DialogDownloadListener(Activity activity, List<AppItem> apps, Dialog dialog) {
        this.activity = activity;
        this.apps = apps;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openApp(activity, apps.get(0));
        dialog.dismiss();
    }
}
