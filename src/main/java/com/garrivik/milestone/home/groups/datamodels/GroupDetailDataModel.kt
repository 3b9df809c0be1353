/*
 * Sealed set of events reaching a group detail view: deleting or leaving the group, clearing chat,
 * blocking, muting and pending-approval counts. Every case wraps one object from the events
 * package as its only field. The set therefore acts as one typed channel for otherwise separate
 * event types.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.events.ChatBlockUser
import com.garrivik.milestone.events.ChatMute
import com.garrivik.milestone.events.ChatUnblockUser
import com.garrivik.milestone.events.ClearChatEvent
import com.garrivik.milestone.events.GroupDeleteEvent
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.GroupMute
import com.garrivik.milestone.events.PendingMemberCountSuccessEvent
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class GroupDetailDataModel {

    @ExcludeGenerated
    class OnGroupDeleted(val groupDeleteEvent: GroupDeleteEvent) : GroupDetailDataModel()

    @ExcludeGenerated
    class OnGroupExit(val groupLeaveEvent: GroupLeaveEvent) :GroupDetailDataModel()

    @ExcludeGenerated
    class ClearChat(val clearChatEvent: ClearChatEvent): GroupDetailDataModel()


    /**
     * ChatUnBlockUser and ChatsBlockUser differ from the event types they wrap (ChatUnblockUser,
     * ChatBlockUser) only by casing and a plural, so check the names carefully in a when branch.
     */
    @ExcludeGenerated
    class ChatUnBlockUser(val chatUnblockUser: ChatUnblockUser) : GroupDetailDataModel()

    @ExcludeGenerated
    class ChatsBlockUser(val chatBlockUser: ChatBlockUser) : GroupDetailDataModel()

    /**
     * Group muting and user chat muting are separate cases with separate event types.
     */
    @ExcludeGenerated
    class FeedGroupMute(val groupMute: GroupMute) : GroupDetailDataModel()


    @ExcludeGenerated
    class UserChatMute(val chatMute: ChatMute) : GroupDetailDataModel()

    /**
     * Carries the whole PendingMemberCountSuccessEvent rather than a bare count.
     */
    @ExcludeGenerated
    class PendingApprovalMembersReceived(val event: PendingMemberCountSuccessEvent) : GroupDetailDataModel()

}
