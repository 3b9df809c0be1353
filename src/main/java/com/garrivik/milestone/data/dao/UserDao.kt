/*
 * Room DAO over several user tables: users for SpotUser rows, userProfile, currentUser and
 * saveRegisterUser. The three insert overloads are told apart by parameter type, and each writes
 * to its own entity's table with REPLACE. deleteAll clears only the users table.
 */
package com.garrivik.milestone.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserRegister
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: SpotUser): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserProfileModel): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserRegister): Long

    /**
     * The list parameter is nullable in the signature, unlike the single-item inserts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(userList: List<SpotUser>?): List<Long>


    /**
     * Only userId, spotId and displayName are selected; other SpotUser fields stay at their
     * defaults.
     */
    @Query("SELECT userId, spotId, displayName FROM users WHERE spotId = :spotId")
    suspend fun getAllUsers(spotId: String): List<SpotUser>

    @Query("SELECT * FROM userProfile WHERE userId = :userId")
    suspend fun getUserProfile(userId: String): UserProfileModel

    @Query("DELETE FROM users")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCurrentUser(userCreate: UserCreate): Long

    /**
     * The query has no filter; for a single-object return, Room maps only the first row of
     * currentUser.
     */
    @Query("SELECT * FROM currentUser")
    suspend fun getCurrentUser():UserCreate

    /**
     * The spotId argument is compared with the userId column.
     */
    @Query("SELECT * FROM saveRegisterUser WHERE userId = :spotId")
    suspend fun getRegisterUser(spotId: String): UserRegister
}
