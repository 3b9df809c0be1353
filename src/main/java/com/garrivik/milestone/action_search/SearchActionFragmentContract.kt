/*
 * Pairs a presenter that starts a search from text with a view that shows the outcome. The view
 * shows either a list of web apps, with a card url and header flag, or a multiple-app layout built
 * from quick actions.
 */
package com.garrivik.milestone.action_search

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.quick_action.model.QuickActions

interface SearchActionFragmentContract {

    interface Presenter : BasePresenter {

        fun prepareSearchRequest(text : String?)
    }

    interface View : BaseView {

        fun getPresenter() : Presenter?

        fun setSearchList(webAppInfoList : List<WebAppInfo>?)
        fun updateSearchListUI(
            webAppInfoList: MutableList<WebAppInfo>?,
            isCard: Boolean,
            ignoreHeader: Boolean,
            url : String?
        )

        fun showMultiPleApp(quickActionList : List<QuickActions>)
        /**
         * The presenter passes View.VISIBLE or View.GONE here, the first for the multiple-app
         * layout and the second for the recycler view.
         */
        fun showLayoutVisibility(
            multipleAppVisibility: Int,
            recyclerViewVisibility: Int
        )
    }
}
