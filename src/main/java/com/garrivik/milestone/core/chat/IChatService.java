/*
 * Declares a chat service contract that extends ApiService, covering one-to-one and group
 * messaging, blocking, muting, typing and seen notices, member lists and admin changes. Every
 * method returns void, so no result comes back to the caller. Outcomes can only travel through
 * other calls, such as the handle and on methods declared here, which take response models, error
 * codes and messages as parameters. addApiService accepts further services of this same type under
 * a string name.
 */
package com.garrivik.milestone.core.chat;

import com.garrivik.milestone.core.parser.ApiService;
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

import java.util.List;

public interface IChatService extends ApiService {

    /**
     * Interface fields are implicitly public static final, so this int is a compile-time constant
     * shared by every implementation. It has the same type as the errorCode and code parameters of
     * the failure methods below.
     */
    int CHAT_DISABLED_ERROR_CODE = 11075;

    /**
     * Pairs a string name with another service of this same interface type.
     */
    void addApiService(String apiName, IChatService service);

    void handleChatDeleteData(ChatDeleteData chatDeleteData);

    void fetchDataForChat(ChatRequest chatRequest);

    void searchChatMessage(ChatRequest chatRequest);

    /**
     * The int caller goes with the list model so that the handling method can tell which caller
     * the data is for.
     */
    void handleChatUserListData(GroupChatListModel chatListModel, int caller);

    void handleBlockUserRequest();

    void handleUnblockUserRequest();

    void handleMuteUnmuteparser(String groupId);

    void fetchExploreChatGroups(String searchText, int pageSize, int pageNumber);

    void handleExploreGroupsErrorResponse(String errorMessage);

    void handleExploreGroupsResponse(GroupChatListModel groupChatListModel);

    void sendChatUserBlock(ChatGenericRequest chatGenericRequest);

    void sendChatUnblockUser(ChatGenericRequest chatGenericRequest);

    /**
     * The int page number here has the same type and name as the pageNumber handed to
     * handleGroupMemberListResponse. A response can therefore be tied to the page that was asked
     * for.
     */
    void sendGroupMemberListRequest(String groupId, int pageNumber, String userId);

    void handleGroupMemberListError(int errorCode, String errorMessage);

    /**
     * The response carries the page number and a tag next to the member list, and errors arrive
     * separately through handleGroupMemberListError.
     */
    void handleGroupMemberListResponse(List<GroupMemberResponse> membersList, int pageNumber, String tag);

    void handleChatSendingError(SCError message);

    void chatSeenRequest(ChatGenericRequest chatGenericRequest);

    void chatTypingRequest(ChatTypingRequest chatTypingRequest);

    void chatNotificationSetting(ChatGenericRequest chatGenericRequest);

    void chatTextRequest(ChatGenericRequest chatGenericRequest);

    void handleSenderChatReceived(Chats chat);

    void fetchUnreadChatCount(String userId);

    void handleUnreadChatCount(int data);

    void getChatGroups(String page, int side);

    void handleChatMessageSeen(String compositeChatID, String timeStamp);

    void handleAllChatMessageSeen(String Id, String fullGroupId);

    void makeGroupAdmin(MakeRemoveAdminRequest request);

    /**
     * The clearForEveryone flag here also appears on sendClearChatRequest and handleClearChatData,
     * so a clear can apply to everyone or to the current side only.
     */
    void sendChatDeleteRequest(String variables, List<String> selectedChatIds, boolean clearForEveryone);

    /**
     * isCleared is an int rather than a boolean, so the handler receives a numeric status
     * alongside the boolean scope flag.
     */
    void handleClearChatData(String compositeGroupId, int isCleared, boolean clearForEveryone);

    void sendClearChatRequest(String compositeGroupId, boolean clearForEveryone);

    void sendChatSeenGroupAck(String compositeGroupId);

    void sendChatSeenUserAck(String compositeGroupId, String compositeUserId);

    /**
     * Fetched chats arrive with the user ID and a last-seen timestamp string, while failures go to
     * handleFetchChatDataFailure with a code and message.
     */
    void handleFetchChatdata(List<Chats> chats, String userId, String lastSeenTimeStamp);

    void handleChatSeen(String compositeGroupId);

    void handleFetchTypingRequest(ChatTypingRequest typingRequest);

    void handleFetchChatDataFailure(int errorCode, String message);

    //make remove group admin

    void removeAsGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest);

    /**
     * Both admin success callbacks take only the affected user ID, and both failure callbacks take
     * a message plus an int code, in that order.
     */
    void onRemoveGroupAdminSuccess(String userId);

    void onRemoveGroupAdminFailure(String message, int code);

    void onMakeGroupAdminSuccess(String userId);

    void onMakeGroupAdminFailure(String message, int code);

    void onChatSearchSuccess(ChatSearchResponse response);

    /**
     * The search failure takes its message and code in the same order as the admin failure
     * callbacks above.
     */
    void onChatSearchFailure(String message, int code);
}
