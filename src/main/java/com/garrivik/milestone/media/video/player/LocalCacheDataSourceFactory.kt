/*
 * Gives ExoPlayer one process-wide DataSource.Factory that reads media through a disk cache in the
 * app cache's "media" folder, with misses going to upstream sources. When an instance is built, it
 * sets up the shared ExoDatabaseProvider, wipes that folder, and then builds an HTTP factory that
 * adds the stored CDN cookie to each request. It wraps that HTTP factory in a
 * DefaultDataSourceFactory and opens a SimpleCache with an LRU evictor. getInstance creates the
 * single instance lazily, and clear releases its cache and drops it. Each createDataSource call
 * pairs the shared cache with a fresh upstream source.
 */
package com.garrivik.milestone.media.video.player

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import java.io.File
import java.lang.ref.WeakReference

class LocalCacheDataSourceFactory private constructor(context: Context) : DataSource.Factory {

    /**
     * This is the upstream used on a cache miss. DefaultDataSourceFactory picks a source by URI
     * scheme, and for network URIs it uses the cookie-adding HTTP factory built in init.
     */
    private val defaultDataSourceFactory: DefaultDataSourceFactory
    private var evict: LeastRecentlyUsedCacheEvictor
    /**
     * Opened on the "media" folder. SimpleCache allows only one unreleased instance per folder, so
     * the old one must be released through clear() before another instance can be built.
     */
    private var simpleCache: SimpleCache

    init {
        val applicationContext = context.applicationContext
        val appContext: Context? = WeakReference<Context>(applicationContext).get()
        if (appContext != null) {
            // Kept in the companion so that the delete below and the SimpleCache at the end of
            // init use the same database provider.
            exoDatabaseProvider = ExoDatabaseProvider(appContext)
        }

        if (appContext != null) {
            val cacheDir = appContext.cacheDir
            if (cacheDir != null) {
                // Deletes the files and index of the cache in the "media" subfolder, and leaves the
                // rest of the app cache directory. Each new instance, including one built after
                // clear(), therefore starts with an empty cache.
                SimpleCache.delete(File(cacheDir, "media"), exoDatabaseProvider)
            }
        }

        // default data source factory instance
        val httpConnection = DefaultBandwidthMeter.Builder(appContext!!).build()
        // Follows redirects that switch protocol, such as http to https, which
        // DefaultHttpDataSource does not do by default.
        val httpDataSourceFactory: HttpDataSource.Factory =
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)

        // attaches the stored CDN cookie to every HTTP request
        val dataSourceFactory = DataSource.Factory {
            val dataSource = httpDataSourceFactory.createDataSource()
            // The cookie is read each time a source is created, so a cookie stored after
            // construction applies to later sources. When the cookie is empty, no Cookie header is
            // set.
            if (ObjectHelper.isNotEmpty(PreferenceManager.getCdnCookie())) {
                dataSource.setRequestProperty("Cookie", "Cloud-CDN-Cookie=" + PreferenceManager.getCdnCookie())
            }
            dataSource
        }
 
        defaultDataSourceFactory = DefaultDataSourceFactory(
            appContext,
            httpConnection,
            dataSourceFactory
        )

        // The cache is capped at 100 MiB, which is 104,857,600 bytes. Once new data would exceed
        // that, the least recently used spans are evicted.
        this.evict = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)
        simpleCache = SimpleCache(
            File(context.getCacheDir(), "media"),
            evict!!,
            exoDatabaseProvider!!
        )
    }


    /**
     * Each call returns a new CacheDataSource over the shared cache. Cached spans are read with
     * FileDataSource, misses come from a new upstream source, and upstream bytes are written
     * through CacheDataSink. FLAG_IGNORE_CACHE_ON_ERROR means a cache error sends the rest of the
     * request straight to upstream.
     */
    override fun createDataSource(): DataSource {
        return CacheDataSource(
            simpleCache!!,
            defaultDataSourceFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(simpleCache!!, MAX_FILE_SIZE),
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            object : CacheDataSource.EventListener {
                // The listener only logs and does not change what is read.
                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                    Logger.d("onCachedBytesRead")
                }

                override fun onCacheIgnored(reason: Int) {
                    Logger.d("onCachedBytesRead")
                }
            }
        )
    }

    companion object {

        private var sMLocalCacheDataSourceFactory: LocalCacheDataSourceFactory? = null

        var exoDatabaseProvider: ExoDatabaseProvider? = null

        @JvmStatic
        fun getInstance(context: Context): LocalCacheDataSourceFactory {
            // This singleton is lazy and unsynchronized. The context only matters on the first
            // call, or on the first call after clear(), and later calls ignore it.
            if (sMLocalCacheDataSourceFactory == null) {
                sMLocalCacheDataSourceFactory =
                    LocalCacheDataSourceFactory(context)
            }
            return sMLocalCacheDataSourceFactory!!
        }

       /**
        * Releases the cache and drops the reference. The next getInstance builds a new instance, and that wipes the
        * media cache again.
        */
       fun clear() {
            if(sMLocalCacheDataSourceFactory!=null) {
                sMLocalCacheDataSourceFactory!!.simpleCache.release()
                sMLocalCacheDataSourceFactory = null
            }
        }

        /**
         * 5 MiB is 5,242,880 bytes. CacheDataSink starts a new cache file at this size, so it does
         * not limit the length of the media.
         */
        private val MAX_FILE_SIZE = (5 * 1024 * 1024).toLong()
        private val MAX_CACHE_SIZE = (100 * 1024 * 1024).toLong()
    }


}
