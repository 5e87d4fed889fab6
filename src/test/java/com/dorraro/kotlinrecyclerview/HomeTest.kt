/*
 * Robolectric tests of the HOME screen, reached through the launcher intent. They cover its
 * buttons, image, share and rate menu items, and the promoted-app box that parseJsonAndSetFields
 * fills from an apps JSON list. Each test runs after initFirebase and resets statics afterwards.
 */
package com.dorraro.kotlinrecyclerview

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorraro.kotlinrecyclerview.activities.HOME
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Resolves the package's launcher intent, so the cast to HOME fails if HOME is no longer the
 * launcher activity.
 */
fun launchHome(): HOME = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val appsJson = """{"apps":[
        {"appPackage":"one.app","appName":"One","appIcon":"http://127.0.0.1:1/one.png","appDescription":"First"},
        {"appPackage":"two.app","appName":"Two","appIcon":"http://127.0.0.1:1/two.png","appDescription":"Second"}]}"""

    @Before
    fun setUp() = initFirebase()

    @After
    fun tearDown() = resetStatics()

    @Test
    fun startOpensHomeWithItsButtonsAndMenu() {
        val home = launchHome()
        assertNotNull(app.dbInstance.daoNote().getAudios())
        // Waits for the push SDK to log setAppId with the placeholder id, which shows that HOME's
        // start-up registered it.
        waitUntil { ShadowLog.getLogsForTag("OneSignal").any { it.msg.startsWith("setAppId called with id: YOUR_ONESIGNAL_APP_ID") } }
        assertNotNull(home.findViewById<ImageView>(R.id.imgWar).drawable)
        assertEquals("Audios", home.findViewById<Button>(R.id.audios).text)
        assertEquals("Videos", home.findViewById<Button>(R.id.videos).text)

        shadowOf(home).clickMenuItem(R.id.share)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share text sits inside the chooser's EXTRA_INTENT, not on the chooser intent itself.
        assertEquals("Audios and Videos by Giani Amrik Singh Ji Download app now:\n\n" +
                "https://play.google.com/store/apps/details?id=com.centra.kathaamriksinghji",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        shadowOf(home).clickMenuItem(R.id.rate)
        assertEquals("market://details?id=com.centra.kathaamriksinghji", shadowOf(home).nextStartedActivity.dataString)
        // With no store app to take the link, nothing starts and HOME stays.
        shadowOf(app).checkActivities(true)
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so
        // this tap must neither crash nor start anything.
        shadowOf(home).clickMenuItem(R.id.rate)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun promotedBoxShowsAnAppOfTheCachedListAndOpensItsStorePage() {
        // Seeds the HOME preferences file with the apps list under the appsJson key, as a cached
        // copy.
        app.getSharedPreferences("HOME", Context.MODE_PRIVATE).edit().putString("appsJson", appsJson).commit()
        val home = launchHome()
        // What ads() does with the cached list on a day that is not a refresh day.
        home.parseJsonAndSetFields(appsJson)

        val box = home.findViewById<View>(R.id.appLayout)
        assertEquals(View.VISIBLE, box.visibility)
        val name = home.findViewById<TextView>(R.id.appName).text.toString()
        // Either app may be shown, so the expected description and package are looked up by the
        // shown name.
        val shown = mapOf("One" to ("First" to "one.app"), "Two" to ("Second" to "two.app"))[name]!!
        assertEquals(shown.first, home.findViewById<TextView>(R.id.appDesc).text.toString())
        box.performClick()
        assertEquals("market://details?id=${shown.second}", shadowOf(home).nextStartedActivity.dataString)

        home.findViewById<View>(R.id.closeAd).performClick()
        assertEquals(View.GONE, box.visibility)
    }

    @Test
    fun malformedAppsJsonShowsNoBox() {
        val home = launchHome()
        // Truncated JSON cannot be parsed, and the box stays GONE instead of showing partial
        // fields.
        home.parseJsonAndSetFields("{\"apps\":[{\"appPackage\":")
        assertEquals(View.GONE, home.findViewById<View>(R.id.appLayout).visibility)
    }
}
