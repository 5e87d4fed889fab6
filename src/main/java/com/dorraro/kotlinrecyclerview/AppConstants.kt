/*
 * Holds app-wide state and helpers. Top-level lateinit properties keep the preferences and media
 * lists, and the companion keeps preference keys and app naming strings. Helpers check whether a
 * package is installed, show a centered long toast and open a Play Store page.
 */
package com.dorraro.kotlinrecyclerview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.widget.Toast

import com.dorraro.kotlinrecyclerview.activities.BANGLURU
import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import com.dorraro.kotlinrecyclerview.pojos.VideoItem

/**
 * Must be assigned before first use; FirebaseDb writes the AUDIOS_SAVED and VIDEOS_SAVED flags
 * here.
 */
lateinit var sharedPrefGlobal: SharedPreferences
lateinit var audiosList: List<AudioItem>
lateinit var videoList: List<VideoItem>

class AppConstants {
    // Returns true when getApplicationInfo finds the package and false on NameNotFoundException; a
    // null name throws from !! instead of returning false.
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    var TAG = "AppConstants"
    companion object {
        var RAGI_NAME: String = "Giani Amrik Singh Ji"
        /**
         * Composed once when the companion initializes, so later changes to RAGI_NAME do not
         * update it; FULL_APP_LINK works the same way with PACKAGE_APP.
         */
        var APP_NAME: String = "Katha By $RAGI_NAME"
        var brikobtech: String = "arc$ORG$BANGLURU"
        val AUDIO_TYPE: String = "Katha"
        var IMAGE: String = ""
        var AUDIOS_SAVED: String = "AUDIOS_SAVED"
        var VIDEOS_SAVED: String = "VIDEOS_SAVED"
        var ENGLISH: String = "English"
        var PACKAGE_APP = "com.centra.kathaamriksinghji"
        var FULL_APP_LINK = "https://play.google.com/store/apps/details?id=$PACKAGE_APP"

        fun showToast(context: Context, string: String){
            val toast= Toast.makeText(context, string, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
        fun openPlayStore(context: Context, packageName: String){
            // Uses only the market scheme; when no app handles it, the exception is logged and
            // nothing opens.
            val uri: Uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try{
                context.startActivity(goToMarket)
            }catch (e: ActivityNotFoundException){
                Log.e("AppConstants", "rateApp: error due to : $e" )
            }
        }
    }




}
