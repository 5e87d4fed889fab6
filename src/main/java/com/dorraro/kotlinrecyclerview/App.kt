/*
 * Application subclass that, on creation, publishes itself through the companion getInstance,
 * opens the local database and initializes OneSignal push messaging. It also supplies an ExoMedia
 * player configuration that fetches media over OkHttp, and a playlist manager created on first
 * use.
 */
package com.dorraro.kotlinrecyclerview

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.devbrackets.android.exomedia.nmp.config.PlayerConfig
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigBuilder
import com.devbrackets.android.exomedia.nmp.config.PlayerConfigProvider
import com.onesignal.OneSignal
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.playlist.manager.PlaylistManager
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.util.OkHttpDataSourceFactoryProvider

import mcq.punjabi.models.MyDatabase

var ORG: String = "hive"
var alpha: String = "zent"

class App : Application() {
    private val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"
    /**
     * Not set in onCreate; callers must assign this and editor before reading them, otherwise
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    lateinit var dbInstance: MyDatabase



    override fun onCreate() {
        super.onCreate()

        sInstance = this
        dbInstance = MyDatabase.getInstance(this)

        // Remove this method to stop OneSignal Debugging
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(ONESIGNAL_APP_ID)
    }



    companion object Singleton{
        private lateinit var sInstance: App
        /**
         * Valid only after onCreate has run; earlier calls throw because sInstance is lateinit.
         */
        fun getInstance(): App {
            return sInstance
        }
    }

    // Player configuration that loads media through an OkHttp data source
    class OkPlayerConfigProvider : PlayerConfigProvider {
        override fun getConfig(context: Context): PlayerConfig {
            return PlayerConfigBuilder(context)
                .setDataSourceFactoryProvider(
                    OkHttpDataSourceFactoryProvider(context)
                )
                .build()
        }


    }
    /**
     * Built on first access with this application and reused afterwards.
     */
    val playlistManager: PlaylistManager by lazy {
        return@lazy PlaylistManager(
            this
        )
    }
}
