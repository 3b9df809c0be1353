/*
 * Contract for a user-count screen: the view supplies user and spot ids, the presenter requests
 * counts, and results return as a ManageUserCount.
 */
package com.garrivik.milestone.manageuser.interfaces

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.models.ManageUserCount

interface ManageUserPresenterContract {

    interface View : BaseView {

        fun getUserId(): String?

        fun getSpotId(): String?

        fun onManageUserData(manageUserCount: ManageUserCount)
    }

    interface Presenter : BasePresenter {

        fun getManageUserCount()
    }
}
