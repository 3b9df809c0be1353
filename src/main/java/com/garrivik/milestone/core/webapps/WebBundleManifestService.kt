package com.garrivik.milestone.core.webapps

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit calls for the web app bundles: the build manifest of the apps or the web bundle, and
 * the zip of one app.
 */
interface WebBundleManifestService {
    @GET
    fun getManifestData(@Url url: String): Call<BundleManifestResponse>

    @Streaming
    @GET
    fun downloadZip(@Url url: String): Call<ResponseBody?>
}
