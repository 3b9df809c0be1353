/*
 * Builds JSON request payloads for the group endpoints (listing joined and unjoined groups, join
 * and leave, create, update and delete, member changes, pending approvals, unread counts and
 * notification settings) and sends them. Each request method registers a parser and this singleton
 * under the endpoint path before calling sendRequest. The parser gets this service back through
 * parseSuccess and parseError, and the on* and handle* callbacks turn its results into events
 * posted on the shared bus. Several endpoints share one parser, so the handlers check the endpoint
 * path before posting. The path-to-service map is shared base-class state in which the first
 * registration for a path wins.
 */
package com.garrivik.milestone.core.feed.group;

import com.google.gson.JsonObject;
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider;
import com.garrivik.milestone.core.feed.GroupFeedRepository;
import com.garrivik.milestone.core.feed.group.parser.FeedGroupDataParser;
import com.garrivik.milestone.core.feed.group.parser.FeedGroupMuteUnmuteParser;
import com.garrivik.milestone.core.feed.group.parser.UnjoinedFeedGroupDataParser;
import com.garrivik.milestone.core.feed.group.parser.UserGroupJoinLeaveParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.ApproveRejectResponseEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupCreateEvent;
import com.garrivik.milestone.events.GroupDeleteEvent;
import com.garrivik.milestone.events.GroupInfoEvent;
import com.garrivik.milestone.events.GroupLeaveEvent;
import com.garrivik.milestone.events.GroupMemberAddedEvent;
import com.garrivik.milestone.events.GroupMemberDeletedEvent;
import com.garrivik.milestone.events.GroupMute;
import com.garrivik.milestone.events.GroupUpdateEvent;
import com.garrivik.milestone.events.JoinedFeedGroupFailureEvent;
import com.garrivik.milestone.events.JoinedFeedGroupSearchFailureEvent;
import com.garrivik.milestone.events.JoinedFeedGroupSearchSuccessEvent;
import com.garrivik.milestone.events.OnUserJoinedGroupFailureEvent;
import com.garrivik.milestone.events.OnUserJoinedGroupSuccessEvent;
import com.garrivik.milestone.events.PendingMemberCountSuccessEvent;
import com.garrivik.milestone.events.PendingMemberFailureEvent;
import com.garrivik.milestone.events.PendingMemberSuccessEvent;
import com.garrivik.milestone.events.SendUnreadFeedCountToOneApp;
import com.garrivik.milestone.events.UnjoinedFeedGroupFailureEvent;
import com.garrivik.milestone.events.UnjoinedFeedGroupSearchFailureEvent;
import com.garrivik.milestone.events.UnjoinedFeedGroupSearchSuccessEvent;
import com.garrivik.milestone.events.UnjoinedFeedGroupSuccessEvent;
import com.garrivik.milestone.events.UnreadFeedGroupCountApiEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.home.groups.parsers.ApprovalMemberListParser;
import com.garrivik.milestone.home.groups.parsers.ApproveRejectJoinRequestsParser;
import com.garrivik.milestone.home.groups.parsers.FeedGroupUnreadCountParser;
import com.garrivik.milestone.home.groups.parsers.GroupCreateParser;
import com.garrivik.milestone.home.groups.parsers.GroupReplaceMembersParser;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;

/**
 * A single place holder class for fetching the required rest api end point data for feed group context
 */
public class FeedGroupService extends BaseApiService implements IFeedGroupService {
    /**
     * Volatile is required by the double-checked locking in getInstance: without it, another
     * thread could see a non-null reference before construction has finished.
     */
    private static volatile FeedGroupService mInstance;

