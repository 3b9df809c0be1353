/*
 * Builds chat and group request messages as Gson objects and routes their responses to the event
 * bus, as one shared instance reached through getInstance. Each send method fills a data object
 * (usually seeded with a spot id by getBaseDataObject), wraps it with getBaseRequestObject under
 * an endpoint path, registers a parser and this service for that path, and then either sends it at
 * once with sendRequest or queues it with doOfflineRequest followed by startOfflineService.
 * Parsers registered per path are handed the response through parseSuccess or parseError and call
 * back into the handle and on methods here. Those callbacks only log, filter and post event
 * objects through BusProvider. The path-to-service map is shared state from BaseApiService, and
 * each request's parser and service are registered before it is sent.
 */
package com.garrivik.milestone.core.chat;

import com.google.gson.JsonObject;
import com.garrivik.milestone.core.chat.parser.ChatAllMessagesSeenParser;
import com.garrivik.milestone.core.chat.parser.ChatBlockUnblockParser;
import com.garrivik.milestone.core.chat.parser.ChatClearAPIParser;
import com.garrivik.milestone.core.chat.parser.ChatDeleteAPIParser;
import com.garrivik.milestone.core.chat.parser.ChatDetailParser;
import com.garrivik.milestone.core.chat.parser.ChatMessageSeenParser;
import com.garrivik.milestone.core.chat.parser.ChatMuteUnmuteParser;
import com.garrivik.milestone.core.chat.parser.ChatSearchParser;
import com.garrivik.milestone.core.chat.parser.ChatSeenParser;
import com.garrivik.milestone.core.chat.parser.ChatTypingParser;
import com.garrivik.milestone.core.chat.parser.ChatUserListParser;
import com.garrivik.milestone.core.chat.parser.GroupMembersParser;
import com.garrivik.milestone.core.chat.parser.MakeGroupAdminParser;
import com.garrivik.milestone.core.chat.parser.RemoveGroupAdminParser;
import com.garrivik.milestone.core.chat.parser.SenderChatReceivedParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChatAllMessageSeenEvent;
import com.garrivik.milestone.events.ChatBlockUser;
import com.garrivik.milestone.events.ChatMessageSeenEvent;
import com.garrivik.milestone.events.ChatMute;
import com.garrivik.milestone.events.ChatSearchFailure;
import com.garrivik.milestone.events.ChatSearchSuccess;
import com.garrivik.milestone.events.ChatSeenEvent;
import com.garrivik.milestone.events.ChatUnblockUser;
import com.garrivik.milestone.events.ClearChatEvent;
import com.garrivik.milestone.events.FetchChatDeleteEvent;
import com.garrivik.milestone.events.FetchChatListEvent;
import com.garrivik.milestone.events.FetchChatListFailureEvent;
import com.garrivik.milestone.events.FetchChatTypingData;
import com.garrivik.milestone.events.FetchSenderChatEvent;
import com.garrivik.milestone.events.GroupInfoEventV2;
import com.garrivik.milestone.events.GroupMemberListEvent;
import com.garrivik.milestone.events.OnMakeGroupAdminFailureEvent;
import com.garrivik.milestone.events.OnMakeGroupAdminSuccessEvent;
import com.garrivik.milestone.events.OnRemoveGroupAdminFailureEvent;
import com.garrivik.milestone.events.OnRemoveGroupAdminSuccessEvent;
import com.garrivik.milestone.events.SendUnreadChatCountToOneApp;
import com.garrivik.milestone.events.UnreadCountApiEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.groups.api.ChatGroupsListParser;
import com.garrivik.milestone.home.chats.groups.api.ChatUnreadCountParser;
import com.garrivik.milestone.home.chats.groups.event.ExploreGroupsApiEvent;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.ChatSearchResponse;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.ChatRequest;
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the request builder and as the IChatService callback target passed to every parser,
 * so one instance serves as sender and receiver.
 */
public class ChatService extends BaseApiService implements IChatService {

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads, not one whose constructor registrations may still be unseen.
     */
    private static volatile ChatService mInstance = null;

