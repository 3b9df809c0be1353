/*
 * Parses user search results from the "result" array, strips null entries and passes the list to
 * the service with the page number last set on the parser. The page lives on the single shared
 * instance, so setCurrentPage must be called before the matching response is parsed. Exceptions
 * during parsing or the callback are logged and swallowed.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser

/**
 * Search list parser
 */
class SearchListParser private constructor() : BaseApiParser(), ApiParser<IUserService> {
    /**
     * Volatile so a page set on one thread is seen by the parsing thread.
     */
    @Volatile
    private var mCurrentPage = 0

    companion object {
        @Volatile
        private var mInstance: SearchListParser? = null

        @JvmStatic
        fun getInstance(): SearchListParser {
            if (mInstance == null) {
                synchronized(SearchListParser::class.java) {
                    if (mInstance == null) mInstance =
                        SearchListParser()
                }
            }
            return mInstance!!
        }
    }

    fun setCurrentPage(currentPage: Int): SearchListParser {
        mCurrentPage = currentPage
        return this

    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any? {
        var spotUserList: List<SpotUser>? = null
        try {
            val type = object : TypeToken<List<SpotUser>>() {}.type
            spotUserList = gson.fromJson(responseObject.optJsonArray("result"), type)
            // drop null entries from the parsed list
            if (spotUserList != null) (spotUserList as MutableCollection<SpotUser?>).removeAll(setOf<SpotUser?>(null))
            service.onSearchUser(spotUserList, mCurrentPage)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        // Null if reading the array threw, in which case the service was never called.
        return spotUserList
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
