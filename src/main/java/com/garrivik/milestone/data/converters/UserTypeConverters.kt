/*
 * Room type converters that store chat-notification, custom-user-detail, user-agent and
 * online-status objects as JSON text in single columns and read them back. One Gson instance,
 * built in init and wrapped in a SerializationManager, handles every conversion. Each write method
 * maps a null result from toJson to an empty string. Each read method passes the stored string and
 * a target type to fromJson. The list reader also turns a null result into an empty list.
 */
package com.garrivik.milestone.data.converters

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.LocalFieldStrategy
import com.garrivik.milestone.core.user.models.UserAgent
import com.garrivik.milestone.models.ChatNotifications
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.models.response.Online
import java.lang.reflect.Modifier

class UserTypeConverters {

    var serializationManager:SerializationManager

    init {
        // Gson skips final, transient and static fields and anything LocalFieldStrategy rejects,
        // so Kotlin val properties (compiled as final fields) are left out of the stored JSON.
        val gson = GsonBuilder().excludeFieldsWithModifiers(
            Modifier.FINAL,
            Modifier.TRANSIENT,
            Modifier.STATIC
        )
            .setExclusionStrategies(LocalFieldStrategy())
            .create()
        serializationManager = SerializationManager(gson)

    }
    @TypeConverter
    fun convertChatNotificationsToString(chatNotifications: ChatNotifications?): String {
        // Returning "" instead of null keeps the declared non-null String return type whenever
        // toJson yields null.
        return serializationManager.toJson(chatNotifications) ?: ""
    }

    @TypeConverter
    fun convertStringToChatNotifications(str: String?): ChatNotifications? {
        return serializationManager.fromJson(str, ChatNotifications::class.java)
    }

    @TypeConverter
    fun convertCustomUserDetailsToString(customUserDetails: CustomUserDetails?): String {
        return serializationManager.toJson(customUserDetails) ?: ""
    }

    @TypeConverter
    fun convertStringToCustomUserDetails(str: String?): CustomUserDetails? {
        return serializationManager.fromJson(str, CustomUserDetails::class.java)
    }


    @TypeConverter
    fun convertCustomUserdetailsListToString(customUserDetails: List<CustomUserDetails?>?): String {
        return serializationManager.toJson(customUserDetails) ?: ""
    }

    @TypeConverter
    fun convertStringToCustomUserdetailsList(str: String?): List<CustomUserDetails> {
        // The TypeToken keeps the generic element type at runtime, so Gson builds
        // CustomUserDetails items and not generic maps for each list element.
        val listType = object : TypeToken<List<CustomUserDetails?>?>() {}.type
        // A null result from fromJson becomes an empty list, so callers never get null here even
        // though the column text may be null.
        return serializationManager.fromJson(str, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertUserAgentToString(userAgent: UserAgent?): String {
        return serializationManager.toJson(userAgent) ?: ""
    }

    @TypeConverter
    fun convertStringToUserAgent(str: String?): UserAgent? {
        return serializationManager.fromJson(str, UserAgent::class.java)
    }

    @TypeConverter
    fun convertOnlineToString(online: Online?): String {
        return serializationManager.toJson(online) ?: ""
    }

    @TypeConverter
    fun convertStringToOnline(str: String?): Online? {
        return serializationManager.fromJson(str , Online::class.java)
    }
}
