/*
 * Base ViewModel that forwards UI events to observers through a channel and can register itself on
 * the shared event bus. sendUIEvent pushes events into subscribeChannel, onCleared closes that
 * channel and clears viewModelAttached, and the register/unregister pair keeps viewModelSubscribed
 * in step with bus membership.
 */
package com.garrivik.milestone.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * Default capacity is rendezvous, so each send waits until a collector takes the event.
     */
    val subscribeChannel: Channel<Any> = Channel()

    protected var viewModelAttached = true

    protected var viewModelSubscribed: Boolean = false

    fun getViewModelSubscribedValue(): Boolean = viewModelSubscribed

    fun getViewModelAttachedValue(): Boolean {
        return viewModelAttached
    }

    fun clearViewModel() {
        onCleared()
    }

    /**
     * Launched in viewModelScope so callers never suspend; a closed channel or a failed send is
     * logged, not thrown.
     */
    fun sendUIEvent(event: Any) {
        viewModelScope.launch {
            try {
                if (subscribeChannel.isClosedForSend) {
                    SCLogsManager.getSCLogger().logWarn("${this@BaseViewModel} is closed for send: ${subscribeChannel.isClosedForSend}")
                    return@launch
                }
                subscribeChannel.send(event)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelAttached = false
        subscribeChannel.close()
        SCLogsManager.getSCLogger().logInfo("${this::class.java.simpleName} is Cleared")
    }

    fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
            // Set only after register returns, so a failed registration leaves the flag false.
            viewModelSubscribed = true
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    fun unRegisterEventBus() {
        try {
            viewModelSubscribed = false
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

}
