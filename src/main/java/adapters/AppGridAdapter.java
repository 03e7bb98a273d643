package adapters;

import android.content.Context;

import java.util.List;

import ads.AppItem;

/**
 * The grid's items: the same items as AppListAdapter, laid out by the grid's layout manager.
 */
public class AppGridAdapter extends AppListAdapter {
    public AppGridAdapter(Context context, int layout, List<AppItem> items, int width, int height) {
        super(context, layout, items, width, height);
    }
}
