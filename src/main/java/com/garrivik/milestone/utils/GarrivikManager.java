/*
 * Builds and caches the single Retrofit ContentService, with its OkHttpClient, that the network
 * calls in this package go through. getService builds both on first use from the stored server
 * URL, the device user agent and the current language. clearService cancels calls in flight and
 * drops both, so the next getService builds them afresh.
 */
package com.garrivik.milestone.utils;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.prefs.PreferenceManager;

import java.io.IOException;
import java.lang.reflect.Modifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Garrivik content manager
 *
 */

@ExcludeGenerated
public class GarrivikManager {


    private static OkHttpClient okHttpClient;
    private static ContentService service;

    /**
     * Cancels every queued and running call on the client, so their callbacks get onFailure.
     * Needed after the server URL, user agent or language changes, since those are read only when
     * the service is built.
     */
    public static void clearService() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
        okHttpClient = null;
        service = null;
    }

    public static void initializeContentService() {
        OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .retryOnConnectionFailure(true);
        // User agent and language are captured here and kept by HeaderInterceptor until
        // clearService. Added before Chucker, so the captured traffic shows these headers.
        builder.addInterceptor(new GarrivikManager.HeaderInterceptor(SCDeviceUtil.getUserAgentString(), LocaleManager.getInstance().getLanguage()));
        builder.addInterceptor(new ChuckerInterceptor.Builder(AppHolder.getContext())
                .alwaysReadResponseBody(true)
                .build());
        // Fields that are final, transient or static are skipped both when reading and when
        // writing JSON.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .create();
        String webapi = PreferenceManager.getServerURL();
        Logger.d("Initialising REST api with " + webapi);
        okHttpClient = builder.build();
        // Retrofit rejects a base URL that does not end in "/", so the stored server URL must end
        // with one.
        ContentService garrivikServices = new Retrofit.Builder()
                .baseUrl(webapi)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(ContentService.class);
        service = garrivikServices;
    }


    @ExcludeGenerated
    static class HeaderInterceptor implements Interceptor {

        private final String userAgent;
        private final String language;

        HeaderInterceptor(String userAgent, String language) {
            this.userAgent = userAgent;
            this.language = language;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder()
                    .header("User-Agent", userAgent)
                    .header("accept-language", language);

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    public static ContentService getService() {

        if (service == null) {
            initializeContentService();
        }

        return service;
    }

}
