package com.garrivik.milestone.translate.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.ApiService
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.ITranslateService
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.models.Translate
import com.garrivik.milestone.translate.models.Translation
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @see TranslateParser extends [BaseApiParser] and implements [ApiParser] and
 * parse translate success and error callbacks.
 */
class TranslateParser private constructor() : BaseApiParser(), ApiParser<ApiService> {

    /**
     * Interface method for parsing success response json object
     *
     * @param requestObject request json object
     * @param responseObject response json object
     * @param service [ApiService] callback method, its implementation object
     */
    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ApiService) {
        // The casts send the call to the typed overload below. A service that is not an
        // ITranslateService throws ClassCastException.
        parseSuccess(requestObject as JsonObject?, responseObject, service as ITranslateService)

    }

    /**
     * Interface method for parsing error response json object
     *
     * @param responseObject response json object
     * @param service [ApiService] callback method, its implementation object
     */
    override fun parseError(responseObject: JsonObject, service: ApiService) {
        parseError(responseObject, service as ITranslateService)
    }

    /**
     * Parse the translate success callback
     *
     * @param requestObject source json object
     * @param responseObject response json object
     * @param service [ApiService] implementation class
     */
    fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ITranslateService) {
        Logger.d("CLOUD", responseObject.toString())
        val dataObject = responseObject.optJsonObject("data")

        // A missing or empty "data" object goes straight to onTranslateResponseFailure, and
        // nothing is saved.
        if (ObjectHelper.isNotEmpty(dataObject)) {
            // This is declared outside the try so it is still in scope after the parse. If
            // parsing throws, the failure callback is called and nothing is saved.
            var translateModel: Translate? = null

            try {
                // Parse the data
                translateModel = gson.fromJson(dataObject, Translate::class.java)

                // Save source language along with the response data
                var i = 0

                // Translations are matched to the request's "q" entries by position, so the i-th
                // result gets the i-th source string. This assumes the response keeps the request
                // order.
                for (translation in translateModel.translations) {
                    val srText: String?
                    val jsonElement = requestObject.optJsonArray("q").get(i)
                    srText = jsonElement?.asString
                    translation.sourceText = srText ?: ""
                    translation.targetLanguage = requestObject.getString("target")
                    i++
                }
            } catch (e: Exception) {
                // Any failure in the loop, including a "q" array shorter than the translations,
                // is logged and reported as a failure, and nothing is saved.
                SCLogsManager.getSCLogger().logWarn(e)
                service.onTranslateResponseFailure()
                return
            }

            // Save into DB in background and broadcast back
            saveInDb(responseObject, requestObject, translateModel, service)

            // Log output
            Logger.d("CLOUD", translateModel.toString())
        } else {
            // call service interface method
            service.onTranslateResponseFailure()
        }
    }

    /**
     * Method to update this data in database in background thread
     * After db operation is successful, call the service callback
     *
     * @param responseObject response json object
     * @param requestObject source json object
     * @param service [ITranslateService] implementation object
     */
    @ExcludeGenerated
    fun saveInDb(
        responseObject: JsonObject,
        requestObject: JsonObject?,
        translateModel: Translate?,
        service: ITranslateService
    ) {
        // This is a new scope on the IO dispatcher, so both the database write and the success
        // callback run off the calling thread.
        val scope = CoroutineScope(Dispatchers.IO) // create a custom scope

        // get required parameters from parser response extra fields
        val postId = responseObject.optString("extra_postId")
        // The extra_* ids and the target are read before launching, so the coroutine captures
        // plain strings rather than the JSON objects.
        val commentId = responseObject.optString("extra_commentId")
        val replyId = responseObject.optString("extra_replyId")
        val chatId = responseObject.optString("extra_chatId")
        val target = requestObject.getString("target")

        scope.launch {
            saveAndBroadcast(translateModel, service, postId, commentId, replyId, chatId, target)
        }
    }

    /**
     * Save the response to database and send it back in the callabck
     *
     * @param translateModel source object
     * @param service [ITranslateService] implementation object
     * @param postId post id of the translated title
     * @param commentId comment id of the translated text
     * @param replyId reply id of the translated text
     * @param chatId chat id of the translated text
     */
    @ExcludeGenerated
    private suspend fun saveAndBroadcast(
        translateModel: Translate?,
        service: ITranslateService,
        postId: String?,
        commentId: String?,
        replyId: String?,
        chatId: String?,
        target: String?
    ) {
        // save in database
        if (ObjectHelper.isNotEmpty(translateModel)) {
            val translations = ArrayList<Translation>()

            for (translation in translateModel!!.translations) {
                // Only non-null entries are copied, because Gson can leave null elements in the
                // list for JSON nulls.
                if (translation != null) {
                    translations.add(translation)

                    SCLogsManager.getSCLogger()
                        .logDebug("Adding translated text to database", translation.translatedText)
                }
            }
            // The callback below runs only after saveTranslations returns. A null or empty model
            // skips the save but still calls onTranslateResponseSuccess.
            TranslateRepository.getInstance().saveTranslations(translations)
        }

        // call service interface method
        service.onTranslateResponseSuccess(translateModel, postId, commentId, replyId, chatId, target)
    }

    /**
     * Parse the error callback
     *
     * @param responseObject error response json object
     * @param service [ApiService] implementation class
     */
    fun parseError(responseObject: JsonObject, service: ITranslateService) {
        // debug log
        Logger.d("CLOUD", responseObject.toString())

        // Call api service interface implementer
        service.onTranslateResponseFailure()
    }

    companion object {
        // take backup of instance
        @Volatile
        private var mInstance: TranslateParser? = null

        @JvmStatic
        val instance: TranslateParser
            get() {
                if (mInstance == null) {
                    synchronized(TranslateParser::class.java) {
                        if (mInstance == null) {
                            // Checked again under the lock so that concurrent first calls create a
                            // single parser. @Volatile publishes it to the unlocked check.
                            mInstance = TranslateParser()
                        }
                    }
                }
                // mInstance is assigned above and never cleared, so it is not null here.
                return mInstance!!
            }
    }
}
