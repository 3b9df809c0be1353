/*
 * Declares the contract between the settings presenter, which starts logout, and its view, which
 * is told about leave failures and completed logout.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView

interface AppSettingsPresenterContract {

    interface Presenter : BasePresenter {
        fun userLogout()
    }

    interface View : BaseView {
        fun getPresenter(): Presenter?

        fun onChannelLeavefailure(message: String)

        fun onAppLoggedOut()
    }
}
