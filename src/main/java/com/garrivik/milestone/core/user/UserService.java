/*
 * Builds and sends the user-related API requests (profile, user lists and search, logout, consent,
 * admin block and unblock, user updates, security tokens) and turns their parsed results into
 * event-bus posts. Each request method fills a Gson data object, wraps it with
 * getBaseRequestObject, and registers a parser and this service under the route string before
 * calling sendRequest. When a response arrives, parseSuccess and parseError hand it to the
 * registered parser together with this service, so the parser can call back into the on*, handle*
 * and received* methods. Those callbacks mostly post one event each on BusProvider, sometimes
 * after updating UserRepository. The single shared instance comes from getInstance, so every route
 * maps to the same service object.
 */
package com.garrivik.milestone.core.user;

import com.google.gson.JsonObject;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.apps.parser.AppVersionCheckParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.parser.AdminUserStatusParser;
import com.garrivik.milestone.core.user.parser.BlockUserParser;
import com.garrivik.milestone.core.user.parser.BlockedUsersParser;
import com.garrivik.milestone.core.user.parser.NonGroupMemberParser;
import com.garrivik.milestone.core.user.parser.SearchListParser;
import com.garrivik.milestone.core.user.parser.UnblockUserParser;
import com.garrivik.milestone.core.user.parser.UserConsentApiParser;
import com.garrivik.milestone.core.user.parser.UserInfoParser;
import com.garrivik.milestone.core.user.parser.UserListParser;
import com.garrivik.milestone.core.user.parser.UserLogoutParser;
import com.garrivik.milestone.core.user.parser.UserProfileParser;
import com.garrivik.milestone.core.user.parser.UserTokenParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.GroupNonMemberListEvent;
import com.garrivik.milestone.events.GroupNonMemberListFailure;
import com.garrivik.milestone.events.OnBlockUserFailure;
import com.garrivik.milestone.events.OnBlockUserSuccess;
import com.garrivik.milestone.events.OnBlockedUserListFailureEvent;
import com.garrivik.milestone.events.OnBlockedUserListSuccessEvent;
import com.garrivik.milestone.events.OnManageUserCountFailure;
import com.garrivik.milestone.events.OnManageUserCountSuccess;
import com.garrivik.milestone.events.OnSearchUserListEvent;
import com.garrivik.milestone.events.OnUnblockUserFailureEvent;
import com.garrivik.milestone.events.OnUnblockUserSuccessEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.OnUserListReceivedEvent;
import com.garrivik.milestone.events.OnUserLogoutEvent;
import com.garrivik.milestone.events.OnUserProfileUpdateFailedEvent;
import com.garrivik.milestone.events.OnUserProfileUpdateSuccessEvent;
import com.garrivik.milestone.events.PasswordPolicyEvent;
import com.garrivik.milestone.events.PasswordPolicyFailureEvent;
import com.garrivik.milestone.events.UpdateProfileDetailEvent;
import com.garrivik.milestone.events.UpdateProfileFromServerEvent;
import com.garrivik.milestone.events.UserInfoEvent;
import com.garrivik.milestone.events.UserProfileFailedEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries methods for User api call
 */

public class UserService extends BaseApiService implements IUserService {

    /**
     * Held in a volatile field so that a thread reading a non-null value through the unlocked
     * check in getInstance also sees a fully constructed object.
     */
    private static volatile UserService mInstance;

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private UserService() {
    }

