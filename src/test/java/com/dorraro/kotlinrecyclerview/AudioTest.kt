/*
 * Robolectric tests of the audio path. They fetch the audio list from a local server into Room,
 * show and search it in AudioList, and play through AudioPlayerActivity and PlaylistManager.
 * Top-level helpers read a RecyclerView's laid-out rows, read a row's text and insert AudioItems
 * straight through the DAO. Tests that play audio serve a generated WAV and wait until the shared
 * playlist manager reports PLAYING. tearDown runs after each test so shared statics and the
 * decoder info cache do not carry over.
 */
package com.dorraro.kotlinrecyclerview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.recyclerview.widget.RecyclerView
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.dorraro.kotlinrecyclerview.activities.AudioList
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.ui.media.AudioPlayerActivity
import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Idles the main looper first so pending layout passes run; only rows laid out as children are
 * returned, so rows below the visible height are missing.
 */
fun rows(activity: Activity, listId: Int = R.id.re): List<View> {
    val list = activity.findViewById<RecyclerView>(listId)
    shadowOf(android.os.Looper.getMainLooper()).idle()
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Each Triple is (id, name, link); the other AudioItem fields keep their defaults, so stored items
 * start unbookmarked.
 */
fun storeAudios(vararg items: Triple<Int, String, String>) = items.forEach { (id, name, link) ->
    app.dbInstance.daoNote().insertAudio(AudioItem().apply { this.id = id; this.name = name; this.link = link })
}

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    private val audiosPath = "/KathaAmrikSingh/audioKatha.json"
    /**
     * Entry a has an http link, an image, bookmarked true and an unknown field; entry b has a link
     * with no scheme.
     */
    private val audiosJson = """{
        "a":{"id":10,"name":"Katha One","link":"http://www.sikhnet.com/one.mp3","image":"i.png","bookmarked":true,"extra":1},
        "b":{"id":20,"name":"Katha Two","link":"www.shabads.live/two.mp3"},
        "c":{"id":30,"name":"Katha Three","link":"https://www.shabads.live/three.mp3"}}"""

    @After
    fun tearDown() {
        resetStatics()
        MediaCodecUtil.clearDecoderInfoCache()
    }

    @Test
    fun audiosAreFetchedOnceThenTheListOpensDirectly() {
        // The block yields home, so the server is already closed when the stored data and the
        // second tap are checked.
        val home = LocalServer(mapOf(audiosPath to (200 to audiosJson.toByteArray()))).use { server ->
            initFirebase(server.url)
            val home = launchHome()
            home.findViewById<Button>(R.id.audios).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            waitUntil { shadowOf(home).peekNextStartedActivity() != null }
            assertFalse(dialog.isShowing)
            home
        }
        val stored = app.dbInstance.daoNote().getAudios()
        assertEquals(listOf(10, 20, 30), stored.map { it.id })
        assertEquals(listOf("https://www.sikhnet.com/one.mp3", "https://www.shabads.live/two.mp3", "https://www.shabads.live/three.mp3"),
            stored.map { it.link })
        // The JSON's bookmarked flag is not carried over, so each fetched audio starts
        // unbookmarked.
        assertEquals(listOf(false, false, false), stored.map { it.isBookmarked })
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean(AppConstants.AUDIOS_SAVED, false))
        val list: AudioList = next(home)
        // Each row shows a one-based index such as "1. " before its title.
        assertEquals(listOf("1. Katha One", "2. Katha Two", "3. Katha Three"), rows(list).map { it.text(R.id.indexPankti1) + it.text(R.id.title) })

        // The server is gone: the second tap opens the list from Room.
        home.findViewById<Button>(R.id.audios).performClick()
        assertEquals(AudioList::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedReadClosesTheDialogAndLeavesTheAudiosUnsaved() {
        LocalServer(mapOf(audiosPath to (500 to "{}".toByteArray()))).use { server ->
            initFirebase(server.url)
            val home = launchHome()
            home.findViewById<Button>(R.id.audios).performClick()
            // A 500 reply makes the read cancel; waiting for this log line means the asserts see
            // the listener's finished work.
            waitUntil { ShadowLog.getLogsForTag("FirebaseDb").any { it.msg == "loadPost:onCancelled" } }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(home.getPreferences(Context.MODE_PRIVATE).getBoolean(AppConstants.AUDIOS_SAVED, false))
            assertNull(shadowOf(home).nextStartedActivity)
            assertTrue(app.dbInstance.daoNote().getAudios().isEmpty())
        }
    }

    @Test
    fun audioListFiltersBookmarksReordersAndOpensThePlayer() {
        initFirebase()
        storeAudios(Triple(5, "Morning Katha", "http://x/1"), Triple(6, "Evening katha", "http://x/2"), Triple(7, "Sakhi", "http://x/3"))
        val list: AudioList = launch(Intent(app, AudioList::class.java))

        // Row 2 is Sakhi, the third stored; tapping its star writes isBookmarked true to Room.
        rows(list)[2].findViewById<View>(R.id.star).performClick()
        assertEquals(listOf(false, false, true), app.dbInstance.daoNote().getAudios().map { it.isBookmarked })

        // Two taps of the bookmark menu item; comparing the results as a set accepts the two
        // orders in either sequence.
        val orders = (1..2).map {
            shadowOf(list).clickMenuItem(R.id.bookmark)
            rows(list).map { it.text(R.id.title) }
        }
        assertEquals(setOf(listOf("Sakhi", "Evening katha", "Morning Katha"), listOf("Morning Katha", "Evening katha", "Sakhi")), orders.toSet())

        // Search ignores case: KATHA matches Morning Katha and Evening katha but not Sakhi.
        list.findViewById<EditText>(R.id.output).setText("KATHA")
        assertEquals(2, rows(list).size)
        list.findViewById<EditText>(R.id.output).setText("evening")
        assertEquals(listOf("Evening katha"), rows(list).map { it.text(R.id.title) })
        rows(list)[0].findViewById<View>(R.id.layout).performClick()
        // The player opens on the searched row's audio even though that row is row 0 of a filtered
        // list.
        val player: AudioPlayerActivity = next(list)
        assertEquals("Evening katha", player.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun playerPlaysTheTappedAudioAndTheBannerReopensItAfterTheListChanged() {
        LocalServer(mapOf("/one.wav" to (200 to wav()), "/two.wav" to (200 to wav())), 20_000).use { server ->
            initFirebase()
            storeAudios(Triple(1, "First", server.url + "/one.wav"), Triple(2, "Second", server.url + "/two.wav"))
            val controller = Robolectric.buildActivity(AudioList::class.java).setup()
            val list = controller.get()
            list.findViewById<EditText>(R.id.output).setText("second")
            // After the filter, Second stands alone as row 0.
            val player = playRow(list, 0)
            val manager = app.playlistManager
            assertTrue("/two.wav" in server.requested)
            // Through App.OkPlayerConfigProvider's OkHttp data source and its cache.
            assertTrue(java.io.File(app.cacheDir, "ExoMediaCache").isDirectory)
            assertEquals("Second", manager.getCurrentItem()!!.title)

            // Back to the same list, as the back button does: it shows every audio again.
            controller.pause().stop().restart().start().resume()
            assertEquals("Playing: Second", list.findViewById<TextView>(R.id.playing).text.toString())
            list.findViewById<View>(R.id.isPlayingLayout).performClick()
            val reopened: AudioPlayerActivity = next(list)
            // The banner reopened the same item without restarting it, so the state stays PLAYING.
            assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState())
            assertEquals("Second", reopened.findViewById<TextView>(R.id.title).text.toString())
            // The banner tap starts a new player activity instead of returning to the first one.
            assertNotEquals(player, reopened)

            // Another audio now stands first, where the playing one stood in the searched list.
            list.findViewById<EditText>(R.id.output).setText("first")
            // Both taps hit row 0 of a searched list, so the player must tell the audios apart by
            // sample, not by row.
            playRow(list, 0)
            assertEquals("First", manager.getCurrentItem()!!.title)
            assertTrue("/one.wav" in server.requested)
        }
    }

    @Test
    fun playPausePausesAndResumes() {
        LocalServer(mapOf("/one.wav" to (200 to wav())), 20_000).use { server ->
            initFirebase()
            storeAudios(Triple(1, "First", server.url + "/one.wav"))
            val player = playRow(launch(Intent(app, AudioList::class.java)), 0)
            val manager = app.playlistManager
            player.findViewById<Button>(R.id.playPause).performClick()
            assertEquals(PlaybackState.PAUSED, manager.getCurrentPlaybackState())
            player.findViewById<Button>(R.id.playPause).performClick()
            assertEquals(PlaybackState.PLAYING, manager.getCurrentPlaybackState())
        }
    }

    /** Taps the row in AudioList and waits until the player it opens is playing. */
    private fun playRow(list: AudioList, row: Int): AudioPlayerActivity {
        rows(list)[row].findViewById<View>(R.id.layout).performClick()
        val player: AudioPlayerActivity = next(list)
        // PLAYING is reached only after the player's prepared listener fires, which needs the
        // served bytes to arrive.
        waitUntil { app.playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING }
        return player
    }

    /**
     * The first five seconds of a quiet 8 kHz mono 16-bit PCM WAV that says it lasts ten minutes: served
     * with the stream held open, it plays on while the test looks.
     */
    private fun wav(): ByteArray {
        // At 16000 bytes per second (8000 samples × 1 channel × 2 bytes), 600 seconds gives
        // 9,600,000 data bytes, the ten minutes the header declares.
        val size = 16000 * 600
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is 36 plus the data size: the file length less the 8 bytes of the RIFF tag
        // and size. Then come fmt length 16, format 1 (PCM), 1 channel, 8000 Hz, byte rate 16000,
        // block align 2 and 16 bits.
        header.put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(size)
        // Only 80,000 zero bytes follow the header (16000 × 5, five seconds), far short of the
        // declared size.
        return ByteArrayOutputStream().apply { write(header.array()); write(ByteArray(16000 * 5)) }.toByteArray()
    }
}
