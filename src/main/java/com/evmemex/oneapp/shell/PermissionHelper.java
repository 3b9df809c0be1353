/*
 * Checks whether notifications are enabled and, where the platform allows it, requests
 * POST_NOTIFICATIONS, reporting the result to one listener. The permission launcher is registered
 * in the constructor. AndroidX only allows that before the activity has started, so the helper
 * must be built early, for example during onCreate. Before each runtime request, the permission
 * data store records that the user was asked, and isFirstTimeAskingNotificationPermission reads
 * that record back.
 */
package com.evmemex.oneapp.shell;

import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.persistence.PermissionDataStore;
import com.evmemex.oneapp.persistence.PersistenceMgr;

public class PermissionHelper {
    protected ILogger logger;
    protected AppCompatActivity activity;
    RequestNotificationPermissionListener requestNotificationPermissionListener;
    /**
     * Created on the first check and reused afterwards.
     */
    NotificationManagerCompat notificationManagerCompat;
    ActivityResultLauncher<String> requestPermissionLauncher;
    PermissionDataStore permissionDataStore;

    public PermissionHelper(AppCompatActivity activity, PersistenceMgr persistenceMgr, RequestNotificationPermissionListener requestNotificationPermissionListener)
    {
        this.activity = activity;
        this.logger = LogFactory.getInstance().getLogger();
        this.requestNotificationPermissionListener = requestNotificationPermissionListener;
        requestPermissionLauncher = getRequestNotificationPermissionLauncher();
        permissionDataStore = new PermissionDataStore(persistenceMgr.getDataStore());
    }

    void checkNotificationPermission(){
        if (notificationManagerCompat == null) {
            notificationManagerCompat = NotificationManagerCompat.from(activity);
        }
        // check if we have notifications enabled
        if (notificationManagerCompat.areNotificationsEnabled()) {
            logger.d("Notification permission granted.");
            requestNotificationPermissionListener.onPermissionRequested(true);
        } else if (isAboveTiramisu()){
            // the notification permission can only be requested at runtime from Tiramisu on
            logger.d("Asking for the notification permission.");
            // Recorded before the prompt is launched, so the flag is set whatever the user then
            // answers.
            permissionDataStore.setAskedNotificationPermission();
            requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            // below Tiramisu the permission can't be requested, so report it as not granted
            requestNotificationPermissionListener.onPermissionRequested(false);
        }
    }

    public boolean isAboveTiramisu() {
        // True on API level 33 (Tiramisu) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    boolean isFirstTimeAskingNotificationPermission()
    {
        return permissionDataStore.isFirstTimeAskingNotificationPermission();
    }

    ActivityResultLauncher<String> getRequestNotificationPermissionLauncher()
    {
        // The result callback forwards the user's answer. The listener is therefore called either
        // directly from checkNotificationPermission or later from this callback.
        return activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            requestNotificationPermissionListener.onPermissionRequested(isGranted);
        });
    }

    public interface RequestNotificationPermissionListener {
        void onPermissionRequested(boolean isGranted);
    }
}
