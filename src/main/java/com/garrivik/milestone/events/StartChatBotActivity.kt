/*
 * Mutable holder of a SpotBotInfo and an integer size, both reassignable after construction.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.spotbots.models.SpotBotInfo

class StartChatBotActivity(var spotBotInfo: SpotBotInfo, var size: Int)
