/*
 * Room DAO for the spots table: it reads all spots or one spot by spotId, inserts or replaces
 * spots, updates or deletes a Spot by its entity key, and deletes by spotId or wipes the table.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.models.SpotUser

@Dao
interface SpotDao {
    @Query("SELECT * FROM spots")
    suspend fun getAll(): List<Spot>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(spots: List<Spot?>)

    @Update
    suspend fun update(spot: Spot?)

    @Query("SELECT * FROM spots WHERE spotId = :spotId")
    suspend fun getSpotById(spotId: String): Spot

    /**
     * Only spotId and displayName are read and mapped into a SpotUser; its other fields keep their
     * defaults.
     */
    @Query("SELECT spotId,displayName FROM spots WHERE spotId = :spotId")
    suspend fun getSpotUserBySpotId(spotId: String): SpotUser


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(spot: Spot?): Long

    @Delete
    suspend fun delete(spot: Spot?)

    @Query("DELETE FROM spots WHERE spotId = :spotId")
    suspend fun deleteBySpotId(spotId: String)

    @Query("DELETE FROM spots")
    suspend fun deleteAll()
}
