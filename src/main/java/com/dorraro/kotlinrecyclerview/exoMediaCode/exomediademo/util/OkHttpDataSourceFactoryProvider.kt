/*
 * Supplies ExoMedia with a data source factory that reads media over OkHttp through a disk cache
 * in the app's cache directory. The first call to provide builds the OkHttp upstream factory, the
 * cache and the caching factory, then keeps that factory; every later call returns the same one,
 * so a user agent or listener passed on a later call is not applied.
 */
package com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.util

import android.content.Context

import com.devbrackets.android.exomedia.core.source.data.DataSourceFactoryProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource

import java.io.File

import okhttp3.OkHttpClient

class OkHttpDataSourceFactoryProvider(context: Context) : DataSourceFactoryProvider {
    private val cacheDir = context.cacheDir
    private var instance: CacheDataSource.Factory? = null

    override fun provide(userAgent: String, listener: TransferListener?): DataSource.Factory {

        if (instance == null) {
            val upstreamFactory = OkHttpDataSource.Factory(OkHttpClient()).apply {
                setUserAgent(userAgent)
                setTransferListener(listener)
            }
            // The evictor limit is 1024 * 1024 * 50 = 52,428,800 bytes, and least recently used
            // entries are removed to stay within it.
            val cache = SimpleCache(
                File(cacheDir, "ExoMediaCache"),
                LeastRecentlyUsedCacheEvictor((1024 * 1024 * 50).toLong())
            )
            instance = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory) //here we are setting the upstream
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        return instance as CacheDataSource.Factory
    }
}