    /**
     * The constructor is private, so the only instance comes from getInstance, and the fixed
     * endpoint registrations run exactly once.
     */
    private ChatService() {
        addBroadCastApisAndService();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ChatService getInstance() {
        if (mInstance == null) {
            synchronized (ChatService.class) {
                if (mInstance == null) {
                    mInstance = new ChatService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers six paths up front so that a message arriving on any of them finds a parser and
     * this service before the matching send method has ever been called. Because addApiService
     * keeps the first entry for a path, the later re-registrations in the send methods leave these
     * service entries unchanged.
     */
    public void addBroadCastApisAndService() {
        addApiService("/chat/create", this);
        addApiParser("/chat/create", SenderChatReceivedParser.getInstance());

        addApiService("/chat/typing", this);
        addApiParser("/chat/typing", ChatTypingParser.getInstance());

        addApiService("/chat/delete", this);
        addApiParser("/chat/delete", ChatDeleteAPIParser.getInstance());

        addApiService("/chat/message/seen", this);
        addApiParser("/chat/message/seen", ChatMessageSeenParser.getInstance());

        addApiService("/chat/Nmessages/seen", this);
        addApiParser("/chat/Nmessages/seen", ChatAllMessagesSeenParser.getInstance());

        addApiService("/chat/seen", this);
        addApiParser("/chat/seen", ChatSeenParser.getInstance());
    }

    /**
     * The arguments reach the parser in a different order: this method takes the response and then
     * the request, while the parser takes the request first. The parser gets this service so that
     * it can call the matching handle or on method.
     */
    @Override
    public Object parseSuccess(ApiParser parser, JsonObject responseObject, JsonObject requestObject) {
        return parser.parseSuccess(requestObject, responseObject, this);
    }

    /**
     * The parser gets only the response body and this service, so any error callback it makes has
     * no access to the original request.
     */
    @Override
    public Object parseError(ApiParser parser, JsonObject responseObject) {
        return parser.parseError(responseObject, this);
    }

    /**
     * The first registration for a path wins, and a repeat call returns without replacing it. For
     * example, "/chat/create" is put here by the constructor, so the put inside chatTextRequest is
     * skipped.
     */
    @Override
    public void addApiService(String apiEndPoint, IChatService service) {
        if (serviceMap.containsKey(apiEndPoint)) {
            return;
        }
        serviceMap.put(apiEndPoint, service);
    }


    /**
     * Lists chat groups for a spot with a fixed page size of 200; only the page number comes from
     * the caller.
     */
    @Override
    public void getChatGroups(String spotId, int mPageNumberForSpotFill) {
        JsonObject spotIdData = getBaseDataObject(spotId);
        JsonObject requestJsonObj = getBaseRequestObject("/v4/chat_group/list", spotIdData, 0, true);

        addApiParser("/v4/chat_group/list", ChatUserListParser.getInstance());
        addApiService("/v4/chat_group/list", getInstance());

        // Options are attached only when the base request carries a "d" data member. The data
        // object is changed in place and put back under the same key, so the send below always
        // includes pageSize and pageNumber when "d" exists.
        if (requestJsonObj.has("d")) {
            JsonObject options = new JsonObject();
            options.addProperty("pageSize", 200);
            options.addProperty("pageNumber", mPageNumberForSpotFill);
            JsonObject dataObject = requestJsonObj.getAsJsonObject("d");
            dataObject.add("options", options);
            requestJsonObj.add("d", dataObject);
        }
        // Both calls receive the same object, so the options added above are part of what is sent.
        supportSocketToRest(requestJsonObj, "POST");
        sendRequest(requestJsonObj);
    }

    /**
     * Unlike getChatGroups, the caller chooses the page size here, and the sort field is fixed to
     * the string "-modifiedAt".
     */
    @Override
    public void fetchExploreChatGroups(String spotId, int mPageNumberForSpotFill, int mPageSizeToBeSent) {

        JsonObject spotIdData = getBaseDataObject(spotId);
        JsonObject requestJsonObj = getBaseRequestObject("/chat_group/explore", spotIdData, 0, true);

        // Options are added only when a request object exists and it has a "d" member. Otherwise
        // the request goes out without paging options.
        if (null != requestJsonObj && requestJsonObj.has("d")) {
            JsonObject options = new JsonObject();
            options.addProperty("pageSize", mPageSizeToBeSent);
            options.addProperty("pageNumber", mPageNumberForSpotFill);
            options.addProperty("sortField", "-modifiedAt");
            JsonObject dataObject = requestJsonObj.getAsJsonObject("d");
            dataObject.add("options", options);
            requestJsonObj.add("d", dataObject);
        }
        addApiParser("/chat_group/explore", ChatGroupsListParser.getInstance());
        addApiService("/chat_group/explore", getInstance());

        supportSocketToRest(requestJsonObj, "POST");
        sendRequest(requestJsonObj);
    }


    /**
     * The target id is stored under "_targetGroups" when isGroup is true and under "_targetUsers"
     * otherwise. Every chat id in the list goes into one "_id" array, so several messages can be
     * deleted with a single request.
     */
    @Override
    public void sendChatDeleteRequest(String targetUserId, List<String> chatID, boolean isGroup) {

        JsonObject object = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());

        if (isGroup) {
            object.addProperty("_targetGroups", targetUserId);
        } else {
            object.addProperty("_targetUsers", targetUserId);
        }

        object.add("_id", convertToJsonArray(chatID));

        JsonObject requestObject = getBaseRequestObject("/chat/delete", object, 0, true);
        addApiParser("/chat/delete", ChatDeleteAPIParser.getInstance());
        addApiService("/chat/delete", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        // Deletion is queued through the offline path rather than sent with sendRequest.
        // startOfflineService is called right after so that the queued request is picked up.
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());

        startOfflineService();
    }


    /**
     * Acknowledges that a single chat was seen by sending the target user and chat id. No parser
     * or service is registered for "/chat/seen/ack" in this class, and null is passed as the
     * method argument.
     */
    @Override
    public void sendChatSeenUserAck(String chatId, String targetUserId) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_targetUser", targetUserId);
        dataObject.addProperty("_chat", chatId);

        JsonObject requestObject = getBaseRequestObject("/chat/seen/ack", dataObject, 0, true);
        supportSocketToRest(requestObject, null);
        sendRequest(requestObject);
    }

    /**
     * This is the group version of the seen acknowledgement: only "_group" is added to the spot
     * data, and it uses the same null-method, unregistered-path pattern as sendChatSeenUserAck.
     */
    @Override
    public void sendChatSeenGroupAck(String groupId) {
        JsonObject dataObject = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        dataObject.addProperty("_group", groupId);

        JsonObject requestObject = getBaseRequestObject("/group/messages/seen/ack", dataObject, 0, true);
        supportSocketToRest(requestObject, null);
        sendRequest(requestObject);
    }

    /**
     * A null spot id sends nothing at all. Neither a request nor an error event is produced, so a
     * caller waiting on the unread count event will get nothing.
     */
    @Override
    public void fetchUnreadChatCount(String spotId) {
        if (spotId != null) {
            JsonObject dataObject = getBaseDataObject(spotId);
            JsonObject requestObject = getBaseRequestObject("/chats/unreadCount", dataObject, 0, true);
            addApiParser("/chats/unreadCount", ChatUnreadCountParser.getInstance());
            addApiService("/chats/unreadCount", ChatService.getInstance());

            supportSocketToRest(requestObject, "POST");
            sendRequest(requestObject);
        }
    }

    /**
     * A null channel on the request makes this a no-op. Otherwise the whole ChatRequest is
     * serialised, setUserId is applied to it, and the device data from SCDeviceUtil is attached
     * under "user_agent".
     */
    @Override
    public void fetchDataForChat(ChatRequest chatRequest) {
        if (chatRequest.get_channel() != null) {

            JsonObject dataObject = setUserId(convertToJsonObject(chatRequest));
            dataObject.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));

            JsonObject requestObject = getBaseRequestObject("/chat/messages", dataObject, 0, true);
            // chatRequest.getOptions() is dereferenced here, so a request with a channel but
            // without options throws. The start id is set on the shared ChatDetailParser instance
            // before that instance is registered for "/chat/messages".
            addApiParser("/chat/messages", ChatDetailParser.getInstance().setStartId(chatRequest.getOptions().getStartId()));
            addApiService("/chat/messages", ChatService.getInstance());

            supportSocketToRest(requestObject, "POST");
            sendRequest(requestObject);
        }
    }

    /**
     * Sending a text message goes through the offline queue, like delete and clear. The request is
     * therefore stored first and then processed once startOfflineService runs.
     */
    @Override
    public void chatTextRequest(ChatGenericRequest request) {

        JsonObject dataObject = convertToJsonObject(request);
        JsonObject requestObject = getBaseRequestObject("/chat/create", dataObject, 0, true);
        addApiParser("/chat/create", SenderChatReceivedParser.getInstance());
        addApiService("/chat/create", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());

        startOfflineService();
    }

    /**
     * The service and the parser are registered in the reverse order from the other methods. This
     * has no effect, because both are in place before sendRequest.
     */
    @Override
    public void chatSeenRequest(ChatGenericRequest request) {

        JsonObject dataObject = convertToJsonObject(request);
        JsonObject requestObject = getBaseRequestObject("/chat/seen", dataObject, 0, true);
        addApiService("/chat/seen", ChatService.getInstance());
        addApiParser("/chat/seen", ChatSeenParser.getInstance());

        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    /**
     * Typing notices are sent straight away and never queued. The replies come back through
     * ChatTypingParser into handleFetchTypingRequest.
     */
    @Override
    public void chatTypingRequest(ChatTypingRequest chatTypingRequest) {

        JsonObject dataObject = convertToJsonObject(chatTypingRequest);
        JsonObject requestObject = getBaseRequestObject("/chat/typing", dataObject, 0, true);
        addApiParser("/chat/typing", ChatTypingParser.getInstance());
        addApiService("/chat/typing", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    /**
     * API call to Mute and unmute notifications
     */

    @Override
    public void chatNotificationSetting(ChatGenericRequest request) {

        // The ChatGenericRequest is serialised as it is, so the mute or unmute choice comes
        // entirely from the fields the caller set.
        JsonObject dataObject = convertToJsonObject(request);

        JsonObject requestObject = getBaseRequestObject("/chat/notifications/set", dataObject, 0, true);
        addApiParser("/chat/notifications/set", ChatMuteUnmuteParser.getInstance());
        addApiService("/chat/notifications/set", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    /**
     * A null or empty list is replaced by a new empty list, so FetchChatListEvent always carries a
     * non-null list. Direction and startId are passed through unchanged so that subscribers can
     * place the page.
     */
    @Override
    public void handleFetchChatdata(List<Chats> chatData, String direction, String startId) {
        if (chatData != null && chatData.size() != 0)
            SCLogsManager.getSCLogger().logInfo("Chats received successfully");
        else {
            SCLogsManager.getSCLogger().logInfo("No chat found");
            // creating an empty list of chats
            chatData = new ArrayList<Chats>();
        }

        final FetchChatListEvent chatListEvent = new FetchChatListEvent(chatData, direction, startId);
        BusProvider.getInstance().post(chatListEvent);
    }


    @Override
    public void handleFetchChatDataFailure(int code, String message) {
        // Failures use a separate event type that carries only the numeric code and the message.
        BusProvider.getInstance().post(new FetchChatListFailureEvent(code, message));
    }

    /**
     * The log line and the posting are separate checks: a null request logs a warning and then
     * also ends in the "other spot" branch.
     */
    @Override
    public void handleFetchTypingRequest(ChatTypingRequest chatTypingRequest) {
        if (chatTypingRequest != null)
            SCLogsManager.getSCLogger().logInfo("chatTypingRequest fetched successfully");
        else
            SCLogsManager.getSCLogger().logWarn("chatTypingRequest chat is null: ");
        // The event is posted only when the request's channel exactly matches the current spot id.
        // Typing data from any other spot, or with a null channel, is dropped after a debug log.
        if (chatTypingRequest != null && ObjectHelper.isExactlySame(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), chatTypingRequest.get_channel())) {
            SCLogsManager.getSCLogger().logInfo("Sending FetchChatTyping event only for current spot");
            final FetchChatTypingData typingData = new FetchChatTypingData(chatTypingRequest);
            BusProvider.getInstance().post(typingData);
        } else {
            SCLogsManager.getSCLogger().logDebug("Not sending FetchChatTyping event for other spot");
        }
    }


    @Override
    public void handleChatUserListData(GroupChatListModel groupChatListModel, int pageNumber) {
        final GroupInfoEventV2 groupInfoEvent = new GroupInfoEventV2(groupChatListModel, pageNumber);
        BusProvider.getInstance().post(groupInfoEvent);
    }

    /**
     * Applies the same current-spot filter as handleFetchTypingRequest before posting the received
     * chat.
     */
    @Override
    public void handleSenderChatReceived(Chats chats) {
        if (chats != null)
            SCLogsManager.getSCLogger().logInfo("Senders chat fetched successfully");
        else
            SCLogsManager.getSCLogger().logWarn("Senders chat is null");
        if (chats != null && ObjectHelper.isExactlySame(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), chats.getChannel())) {
            SCLogsManager.getSCLogger().logInfo("Sending FetchSenderChat event only for current spot");
            // FetchSenderChatEvent carries either a chat or an error. A null error here marks
            // success, while handleChatSendingError posts the same type with a null chat.
            final FetchSenderChatEvent senderChatEvent = new FetchSenderChatEvent(chats, null);
            BusProvider.getInstance().post(senderChatEvent);
        } else {
            SCLogsManager.getSCLogger().logDebug("Not sending FetchSenderChat event for other spot");
        }
        // The notification call is outside the spot check. It runs for every incoming chat,
        // including chats from other spots and the null case.
        NotificationUtils.getInstance().showChatNotification(chats);
    }

    /**
     * Chat data that ObjectHelper.isEmpty treats as empty is dropped silently, and no delete event
     * is posted for it.
     */
    @Override
    public void handleChatDeleteData(ChatDeleteData chatDeleteData) {
        if (!ObjectHelper.isEmpty(chatDeleteData)) {
            final FetchChatDeleteEvent chatDeleteEvent = new FetchChatDeleteEvent(chatDeleteData);
            BusProvider.getInstance().post(chatDeleteEvent);
        }
    }

    @Override
    public void handleChatMessageSeen(String chatId, String otherUserId) {
        // The chat id and the other user's id are passed on unchanged. No spot filtering is
        // applied, unlike the typing and sender chat handlers.
        final ChatMessageSeenEvent chatMessageSeenEvent = new ChatMessageSeenEvent(chatId, otherUserId);
        BusProvider.getInstance().post(chatMessageSeenEvent);
    }

    @Override
    public void handleAllChatMessageSeen(String timeStamp, String otherUserId) {
        // Marks every message up to a time stamp as seen for one user. The time stamp stays a
        // string and is not parsed here.
        final ChatAllMessageSeenEvent allChatMessagesEvent = new ChatAllMessageSeenEvent(timeStamp, otherUserId);
        BusProvider.getInstance().post(allChatMessagesEvent);
    }

    @Override
    public void handleChatSendingError(SCError error) {
        final FetchSenderChatEvent senderChatEvent = new FetchSenderChatEvent(null, error);
        BusProvider.getInstance().post(senderChatEvent);
    }

    /**
     * API call to Block user
     */

    @Override
    public void sendChatUserBlock(ChatGenericRequest request) {

        // Blocking shares ChatBlockUnblockParser with sendChatUnblockUser, and apart from the
        // endpoint path the two requests are built in the same way.
        JsonObject dataObject = convertToJsonObject(request);

        JsonObject requestObject = getBaseRequestObject("/chat/blockuser", dataObject, 0, true);
        addApiParser("/chat/blockuser", ChatBlockUnblockParser.getInstance());
        addApiService("/chat/blockuser", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    /**
     * API call to UnBlock user
     */

    @Override
    public void sendChatUnblockUser(ChatGenericRequest request) {

        // Only the path "/chat/unblockuser" separates this request from the block request above.
        JsonObject dataObject = convertToJsonObject(request);

        JsonObject requestObject = getBaseRequestObject("/chat/unblockuser", dataObject, 0, true);
        addApiParser("/chat/unblockuser", ChatBlockUnblockParser.getInstance());
        addApiService("/chat/unblockuser", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        sendRequest(requestObject);
    }

    /**
     * The event carries no data, so subscribers cannot tell from it which user was unblocked.
     */
    @Override
    public void handleUnblockUserRequest() {
        BusProvider.getInstance().post(new ChatUnblockUser());
    }

    @Override
    public void handleBlockUserRequest() {
        BusProvider.getInstance().post(new ChatBlockUser());
    }


    /**
     * One ChatMute event type is posted carrying the target id, whether the response came from a
     * mute or an unmute request.
     */
    @Override
    public void handleMuteUnmuteparser(String targetId) {
        BusProvider.getInstance().post(new ChatMute(targetId));
    }

    /**
     * The current spot id is used twice: once by getBaseDataObject and again as "_channel". The
     * current user is added as "_user", and the page size is fixed at 20.
     */
    @Override
    public void sendGroupMemberListRequest(String groupId, int mPageNumberForSpotFill, String searchText) {
        JsonObject object = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        object.addProperty("_group", groupId);
        object.addProperty("_user", UserRepository.getInstance().getCurrentUserId());
        object.addProperty("_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());


        JsonObject options = new JsonObject();
        options.addProperty("pageSize", 20);
        options.addProperty("pageNumber", mPageNumberForSpotFill);

        // Search text is added only when it is non-empty. For example, page 2 with "an" gives
        // options pageSize 20, pageNumber 2, searchText "an" and sortField {"name":1}, while an
        // empty search leaves out searchText.
        if (!ObjectHelper.isEmpty(searchText)) {
            options.addProperty("searchText", searchText);
        }

        JsonObject sort = new JsonObject();
        sort.addProperty("name", 1);
        options.add("sortField", sort);

        object.add("options", options);
        JsonObject requestJsonObj = getBaseRequestObject("/v2/group/members/list", object, 0, true);
        addApiParser("/v2/group/members/list", GroupMembersParser.getInstance());
        addApiService("/v2/group/members/list", getInstance());

        supportSocketToRest(requestJsonObj, "POST");
        sendRequest(requestJsonObj);
    }

    /**
     * Success and failure share GroupMemberListEvent. Success uses code 0 and a null message, and
     * it keeps the page number and search text so that the reply can be matched to its query.
     */
    @Override
    public void handleGroupMemberListResponse(List<GroupMemberResponse> groupMemberResponses, int pageNumber, String searchText) {
        BusProvider.getInstance().post(new GroupMemberListEvent(0, null, groupMemberResponses, pageNumber, searchText));
    }

    @Override
    public void handleGroupMemberListError(int errorCode, String errorMsg) {
        // The failure form has a null member list, page 0 and a null search text, so subscribers
        // must check the code before reading the list.
        BusProvider.getInstance().post(new GroupMemberListEvent(errorCode, errorMsg, null, 0, null));
    }

    /**
     * Built differently from most requests here. The base request has no data object, the
     * serialised MakeRemoveAdminRequest is merged in with mergeJsonObjects, and addPostApiFlags
     * takes the place of supportSocketToRest.
     */
    @Override
    public void makeGroupAdmin(MakeRemoveAdminRequest makeAdminRequest) {
        JsonObject requestObject = getBaseRequestObject("/role/users/make/group/admin", null, 0);
        JsonObject postObj = mergeJsonObjects(requestObject, convertToJsonObject(makeAdminRequest));
        addApiService("/role/users/make/group/admin", getInstance());
        addApiParser("/role/users/make/group/admin", MakeGroupAdminParser.getInstance());

        addPostApiFlags(postObj);
        sendRequest(postObj);
    }

    @Override
    public void onMakeGroupAdminSuccess(String userId) {
        // Only the affected user id is passed on, which is enough for subscribers to update that
        // member's role.
        BusProvider.getInstance().post(new OnMakeGroupAdminSuccessEvent(userId));
    }

    @Override
    public void onMakeGroupAdminFailure(String errorMsg, int errorCode) {
        BusProvider.getInstance().post(new OnMakeGroupAdminFailureEvent(errorMsg, errorCode));
    }

    /**
     * Mirrors makeGroupAdmin in every step except the path and the parser, RemoveGroupAdminParser.
     */
    @Override
    public void removeAsGroupAdmin(MakeRemoveAdminRequest request) {
        JsonObject requestObject = getBaseRequestObject("/role/users/remove/group/admin", null, 0);
        JsonObject postObj = mergeJsonObjects(requestObject, convertToJsonObject(request));
        addApiService("/role/users/remove/group/admin", getInstance());
        addApiParser("/role/users/remove/group/admin", RemoveGroupAdminParser.getInstance());

        addPostApiFlags(postObj);
        sendRequest(postObj);
    }

    @Override
    public void onRemoveGroupAdminSuccess(String userId) {
        BusProvider.getInstance().post(new OnRemoveGroupAdminSuccessEvent(userId));
    }

    @Override
    public void onRemoveGroupAdminFailure(String errorMsg, int errorCode) {
        // The error message comes before the code, which is the same order as in
        // onMakeGroupAdminFailure and onChatSearchFailure.
        BusProvider.getInstance().post(new OnRemoveGroupAdminFailureEvent(errorMsg, errorCode));
    }

    /**
     * Success and error share ExploreGroupsApiEvent, which is built from either the list model or
     * the error text.
     */
    @Override
    public void handleExploreGroupsResponse(GroupChatListModel chats) {
        BusProvider.getInstance().post(new ExploreGroupsApiEvent(chats));
    }

    @Override
    public void handleExploreGroupsErrorResponse(String errorMsg) {
        BusProvider.getInstance().post(new ExploreGroupsApiEvent(errorMsg));
    }

    /**
     * One count is posted as two events, UnreadCountApiEvent first and then
     * SendUnreadChatCountToOneApp, so each kind of subscriber receives the same number.
     */
    @Override
    public void handleUnreadChatCount(int count) {
        BusProvider.getInstance().post(new UnreadCountApiEvent(count));
        BusProvider.getInstance().post(new SendUnreadChatCountToOneApp(count));
    }

    /**
     * One target id serves both direct and group chats, and the boolean "isGroup" tells them
     * apart. This is unlike delete, which uses two different keys.
     */
    @Override
    public void sendClearChatRequest(String targetId, boolean isgroup) {

        JsonObject object = getBaseDataObject(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        object.addProperty("_target", targetId);
        object.addProperty("isGroup", isgroup);

        JsonObject requestObject = getBaseRequestObject("/chat/clear", object, 0, true);
        addApiParser("/chat/clear", ChatClearAPIParser.getInstance());
        addApiService("/chat/clear", ChatService.getInstance());

        supportSocketToRest(requestObject, "POST");
        // Clearing is queued offline like delete and create, and startOfflineService then starts
        // processing it.
        doOfflineRequest(requestObject, CreateRequestType.getTYPE());

        startOfflineService();
    }

    /**
     * One event covers both outcomes, and isSuccess tells subscribers which case it is along with
     * the message and code.
     */
    @Override
    public void handleClearChatData(String message, int code, boolean isSuccess) {
        final ClearChatEvent clearChatEvent = new ClearChatEvent(message, code, isSuccess);
        BusProvider.getInstance().post(clearChatEvent);
    }


    /**
     * Built like fetchDataForChat, but it posts to "/v2/chat/messages" with ChatSearchParser and a
     * null method argument. It never reads getOptions(), so a request without options does not
     * throw here.
     */
    @Override
    public void searchChatMessage(ChatRequest chatRequest) {
        if (chatRequest.get_channel() != null) {

            JsonObject dataObject = setUserId(convertToJsonObject(chatRequest));
            dataObject.add("user_agent", convertToJsonObject(SCDeviceUtil.getUserData()));

            JsonObject requestObject = getBaseRequestObject("/v2/chat/messages", dataObject, 0, true);
            addApiParser("/v2/chat/messages", ChatSearchParser.getInstance());
            addApiService("/v2/chat/messages", ChatService.getInstance());

            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        }
    }

    @Override
    public void onChatSearchSuccess(ChatSearchResponse searchResponse) {
        // The whole parsed search response is passed on without filtering by spot.
        BusProvider.getInstance().post(new ChatSearchSuccess(searchResponse));
    }

    @Override
    public void onChatSearchFailure(String errorMsg, int errorCode) {
        BusProvider.getInstance().post(new ChatSearchFailure(errorMsg, errorCode));
    }

    /**
     * Only the target id is carried, so subscribers must work out which chat was seen from that
     * alone.
     */
    @Override
    public void handleChatSeen(String target) {
        BusProvider.getInstance().post(new ChatSeenEvent(target));
    }
}
