/*
 * Hands a prepared chat screen data model to the fragment so it redraws its UI.
 */
package com.garrivik.milestone.home.chats

class ConsumeDataUpdate(
    private val fragment: ChatFragment,
    private val chatScreenUIModel: ChatScreenDataModel
) {
    fun run() {
        fragment.updateUI(chatScreenUIModel)
    }
}
