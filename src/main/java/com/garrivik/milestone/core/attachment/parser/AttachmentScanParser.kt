package com.garrivik.milestone.core.attachment.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.core.attachment.IAttachmentService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.AttachmentScanResponse

/**
 * Attachment scan result parser.
 */
class AttachmentScanParser private constructor() : BaseApiParser(),
    ApiParser<IAttachmentService> {
    /**
     * Parses the scan results in the response and passes them to the service.
     *
     * @param requestObject request payload JSON object
     * @param responseObject response payload JSON object
     * @param service attachment service that receives the scan results
     * @return parsed list of scan results, or null if parsing failed
     */
    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IAttachmentService
    ): Any? {
        // Declared outside the try so that a list parsed before a later failure is still returned.
        var attachmentScanResponse: List<AttachmentScanResponse>? = null
        var serviceNotified = false
        try {
            val listType =
                object : TypeToken<List<AttachmentScanResponse>>() {}.type
            attachmentScanResponse =
                gson.fromJson(responseObject.optJsonArray("result"), listType)
            Logger.d("AttachmentScanResponse $responseObject")
            // This call is inside the try. If parsing throws, the service is not told of a
            // success; if this call throws, the parsed list is still returned.
            serviceNotified = true
            service.handleScanResponse(attachmentScanResponse, true)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            if (!serviceNotified) {
                service.handleScanResponse(null, false)
            }
        }
        return attachmentScanResponse
    }

    override fun parseError(responseObject: JsonObject, iAttachmentService: IAttachmentService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        // Tells the service that the scan failed, with no results.
        iAttachmentService.handleScanResponse(null, false)
        return error
    }

    companion object {
        /**
         * The volatile field and the second null check inside the lock make concurrent first calls
         * share one instance.
         */
        @Volatile
        private var instance: AttachmentScanParser? = null

        @JvmStatic
        fun getInstance(): AttachmentScanParser {
            if (instance == null) {
                synchronized(AttachmentScanParser::class.java) {
                    if (instance == null) {
                        instance =
                            AttachmentScanParser()
                    }
                }
            }
            return instance!!
        }
    }
}
