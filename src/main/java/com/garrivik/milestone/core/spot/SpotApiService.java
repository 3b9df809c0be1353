/*
 * Builds and sends backend requests for spots, user alerts, notification settings, lite data and
 * custom login, and turns the parsed replies into bus events. Most request methods build a data
 * object with getBaseDataObject and wrap it with getBaseRequestObject under an endpoint path. They
 * then register this singleton as the service and a parser under that same path, and send the
 * request. The parser later calls back into the matching receivedX or onX method here through
 * parseSuccess or parseError. Those callbacks post events on the BusProvider bus, and some also
 * update SpotRepository, PreferenceManager or SpotHomeUtilsMemoryCache. Three pushed paths are
 * registered once in the constructor, and apart from the singleton and logger the only state kept
 * here is a pair of timestamps that throttle channel joins.
 */
package com.garrivik.milestone.core.spot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.spot.parsers.ChannelJoinParser;
import com.garrivik.milestone.core.spot.parsers.ChannelLeaveParser;
import com.garrivik.milestone.core.spot.parsers.CustomLoginParser;
import com.garrivik.milestone.core.spot.parsers.LiteChatListParser;
import com.garrivik.milestone.core.spot.parsers.LiteCurrentSpotParser;
import com.garrivik.milestone.core.spot.parsers.LiteFeedGroupsParser;
import com.garrivik.milestone.core.spot.parsers.ReadAllParser;
import com.garrivik.milestone.core.spot.parsers.ReadSelectedParser;
import com.garrivik.milestone.core.spot.parsers.SpotAdminDetailsParser;
import com.garrivik.milestone.core.spot.parsers.SpotInfoByIdApiParser;
import com.garrivik.milestone.core.spot.parsers.UnreadAlertCountParser;
import com.garrivik.milestone.core.spot.parsers.UpdateSpotPrefParser;
import com.garrivik.milestone.core.spot.parsers.UpdateUserPermissionParser;
import com.garrivik.milestone.core.spot.parsers.UserAlertsParser;
import com.garrivik.milestone.core.spot.parsers.UserNotificationFeedParser;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinEvent;
import com.garrivik.milestone.events.ChannelLeaveEvent;
import com.garrivik.milestone.events.FetchAppInfoEvent;
import com.garrivik.milestone.events.FetchChannelById;
import com.garrivik.milestone.events.FetchChannelErrorEvent;
import com.garrivik.milestone.events.LiteChatListFailure;
import com.garrivik.milestone.events.LiteChatListSuccess;
import com.garrivik.milestone.events.LiteCurrentChannelFailure;
import com.garrivik.milestone.events.LiteCurrentChannelSuccess;
import com.garrivik.milestone.events.LiteFeedGroupListFailure;
import com.garrivik.milestone.events.LiteFeedGroupListSuccess;
import com.garrivik.milestone.events.OnCustomLoginFailure;
import com.garrivik.milestone.events.OnCustomLoginSuccess;
import com.garrivik.milestone.events.OnSpotAdminDetailFailureEvent;
import com.garrivik.milestone.events.OnSpotAdminDetailSuccessEvent;
import com.garrivik.milestone.events.OnUserAlertFailedEvent;
import com.garrivik.milestone.events.OnUserAlertReadSelectedEvent;
import com.garrivik.milestone.events.OnUserChannelStatusEvent;
import com.garrivik.milestone.events.PostSortingOrderChangedEvent;
import com.garrivik.milestone.events.ReadAllEvent;
import com.garrivik.milestone.events.SpotDetailLoaded;
import com.garrivik.milestone.events.SpotUpdatedEvent;
import com.garrivik.milestone.events.UpdateSpotPrefEvent;
import com.garrivik.milestone.events.UserAlertAddEvent;
import com.garrivik.milestone.events.UserAlertEvent;
import com.garrivik.milestone.events.UserAlertUnreadCountEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LiteChatResponse;
import com.garrivik.milestone.models.LiteGroup;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.notifications.NotificationSettingsFetchEvent;
import com.garrivik.milestone.notifications.NotificationSettingsFetchParser;
import com.garrivik.milestone.notifications.NotificationSettingsResponse;
import com.garrivik.milestone.notifications.NotificationSettingsUpdateEvent;
import com.garrivik.milestone.notifications.NotificationSettingsUpdateParser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.refactor.request_type.GetRequestType;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SpotLoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ISpotService itself, so the same object both sends requests and is the callback
 * target handed to every parser in parseSuccess and parseError.
 */
