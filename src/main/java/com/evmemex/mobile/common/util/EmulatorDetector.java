/*
 * Judges whether the app runs on an emulator by comparing device properties read through
 * BuildProps with marker strings held in string resources, using prefix, substring and equality
 * tests. Any failure, whether a resource that can't be read or another exception, is logged and
 * treated as an emulator. The property getters and the logger sit behind overridable methods.
 */
package com.evmemex.mobile.common.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.VisibleForTesting;

import com.evmemex.mobile.common.R;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;

/**
 * This tells us if the currently running app is running on an emulator or not.
 */
public class EmulatorDetector {
    private final Context context;
    private final ResourceUtils resourceUtils;

    public EmulatorDetector(Context context, ResourceUtils resourceUtils) {
        this.context = context;
        this.resourceUtils = resourceUtils;
    }

    /**
     * Test for the app being run on an emulator.
     */
    final public boolean isEmulator() {
        return isAppRunningOnEmulator();
    }

    private boolean isAppRunningOnEmulator() {
        // returns true if running on an emulator, or if the check fails
        try {
            String fingerprintProp = getFingerPrint();
            String modelProp = getModel();
            String manufacturerProp = getManufacturer();
            String brandProp = getBrand();
            String deviceProp = getDevice();
            String productProp = getProduct();

            // All markers are loaded before any comparison, so a single read that throws ends the
            // whole check in a catch block below, which returns true.
            String ed_gc = resourceUtils.getStringResourceOrException(context, R.string.ed_gc);
            String ed_un = resourceUtils.getStringResourceOrException(context, R.string.ed_un);
            String ed_ge_sk = resourceUtils.getStringResourceOrException(context, R.string.ed_ge_sk);
            String ed_ge_sn = resourceUtils.getStringResourceOrException(context, R.string.ed_ge_sn);
            String ed_ge_s64 = resourceUtils.getStringResourceOrException(context, R.string.ed_ge_s64);
            String ed_er = resourceUtils.getStringResourceOrException(context, R.string.ed_er);
            String ed_gn = resourceUtils.getStringResourceOrException(context, R.string.ed_gn);
            String ed_sk_ge = resourceUtils.getStringResourceOrException(context, R.string.ed_sk_ge);
            String ed_erl = resourceUtils.getStringResourceOrException(context, R.string.ed_erl);
            String ed_emu = resourceUtils.getStringResourceOrException(context, R.string.ed_emu);
            String ed_ad_sk_bt = resourceUtils.getStringResourceOrException(context, R.string.ed_ad_sk_bt);

            // Java binds && tighter than ||, so this is an OR of twelve terms, five of them
            // two-condition ANDs. For example, a fingerprint containing ed_ge_sn counts only when
            // the device also equals ed_ge_s64. Only the product test is null-safe; a null
            // property elsewhere throws NullPointerException, which the generic catch turns into
            // true.
            return fingerprintProp.startsWith(ed_gc)
                    || fingerprintProp.startsWith(ed_un)
                    || modelProp.contains(ed_ge_sk)
                    || fingerprintProp.contains(ed_ge_sn)
                    && deviceProp.equals(ed_ge_s64)
                    || modelProp.contains(ed_er)
                    || modelProp.contains(ed_ad_sk_bt)
                    || manufacturerProp.contains(ed_gn)
                    || brandProp.startsWith(ed_gc)
                    && deviceProp.startsWith(ed_gc)
                    || ed_ge_sk.equals(productProp)
                    || modelProp.contains(ed_sk_ge)
                    && deviceProp.startsWith(ed_gc)
                    || fingerprintProp.contains(ed_erl)
                    && deviceProp.contains(ed_erl)
                    || fingerprintProp.contains(ed_emu)
                    && deviceProp.contains(ed_emu);
        } catch (Resources.NotFoundException e) {
            String key = "ed_c_f_s_r";
            String message = resourceUtils.getStringResource(context, R.string.ed_c_f_s_r, key);
            getLogger().e(message, e);
            // Counting as an emulator makes RootedDeviceDetector.isDeviceRooted skip its root
            // checks and return false.
            return true;
        } catch(Exception e) {
            String key = "ed_r_e";
            String message = resourceUtils.getStringResource(context , R.string.ed_r_e, key);
            getLogger().e(message, e);
            return true;
        }
    }

    /**
     * Package-private getters over BuildProps that can be overridden to supply other property
     * values.
     */
    String getFingerPrint() {
        return BuildProps.FINGERPRINT;
    }

    String getModel() {
        return BuildProps.MODEL;
    }

    String getManufacturer() {
        return BuildProps.MANUFACTURER;
    }

    String getBrand() {
        return BuildProps.BRAND;
    }

    String getDevice() {
        return BuildProps.DEVICE;
    }

    String getProduct() {
        return BuildProps.PRODUCT;
    }

    /**
     * Logger obtained through an overridable method rather than fixed at construction.
     */
    @VisibleForTesting
    protected ILogger getLogger() {
        return LogFactory.getInstance().getLogger();
    }
}
