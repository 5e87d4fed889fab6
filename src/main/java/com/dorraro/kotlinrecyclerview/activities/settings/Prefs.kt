/*
 * Gives the whole app access to one SharedPreferences file named after the package, plus
 * extensions that read a value whose key and default both come from resources. with opens the file
 * once and keeps it for later calls.
 */
package com.dorraro.kotlinrecyclerview.activities.settings

import android.content.Context
import android.content.SharedPreferences

object Prefs {

    private var mPrefs: SharedPreferences? = null

    fun getFileName(context: Context): String {
        // For the package "com.dorraro.kotlinrecyclerview" this gives
        // "com.dorraro.kotlinrecyclerview.prefs". SettingsFragment uses the same name, so both read
        // one file.
        return context.packageName + ".prefs"
    }

    /**
     * The first caller's application context opens the file; later calls return that cached
     * instance whatever context they pass.
     */
    fun with(context: Context): SharedPreferences {
        if (mPrefs == null) {
            val appContext = context.applicationContext
                ?: throw IllegalArgumentException("context.getApplicationContext() returned null")
            mPrefs = appContext.getSharedPreferences(getFileName(appContext), Context.MODE_PRIVATE)
        }
        return mPrefs!!
    }
}

fun SharedPreferences.getBoolean(ctx: Context, prefKeyRes: Int, defValueRes: Int): Boolean {
    return getBoolean(ctx.getString(prefKeyRes), ctx.resources.getBoolean(defValueRes))
}

fun SharedPreferences.getInt(ctx: Context, prefKeyRes: Int, defValueRes: Int): Int {
    return getInt(ctx.getString(prefKeyRes), ctx.resources.getInteger(defValueRes))
}

/**
 * The value is stored as a string, so a default integer resource of 4 becomes "4" and parses back
 * to 4; a stored value that is not a number throws NumberFormatException.
 */
fun SharedPreferences.getStringAsInt(ctx: Context, prefKeyRes: Int, defValueRes: Int): Int {
    return getString(ctx.getString(prefKeyRes), ctx.resources.getInteger(defValueRes).toString())!!.toInt()
}
