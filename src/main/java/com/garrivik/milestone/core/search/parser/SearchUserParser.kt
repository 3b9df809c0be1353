/*
 * Converts the result array of a search-user response into SpotUser objects, hands them to the
 * ISearchService and returns the same list. If Gson throws, the error is logged and the service
 * receives null. parseError only returns the parsed SCError and does not notify the service. One
 * instance is created lazily and shared, with creation guarded by a lock on the class.
 */
package com.garrivik.milestone.core.search.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.ISearchService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser

/**
 * Parse responses for search user features
 */
class SearchUserParser private constructor() :
    BaseApiParser(),
    ApiParser<ISearchService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISearchService
    ): Any? {
        var spotUsers: List<SpotUser>? = null
        try {
            // The element type is nullable, so a JSON null entry becomes a null item in the list.
            val listType = object : TypeToken<List<SpotUser?>?>() {}.type
            spotUsers = gson.fromJson(
                responseObject.optJsonArray("result"),
                listType
            )
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
        service.handleSearchUserResponse(spotUsers)
        return spotUsers
    }

    override fun parseError(responseObject: JsonObject, iSearchService: ISearchService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: SearchUserParser? = null

        @JvmStatic
        val instance: SearchUserParser
            get() {
                if (mInstance == null) {
                    synchronized(SearchUserParser::class.java) {
                        // The check is repeated inside the lock so that concurrent first callers
                        // still create only one parser.
                        if (mInstance == null) mInstance = SearchUserParser()
                    }
                }
                return mInstance!!
            }
    }
}
