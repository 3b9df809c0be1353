/*
 * Defines the closed set of results for adding users to a group. Each subclass carries only the
 * data for one outcome. Because the class is sealed, a `when` over it can cover every case without
 * an else branch.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class AddGroupUsersDataModel {

    @ExcludeGenerated
    class OnUsersAdded(val addedMembers: Int) : AddGroupUsersDataModel()

    @ExcludeGenerated
    class OnAddUsersError(val errorMessage: String?) : AddGroupUsersDataModel()

    /**
     * Pairs each page of non-member users with its page number and the search text it was fetched
     * for.
     */
    @ExcludeGenerated
    class OnGroupNonMemberList(val users: ArrayList<SpotUser>,
                               val pageNumber: Int,
                               val searchText: String) : AddGroupUsersDataModel()

    /**
     * Carries the page being loaded, unlike HideProgress, which is a single shared object with no
     * data.
     */
    @ExcludeGenerated
    class ShowProgress(val currentPage: Int) : AddGroupUsersDataModel()

    @ExcludeGenerated
    class ShowErrorMessage(val message: String?) : AddGroupUsersDataModel()

    @ExcludeGenerated
    object HideProgress : AddGroupUsersDataModel()
}
