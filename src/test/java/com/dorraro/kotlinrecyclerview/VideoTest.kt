package com.dorraro.kotlinrecyclerview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import com.dorraro.kotlinrecyclerview.activities.VideoList
import com.dorraro.kotlinrecyclerview.pojos.VideoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @After
    fun tearDown() = resetStatics()

    @Test
    fun videosAreFetchedOnceAfterAFailedReadWithTheirNamesAndLinksRewritten() {
        // The first record has a sung name, an http link and a bookmark, so the test can check
        // that storing rewrites all three. The second record's link is not a URL and must be kept
        // as it is.
        val videosJson = """[{"id":3,"videoName":"Song 1 song","videoLink":"http://v/1","bookmarked":true},
            {"id":4,"videoName":"Katha","videoLink":"abc"},{"id":5,"videoName":"Talk","videoLink":"https://v/2"}]"""
        // The server keeps a reference to this mutable map, so changing an entry later changes its
        // answer. The first read gets HTTP 500, which DatabaseReference turns into onCancelled.
        val routes = mutableMapOf("/KathaAmrikSingh/VideoKathaa.json" to (500 to "{}".toByteArray()))
        LocalServer(routes).use { server ->
            initFirebase(server.url)
            val home = launchHome()
            home.findViewById<Button>(R.id.videos).performClick()
            // The failure reaches the app through the main looper, so the test waits for the app's
            // log line before checking the dialog and the started activities.
            waitUntil { ShadowLog.getLogsForTag("FirebaseDb").any { it.msg == "loadPost:onCancelled" } }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertNull(shadowOf(home).nextStartedActivity)

            // The same route now answers 200 with the records, and the same button is clicked
            // again.
            routes["/KathaAmrikSingh/VideoKathaa.json"] = 200 to videosJson.toByteArray()
            home.findViewById<Button>(R.id.videos).performClick()
            waitUntil { shadowOf(home).peekNextStartedActivity() != null }
            val stored = app.dbInstance.daoNote().getVideos()
            assertEquals(listOf("Shabad 1 Shabad", "Katha", "Talk"), stored.map { it.videoName })
            assertEquals(listOf("https://v/1", "abc", "https://v/2"), stored.map { it.videoLink })
            // Every stored bookmark comes out false, including the one the record sent as true.
            assertEquals(listOf(false, false, false), stored.map { it.isBookmarked })
            assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean(AppConstants.VIDEOS_SAVED, false))
            val list: VideoList = next(home)
            assertEquals(setOf("Shabad 1 Shabad", "Katha", "Talk"), rows(list).map { it.text(R.id.name) }.toSet())
        }
    }

    @Test
    fun videoListOpensSharesBookmarksAndReorders() {
        initFirebase()
        listOf(1 to "First", 2 to "Second").forEach { (id, name) ->
            app.dbInstance.daoNote().insertVideo(VideoItem().apply { this.id = id; videoName = name; videoLink = "vid$id" })
        }
        val list: VideoList = launch(Intent(app, VideoList::class.java))
        fun row(name: String) = rows(list).first { it.text(R.id.name) == name }

        // With activity checks off, the YouTube intent is recorded even though nothing resolves
        // it.
        row("First").findViewById<View>(R.id.layout).performClick()
        assertEquals("vnd.youtube:vid1", shadowOf(list).nextStartedActivity.dataString)
        // Without a YouTube app the web link opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=vid1"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With checks on, starting an intent that nothing resolves fails, so only the web link
        // registered above can open.
        shadowOf(app).checkActivities(true)
        row("First").findViewById<View>(R.id.layout).performClick()
        assertEquals(web.dataString, shadowOf(list).nextStartedActivity.dataString)
        shadowOf(app).checkActivities(false)

        row("First").findViewById<View>(R.id.shareVideo).performClick()
        assertEquals("I'm watching Katha: First, YouTube link: https://www.youtube.com/watch?v=vid1\nDownload app now:\n\n" +
                AppConstants.FULL_APP_LINK,
            shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        val star = row("Second").findViewById<View>(R.id.star)
        star.performClick()
        assertEquals(listOf(false, true), app.dbInstance.daoNote().getVideos().map { it.isBookmarked })
        star.performClick()
        assertEquals(listOf(false, false), app.dbInstance.daoNote().getVideos().map { it.isBookmarked })
        // The third click leaves Second bookmarked again before the list is reordered.
        star.performClick()

        // Two clicks of the bookmark menu item; the set comparison requires that they give both
        // orders, in either sequence.
        val orders = (1..2).map {
            shadowOf(list).clickMenuItem(R.id.bookmark)
            rows(list).map { it.text(R.id.name) }
        }
        assertEquals(setOf(listOf("Second", "First"), listOf("First", "Second")), orders.toSet())
    }
}
