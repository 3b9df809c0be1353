package com.garrivik.milestone.core.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garrivik.ServerConfiguration;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.network.rest.RestApiManager;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.StartWorkManager;
import com.garrivik.milestone.exception.MissingOrInvalidParamException;
import com.garrivik.milestone.home.actions.TasksFeedApiService;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.service.refactor.request_type.ImageRequestType;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Common service class to parse and initiate server requests
 **/
public abstract class BaseApiService implements ApiService {

    private static final String SOCKET_MESSAGE_PARSED = "SOCKET_MESSAGE_PARSED";

    /**
     * Map wth all service attached with it's request prefix.
     */
    protected static final Map<String, ApiService> serviceMap = new HashMap<>();
    /**
     * map for requests to keep track of the current server requests in progress.
     */
    protected static final Map<String, JsonObject> requestMap = new ConcurrentHashMap<>();
    /**
     * parser for each api with a str id.
     */
    private final Map<String, ApiParser<? extends ApiService>> apiPathParser = new HashMap<>();

    /**
     * Clears the tracked requests in progress.
     */
    public static void clearRequestMap() {
        // Responses that arrive after this call find no request object. They skip the external and
        // workflow branches and count as first attempts.
        requestMap.clear();
    }

    public static ApiService getServiceFromMap(String name) {
        return serviceMap.get(name);
    }

