/*
 * Binds a list of AppItem to RecyclerView rows. Each row is inflated from the given layout and
 * forced to the given width and height. Its name is set directly, and Glide loads its icon with
 * the launcher icon as placeholder until the load finishes. A tap hands the row's item to
 * AppUtils.openApp, which launches the app or opens its store page. The adapter keeps a reference
 * to the caller's list and reads it on every bind and count, so that list must not change without
 * the adapter being notified.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garrilia.facelockscreen.fingurprintlock.R;

import java.util.List;

import ads.AppItem;
import utils.AppUtils;

/**
 * App list items (icon and name) in the given item layout, each sized by the given width and
 * height. A tap opens the app, or its store page when it is not installed.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private final Context context;
    /**
     * width and height become the RecyclerView.LayoutParams of every row, so they take pixel sizes
     * or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    private final int layout, width, height;
    private final List<AppItem> items;

    public AppListAdapter(Context context, int layout, List<AppItem> items, int width, int height) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    /**
     * Alias of getItemCount; the tests read list sizes through it.
     */
    public int getCount() {
        return getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Applied after inflating with attachToRoot false, so it replaces whatever size the
        // layout's root declared and every row gets the same size.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppItem item = items.get(position);
        holder.name.setText(item.name);
        // The placeholder shows at once, and Glide swaps in the loaded icon when it arrives.
        Glide.with(context).load(item.iconUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.icon);
        // item is captured per bind, so a recycled row's listener opens the item it was last bound
        // to.
        holder.itemView.setOnClickListener(view -> AppUtils.openApp(context, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_icon);
            name = view.findViewById(R.id.tv_item_name);
        }
    }
}
