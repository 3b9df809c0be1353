/*
 * Shared view and presenter contract for paged, searchable user lists. The view supplies the user
 * id, spot id and selected ids, and receives result pages, an empty state, button loading and
 * search toggling. The presenter fetches pages by page number and search text.
 */
package com.garrivik.milestone.manageuser.interfaces

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.models.SpotUser

interface BaseMangeUserOptionPresenterContract {

    interface View : BaseView {

        fun getUserId(): String?

        fun getSpotId(): String?

        fun getSelectedUserIds(): List<String>?

        fun onUserList(userList: ArrayList<SpotUser>, searchText: String?)

        fun noUserFound()

        fun startLoadingPositiveButton()

        fun startLoadingNegativeButton()

        fun stopLoadingButton()

        fun enableSearch(enable: Boolean)
    }

    interface Presenter : BasePresenter {

        fun getUsers(pageNumber: Int, searchText: String)
    }

}
