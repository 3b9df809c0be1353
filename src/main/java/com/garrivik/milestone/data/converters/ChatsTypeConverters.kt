/*
 * Converts the attachment list, blocked-by list, group, task data and chat values to JSON text for
 * Room columns and back, with Room matching each method on its parameter and return types. Every
 * method goes through one SerializationManager, which wraps a Gson built in the init block, so the
 * exclusion rules there decide what each column holds. The list converters write "[]" for a null
 * list and read a null column as an empty list. The single-object converters write a null value as
 * the text null and read it back as null.
 */
package com.garrivik.milestone.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.LocalFieldStrategy
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.BlockedBy
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.TaskData
import com.garrivik.milestone.models.response.Groups
import java.lang.reflect.Modifier

class ChatsTypeConverters {

    var serializationManager: SerializationManager
    init {
        // Gson skips fields that are final, transient or static, so in Kotlin only var-backed
        // fields are written and read; LocalFieldStrategy removes further fields.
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
    fun convertAttachmentListToString(attachments: List<Attachment>?): String {
        return if (attachments != null) {
            serializationManager.toJson(attachments)
        } else {
            serializationManager.toJson(emptyList<Attachment>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToAttachmentList(attachmentListString: String?): List<Attachment> {
        // The anonymous TypeToken keeps the element type so Gson builds Attachment objects rather
        // than generic maps; malformed text makes Gson throw instead of returning the fallback.
        val listType = object : TypeToken<List<Attachment>>() {}.type
        return serializationManager.fromJson(attachmentListString, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertGroupsToString(group: Groups?): String {
        // A null group is written as the JSON text null, which convertStringToGroups reads back as
        // null.
        return serializationManager.toJson(group) ?: ""
    }

    @TypeConverter
    fun convertStringToGroups(groupString: String?): Groups? {
        return serializationManager.fromJson(groupString, Groups::class.java)
    }

    @TypeConverter
    fun convertBlockedByListToString(blockedBy: List<BlockedBy>?): String {
        return if (blockedBy != null) {
            serializationManager.toJson(blockedBy)
        } else {
            serializationManager.toJson(emptyList<BlockedBy>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToBlockedByList(blockedByListString: String?): List<BlockedBy> {
        val listType = object : TypeToken<List<BlockedBy>>() {}.type
        return serializationManager.fromJson(blockedByListString, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertTaskDataToString(taskData: TaskData?): String {
        return serializationManager.toJson(taskData) ?: ""
    }

    @TypeConverter
    fun convertStringToTaskData(taskDataString: String?): TaskData? {
        return serializationManager.fromJson(taskDataString, TaskData::class.java)
    }

    @TypeConverter
    fun convertChatsToString(chat: Chats?): String? {
        return serializationManager.toJson(chat)
    }

    @TypeConverter
    fun convertStringToChats(chatString: String?): Chats? {
        return serializationManager.fromJson(chatString, Chats::class.java)
    }
}
