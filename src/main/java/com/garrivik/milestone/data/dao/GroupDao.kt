/*
 * Room DAO for the groups table, scoped by spotId, that splits groups into chat groups
 * (isChatGroup true) and feed groups (all others). It inserts or replaces groups, lists either
 * kind newest first by lastModifiedAt, deletes by kind, id or membership, and updates the unread
 * count and notify flag of one group. The default parameter values decide which kind of group a
 * call touches when a caller omits them.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.models.response.Groups

@Dao
interface GroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(group: Groups): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(groupList: List<Groups>): List<Long>


    @Query("SELECT * FROM groups WHERE spotId = :spotId AND groupId = :groupId")
    suspend fun getGroup(spotId: String, groupId: String): Groups

    /**
     * By default this returns chat groups whose isMember is false; callers must pass isMember =
     * true to get joined chat groups.
     */
    @Query("SELECT * FROM groups WHERE spotId = :spotId AND isChatGroup= :isChatGroup AND isMember=:isMember ORDER BY lastModifiedAt DESC")
    suspend fun getAllChatGroups(spotId: String, isChatGroup: Boolean = true, isMember: Boolean = false): List<Groups>

    /**
     * Feed groups are those with isChatGroup not equal to true, so isMember is the only filter a
     * caller normally supplies.
     */
    @Query("SELECT * FROM groups WHERE spotId = :spotId AND isChatGroup != :isChatGroup AND isMember=:isMember ORDER BY lastModifiedAt DESC")
    suspend fun getAllFeedGroups(spotId: String, isMember: Boolean, isChatGroup: Boolean = true): List<Groups>

    @Query("DELETE FROM groups WHERE spotId = :spotId AND isChatGroup= :isChatGroup")
    suspend fun deleteChatGroups(spotId: String, isChatGroup: Boolean = true)

    @Query("DELETE FROM groups WHERE spotId = :spotId AND groupId = :groupId")
    suspend fun deleteGroupFromDb(spotId: String, groupId: String)

    /**
     * This overload deletes rows whose isMember differs from the argument, among non-chat groups
     * by default; passing isMember = true removes the groups that are not joined.
     */
    @Query("DELETE FROM groups WHERE spotId = :spotId AND isMember!=:isMember AND isChatGroup=:isChatGroup")
    suspend fun deleteGroupFromDb(spotId: String, isMember: Boolean, isChatGroup: Boolean = false)

    @Query("UPDATE groups SET unreadCount =:unreadCount WHERE spotId = :spotId AND groupId = :groupId")
    suspend fun updateUnreadCount(spotId: String, groupId: String, unreadCount: Int)

    @Query("UPDATE groups SET notify =:notify WHERE spotId = :spotId AND groupId=:groupId ")
    suspend fun updateNotify(spotId: String, groupId: String, notify: Boolean)
}
