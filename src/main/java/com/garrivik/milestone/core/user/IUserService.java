/*
 * Declares the user-level API service. It covers fetching the current user by token, profile reads
 * and updates, language and auto-translate settings, security tokens, managed user counts,
 * consent, blocking and unblocking, paged user lists and user search, password policy, push
 * notification reset and logout. Requests are paired with callbacks that take a parsed model on
 * success, or a message or SCError and a code on failure. Several list calls take an offset for
 * paging. Their callbacks receive the offset, and in one case also the search text, so the caller
 * can tell which page or query a result belongs to.
 */
package com.garrivik.milestone.core.user;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.UserProfileModel;

import java.util.ArrayList;
import java.util.List;

public interface IUserService extends ApiService {

    /**
     * The first argument is the registration key. It is named spotId here, where the search and
     * spot services call it endPoint.
     */
    void addApiService(String spotId, IUserService userService);

    void fetchGroupeUserByToken(String spotId);

    void receivedUserInfoByToken(UserCreate userCreate);

    void errorInUserInfoByToken(SCError errorDescription);

    void updateUserProfile(UserCreate userRequest);
    void getSecurityTokens();
    void updateUserLangAutoTranslate(boolean autoTranslate);
    void updateUserLanguage(String language);
    void updateUser(UserCreate userRequest);
    void onUserUpdated(UserCreate userCreate);
    void updateUserWithName(UserCreate userRequest, boolean isMyProfile);

    void updateUserWithoutUserName(UserCreate userRequest);
    void errorInUserUpdate(SCError errorDescription);
    void handleUserByTokenResponse();
    void getManageUserCount(String spotId, String userId);

    void onManageUserCountSuccess(ManageUserCount mResponse);
    /**
     * Message first, then code.
     */
    void onManageUserCountFailure(String message, int errorCode);

    /**
     * One overload takes another user's id, and the other takes no argument.
     */
    void getUserProfile(String otherUserId);

    void getUserProfile();

    void handleUserLogout(boolean success, String logoutUserId, int errorCode);

    void handlePasswordPolicySuccess(PasswordPolicyModel passwordPolicyModel);

    void handlePasswordPolicyFailure(String message, int errorCode);

    void sendUserConsent(String spotId, String version, String userId);

    void checkUserConsent(String spotId, String userId, String version);

    void blockUsers(String spotId, String userId, List<String> userIds);

    void onBlockUserSuccess();

    /**
     * Message first, then code.
     */
    void onBlockUserFailure(String msg, int errorCode);

    void unblockUsers(String spotId, String userId, List<String> userIds);

    void onUnblockUserSuccess();

    /**
     * The second value is named status here, where the block failure calls it errorCode.
     */
    void onUnblockUserFailure(String msg, int status);

    void getSearchUserList(String searchText, int offset);

    void getBlockedUsers(String spotId, String userId, int offset, String searchText);

    /**
     * Both the raw response and the parsed list are passed, so fields beyond the list stay
     * available to the receiver.
     */
    void onBlockedUsersSuccess(JsonObject response, ArrayList<SpotUser> blockedUserList);

    void onBlockedUsersFailure(String itemStatus, int code);

    /**
     * One overload takes a spot id and search text, and the other takes only an offset.
     */
    void getUserList(String spotId, int offset, String searchText);

    void getUserList(int offset);

    /**
     * The offset and search text are passed back with the result list.
     */
    void onNonGroupMemberSuccess(ArrayList<SpotUser> userList, int offset, String searchText);

    void onNonGroupMemberFailure(String itemStatus, int code);

    void onSearchUser(List<SpotUser> userList, int offset);

    void storeUserList(List<SpotUser> userList);

    void handleUserProfile(UserProfileModel spotUserObj);

    /**
     * Code first, then description.
     */
    void handleUserProfileFailed(int errorCode, String errorDescription);

    void resetPushNotification();

    void onUserProfileUpdate();

    void onUserProfileUpdateError(String errorDescription, SCError errorResponse);

    void doUserLogout();
}
