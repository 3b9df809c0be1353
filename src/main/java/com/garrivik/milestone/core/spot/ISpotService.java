/*
 * Declares the spot-level API service. It covers custom login, spot info, join and leave, user
 * alerts and their read state, unread counts, app config, logout, lite chat, group and spot data,
 * admin details, permissions, preferences and notification settings. Most request methods have
 * matching callback methods that receive a parsed model on success, or a message and code on
 * failure. addApiService registers the service for an endpoint, in the same way as the search
 * service. Failure callbacks do not share one argument order: some take the message first and
 * others the code first. Implementers must match each signature exactly.
 */
package com.garrivik.milestone.core.spot;

import com.google.gson.JsonObject;
import com.garrivik.milestone.alert.model.UserAlert;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.models.LiteChatResponse;
import com.garrivik.milestone.models.LiteGroup;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.notifications.NotificationSettingsResponse;

import java.util.ArrayList;
import java.util.List;

public interface ISpotService extends ApiService {

    void addApiService(String endPoint, ISpotService service);

    void customLogin(String socketId);

    void receivedSpotInfo(Spot spot);

    /**
     * The error text comes before the code here.
     */
    void receivedSpotInfoError(String error, int errorCode);

    void getSpotInfoById(String socketId);

    void getUserAlerts(String userId, String spotId);

    /**
     * The code comes before the description here, the reverse of receivedSpotInfoError.
     */
    void onUserAlertsError(int errorCode, String errorDescription);

    void receivedUserAlerts(List<UserAlert> userAlertList, String additional);

    void getUnreadAlertCount(String spotId);

    void receivedAppConfig(AppInfoResponse appConfig);

    void getAppConfig();

    void userLogout(String spotId);

    void getLiteChatList(String spotId, String userId);

    void onLiteChatListSuccess(LiteChatResponse liteChatResponse);

    /**
     * Message first, then code.
     */
    void onLiteChatListFailure(String message, int errorCode);

    void markUserAlertsReadAll(String spotId);

    /**
     * Only the alerts whose ids are in alertIds are targeted. markUserAlertsReadAll takes no id
     * list.
     */
    void markUserAlertsReadSelected(String spotId, ArrayList<String> alertIds);

    void onReadAllReceived();

    /**
     * Code first, then message.
     */
    void onReadSelectedFailed(int code, String message);

    void onReadSelectedReceived();

    void receivedUserActivityFeedAdd(UserAlert userAlert);

    void onUnreadAlertCountSuccess(int count);

    /**
     * Message first, then code.
     */
    void onUnreadAlertCountFailure(String message, int errorCode);

    void onCustomLoginSuccess(String token, String spotId);

    /**
     * Error text first, then code.
     */
    void onCustomLoginFailure(String error, int errorCode);

    void onSpotActionsEnabledSuccess(String userId, String value);

    void onSpotActionsEnabledFailure(String message);

    void onAdminDetailSuccess(SpotAdminDetail adminDetailSuccess);

    /**
     * Code first, then message.
     */
    void onAdminDetailFailure(int code, String message);

    void getAdminDetails(String spotId, String type);

    void updateNotificationSettings(JsonObject request);

    void getNotificationSettings();

    void handleGetNotificationsSuccess(NotificationSettingsResponse response);

    void handleGetNotificationsError(SCError error);

    /**
     * The boolean is the only data passed to this callback.
     */
    void handleUpdateNotificationsSuccess(boolean showLoader);

    void handleUserStatus(String type, String userId, String spotId);

    void onUserPermissionUpdatedSuccess(String spotId, String permissionName, String value);

    void onUserPermissionUpdatedFailure(String message);

    void markAlertSeen(String alertId);

    void markPnidRead(String spotId, ArrayList<String> pnids);

    void joinSpot(String userId);

    void receivedJoinSpot(Spot spot);

    /**
     * isAdmin is passed in here and also appears in onChannelLeave.
     */
    void leaveSpot(String userId, boolean isAdmin);

    void receivedLeaveSpot();

    void onChannelLeave(boolean isAdmin, String cid);

    void onLiteFeedGroupsSuccess(List<LiteGroup> groupList);

    void onLiteFeedGroupsFailure(String message, int errorCode);

    void onLiteCurrentSpotSuccess(LiteSpot liteSpot);

    /**
     * Message first, then code.
     */
    void onLiteCurrentSpotFailure(String message, int errorCode);

    void onUpdateSpotPrefSuccess(SpotPreferences spotPrefResponse, String value);

    void onUpdateSpotPrefFailure(String message);

    void getLiteFeedGroups(String spotId, String userId);

    void getLiteSpotDetail(String spotId);
}
