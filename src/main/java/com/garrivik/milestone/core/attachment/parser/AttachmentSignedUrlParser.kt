package com.garrivik.milestone.core.attachment.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.attachment.IAttachmentService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.AttachmentSignedUrl
import com.garrivik.milestone.service.helper.OnAttachmentApiHelper

/**
 * Normal signed url parser. The class parses the signed url in the response object.
 */
class AttachmentSignedUrlParser private constructor() : BaseApiParser(),
    ApiParser<IAttachmentService> {
    /**
     * All users of the singleton share this helper.
     */
    private var onApiHelper: OnAttachmentApiHelper? = null

    /**
     * Parses the signed url in the response and passes it to the helper, if one is set.
     *
     * @param requestObject request payload JSON object
     * @param responseObject  response payload JSON object
     * @param service attachment service instance
     * @return parsed signed url, or the exception message if parsing failed
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IAttachmentService
    ): Any? {
        var attachmentSignedUrl: AttachmentSignedUrl? = null
        try {
            val resultObject = responseObject.optJsonObject("result")
            attachmentSignedUrl = gson.fromJson(
                resultObject.toString(),
                AttachmentSignedUrl::class.java
            )
            // Read after parsing, so a parse failure skips it and the helper is never called.
            val requestResponseId = JsonParseUtils.getRequestResponseId(responseObject)
            SCLogsManager.getSCLogger().logDebug("SignedUrl", attachmentSignedUrl)
            if (onApiHelper != null) {
                // This is inside the try, so any exception here, including one from a null parse
                // result, is logged and its message is returned instead of the url.
                onApiHelper!!.onAttachmentUrl(attachmentSignedUrl!!, requestResponseId)
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            // Callers get a String instead of an AttachmentSignedUrl whenever anything in the try
            // throws.
            return e.message
        }
        return attachmentSignedUrl
    }

    override fun parseError(responseObject: JsonObject, service: IAttachmentService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        // Without a helper the error is only returned. The service is never told.
        if (onApiHelper != null) {
            onApiHelper!!.onError(
                error.code,
                error.message
            )
        }
        return error
    }

    companion object {
        @Volatile
        private var instance: AttachmentSignedUrlParser? = null

        @JvmStatic
        fun getInstance(onApiHelper: OnAttachmentApiHelper?): AttachmentSignedUrlParser {
            if (instance == null) {
                synchronized(AttachmentSignedUrlParser::class.java) {
                    if (instance == null) {
                        instance =
                            AttachmentSignedUrlParser()
                    }
                }
            }
            // Runs on every call, even with null, so the helper in effect is the one passed most
            // recently.
            instance!!.onApiHelper = onApiHelper
            return instance!!
        }
    }
}