public class SpotApiService extends BaseApiService implements ISpotService {

    /**
     * Throttle window in milliseconds, shared by joinSpot for outgoing requests and
     * receivedJoinSpot for incoming responses.
     */
    private final long channelJoinDelay = 2000L;

    /**
     * Time of the last join attempt that passed the network, throttle and socket checks; starting
     * at 0 means the first call always clears the window, since current epoch millis are far above
     * 2000.
     */
    private long lastChannelJoinCalledAt = 0;
    /**
     * Kept separate from the request timestamp so duplicate join responses are dropped on their
     * own schedule, independent of when requests went out.
     */
    private long lastChannelJoinResponseAt = 0;


    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance
     * rather than a partly written reference.
     */
    private static volatile SpotApiService mInstance = null;

    private SCLogsManager scLogsManager;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two instances.
     */
    public static SpotApiService getInstance() {
        if (mInstance == null) {
            synchronized (SpotApiService.class) {
                if (mInstance == null) {
                    mInstance = new SpotApiService(SCLogsManager.getSCLogger());
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so construction only happens through getInstance, which means the broadcast routes
     * below are registered exactly once.
     */
    private SpotApiService(SCLogsManager scLogs) {
        scLogsManager = scLogs;
        addBroadCastApisAndService();
    }

    /**
     * None of this class's request methods send to these three paths, so registering service and
     * parser here is what lets messages arriving on them reach this service's callbacks.
     */
    private void addBroadCastApisAndService() {
        addApiService("/user/alerts/add", this);
        addApiParser("/user/alerts/add", UserNotificationFeedParser.getInstance());

        addApiService("/channel/preferences/update", this);
        addApiParser("/channel/preferences/update", UpdateSpotPrefParser.getInstance());

        addApiService("/role/update/broadcast", this);
        addApiParser("/role/update/broadcast", UpdateUserPermissionParser.getInstance());
    }

    /**
     * Delegates to the parser with this service as callback target; note the parser takes the
     * request object before the response, the reverse of this method's parameter order.
     */
    @Override
    public Object parseSuccess(ApiParser parser, JsonObject response, JsonObject requestObject) {
        return parser.parseSuccess(requestObject, response, this);
    }

    /**
     * Same delegation for error payloads; the parser chooses which failure callback on this
     * service to invoke.
     */
    @Override
    public Object parseError(ApiParser parser, JsonObject data) {
        return parser.parseError(data, this);
    }

    /**
     * First registration wins: an existing key is never overwritten, so the request methods can
     * call this on every request without replacing the entry.
     */
    @Override
    public void addApiService(String key, ISpotService apiService) {
        if (!serviceMap.containsKey(key)) {
            serviceMap.put(key, apiService);
        }
    }

    /**
     * Returns silently when the id is null or empty or the spot is blocked as an enterprise spot;
     * the parser is registered only when parserRequired is true, and the same flag is also sent in
     * the body.
     */
    @Override
    public void leaveSpot(final String spotId, boolean parserRequired) {
        Spot chatListData = SpotRepository.getInstance().getSpotById(spotId);
        boolean isBlocked = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(chatListData);

        if (spotId == null || spotId.isEmpty() || isBlocked)
            return;

        String url = "/channel/leave";
        addApiService(url, getInstance());
        if (parserRequired)
            addApiParser(url, ChannelLeaveParser.getInstance());
        JsonObject dataObject = getBaseDataObject(spotId);
        // The spot id goes in both through the base data object and as _id, together with the
        // current user's id under _user.
        dataObject.addProperty("_id", spotId);
        dataObject.addProperty("_user", UserRepository.getInstance().getCurrentUserId());
        dataObject.addProperty("parserRequired", parserRequired);
        JsonObject postObject = getBaseRequestObject(url, dataObject, 0, true);
        // The full request is logged to both the SC log and Logger before it goes out.
        scLogsManager.logInfo(postObject.toString());
        Logger.i("REQUEST " + postObject);
        // Applied to the finished request object just before sending, the same order the other
        // spot, alert and settings requests follow.
        supportSocketToRest(postObject, "POST");
        sendRequest(postObject);

    }

    /**
     * Only sends when an app token is stored; this registers the service for /user/logout but no
     * parser.
     */
    @Override
    public void userLogout(String selectedSpotId) {
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            String url = "/user/logout";
            addApiService(url, getInstance());

            JsonObject object = getBaseDataObject(selectedSpotId);
            final JsonObject postObject = getBaseRequestObject(url, object, 0, true);
            scLogsManager.logInfo(postObject.toString());
            Logger.d("Request: " + postObject.toString());
            supportSocketToRest(postObject, "POST");
            sendRequest(postObject);
        }
    }

    /**
     * Used by joinSpot; unlike the other request paths it neither logs nor calls
     * supportSocketToRest before sending.
     */
    private void createAndSendRequest(String path, String spotId) {
        sendRequest(getBaseRequestObject(path, getBaseDataObject(spotId), 0, true));
    }

    /**
     * Posts nothing; channel-leave results are posted to listeners from onChannelLeave.
     */
    @Override
    public void receivedLeaveSpot() {

    }

    /**
     * Uses the three-argument getBaseRequestObject overload and registers no parser, only the
     * service.
     */
    @Override
    public void getAppConfig() {
        JsonObject object = new JsonObject();
        object.addProperty("", "");
        // The service is registered after the request object is built but still before
        // sendRequest, so it is in place when the reply arrives.
        JsonObject jsonObject = getBaseRequestObject("/app/config", object, 0);
        addApiService("/app/config", getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void receivedAppConfig(AppInfoResponse appInfoResponse) {
        // Wraps the parsed app info unchanged in a FetchAppInfoEvent.
        BusProvider.getInstance().post(new FetchAppInfoEvent(appInfoResponse));
    }

    /**
     * Passes false as the last argument to getBaseRequestObject, unlike most requests here, and
     * registers the parser before the service.
     */
    @Override
    public void getSpotInfoById(String spotId) {
        JsonObject jsonObject = getBaseRequestObject("/v6/channel",
                getBaseDataObject(spotId), 0, false);
        addApiParser("/v6/channel", SpotInfoByIdApiParser.getInstance());
        addApiService("/v6/channel", getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    /**
     * Always marks channel data fresh, records the update time and posts FetchChannelById first,
     * whatever the user status turns out to be.
     */
    @Override
    public void receivedSpotInfo(Spot spot) {
        PreferenceManager.setChannelDataOutdated(false);
        PreferenceManager.saveChannelListUpdatedTime(System.currentTimeMillis());
        BusProvider.getInstance().post(new FetchChannelById(spot));

        //If Response didn't send the User status, or Otherwise check if user is enrolled or not
        if (spot.getUserStatus() != null && spot.getUserStatus().equalsIgnoreCase("PENDING_REGISTRATION")) {
            //Enrollment error
            if (BaseApplication.configDetails.isEmbeddedMode()) {
                // With status PENDING_REGISTRATION, compared ignoring case, the repository is not
                // updated and no SpotDetailLoaded is posted; the error event is posted only in
                // embedded mode, so outside it nothing further is posted.
                BusProvider.getInstance().post(new FetchChannelErrorEvent("User Status is PENDING_REGISTRATION", null));
            }
        } else {
            // Reached for any other status, including a null one, so a reply without a status is
            // treated as enrolled.
            SpotRepository.getInstance().updateSpotInfoById(spot);
            BusProvider.getInstance().post(new SpotDetailLoaded(spot));
        }
        // Checked after either branch, so a pending-registration spot can still trigger a feed
        // reload event.
        if (PreferenceManager.isReloadSocialFeed(spot.getId())) {
            BusProvider.getInstance().post(new PostSortingOrderChangedEvent());
        }
    }

    @Override
    public void receivedSpotInfoError(String error, int errorType) {
        // Forwards the message and error type unchanged; no preference or repository state is
        // touched on failure.
        BusProvider.getInstance().post(new FetchChannelErrorEvent(error, errorType));
    }

    @Override
    public void getUserAlerts(String channelId, String startFrom) {
        // Paged request: startId is the cursor passed in by the caller and the page size is fixed
        // at 20.
        JsonObject object = getBaseDataObject(channelId);

        JsonObject option = new JsonObject();
        option.addProperty("startId", startFrom);
        option.addProperty("pageSize", 20);
        object.add("options", option);

        JsonObject jsonObject = getBaseRequestObject("/user/alerts", object, 0, true);
        addApiService("/user/alerts", mInstance);
        // The parser is obtained with startFrom so the results can come back tagged with the same
        // cursor in receivedUserAlerts; mInstance is the same object getInstance returns.
        addApiParser("/user/alerts", UserAlertsParser.getInstance(startFrom));
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void receivedUserAlerts(List<UserAlert> list, String startFrom) {
        // A null list is only logged, so listeners receive neither a success nor a failure event
        // in that case.
        if (list != null) {
            BusProvider.getInstance().post(new UserAlertEvent(list, startFrom));
        } else {
            scLogsManager.logError("receivedUserAlerts(), user alert is null ");
        }
    }

    @Override
    public void onUserAlertsError(int errCode, String errMsg) {
        // Message and code are passed to the event in the opposite order from this method's
        // parameters.
        BusProvider.getInstance().post(new OnUserAlertFailedEvent(errMsg, errCode));
    }

    @Override
    public void getUnreadAlertCount(String spotId) {
        // Carries only the base data for the spot; the count comes back through
        // onUnreadAlertCountSuccess or onUnreadAlertCountFailure.
        JsonObject jsonObject = getBaseRequestObject("/get/unread/alerts/count",
                getBaseDataObject(spotId), 0, true);
        addApiService("/get/unread/alerts/count", getInstance());
        addApiParser("/get/unread/alerts/count", UnreadAlertCountParser.getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void onUnreadAlertCountSuccess(int count) {
        BusProvider.getInstance().post(new UserAlertUnreadCountEvent(count));
    }

    @Override
    public void onUnreadAlertCountFailure(String error, int errorType) {
        // A failure posts a count of 0, so listeners see the same event as when there are no
        // unread alerts and the error details are dropped.
        BusProvider.getInstance().post(new UserAlertUnreadCountEvent(0));
    }

    @Override
    public void receivedUserActivityFeedAdd(UserAlert alert) {
        // Forwards a single parsed alert as a UserAlertAddEvent.
        BusProvider.getInstance().post(new UserAlertAddEvent(alert));
    }

    @Override
    public void markUserAlertsReadSelected(String channelId, ArrayList<String> notificationIds) {
        JsonObject dataObject = getBaseDataObject(channelId);
        // The selected notification ids are sent as a JSON array under the alerts key.
        JsonArray jsonArray = convertToJsonArray(notificationIds);
        dataObject.add("alerts", jsonArray);
        final JsonObject postObject = getBaseRequestObject("/user/alerts/read/selected",
                dataObject, 0, true);
        addApiService("/user/alerts/read/selected", getInstance());
        addApiParser("/user/alerts/read/selected", ReadSelectedParser.getInstance());
        supportSocketToRest(postObject, "POST");
        sendRequest(postObject);
    }

    @Override
    public void onReadSelectedReceived() {
        // Success is reported with a null message and an error code of -1.
        BusProvider.getInstance().post(new OnUserAlertReadSelectedEvent(true, null, -1));
    }

    @Override
    public void onReadSelectedFailed(int errCode, String errMsg) {
        // Uses the same event type as success, with false, the message and the code.
        BusProvider.getInstance().post(new OnUserAlertReadSelectedEvent(false, errMsg, errCode));
    }

    @Override
    public void markUserAlertsReadAll(String channelId) {
        String url = "/user/alerts/readall";
        // Carries only the base data object for the channel; the ReadAllParser registered below
        // handles the reply.
        JsonObject jsonObject = getBaseRequestObject(url, getBaseDataObject(channelId), 0, true);
        addApiService(url, getInstance());
        addApiParser(url, ReadAllParser.getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void onReadAllReceived() {
        // The event carries no data; listeners have to refresh their own alert state.
        BusProvider.getInstance().post(new ReadAllEvent());
    }

    @Override
    public void getAdminDetails(String channelId, String userId) {
        String url = "/spot/admin/details";
        JsonObject dataObject = getBaseDataObject(channelId);
        // The user id comes from the caller rather than UserRepository, so details can be
        // requested for any user.
        dataObject.addProperty("_user", userId);
        JsonObject jsObj = getBaseRequestObject(url, dataObject, 0, true);
        addApiService(url, getInstance());
        addApiParser(url, SpotAdminDetailsParser.getInstance());
        supportSocketToRest(jsObj, "POST");
        sendRequest(jsObj);
    }

    @Override
    public void onAdminDetailSuccess(SpotAdminDetail spotAdminDetailResponse) {
        // The event is posted before the cache is written, so if the bus delivers synchronously,
        // handlers run while the cache still holds the previous detail.
        BusProvider.getInstance().post(new OnSpotAdminDetailSuccessEvent(spotAdminDetailResponse));
        scLogsManager.logDebug("saving the Spot admin details response to SpotHomeUtilsMemoryCache");
        SpotHomeUtilsMemoryCache.getInstance().setSpotAdminDetail(spotAdminDetailResponse);
    }

    @Override
    public void onAdminDetailFailure(int errorCode, String errorMessage) {
        scLogsManager.logDebug("Received failed response for Spot Admin details api");
        // The cached detail is cleared before the failure event, so nothing stale is left for
        // later readers.
        SpotHomeUtilsMemoryCache.getInstance().setSpotAdminDetail(null);
        BusProvider.getInstance().post(new OnSpotAdminDetailFailureEvent(errorMessage, errorCode));
    }

    @Override
    public void joinSpot(String spotId) {

        // Checks run in this order: network, then throttle window, then socket, and a failure at
        // any of them returns without touching the timestamp.
        if (!getNetworkUtils().isNetworkConnected()) {
            scLogsManager.logWarn("Not sending channel join as network is not connected");
            return;

        }
        long currentTime = System.currentTimeMillis();
        // Example: a join sent at 10000 ms blocks a call at 11500 (1500 < 2000), while a call at
        // 12000 passes because 2000 is not less than 2000.
        if (currentTime - lastChannelJoinCalledAt < channelJoinDelay) {
            scLogsManager.logWarn("Not sending request as it is trying withing "
                    + channelJoinDelay + "ms");
            return;
        }
        if (!getNetworkUtils().isSocketConnected()) {
            scLogsManager.logWarn("Channel join request not sent, socket not connected");
            return;
        }
        // Set before the spot lookup, so a call with a null id or a blocked spot still starts a
        // new 2-second window even though nothing is sent.
        lastChannelJoinCalledAt = currentTime;
        Spot chatListData = SpotRepository.getInstance().getSpotById(spotId);
        boolean isBlocked = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(chatListData);

        if (spotId != null && !isBlocked) {
            String url = "/channel/join";
            addApiService(url, getInstance());
            addApiParser(url, ChannelJoinParser.getInstance());
            createAndSendRequest(url, spotId);
        }
    }

    @Override
    public void receivedJoinSpot(Spot channel) {
        long currentTime = System.currentTimeMillis();
        // Responses arriving within 2000 ms of the last accepted one are dropped without any
        // event, independent of request timing.
        if (currentTime - lastChannelJoinResponseAt < channelJoinDelay) {
            return;
        }
        lastChannelJoinResponseAt = currentTime;

        BusProvider.getInstance().post(new ChannelJoinEvent(channel));
    }

    @Override
    public void handleUserStatus(String userId, String channelId, String status) {
        // Posts only when all three values are present; otherwise the status update is ignored
        // silently.
        if (userId != null && channelId != null && status != null) {
            BusProvider.getInstance().post(new OnUserChannelStatusEvent(userId,
                    channelId, status));
        }
    }

    @Override
    public void onUpdateSpotPrefSuccess(SpotPreferences spotPref, String userId) {
        // Success carries the preferences and user id with a null error; failure carries only the
        // message.
        BusProvider.getInstance().post(new UpdateSpotPrefEvent(spotPref, null, userId));
    }

    @Override
    public void onUpdateSpotPrefFailure(String errMsg) {
        BusProvider.getInstance().post(new UpdateSpotPrefEvent(null, errMsg, null));
    }

    @Override
    public void onUserPermissionUpdatedSuccess(String userId, String channelId, String message) {
        // Compares against the signed-in user and the spot currently open in the memory cache.
        String myUserId = UserRepository.getInstance().getCurrentUserId();
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();

        // The message text must match this exact phrase, and both ids must match exactly, for
        // SpotUpdatedEvent with type 2 to be posted; any mismatch posts nothing.
        if (ObjectHelper.isSame(message, "Role permissions are updated")
                && ObjectHelper.isExactlySame(userId, myUserId)
                && ObjectHelper.isExactlySame(spotId, channelId)) {
            SpotUpdatedEvent event = new SpotUpdatedEvent(2, null);
            BusProvider.getInstance().post(event);
        }
    }

    @Override
    public void onUserPermissionUpdatedFailure(String errMsg) {
        // Unlike success, failure posts type 0 with the message regardless of which user or spot
        // it concerns.
        SpotUpdatedEvent event = new SpotUpdatedEvent(0, errMsg);
        BusProvider.getInstance().post(event);
    }

    @Override
    public void onSpotActionsEnabledSuccess(String channelId, String action) {
        // The action is posted as SpotUpdatedEvent type 3 only for the spot currently open;
        // updates for other spots are dropped.
        if (ObjectHelper.isExactlySame(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(),
                channelId)) {
            SpotUpdatedEvent event = new SpotUpdatedEvent(3, action);
            BusProvider.getInstance().post(event);
        }
    }

    @Override
    public void onSpotActionsEnabledFailure(String errMsg) {
        // Failure is only logged; no event reaches listeners.
        scLogsManager.logDebug(errMsg);
    }

    @Override
    public void onChannelLeave(boolean isSuccess, String message) {
        // Success flag and message go to listeners in a single ChannelLeaveEvent.
        ChannelLeaveEvent channelLeaveEvent = new ChannelLeaveEvent(isSuccess, message);
        BusProvider.getInstance().post(channelLeaveEvent);
    }

    @Override
    public void getNotificationSettings() {
        // Targets the spot currently held in SpotHomeUtilsMemoryCache and uses the two-argument
        // getBaseDataObject with a fresh empty object.
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), new JsonObject());
        JsonObject jsonObject = getBaseRequestObject("/v2/user/notification/settings", dataObject, 0, true);
        addApiParser("/v2/user/notification/settings", NotificationSettingsFetchParser.getInstance());

        addApiService("/v2/user/notification/settings", getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void handleGetNotificationsSuccess(NotificationSettingsResponse notificationSettingsResponse) {
        // Success and error share one event type, with the unused side set to null.
        BusProvider.getInstance().post(new NotificationSettingsFetchEvent(notificationSettingsResponse, null));
    }

    @Override
    public void handleGetNotificationsError(SCError error) {
        BusProvider.getInstance().post(new NotificationSettingsFetchEvent(null, error));
    }

    @Override
    public void updateNotificationSettings(JsonObject notificationSettingsRequest) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), new JsonObject());
        // The caller's settings object is nested as-is under notificationSettings in the request
        // data.
        dataObject.add("notificationSettings", notificationSettingsRequest);
        JsonObject jsonObject = getBaseRequestObject("/v2/user/notification/settings/update", dataObject, 0, true);
        addApiParser("/v2/user/notification/settings/update", NotificationSettingsUpdateParser.getInstance());

        addApiService("/v2/user/notification/settings/update", getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);

    }

    @Override
    public void handleUpdateNotificationsSuccess(boolean isUpdated) {
        // Only the boolean is forwarded; no failure callback for this update is defined in this
        // class.
        BusProvider.getInstance().post(new NotificationSettingsUpdateEvent(isUpdated));
    }

    @Override
    public void markAlertSeen(String channelId) {
        // A null or empty channel id is logged and skipped; no parser is registered for this path,
        // only the service.
        if (ObjectHelper.isEmpty(channelId)) {
            scLogsManager.logWarn("not calling api | spot id is empty for /alerts/seen");
            return;
        }
        JsonObject jsonObject = getBaseRequestObject("/alerts/seen",
                getBaseDataObject(channelId), 0, true);
        addApiService("/alerts/seen", getInstance());
        supportSocketToRest(jsonObject, "POST");
        sendRequest(jsonObject);
    }

    @Override
    public void markPnidRead(String channelId, ArrayList<String> pnIds) {
        JsonObject dataObject = getBaseDataObject(channelId);
        JsonArray jsonArray = convertToJsonArray(pnIds);
        // Shares the path and parser of markUserAlertsReadSelected, but the ids go under pnIds
        // instead of alerts.
        dataObject.add("pnIds", jsonArray);
        final JsonObject postObject = getBaseRequestObject("/user/alerts/read/selected",
                dataObject, 0, true);
        addApiService("/user/alerts/read/selected", getInstance());
        addApiParser("/user/alerts/read/selected", ReadSelectedParser.getInstance());
        supportSocketToRest(postObject, "POST");

        // Instead of sendRequest, the request is handed to doOfflineRequest with GetRequestType
        // and the offline service is started afterwards.
        doOfflineRequest(postObject, GetRequestType.getTYPE());
        startOfflineService();
    }

    @Override
    public void getLiteSpotDetail(String userId) {
        // Built without getBaseDataObject: the user id and stored app token are set explicitly,
        // then merged with the request envelope.
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("token", PreferenceManager.getAppToken());
        JsonObject body = getBaseRequestObject("/current/channel/lite", dataObject, 0, true);
        JsonObject jsonObject = mergeJsonObjects(dataObject, body);
        addApiService("/current/channel/lite", getInstance());
        addApiParser("/current/channel/lite", LiteCurrentSpotParser.getInstance());
        // Lite requests call addPostApiFlags on the merged object instead of supportSocketToRest.
        addPostApiFlags(jsonObject);
        sendRequest(jsonObject);
    }


    @Override
    public void onLiteCurrentSpotSuccess(LiteSpot liteSpot) {
        // Forwards the parsed lite spot unchanged to listeners.
        BusProvider.getInstance().post(new LiteCurrentChannelSuccess(liteSpot));
    }

    @Override
    public void onLiteCurrentSpotFailure(String errMsg, int errCode) {
        BusProvider.getInstance().post(new LiteCurrentChannelFailure(errMsg, errCode));
    }

    @Override
    public void getLiteFeedGroups(String userId, String channelId) {
        // Same construction as the current-spot lite request, plus the channel id under _channel.
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("_channel", channelId);
        dataObject.addProperty("token", PreferenceManager.getAppToken());
        JsonObject body = getBaseRequestObject("/groups/list/lite", dataObject, 0, true);
        JsonObject jsonObject = mergeJsonObjects(dataObject, body);
        addApiService("/groups/list/lite", getInstance());
        addApiParser("/groups/list/lite", LiteFeedGroupsParser.getInstance());
        addPostApiFlags(jsonObject);
        sendRequest(jsonObject);
    }

    @Override
    public void onLiteFeedGroupsSuccess(List<LiteGroup> liteGroups) {
        // Success and failure for group lists use separate event types.
        BusProvider.getInstance().post(new LiteFeedGroupListSuccess(liteGroups));
    }

    @Override
    public void onLiteFeedGroupsFailure(String errMsg, int errCode) {
        BusProvider.getInstance().post(new LiteFeedGroupListFailure(errMsg, errCode));
    }

    @Override
    public void getLiteChatList(String userId, String channelId) {
        // Same fields as the lite groups request; only the path and the parser differ.
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("_channel", channelId);
        dataObject.addProperty("token", PreferenceManager.getAppToken());
        JsonObject body = getBaseRequestObject("/chat/list/lite", dataObject, 0, true);
        JsonObject jsonObject = mergeJsonObjects(dataObject, body);
        addApiService("/chat/list/lite", getInstance());
        addApiParser("/chat/list/lite", LiteChatListParser.getInstance());
        addPostApiFlags(jsonObject);
        sendRequest(jsonObject);
    }

    @Override
    public void onLiteChatListSuccess(LiteChatResponse liteChatResponse) {
        // Forwards the whole parsed chat response to listeners.
        BusProvider.getInstance().post(new LiteChatListSuccess(liteChatResponse));
    }

    @Override
    public void onLiteChatListFailure(String errMsg, int errCode) {
        BusProvider.getInstance().post(new LiteChatListFailure(errMsg, errCode));
    }

    @Override
    public void customLogin(String token) {
        // A null or empty token is logged as an error and no request is sent.
        if (ObjectHelper.isEmpty(token)) {
            Logger.e("access token must not be null");
            return;
        }
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("access_token", token);
        // Like getSpotInfoById this passes false to getBaseRequestObject, and the body carries
        // only the access token before merging.
        JsonObject body = getBaseRequestObject("/mobile/custom/login", dataObject, 0, false);
        JsonObject jsonObject = mergeJsonObjects(dataObject, body);
        addApiService("/mobile/custom/login", getInstance());
        addApiParser("/mobile/custom/login", CustomLoginParser.getInstance());
        addPostApiFlags(jsonObject);
        sendRequest(jsonObject);
    }

    @Override
    public void onCustomLoginSuccess(String token, String channelId) {
        // The event carries the token and channel id returned by the parser.
        BusProvider.getInstance().post(new OnCustomLoginSuccess(token, channelId));
    }

    @Override
    public void onCustomLoginFailure(String errMsg, int errCode) {
        // Message and code go to listeners unchanged in an OnCustomLoginFailure event.
        BusProvider.getInstance().post(new OnCustomLoginFailure(errMsg, errCode));
    }
}
