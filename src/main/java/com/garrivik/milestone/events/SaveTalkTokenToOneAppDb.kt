package com.garrivik.milestone.events

/**
 * [SaveTalkTokenToOneAppDb] is used to update One App DB with live talk token
 */
data class SaveTalkTokenToOneAppDb(val talkToken: String)
