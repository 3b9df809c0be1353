/*
 * Holds one share target; isSelected is mutable so the adapter toggles it in place.
 */
package com.garrivik.milestone.share.model

data class ShareFeedChatModel(
    val id : String,
    val name : String,
    val isGroup : Boolean = false,
    val imageUrl : String? = null,
    var isSelected: Boolean = false,
    val type:Int = -1
)
