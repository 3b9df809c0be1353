/*
 * Room DAO for web app entries grouped by spot: each spotId parameter is matched against the
 * brandId column. It lists, inserts or replaces, looks up by appId, filters by the hidden flag and
 * deletes all apps of one spot.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.core.webapps.model.WebAppInfo

@Dao
interface WebAppInfoDao {

    @Query("SELECT * FROM webAppInfo where brandId = :spotId")
    suspend fun getAll(spotId: String):List<WebAppInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(webAppInfo: List<WebAppInfo>):List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(webAppInfo: WebAppInfo):Long

    /**
     * The nullable return gives null when no app matches both appId and brandId.
     */
    @Query("SELECT * FROM webAppInfo WHERE appId = :appId AND brandId = :spotId")
    suspend fun getWebAppById(spotId: String, appId: String?): WebAppInfo?

    @Query("SELECT * FROM webAppInfo WHERE brandId = :spotId AND isHidden = :isHidden")
    suspend fun getHiddenWebAppLisFromDB(spotId: String, isHidden: Boolean): List<WebAppInfo>

    /**
     * Removes every app of the spot, hidden or not.
     */
    @Query("DELETE FROM webAppInfo WHERE brandId = :spotId")
    suspend fun deleteAppsfromdb(spotId: String)
}
