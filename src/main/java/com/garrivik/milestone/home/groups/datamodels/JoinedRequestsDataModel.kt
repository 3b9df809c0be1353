/*
 * Sealed set of results for pending join requests to a group: loading pages, the empty case,
 * accepting or rejecting members, API errors and progress.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class JoinedRequestsDataModel {
    @ExcludeGenerated
    class OnPendingGroupMembersLoaded(val users: ArrayList<SpotUser>, val pageNumber: Int) : JoinedRequestsDataModel()

    /**
     * An empty pending list has its own singleton case instead of an empty
     * OnPendingGroupMembersLoaded.
     */
    @ExcludeGenerated
    object OnNoPendingMembers : JoinedRequestsDataModel()

    @ExcludeGenerated
    object HideProgress : JoinedRequestsDataModel()

    /**
     * Accepting and rejecting each report how many members were handled as an Int.
     */
    @ExcludeGenerated
    class OnUsersAccepted(val acceptedMembers: Int) : JoinedRequestsDataModel()

    @ExcludeGenerated
    class OnUsersRejected(val rejectedMembers: Int) : JoinedRequestsDataModel()

    @ExcludeGenerated
    class OnApiError(val errorMessage: String?) : JoinedRequestsDataModel()

    @ExcludeGenerated
    class ShowProgress(val pageNumber: Int) : JoinedRequestsDataModel()
}
