/*
 * Reads the queued offline requests of type CacheQueueType.PROFILEPICWITHIMAGE from
 * OfflineRequestRepository. getRequestsFromDb builds a key-to-payload map, and
 * getProfilePicWithImageObject parses each payload JSON into a ProfilePicImageInfo with the shared
 * Gson instance.
 */
package com.garrivik.milestone.utils

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.request.ProfilePicImageInfo

object GarriVikCacheUtils {
  suspend private fun getRequestsFromDb(requestType: CacheQueueType) : Map<String, String> {
    val requests : List<OfflineRequest> = OfflineRequestRepository.instance.getOfflineRequestByRequestType(requestType.type)
    val map: MutableMap<String, String> = HashMap<String, String>()

    for (request in requests) {
      // Null components become empty strings. A later request with the same key replaces the
      // earlier one, so duplicates yield one parsed object.
      map.put(request.component5().orEmpty(), request.component7().orEmpty())
    }

    return map
  }

  suspend fun getProfilePicWithImageObject(): List<ProfilePicImageInfo> {
    val profileInfoList: MutableList<ProfilePicImageInfo> = mutableListOf<ProfilePicImageInfo>()
    val requestsFromDb = getRequestsFromDb(CacheQueueType.PROFILEPICWITHIMAGE)

    for (key in requestsFromDb.keys) {
      val profilePicImageInfo = JsonParseUtils.getGson().fromJson(requestsFromDb.get(key), ProfilePicImageInfo::class.java)
      profileInfoList.add(profilePicImageInfo)
    }

    return profileInfoList
  }
}
