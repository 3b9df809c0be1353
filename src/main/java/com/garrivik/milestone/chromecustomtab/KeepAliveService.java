package com.garrivik.milestone.chromecustomtab;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Does nothing but be bound: the browser binds it while a Custom Tab opened by the app is shown
 * (see CustomTabsHelper.addKeepAliveExtra).
 */
public class KeepAliveService extends Service {

    private static final Binder sBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }
}
