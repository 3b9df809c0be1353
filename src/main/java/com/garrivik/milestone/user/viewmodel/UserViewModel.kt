/*
 * Backs a user-list screen: it loads cached users from UserRepository, asks IUserService and
 * ISpotService for fresh data, and exposes the results through read-only LiveData. Replies to
 * requests come back as events on the shared Otto bus rather than as return values. This instance
 * joins the bus when it is built and leaves it in onCleared. The @Subscribe handlers turn those
 * events into LiveData values and cache fresh lists. The adminDetailApiCalled flag pairs each
 * admin-detail request with the next success or failure event.
 */
package com.garrivik.milestone.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnBlockUserFailure
import com.garrivik.milestone.events.OnBlockUserSuccess
import com.garrivik.milestone.events.OnSearchUserListEvent
import com.garrivik.milestone.events.OnSpotAdminDetailFailureEvent
import com.garrivik.milestone.events.OnSpotAdminDetailSuccessEvent
import com.garrivik.milestone.events.OnUserListReceivedEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

import kotlinx.coroutines.launch

class UserViewModel(
        private val spotService: ISpotService,
        private val userService: IUserService,
        private val dispatchers: ICoroutineContextProvider,
        private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Set only by getAdminDetails after its checks pass, and cleared by the first admin-detail
     * success or failure event. While it is false, both handlers ignore such events, so results
     * this instance did not ask for change no permissions.
     */
    var adminDetailApiCalled = false

    private val _toastMessageLiveData = MutableLiveData<String>()
    val toastMessageLiveData: LiveData<String> = _toastMessageLiveData

    private val _deleteUserLiveData = MutableLiveData<Boolean>()
    val deleteUserLiveData: LiveData<Boolean> = _deleteUserLiveData

    private val _permManageLiveData = MutableLiveData<Boolean>()
    val permManageLiveData: LiveData<Boolean> = _permManageLiveData

    private val _permBlockLiveData = MutableLiveData<Boolean>()
    val permBlockLiveData: LiveData<Boolean> = _permBlockLiveData

    /**
     * First is true for the cached list from UserRepository and false for a page from the network;
     * second is the user list.
     */
    private val _onUserListLiveData = MutableLiveData<Pair<Boolean, List<SpotUser>>>()
    val onUserListLiveData: LiveData<Pair<Boolean, List<SpotUser>>> = _onUserListLiveData

    /**
     * Holds one page of search results with the page number that came in OnSearchUserListEvent.
     */
    private val _onSearchUserListLiveData = MutableLiveData<Pair<List<SpotUser>, Int>>()
    val onSearchUserListLiveData: LiveData<Pair<List<SpotUser>, Int>> = _onSearchUserListLiveData

    fun subscribeEvents() {
        registerBusEvent()
    }

    /**
     * Registering at construction lets bus events reach the handlers as soon as the instance
     * exists; onCleared undoes it.
     */
    init {
        subscribeEvents()
    }

    @ExcludeGenerated
    override fun onCleared() {
        // Unregistering stops the bus from calling handlers on a cleared ViewModel whose
        // viewModelScope is already cancelled.
        unregisterBusEvent()
        super.onCleared()
    }

    private fun registerBusEvent() {
        BusProvider.getInstance().register(this)
    }

    @ExcludeGenerated
    private fun unregisterBusEvent() {
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Returns nothing: the reply arrives later as OnSpotAdminDetailSuccessEvent or
     * OnSpotAdminDetailFailureEvent. A null or empty id logs a warning and sends no request,
     * leaving the flag as it was.
     */
    fun getAdminDetails(spotId: String?, userId: String?) {
        if (spotId == null || ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id is \"$spotId\" empty/null")
            return
        }
        if (userId == null || ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("User id is \"$userId\" empty/null")
            return
        }
        SCLogsManager.getSCLogger().logDebug("getting spot admin details")
        adminDetailApiCalled = true
        spotService.getAdminDetails(spotId, userId)
    }

    /**
     * Checks run in the order block id, spot id, current user id; the first one that is null or
     * empty logs and returns without a request. The service takes the current user, then the spot,
     * then the single id wrapped in a list, and the outcome arrives as OnBlockUserSuccess or
     * OnBlockUserFailure.
     */
    fun blockUser(blockUserId: String?, currentUserId: String?, currentSpotId: String?) {
        if (blockUserId == null || ObjectHelper.isEmpty(blockUserId)){
            SCLogsManager.getSCLogger().logDebug("block id is $blockUserId empty/null")
            return
        }
        if (currentSpotId == null || ObjectHelper.isEmpty(currentSpotId)){
            SCLogsManager.getSCLogger().logDebug("spot id is $currentSpotId empty/null")
            return
        }
        if (currentUserId == null || ObjectHelper.isEmpty(currentUserId)){
            SCLogsManager.getSCLogger().logDebug("current user id is $currentUserId empty/null")
            return
        }
        userService.blockUsers(currentUserId, currentSpotId, listOf(blockUserId))
    }

    fun getAllUserList(spotId: String) {
        viewModelScope.launch(dispatchers.io) {
            val userList = userRepository.getAllUserList(spotId)
            // The cached list is posted flagged true first; page 0 from the network follows
            // through onUserList flagged false. It is set, not posted, on the main thread: a post
            // would replace a network page already posted and not yet delivered.
            viewModelScope.launch(dispatchers.main) {
                _onUserListLiveData.value = Pair(true, userList)
            }
            getUserList(0)
        }
    }

    /**
     * A null searchText asks for the plain list, which onUserList answers. Any other value, even
     * an empty string, asks for a search, which onSearchUserList answers.
     */
    fun getUserList(pageNumber: Int, searchText: String? = null) {
        if (searchText == null){
            userService.getUserList(pageNumber)
        }else{
            userService.getSearchUserList(searchText,pageNumber)
        }
    }

    @Subscribe
    fun onUserList(event: OnUserListReceivedEvent) {
        // The save runs on the io dispatcher so the next getAllUserList finds this page cached.
        // The page is posted at once, without waiting for the save.
        viewModelScope.launch(dispatchers.io) {
            userRepository.saveUserList(event.userList)
        }
        // postValue may be called from any thread; if two pages are posted before the main thread
        // runs, observers see only the later one.
        _onUserListLiveData.postValue(Pair(false, event.userList))
    }

    @Subscribe
    fun onSearchUserList(event: OnSearchUserListEvent) {
        _onSearchUserListLiveData.postValue(Pair(event.userList, event.pageNumber))
    }

    @Subscribe
    fun onAdminDetailSuccess(onAdminSuccess: OnSpotAdminDetailSuccessEvent) {
        if (adminDetailApiCalled) {
            adminDetailApiCalled = false
            // Each level is null-checked, so a missing consolidatedPermissions, users or show
            // gives false. For example, users.show true with users.active null posts manage true
            // and block false.
            _permManageLiveData.postValue(onAdminSuccess.spotAdminDetail.consolidatedPermissions?.users?.show
                    ?: false)
            _permBlockLiveData.postValue(onAdminSuccess.spotAdminDetail.consolidatedPermissions?.users?.active?.block
                    ?: false)
        }
    }

    @Subscribe
    fun onAdminDetailFailure(event: OnSpotAdminDetailFailureEvent) {
        if (adminDetailApiCalled) {
            adminDetailApiCalled = false
            // A failure posts only manage false; permBlockLiveData keeps whatever it last held.
            _permManageLiveData.postValue(false)
        }
    }

    @Subscribe
    fun onBlockUserSuccess(event: OnBlockUserSuccess) {
        // Success is reported as false on deleteUserLiveData; nothing is read from the event.
        _deleteUserLiveData.postValue(false)
    }

    @Subscribe
    fun onBlockUserFailure(event: OnBlockUserFailure) {
        SCLogsManager.getSCLogger().logDebug("OnBlockUserFailure ${event.message}")
        // The failure message goes to the debug log and to observers of toastMessageLiveData.
        _toastMessageLiveData.postValue(event.message)
    }
}
