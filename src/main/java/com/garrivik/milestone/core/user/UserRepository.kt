/*
 * Keeps the signed-in user both in memory and in the local database, and wraps the user DAO for
 * registration records, profiles and spot member lists. Reads of the current user go through
 * userInfo, which loads from the DAO once and refreshes the user agent on every read. setUserInfo
 * replaces the cached user, copies its fields into the logger and preferences, and then persists
 * it. updateUser re-saves the cached user with a fresh token and user agent. A lazily created
 * shared instance lives in the companion, and clearInstance drops both that instance and its cache
 * so the next access reloads from the database.
 */
package com.garrivik.milestone.core.user

import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserRegister
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.data.dao.UserDao
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import kotlinx.coroutines.runBlocking

class UserRepository(private val talkDatabase: TalkDatabase) : RetainClass {

    // Cached current user, loaded from the database on first access
    private var inMemoryUser: UserCreate? = null

    val userDao: UserDao
        get() = talkDatabase.userDao

    fun getCurrentUserFirstName(): String? {
        return userInfo?.firstName
    }

    fun getCurrentUserLastName(): String? {
        return userInfo?.lastName
    }

    /**
     * Changes only the cached user object. The stored row changes only when setUserInfo or
     * updateUser saves afterwards. With no current user, nothing happens.
     */
    fun saveUserName(userName: String?) {
        try {
            val userInfo = userInfo
            userInfo?.name = userName
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    fun getCurrentUserName(): String? {
        return userInfo?.name
    }

    /**
     * An empty id is reported as null, so callers need only a null check.
     */
    val currentUserId: String?
        get() {
            val userId = userInfo?.id
            if (ObjectHelper.isEmpty(userId)) {
                return null
            }
            return userId
        }

    /**
     * Clears the table but leaves inMemoryUser set, so a user loaded earlier stays visible through
     * userInfo until clearInstance is called.
     */
    fun deleteAllUsers() {
        runBlocking {
            userDao.deleteAll()
        }
    }

    /**
     * Blocks the calling thread. If the DAO returns null, the cache stays null and the next read
     * queries again. Each read overwrites userAgent on the shared cached object.
     */
    val userInfo: UserCreate?
        get() {
            return runBlocking {
                if (inMemoryUser == null) {
                    inMemoryUser = userDao.getCurrentUser()
                }

                inMemoryUser?.userAgent = SCDeviceUtil.getUserData()
                return@runBlocking inMemoryUser
            }
        }

    /**
     * The cache is assigned first, so the saveUserName call below acts on this user and does not
     * load one from the database. Readers also see the new user even if the final save throws. The
     * method returns whatever saveCurrentUser returns.
     */
    fun setUserInfo(user: UserCreate) : Long {
        return runBlocking {
            inMemoryUser = user
            SCLogsManager.getSCLogger().logInfo("setUserInfo ", user)
            SCLogsManager.getSCLogger().setUserId(user.id)
            SCLogsManager.getSCLogger().setUserName(user.firstName ?: "", user.lastName ?: "", user.name ?: "")
            val chatNotification = user.chatNotifications
            if (chatNotification != null) {
                PreferenceManager.setGroupChecked(chatNotification.isGroup)
                PreferenceManager.setOneOnOneChecked(chatNotification.isOneOne)
            }
            PreferenceManager.saveAnalyticsEnabled(user.isAnalyticsEnabled)
            saveUserName(user.name)
            PreferenceManager.setMobileNumber(user.mobileNumber)
            PreferenceManager.setEmail(user.email)
            PreferenceManager.saveProfilePicServerUrl(user.profileImage)
            PreferenceManager.saveProfilePicServerThumbNailUrl(user.thumbNailImage)
            return@runBlocking userDao.saveCurrentUser(user)
        }
    }

    val tenantDomain: String?
        get() {
            return userInfo?.tenantDomain
        }

    /**
     * If the token lookup fails or yields null, the previously stored androidToken is kept. With
     * no current user, only the log line runs.
     */
    fun updateUser() {
        val userInfo: UserCreate? = userInfo
        if (userInfo != null) {
            val token: String? = try {
                SpotHomeUtilsMemoryCache.getInstance().androidToken
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
                null
            }
            if (token != null) {
                userInfo.androidToken = token
            }
            userInfo.userAgent = SCDeviceUtil.getUserData()
            setUserInfo(userInfo)
        }
        SCLogsManager.getSCLogger().logInfo("Update USER")
    }

    /**
     * This method and the three after it wrap a suspend DAO call in runBlocking and block until it
     * finishes. The throws clause lets Java callers catch the interruption.
     */
    @Throws(InterruptedException::class)
    fun saveUserRegisterDetails(userRegister: UserRegister): Long {
        return runBlocking {
            return@runBlocking userDao.insert(userRegister)
        }
    }

    @Throws(InterruptedException::class)
    fun getUserRegisterDetail(channelId: String): UserRegister? {
        return runBlocking {
            return@runBlocking userDao.getRegisterUser(channelId)
        }
    }

    @Throws(InterruptedException::class)
    fun saveUserProfile(userProfileModel: UserProfileModel): Long {
        return runBlocking {
            return@runBlocking userDao.insert(userProfileModel)
        }
    }

    @Throws(InterruptedException::class)
    fun getUserProfile(userId: String): UserProfileModel? {
        return runBlocking {
            return@runBlocking userDao.getUserProfile(userId)
        }
    }

    /**
     * These suspend variants call the DAO directly and leave threading to the caller's coroutine.
     */
    suspend fun getAllUserList(spotId: String): List<SpotUser> {
        return userDao.getAllUsers(spotId)
    }

    suspend fun saveUserList(userList: List<SpotUser>) {
        userDao.insertAll(userList)
    }

    /**
     * Returns true only when a required spot field has no entry in the stored profile, matched by
     * id. With no spot info, no custom fields or no stored profile, it returns false. Example:
     * spot fields A (required) and B (optional); a user who filled only B gives counts 2 vs 1, the
     * loop finds A missing and required, and the result is true. A user who filled only A misses
     * B, which is optional, so the result is false.
     */
    @Throws(InterruptedException::class)
    fun isMandatoryFieldEmpty(userId: String): Boolean {
        val spotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        if (spotInfo != null && !ObjectHelper.isEmpty(spotInfo.customFieldDetails)) {
            val spotFieldList: List<CustomFieldDetails> = spotInfo.customFieldDetails
            val noOfFieldInSpot: Int = ObjectHelper.getSize(spotFieldList)
            SCLogsManager.getSCLogger().logDebug("Custom field in spot: $noOfFieldInSpot")
            val userProfileModel = getUserProfile(userId)
            if (userProfileModel != null) {
                val fieldFilledByUser = userProfileModel.customFieldData
                val size = ObjectHelper.getSize(fieldFilledByUser)
                SCLogsManager.getSCLogger().logDebug("Custom field in user: $size")
                // Equal counts are taken as complete and return false only when every spot field id is matched.
                if (noOfFieldInSpot == size && spotFieldList.all { isFieldAvailable(it, fieldFilledByUser) }) {
                    return false
                }
                // Fields are checked in spot order, and the method returns at the first missing
                // required one.
                for (index in 0 until noOfFieldInSpot) {
                    val field = spotFieldList[index]
                    val availableData = isFieldAvailable(field, fieldFilledByUser)
                    if (!availableData) {
                        if (field.isRequired) {
                            SCLogsManager.getSCLogger().logDebug("Empty mandatory custom field found")
                            return true
                        }
                    }
                }
            }
            SCLogsManager.getSCLogger().logDebug("Empty mandatory custom field not found")
        }

        return false
    }

    /**
     * Compares the spot field's id against each entry's fieldId using ObjectHelper.isExactlySame.
     * An empty list skips the loop and yields false.
     */
    private fun isFieldAvailable(field: CustomFieldDetails, fieldFilledByUser: List<CustomUserDetails>?): Boolean {
        val size = ObjectHelper.getSize(fieldFilledByUser)
        for (index in 0 until size) {
            val userDetails: CustomUserDetails = fieldFilledByUser!![index]
            if (ObjectHelper.isExactlySame(field.id, userDetails.fieldId)) {
                return true
            }
        }
        return false
    }

    companion object {
        @Volatile
        private var mInstance: UserRepository? = null
        @JvmStatic
        val instance: UserRepository
            get() {
                if (mInstance == null) {
                    synchronized(UserRepository::class.java) {
                        if (mInstance == null) {
                            mInstance = UserRepository(TalkDatabase.getInstance())
                        }
                    }
                }
                return mInstance!!
            }

        @JvmStatic
        fun createInstance(talkDatabase: TalkDatabase): UserRepository {
            return UserRepository(talkDatabase)
        }

        /**
         * The cache is also cleared on the old object, so code still holding that reference
         * reloads from the database on its next read.
         */
        fun clearInstance() {
            mInstance?.let {
                it.inMemoryUser = null
                mInstance = null
            }
        }
    }
}
