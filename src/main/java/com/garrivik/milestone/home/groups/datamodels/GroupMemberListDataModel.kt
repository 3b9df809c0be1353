/*
 * Sealed set of results for a group member list: paged user lists, granting and removing admin
 * rights, member deletion, and progress or message updates. Admin success cases carry only a user
 * id string.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.events.GroupMemberDeletedEvent
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class GroupMemberListDataModel {
    @ExcludeGenerated
    class SetNoMembersLayout(val showNoMember: Boolean) : GroupMemberListDataModel()

    @ExcludeGenerated
    class MakeGroupAdminSuccess(val userId: String) : GroupMemberListDataModel()

    /**
     * One failure case serves both making and removing an admin, and its error string is non-null,
     * unlike ShowInfoMessage.
     */
    @ExcludeGenerated
    class MakeRemoveGroupAdminFailure(val error: String) : GroupMemberListDataModel()

    @ExcludeGenerated
    class RemoveGroupAdminSuccess(val userId: String) : GroupMemberListDataModel()

    @ExcludeGenerated
    class ShowInfoMessage(val message: String?) : GroupMemberListDataModel()

    @ExcludeGenerated
    object HideProgress : GroupMemberListDataModel()

    @ExcludeGenerated
    class OnGroupMemberDeleted(val event: GroupMemberDeletedEvent) : GroupMemberListDataModel()

    /**
     * Every field is nullable except pageNumber. The permissions map is keyed by String and sent
     * alongside the user list, not inside each SpotUser.
     */
    @ExcludeGenerated
    class SetUserList(val userList: ArrayList<SpotUser>?, val groupMemberPermissions: HashMap<String, GroupMemberResponse>?, val pageNumber: Int, val searchText: String?) : GroupMemberListDataModel()
}
