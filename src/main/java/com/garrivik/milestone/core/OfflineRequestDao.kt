/*
 * Room DAO for the offlinerequests table: it reads queued requests by type, post, request id or
 * response id, and deletes them by the same keys. Every method suspends, so callers need a
 * coroutine.
 */
package com.garrivik.milestone.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garrivik.milestone.core.data.OfflineRequest

@Dao
interface OfflineRequestDao {
    /**
     * Rows come back in ascending timestamp order, so the oldest queued request of that type comes
     * first.
     */
    @Query("select * from offlinerequests where requestType=:requestType order by timestamp")
    suspend fun getOfflineRequestByRequestTypeSorted(requestType: String): List<OfflineRequest>

    /**
     * Only rows of type 'discussionRequest' whose requestId is the literal string '0' match.
     */
    @Query("select * from offlinerequests where postId=:postId and requestType = 'discussionRequest' and requestId='0'")
    suspend fun getOfflineRequestByPostId(postId: String): List<OfflineRequest>

    @Query("select * from offlinerequests where requestType=:requestType")
    suspend fun getOfflineRequestByRequestType(requestType: String): List<OfflineRequest>

    /**
     * A single object is returned even if several rows share this requestId.
     */
    @Query("select * from offlinerequests where requestId=:requestId")
    suspend fun getOfflineRequestByRequestId(requestId: String): OfflineRequest

    @Query("select * from offlinerequests where requestResponseId=:requestResponseId")
    suspend fun getOfflineRequestByRequestResponseId(requestResponseId: String): OfflineRequest

    @Insert
    suspend fun insertOfflineRequest(offlineRequest : OfflineRequest)

    @Query("delete from offlinerequests where requestId=:requestId")
    suspend fun deleteOfflineRequestByRequestId(requestId: String)

    @Query("delete from offlinerequests where requestResponseId=:requestResponseId")
    suspend fun deleteOfflineRequestByRequestResponseId(requestResponseId: String)

    /**
     * Parameters bind by name, so the spotId-first order does not matter.
     */
    @Query("delete from offlinerequests where requestType=:requestType and spotId=:spotId")
    suspend fun deleteOfflineRequestByRequestType(spotId: String, requestType: String)

    /**
     * This overload removes every row of the type, whatever its spotId.
     */
    @Query("delete from offlinerequests where requestType=:requestType")
    suspend fun deleteOfflineRequestByRequestType(requestType: String)

}
