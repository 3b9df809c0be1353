/*
 * Connects a join-requests screen to the group feed service. The public methods start fetch,
 * approve and reject calls on the IO context and return without waiting for them. Results come
 * back as event-bus events, and the three subscriber methods turn those events into UI events
 * through sendUIEvent. The bus is registered in the constructor and unregistered in onCleared. A
 * success event carries a page number, and an empty response is reported as having no pending
 * members only when that page number is 0.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.events.ApproveRejectResponseEvent
import com.garrivik.milestone.events.PendingMemberFailureEvent
import com.garrivik.milestone.events.PendingMemberSuccessEvent
import com.garrivik.milestone.home.groups.datamodels.JoinedRequestsDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class JoinRequestsViewModel(private val feedGroupApiService: IFeedGroupService,
                            private val coroutineContextProvider: ICoroutineContextProvider) : BaseViewModel() {
    /**
     * Because registration happens at construction, the subscriber methods can receive events
     * before any load call is made.
     */
    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents JoinRequestsViewModel")
        registerEventBus()
    }

    /**
     * This unregisters the bus that init registered, and it does so before the base class clears
     * its own state.
     */
    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * The fetch runs in the background while the progress event is sent straight away with the
     * same page number, so progress can be shown for each page.
     */
    fun loadPendingGroupMembers(groupId: String, pageNumber: Int) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.fetchPendingGroupApprovals(groupId, pageNumber)
        }
        sendUIEvent(JoinedRequestsDataModel.ShowProgress(pageNumber))
    }

    fun rejectUsers(groupId: String, users: List<String>) {
        // The user ids are passed on unchanged, and the outcome arrives later through
        // onApproveRejectResponseReceived.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.rejectGroupJoinMemberRequests(groupId, users)
        }
    }

    fun acceptUsers(groupId: String, users: List<String>) {
        // The outcome of this approve call also arrives later through
        // onApproveRejectResponseReceived.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.approveGroupJoinMemberRequests(groupId, users)
        }
    }

    @Subscribe
    fun onGroupMembersRequestSuccess(event: PendingMemberSuccessEvent) {
        sendUIEvent(JoinedRequestsDataModel.HideProgress)
        // Empty data counts as no pending members only on page 0. An empty later page sends
        // nothing beyond the HideProgress above.
        if (event.pageNumber == 0) {
            if (ObjectHelper.isEmpty(event.pendingApprovalMembersResponse?.data)) {
                sendUIEvent(JoinedRequestsDataModel.OnNoPendingMembers)
                return
            }
        }
        if (!ObjectHelper.isEmpty(event.pendingApprovalMembersResponse?.data)) {
            val users: ArrayList<SpotUser> = ArrayList()
            // Members without a _user are skipped, so the loaded list can be shorter than the
            // response. For example, 5 members with one null _user give a list of 4 users.
            event.pendingApprovalMembersResponse?.data?.let { members ->
                for (member in members) {
                    member._user?.let {
                        users.add(it)
                    }
                }
                sendUIEvent(JoinedRequestsDataModel.OnPendingGroupMembersLoaded(users, event.pageNumber))
            }
        }
    }

    @Subscribe
    fun onGroupMembersRequestFailure(event: PendingMemberFailureEvent) {
        // When the message is null, a fixed generic text is sent instead.
        if (event.errorMsg != null) {
            sendUIEvent(JoinedRequestsDataModel.OnApiError(event.errorMsg))
        } else {
            sendUIEvent(JoinedRequestsDataModel.OnApiError("Some error occurred"))
        }
    }

    @Subscribe
    fun onApproveRejectResponseReceived(approveRejectResponseEvent: ApproveRejectResponseEvent) {
        if (approveRejectResponseEvent.errorMsg != null) {
            val errorMsg = approveRejectResponseEvent.errorMsg
            sendUIEvent(JoinedRequestsDataModel.OnApiError(errorMsg))

        } else {
            val approveRejectResponse = approveRejectResponseEvent.approveRejectResponse

            // When there are successes, the path decides between accepted and rejected, and the
            // count is the size of successResult. For example, 3 successes on the add path send
            // OnUsersAccepted(3).
            if (approveRejectResponse != null && approveRejectResponse.successResult != null && !approveRejectResponse.successResult!!.isEmpty()) {
                if (approveRejectResponseEvent.path.equals("/admin/add/gatedgroup/users", ignoreCase = true)) {
                    val acceptedUsersCount = approveRejectResponse.successResult!!.size
                    sendUIEvent(JoinedRequestsDataModel.OnUsersAccepted(acceptedUsersCount))

                } else {
                    val rejectedUsersCount = approveRejectResponse.successResult!!.size
                    sendUIEvent(JoinedRequestsDataModel.OnUsersRejected(rejectedUsersCount))
                }

                // On a partial failure, only the first failure's message is sent, and it comes
                // after the success count.
                if (approveRejectResponse.failureResult != null && !approveRejectResponse.failureResult!!.isEmpty()) {
                    val errorMsg = approveRejectResponse.failureResult!![0].errorMsg
                    sendUIEvent(JoinedRequestsDataModel.OnApiError(errorMsg))
                }
            } else if (approveRejectResponse != null && approveRejectResponse.failureResult != null && !approveRejectResponse.failureResult!!.isEmpty()) {
                val errorMsg = approveRejectResponse.failureResult!![0].errorMsg
                sendUIEvent(JoinedRequestsDataModel.OnApiError(errorMsg))
            }
        }
    }
}
