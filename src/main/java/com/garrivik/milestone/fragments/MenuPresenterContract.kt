/*
 * Defines the MVP contract for the menu overlay. View methods are callbacks the presenter calls
 * from its bus event handlers. Presenter methods are requests the view starts, and their results
 * come back through those callbacks.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.UpdateProfileFromServerEvent

interface MenuPresenterContract {

    interface View : BaseView {
        fun getPresenter(): Presenter?
        fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent?)
        fun onAppLoggedOut()
        /**
         * MenuPresenter calls this only with true, once any admin permission is found.
         */
        fun displayAdminOption(isAdmin: Boolean?)
        fun onChannelLeavefailure(message:String)
        fun initialiseBadge(name:String?)
        fun colorizeView()
    }

    interface Presenter : BasePresenter {
        fun getUserProfile()

        fun getSpotDetail()
        fun getAdminDetails()
        fun updateUser(userCreate: UserCreate)
        /**
         * Ends in onAppLoggedOut on success or onChannelLeavefailure if the spot leave fails.
         */
        fun userLogout()
        fun loadProfilePicTask(fragment: OverlayFragment)

    }
}
