/*
 * Holds one shared Gson, built once when the object initialises, along with helpers that read
 * common response fields. The string helpers turn text into a JsonObject or JsonArray and return
 * an empty one on syntax errors. The error helpers read success, the error object, its message and
 * its code, returning a default instead of throwing. gsonBuilder is separate: each read builds a
 * new Gson with date, comment, attachment and other deserialisers that the shared instance lacks.
 */
package com.garrivik.milestone.core.parser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.garrivik.core.extensions.isValidJsonElement
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.adapters.DateTypeAdapter
import com.garrivik.milestone.deserialiser.AttachmentDeserialiser
import com.garrivik.milestone.deserialiser.BotAttachmentResponseDeserialiser
import com.garrivik.milestone.deserialiser.CommentCreateDeserialiser
import com.garrivik.milestone.deserialiser.CommentDeserialiser
import com.garrivik.milestone.deserialiser.LikeDeserialiser
import com.garrivik.milestone.deserialiser.PostParserDeserializer
import com.garrivik.milestone.deserialiser.SponsoredDataDeserialiser
import com.garrivik.milestone.deserialiser.TempelateInfoDeserialiser
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.spotbots.models.BotAttachmentResponse

import java.lang.reflect.Modifier
import java.util.Date

object JsonParseUtils {

    private val gsonObj: Gson

    init {
        // Fields marked final, transient or static are skipped. In Gson, that includes Kotlin val
        // backing fields, which are neither read nor written. LocalFieldStrategy adds further
        // exclusions, and Post is the only type with a custom deserialiser.
        gsonObj =
            GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(LocalFieldStrategy())
                .registerTypeAdapter(Post::class.java, PostParserDeserializer()).create()
    }

    @JvmStatic
    fun getGson(): Gson {
        return gsonObj
    }

    @JvmStatic
    fun getJsonObject(jsonStr: String): JsonObject {
        var jsonObject: JsonObject
        try {
            // A string that fails isValidJsonElement returns an empty object without any logging.
            // A string that passes but then fails to parse is logged and also returns an empty
            // object.
            jsonObject = if (jsonStr.isValidJsonElement()) {
                getGson().fromJson(jsonStr, JsonObject::class.java)
            } else {
                JsonObject()
            }
        } catch (e: JsonSyntaxException) {
            SCLogsManager.getSCLogger().logDebug("-------$jsonStr-----------")
            SCLogsManager.getSCLogger().logWarn(e)
            jsonObject = JsonObject()
        }

        return jsonObject
    }

    @JvmStatic
    fun getJsonArray(jsonStr: String): JsonArray {

        var jsonArray: JsonArray
        try {
            // There is no pre-check here, so only JsonSyntaxException falls back to an empty
            // array.
            jsonArray = getGson().fromJson(jsonStr, JsonArray::class.java)
        } catch (e: JsonSyntaxException) {
            SCLogsManager.getSCLogger().logWarn(e)
            jsonArray = JsonArray()
        }

        return jsonArray
    }

    @JvmStatic
    fun isSuccess(responseObject: JsonObject?): Boolean {
        // A null object or a missing key gives false. For example, {"success":true} gives true and
        // {} gives false.
        return if (null != responseObject && responseObject.has(SUCCESS)) {
            responseObject.get(SUCCESS).asBoolean
        } else false
    }

    @JvmStatic
    fun parseError(responseObject: JsonObject?): SCError {
        // The default error is kept when the error field is absent or fails to deserialise.
        var error = SCError.getDefaultError()

        try {
            if (null != responseObject && responseObject.has(ERROR)) {
                error = gsonObj.fromJson(responseObject.get(ERROR), SCError::class.java)
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

        return error
    }

    @JvmStatic
    fun getErrorMsg(responseObject: JsonObject?): String {
        var errorMsg = ""
        try {
            if (null != responseObject && responseObject.has(ERROR)) {

                val errorObject = responseObject.get(ERROR).asJsonObject
                // "msg" takes priority over "message". For example, {"error":{"message":"x"}}
                // gives "x", and an error with neither field gives an empty string.
                if (null != errorObject && errorObject.has("msg")) {
                    errorMsg = errorObject.get("msg").asString
                } else if (null != errorObject && errorObject.has("message")) {
                    errorMsg = errorObject.get("message").asString
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

        return errorMsg
    }

    fun getErrorCode(responseObject: JsonObject?): Int {

        val error = parseError(responseObject)
        return error.code

    }

    @JvmStatic
    fun getApiPath(jsonObject: JsonObject?): String {
        return jsonObject.optString("p")
    }

    @JvmStatic
    fun getRequestResponseId(jsonObject: JsonObject?): String {
        return jsonObject.optString("i")
    }

    /**
     * These are JSON key names that the helpers above and other callers share.
     */
    const val SUCCESS = "success"
    const val ERROR = "error"
    const val RESULT = "result"

    const val VERSION = "version"


    const val USER = "_user"
    const val ID = "_id"
    const val CHANNEL = "_channel"
    const val TOKEN = "token"
    const val USER_AGENT = "user_agent"
    const val IS_IN_SYNC = "isInSync"


    const val CHANNEL_ID = "channelId"
    const val USERID = "userId"
    const val REQUEST_OBJECT = "requestObject"

    const val PARENT_ID_TO_EXECUTE_FIRST = "parentIdToExecuteFirst"

    /**
     * Every access builds a new Gson, so callers should keep the result rather than reading this
     * property repeatedly. The result does not use LocalFieldStrategy or the Post deserialiser
     * that the shared instance has.
     */
    @JvmStatic
    val gsonBuilder: Gson
        get() = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .registerTypeAdapter(Comment::class.java, CommentDeserialiser())
            .registerTypeAdapter(Attachment::class.java, AttachmentDeserialiser())
            .registerTypeAdapter(SponsoredData::class.java, SponsoredDataDeserialiser())
            .registerTypeAdapter(NewLike::class.java, LikeDeserialiser())
            .registerTypeAdapter(
                CommentCreateResponse::class.java,
                CommentCreateDeserialiser()
            )
            .registerTypeAdapter(
                TemplateData::class.java,
                TempelateInfoDeserialiser()
            )
            .registerTypeAdapter(
                BotAttachmentResponse::class.java,
                BotAttachmentResponseDeserialiser()
            )
            .create()
}
