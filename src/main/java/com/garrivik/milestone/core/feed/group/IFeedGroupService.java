/*
 * Declares the feed-group service contract, an ApiService for listing and searching joined and
 * unjoined groups, creating, updating and deleting groups, joining and leaving, member changes,
 * notifications and pending join approvals. Each method returns void. Request methods therefore
 * hand their outcomes to separate handle and on methods, which receive the models together with
 * the page, group ID, user ID or search name that identify the request. addApiService accepts
 * further services of this type under a string name.
 */
package com.garrivik.milestone.core.feed.group;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

public interface IFeedGroupService extends ApiService {

    /**
     * Approval and rejection each act on a batch of user IDs within a single group. The combined
     * outcome is passed to handleApproveRejectJoinRequests.
     */
    void approveGroupJoinMemberRequests(String groupId, List<String> userIds);

    void rejectGroupJoinMemberRequests(String groupId, List<String> userIds);

    //Service creation
    void addApiService(String apiName, IFeedGroupService service);

    /**
     * Pagination types are mixed across these fetches. This one and the unjoined fetch take a
     * String limit and an int page, while fetchFeedGroupJoinedData takes an int limit and a String
     * cursor.
     */
    void fetchFeedGroupdata(String limit, int page, String tag);

    void handleFeedGroupData(List<Groups> groups, int page, String tag);

    void fetchFeedGroupJoinedData(int limit, String cursor, String tag);

    void onJoinedFeedGroupFailure(String message, int code);

    void fetchFeedGroupUnjoinedData(String limit, int page);

    void onUnjoinedFeedGroupSuccess(int page, List<Groups> groups);

    void onUnjoinedFeedGroupFailure(String message, int code);

    void fetchFeedGroupJoinedByName(String name, String limit, int page);

    /**
     * Search results echo the searched name and page with the groups, so a handler can match them
     * to the query.
     */
    void onJoinedFeedGroupSearchSuccess(String name, int page, List<Groups> groups);

    void onJoinedFeedGroupSearchFailure(String message, int code);

    void fetchFeedGroupUnjoinedByName(String name, String limit, int page);

    void onUnjoinedFeedGroupSearchSuccess(String name, int page, List<Groups> groups);

    void onUnjoinedFeedGroupSearchFailure(String message, int code);

    /**
     * A single entry point serves both creation and update, chosen by isCreateRequest. Results go
     * to handleGroupCreate or handleGroupUpdate, and failures go to the matching error method.
     */
    void createUpdateGroup(GroupCreateRequest groupCreateRequest, boolean isCreateRequest);

    void handleGroupCreate(Groups data, String userId);

    void handleGroupUpdate(Groups data, String userId);

    /**
     * The group error handlers take the message with a user ID, not an error code.
     */
    void handleGroupCreateError(String errorMessage, String userId);

    void handleGroupUpdateError(String errorMessage, String userId);

    void handleGroupMembersChangeError(String errorMessage, String userId);

    void deleteGroup(String groupId, String userId);

    void handleGroupDelete(Groups data, String userId);

    void handleGroupDeleteError(String errorMessage, String userId);

    void userJoinGroup(String groupId, String userId);

    void handleUserJoinGroupErrorData(String message, String groupId);

    void userGroupLeave(String groupId, String userId);

    void handleUserLeaveGroupData(Groups data, String groupId, String userId);

    void handleUserDeletionFromGroup(String groupId, String userId);

    void groupNotificationSetting(ChatGenericRequest chatGenericRequest);

    void handleMuteUnmuteParser(String userId);

    void handleUsersAddedToGroup(int isCleared, String groupId);

    /**
     * Members to add and members to remove are passed as two separate ID lists, together with a
     * jsonBatch string.
     */
    void addDeleteGroupMembers(String jsonBatch, List<String> addUserIds, List<String> deleteUserIds);

    void handlePendingMemberCount(int numberOfPendingApprovals);

    void fetchPendingGroupApprovalCount(String groupId);

    void handleUnreadFeedGroupCount(int data);

    void fetchUnreadFeedGroupCount(String userId);

    /**
     * The approve or reject result arrives with a separate message string and the user ID.
     */
    void handleApproveRejectJoinRequests(ApproveRejectResponse approveRejectResponse, String mqttMessage, String userId);

    void fetchPendingGroupApprovals(String groupId, int page);

    /**
     * Pending approvals come back with the group ID and page they were fetched for, and failures
     * go to handlePendingMemberApprovalsError along with the group ID.
     */
    void handlePendingMemberApprovals(PendingApprovalMembersResponse pendingApprovalMembersResponse, String groupId, int page);

    void handlePendingMemberApprovalsError(String message, String groupId);
}
