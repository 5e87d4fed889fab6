package com.dorraro.kotlinrecyclerview

import android.widget.PopupMenu
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host, as the launcher does, and prints what the screen shows (README:
 * "Start the app"). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        initFirebase()
        val activity = launchHome()
        // The action bar's overflow menu, as the activity fills it.
        val menu = PopupMenu(activity, activity.window.decorView).menu
        activity.onCreateOptionsMenu(menu)
        println("${activity.javaClass.simpleName} shows:")
        println(describe(activity.window.decorView))
        println("Menu: " + (0 until menu.size()).joinToString { menu.getItem(it).title })
        resetStatics()
    }
}
