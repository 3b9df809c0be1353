/*
 * Parses the user record returned for a token lookup and caches it in UserRepository. When the
 * record's Android token is empty or differs from the one in SpotHomeUtilsMemoryCache, it sends an
 * update carrying the cached token through the service. On that path it also saves the inline
 * language code, taken from the record or, if the record has none, from the system locale. It then
 * saves the auto-translate flag and notifies the service. Exceptions are logged, and the parsed
 * record, or null, is returned. A lazily created shared instance serves all callers.
 */
package com.garrivik.milestone.core.user.parser

import android.content.res.Resources
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Locale

/**
 * Handles user id create webservice api requests and responses.
 */
class UserTokenParser private constructor() : BaseApiParser(), ApiParser<IUserService> {

    /**
     * @param requestObject The request object for which we have received the response.
     * @param responseObject The api response received from the web-service.
     * @param service The caller service, upon parsing, the update response will provided to the
     * caller.
     * @return The pojo model in case there is a success response.
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IUserService
    ): Any? {
        // Stays null if Gson throws; if a later step throws, the already parsed record is still
        // returned.
        var userInfo: UserCreate? = null
        try {
            userInfo = gson.fromJson(
                responseObject.optJsonObject("result") as JsonElement,
                UserCreate::class.java
            )
            // Stored first, because the update below reads currentUserId back from the same
            // repository.
            userUtil.setUserInfo(userInfo)
            val currentToken: String? = spotHomeUtilsMemoryCache().androidToken
            if (ObjectHelper.isEmpty(userInfo.androidToken)
                || ObjectHelper.isNotSame(userInfo.androidToken, currentToken)
            ) {
                // The new UserCreate is filled with only id, androidToken and, when the record
                // lacks a language, the locale language.
                val userCreate = UserCreate()
                // The language preference is written only in this branch, so when the tokens
                // match, no language is saved.
                if (ObjectHelper.isEmpty(userInfo.language)) {
                    userCreate.language = locale.language
                    PreferenceManager.saveInlineLangCode(locale.language)
                } else {
                    PreferenceManager.saveInlineLangCode(userInfo.language)
                }
                // The !! throws when the repository has no current user id; the catch below then
                // logs it, and the auto-translate save and handleUserByTokenResponse are skipped.
                userCreate.id = userUtil.currentUserId!!
                userCreate.androidToken = currentToken
                SCLogsManager.getSCLogger().logInfo("Update user device token ", userCreate)
                service.updateUser(userCreate)
            } else {
                // Reached when the record already holds the cached token, so no update request is
                // sent.
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ")
            }
            // Runs after either branch, following any update request.
            PreferenceManager.saveAutoTranslateEnabled(userInfo.isAutoTranslate)
            // The service is notified last, after preferences are written, and only if nothing
            // above threw.
            service.handleUserByTokenResponse()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return userInfo
    }

    override fun parseError(responseObject: JsonObject, iUserService: IUserService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    /**
     * Read through a getter on each access, so it always returns the current UserRepository
     * instance.
     */
    @get:ExcludeGenerated
    val userUtil: UserRepository
        get() = UserRepository.instance

    /**
     * Taken from the system configuration, not the app's own resources, so it reflects the
     * device-wide locale.
     */
    @get:ExcludeGenerated
    val locale: Locale
        get() = Resources.getSystem().configuration.locale

    @ExcludeGenerated
    fun spotHomeUtilsMemoryCache(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    companion object {

        @Volatile
        private var mInstance: UserTokenParser? = null

        @JvmStatic
        fun getInstance(): UserTokenParser {
            // Double-checked locking: only the first creation takes the lock, and the inner check
            // prevents a second instance.
            if (mInstance == null) {
                synchronized(UserTokenParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UserTokenParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
