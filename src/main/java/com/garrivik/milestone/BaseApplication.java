/*
 * Acts as the application-wide lifecycle handler. On create it sets up the user agent,
 * preferences, the SQLCipher libraries, the socket connection, network monitoring, native loading
 * and Giphy. It infers foreground and background from activity resume and pause, using the static
 * applicationBackgrounded flag and currentActivityReference. A pause schedules a 750 ms check, and
 * a resume in the meantime cancels the background transition. Entering the foreground reconnects
 * and, if preferences record a prior background entry, refreshes flags and unread counts. Memory
 * callbacks route into clearImageCache with a policy code.
 */
package com.garrivik.milestone;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;
import com.giphy.sdk.ui.Giphy;
import com.keiferstone.nonet.NoNet;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.feed.group.FeedGroupService;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.webapps.BundleServiceManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnAppInForegroundReloadPost;
import com.garrivik.milestone.events.RefreshSpotInfoEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.performance.LowMemoryListener;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.receivers.NetworkMonitorCallback;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.evmemex.mobile.common.config.ConfigDetails;
import com.evmemex.mobile.common.handler.ApplicationLifeCycleHandler;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sqlcipher.database.SQLiteDatabase;

@ExcludeGenerated
public class BaseApplication implements ApplicationLifeCycleHandler, LowMemoryListener {
    /**
     * Starts as true, so the very first activity resume counts as coming to the foreground and
     * runs onEnterForeground.
     */
    public static final AtomicBoolean applicationBackgrounded = new AtomicBoolean(true);
    /**
     * Must be set through setConfigDetailsImpl before onCreate, or the embedded-mode user agent
     * suffix is not appended.
     */
    public static ConfigDetails configDetails;
    private static final long INTERVAL_BACKGROUND_STATE_CHANGE = 750;
    private NetworkMonitorCallback networkMonitorCallback;
    protected Handler mHandler;
    private static WeakReference<Activity> currentActivityReference;


    public BaseApplication() {
        // The no-argument Handler binds to the Looper of the thread that constructs this object;
        // it queues the delayed background log and is cleared on return to the foreground.
        mHandler = new Handler();
    }

    public void onTerminate() {
        NoNet.destroy();
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        SCDeviceUtil.setUserAgent(WebSettings.getDefaultUserAgent(AppHolder.getContext()));
        if (configDetails != null && configDetails.isEmbeddedMode()) {
            SCDeviceUtil.appendUserAgent(configDetails.getUserAgent());
        }

        // Preferences are initialised before anything below or in the foreground logic reads them.
        PreferenceManager.init(AppHolder.getContext());

        SQLiteDatabase.loadLibs(AppHolder.getContext());

        SocketConnectionManager.getInstance().
                initSocketConnection();

        // Reports network changes right away, for both Wi-Fi and mobile, and only passes on events
        // it considers reliable.
        final ConnectionBuddyConfiguration networkBuddyConfiguration = new ConnectionBuddyConfiguration.Builder(AppHolder.getContext())
                .setNotifyImmediately(true)
                .notifyOnlyReliableEvents(true)
                .registerForWiFiChanges(true)
                .registerForMobileNetworkChanges(true)
                .build();
        ConnectionBuddy.getInstance().init(networkBuddyConfiguration);
        // The NoNet settings must be in place before NoNet.monitor below starts polling; the
        // endpoint is a public connectivity-check URL, and polling is more frequent while
        // disconnected than while connected.
        NoNet.configure()
                .endpoint("https://connectivitycheck.gstatic.com/generate_204")
                .timeout(2)
                .connectedPollFrequency(5)
                .disconnectedPollFrequency(1);

        NativeLoader.init(new SystemDelegate());

        // The Giphy key is stored encrypted
        String giphyApiKey = "0D70D24F0C42DC7AF1134973ED73B887894FCDB44363723127BB7A7E532BF96228866AC9B407CDB8630EBC7F141B3C2A";
        String decryptedService = SecureUtils.decrypt(giphyApiKey);
        Giphy.INSTANCE.configure(AppHolder.getContext(), decryptedService, false, 1024);

        networkMonitorCallback = new NetworkMonitorCallback();

        // Each integer event from the observable is forwarded to the same callback object that is
        // also registered with callback().
        NoNet.monitor(AppHolder.getContext())
                .poll()
                .callback(networkMonitorCallback)
                .observe()
                .subscribe(integer -> networkMonitorCallback.onConnectionEvent(integer));

    }

    private void clearCache() {
        clearGlideCache();
    }


