package com.garrivik.milestone.core.attachment.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.attachment.IAttachmentService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SignedUrl
import com.garrivik.milestone.service.helper.OnApiHelper

/**
 * Normal signed url parser. The class parses the signed url in the response object.
 */
class VideoSignedUrlParser private constructor() : BaseApiParser(), ApiParser<IAttachmentService> {
    private var onApiHelper: OnApiHelper? = null

    /**
     * Parses the signed url in the response and passes it to the service and to the helper, if
     * one is set.
     *
     * @param requestObject request payload JSON object
     * @param responseObject  response payload JSON object
     * @param service attachment service that receives the signed url
     * @return parsed signed url, or null if parsing failed
     */
    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IAttachmentService
    ): Any? {
        // Read first so the service gets the id even if parsing fails.
        val requestResponseId = JsonParseUtils.getRequestResponseId(responseObject)
        var signedUrl: SignedUrl? = null
        try {
            // Gson reads the JsonObject tree directly here, with no round trip through a string.
            signedUrl = gson.fromJson(
                responseObject.optJsonObject("result"),
                SignedUrl::class.java
            )
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        SCLogsManager.getSCLogger().logDebug("SignedUrl", signedUrl)
        // Called whether or not parsing succeeded. A failure arrives as a null url.
        service.handleSignedUrl(requestResponseId, signedUrl)
        if (onApiHelper != null && signedUrl != null) {
            // The helper only receives a url that parsed successfully.
            onApiHelper!!.onSignedUrl(signedUrl!!, requestResponseId)
        }
        return signedUrl
    }

    override fun parseError(responseObject: JsonObject, service: IAttachmentService): Any {
        // Errors are only returned. The service and the helper are not notified.
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var instance: VideoSignedUrlParser? = null

        @JvmStatic
        fun getInstance(onApiHelper: OnApiHelper?): VideoSignedUrlParser {
            if (instance == null) {
                synchronized(VideoSignedUrlParser::class.java) {
                    if (instance == null) {
                        instance =
                            VideoSignedUrlParser()
                    }
                }
            }
            // Replaces the helper on each call, null included, so the latest caller's helper
            // receives results.
            instance!!.onApiHelper = onApiHelper
            return instance!!
        }
    }
}
