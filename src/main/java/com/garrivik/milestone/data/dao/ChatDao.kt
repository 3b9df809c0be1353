/*
 * Room DAO for the chats table: it inserts or replaces chat rows, selects and deletes them by
 * channel and target, and patches single columns of one row by chatId. Each spotId parameter is
 * matched against the channelId column. Every call is a suspend function, so it must run from a
 * coroutine.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.models.Chats
import java.util.Date

@Dao
interface ChatDao {
    /**
     * With REPLACE, a row that clashes on a unique key is deleted before the new one goes in; the
     * returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(chat: Chats?): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(chatList: List<Chats>): List<Long>


    @Query("SELECT * FROM chats WHERE chatId= :chatId")
    suspend fun getChatById(chatId: String): Chats


    /**
     * Only rows flagged isDeleted=1 for this channel and target are returned.
     */
    @Query("SELECT * FROM chats WHERE channelId = :spotId  AND isDeleted=1 AND targetId = :targetId" )
    suspend fun getChatListFromDB(spotId: String, targetId: String): List<Chats>


    /**
     * Picks the single non-notified chat in the channel with the smallest non-zero modifiedAt, so
     * the list has zero or one element.
     */
    @Query("SELECT * FROM chats WHERE channelId = :spotId  AND  isNotify = 0 AND modifiedAt !=0 ORDER BY modifiedAt ASC LIMIT 1")
    suspend fun getChatListMessagesFromDB(spotId: String): List<Chats>

    /**
     * The isSynched argument chooses between synced and unsynced rows; despite the name, passing
     * true returns synced rows.
     */
    @Query("SELECT * FROM chats WHERE channelId = :spotId And targetId = :targetId AND isSynched = :isSynched")
    suspend fun getUnsynchedChatLisFromDB(spotId: String, targetId: String, isSynched: Boolean): List<Chats>

    @Query("DELETE FROM chats WHERE channelId = :spotId AND targetId = :targetId")
    suspend fun deleteChatfromdb(spotId: String, targetId: String)

    /**
     * Clears every isDeleted row in the channel, whatever its target.
     */
    @Query("DELETE FROM chats WHERE channelId = :spotId AND isDeleted=1  ")
    suspend fun deleteLastChatMessagesfromdb(spotId: String)

    @Query("DELETE FROM chats WHERE channelId = :spotId AND targetId = :targetId AND isForReview = :isForReview")
    suspend fun deleteIsForReviewChatsfromdb(spotId: String, targetId: String, isForReview: Boolean = true)

    @Query("DELETE FROM chats WHERE channelId = :spotId AND targetId = :targetId AND chatId = :chatId")
    suspend fun deleteCanceledChatfromdb(spotId: String, targetId: String, chatId: String)

    /**
     * Removes only rows that are both flagged deleted and match the given sync state.
     */
    @Query("DELETE FROM chats WHERE channelId = :spotId AND targetId = :targetId AND isDeleted = 1 AND isSynched = :isSynched ")
    suspend fun deleteSynchedChatfromdb(spotId: String, targetId: String,isSynched:Boolean)

    @Query("UPDATE chats SET isUploadedToBucket = :isUploadedToBucket WHERE chatId = :chatId")
    suspend fun updateChatUploadedToBucket(isUploadedToBucket: Boolean, chatId: String)

    @Query("UPDATE chats SET isFileExtensionNotSupported = :isFileExtensionNotSupported WHERE chatId = :chatId")
    suspend fun updateChatFileExtensionNotSupported(isFileExtensionNotSupported: Boolean, chatId: String)

    @Query("UPDATE chats SET uploadPercent = :uploadPercent WHERE chatId = :chatId")
    suspend fun updateChatUploadPercent(uploadPercent: Int, chatId: String)

    @Query("UPDATE chats SET isUploadPaused = :isUploadedPaused WHERE chatId = :chatId")
    suspend fun updateChatUploadPaused(isUploadedPaused: Boolean, chatId: String)

    @Query("UPDATE chats SET unreadLabel = :unreadLabel WHERE chatId = :chatId")
    suspend fun updateChatUnreadLabel(unreadLabel: String?, chatId: String)

    @Query("UPDATE chats SET readStatus = :readStatus WHERE chatId = :chatId")
    suspend fun updateChatReadStatus(readStatus: String?, chatId: String)

    /**
     * 'text' is single-quoted; SQLite reads it as the column name here. This one update also sets
     * isDeleted and isSelected together.
     */
    @Query("UPDATE chats SET 'text' = :text, isDeleted = :isDeleted, isSelected = :isSelected WHERE chatId = :chatId")
    suspend fun updateChatIsDeleted(text: String?, isDeleted: Boolean,isSelected: Boolean, chatId: String)

    @Query("UPDATE chats SET isExceededUploadLimit = :isExceededUploadLimit WHERE chatId = :chatId")
    suspend fun updateChatExceededLimit(isExceededUploadLimit: Boolean, chatId: String)

    @Query("UPDATE chats SET isBlocked = :isBlocked WHERE chatId = :chatId")
    suspend fun updateChatIsBlocked(isBlocked: Boolean, chatId: String)

    @Query("UPDATE chats SET isNotify = :isNotify WHERE chatId = :chatId")
    suspend fun updateChatIsNotify(isNotify: Boolean, chatId: String)

    /**
     * Writes new text and a modification time together; modifiedAt feeds the ordering in
     * getChatListMessagesFromDB.
     */
    @Query("UPDATE chats SET 'text' = :text, modifiedAt = :modifiedAt WHERE chatId = :chatId")
    suspend fun updateChatTextAndModifiedAt(text: String?, modifiedAt: Date?, chatId: String)

    @Query("UPDATE chats SET 'text' = :text, isDeleted = :isDeleted WHERE chatId = :chatId")
    suspend fun updateChatTextAndIsDelete(text: String?, isDeleted: Boolean, chatId: String)

}
