/*
 * Exposes web app lists to the UI and runs repository and app-service work in viewModelScope
 * coroutines. Otto bus events drive it: a list event fills the LiveData, channel-join events start
 * a fetch and then emit a UI update, and a bottom-nav double click is passed on as a UI event.
 */
package com.garrivik.milestone.home.webapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent
import com.garrivik.milestone.events.GetWebAppListEvent
import com.garrivik.milestone.home.webapp.models.WebAppUIModel
import com.garrivik.milestone.logger.SCLogsManager
import com.squareup.otto.Subscribe
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WebAppViewModel(
    private val webAppRepository: WebAppRepository,
    private val appService: IAppService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Observers only see this through the read-only liveCurrentWebAppInfoList view below.
     */
    private val currentWebAppInfoList = MutableLiveData<List<WebAppInfo>>()
    var liveCurrentWebAppInfoList: LiveData<List<WebAppInfo>> = currentWebAppInfoList


    /**
     * Runs the query on the io context inside viewModelScope and awaits it, so the caller suspends
     * until the list arrives and the work is cancelled with the ViewModel.
     */
    suspend fun getAllWebAppLisFromDB(spotId :String?) = viewModelScope.async(coroutineContextProvider.io) {
        webAppRepository.getAllWebAppLisFromDB(spotId)
    }.await()


    fun fetchWebAppList() {
        // Fire-and-forget: nothing is returned, and the coroutine is cancelled if the ViewModel is
        // cleared.
        viewModelScope.launch {
            appService.fetchWebAppList()
        }
    }

    fun saveWebListIntoDB(webAppList: List<WebAppInfo>) {
        viewModelScope.launch {
            webAppRepository.saveWebListIntoDB(webAppList)
        }
    }

    fun deleteAppsFromDB(spotId: String?) {
        viewModelScope.launch {
            webAppRepository.deleteAppsFromDB(spotId)
        }
    }

    @Subscribe
    fun onWebAppListEvent(webAppListEvent: GetWebAppListEvent?) {
        // postValue lets this handler run on any thread; observers get the list on the main
        // thread, and a newer post made before delivery replaces an older one.
        currentWebAppInfoList.postValue(webAppListEvent?.let { webAppRepository.getApps(it) }!!)
    }

    @Subscribe
    fun channelJoinOnBootUp(channelJoinOnBootUpEvent: ChannelJoinOnBootUpEvent?) {
        // The fetch is launched, not awaited, so the UI event can go out before the fetch
        // finishes.
        fetchWebAppList()
        sendUIEvent(WebAppUIModel.updateUiWebApp)
    }

    @Subscribe
    fun channelJoinOnResumeOrInternetChange(channelJoin: ChannelJoinOnResumeOrInternetChangeEvent?) {
        fetchWebAppList()
        sendUIEvent(WebAppUIModel.updateUiWebApp)
    }

    override fun onCleared() {
        SCLogsManager.getSCLogger().logDebug("On Cleared")
        super.onCleared()
    }

    @Subscribe
    fun bottomNavDoubleClickEvent(event: BottomNavDoubleClickEvent) {
        sendUIEvent(WebAppUIModel.bottomNavDoubleClickEvent(event))
    }

}
