/*
 * Stores the navigation apps and recent post values of a Room entity as JSON text and reads them
 * back. It uses a SerializationManager over a Gson, built in the init block, that skips final,
 * transient and static fields and applies LocalFieldStrategy.
 */
package com.garrivik.milestone.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garrivik.milestone.core.parser.LocalFieldStrategy
import com.garrivik.milestone.models.RecentPost
import com.garrivik.milestone.models.response.NavigationApps
import java.lang.reflect.Modifier

class GroupsTypeConverters {

    var serializationManager: SerializationManager
    init {
        val gson: Gson = GsonBuilder()

            .excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC
            )
            .setExclusionStrategies(LocalFieldStrategy())
            .create()

        serializationManager = SerializationManager(gson)
    }

    @TypeConverter
    fun convertNavigationAppsToString(navigationApps: NavigationApps?): String? {
        // A null value becomes the text null rather than a null column, and
        // convertStringToNavigationApps turns that text back into null.
        return serializationManager.toJson(navigationApps)
    }

    @TypeConverter
    fun convertStringToNavigationApps(string: String?): NavigationApps? {
        return serializationManager.fromJson(string, NavigationApps::class.java)
    }

    @TypeConverter
    fun convertRecentPostToString(recentPost: RecentPost?): String? {
        return serializationManager.toJson(recentPost)
    }

    @TypeConverter
    fun convertStringToRecentPost(string: String?): RecentPost? {
        return serializationManager.fromJson(string, RecentPost::class.java)
    }

}