    /**
     * Get UserService instance
     **/
    public static UserService getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists; the
        // inner check stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (UserService.class) {
                if (mInstance == null) {
                    mInstance = new UserService();
                }
            }
        }
        return mInstance;
    }

    /**
     * The parser receives the request before the response, the reverse of this method's parameter
     * order, plus this service as the callback target for the parsed result.
     */
    @Override
    public Object parseSuccess(ApiParser parser, JsonObject responseObject, JsonObject requestObject) {
        return parser.parseSuccess(requestObject, responseObject, this);
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject responseObject) {
        // As with success, the parser gets this service so it can report the failure through one
        // of the failure callbacks.
        return parser.parseError(responseObject, this);
    }

    @Override
    public void addApiService(String apiName, IUserService service) {
        // serviceMap is keyed by route, so registering the same route again replaces the earlier
        // entry; every request method here registers before sending.
        serviceMap.put(apiName, service);
    }

    @Override
    public void onUserUpdated(UserCreate userCreate) {
        // The repository is updated before the event is posted, so listeners that read
        // UserRepository when the event arrives see the new user.
        UserRepository.getInstance().setUserInfo(userCreate);
        BusProvider.getInstance().post(new UserInfoEvent(4));
    }

    @Override
    public void fetchGroupeUserByToken(String userToken) {
        // The token goes into the data object together with the device user agent converted to
        // JSON.
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("token", userToken);
        JsonObject userAgentElement = convertToJsonObject(SCDeviceUtil.getUserData());
        dataObject.add("user_agent", userAgentElement);
        JsonObject requestObject = getBaseRequestObject("/v3/groupe/user/bytoken", dataObject, 0);
        // The merged object, not requestObject, is what gets the POST flags and is sent; this
        // route uses addPostApiFlags instead of supportSocketToRest.
        JsonObject finalRequest = mergeJsonObjects(dataObject, requestObject);
        addApiParser("/v3/groupe/user/bytoken", UserTokenParser.getInstance());
        addApiService("/v3/groupe/user/bytoken", getInstance());
        addPostApiFlags(finalRequest);
        sendRequest(finalRequest);
    }

    @Override
    public void handleUserByTokenResponse() {
        // Posts an event with no payload; listeners only learn that the token lookup finished.
        BusProvider.getInstance().post(new OnUserByTokenEvent());
    }

    @Override
    public void resetPushNotification() {
        UserCreate userCreateInfo = UserRepository.getInstance().getUserInfo();
        // Without a stored user that has a non-empty id, nothing is sent and no event is posted.
        if (userCreateInfo != null && ObjectHelper.isNotEmpty(userCreateInfo.getId())) {
            JsonObject dataObject = new JsonObject();
            // setUserId from the base class fills the data object before it is wrapped into the
            // request.
            setUserId(dataObject);
            JsonObject requestObject = getBaseRequestObject("/user/notifications/reset", dataObject, 0);
            // No parser is registered for this route, only the service.
            addApiParser("/user/notifications/reset", null);
            addApiService("/user/notifications/reset", getInstance());
            Logger.d("resetPushNotification REQUEST " + requestObject.toString());
            supportSocketToRest(requestObject, "POST");
            sendRequest(requestObject);
        }
    }

    @Override
    public void getUserProfile() {
        // The spot id is read outside the try, and targetUserId is added only when a stored user
        // with a non-empty id exists; any exception while building or sending is logged as a
        // warning and nothing further happens.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        try {
            JsonObject dataObject = getBaseDataObject(spotId);
            UserCreate userModel = UserRepository.getInstance().getUserInfo();
            if (userModel != null && ObjectHelper.isNotEmpty(userModel.getId())) {
                dataObject.addProperty("targetUserId", userModel.getId());
            }
            JsonObject requestObject = getBaseRequestObject("/v2/user/profile", dataObject,
                    0, true);
            addApiParser("/v2/user/profile", UserProfileParser.getInstance());
            addApiService("/v2/user/profile", getInstance());
            supportSocketToRest(requestObject, "POST");
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void getUserProfile(String id) {
        // Unlike the no-argument overload, targetUserId is always added; Gson stores a null id as
        // JSON null. Exceptions go to Logger.e rather than the warning logger.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        try {
            JsonObject dataObject = getBaseDataObject(spotId);
            dataObject.addProperty("targetUserId", id);
            JsonObject requestObject = getBaseRequestObject("/v2/user/profile", dataObject,
                    0, true);
            addApiParser("/v2/user/profile", UserProfileParser.getInstance());
            addApiService("/v2/user/profile", getInstance());
            supportSocketToRest(requestObject, "POST");
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void handleUserProfile(UserProfileModel model) {
        // The detail event is posted for every profile received. The server-update event follows
        // only when the profile id equals the stored user's id ignoring case; for example, "AbC"
        // and "abc" match, so a user viewing their own profile gets both events.
        BusProvider.getInstance().post(new UpdateProfileDetailEvent(model));
        UserCreate spotUserInfo = UserRepository.getInstance().getUserInfo();
        if (spotUserInfo != null && ObjectHelper.isNotEmpty(spotUserInfo.getId()) &&
                model.getId().equalsIgnoreCase(spotUserInfo.getId())) {
            BusProvider.getInstance().post(new UpdateProfileFromServerEvent(model));
        }
    }

    @Override
    public void handleUserProfileFailed(int errorCode, String message) {
        // Passes the error code and message through unchanged as a failure event.
        BusProvider.getInstance().post(new UserProfileFailedEvent(errorCode, message));
    }

    @Override
    public void getUserList(String groupId, int pageNumber, String searchText) {
        // Fetches users who are not members of groupId, using the current spot id both as the base
        // spot and as _channel.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String userId = UserRepository.getInstance().getCurrentUserId();

        JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_group", groupId);
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

        // Fixed page size of 20 with total count disabled; for pageNumber 3 the options become
        // getTotalCount false, pageSize 20, pageNumber 3. searchText is included only when it is
        // not empty.
        JsonObject options = new JsonObject();
        options.addProperty("getTotalCount", false);
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        if (!ObjectHelper.isEmpty(searchText)) {
            options.addProperty("searchText", searchText);
        }

        // Sort options go inside options under sortField, with name set to 1.
        JsonObject sortField = new JsonObject();
        sortField.addProperty("name", 1);
        options.add("sortField", sortField);
        dataObject.add("options", options);
        JsonObject requestObject = getBaseRequestObject("/group/nonmembers", dataObject,
                0, true);
        addApiParser("/group/nonmembers", NonGroupMemberParser.getInstance());
        addApiService("/group/nonmembers", getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);

    }

    @Override
    public void onNonGroupMemberSuccess(ArrayList<SpotUser> nonGroupMembers, int pageNumber, String searchText) {
        // The page number and search text travel with the result so listeners can tell which page
        // and which query the list belongs to.
        BusProvider.getInstance().post(new GroupNonMemberListEvent(nonGroupMembers, pageNumber, searchText));
    }

    @Override
    public void onNonGroupMemberFailure(String error, int code) {
        // The error text and code are forwarded as a failure event.
        BusProvider.getInstance().post(new GroupNonMemberListFailure(error, code));
    }

    @Override
    public void getUserList(int pageNumber) {
        // Lists users of the current spot's channel, including the current user (includeMe true),
        // 20 per page.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String userId = UserRepository.getInstance().getCurrentUserId();
        String channelId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_channel", channelId);
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("includeMe", true);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        dataObject.add("options", options);
        JsonObject requestObject = getBaseRequestObject("/v5/channel/users", dataObject,
                0, true);
        // As with the token lookup, the data fields are merged into the request and the merged
        // object is what gets sent.
        JsonObject finalRequest = mergeJsonObjects(dataObject, requestObject);
        addApiParser("/v5/channel/users", UserListParser.getInstance());
        addApiService("/v5/channel/users", getInstance());
        supportSocketToRest(finalRequest, "POST");
        sendRequest(finalRequest);
    }

    @Override
    public void getSearchUserList(String searchText, int pageNumber) {
        // Unlike the group non-member list, searchText is always added, and at the data level
        // rather than inside options.
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        String userId = UserRepository.getInstance().getCurrentUserId();
        String channelId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_channel", channelId);
        dataObject.addProperty("_user", userId);
        dataObject.addProperty("searchText", searchText);
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        dataObject.add("options", options);
        JsonObject requestObject = getBaseRequestObject("/v3/search/user", dataObject,
                0, true);
        // setCurrentPage returns the parser, so the page is set on the shared parser instance and
        // registered in one call; onSearchUser later receives a page number alongside the users.
        addApiParser("/v3/search/user", SearchListParser.getInstance().setCurrentPage(pageNumber));
        addApiService("/v3/search/user", getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void onSearchUser(List<SpotUser> users, int pageNumber) {
        // Posts the search results with their page number.
        BusProvider.getInstance().post(new OnSearchUserListEvent(users, pageNumber));
    }

    @Override
    public void storeUserList(List<SpotUser> users) {
        // Posts the received user list without storing it here.
        BusProvider.getInstance().post(new OnUserListReceivedEvent(users));
    }

    @Override
    public void doUserLogout() {
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        // With no current spot id, only a warning is logged; no request is sent and no logout
        // event is posted.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("spot id is empty: " + spotId);
        } else {
            try {
                JsonObject dataObject = getBaseDataObject(spotId);
                JsonObject requestObject = getBaseRequestObject("/groupe/logout", dataObject,
                        0, true);
                addApiParser("/groupe/logout", UserLogoutParser.getInstance());
                addApiService("/groupe/logout", getInstance());
                supportSocketToRest(requestObject, "POST");
                sendRequest(requestObject);
            } catch (Exception e) {
                // Build or send failures are logged as warnings, and again no logout event is
                // posted.
                SCLogsManager.getSCLogger().logWarn(e);
            }

        }
    }

    @Override
    public void handleUserLogout(boolean isSuccess, String message, int code) {
        // Logs all three arguments, then posts them unchanged as the logout event.
        SCLogsManager.getSCLogger().logDebug("handleUserLogout() called with: isSuccess = [" + isSuccess + "], message = [" + message + "], code = [" + code + "]");
        BusProvider.getInstance().post(new OnUserLogoutEvent(isSuccess, message, code));
    }

    @Override
    public void sendUserConsent(String userKey, String spotKey, String pageVal) {
        // The caller supplies the JSON field names: userKey, spotKey and pageVal name the fields,
        // and the values come from the current session plus a fixed privacy page address.
        JsonObject dataObject = new JsonObject();
        setChannelId(dataObject, spotKey);
        String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        // Gson's JsonObject keeps one value per key, so if setChannelId wrote under spotKey, this
        // current spot id replaces it.
        dataObject.addProperty(spotKey, spotId);
        dataObject.addProperty(pageVal, "https://www.company.example/privacy/");
        // With an app token present, setUserId fills the field named userKey; without one, the
        // repository's current user id is written under that key directly.
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            setUserId(dataObject, userKey);
        } else {
            dataObject.addProperty(userKey, UserRepository.getInstance().getCurrentUserId());
        }
        JsonObject requestObject = getBaseRequestObject("/user/consent/save", dataObject, 0);
        addApiParser("/user/consent/save", UserConsentApiParser.getInstance());
        addApiService("/user/consent/save", getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void checkUserConsent(String userKey, String spotKey, String pageKey) {
        JsonObject dataObject = new JsonObject();
        // If any of the three keys is null, no fields are added, but the request is still sent
        // with an empty data object.
        if (userKey != null && spotKey != null && pageKey != null) {
            dataObject.addProperty(userKey, UserRepository.getInstance().getCurrentUserId());
            dataObject.addProperty(spotKey, SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
            dataObject.addProperty(pageKey, "company.example/terms-conidtions");
        }
        JsonObject requestObject = getBaseRequestObject("/user/consent/check", dataObject, 0);
        // Responses on this route are parsed by AppVersionCheckParser rather than a consent
        // parser.
        addApiParser("/user/consent/check", AppVersionCheckParser.getInstance());
        addApiService("/user/consent/check", getInstance());
        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    @Override
    public void getManageUserCount(String userId, String spotId) {
        // Requests the admin user status counts for userId as _owner in spotId as _channel,
        // sending the stored app token and the device user agent.
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("token", PreferenceManager.getAppToken());
        JsonObject userAgentElement = convertToJsonObject(SCDeviceUtil.getUserData());
        dataObject.add("user_agent", userAgentElement);
        dataObject.addProperty("_owner", userId);
        dataObject.addProperty("_channel", spotId);
        JsonObject requestObject = getBaseRequestObject("/admin/users/status", dataObject,
                0, true);
        // The merged object is flagged for POST and sent; the service is registered before the
        // parser here, which does not affect the map entries.
        JsonObject finalRequest = mergeJsonObjects(dataObject, requestObject);
        addPostApiFlags(finalRequest);
        addApiService("/admin/users/status", getInstance());
        addApiParser("/admin/users/status", AdminUserStatusParser.getInstance());
        sendRequest(finalRequest);
    }


    @Override
    public void onManageUserCountSuccess(ManageUserCount manageUserCount) {
        BusProvider.getInstance().post(new OnManageUserCountSuccess(manageUserCount));
    }

    @Override
    public void onManageUserCountFailure(String bodyJson, int errorCode) {
        BusProvider.getInstance().post(new OnManageUserCountFailure(bodyJson, errorCode));
    }

    @Override
    public void getBlockedUsers(String userId, String spotId, int pageNumber, String searchText) {
        // Data is passed as null, so every field is added directly onto the request object and no
        // merge is needed.
        JsonObject userAgentElement = convertToJsonObject(SCDeviceUtil.getUserData());
        JsonObject request = getBaseRequestObject("/admin/users/blocked", null, 0);
        request.addProperty("_owner", userId);
        request.addProperty("_channel", spotId);
        // The search filter is added only when searchText is not empty; paging is fixed at 20 per
        // page.
        if (!ObjectHelper.isEmpty(searchText)) {
            request.addProperty("searchText", searchText);
        }
        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", pageNumber);
        request.add("options", options);
        request.add("user_agent", userAgentElement);
        request.addProperty("token", PreferenceManager.getAppToken());
        addApiService("/admin/users/blocked", getInstance());
        addApiParser("/admin/users/blocked", BlockedUsersParser.getInstance());
        addPostApiFlags(request);
        sendRequest(request);
    }

    @Override
    public void onBlockedUsersSuccess(JsonObject requestObject, ArrayList<SpotUser> blockedUserList) {
        // Passes the original request object along with the list so listeners can read back
        // parameters such as the page.
        BusProvider.getInstance().post(new OnBlockedUserListSuccessEvent(requestObject, blockedUserList));
    }

    @Override
    public void onBlockedUsersFailure(String bodyJson, int errorCode) {
        BusProvider.getInstance().post(new OnBlockedUserListFailureEvent(bodyJson, errorCode));
    }

    @Override
    public void blockUsers(String userId, String spotId, List<String> blockIds) {
        // Same request shape as the blocked list, with the ids to block sent as a JSON array under
        // users.
        JsonObject userAgentElement = convertToJsonObject(SCDeviceUtil.getUserData());
        JsonObject request = getBaseRequestObject("/admin/users/block", null, 0);
        request.addProperty("_owner", userId);
        request.addProperty("_channel", spotId);
        request.add("users", convertToJsonArray(blockIds));
        request.add("user_agent", userAgentElement);
        request.addProperty("token", PreferenceManager.getAppToken());
        addApiService("/admin/users/block", getInstance());
        addApiParser("/admin/users/block", BlockUserParser.getInstance());
        addPostApiFlags(request);
        sendRequest(request);
    }

    @Override
    public void onBlockUserSuccess() {
        // Posts an event with no payload; listeners learn only that the block succeeded.
        BusProvider.getInstance().post(new OnBlockUserSuccess());
    }

    @Override
    public void onBlockUserFailure(String bodyJson, int errorCode) {
        BusProvider.getInstance().post(new OnBlockUserFailure(bodyJson, errorCode));
    }

    @Override
    public void unblockUsers(String userId, String spotId, List<String> unblockId) {
        // Mirrors blockUsers, sending the ids under users to the unblock route.
        JsonObject userAgentElement = convertToJsonObject(SCDeviceUtil.getUserData());
        JsonObject request = getBaseRequestObject("/admin/users/unblock", null, 0);
        request.addProperty("_owner", userId);
        request.addProperty("_channel", spotId);
        request.add("users", convertToJsonArray(unblockId));
        request.add("user_agent", userAgentElement);
        request.addProperty("token", PreferenceManager.getAppToken());
        addApiService("/admin/users/unblock", getInstance());
        addApiParser("/admin/users/unblock", UnblockUserParser.getInstance());
        addPostApiFlags(request);
        sendRequest(request);
    }

    @Override
    public void onUnblockUserSuccess() {
        // Posts an event with no payload; listeners learn only that the unblock succeeded.
        BusProvider.getInstance().post(new OnUnblockUserSuccessEvent());
    }

    @Override
    public void onUnblockUserFailure(String bodyJson, int errorCode) {
        BusProvider.getInstance().post(new OnUnblockUserFailureEvent(bodyJson, errorCode));
    }

    @Override
    public void getSecurityTokens() {
        // A GET request with no data, marked with extra_parse_headers so header values are parsed
        // as well; only the service is registered for this route, no parser.
        JsonObject requestObject = getBaseRequestObject("/csrf", null, 0);
        requestObject.addProperty("extra_parse_headers", true);
        addApiService("/csrf", getInstance());
        addGetApiFlags(requestObject);
        sendRequest(requestObject);
    }


    @Override
    public void errorInUserInfoByToken(SCError error) {
        // Errors from the token lookup are only logged; no event is posted.
        Logger.d(error.toString());
    }

    @Override
    public void receivedUserInfoByToken(UserCreate userCreate) {
        // The user is stored and the event posted only when both the model and its id are
        // non-null.
        if (userCreate != null) {
            if (userCreate.getId() != null) {
                Logger.d(userCreate.toString());
                UserRepository.getInstance().setUserInfo(userCreate);
                BusProvider.getInstance().post(new FetchUserByTokenEvent(userCreate));
            }
        }
        // Called in every case; resetPushNotification checks the repository itself, so with a null
        // model and no stored user nothing is sent.
        UserService.getInstance().resetPushNotification();
    }

    @Override
    public void errorInUserUpdate(SCError error) {

    }

    @Override
    public void handlePasswordPolicyFailure(String bodyJson, int errorCode) {
        // Forwards the raw body and error code as a failure event.
        BusProvider.getInstance().post(new PasswordPolicyFailureEvent(bodyJson, errorCode));
    }

    @Override
    public void handlePasswordPolicySuccess(PasswordPolicyModel passwordPolicyModel) {
        // Wraps the parsed policy in an event without caching it.
        BusProvider.getInstance().post(new PasswordPolicyEvent(passwordPolicyModel));
    }

    @Override
    public void onUserProfileUpdate() {
        // After the success event, a second event carries the current spot id and the stored
        // profile picture server URL, presumably for feed updates that show the picture.
        BusProvider.getInstance().post(new OnUserProfileUpdateSuccessEvent());
        BusProvider.getInstance().post(new
                ActivityPostDBSealedModel.UpdateProfilePicUrl(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), PreferenceManager.getProfilePicServerUrl()));
    }

    @Override
    public void onUserProfileUpdateError(String key, SCError error) {
        // The error is unpacked into its message and code, and the key is passed along so
        // listeners can tell which update failed.
        BusProvider.getInstance().post(new OnUserProfileUpdateFailedEvent(key, error.getMessage(), error.getCode()));
    }

    @Override
    public void updateUser(UserCreate userCreate) {
        // Passes true, so name, firstName and lastName are removed from the sent request.
        updateUserWithName(userCreate, true);
    }

    @Override
    public void updateUserWithoutUserName(UserCreate userCreate) {
        // Also passes true, so the name fields are removed here as well.
        updateUserWithName(userCreate, true);
    }

    @Override
    public void updateUserWithName(UserCreate userCreate, boolean shouldRemoveName) {
        // Nothing is sent unless a current user id exists.
        String userId = UserRepository.getInstance().getCurrentUserId();
        if (ObjectHelper.isNotEmpty(userId)) {
            // Writes the cached Android token into the caller's model when one is available, so
            // the caller's object is changed.
            String androidToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            if (ObjectHelper.isNotEmpty(androidToken)) {
                userCreate.setAndroidToken(androidToken);
            }
            if (ObjectHelper.isNotEmpty(userCreate)) {
                // Empty first and last names are set to null before conversion; this matters for
                // the request only when shouldRemoveName is false, because the fields are stripped
                // afterwards otherwise.
                if (ObjectHelper.isEmpty(userCreate.getFirstName())) {
                    userCreate.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(userCreate.getLastName())) {
                    userCreate.setLastName(null);
                }
            }
            final JsonObject requestData = convertToJsonObject(userCreate);
            // The device id is added after conversion, so it is present whatever the model holds.
            requestData.addProperty("hw_identifier", SCDeviceUtil.findDeviceId(AppHolder.getContext()));
            if (shouldRemoveName) {
                requestData.remove("name");
                requestData.remove("firstName");
                requestData.remove("lastName");
            }
            JsonObject request = getBaseRequestObject("/user/update", requestData, 0);
            serviceMap.put("/user/update", mInstance);
            addApiParser("/user/update", UserInfoParser.getInstance());
            addApiService("/user/update", getInstance());
            supportSocketToRest(request, "POST");
            sendRequest(request);
        }
    }

    @Override
    public void updateUserLanguage(String language) {
        // Rebuilds the update from the stored user object, changing that object's empty names to
        // null in place; only a null user id stops the request.
        UserCreate userCreate = UserRepository.getInstance().getUserInfo();
        String userId = UserRepository.getInstance().getCurrentUserId();
        if (userId != null) {
            if (ObjectHelper.isNotEmpty(userCreate)) {
                if (ObjectHelper.isEmpty(userCreate.getFirstName())) {
                    userCreate.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(userCreate.getLastName())) {
                    userCreate.setLastName(null);
                }
            }
            final JsonObject requestData = convertToJsonObject(userCreate);
            // Added after conversion, so this language value replaces any language field the model
            // produced.
            requestData.addProperty("language", language);
            JsonObject request = getBaseRequestObject("/user/update", requestData, 0);
            serviceMap.put("/user/update", mInstance);
            addApiParser("/user/update", UserInfoParser.getInstance());
            addApiService("/user/update", getInstance());
            supportSocketToRest(request, "POST");
            sendRequest(request);
        }
    }

    @Override
    public void updateUserLangAutoTranslate(boolean isTranslate) {
        // Same flow as updateUserLanguage, with only the autoTranslate flag set on top of the
        // stored user data.
        UserCreate userCreate = UserRepository.getInstance().getUserInfo();
        String userId = UserRepository.getInstance().getCurrentUserId();
        if (userId != null) {
            if (ObjectHelper.isNotEmpty(userCreate)) {
                if (ObjectHelper.isEmpty(userCreate.getFirstName())) {
                    userCreate.setFirstName(null);
                }
                if (ObjectHelper.isEmpty(userCreate.getLastName())) {
                    userCreate.setLastName(null);
                }
            }
            final JsonObject requestData = convertToJsonObject(userCreate);
            requestData.addProperty("autoTranslate", isTranslate);
            JsonObject request = getBaseRequestObject("/user/update", requestData, 0);
            serviceMap.put("/user/update", mInstance);
            addApiParser("/user/update", UserInfoParser.getInstance());
            addApiService("/user/update", getInstance());
            supportSocketToRest(request, "POST");
            sendRequest(request);
        }
    }

    @Override
    public void updateUserProfile(UserCreate userCreate) {
        // Sends the given model to the v2 profile update route with _user and _channel set from
        // the session; name is always removed, but firstName and lastName are kept.
        String userId = UserRepository.getInstance().getCurrentUserId();
        if (userId != null) {
            final JsonObject requestData = convertToJsonObject(userCreate);
            requestData.addProperty("_user", userId);
            String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
            requestData.addProperty("_channel", spotId);
            requestData.remove("name");
            JsonObject request = getBaseRequestObject("/v2/user/profile/update", requestData, 0, true);
            serviceMap.put("/v2/user/profile/update", mInstance);
            addApiParser("/v2/user/profile/update", UserInfoParser.getInstance());
            addApiService("/v2/user/profile/update", getInstance());
            supportSocketToRest(request, "POST");
            sendRequest(request);
        }
    }
}
