/*
 * Fetches the audio or video catalogue once from the Firebase Realtime Database, rewrites each
 * entry's link or title, and inserts every entry into the local database through daoNote. Each
 * public method shows the progress dialog and registers a single-value listener whose callback
 * runs later. On success the callback stores all children, dismisses the dialog, sets the saved
 * flag in sharedPrefGlobal and opens the list screen. On cancellation it only logs and dismisses,
 * so no flag is set and no screen opens.
 */
package com.alberio.quiz.db

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.AppConstants
import com.dorraro.kotlinrecyclerview.sharedPrefGlobal
import com.dorraro.kotlinrecyclerview.activities.AudioList
import com.dorraro.kotlinrecyclerview.activities.VideoList
import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import com.dorraro.kotlinrecyclerview.pojos.VideoItem

import mcq.punjabi.models.MyDatabase

class FirebaseDb(roomDb1: MyDatabase){
    var roomDb: MyDatabase = roomDb1
    var reference : DatabaseReference? = null
    var app: App? = null
    var TAG = "FirebaseDb"
    fun getAudiosData(context: Context?, dialog: ProgressDialog) {
        dialog.show()
        reference = FirebaseDatabase.getInstance().reference

        app = App()
        app!!.sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        app!!.editor = app!!.sharedPreferences.edit()

        // The single-value listener fires once with the whole audioKatha node and is then removed,
        // so later server changes are not picked up.
        reference!!.child("KathaAmrikSingh").child("audioKatha").addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Store every audio item in the local database
                for (snapshot in dataSnapshot.children){
                    val audio: AudioItem? = snapshot.getValue(AudioItem::class.java)
                    Log.e(TAG, "onDataChange: sgetting: $audio" )
                    if (audio != null){
                        audio.link = audio.link!!.replace("http://www.sikhnet.com", "https://www.sikhnet.com")
                        audio.link = audio.link!!.replace(Regex("(https?://)?www\\.shabads\\.live/"), "https://www.shabads.live/")

                        insertIntoLocal(audio)
                    }
                }
                dialog.dismiss()
                // sharedPrefGlobal is lateinit, so it must be assigned before this callback runs.
                val isAudiosStored= sharedPrefGlobal.edit()
                // With a null context the editor is still applied but no flag is written, and no
                // screen is started below.
                if (context != null) {
                    isAudiosStored.putBoolean(AppConstants.AUDIOS_SAVED, true)
                }
                isAudiosStored.apply()
                val intent = Intent(context, AudioList::class.java)
                context?.startActivity(intent)
            }
            override fun onCancelled(databaseError: DatabaseError) {
                // Getting Post failed, log a message
                Log.e(TAG, "loadPost:onCancelled", databaseError.toException())
                dialog.dismiss()
            }
        })
    }

    /**
     * Resets playback progress and bookmark state, so each downloaded item is stored unplayed and
     * unbookmarked whatever the server sent; insertVideo does the same for videos.
     */
    private fun insertIntoLocal(noteModel: AudioItem) {
        noteModel.lastPlayedTimestamp = 0.0
        noteModel.isBookmarked = false
        roomDb.daoNote().insertAudio(noteModel)
    }

    private fun insertVideo(noteModel: VideoItem) {
        noteModel.lastPlayedTimestamp = 0.0
        noteModel.isBookmarked = false
        roomDb.daoNote().insertVideo(noteModel)
    }

    /**
     * Mirrors getAudiosData for the VideoKathaa node, VideoItem entries, the VIDEOS_SAVED flag and
     * the VideoList screen.
     */
    fun getVideosData(context: Context?, dialog: ProgressDialog) {
        dialog.show()
        reference = FirebaseDatabase.getInstance().reference
        app = App()
        app!!.sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        app!!.editor = app!!.sharedPreferences.edit()


        reference!!.child("KathaAmrikSingh").child("VideoKathaa").addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Store every video item in the local database
                for (snapshot in dataSnapshot.children){
                    val videoItem: VideoItem? = snapshot.getValue(VideoItem::class.java)

                    if (videoItem != null) {
                        videoItem.videoLink = videoItem.videoLink!!.replace("http://", "https://")
                        // replace is case-sensitive, hence two calls: My song and My Song both
                        // become My Shabad, while SONG is left unchanged.
                        videoItem.videoName = videoItem.videoName!!.replace("song", "Shabad")
                        videoItem.videoName = videoItem.videoName!!.replace("Song", "Shabad")
                        insertVideo(videoItem)
                    }
                }
                dialog.dismiss()
                val isVideosStored= sharedPrefGlobal.edit()
                if (context != null) {
                    isVideosStored.putBoolean(AppConstants.VIDEOS_SAVED, true)
                }
                isVideosStored.apply()
                val intent = Intent(context, VideoList::class.java)
                context?.startActivity(intent)
            }
            override fun onCancelled(databaseError: DatabaseError) {
                // Getting Post failed, log a message
                Log.e(TAG, "loadPost:onCancelled", databaseError.toException())
                dialog.dismiss()
            }
        })
    }
}
