package com.garrivik.milestone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;

public class UploadCancelReceiver extends BroadcastReceiver {
    /**
     * The key is prefixed with the configured application id, so sender and receiver must build it
     * the same way. It is built on use, not when the class loads: the receiver is created with the
     * app, before the shell hands the module its configuration.
     */
    public static String getExtraNotificationId() {
        return BaseApplication.configDetails.getApplicationId() + ".extra_notification_id";
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("called with " + intent);
        // Both extras are required; if either is missing the broadcast is silently dropped.
        String extraNotificationId = getExtraNotificationId();
        if (intent.hasExtra(extraNotificationId) && intent.hasExtra("com.evmemex.talk.extra_post_id")) {
            int notificationId = intent.getIntExtra(extraNotificationId, 0);
            String id = intent.getStringExtra("com.evmemex.talk.extra_post_id");
            SCLogsManager.getSCLogger().logDebug("onReceive: notification id: " + notificationId);
            Intent localIntent = new Intent("com.evmemex.talk.upload.service");
            Bundle extras = new Bundle();
            extras.putInt(extraNotificationId, notificationId);
            extras.putString("com.evmemex.talk.extra_post_id", id);
            localIntent.putExtras(extras);
            // Forwarded in-process under the upload service action with the same two extras.
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }
    }
}
