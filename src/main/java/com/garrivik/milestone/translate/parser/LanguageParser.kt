package com.garrivik.milestone.translate.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.ApiService
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.translate.ITranslateService
import com.garrivik.milestone.translate.models.Language
import com.garrivik.milestone.utils.ObjectHelper

/**
 * @see LanguageParser extends [BaseApiParser] and implements [ApiParser] and
 * parse language success and error callbacks.
 */
class LanguageParser private constructor() : BaseApiParser(), ApiParser<ApiService> {

    /**
     * Interface method for parsing success response json object
     *
     * @param requestObject request json object
     * @param responseObject response json object
     * @param service [ApiService] callback method, its implementation object
     */
    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ApiService) {
        // The casts send the call to the typed overload below instead of back into this method. A
        // service that is not an ITranslateService throws ClassCastException.
        parseSuccess(requestObject as JsonObject?, responseObject, service as ITranslateService)

    }

    /**
     * Interface method for parsing error response json object
     *
     * @param responseObject response json object
     * @param service [ApiService] callback method, its implementation object
     */
    override fun parseError(responseObject: JsonObject, service: ApiService) {
        // The cast picks the ITranslateService overload, as in parseSuccess above.
        parseError(responseObject, service as ITranslateService)
    }

    /**
     * Parse the language success callback
     *
     * @param requestObject source json object
     * @param responseObject response json object
     * @param service [ApiService] implementation class
     */
    fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ITranslateService) {
        Logger.d("CLOUD", responseObject.toString())
        val dataObject = responseObject.optJsonObject("data")

        // A missing or empty "data" object counts as a failure, so the service gets
        // onTranslateResponseFailure and never a success without a model.
        if (ObjectHelper.isNotEmpty(dataObject)) {

            // Parse the data
            val languageModel = gson.fromJson(dataObject, Language::class.java)

            // call service interface method
            service.onLanguageResponseSuccess(languageModel)

            // debug log
            Logger.d("CLOUD", languageModel.toString())
        } else {
            // call service interface method
            service.onTranslateResponseFailure()
        }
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
        private var mInstance: LanguageParser? = null

        @JvmStatic
        val instance: LanguageParser
            get() {
                if (mInstance == null) {
                    synchronized(LanguageParser::class.java) {
                        // Checked again under the lock so that two threads which both saw null
                        // create only one parser. @Volatile makes the new instance visible to the
                        // unlocked check above.
                        if (mInstance == null) {
                            mInstance = LanguageParser()
                        }
                    }
                }
                // mInstance is assigned above and never cleared, so it is not null here.
                return mInstance!!
            }
    }
}
