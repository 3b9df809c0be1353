/*
 * Drives the splash start-up chain: it makes sure CSRF and XSRF tokens exist, logs in with a
 * stored OAuth access token, then picks a spot to open, and reports each outcome as a
 * SplashUiDataModel event. Service calls start the work, and the @Subscribe methods receive the
 * Otto bus events that carry the chain forward. Registration in init is paired with unregistration
 * in onCleared, which runs before super.onCleared(). The last spot id in SpotRepository is the
 * shared state: login success and channel fetch write it, and loadSpot and the user-by-token
 * handler read it.
 */
package com.garrivik.milestone.splash

import androidx.lifecycle.viewModelScope

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.FetchChannelById
import com.garrivik.milestone.events.OnCustomLoginFailure
import com.garrivik.milestone.events.OnCustomLoginSuccess
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.events.SecurityTokenFailure
import com.garrivik.milestone.events.SecurityTokenSuccess
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

import kotlinx.coroutines.launch

class SplashViewModel(
    private val spotApiService: ISpotService,
    private val userService: IUserService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotRepository: SpotRepository,
) : BaseViewModel() {

    init {
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Entry point. If either stored token is empty, it requests new ones and waits for
     * SecurityTokenSuccess or SecurityTokenFailure; with both present it goes straight to login.
     */
    fun callSecurityTokens() {
        val csrfToken = PreferenceManager.getCSRFToken()
        val xsrfToken = PreferenceManager.getXSRFToken()
        if (ObjectHelper.isEmpty(csrfToken) || ObjectHelper.isEmpty(xsrfToken)) {
            userService.getSecurityTokens()
        } else {
            callLogin()
        }
    }

    /**
     * A failed token request ends the chain here with SecurityToken(false), and no login is tried.
     */
    @Subscribe
    fun onSecurityTokenFailure(event: SecurityTokenFailure) {
        sendUIEvent(SplashUiDataModel.SecurityToken(false))
    }

    @Subscribe
    fun onSecurityToken(event: SecurityTokenSuccess) {
        callLogin()
    }

    /**
     * When the token saved under oauth_access_token is null or empty, only a warning is logged, so
     * no SplashUiDataModel event follows from this path.
     */
    private fun callLogin() {
        val customToken: String? = PreferenceManager.getString("oauth_access_token", null)
        if (ObjectHelper.isNotEmpty(customToken)) {
            spotApiService.customLogin(customToken)
        } else {
            SCLogsManager.getSCLogger()
                .logWarn("OAuth access token is unavailable. Cannot make login call.")
        }
    }

    /**
     * Runs on the io context. It resolves the last stored spot id to a Spot and requests the user
     * for the token whether or not that spot exists; only for a found spot does it request the
     * spot's info and emit LoadSpot.
     */
    fun loadSpot(token: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val spotId = spotRepository.getLastSpotId()
            val spot: Spot? = spotRepository.getSpotById(spotId)
            userService.fetchGroupeUserByToken(token)
            if (spot != null) {
                spotApiService.getSpotInfoById(spot.id)
                sendUIEvent(SplashUiDataModel.LoadSpot(spot))
            }
        }
    }

    /**
     * Leaves the spot, logs out, then calls action, all in one coroutine on the io context, so
     * action runs there too, after both calls.
     */
    fun performLogout(spotId: String, action: () -> Unit) {
        viewModelScope.launch(coroutineContextProvider.io) {
            spotApiService.leaveSpot(spotId, false)
            userService.doUserLogout()
            action()
        }
    }

    /**
     * Stores the channel from the login response as the last spot id before emitting LoginSuccess,
     * so a later loadSpot or user-by-token lookup reads it.
     */
    @Subscribe
    fun onCustomLoginSuccess(event: OnCustomLoginSuccess) {
        spotRepository.storeLastSpotId(event.channelId)
        PreferenceManager.saveAppToken(event.token)
        sendUIEvent(SplashUiDataModel.LoginSuccess(event.token))
    }

    @Subscribe
    fun onCustomLoginFailure(event: OnCustomLoginFailure) {
        // Only failure code 15038 clears the stored custom login and the data; every failure still
        // shows its message and then AskToAuthenticate, in that order.
        if (event.code == 15038) {
            PreferenceManager.clearCustomLogin()
            ClearInfoUtil.clearData()
        }
        sendUIEvent(SplashUiDataModel.ShowMessage(event.message))
        sendUIEvent(SplashUiDataModel.AskToAuthenticate)
    }

    /**
     * Statuses other than these two constants send nothing.
     */
    @Subscribe
    fun handleInternetEvent(event: NetworkConnectionEvent) {
        // 1: internet connected, 0: internet disconnected
        when (event.networkStatus) {
            NetworkConnectionEvent.ACTION_NETWORK_CONNECTED -> {
                sendUIEvent(SplashUiDataModel.NetworkConnected)
            }

            // With no user info the user must authenticate. Otherwise the last accessed spot opens
            // if it is non-null and non-empty. NoNetwork is always sent afterwards, so the UI gets
            // two events, with NoNetwork second.
            NetworkConnectionEvent.ACTION_NO_NETWORK -> {
                if (UserRepository.instance.userInfo == null) {
                    sendUIEvent(SplashUiDataModel.AskToAuthenticate)
                } else {
                    val lastAccessedSpot: Spot? = spotRepository.getLastAccessedSpot()
                    if (lastAccessedSpot != null && !ObjectHelper.isEmpty(lastAccessedSpot)) {
                        sendUIEvent(SplashUiDataModel.LoadSpot(lastAccessedSpot))
                    } else {
                        sendUIEvent(SplashUiDataModel.AskToAuthenticate)
                    }
                }
                sendUIEvent(SplashUiDataModel.NoNetwork)
            }
        }
    }

    /**
     * Maps each socket state to a string resource id carried by SocketStatus; any other action
     * sends nothing.
     */
    @Subscribe
    fun onSocketStatus(event: SocketConnectionEvent) {
        when (event.action) {
            SocketConnectionEvent.ACTION_SOCKET_RECONNECTING -> {
                sendUIEvent(SplashUiDataModel.SocketStatus(com.belvelor.common.R.string.all_socket_connecting))
            }

            SocketConnectionEvent.ACTION_SOCKET_CONNECTED -> {
                sendUIEvent(SplashUiDataModel.SocketStatus(com.belvelor.common.R.string.all_checking_user_info))
            }

            SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED -> {
                sendUIEvent(SplashUiDataModel.SocketStatus(com.belvelor.common.R.string.all_socket_disconnected))
            }
        }
    }

    /**
     * Sets the auth type to NATIVE, stores the fetched spot's id as the last spot and opens that
     * spot.
     */
    @Subscribe
    fun onFetchChannel(event: FetchChannelById) {
        SCLogsManager.getSCLogger().logInfo("onFetchChannel")
        PreferenceManager.setCustomAuthType("NATIVE")
        val channelId = event.spotInfo.id
        spotRepository.storeLastSpotId(channelId)
        sendUIEvent(SplashUiDataModel.LoadSpot(event.spotInfo))
    }

    /**
     * Refreshes the cached user, then requests info for the last stored spot id.
     */
    @Subscribe
    fun onUserByTokenEven(event: OnUserByTokenEvent) {
        UserRepository.instance.updateUser()
        val spotId = spotRepository.getLastSpotId()
        spotApiService.getSpotInfoById(spotId)
    }
}
