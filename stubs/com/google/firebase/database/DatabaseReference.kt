// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase.kt).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONTokener

class DatabaseReference internal constructor(private val url: String, private val path: String) {

    fun child(pathString: String): DatabaseReference = DatabaseReference(url, "$path/$pathString")

    /**
     * Reads the node once on a background thread and answers on the main thread: onDataChange with
     * the node, or onCancelled when the read fails.
     */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val mainThread = Handler(Looper.getMainLooper())
        Thread {
            try {
                val connection = URL("$url$path.json").openConnection() as HttpURLConnection
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("HTTP ${connection.responseCode} for $path")
                }
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                val snapshot = DataSnapshot(JSONTokener(body).nextValue())
                mainThread.post { listener.onDataChange(snapshot) }
            } catch (e: Exception) {
                mainThread.post { listener.onCancelled(DatabaseError(e)) }
            }
        }.start()
    }
}
