/*
 * Asks ActionService for search results for the current spot and handles ActionSearchEvent from
 * the Otto bus, telling the attached view which layout to show. attachView registers with the bus
 * and detachView unregisters, so events reach this presenter only between those calls. Every view
 * call is null-safe, and the app list, url count and card url are reset for each event.
 */
package com.garrivik.milestone.action_search

import android.view.View
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.ActionSearchEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.quick_action.ActionService
import com.garrivik.milestone.quick_action.model.QuickActions
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class SearchActionPresenter(
    private val actionService: ActionService
) : AbsBasePresenter(), SearchActionFragmentContract.Presenter {

    private var view: SearchActionFragmentContract.View? = null

    private var webAppInfoListSearch: MutableList<WebAppInfo> = mutableListOf()
    private lateinit var webAppInfo : WebAppInfo
    private var count : Int = 0
    private var cardUrlToLoad : String? = null
    private var quickActionsList: MutableList<QuickActions> = mutableListOf()

    override fun prepareSearchRequest(text: String?) {
        // The search uses the spot cached in memory at the time of the call.
        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        actionService.fetchSearchList(spotId, text)
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // A bus error is logged rather than thrown, so attach and detach still finish.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun attachView(view: BaseView?) {
        // The cast throws if the view is null or does not implement the contract View.
        this.view = view as SearchActionFragmentContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    /**
     * Updates the view with the search results. When more than one action carries a url
     * the multiple app layout is shown, otherwise the list is shown with the single card url.
     * @param actionSearchEvent
     */
    @Subscribe
    fun onActionSearchEvent(actionSearchEvent: ActionSearchEvent) {
        if(actionSearchEvent.quickActionsList.isNotEmpty()) {
            webAppInfoListSearch.clear()
            count = 0
            cardUrlToLoad = null
            // Counts actions with a non-empty url and adds each distinct app once, compared by
            // equals. For example, three actions on one app, two of them with urls, give count 2
            // and one list entry.
            for (item in actionSearchEvent.quickActionsList) {
                if (!ObjectHelper.isEmpty(item.url)) {
                    count+=1
                }
                webAppInfo = item.app
                if (!webAppInfoListSearch.contains(webAppInfo))
                    webAppInfoListSearch.add(webAppInfo)
            }
            view?.setSearchList(webAppInfoListSearch)


            // With zero or one url the last non-empty url is kept, and with count 0 cardUrlToLoad
            // stays null.
            if (count <= 1) {
                for (item in actionSearchEvent.quickActionsList) {
                    if (!ObjectHelper.isEmpty(item.url)) {
                        cardUrlToLoad = item.url
                    }
                }
            }

            // Two or more urls show the multiple-app layout and hide the list, passing every
            // action, including those without a url.
            if (count > 1) {
                view?.showLayoutVisibility(View.VISIBLE, View.GONE)
                quickActionsList.clear()
                quickActionsList.addAll(actionSearchEvent.quickActionsList)
                view?.showMultiPleApp(quickActionsList)
            } else {
                view?.showLayoutVisibility(View.GONE, View.VISIBLE)
                view?.updateSearchListUI(webAppInfoListSearch, true, true,cardUrlToLoad)
            }
        }else{
            // Empty results clear the list and show it empty, so results from the previous event
            // do not stay on screen.
            webAppInfoListSearch.clear()
            cardUrlToLoad = null
            view?.showLayoutVisibility(View.GONE, View.VISIBLE)
            view?.updateSearchListUI(webAppInfoListSearch, true, true,cardUrlToLoad)
        }
    }
}
