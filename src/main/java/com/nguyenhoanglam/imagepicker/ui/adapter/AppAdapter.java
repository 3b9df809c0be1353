/*
 * Shows App entries as TextViews built in code, one per cell, with each app's icon drawn above its
 * label, and hands a tapped App to the listener. Pixel sizes are worked out once per view holder
 * from the screen density and kept in the holder for binding.
 */
package com.nguyenhoanglam.imagepicker.ui.adapter;

import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.model.App;

import java.util.List;

/**
 * Grid cells of the app chooser: each app's icon above its label.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(App app);
    }

    private static final int ICON_SIZE_DP = 48;
    private static final int PADDING_DP = 8;

    private final List<App> apps;
    private final OnItemClickListener listener;

    public AppAdapter(List<App> apps, OnItemClickListener listener) {
        this.apps = apps;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 8dp to pixels and truncates, giving 16px at density 2.0 or 12px at 1.5. The
        // same value also spaces the icon from the label.
        int padding = (int) (PADDING_DP * density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The icon size is converted once and kept in the holder, so binding need not convert it
        // again: 48dp becomes 96px at density 2.0.
        return new AppViewHolder(view, (int) (ICON_SIZE_DP * density));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        App app = apps.get(position);
        PackageManager packageManager = holder.label.getContext().getPackageManager();
        holder.label.setText(app.resolveInfo.loadLabel(packageManager));
        android.graphics.drawable.Drawable icon = app.resolveInfo.loadIcon(packageManager);
        if (icon != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so they are set here to an
            // iconSize square. A null icon leaves the cell with no icon.
            icon.setBounds(0, 0, holder.iconSize, holder.iconSize);
        }
        holder.label.setCompoundDrawables(null, icon, null, null);
        // Set again on every bind, so a recycled cell reports the app now bound to it.
        holder.label.setOnClickListener(v -> listener.onItemClick(app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final int iconSize;

        AppViewHolder(TextView label, int iconSize) {
            super(label);
            this.label = label;
            this.iconSize = iconSize;
        }
    }
}
