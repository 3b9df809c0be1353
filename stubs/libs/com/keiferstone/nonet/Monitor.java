// Stand-in for nonet's Monitor: reports CONNECTED (100) or DISCONNECTED from Android's ConnectivityManager, on the
// main thread, to its callback and its observers: once when it starts and, when polling, on each change of the
// default network.
package com.keiferstone.nonet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The builder's observe creates the monitor, hands it to NoNet so that destroy can stop it, and
 * starts it; stop unregisters the network callback, drops pending reports and completes the
 * BehaviorSubject, after which report returns at once, while late subscribers still get the last
 * status.
 */
public final class Monitor {

    public static final int CONNECTED = 100;
    public static final int DISCONNECTED = 101;

    public interface Callback {
        void onConnectionEvent(int connectionStatus);
    }

    public static final class Builder {
        private final Context context;
        private boolean poll;
        private Callback callback;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder poll() {
            poll = true;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Observable<Integer> observe() {
            Monitor monitor = new Monitor(context, callback, poll);
            NoNet.add(monitor);
            monitor.start();
            return monitor.statuses;
        }
    }

    private final ConnectivityManager connectivityManager;
    private final Callback callback;
    private final boolean poll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BehaviorSubject<Integer> statuses = BehaviorSubject.create();
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            report();
        }

        @Override
        public void onLost(Network network) {
            report();
        }
    };

    private Monitor(Context context, Callback callback, boolean poll) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.callback = callback;
        this.poll = poll;
    }

    private void start() {
        if (poll) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback, handler);
        }
        // The first report comes on the next turn of the main thread, after the caller has subscribed.
        handler.post(this::report);
    }

    void stop() {
        if (poll) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        handler.removeCallbacksAndMessages(null);
        statuses.onComplete();
    }

    private void report() {
        if (statuses.hasComplete()) {
            return;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        int status = info != null && info.isConnected() ? CONNECTED : DISCONNECTED;
        if (callback != null) {
            callback.onConnectionEvent(status);
        }
        statuses.onNext(status);
    }
}
