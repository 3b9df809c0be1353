/*
 * Loads another package's application icon from PackageManager as a Bitmap, choosing the method by
 * platform level. A failure is logged as a warning and results in null instead of an exception.
 */
package com.garrivik.milestone.utils;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.garrivik.milestone.logger.SCLogsManager;

@ExcludeGenerated
public class AppIconHelper {

    /**
     * On API 26 and above it delegates to getAppIcon26. Below that it casts the icon to
     * BitmapDrawable; a failed cast or an unknown package is caught as Exception, logged, and
     * gives null.
     */
    public static Bitmap getAppIcon(final PackageManager mPackageManager, final String installingFrom) {

        if(BuildUtils.getInstance().is26AndAbove())
            return getAppIcon26(mPackageManager, installingFrom);

        Bitmap appIcon = null;

        try {
            final Drawable appIconDrawable = mPackageManager.getApplicationIcon(installingFrom);
            appIcon = ((BitmapDrawable) appIconDrawable).getBitmap();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return appIcon;

    }

    /**
     * Returns the bitmap directly for a BitmapDrawable. For an AdaptiveIconDrawable it stacks the
     * background under the foreground and renders both into a new ARGB_8888 bitmap. Any other
     * drawable type, or an unknown package, gives null.
     */
    public static Bitmap getAppIcon26(PackageManager mPackageManager, String installingFrom) {

        try {

            Drawable appIconDrawable = mPackageManager.getApplicationIcon(installingFrom);

            if(appIconDrawable instanceof BitmapDrawable){

                return ((BitmapDrawable) appIconDrawable).getBitmap();

            }else if (appIconDrawable instanceof AdaptiveIconDrawable) {

                Drawable backgroundDr = ((AdaptiveIconDrawable) appIconDrawable).getBackground();

                Drawable foregroundDr = ((AdaptiveIconDrawable) appIconDrawable).getForeground();

                // Array order is drawing order: index 0, the background, is painted first, so the
                // foreground ends up on top.
                Drawable[] drr = new Drawable[2];

                drr[0] = backgroundDr;

                drr[1] = foregroundDr;

                LayerDrawable layerDrawable = new LayerDrawable(drr);

                int width = layerDrawable.getIntrinsicWidth();

                int height = layerDrawable.getIntrinsicHeight();

                // The size comes from the layers' intrinsic width and height. Only
                // NameNotFoundException is caught below, so any error raised here reaches the
                // caller.
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmp);

                // Bounds must be set before draw, or the layers paint into an empty rectangle;
                // here they cover the whole bitmap.
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

                layerDrawable.draw(canvas);

                return bmp;

            }


        } catch (PackageManager.NameNotFoundException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return null;

    }

}
