/*
 * Handles socket responses for task feed requests and sends task feed requests flagged as coming
 * from a workflow. One shared instance is created lazily through getInstance. parseResponse reads
 * the response's API path and request-response id, logs the outcome and passes the raw JSON to the
 * workflow listener held by SCHelperDelegate when one is registered. It then drops the pending
 * entry from requestMap. Both parse callbacks return null.
 */
package com.garrivik.milestone.home.actions;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.ErrorParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.plugins.SCHelperDelegate;

/**
 * Responsible in handling socket callbacks of task feed
 */

public class TasksFeedApiService extends BaseApiService {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TasksFeedApiService mInstance;
    public static final String IS_FROM_WORKFLOW = "isFromWorkflow";

    private TasksFeedApiService() {

    }

    public static TasksFeedApiService getInstance() {
        if (mInstance == null) {
            // The lock is FeedApiService's class object, so this creation waits on any other code
            // holding that same monitor.
            synchronized (FeedApiService.class) {
                if (mInstance == null) {
                    mInstance = new TasksFeedApiService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JsonObject jsonObject, JsonObject requestObject) {
        return null;
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject jsonObject) {
        return null;
    }

    /**
     * The first service registered under a name is kept; later calls with the same name do
     * nothing.
     */
    public void addApiService(String name, TasksFeedApiService service) {
        if (serviceMap.containsKey(name)) {
            return;
        }
        serviceMap.put(name, service);
    }

    @Override
    public void parseResponse(JsonObject jsonObject) {
        String requestPath = JsonParseUtils.getApiPath(jsonObject);
        String requestResponseId = JsonParseUtils.getRequestResponseId(jsonObject);
        // A response without an API path is ignored entirely, and its requestMap entry stays in
        // place.
        if (ObjectHelper.isNotEmpty(requestPath)) {
            //Request Completed
            if (JsonParseUtils.isSuccess(jsonObject)) {
                SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE_PARSED", "Response : Success " + requestPath, jsonObject);
                SCHelperDelegate.WorkFlowServiceListener workFlowServiceListener = SCHelperDelegate.Companion.getWorkFlowServiceListener();
                if (workFlowServiceListener != null) {
                    workFlowServiceListener.onMessage(jsonObject.toString());
                }
            } else {
                String errorMsg = ErrorParser.paramErrorMessage(jsonObject);
                // An empty parameter error message means a general error, which ErrorParser
                // handles and the listener still receives. Parameter errors are only logged and
                // never reach the listener.
                if (ObjectHelper.isEmpty(errorMsg)) {
                    ErrorParser.parseResponse(jsonObject);
                    SCHelperDelegate.WorkFlowServiceListener workFlowServiceListener = SCHelperDelegate.Companion.getWorkFlowServiceListener();
                    if (workFlowServiceListener != null) {
                        workFlowServiceListener.onMessage(jsonObject.toString());
                    }
                    SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE_PARSED", "Response : Error " + requestPath, jsonObject);
                } else {
                    SCLogsManager.getSCLogger().logError("MissingOrInvalidParam",
                            errorMsg + " : path : " + requestPath);
                }
            }
            // Runs on both success and error, clearing the pending request keyed by its
            // request-response id.
            requestMap.remove(requestResponseId);
        }
    }

    public void sendTaskFeedRequest(String s, JsonObject options) {
        // Writes the flag into the caller's options object before it is sent.
        options.addProperty(IS_FROM_WORKFLOW, true);
        sendRequest(options);
    }
}
