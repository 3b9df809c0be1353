package com.garrivik.milestone.core.attachment.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.attachment.IAttachmentService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl
import com.garrivik.milestone.service.helper.OnNoTranscodeVideoApiHelper

/**
 * No transcode signed URL parser.
 */
class VideoNoTranscodeSignedUrlParser private constructor() : BaseApiParser(),
    ApiParser<IAttachmentService> {
    private var mOnNoTranscodeVideoApiHelper: OnNoTranscodeVideoApiHelper? = null

    /**
     * Parses the no transcode signed url in the response and passes it to the service and to the
     * helper, if one is set.
     *
     * @param requestObject request payload JSON object
     * @param responseObject  response payload JSON object
     * @param service attachment service that receives the signed url
     * @return parsed signed url, or null if parsing failed
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IAttachmentService
    ): Any? {
        // Read before the try so the service gets the id even when parsing fails.
        val requestResponseId = JsonParseUtils.getRequestResponseId(responseObject)
        // Stays null if parsing throws, and the steps below still run with it.
        var signedNoTranscodeUrl: VideoSignedNoTranscodeUrl? = null
        try {
            val resultObject = responseObject.optJsonObject("result")
            signedNoTranscodeUrl = gson.fromJson(
                resultObject.toString(),
                VideoSignedNoTranscodeUrl::class.java
            )
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        SCLogsManager.getSCLogger().logDebug("SignedUrl", signedNoTranscodeUrl)
        // Called on success and on parse failure alike. On failure the url is null.
        service.handleNoTranscodeSignedUrl(requestResponseId, signedNoTranscodeUrl)
        // The helper runs after the service, and only when a url was parsed, so a parse failure
        // does not reach it.
        if (mOnNoTranscodeVideoApiHelper != null && signedNoTranscodeUrl != null) {
            mOnNoTranscodeVideoApiHelper!!.onSignedNoTranscodeUrl(
                signedNoTranscodeUrl!!,
                requestResponseId
            )
        }
        return signedNoTranscodeUrl
    }

    override fun parseError(responseObject: JsonObject, service: IAttachmentService): Any {
        // Errors are only parsed and returned. Neither the service nor the helper is notified.
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var instance: VideoNoTranscodeSignedUrlParser? = null

        @JvmStatic
        fun getInstance(
            mOnNoTranscodeVideoApiHelper: OnNoTranscodeVideoApiHelper?
        ): VideoNoTranscodeSignedUrlParser {
            if (instance == null) {
                synchronized(VideoNoTranscodeSignedUrlParser::class.java) {
                    if (instance == null) {
                        instance =
                            VideoNoTranscodeSignedUrlParser()
                    }
                }
            }
            // Every call overwrites the helper on the shared instance, even with null, so the most
            // recent caller's helper wins.
            instance!!.mOnNoTranscodeVideoApiHelper = mOnNoTranscodeVideoApiHelper
            return instance!!
        }
    }
}
