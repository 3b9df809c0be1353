/*
 * Declares the contract between an overlay screen and its presenter. The View receives logout,
 * pending-approval counts and server profile updates, and exposes its Presenter. The Presenter
 * offers logout, user update, profile fetch, approval-count fetch and spot exit.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.UpdateProfileFromServerEvent

interface OverlayPresenterContract {

    interface View : BaseView {

        fun getPresenter(): OverlayPresenterContract.Presenter

        fun onAppLoggedOut()

        fun showPendingApprovalCount(count: Int)

        fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent)

    }

    interface Presenter : BasePresenter {

        fun userLogout()

        fun updateUser(userCreate: UserCreate)

        fun getUserProfile()

        fun fetchPendingApprovalCount()

        fun exitSpot(spotId: String)

    }

}
