/*
 * Shows the activity's display metrics as HTML: the density scale, the density in dots per inch,
 * and width by height in pixels.
 */
package com.evmemex.oneapp.utils.dev;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evmemex.oneapp.R;

public class DeviceInfoDialog extends BassDevDialog  {
    public DeviceInfoDialog(DevUtilsDialog.Services services) {
        super(services);
    }

    @Override
    protected String getContent() {
        Resources resources = services.activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // density is densityDpi divided by 160, so a 480 dpi screen reports 3.0.
        StringBuffer displayInfo = new StringBuffer()
                .append("<b>Density</b>: " + dm.density + "<br/>")
                .append("<b>Density DPI</b>: " + dm.densityDpi + "<br/>")
                .append("<b>W x H</b>: " + dm.widthPixels + " x " + dm.heightPixels)
                ;
        return displayInfo.toString();
    }

    @Override
    protected int getTitleID() {
        return R.string.device_info;
    }
}