    /**
     * Private so that getInstance is the only way to obtain the service, which keeps one instance
     * for every path registration.
     */
    private FeedGroupService() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static FeedGroupService getInstance() {
        if (mInstance == null) {
            synchronized (FeedGroupService.class) {
                if (mInstance == null) {
                    mInstance = new FeedGroupService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JsonObject response, JsonObject request) {
        // The argument order changes here: this method receives response then request, while the
        // parser takes request then response, followed by this service so it can report its result
        // back.
        return parser.parseSuccess(request, response, this);
    }

    @Override
    public Object parseError(ApiParser parser, JsonObject response) {
        // The parser gets this service as well, so its error callbacks reach the handle*Error
        // methods here.
        return parser.parseError(response, this);
    }

    /**
     * The first service registered for a path is kept, and later calls for that path do nothing.
     * Every request method re-registers on each call, and this check makes those repeat calls
     * harmless.
     */
    @Override
    public void addApiService(String path, IFeedGroupService service) {
        if (serviceMap.containsKey(path)) {
            return;
        }
        serviceMap.put(path, service);
    }

    /**
     * searchText is always written, even when null or empty, unlike fetchFeedGroupJoinedData,
     * which leaves it out when empty. Page size is fixed at 20 and pageNumber is passed through
     * unchanged, so pageNumber 3 asks for the page that follows page 2 in blocks of 20.
     */
    @Override
    public void fetchFeedGroupdata(String id, int pageNumber, String searchText) {
        JsonObject dataObject = getBaseDataObject(id);
        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("searchText", searchText);
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", pageNumber);
        dataObject.add("options", pageingData);

        String restEndPoint = "/v4/user/groups/meta";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        // The parser and service are registered before sendRequest, so the mappings for this path
        // already exist when the reply is handled.
        addApiParser(restEndPoint, FeedGroupDataParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * The spot id is read from the memory cache instead of a parameter, and it is also sent as
     * _channel next to the current user id as _user. The initiator value goes into the options
     * block along with paging.
     */
    @Override
    public void fetchFeedGroupJoinedData(int page, String searchText, String initiator) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_user", UserRepository.getInstance().getCurrentUserId());
        dataObject.addProperty("_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", page);
        pageingData.addProperty("initiator", initiator);
        // An empty search omits the key entirely, so the server receives no filter at all rather
        // than an empty one.
        if (ObjectHelper.isNotEmpty(searchText)) {
            pageingData.addProperty("searchText", searchText);
        }
        dataObject.add("options", pageingData);

        // The three meta fetch methods share this path and FeedGroupDataParser. Because
        // registration is keyed by path, they also share one parser and one service entry.
        String restEndPoint = "/v4/user/groups/meta";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, FeedGroupDataParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * Same payload as fetchFeedGroupdata, but the spot id comes from the caller and the search
     * text is the group name.
     */
    @Override
    public void fetchFeedGroupJoinedByName(final String name, final String spotId, final int pageNumber) {
        JsonObject dataObject = getBaseDataObject(spotId);
        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("searchText", name);
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", pageNumber);
        dataObject.add("options", pageingData);

        String restEndPoint = "/v4/user/groups/meta";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, FeedGroupDataParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * The search text and page number travel with the groups, so subscribers can tell which query
     * and page a result belongs to.
     */
    @Override
    public void onJoinedFeedGroupSearchSuccess(final String searchText, final int pageNumber, final List<Groups> groups) {
        BusProvider.getInstance().post(new JoinedFeedGroupSearchSuccessEvent(searchText, pageNumber, groups));
    }

    @Override
    public void onJoinedFeedGroupSearchFailure(final String responseMessage, final int responseCode) {
        BusProvider.getInstance().post(new JoinedFeedGroupSearchFailureEvent(responseMessage, responseCode));
    }

    @Override
    public void onJoinedFeedGroupFailure(final String responseMessage, final int responseCode) {
        BusProvider.getInstance().post(new JoinedFeedGroupFailureEvent(responseMessage, responseCode));
    }

    /**
     * The unjoined listing sends only paging options, with a page size of 20 and no search key.
     */
    @Override
    public void fetchFeedGroupUnjoinedData(String id, int pageNumber) {
        JsonObject dataObject = getBaseDataObject(id);
        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", pageNumber);
        dataObject.add("options", pageingData);

        String restEndPoint = "/v1/user/groups/unjoined";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        // UnjoinedFeedGroupDataParser handles this path for both the plain listing and the by-name
        // search below.
        addApiParser(restEndPoint, UnjoinedFeedGroupDataParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    @Override
    public void onUnjoinedFeedGroupSuccess(final int pageNumber, final List<Groups> groups) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSuccessEvent(pageNumber, groups));
    }

    @Override
    public void onUnjoinedFeedGroupFailure(final String responseMessage, final int responseCode) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupFailureEvent(responseMessage, responseCode));
    }

    /**
     * Differs from fetchFeedGroupUnjoinedData only by the added searchText key. Both go to the
     * same path.
     */
    @Override
    public void fetchFeedGroupUnjoinedByName(final String name, final String spotId, final int pageNumber) {
        JsonObject dataObject = getBaseDataObject(spotId);
        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("searchText", name);
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", pageNumber);
        dataObject.add("options", pageingData);

        String restEndPoint = "/v1/user/groups/unjoined";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, UnjoinedFeedGroupDataParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    @Override
    public void onUnjoinedFeedGroupSearchSuccess(final String searchText, final int page, final List<Groups> groups) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSearchSuccessEvent(searchText, page, groups));
    }

    @Override
    public void onUnjoinedFeedGroupSearchFailure(final String responseMessage, final int responseCode) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSearchFailureEvent(responseMessage, responseCode));
    }

    /**
     * Leave and join send the same payload shape and share UserGroupJoinLeaveParser.
     * handleUserLeaveGroupData tells them apart by the endpoint string.
     */
    @Override
    public void userGroupLeave(String groupId, String spotId) {
        JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_group", groupId);
        String path = "/user/group/leave";
        JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
        addApiParser(path, UserGroupJoinLeaveParser.getInstance());
        addApiService(path, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * The group id goes in _group on top of the base data object for the given spot.
     */
    @Override
    public void userJoinGroup(final String groupId, final String spotId) {
        JsonObject dataObject = getBaseDataObject(spotId);
        dataObject.addProperty("_group", groupId);
        String path = "/user/group/join";
        JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
        addApiParser(path, UserGroupJoinLeaveParser.getInstance());
        addApiService(path, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * One payload builder serves both create and update. The update flag selects the path and adds
     * the identity fields, and GroupCreateParser handles both replies.
     */
    @Override
    public void createUpdateGroup(GroupCreateRequest groupCreateRequest, final boolean update) {
        String path = update ? "/group/update" : "/group/create";

        // The spot id comes from the memory cache, and it is used for both the base data object
        // and channelId.
        final String id = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        JsonObject dataObject = getBaseDataObject(id);

        // Relies on getBaseDataObject having put a _user entry. If it were absent, get would
        // return null and getAsString would throw. The value is copied into both userId and
        // searcherId.
        final String userId = dataObject.get("_user").getAsString();

        dataObject.addProperty("userId", userId);
        dataObject.addProperty("searcherId", userId);

        dataObject.addProperty("channelId", id);
        dataObject.addProperty("user", UserRepository.getInstance().getCurrentUserName());
        dataObject.addProperty("name", groupCreateRequest.groupName);
        dataObject.addProperty("description", groupCreateRequest.groupDescription);
        dataObject.addProperty("groupStyle", groupCreateRequest.groupStyle);
        dataObject.addProperty("security", groupCreateRequest.security);
        dataObject.addProperty("type", groupCreateRequest.type);

        // These settings are read through getters, unlike the name, description, style, security
        // and type fields above, which are read directly.
        dataObject.addProperty("feedStyle", groupCreateRequest.getFeedStyle());
        dataObject.addProperty("chatEnabled", groupCreateRequest.getChatEnabled());
        dataObject.addProperty("defaultGroup", groupCreateRequest.getDefaultGroup());

        // The content and listing switches are nested under a separate preferences object, not at
        // the top level of the payload.
        JsonObject preferences = new JsonObject();
        preferences.addProperty("ugc_enabled", groupCreateRequest.getUgcEnabled());
        preferences.addProperty("sponsored_comment_enabled", groupCreateRequest.getSponsored_comment_enabled());
        preferences.addProperty("sponsored_like_enabled", groupCreateRequest.getSponsored_like_enabled());
        preferences.addProperty("listInActivityFeed", groupCreateRequest.getListInActivityFeed());
        dataObject.add("preferences", preferences);

        // On update the icon is always sent as is, so it can be cleared
        if ((groupCreateRequest.groupIcon != null && groupCreateRequest.groupIcon.length() > 0) || update) {
            // For example, an update with a null icon stores JSON null through Gson's addProperty,
            // and an update with an empty icon sends an empty string.
            dataObject.addProperty("icon", groupCreateRequest.groupIcon);
        } else {
            // A create with a null or empty icon always sends an empty string, so the key is
            // present on every create.
            dataObject.addProperty("icon", "");
        }

        // Create requests carry no _id or _owner. Only updates identify the existing group and its
        // owner.
        if (update) {
            dataObject.addProperty("_id", groupCreateRequest.get_id());
            dataObject.addProperty("_owner", groupCreateRequest.get_owner());
        }
        JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
        addApiParser(path, GroupCreateParser.getInstance());
        addApiService(path, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * Delete also uses GroupCreateParser. Replies are told apart from create and update by the
     * path checks in handleGroupDelete and handleGroupDeleteError.
     */
    @Override
    public void deleteGroup(String groupId, String ownerId) {
        final String id = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        JsonObject dataObject = getBaseDataObject(id);
        dataObject.addProperty("_id", groupId);
        dataObject.addProperty("_owner", ownerId);
        String path = "/group/delete";
        JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
        addApiParser(path, GroupCreateParser.getInstance());
        addApiService(path, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * Both member lists are optional. A list that ObjectHelper.isNotEmpty rejects is left out, so
     * the key is absent rather than an empty array. With oldUsers empty and newUsers holding two
     * ids, only _newUsers is sent.
     */
    @Override
    public void addDeleteGroupMembers(final String groupId, List<String> oldUsers, List<String> newUsers) {
        final String currentSpotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        JsonObject dataObject = getBaseDataObject(currentSpotId);

        dataObject.addProperty("_group", groupId);

        if (ObjectHelper.isNotEmpty(oldUsers)) {
            dataObject.add("_oldUsers", convertToJsonArray(oldUsers));
        }
        if (ObjectHelper.isNotEmpty(newUsers)) {
            dataObject.add("_newUsers", convertToJsonArray(newUsers));
        }

        String path = "/group/replace/members";
        JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
        addApiParser(path, GroupReplaceMembersParser.getInstance());
        addApiService(path, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * Pending approvals are paged with a fixed size of 20 and scoped by _group within the current
     * spot.
     */
    @Override
    public void fetchPendingGroupApprovals(String groupId, final int page) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_group", groupId);
        JsonObject pageingData = new JsonObject();
        pageingData.addProperty("pageSize", 20);
        pageingData.addProperty("pageNumber", page);
        dataObject.add("options", pageingData);

        String restEndPoint = "/admin/group/users/waiting/approval";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, ApprovalMemberListParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * The count request registers the same ApprovalMemberListParser as the list request, which is
     * why handlePendingMemberApprovals accepts both paths.
     */
    @Override
    public void fetchPendingGroupApprovalCount(String groupId) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_group", groupId);

        String restEndPoint = "/admin/group/users/waiting/approvalcount";
        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, ApprovalMemberListParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * Thin wrapper: approval is approveRejectJoinRequests with the flag set to true.
     */
    @Override
    public void approveGroupJoinMemberRequests(String groupId, List<String> memberIds) {
        approveRejectJoinRequests(true, groupId, memberIds);
    }

    /**
     * Thin wrapper: rejection passes false, which selects the reject path.
     */
    @Override
    public void rejectGroupJoinMemberRequests(String groupId, List<String> memberIds) {
        approveRejectJoinRequests(false, groupId, memberIds);
    }

    private void approveRejectJoinRequests(boolean approve, String groupId, List<String> memberIds) {
        // The flag chooses only the endpoint; the payload is the same for both.
        // handleApproveRejectJoinRequests accepts exactly these two paths.
        String restEndPoint = !approve ? "/admin/reject/gatedgroup/users" : "/admin/add/gatedgroup/users";
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_group", groupId);

        // memberIds is converted without an emptiness check, unlike the member lists in
        // addDeleteGroupMembers.
        dataObject.add("userIds", convertToJsonArray(memberIds));

        JsonObject request = getBaseRequestObject(restEndPoint, dataObject, 0, true);
        addApiParser(restEndPoint, ApproveRejectJoinRequestsParser.getInstance());
        addApiService(restEndPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * A null spot id sends nothing, so no parser runs and handleUnreadFeedGroupCount is not
     * called. An empty spot id is still sent.
     */
    @Override
    public void fetchUnreadFeedGroupCount(String spotId) {
        if (spotId != null) {
            String path = "/groups/unread/count";
            JsonObject dataObject = getBaseDataObject(spotId);
            JsonObject request = getBaseRequestObject(path, dataObject, 0, true);
            addApiParser(path, FeedGroupUnreadCountParser.getInstance());
            addApiService(path, getInstance());
            supportSocketToRest(request, "POST");
            sendRequest(request);
        }
    }

    /**
     * The event is posted before the database save is queued, so subscribers get the groups
     * without waiting for the write. Both the subscribers and the background task receive the same
     * list instance.
     */
    @Override
    public void handleFeedGroupData(final List<Groups> groups, final int page, final String initiator) {
        BusProvider.getInstance().post(new GroupInfoEvent(groups, page, initiator));
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                // A new DefaultCoroutineContextProvider is built on each call and passed to the
                // repository's getInstance.
                GroupFeedRepository.getInstance(new DefaultCoroutineContextProvider()).saveGroupListIntoDB(groups);
            }
        });
    }

    /**
     * A null or blank endpoint posts nothing. The path is compared case-insensitively, and any
     * path other than leave or join is ignored. Only the join event carries msgTxnId.
     */
    @Override
    public void handleUserLeaveGroupData(Groups group, String endPoint, String msgTxnId) {
        if (endPoint != null && !endPoint.trim().isEmpty()) {
            if (endPoint.equalsIgnoreCase("/user/group/leave")) {
                BusProvider.getInstance().post(new GroupLeaveEvent(group));
            } else if (endPoint.equalsIgnoreCase("/user/group/join")) {
                BusProvider.getInstance().post(new OnUserJoinedGroupSuccessEvent(group, msgTxnId));
            }
        }
    }

    /**
     * Unlike the success handler, this does not check for the join path: any non-blank endpoint,
     * the leave path included, posts OnUserJoinedGroupFailureEvent.
     */
    @Override
    public void handleUserJoinGroupErrorData(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty()) {
            BusProvider.getInstance().post(new OnUserJoinedGroupFailureEvent(errorMessage));
        }
    }

    /**
     * Create, update and delete replies all pass through GroupCreateParser, so each handler posts
     * only for its own path. The event carries either the group or an error message, and the other
     * is null.
     */
    @Override
    public void handleGroupCreate(Groups group, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/create")) {
            BusProvider.getInstance().post(new GroupCreateEvent(group, null));
        }
    }

    /**
     * An error on the create path reuses GroupCreateEvent with a null group and the message.
     */
    @Override
    public void handleGroupCreateError(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/create")) {
            BusProvider.getInstance().post(new GroupCreateEvent(null, errorMessage));
        }
    }

    /**
     * Posts only for the update path. A create or delete reply reaching this method is ignored.
     */
    @Override
    public void handleGroupUpdate(Groups group, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/update")) {
            BusProvider.getInstance().post(new GroupUpdateEvent(group, null));
        }
    }

    /**
     * The error form of GroupUpdateEvent, with a null group.
     */
    @Override
    public void handleGroupUpdateError(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/update")) {
            BusProvider.getInstance().post(new GroupUpdateEvent(null, errorMessage));
        }
    }

    /**
     * Posts only for the delete path, with the deleted group and a null error.
     */
    @Override
    public void handleGroupDelete(Groups group, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/delete")) {
            BusProvider.getInstance().post(new GroupDeleteEvent(group, null));
        }
    }

    /**
     * The error form of GroupDeleteEvent, with a null group.
     */
    @Override
    public void handleGroupDeleteError(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/delete")) {
            BusProvider.getInstance().post(new GroupDeleteEvent(null, errorMessage));
        }
    }

    /**
     * The count of added users is posted with a null error, and only for the replace-members path.
     */
    @Override
    public void handleUsersAddedToGroup(int count, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/replace/members")) {
            BusProvider.getInstance().post(new GroupMemberAddedEvent(count, null));
        }
    }

    /**
     * Deletion produces a separate event carrying only the removed user's id.
     */
    @Override
    public void handleUserDeletionFromGroup(String endPoint, String removedUserId) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/replace/members")) {
            BusProvider.getInstance().post(new GroupMemberDeletedEvent(removedUserId));
        }
    }

