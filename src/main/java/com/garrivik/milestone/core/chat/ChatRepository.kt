/*
 * Stores chat rows, joined chat lists and explore groups through the chats and feed group DAOs,
 * and also keeps an in-memory map of file ids waiting to upload for each group. Most write methods
 * return at once: each builds a new CoroutineScope on the injected dispatcher and launches the DAO
 * call without waiting for it. The suspend readers run the query on that dispatcher and wait for
 * the result. Storing a joined list first rewrites each chat's id from its group or user, then
 * deletes the channel's stored list before inserting the new one. The label and flag updaters find
 * their target row by reloading the joined list for a channel and matching it by user or group id.
 */
package com.garrivik.milestone.core.chat

import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager.getSCLogger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the database and the dispatcher that every launched or awaited DAO call here runs on, so a
 * dispatcher passed in by a test controls where all of them execute.
 */
class ChatRepository(
    internal val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) : RetainClass {
    /**
     * Delegates to storeSingleChat, so it also ignores a null chat and returns before the insert
     * has run.
     */
    fun insertChat(chat: Chats?) {
        storeSingleChat(chat)
    }

    /**
     * A caller that reads the chat back right after this returns may not see it yet, because the
     * insert is launched and not awaited.
     */
    fun storeSingleChat(chat: Chats?) {
        if (null == chat) return
        CoroutineScope(coroutineDispatcher).launch {
            try {
                talkDatabase.chatsDao().insert(chat)
            } catch (e: Exception) {
                // The inner try keeps a failure inside the logging calls from escaping the
                // launched coroutine; in that case the second failure is logged instead.
                try {
                    Logger.e(e)
                    getSCLogger().logError(e)
                } catch (ex: Exception) {
                    getSCLogger().logError("Error while inserting spot into db, " + ex.message)
                    getSCLogger().logError(ex)
                }
            }
        }
    }

    /**
     * Unlike storeSingleChat, this passes the chat to the DAO as given, even when it is null. It
     * runs in the caller's coroutine, and any exception reaches the caller.
     */
    suspend fun storeChat(chat: Chats?) {
        talkDatabase.chatsDao().insert(chat)
    }

    /**
     * Launches the update of text and deleted flag for chatId and returns without waiting. The
     * column updaters below follow the same launch-and-return pattern, each for its own columns.
     */
    fun updateChatTextAndIsDelete(text: String?, isDeleted: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatTextAndIsDelete(text, isDeleted, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat Text & isDeleted Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    /**
     * Like updateChatTextAndIsDelete, but it also writes the selected flag in the same DAO call.
     */
    fun updateChatIsDeleted(
        text: String?,
        isDeleted: Boolean,
        isSelected: Boolean,
        chatId: String
    ) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao()
                    .updateChatIsDeleted(text, isDeleted, isSelected, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat Text, isDeleted Column & isSelected in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    fun updateChatReadStatus(readStatus: String?, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatReadStatus(readStatus, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat ReadStatus Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    fun updateChatFileExtensionNotSupported(isFileExtensionNotSupported: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao()
                    .updateChatFileExtensionNotSupported(isFileExtensionNotSupported, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat FileExtensionNotSupported Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    fun updateChatUploadPercent(uploadPercent: Int, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatUploadPercent(uploadPercent, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat UploadPercent Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    /**
     * The DAO method called here is updateChatExceededLimit, not a method named after the
     * upload-limit parameter.
     */
    fun updateChatExceededUploadLimit(isExceededUploadLimit: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatExceededLimit(isExceededUploadLimit, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat isExceededUploadLimit Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    fun updateChatUploadedToBucket(isUploadedToBucket: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatUploadedToBucket(isUploadedToBucket, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat isUploadedToBucket Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    fun updateChatUploadPaused(isUploadedPaused: Boolean, chatId: String) {
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().updateChatUploadPaused(isUploadedPaused, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while Updating Chat isUploadedPaused Column in db, " + e.message)
            getSCLogger().logError(e)
        }
    }

    /**
     * A null or empty list writes nothing and logs an error. Otherwise the elements are copied
     * into a new ArrayList before the launch, so the DAO gets the elements present at call time.
     */
    fun insertChatList(chatsList: List<Chats>?) {
        try {
            if (!chatsList.isNullOrEmpty()) {
                CoroutineScope(coroutineDispatcher).launch {
                    talkDatabase.chatsDao().insertAll(ArrayList(chatsList))
                }
            } else {
                getSCLogger().logError("Spots list is empty so can't store in db")
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while inserting spots into db, " + e.message)
        }
    }

    /**
     * A null id returns null without a query. Otherwise the caller suspends until getChatById
     * finishes on the repository dispatcher.
     */
    suspend fun getChatFromDb(chatId: String?): Chats? {
        if (null == chatId) return null
        return CoroutineScope(coroutineDispatcher).async {
            talkDatabase.chatsDao().getChatById(chatId)
        }.await()
    }

    /**
     * Both ids are required. If either is null, the result is an empty list and no query runs.
     */
    suspend fun getChatList(spotId: String?, targetId: String?): List<Chats?> {
        return if (null != spotId && null != targetId) {
            CoroutineScope(coroutineDispatcher).async {
                talkDatabase.chatsDao().getChatListFromDB(spotId, targetId)
            }.await()
        } else emptyList()
    }

    /**
     * The isSynched value is passed to the DAO as a filter. A missing spot or target id returns a
     * new empty ArrayList.
     */
    suspend fun getUnsynchedChatList(
        spotId: String?,
        targetId: String?,
        isSynched: Boolean
    ): List<Chats?> {
        return if (null != spotId && null != targetId) {
            CoroutineScope(coroutineDispatcher).async {
                talkDatabase.chatsDao().getUnsynchedChatLisFromDB(spotId, targetId, isSynched)
            }.await()
        } else ArrayList()
    }

    /**
     * All of the delete methods below return silently when a required id is null. Each one
     * launches its DAO delete without waiting for it.
     */
    fun deleteSychedChatfromdb(spotId: String?, targetId: String?, synched: Boolean) {
        if (null == spotId || null == targetId) return
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().deleteSynchedChatfromdb(spotId, targetId, synched)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while deleting Synched Chat with spotId & targetId & isSynched. Error = " + e.message)
            getSCLogger().logWarn(e)
        }
    }

    fun deleteChatfromdb(spotId: String?, targetId: String?) {
        if (null == spotId || null == targetId) return
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().deleteChatfromdb(spotId, targetId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while deleting Chats with spotId & targetId. Error = " + e.message)
            getSCLogger().logWarn(e)
        }
    }

    fun deleteIsForReviewChatsfromdb(spotId: String?, targetId: String?) {
        if (null == spotId || null == targetId) return
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().deleteIsForReviewChatsfromdb(spotId, targetId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while deleting Is for review Chats with spotId & targetId. Error = " + e.message)
            getSCLogger().logWarn(e)
        }
    }

    fun deleteCanceledChatfromdb(spotId: String?, targetId: String?, chatId: String?) {
        if (null == spotId || null == targetId || null == chatId) return
        try {
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.chatsDao().deleteCanceledChatfromdb(spotId, targetId, chatId)
            }
        } catch (e: Exception) {
            getSCLogger().logError("Error while deleting Chats with spotId & targetId & chatId. Error = " + e.message)
            getSCLogger().logWarn(e)
        }
    }

    /**
     * Replaces the stored joined chats for channelId. A null channel, model or chats list deletes
     * nothing. The delete and the insert run one after the other inside one coroutine, so the
     * insert always follows the completed delete.
     */
    fun storeJoinedChatData(groupChatListModel: GroupChatListModel?, channelId: String?) {
        if (null == channelId) return
        groupChatListModel?.chats?.let { it ->
            // A chat is keyed by its group id, or by the other user's id for direct chats
            for (chats in it) {
                // For example, a chat whose group id is "g1" gets id "g1". A chat with no group
                // and a newUser id of "u7" gets "u7". A chat whose group has a null id gets "". A
                // chat with neither a group nor a user keeps its old id but is still inserted.
                chats.id = if (null != chats.group) chats.group?.id ?: "" else if (null != chats.newUser) chats.newUser?.id
                    ?: "" else continue
            }
            try {
                CoroutineScope(coroutineDispatcher).launch {
                    talkDatabase.chatsDao().deleteLastChatMessagesfromdb(channelId)
                    talkDatabase.chatsDao().insertAll(ArrayList(it))
                }
            } catch (e: Exception) {
                getSCLogger().logError("Error while inserting Joined Chat Data into db, " + e.message)
                getSCLogger().logError(e)
            }
        }
    }

    /**
     * Does the same work as storeJoinedChatData, but awaited in the caller's coroutine. It also
     * publishes that an insert is running through the companion flags, which isInserting and
     * getGroupChatListModel expose.
     */
    suspend fun storeJoinedChatListData(
        groupChatListModel: GroupChatListModel?,
        channelId: String?
    ) {
        if (null == channelId) return
        synchronized(ChatRepository::class.java) {
            // The count allows calls to overlap. Two overlapping calls raise it to 2. When the
            // first finishes it drops to 1 and the flags stay set; only the second brings it to 0
            // and clears them. The model field holds the model from the most recent call.
            insertCount++
            isInserting = true
            mGroupChatListModel = groupChatListModel
        }
        groupChatListModel?.chats?.let { it ->
            for (chats in it) {
                chats.id = if (null != chats.group) chats.group?.id ?: "" else if (null != chats.newUser) chats.newUser?.id
                    ?: "" else continue
            }
            try {
                talkDatabase.chatsDao().deleteLastChatMessagesfromdb(channelId)
                talkDatabase.chatsDao().insertAll(ArrayList(it))
            } catch (e: Exception) {
                getSCLogger().logError("Error while inserting Joined Chat Data into db, " + e.message)
                getSCLogger().logError(e)
            }
        }
        // The flags are reset only after the last running insert has finished or failed.
        synchronized(ChatRepository::class.java) {
            // Exceptions from the DAO are caught above, so this decrement is still reached when
            // the insert fails.
            if (--insertCount == 0) {
                isInserting = false
                mGroupChatListModel = null
            }
        }
    }

    /**
     * The default channelId is read from the memory cache each time the method is called. Every
     * group is marked as a chat group before the channel's existing chat groups are deleted and
     * the new ones are inserted.
     */
    fun storeExploreChatData(
        groupChatListModel: GroupChatListModel?,
        channelId: String? = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    ) {
        if (null == channelId) return
        groupChatListModel?.groupsToJoin?.let { it ->
            for (groups in it) groups.isChatGroup = true
            try {
                CoroutineScope(coroutineDispatcher).launch {
                    talkDatabase.feedGroupDao().deleteChatGroups(channelId)
                    talkDatabase.feedGroupDao().insertAll(it)
                }
            } catch (e: Exception) {
                getSCLogger().logError("Error while inserting Explore Chat Data into db, " + e.message)
                getSCLogger().logError(e)
            }
        }
    }

    /**
     * Always returns a new model. A null spotId leaves its chats unset. Otherwise chats becomes a
     * mutable copy of the DAO result, or null if the DAO returned null.
     */
    suspend fun getJoinedChatListFromDb(spotId: String?): GroupChatListModel {
        val groupChatListModel = GroupChatListModel()
        if (null == spotId) return groupChatListModel
        CoroutineScope(coroutineDispatcher).async {
            groupChatListModel.chats = talkDatabase.chatsDao()
                .getChatListMessagesFromDB(spotId)?.toMutableList()
        }.await()
        return groupChatListModel
    }

    /**
     * Same as the joined-list reader, but it fills groupsToJoin from the feed group DAO.
     */
    suspend fun getExploreChatListFromDb(spotId: String?): GroupChatListModel {
        val groupChatListModel = GroupChatListModel()
        if (null == spotId) return groupChatListModel
        CoroutineScope(coroutineDispatcher).async {
            groupChatListModel.groupsToJoin = talkDatabase.feedGroupDao().getAllChatGroups(spotId)?.toMutableList()
        }.await()
        return groupChatListModel
    }

    /**
     * Reads only the in-memory map, not the database. For a known group it returns the stored list
     * itself, not a copy. For any other case it returns a new empty list.
     */
    fun getFileIds(groupId: String?): List<String?> {
        return if (null == groupId) ArrayList() else fileUploads?.let {
            if (it.containsKey(groupId)) it[groupId] ?: ArrayList() else ArrayList()
        } ?: ArrayList()
    }

    /**
     * The map is created the first time this is needed. A null group or file id adds nothing. For
     * example, inserting ("g1","f1") and then ("g1","f2") makes getFileIds("g1") return [f1, f2].
     */
    fun insertUploadFilesToServer(groupId: String?, fileId: String?) {
        if (null == fileUploads) {
            fileUploads = LinkedHashMap()
        }
        fileUploads?.let {
            if (null != groupId && it.containsKey(groupId) && null != it[groupId] && null != fileId) {
                it[groupId]?.add(fileId)
            } else if (null != groupId && null != fileId) {
                val list: MutableList<String?> = ArrayList()
                list.add(fileId)
                it[groupId] = list
            }
        }
    }

    /**
     * This map is kept per instance and only in memory. After clearInstance, the next instance
     * starts with no file ids.
     */
    private var fileUploads: MutableMap<String, MutableList<String?>>? = null

    companion object {
        @Volatile
        private var mInstance: ChatRepository? = null
        @Volatile
        private var isInserting = false
        @Volatile
        private var mGroupChatListModel: GroupChatListModel? = null
        /**
         * Not volatile; it is read and written only inside the blocks that hold the ChatRepository
         * class lock.
         */
        private var insertCount = 0

        /**
         * Uses double-checked locking, so only the first call's database and dispatcher are used.
         * Later calls return the existing instance and ignore their arguments.
         */
        fun createInstance(
            talkDatabase: TalkDatabase,
            coroutineDispatcher: CoroutineDispatcher
        ): ChatRepository {
            if (null == mInstance) {
                synchronized(ChatRepository::class.java) {
                    if (null == mInstance) {
                        mInstance = ChatRepository(
                            talkDatabase,
                            coroutineDispatcher
                        )
                    }
                }
            }
            return mInstance!!
        }

        /**
         * If no instance exists yet, one is created with TalkDatabase.getInstance() and
         * Dispatchers.IO.
         */
        @JvmStatic
        val instance: ChatRepository
            get() {
                return mInstance ?: createInstance(
                    TalkDatabase.getInstance(), Dispatchers.IO
                )
            }

        /**
         * Clears only the reference. The insert count and flags are left as they are, and the next
         * access builds a new instance.
         */
        fun clearInstance() {
            mInstance = null
        }

        fun isInserting(): Boolean {
            return isInserting
        }

        fun getGroupChatListModel(): GroupChatListModel? {
            return mGroupChatListModel
        }
    }

    /**
     * Launched and not awaited. If no joined chat in the channel matches targetUserId, nothing is
     * written.
     */
    fun updateChatTextlabel(
        targetUserId: String?,
        unreadText: String?,
        channelId: String?,
        modifiedAt: Date?
    ) {
        CoroutineScope(coroutineDispatcher).launch {
            getChatFromGroupChatListModel(
                targetUserId,
                channelId
            )?.let { talkDatabase.chatsDao().updateChatTextAndModifiedAt(unreadText, modifiedAt, it.id) }
        }
    }

    /**
     * The lookup runs first in the caller's coroutine, and then the label update is awaited. A
     * failed lookup skips the update.
     */
    suspend fun updateChatUnreadlabel(targetUserId: String?, unreadLabel: String?, channelId: String?) {
        val chats = getChatFromGroupChatListModel(
            targetUserId,
            channelId
        )
        CoroutineScope(coroutineDispatcher).async {
            if (null != chats) talkDatabase.chatsDao().updateChatUnreadLabel(unreadLabel, chats.id)
        }.await()
    }

    /**
     * Toggles the notify flag of the stored chat with the given user or group
     *
     * @param targetUserId
     * @param channelId
     */
    suspend fun updateStoredList(
        targetUserId: String?,
        channelId: String? = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    ) {
        withContext(CoroutineScope(coroutineDispatcher).coroutineContext) {
            getChatFromGroupChatListModel(targetUserId, channelId)?.let {
                // Writes the negation of the stored value, so calling this twice restores the
                // original notify flag.
                talkDatabase.chatsDao().updateChatIsNotify(!it.isNotify, it.id)
            }
        }
    }

    /**
     * Updates the blocked flag of the stored chat with the given user or group
     *
     * @param targetUserId
     * @param blocked
     * @param channelId
     */
    suspend fun updateStoredList(
        targetUserId: String?, blocked: Boolean,
        channelId: String? = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    ) {
        withContext(CoroutineScope(coroutineDispatcher).coroutineContext) {
            getChatFromGroupChatListModel(targetUserId, channelId)?.let {
                // Writes the given value instead of toggling, so repeating the call changes
                // nothing.
                talkDatabase.chatsDao().updateChatIsBlocked(blocked, it.id)
            }
        }
    }

    /**
     * Loads every joined chat for the channel and returns the first whose newUser id or group id
     * equals targetUserId, ignoring case; for example, "ABC" matches a user id of "abc". A null
     * channel or null target finds no match and returns null.
     */
    private suspend fun getChatFromGroupChatListModel(
        targetUserId: String?,
        channelId: String?
    ): Chats? {
        getJoinedChatListFromDb(channelId).chats?.let { chatsList ->
            chatsList.let { list ->
                for (chat in list) {
                    if ((null != chat.newUser?.id && chat.newUser?.id.equals(
                            targetUserId,
                            ignoreCase = true
                        )) || (null != chat.group?.id && chat.group?.id.equals(targetUserId, ignoreCase = true))
                    ) {
                        return chat
                    }
                }
            }
        }
        return null
    }

}
