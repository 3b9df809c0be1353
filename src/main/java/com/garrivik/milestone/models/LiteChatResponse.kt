/*
 * The top-level chat reply. Gson fills both lists, and each stays null when its key is absent.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

class LiteChatResponse {
    @SerializedName("chats")
    var chats : List<LiteChat>? = null

    /**
     * The JSON key "otherGroupsJoined" fills this property, despite its different name.
     */
    @SerializedName("otherGroupsJoined")
    var chatGroup : List<LiteChatGroup>? = null
}
