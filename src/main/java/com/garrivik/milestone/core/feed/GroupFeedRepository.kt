/*
 * Reads, writes and deletes feed groups through the group DAO of TalkDatabase, keyed by spot id
 * and mostly run on the provider's io context. Suspend reads wrap the query in async on a fresh
 * CoroutineScope and await it, so callers get the result. Non-suspend writers launch and return
 * before the write finishes. A null spot or group id short-circuits: reads yield false, an empty
 * list or null, and writes do nothing.
 */
package com.garrivik.milestone.core.feed

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.data.dao.GroupDao
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GroupFeedRepository private constructor(
        private val coroutineContext: ICoroutineContextProvider,
        private val talkDatabase: TalkDatabase,
        private val scLogsManager: SCLogsManager
) : BaseFeedRepository() {

    /**
     * True only when spotId is non-null and the member query (isMember = true) returns a non-empty
     * list.
     */
    suspend fun hasJoinedAnyGroup(spotId: String?): Boolean {
        return CoroutineScope(coroutineContext.io).async {
            spotId?.let {
                return@async ObjectHelper.isNotEmpty(getJoinGroupLisFromDB(it, true))
            } ?: run {
                return@async false
            }
        }.await()
    }

    /**
     * Always returns a new list, empty when spotId is null or the query gives nothing, sorted by
     * the natural ordering of Groups.
     */
    suspend fun getJoinGroupLisFromDB(spotId: String?, isMember: Boolean): ArrayList<Groups> {
        return CoroutineScope(coroutineContext.io).async {
            val onLineList = ArrayList<Groups>()
            val groupsList = spotId?.let {
                return@let feedGroupDao().getAllFeedGroups(it, isMember)
            }
            if (groupsList != null && ObjectHelper.isNotEmpty(groupsList)) {
                onLineList.addAll(groupsList)
            }
            onLineList.sort()
            return@async onLineList
        }.await()
    }

    fun feedGroupDao(): GroupDao {
        return talkDatabase.feedGroupDao()
    }

    fun getSpotHomeCache(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    suspend fun getGroupFromDB(spotId: String?, groupId: String?): Groups? {
        return CoroutineScope(coroutineContext.io).async {
            spotId?.let {
                groupId?.let {
                    return@async feedGroupDao().getGroup(spotId, groupId)
                }
            }
            return@async null
        }.await()

    }

    /**
     * Callers cannot wait for this insert; an empty list writes nothing and logs an error.
     */
    fun saveGroupListIntoDB(groupsList: List<Groups>) {
        CoroutineScope(coroutineContext.io).launch {
            if (!groupsList.isEmpty())
                feedGroupDao().insertAll(groupsList)
            else
                SCLogsManager.getSCLogger().logError("Group list is empty so can't store in db")
        }
    }

    /**
     * Fire-and-forget, unlike insertGroup, which runs on the caller's context and finishes before
     * returning.
     */
    fun storeSingleGroup(group: Groups) {
        CoroutineScope(coroutineContext.io).launch {
            feedGroupDao().insert(group)
        }
    }

    suspend fun insertGroup(group: Groups) {
        feedGroupDao().insert(group)
    }

    @ExcludeGenerated
    fun updateUnreadCount(spotId: String?, groupId: String, unreadCount: Int) {
        // With a null spotId no coroutine is launched at all.
        spotId?.let {
            CoroutineScope(coroutineContext.io).launch {
                feedGroupDao().updateUnreadCount(it, groupId, unreadCount)
            }
        }
    }

    @ExcludeGenerated
    fun deleteGroupFromDb(spotId: String?, groupId: String?) {
        CoroutineScope(coroutineContext.io).launch {
            spotId?.let { _spotId ->
                groupId?.let {
                    feedGroupDao().deleteGroupFromDb(_spotId, groupId)
                }
            }
        }
    }

    /**
     * Removes every group in the spot whose membership matches isMember, via the Boolean overload
     * of the DAO delete.
     */
    @ExcludeGenerated
    fun deleteGroupsFromDb(spotId: String?, isMember: Boolean) {
        CoroutineScope(coroutineContext.io).launch {
            spotId?.let {
                feedGroupDao().deleteGroupFromDb(it, isMember)
            }
        }
    }

    // Toggles the stored notify flag of the group in the current spot.
    suspend fun updateStoredList(groupId: String?) {
        // Nothing changes when groupId, the cached current spot id or the stored group is null;
        // spotId is read once so the read and write hit the same spot.
        groupId?.let { _groupId ->
            val spotId = getSpotHomeCache().currentSpotId
            val group = getGroupFromDB(spotId, _groupId)
            group?.let { _group ->
                spotId?.let {
                    feedGroupDao().updateNotify(it, _groupId, !_group.isNotify)
                }
            }
        }
    }

    companion object {
        @Volatile
        @JvmStatic
        private var mInstance: GroupFeedRepository? = null

        @ExcludeGenerated
        @JvmStatic
        fun getInstance(coroutineContext: ICoroutineContextProvider): GroupFeedRepository {
            // Double-checked locking: the first caller's coroutineContext is kept and arguments of
            // later calls are ignored.
            if (mInstance == null) {
                synchronized(GroupFeedRepository::class.java) {
                    if (mInstance == null) mInstance = createInstance(coroutineContext, TalkDatabase.getInstance(), SCLogsManager.getSCLogger())
                }
            }
            return mInstance!!
        }

        /**
         * Builds a new repository from the given dependencies without storing it in mInstance.
         */
        fun createInstance(coroutineContext: ICoroutineContextProvider, talkDatabase: TalkDatabase, scLogsManager: SCLogsManager) = GroupFeedRepository(coroutineContext, talkDatabase, scLogsManager)
    }
}
