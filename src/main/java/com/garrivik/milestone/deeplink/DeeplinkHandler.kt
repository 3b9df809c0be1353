/*
 * Converts a DeeplinkModel to and from a link payload and routes clicked app links. Outgoing links
 * turn the model into JSON with Gson, Base64-encode it, URL-encode the result and append it to a
 * base URL as the payload query parameter. Incoming links read that parameter and undo these steps
 * in reverse order. A successful parse posts OpenPostViaDeepLink on the event bus, and any other
 * outcome hands the URL to the caller's fallback.
 */
package com.garrivik.milestone.deeplink

import android.net.Uri
import com.google.gson.Gson
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import java.io.UnsupportedEncodingException

class DeeplinkHandler private constructor() {

    /**
     * Only the Gson parse sits inside the try, so malformed JSON is logged and returns null rather
     * than throwing, and callers treat null as an unusable link.
     */
    fun parsePayload(payload: String): DeeplinkModel? {
        val decoded = StringUtils.getInstance().urlDecode(payload)
        val decodedJson = StringUtils.getInstance().decodeBase64(decoded)
        Logger.d("decoded deeplink data: $decodedJson")
        var model: DeeplinkModel?
        model = try {
            Gson().fromJson(decodedJson, DeeplinkModel::class.java)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
        Logger.d("deeplink model: $model")
        return model
    }

    @Throws(UnsupportedEncodingException::class)
    fun preparePayload(payload: DeeplinkModel): String {
        val data = Gson().toJson(payload)
        Logger.d("json : $data")
        val base64Data = StringUtils.getInstance().encodeBase64(data)
        val urlEncodedData = StringUtils.getInstance().urlEncode(base64Data)
        Logger.d("url encoded: $urlEncodedData")
        return urlEncodedData
    }

    @Throws(UnsupportedEncodingException::class)
    fun getDeeplink(deeplinkModel: DeeplinkModel, baseUrl: String): String {
        return "$baseUrl?$WEB_LINK_PAYLOAD=${preparePayload(deeplinkModel)}"
    }

    fun handleAppLinkClick(clickedUrl: String, fallback: (String) -> Unit) {
        val specificQueryParam = Uri.parse(clickedUrl).getQueryParameter(WEB_LINK_PAYLOAD)
        // getQueryParameter returns the value already URL-decoded, so the else branch re-encodes
        // it because parsePayload starts with a URL decode. A missing parameter and an empty one
        // both take the fallback.
        if (specificQueryParam == null || !ObjectHelper.isNotEmpty(specificQueryParam)) {
            // No parameter or empty value detected
            // Fallback to generic page or any other action you want
            fallback(clickedUrl)
        } else {
            // There is a valid parameter so we will trigger the open post
            val deeplinkData = instance.parsePayload(StringUtils.getInstance().urlEncode(specificQueryParam))
            // Only postId and channelId are forwarded, and either may be null because the model
            // declares them nullable.
            if (deeplinkData != null) {
                //start channel activity with post id
                BusProvider.getInstance().post(
                    OpenPostViaDeepLink(
                        deeplinkData.postId,
                        deeplinkData.channelId
                    )
                )
            } else {
                // Fallback to generic page or any other action you want
                fallback(clickedUrl)
            }
        }
    }

    companion object {
        //deeplink payload
        const val APP_ID_MYWORK = "com.adp.dimensions.enterprise"
        const val APP_ID_UKG_PRO = "com.ultimatesoftware.ultipromobile"
        const val APP_ID_DIMENSIONS = "com.pelviza.dimensions.enterprise"
        const val TALK_TILE = "talk_tile"
        const val TALK_AUTH = "talk_auth"
        const val LAUNCHED_BY_MYWORK = "MYWORK"
        const val LAUNCHED_BY_PRO = "PRO"
        const val LAUNCHED_BY_SMA = "SMA"
        const val LAUNCHED_BY_WFD = "WFD"

        const val WEB_LINK_MYWORK = "https://links.example/adp/"
        const val WEB_LINK_UKG_PRO = "ultipro://talk"
        const val WEB_LINK_DIMENSIONS = "https://links.example/dimensions/"
        /**
         * Query parameter name written by getDeeplink and read by handleAppLinkClick; both must
         * agree for links to round-trip.
         */
        const val WEB_LINK_PAYLOAD = "payload"

        @JvmStatic
        val instance = DeeplinkHandler()
    }
}
