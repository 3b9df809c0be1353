/*
 * Adds a Cookie header carrying the stored CDN cookie to an outgoing OkHttp request when that
 * value is non-empty; otherwise the request passes through unchanged.
 */
package com.garrivik.milestone.glide

import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import okhttp3.Interceptor
import okhttp3.Response

class CdnHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cdnCookie = PreferenceManager.getCdnCookie()
        val chainHeaderMap = mutableMapOf<String, String>()
        val request = chain.request()
        if (ObjectHelper.isNotEmpty(cdnCookie)) {
            chainHeaderMap["Cookie"] = "Cloud-CDN-Cookie=$cdnCookie"
            // header() replaces any existing Cookie header on the request instead of appending a
            // second one.
            return chain.proceed(request.newBuilder()
                .header(chainHeaderMap.keys.first(), chainHeaderMap.values.first())
                .build())
        }
        return chain.proceed(request)
    }
}
