/*
 * Handles incoming Firebase data messages and turns a "hitShabad" command into a notification for
 * a random stored audio. Each message first registers the notification channels, then pulls JSON
 * out of the data payload and reads its "function" field. For "hitShabad", one audio row is picked
 * at random from the local database and its link is probed on a new thread. Only an HTTP 200
 * answer posts a notification titled with the audio's name, which opens HOME and plays a sound.
 * The top-level idgot and viaNotification values and the global audiosList are written along this
 * path for use by other code.
 */
package com.dorraro.kotlinrecyclerview.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dorraro.kotlinrecyclerview.AppConstants
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.activities.HOME
import com.dorraro.kotlinrecyclerview.audiosList

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.random.Random

import mcq.punjabi.models.MyDatabase

import org.json.JSONObject

/**
 * Top-level state shared with other code: idgot holds the id of the audio last picked, and
 * viaNotification turns true once a notification is built.
 */
var ID_AUDIO = "IDaUDIO"
var VIA_NOTIFICATION = "VIAnoTIFICATION"
var  viaNotification=false
var  idgot=0

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private lateinit var notificationManager: NotificationManager
    lateinit var myDb: MyDatabase
    /**
     * Channel setup must run first, because it also initialises notificationManager, which
     * pushNotification uses later.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        createNotificationChannels()

        // Example: a data map whose only entry is message to [{"function":"hitShabad"}] prints as
        // {message=[{"function":"hitShabad"}]}, and the two replacements leave
        // {"function":"hitShabad"} for the JSON parser.
        var message=remoteMessage.data.toString().replace("{message=[","")
        message=message.replace("]}","")
        Log.d(TAG, "Message data payload: $message")
        val jsonObject = JSONObject(message)
        // getString throws a JSONException when the payload has no "function" key.
        val functName=jsonObject.getString("function")
        Log.e(TAG, "onMessageReceived: function i9s : $functName", )
        // Trimmed and compared ignoring case, so " HitShabad " also matches.
        if (functName.trim().equals("hitShabad",true)){
            checkWhetherAudioServerWorking()

        }
    }


    private fun checkWhetherAudioServerWorking() {
        myDb = MyDatabase.getInstance(this)

        audiosList = myDb.daoNote().getAudios()
        // With an empty list there is nothing to suggest.
        if (audiosList.isEmpty()) return
        // The range is every valid index, e.g. 0, 1 or 2 for a list of three.
        val randomIndex = (0..audiosList.size - 1).random(Random)
        val randomItem = audiosList[randomIndex]
        var urlAnyAudio = randomItem.link.toString()
        var nameAudio = randomItem.name.toString()
      // The !! throws if the row has a null id; idgot is set before the probe, so it changes even
      // when no notification follows.
      idgot=randomItem.id!!
      Log.e(TAG, "checkWhetherAudioServerWorking: url got: $urlAnyAudio", )
        // Any response code other than 200 is only logged and raises no notification.
        Thread(Runnable {
            try {
                val u = URL(urlAnyAudio)
                val huc = u.openConnection() as HttpURLConnection //to convert Url to http url connection
                val code = huc.getResponseCode() //Get Response code of the url
                huc.disconnect()
                Log.e(TAG, "checkWhetherAudioServerWorking: code is : $code", )
                if (code == HttpURLConnection.HTTP_OK){
                    pushNotification("channel_1",
                        "Listen " + nameAudio)

                }
            } catch (e: IOException) {
                // A server that does not answer raises no notification.
                Log.e(TAG, "checkWhetherAudioServerWorking: no answer: $e", )
            }
        }).start()


    }

    override fun onNewToken(token: String) {
        Log.d("rfst", "Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
    }

    /**
     * On API 26 and above, two high-importance channels are registered with no sound and a 500 ms
     * vibration after no delay; below that, only the manager is stored.
     */
    private fun createNotificationChannels() {
        val manager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager = manager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel1 = NotificationChannel(
                "channel_1",
                "Jantri reminder",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel1.description = "description_1"
            channel1.vibrationPattern = longArrayOf(0, 500)
            channel1.setSound(null, null)
            val channel3 = NotificationChannel(
                "channel_3",
                "New Shabad",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel3.description = "description_3"
            channel3.setSound(null, null)
            channel3.vibrationPattern = longArrayOf(0, 500)
            manager.createNotificationChannel(channel1)
            manager.createNotificationChannel(channel3)
        }
    }


    /**
     * The PendingIntent request code and the notification id are both fixed at 1, so each new
     * notification replaces the previous one, and FLAG_CANCEL_CURRENT drops the earlier intent.
     */
    private fun pushNotification(channelid: String, title: String) {
        val builder = NotificationCompat.Builder(
            this,
            channelid
        )
      viaNotification=true

        val desiredIntent = Intent(
            this,
            HOME::class.java
        )


        val flags: Int

        desiredIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK)
        flags = PendingIntent.FLAG_CANCEL_CURRENT


        val pendingIntent = PendingIntent.getActivity(
            this,
            1,
            desiredIntent,
            flags
        )

        // this is what activity will get activity into foreground by checking if this activty is in backstack or not if it is then bring
        // to top as we have flagACTIVITY_LAUNCH_MODE_SINGLE_TOP
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setSmallIcon(R.drawable.ji)
        builder.setContentTitle(title)
        builder.setContentText(AppConstants.RAGI_NAME)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)

            // The channels have no sound, so the tone is played here separately from the
            // notification.
            val mediaPlayer = MediaPlayer.create(
                applicationContext,
                R.raw.noti
            )
            // Released when the sound ends; null when the sound cannot be loaded.
            mediaPlayer?.setOnCompletionListener { it.release() }
            mediaPlayer?.start()


        notificationManager.notify(1, builder.build())

    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }


}