    /**
     * Errors reuse GroupMemberAddedEvent with a count of 0 and the message, so subscribers must
     * check the error to tell a failure from zero additions.
     */
    @Override
    public void handleGroupMembersChangeError(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty() && endPoint.equalsIgnoreCase("/group/replace/members")) {
            BusProvider.getInstance().post(new GroupMemberAddedEvent(0, errorMessage));
        }
    }

    /**
     * Accepts both the list path and the count path, since both register ApprovalMemberListParser.
     * The page is forwarded as given.
     */
    @Override
    public void handlePendingMemberApprovals(PendingApprovalMembersResponse response, String endPoint, int page) {
        if (endPoint != null && !endPoint.trim().isEmpty()
                && (endPoint.equalsIgnoreCase("/admin/group/users/waiting/approval")
                || endPoint.equalsIgnoreCase("/admin/group/users/waiting/approvalcount"))) {
            BusProvider.getInstance().post(new PendingMemberSuccessEvent(response, page));
        }
    }

    /**
     * Posts the count with no endpoint check.
     */
    @Override
    public void handlePendingMemberCount(int count) {
        BusProvider.getInstance().post(new PendingMemberCountSuccessEvent(count));
    }

    /**
     * Only the list path posts a failure. An error on the count path matches neither branch and
     * posts nothing.
     */
    @Override
    public void handlePendingMemberApprovalsError(String errorMessage, String endPoint) {
        if (endPoint != null && !endPoint.trim().isEmpty()
                && endPoint.equalsIgnoreCase("/admin/group/users/waiting/approval")) {
            BusProvider.getInstance().post(new PendingMemberFailureEvent(errorMessage));
        }
    }

    /**
     * The response and the error message are forwarded together with the path, so subscribers can
     * tell an approval from a rejection.
     */
    @Override
    public void handleApproveRejectJoinRequests(ApproveRejectResponse response, String errorMessage, String path) {
        if (path != null && !path.trim().isEmpty()
                && (path.equalsIgnoreCase("/admin/add/gatedgroup/users")
                || path.equalsIgnoreCase("/admin/reject/gatedgroup/users"))) {
            BusProvider.getInstance().post(new ApproveRejectResponseEvent(response, errorMessage, path));
        }
    }

    /**
     * The payload is converted straight from the request object and does not go through
     * getBaseDataObject, so no spot or user fields are added here.
     */
    @Override
    public void groupNotificationSetting(ChatGenericRequest chatGenericRequest) {
        String endPoint = "/group/notifications/set";
        JsonObject dataObject = convertToJsonObject(chatGenericRequest);
        JsonObject request = getBaseRequestObject(endPoint, dataObject, 0, true);
        addApiParser(endPoint, FeedGroupMuteUnmuteParser.getInstance());
        addApiService(endPoint, getInstance());
        supportSocketToRest(request, "POST");
        sendRequest(request);
    }

    /**
     * One unread count produces two events with the same value, posted in this order.
     */
    @Override
    public void handleUnreadFeedGroupCount(int count) {
        BusProvider.getInstance().post(new UnreadFeedGroupCountApiEvent(count));
        BusProvider.getInstance().post(new SendUnreadFeedCountToOneApp(count));
    }

    /**
     * The mute target passes through to the event unchanged.
     */
    @Override
    public void handleMuteUnmuteParser(String target) {
        BusProvider.getInstance().post(new GroupMute(target));
    }
}
