/*
 * Adds unblocking to the shared user-option contract; the view is told whether the unblock
 * succeeded, or that it failed with a message.
 */
package com.garrivik.milestone.manageuser.interfaces

interface BlockedUserPresenterContract : BaseMangeUserOptionPresenterContract {

    interface View : BaseMangeUserOptionPresenterContract.View {

        fun onUnblockSuccess()

        fun onUnblockFailure(message: String?)
    }

    interface Presenter : BaseMangeUserOptionPresenterContract.Presenter {

        fun unblockUser()
    }
}
