package com.evmemex.mobile.common.http

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.http.requestprocessor.http.HttpRequestProcessor
import com.evmemex.mobile.common.http.requestprocessor.http.HttpRetryRequestProcessor
import com.evmemex.mobile.common.http.requestprocessor.http.IHttpRequestProcessor
import com.evmemex.mobile.common.util.SecureHeader

import okhttp3.OkHttpClient

/**
 * Enumerates different request processors with related retry and error correction policies.
 */
enum class HttpRetryPolicy {
    /** Does not support request retries and error correction. */
    NONE {
        // Every call builds a new processor and passes the four dependencies through unchanged.
        // This constant uses the plain processor, which has no retry logic.
        override fun createHttpRequestProcessor(
            httpClient: OkHttpClient,
            cookieStore: CookieStore,
            secureHeader: SecureHeader,
            dbMgr: IDatabaseMgr
        ): IHttpRequestProcessor<String> =
            HttpRequestProcessor(httpClient, cookieStore, secureHeader, dbMgr)
    },

    /** Supports request retries with backoff, without header retries. */
    BACKOFF {
        // The only difference from HEADER is the false flag passed to HttpRetryRequestProcessor.
        // Per the constant docs, that flag turns header retries off while backoff retries stay on.
        override fun createHttpRequestProcessor(
            httpClient: OkHttpClient,
            cookieStore: CookieStore,
            secureHeader: SecureHeader,
            dbMgr: IDatabaseMgr
        ): IHttpRequestProcessor<String> =
            HttpRetryRequestProcessor(httpClient, cookieStore, secureHeader, false, dbMgr)
    },

    /** Supports request retries with backoff and header retries. */
    HEADER {
        // The true flag here is what adds header retries on top of backoff.
        override fun createHttpRequestProcessor(
            httpClient: OkHttpClient,
            cookieStore: CookieStore,
            secureHeader: SecureHeader,
            dbMgr: IDatabaseMgr
        ): IHttpRequestProcessor<String> =
            HttpRetryRequestProcessor(httpClient, cookieStore, secureHeader, true, dbMgr)
    };

    /**
     * Creates a request processor implementation given an underlying [OkHttpClient].
     */
    abstract fun createHttpRequestProcessor(
        httpClient: OkHttpClient, cookieStore: CookieStore, secureHeader: SecureHeader, dbMgr: IDatabaseMgr
    ): IHttpRequestProcessor<String>
}
