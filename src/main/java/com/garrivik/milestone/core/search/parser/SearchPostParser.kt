/*
 * Turns search-post API responses into Post lists and passes them to an ISearchService.
 * parseSuccess picks the JSON shape from the response's API path. The user-post endpoint carries a
 * bare array under result, and any other path carries an object holding posts and searchTerm. A
 * parse failure is logged and leaves posts null, but the service is still called. parseError
 * reports an empty list with no search term and returns the parsed SCError. One lazily created
 * instance is shared through a double-checked lock.
 */
package com.garrivik.milestone.core.search.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.ISearchService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.utils.FeedUtils

class SearchPostParser private constructor() :
    BaseApiParser(),
    ApiParser<ISearchService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISearchService
    ): Any? {
        val path = JsonParseUtils.getApiPath(responseObject)
        var searchKey: String? = null
        var posts: List<Post>? = null
        try {
            val listType = object : TypeToken<List<Post>?>() {}.type
            // Case is ignored, so "/V4/Search/Post/User" also takes this branch. The result is
            // read as an array and searchKey stays null.
            if (path.equals("/v4/search/post/user", ignoreCase = true)) {
                posts = gson.fromJson(
                    responseObject.optJsonArray("result"),
                    listType
                )
            } else {
                val resultObject = responseObject.optJsonObject("result")
                posts = gson.fromJson(resultObject.optJsonArray("posts"), listType)
                // If the Gson call above throws, this line is skipped and searchKey stays null.
                searchKey = resultObject.optString("searchTerm")
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        // Content is decoded only when a list was parsed. A null list reaches the service
        // unchanged.
        if (posts != null) {
            FeedUtils.getInstance().decodeContentInSearchPosts(posts)
        }
        service.handleSearchPostResponse(posts, path, searchKey)
        return posts
    }

    override fun parseError(responseObject: JsonObject, service: ISearchService): Any? {
        val endPoint = JsonParseUtils.getApiPath(responseObject)
        val error: SCError = JsonParseUtils.parseError(responseObject)
        // The service still gets a callback on error, with an empty list rather than null.
        service.handleSearchPostResponse(emptyList(), endPoint, null)
        return error
    }

    companion object {
        @Volatile
        private var mInstance: SearchPostParser? = null

        @JvmStatic
        val instance: SearchPostParser
            get() {
                if (mInstance == null) {
                    synchronized(SearchPostParser::class.java) {
                        // The second check stops two threads that both saw null from each creating
                        // an instance.
                        if (mInstance == null) mInstance = SearchPostParser()
                    }
                }
                return mInstance!!
            }
    }
}
