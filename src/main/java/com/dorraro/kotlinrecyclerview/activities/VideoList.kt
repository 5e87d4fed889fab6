/*
 * Shows the stored videos in a RecyclerView, opens a tapped video in the YouTube app or a browser,
 * saves bookmark toggles to the database, and lets a menu item switch between stored order and
 * bookmarked-first order. onCreate loads the shared videoList from MyDatabase and builds the list.
 * setAdapter then gives the current videoList to a new VideoAdapter each time the order changes.
 * The toggle runs from the bookmark item to invalidateOptionsMenu and then to
 * onPrepareOptionsMenu, which flips showingBookmarked, reorders or reloads videoList, and rebuilds
 * the adapter.
 */
package com.dorraro.kotlinrecyclerview.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.adapter.VideoAdapter
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.playlist.manager.PlaylistManager
import com.dorraro.kotlinrecyclerview.pojos.VideoItem
import com.dorraro.kotlinrecyclerview.videoList

import mcq.punjabi.models.MyDatabase

class VideoList : AppCompatActivity() {
    lateinit var myDb: MyDatabase
    private var menu: Menu? = null
    private var playlistManager: PlaylistManager? = null
    lateinit var sharedPref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    /**
     * Flipped on every onPrepareOptionsMenu call; true means videoList currently holds the
     * bookmarked-first order.
     */
    var showingBookmarked: Boolean = false
    var app= App()
    var TAG="VideoList"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        myDb= MyDatabase.getInstance(this)

        // If no preferences object comes back, onCreate stops here, before the layout and list are
        // set up.
        sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
        editor = sharedPref.edit()

        setContentView(R.layout.video_list)

        // setAdapter reads videoList, so it must be loaded before initViews runs.
        videoList=getVideos()
        initViews()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }




    fun initViews(){



        findViewById<RecyclerView>(R.id.re).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        setAdapter()

    }

    private fun setAdapter() {


        // A new adapter is built on each call, so it shows whatever videoList holds at that
        // moment.
        findViewById<RecyclerView>(R.id.re).adapter= VideoAdapter(videoList,object : VideoAdapter.ListenersVideo{
            override fun itemTapped(note: VideoItem, tappedIndex: Int) {
                // The vnd.youtube intent is tried first; the http watch URL opens only when no app
                // handles that scheme.
                val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:${note.videoLink}"))
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=${note.videoLink }"))
                try {
                    this@VideoList.startActivity(appIntent)
                } catch (ex: ActivityNotFoundException) {
                    this@VideoList.startActivity(webIntent)
                }
            }

            override fun starTapped(note: VideoItem, tappedIndex: Int) {
                Log.e(TAG, "starTapped: to like: "+note )
                // Stores the inverse of the item's current flag, so isBookmarked false stores
                // true; neither the note object nor videoList is changed here, and both !! throw
                // if id or isBookmarked is null.
                myDb.daoNote().bookmarkVideo(note.id!!,!note.isBookmarked!!)
            }

        })


    }
    private fun getVideos():List<VideoItem>{

          return  myDb.daoNote().getVideos()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu=menu
        menuInflater.inflate(R.menu.audio_list_menu,menu)
        return true
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        return when (item.itemId) {
            R.id.bookmark -> {
                // Nothing is reordered here; invalidating the menu makes the system call
                // onPrepareOptionsMenu, which does the switch.
                invalidateOptionsMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    override fun onPrepareOptionsMenu(menu: Menu) :Boolean{
        val menuItem = menu.findItem(R.id.bookmark)



        if(!showingBookmarked){
            menuItem.icon.setTint(applicationContext.resources.getColor(R.color.bookmared))
            showingBookmarked=true
            // compareBy on a Boolean? orders null, then false, then true; reversed puts true
            // first, then false, then null, and also reverses the stored order within each group.
            videoList =videoList.sortedWith(compareBy { it.isBookmarked } ).reversed()
        }else{
            menuItem.icon.setTint(applicationContext.resources.getColor(R.color.unbookmarked))
            showingBookmarked=false
            // Reads getVideos again instead of undoing the sort, so the list returns to the order
            // the database gives.
            videoList =getVideos()
        }
        setAdapter()
        return super.onPrepareOptionsMenu(menu)
    }


}
