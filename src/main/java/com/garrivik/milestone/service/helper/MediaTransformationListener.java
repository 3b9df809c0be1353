/*
 * Relays transformation callbacks for one request id into a shared TransformationState, ignoring
 * every callback whose id does not match the id given at construction. Start, completion,
 * cancellation and error each set a numeric state, and progress is stored as a whole percentage.
 * Cancellation also sends an action_stop_upload intent to UploadAttachmentService for the same id.
 * The class is abstract, so callers supply a subclass.
 */
package com.garrivik.milestone.service.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.service.UploadAttachmentService;

import java.util.List;

public abstract class MediaTransformationListener implements TransformationListener {

    private final Context context;
    /**
     * TextUtils.equals treats two nulls as equal, so a null requestId matches callbacks whose id
     * is also null.
     */
    private final String requestId;
    private final TransformationState transformationState;

    public MediaTransformationListener(Context context, String requestId, TransformationState transformationState) {
        this.context = context;
        this.requestId = requestId;
        this.transformationState = transformationState;
    }

    @Override
    public void onStarted(String id) {
        if (TextUtils.equals(requestId, id)) {
            transformationState.setState(1);
            SCLogsManager.getSCLogger().logInfo("on started");
        }
    }

    @Override
    public void onProgress(String id, float progress) {
        if (TextUtils.equals(requestId, id)) {
            // progress arrives as a fraction; 0.425f becomes 42 because the int cast truncates
            // rather than rounds.
            transformationState.setProgress((int)(progress * 100));
        }
    }

    @Override
    public void onCompleted(String id, List<TrackTransformationInfo> list) {
        if (TextUtils.equals(requestId, id)) {
            transformationState.setState(3);
            // Progress is forced to 100 so the state reads complete even if the last progress
            // callback reported less.
            transformationState.setProgress(100);
            SCLogsManager.getSCLogger().logInfo("on completed");
        }
    }

    @Override
    public void onCancelled(String id, List<TrackTransformationInfo> list) {
        if (TextUtils.equals(requestId, id)) {
            transformationState.setState(4);
            SCLogsManager.getSCLogger().logInfo("on cancelled");

            Intent serviceIntent = new Intent(context, UploadAttachmentService.class);
            serviceIntent.setAction("action_stop_upload");
            // The request id is passed as the post id extra, so the service receives the same
            // identifier the transformation ran under.
            serviceIntent.putExtra("com.evmemex.talk.extra_post_id", requestId);
            context.startService(serviceIntent);
        }
    }

    @Override
    public void onError(String id, Throwable cause, List<TrackTransformationInfo> list) {
        if (TextUtils.equals(requestId, id)) {
            transformationState.setState(5);
            SCLogsManager.getSCLogger().logError("on error in compression, lets try to upload without compression");
            // Only the state and the logs change here; this method starts no upload.
            SCLogsManager.getSCLogger().logError(cause);
        }
    }



    void displayErrorToast(final String displayErrorMsg){

        // Posting to the main looper lets this be called from any thread, because the toast is
        // created and shown on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, displayErrorMsg, Toast.LENGTH_SHORT).show();

            }
        });


    }
}
