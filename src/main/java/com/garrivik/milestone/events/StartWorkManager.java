package com.garrivik.milestone.events;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.service.refactor.PendingRequestWorkManager;
import com.garrivik.milestone.service.refactor.request_type.BootupRequestType;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.service.refactor.request_type.GetRequestType;
import com.garrivik.milestone.service.refactor.request_type.ImageRequestType;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

/**
 * <h1>StartWorkManager</h1>
 * Its responsible for scheduling all the processes for processing request which
 * are stored internally while request not successful and flow of API request in
 * modular manner
 *
 */
public class StartWorkManager {

    private static volatile StartWorkManager mInstance = null;
    private final Context context;

    /**
     * Constructor to instantiate objects.
     *
     * @param ctx Context
     */
    private StartWorkManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * Static method to get instance of class.
     *
     * @param scLogsManager SCLogsManager
     * @return StartWorkManager
     */
    public static StartWorkManager getInstance(SCLogsManager scLogsManager) {
        // Double-checked locking; the volatile field lets the inner check see a fully built
        // instance.
        if (mInstance == null) {
            synchronized (StartWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new StartWorkManager(AppHolder.getContext());
                }
            }
        }
        // Runs on every call, not only the first, and so does the scheduling step below.
        mInstance.initializeServices()
                ;
        // Work is queued only while the socket reports connected; otherwise the call just logs and
        // queues nothing.
        if (mInstance.getNetworkUtils().isSocketConnected()) {
            scheduleWorkManager();
        } else {
            scLogsManager.logInfo("Work Manager not started");
        }
        return mInstance;
    }

    @ExcludeGenerated
    public NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

    /**
     * Method to schedule a one-time Work Manager request to process stored data
     */
    private static void scheduleWorkManager() {
        // The job also waits for a network connection. With LINEAR backoff, retry delays grow by
        // 30 seconds per attempt: 30, 60, 90 seconds.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // set up a one-time Work Manager request with linear backoff
        OneTimeWorkRequest searchRequestWorkManager =
                new OneTimeWorkRequest.Builder(PendingRequestWorkManager.class)
                        .setBackoffCriteria(BackoffPolicy.LINEAR,
                                30L,
                                TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .build();

        // APPEND_OR_REPLACE under one fixed name lets any unfinished run finish and queues this
        // one after it, so requests stored meanwhile are still processed.
        WorkManager.getInstance(mInstance.context)
                .enqueueUniqueWork("Garrivik", ExistingWorkPolicy.APPEND_OR_REPLACE, searchRequestWorkManager);
    }

    /**
     * Method to initialize services
     */
    private void initializeServices() {
        // Start the Request Services
        BootupRequestType.getInstance();
        ImageRequestType.getInstance();
        GetRequestType.getInstance();
        CreateRequestType.getInstance();
    }

}
