/*
 * Forwards a search data model to the fragment's updateUI when called.
 */
package com.garrivik.milestone.home.search

internal class UpdateUiAction(val fragment: SearchInGroupChatListFragment, val model: SearchInGroupChatListDataModel) {
    suspend operator fun invoke() {
        fragment.updateUI(model)
    }
}
