/*
 * Carries a non-null list of SpotBotInfo, which may still be empty.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.spotbots.models.SpotBotInfo

data class GetBotListEvent(val spotBotInfoList:List<SpotBotInfo>)