    private void clearGlideCache() {
        // Glide requires the memory cache to be cleared on the main thread and the disk cache off
        // it, so the two clears are split between the main looper and a background task.
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(AppHolder.getContext()).clearMemory());
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            try {
                Glide.get(AppHolder.getContext()).clearDiskCache();
            } catch (Exception exception) {
                // A disk-clear failure is only logged, so a cache error never reaches the memory
                // callback that triggered it.
                SCLogsManager.getSCLogger().logWarn(exception);
            }
        });
    }

    private void trimGlideCache() {
    }

    @Override
    public int clearDbRecords(final int clearPolicy) {
        // Reports zero cleared records for every policy.
        return 0;
    }

    private void trimCache() {
        trimGlideCache();
    }

    @Override
    public void clearImageCache(final int clearPolicy) {
        // Policy 0 clears caches fully and policy 1 trims them; any other value does nothing.
        switch (clearPolicy) {
            case 1: {
                trimCache();
                break;
            }
            case 0: {
                clearCache();
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the stored language on each configuration change so that a system locale
        // change does not override the app's choice.
        LocaleManager.getInstance().setLocale(AppHolder.getContext());
    }

    private void determineForegroundStatus() {
        // The check-and-set keeps onEnterForeground to one call per background-to-foreground
        // transition, even when several activities resume in a row.
        if (applicationBackgrounded.get()) {
            onEnterForeground();
            applicationBackgrounded.set(false);
        }
    }

    private void determineBackgroundStatus() {
        // The app counts as backgrounded if no activity has resumed once the interval has passed
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!applicationBackgrounded.get()) {
                    // A null reference means no activity resumed after the pause; for example, if
                    // activity A pauses and B resumes 300 ms later, B's reference is set by 750 ms
                    // and no background transition happens.
                    if (currentActivityReference == null) {
                        applicationBackgrounded.set(true);
                        onEnterBackground();
                    }
                }
                handler.removeCallbacksAndMessages(this);
            }
        }, INTERVAL_BACKGROUND_STATE_CHANGE);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getFragmentManager();

        currentActivityReference = new WeakReference<Activity>(activity);
        // Resets the flag on every resume, so the next pause runs the background check unless
        // something sets the extra to true first.
        activity.getIntent().putExtra("skipBackgroundCheck", false);
        determineForegroundStatus();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivityReference = null;
        // A pause whose intent carries skipBackgroundCheck set to true skips the check, and a null
        // intent still runs it.
        if (activity.getIntent() == null || !activity.getIntent().getBooleanExtra("skipBackgroundCheck", false)) {
            determineBackgroundStatus();
        }
    }

    public static WeakReference<Activity> getCurrentActivityReference() {
        return currentActivityReference;
    }

    public void onEnterForeground() {
        SCLogsManager.getSCLogger().logInfo("App is coming from background");
        SocketConnectionManager.getInstance().
                initSocketConnection();
        BundleServiceManager.callTasksManifest(AppHolder.getContext());
        // Cancels the delayed "went to background" logging if the app returns within its 2000 ms
        // window.
        mHandler.removeCallbacksAndMessages(null);

        // The preference flag is set only by onEnterBackground, so the refresh block runs only
        // after a real background transition and not on the first launch.
        if (PreferenceManager.wasinBackground()) {
            PreferenceManager.setRefresh(true);
            PreferenceManager.setActionFeedRefresh(true);
            Logger.d("App went to foreground");
            SCLogsManager.getSCLogger().logInfo("GarriVikApplication: App went to foreground");


            PreferenceManager.setwasinBackground(false);
            Logger.d("App resumed");
            // Account-bound refreshes run only when a login token is stored; the unread counts are
            // fetched for the spot currently cached as selected.
            if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
                UserService.getInstance().resetPushNotification();

                BusProvider.getInstance().post(new OnAppInForegroundReloadPost());
                FeedGroupService.getInstance()
                        .fetchUnreadFeedGroupCount(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
                ChatService.getInstance()
                        .fetchUnreadChatCount(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

                BusProvider.getInstance().post(new RefreshSpotInfoEvent());
            }
        }

    }

    public void onEnterBackground() {
        SCLogsManager.getSCLogger().logInfo("App is going to background");
        // The flag is written to preferences immediately, so the next foreground entry refreshes
        // even if the delayed log below never runs.
        PreferenceManager.setwasinBackground(true);
        mHandler.postDelayed(() -> {
            Logger.d("App went to background");
            SCLogsManager.getSCLogger().logInfo("GarriVikApplication: App went to background");
            Logger.d("App paused");
        }, 2000);

    }

    @Override
    public void onLowMemory() {
        // Low memory triggers the full clear (policy 0).
        clearImageCache(0);
    }

    @Override
    public void onTrimMemory(final int level) {
        // Every trim level maps to policy 1; the level argument itself is not looked at.
        clearImageCache(1);
    }

    @Override
    public void setConfigDetailsImpl(ConfigDetails configDetails) {
        BaseApplication.configDetails = configDetails;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //intentional
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //intentional
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //intentional
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //intentional
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //intentional
    }
}