    /**
     * Returns base request object with pipe wrapper.
     *
     * @param serverPath  Api path on server
     * @param requestData data object stuff
     * @return base object to be sent to socket
     */
    protected JsonObject getBaseRequestObject(String serverPath, JsonObject requestData,
                                              int requestNumber, boolean addToken) {
        // A non-empty requestData is changed in place, so the caller's object gains these keys.
        // The three-argument overload then sets "token" and "user_agent" again, and the later
        // value wins.
        if (ObjectHelper.isEmpty(requestData))
            requestData = new JsonObject();
        if (addToken) {
            requestData.addProperty("token", PreferenceManager.getAppToken());
        }
        requestData.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));
        return getBaseRequestObject(serverPath, requestData, requestNumber);
    }

    /**
     * Returns base request object with pipe wrapper.
     *
     * @param serverPath  Api path on server
     * @param requestData data object stuff
     * @return base object to be sent to socket
     */
    protected JsonObject getBaseRequestObject(String serverPath, JsonObject requestData,
                                              int requestNumber) {
        JsonObject baseRequest = new JsonObject();
        // A fresh UUID is made on every call, so rebuilding a request gives it a new "i".
        // Responses are matched to requestMap by this id.
        String requestId = StringUtils.getInstance().getUuid();
        if (ObjectHelper.isEmpty(requestData)) {
            requestData = new JsonObject();
        }
        if (ServerConfiguration.IS_ENTERPRISE) {
            requestData.addProperty("_app",
                    SecureUtils.decrypt(""));
            requestData.addProperty("secret",
                    SecureUtils.decrypt(""));
            requestData.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));
        }
        requestData.addProperty("token", PreferenceManager.getAppToken());
        requestData.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));
        baseRequest.addProperty("p", serverPath);
        baseRequest.add("d", requestData);
        baseRequest.addProperty("i", requestId);
        // parseResponse ignores error responses for any request whose retry value is above 0.
        baseRequest.addProperty("retry", requestNumber);
        // Wall-clock time in milliseconds. doOfflineRequest records created time in seconds
        // instead.
        baseRequest.addProperty("time",
                System.currentTimeMillis());
        // At the top level the token is added only when it is non-empty. Inside "d" it is always
        // added.
        if (ObjectHelper.isNotEmpty(PreferenceManager.getAppToken()))
            baseRequest.addProperty("token", PreferenceManager.getAppToken());
        baseRequest.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData())
        );
        return baseRequest;
    }

    /**
     * Get spot base data object.
     *
     * @param spotId id of spot to which request is being sent for
     * @return returns request body for that spot.
     */
    protected JsonObject getBaseDataObject(String spotId) {
        return getBaseDataObject(spotId, new JsonObject());
    }

    protected void supportSocketToRest(JsonObject baseRequestObject, String restApiType) {
        if (ObjectHelper.isNotEmpty(restApiType)) {
            SCLogsManager.getSCLogger().logDebug("Adding rest flag " + restApiType);
            // These flags are read back by sendRequest to decide whether a socket request may fall
            // back to REST.
            baseRequestObject.addProperty("socket_to_rest_allowed", true);
            baseRequestObject.addProperty("REST_TYPE", restApiType);
        }
    }

    protected void addPostApiFlags(JsonObject baseRequestObject) {
        // A request_type of "REST" sends the request over REST in sendRequest. REST_TYPE must
        // match one of its switch cases exactly, or nothing is called.
        baseRequestObject.addProperty("request_type", "REST");
        baseRequestObject.addProperty("REST_TYPE", "POST");
    }

    protected void addPostCloudApiFlags(JsonObject baseRequestObject) {
        baseRequestObject.addProperty("request_type", "REST");
        baseRequestObject.addProperty("REST_TYPE", "POST_CLOUD");
    }

    protected void addGetApiFlags(JsonObject baseRequestObject) {
        baseRequestObject.addProperty("request_type", "REST");
        baseRequestObject.addProperty("REST_TYPE", "GET");
    }

    protected void addDeleteApiFlags(JsonObject baseRequestObject) {
        baseRequestObject.addProperty("request_type", "REST");
        baseRequestObject.addProperty("REST_TYPE", "DELETE");
    }

    /**
     * Get spot base data object.
     *
     * @param spotId id of spot to which request is being sent for
     * @return returns request body for that spot.
     */
    protected JsonObject getBaseDataObject(String spotId, JsonObject baseDataObject) {
        setChannelId(baseDataObject, spotId);
        setUserId(baseDataObject);
        return baseDataObject;
    }

    protected JsonObject setChannelId(JsonObject baseDataObject, String spotId) {
        // Both key names carry the same spot id.
        baseDataObject.addProperty("_channel", spotId);
        baseDataObject.addProperty("channelId", spotId);

        return baseDataObject;
    }

    protected JsonObject setUserId(JsonObject baseDataObject) {
        // When there is no user info or the id is empty, the object is returned without user keys.
        if (UserRepository.getInstance().getUserInfo() != null &&
                ObjectHelper.isNotEmpty(UserRepository.getInstance().getUserInfo().getId())) {
            baseDataObject.addProperty("_user",
                    UserRepository.getInstance().getUserInfo().getId());
            baseDataObject.addProperty("userId",
                    UserRepository.getInstance().getUserInfo().getId());
        }

        return baseDataObject;
    }

    protected JsonObject setUserId(JsonObject baseDataObject, String userId) {
        // Unlike the overload above, only "_user" is written, not "userId".
        baseDataObject.addProperty("_user", userId);
        return baseDataObject;
    }

    /**
     * Sends request to server.
     *
     * @param requestId   tracking id
     * @param requestData json object sent with it
     */
    protected void addRequestToQueue(String requestId, JsonObject requestData, int count) {
        sendRequest(requestData);
    }

    /**
     * Sends the request onto queue.
     *
     * @param jsonObject Json object to be send onto server
     */
    public void sendRequest(JsonObject jsonObject) {
        String methodType = "POST";
        JsonObject requestObj;

        boolean supportSocketToRest = ExtensionsKt.optBoolean(jsonObject, "socket_to_rest_allowed");
        methodType = ExtensionsKt.optString(jsonObject, "REST_TYPE",
                ExtensionsKt.optString(jsonObject, "supported_rest_type", methodType));
        String requestId = ExtensionsKt.optString(jsonObject, "i", "");
        String requestType = ExtensionsKt.optString(jsonObject,
                "request_type", "SOCKET");

        // The fallback applies only to requests that allow it, are still marked as socket
        // requests, and are being sent while the socket is disconnected.
        if (supportSocketToRest && !NetworkUtils.getInstance().isSocketConnected() &&
                ObjectHelper.isExactlySame(requestType, "SOCKET")) {
            SCLogsManager.getSCLogger().logDebug("Switching socket to rest api call");
            JsonObject dataObject = jsonObject.getAsJsonObject("d");
            // The keys of "d" are copied to the top level and override envelope keys of the same
            // name. The merged object still carries "d", and the REST flags added below override
            // both.
            jsonObject = mergeJsonObjects(jsonObject, dataObject);
            // The method comes from "REST_TYPE", then "supported_rest_type", and defaults to POST.
            // A value matching no case adds no flags, so requestType stays as read before and the
            // request goes out on the socket.
            switch (methodType) {
                case "POST":
                    addPostApiFlags(jsonObject);
                    break;

                case "GET":
                    addGetApiFlags(jsonObject);
                    break;

                case "DELETE":
                    addDeleteApiFlags(jsonObject);
                    break;

                case "POST_CLOUD":
                    addPostCloudApiFlags(jsonObject);
                    break;
            }
            requestType = ExtensionsKt.optString(jsonObject,
                    "request_type", "SOCKET");
        }

        String restApi = ExtensionsKt.optString(jsonObject,
                "REST_TYPE", "");

        // && binds tighter than ||, so a request is tracked when it has an id and is either a
        // connected socket request or a REST request. A socket request sent while disconnected is
        // not tracked, and its response finds no request object.
        if (ObjectHelper.isNotEmpty(requestId) && (ObjectHelper.isExactlySame(requestType,
                "SOCKET") && NetworkUtils.getInstance().isSocketConnected()
                || ObjectHelper.isExactlySame(requestType, "REST"))) {
            requestMap.put(requestId, jsonObject);
        }

        if (!ObjectHelper.isEmpty(restApi) && ObjectHelper.isSame(requestType,
                "REST")) {
            //rest requests.
            Logger.d("REST_REQUEST", "request: " + ExtensionsKt.optString(jsonObject, "p", ""));
            // This is the same instance that was put into requestMap, so the tracked entry also
            // loses the two flags removed below. A separate variable is needed because jsonObject
            // is reassigned and cannot be captured by the lambda.
            requestObj = jsonObject;
            requestObj.remove("request_type");
            requestObj.remove("REST_TYPE");

            GarriVikBackgroundThread.runHeavyWeightTask(() -> {
                // restApi was read before the flags were removed. A value matching no case sends
                // nothing, but the requestMap entry stays.
                switch (restApi) {
                    case "POST":
                        RestApiManager.INSTANCE.callPostApi(requestObj);
                        break;

                    case "GET":
                        RestApiManager.INSTANCE.callGetApi(requestObj);
                        break;

                    case "DELETE":
                        RestApiManager.INSTANCE.callDeleteApi(requestObj);
                        break;

                    case "POST_CLOUD":
                        RestApiManager.INSTANCE.callPostCloudApi(requestObj);
                        break;
                }
            });
        } else {
            try {
                // The Gson object is converted to an org.json object through its string form. If
                // parsing fails, the request is only logged and not emitted, and any tracked entry
                // stays in requestMap.
                JSONObject socketRequest = new JSONObject(jsonObject.toString());
                SocketConnectionManager.getInstance().emitJsonRequest(socketRequest);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }

        }
    }

    /**
     * Convert object to JsonObject.
     *
     * @param requestObj object which is being converted to JsonObject
     * @return JsonObject.
     */
    protected JsonObject convertToJsonObject(Object requestObj) {
        return JsonParseUtils.getJsonObject(getGson().toJson(requestObj));
    }

    /**
     * Convert object to JsonArray.
     *
     * @param requestObj object which is being converted to JsonArray
     * @return JsonArray.
     */
    protected JsonArray convertToJsonArray(Object requestObj) {
        return JsonParseUtils.getJsonArray(getGson().toJson(requestObj));
    }

    /**
     * Merge json objects into a new one, later keys overriding earlier ones.
     *
     * @param json1 json objects to merge
     * @return merged JsonObject
     */
    protected JsonObject mergeJsonObjects(JsonObject... json1) {
        // The output starts empty, so no input is modified, but the values are the same
        // JsonElement instances as in the inputs, not copies. With no arguments, an empty object
        // is returned.
        JsonObject output = new JsonObject();
        for (JsonObject json : json1) {
            merge(output, json);
        }

        return output;
    }

    /**
     * Helping method to do the job above.
     *
     * @param mainJson  jsonObject1
     * @param updateJso jsonObject2
     */
    private void merge(JsonObject mainJson, JsonObject updateJso) {
        Set<String> keys = updateJso.keySet();

        for (String key : keys) {
            // add replaces an existing key, which is how later objects override earlier ones.
            mainJson.add(key, updateJso.get(key));
        }
    }

    @Override
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }

    @Override
    public void parseResponse(JsonObject response) {
        try {
            String path = JsonParseUtils.getApiPath(response);
            String requestId = JsonParseUtils.getRequestResponseId(response);
            if (!path.isEmpty()) {
                BaseApiService apiService = (BaseApiService) serviceMap.get(path);
                ApiParser parser = apiPathParser.get(path);
                // The service comes from the shared serviceMap, but the parser comes from this
                // instance's apiPathParser. Both must be registered for the path, or the response
                // is only logged.
                JsonObject requestObject = requestMap.get(requestId);
                boolean isEmptyRequest = ObjectHelper.isEmpty(requestObject);
                // Order matters here. External requests are parsed even when the response is an
                // error, and workflow requests are handed to the tasks engine before the success
                // check is made.
                if (!isEmptyRequest && ExtensionsKt.optBoolean(requestObject, "isExternal")) {
                    if (apiService != null && parser != null) {
                        Object obj = apiService.parseSuccess(parser, response, requestObject);
                        SCLogsManager.getSCLogger().logInfo(SOCKET_MESSAGE_PARSED, "Response : " + path, obj);
                    } else {
                        SCLogsManager.getSCLogger().logDebug(SOCKET_MESSAGE_PARSED, "service or parser is null for external response "+path);
                    }
                }
                else if (!ObjectHelper.isEmpty(requestObject) && ExtensionsKt.optBoolean(requestObject, "isFromWorkflow")) {
                    // call request to workflow tasks engine
                    TasksFeedApiService.getInstance().parseResponse(response);
                }else if (JsonParseUtils.isSuccess(response)) {
                    if (apiService != null && parser != null) {
                        Object obj = apiService.parseSuccess(parser, response, requestObject);
                        SCLogsManager.getSCLogger().logInfo(SOCKET_MESSAGE_PARSED, "Response : Success " + path, obj);
                    } else {
                        SCLogsManager.getSCLogger().logDebug(SOCKET_MESSAGE_PARSED, "service or parser is null for success response "+path);
                    }
                } else {
                    String errorMessage = ErrorParser.paramErrorMessage(response);
                    int retryCount = 0;
                    if (ObjectHelper.isNotEmpty(requestObject) && requestObject.has("retry")) {
                        retryCount = requestObject.get("retry").getAsInt();
                    }
                    // errors of retried requests are ignored
                    if (retryCount > 0) {
                        SCLogsManager.getSCLogger().logError("Request Retry Count for Path : " + path + ", retryCount" +
                                " = " + retryCount + " ignoring the Error");
                    } else if (ObjectHelper.isEmpty(errorMessage)) {
                        ErrorParser.parseResponse(response);
                        if (apiService != null && parser != null) {
                            Object obj = apiService.parseError(parser, response);
                            SCLogsManager.getSCLogger().logInfo(SOCKET_MESSAGE_PARSED, "Response : Error " + path, obj);
                        } else {
                            SCLogsManager.getSCLogger().logDebug("service or parser is null for failure response "+path);
                        }
                    } else if (BaseApplication.configDetails.isAppDebug()) {
                        // When this throws, the requestMap.remove below is skipped, so the entry
                        // stays tracked.
                        throw new MissingOrInvalidParamException(errorMessage);
                    } else {
                        SCLogsManager.getSCLogger().logError("MissingOrInvalidParam", errorMessage + " : path : " + path);
                        if (ObjectHelper.isNotEmpty(response) && response.has("i"))
                            SCLogsManager.getSCLogger().logError("Error Response",
                                    ExtensionsKt.optString(response, "i"));
                    }
                }

                // The entry is removed after every handled branch. When the path is empty, the
                // entry is never removed.
                requestMap.remove(requestId);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Adds parser for api path.
     *
     * @param apiPath   Api path on server
     * @param apiParser parser to be used with
     */
    @Override
    public void addApiParser(String apiPath, ApiParser apiParser) {
        apiPathParser.put(apiPath, apiParser);
    }

    /**
     * This function is used to upload file to offline request table and insert data to it
     *
     * @param fileModel the file upload to store as an offline request
     */
    @Override
    public void uploadFile(FileUploaderModel fileModel) {

        SCLogsManager.getSCLogger().logInfo( "uploadFile request getting saved to OfflineRequest");
        OfflineRequest offlineRequest = new OfflineRequest();
        // The file model's unique id becomes the offline request id.
        offlineRequest.setRequestId(fileModel.getUniqueId());
        String request = JsonParseUtils.getGsonBuilder().toJson(fileModel);
        offlineRequest.setRequest(request);
        offlineRequest.setRequestType(ImageRequestType.getTYPE());
        // The request is stored before the worker is started, so the worker can find it.
        OfflineRequestRepository.getInstance().storeOfflineRequest(offlineRequest);

        SCLogsManager.getSCLogger().logInfo( "uploadFile request inserted  to OfflineRequest");
        startOfflineService();
    }

    /***
     * This method is used to start the offline service when the offline data
     * insert and uploading file
     */
    public void startOfflineService() {
        SCLogsManager.getSCLogger().logInfo( "startOfflineService after upload file to offline request");
        StartWorkManager.getInstance(SCLogsManager.getSCLogger());
    }

    /**
     * This method is used to handle the offline request of the call and store it accordingly to offline database
     *
     * @param baseRequest the request which is base one for creating the offline request for socket
     */
    public void doOfflineRequest(JsonObject baseRequest, String requestType) {
        OfflineRequest offlineRequest = OfflineRequestRepository.getInstance().createOfflineRequest(baseRequest, requestType);
        // When there is no network, the request is only stored and is sent later from the offline
        // queue.
        if (!NetworkUtils.getInstance().isNetworkConnected()) {
            saveOfflineRequest(offlineRequest);
        } else {
            // A request with a parent id is only stored, so that it runs after its parent and not
            // immediately.
            if (offlineRequest.getParentIdToExecuteFirst() == null || offlineRequest.getParentIdToExecuteFirst().isEmpty()) {
                offlineRequest.setCreatedTime(DateTimeUtils.getInstance().getCurrentTimeInSeconds());
                // The request is stored before it is sent, so it stays in the offline store while
                // the send is in progress.
                saveOfflineRequest(offlineRequest);
                sendRequest(baseRequest);
            } else {
                saveOfflineRequest(offlineRequest);
            }
        }
    }

    /**
     * this function is used to save the offline request
     *
     * @param offlineRequest which have the request details to be store in the offline queue to database
     */
    public void saveOfflineRequest(OfflineRequest offlineRequest) {
        OfflineRequestRepository.getInstance().storeOfflineRequest(offlineRequest);
    }

    /**
     * Checks whether a parent id should be added for the request.
     *
     * @param uniqueId the unique Id of the request to be checked
     * @return whether a parent id should be added
     */
    public boolean shouldAddParentId(String uniqueId) {
        return OfflineRequestRepository.getInstance().shouldAddParentID(uniqueId);
    }

    @ExcludeGenerated
    public NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

    /**
     * @return always true
     */
    public boolean isDuplicateRequest() {
        return true;
    }
}
