/*
 * Pairs the admin settings view, which is told whether manage-user access is permitted, with its
 * presenter, which sends spot and admin detail requests and takes the admin detail result.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.models.SpotAdminDetail

interface AdminSettingPresenterContract {

    interface View : BaseView {

        fun getPresenter(): Presenter?

        fun displayManageUser(hasPermission: Boolean)
    }

    interface Presenter : BasePresenter {

        fun sendSpotDetailRequest()

        fun sendAdminDetailRequest()

        fun getAdminDetail(spotAdminInfo: SpotAdminDetail?)

    }
}
