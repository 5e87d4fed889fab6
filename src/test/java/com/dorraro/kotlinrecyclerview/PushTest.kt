/*
 * Robolectric tests of how MyFirebaseMessagingService handles data messages. receive builds the
 * service and delivers a message whose "message" field is a JSON array naming a function. For
 * hitShabad the service picks a stored audio, checks its link against a local server and posts a
 * notification titled with the audio's name. The tests read posted notifications through the
 * shadow NotificationManager and follow the content intent through HOME and AudioList to the
 * player.
 */
package com.dorraro.kotlinrecyclerview

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.dorraro.kotlinrecyclerview.activities.AudioList
import com.dorraro.kotlinrecyclerview.activities.HOME
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.ui.media.AudioPlayerActivity
import com.dorraro.kotlinrecyclerview.fcm.MyFirebaseMessagingService
import com.dorraro.kotlinrecyclerview.fcm.idgot
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        initFirebase()
        // The device's part: the notification sound can be loaded.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() = resetStatics()

    private fun receive(function: String) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The payload is a one-element array such as [{"function":"hitShabad"}].
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "[{\"function\":\"$function\"}]") }))
    }

    @Test
    fun hitShabadNotifiesAndItsTapOpensThePlayerOnThePickedAudio() {
        LocalServer(mapOf("/a" to (200 to "ok".toByteArray()))).use { server ->
            storeAudios(Triple(31, "Asa", server.url + "/a"), Triple(42, "Sodar", server.url + "/a"), Triple(53, "Kirtan", server.url + "/a"))
            receive("hitShabad")
            waitUntil { notifications.isNotEmpty() }
        }
        // Matching on idgot finds the stored audio the service picked, whichever of the three it
        // was.
        val picked = app.dbInstance.daoNote().getAudios().first { it.id == idgot }
        val notification = notifications.single()
        assertEquals("channel_1", notification.channelId)
        assertEquals("Listen ${picked.name}", notification.extras.getString("android.title"))
        assertEquals(AppConstants.RAGI_NAME, notification.extras.getString("android.text"))

        // The content intent's saved intent opens HOME, which starts AudioList, which starts the
        // player on the picked audio.
        val home: HOME = launch(shadowOf(notification.contentIntent).savedIntent)
        val list: AudioList = next(home)
        val player: AudioPlayerActivity = next(list)
        assertEquals(picked.name, player.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun belowAndroidOTheNotificationIsPostedWithoutChannels() {
        val sdk = Build.VERSION.SDK_INT
        // Runs as API 25, below O, where notification channels do not exist; SDK_INT is static, so
        // finally restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            LocalServer(mapOf("/a" to (200 to "ok".toByteArray()))).use { server ->
                storeAudios(Triple(31, "Asa", server.url + "/a"))
                receive("hitShabad")
                waitUntil { notifications.isNotEmpty() }
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals("Listen Asa", notifications.single().extras.getString("android.title"))
    }

    @Test
    fun anEmptyListALinkThatDoesNotAnswerOrAnotherFunctionPostsNothing() {
        // With no stored audios, hitShabad has nothing to pick and requests nothing, as the
        // request log below confirms.
        receive("hitShabad")
        LocalServer(emptyMap()).use { server ->
            storeAudios(Triple(7, "Asa", server.url + "/gone"))
            receive("somethingElse")
            receive("hitShabad")
            waitUntil { server.requested.isNotEmpty() }
            // Gives a late notification from the failed check time to appear before asserting that
            // none was posted.
            Thread.sleep(200)
            // Only the hitShabad check asked for /gone; somethingElse made no request.
            assertEquals(listOf("/gone"), server.requested)
            assertTrue(notifications.isEmpty())
        }
        // The server is gone: the check cannot connect, and the app stays up.
        val crashes = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // A crash on the service's background thread would reach the default handler; collecting
        // it there lets the test assert no crash instead of dying.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            receive("hitShabad")
            // Stops waiting on either a crash or the service's log that the link gave no answer.
            waitUntil { crashes.isNotEmpty() || ShadowLog.getLogsForTag("MyFirebaseMsgService").any { "no answer" in it.msg } }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(notifications.isEmpty())
    }
}
