/*
 * Background Worker that runs each registered request type's pending requests, in the order
 * RequestExecutorUtil.getSortedSet gives for the priorities in RequestType.priorityTypeMap. Each
 * priority maps to a type name and then to its RequestType instance, and a missing priority or
 * instance is skipped. The work always reports success. When stopped while the app was in the
 * background, it closes the socket connection.
 */
package com.garrivik.milestone.service.refactor;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.refactor.request_type.RequestType;

public class PendingRequestWorkManager extends Worker {
    public PendingRequestWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        for (Integer priority : RequestExecutorUtil.getSortedSet(RequestType.priorityTypeMap.keySet())) {
            if (priority == null) {
                continue;
            }
            RequestType requestType = RequestType.typeServiceMap.get(RequestType.priorityTypeMap.get(priority));
            if (requestType == null) {
                continue;
            }
            requestType.executePendingRequests();
        }
        SCLogsManager.getSCLogger().logDebug("Work Manager executed");
        return Result.success();
    }

    @Override
    public void onStopped() {
        if (PreferenceManager.wasinBackground()) {
            SCLogsManager.getSCLogger().logDebug("WorkManager ended - Closing socket connection");
            SocketConnectionManager.getInstance().closeSocket();
        }
    }
}
