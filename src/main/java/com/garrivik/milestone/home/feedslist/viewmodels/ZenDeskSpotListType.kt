/*
 * Gives Gson the full List<SpotBotInfo> type for deserializing.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.spotbots.models.SpotBotInfo

class ZenDeskSpotListType : TypeToken<List<SpotBotInfo>>()
