/*
 * Room data-access interface for the push_notification table. Inserts skip rows whose key already
 * exists. Reads return at most nine rows for a post or spot, newest first, or the single latest
 * row for a collaboration id. Deletes remove every row for a post or a spot.
 */
package com.garrivik.milestone.core.push_notification.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.core.push_notification.PushNotificationData

@Dao
interface PushNotificationDao {

    /**
     * On a key conflict, IGNORE leaves the stored row untouched. The returned list has one row id
     * per input, with -1 for each skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(pushNotificationData: List<PushNotificationData>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(pushNotificationData: PushNotificationData): Long

    /**
     * notificationId is compared with postId. Sorting by createdAt descending and limiting to nine
     * means older rows are never returned.
     */
    @Query("SELECT * FROM push_notification WHERE postId=:notificationId ORDER BY createdAt DESC LIMIT 9")
    suspend fun getAllPushNotification(notificationId: String): MutableList<PushNotificationData>

    @Query("SELECT * FROM push_notification WHERE spotId=:spotId ORDER BY createdAt DESC LIMIT 9")
    suspend fun getAllSpotPushNotification(spotId: String): MutableList<PushNotificationData>

    /**
     * Sorts by id, not createdAt, so the most recently inserted row wins. The result is null if
     * nothing matches, and in SQL a null chatId matches no row.
     */
    @Query("SELECT * FROM push_notification WHERE collaborationId=:chatId ORDER BY id DESC LIMIT 1")
    suspend fun getPushNotificationbyChatId(chatId: String?): PushNotificationData?

    @Query("DELETE FROM push_notification WHERE postId=:notificationId")
    suspend fun deletePushNotification(notificationId: String)

    @Query("DELETE FROM push_notification WHERE spotId=:spotId")
    suspend fun deletePushNotificationBySpotId(spotId: String)
}
