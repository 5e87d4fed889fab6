/*
 * Shows the stored audio items in a list, lets the user filter them by name and reorder them by
 * bookmark state, and opens the player screen for a tapped item. Data flows from the database DAO
 * into the shared audiosList, then through setAdapter, which rebuilds Samples.audio in the same
 * order so that adapter positions index straight into it. onCreate must run initials before
 * audioViaNotification. Each resume refreshes the now-playing banner and the list from the shared
 * PlaylistManager.
 */
package com.dorraro.kotlinrecyclerview.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.adapter.AudioAdapter
import com.dorraro.kotlinrecyclerview.audiosList
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data.Samples
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.playlist.manager.PlaylistManager
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.ui.media.AudioPlayerActivity
import com.dorraro.kotlinrecyclerview.fcm.idgot
import com.dorraro.kotlinrecyclerview.fcm.viaNotification
import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import ir.beigirad.zigzagview.ZigzagView
import mcq.punjabi.models.MyDatabase
import java.util.Locale

class AudioList : AppCompatActivity() {

    lateinit var myDb: MyDatabase
    /**
     * Flipped by every onPrepareOptionsMenu call; true means the next call will sort bookmarked
     * items to the top.
     */
    var showingBookmarked= false
    private lateinit var playlistManager: PlaylistManager
    private var menu: Menu? = null
    /**
     * Reused by the search watcher: it is cleared and refilled on each text change, then handed to
     * setAdapter.
     */
    var filteredList: ArrayList<AudioItem>? = null
    var app = App()
    var TAG="AudioList"
    var roundAnimation: RotateAnimation? = null
    lateinit var sharedPref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initials()
        audioViaNotification()



    }

    /**
     * Acts only when the global viaNotification flag is set. It rebuilds the samples from
     * audiosList and jumps straight to the player for the audio whose id is idgot, then clears the
     * flag so later creates don't repeat the jump.
     */
    private fun audioViaNotification() {
        if(viaNotification){
            Samples.audio.clear()
            var  i : Int = 0
            audiosList.forEach { it: AudioItem ->

                Samples.audio.add(
                    Samples.Sample(
                        i, it.name.toString(), it.link.toString().trim(), Samples.Sample.Category.AUDIO.toString(),
                        it.image

                    )
                )

                i++

            }

            viaNotification = false



            // Samples.audio was just rebuilt in audiosList order; idgot is the picked audio's id,
            // so its position in audiosList is looked up.
            startActivity(AudioPlayerActivity.intent(this, Samples.audio[audiosList.indexOfFirst { it.id == idgot }]))
        }
    }

    private fun initials() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        myDb = MyDatabase.getInstance(this)
        sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
        editor = sharedPref.edit()
        // The layout must be inflated before the findViewById call below and those in later
        // methods.
        setContentView(R.layout.activity_ausiolist)
        // Loads every audio from the DAO into the shared audiosList before anything reads it.
        audiosList = getAudios();
        filteredList = ArrayList()
        findViewById<EditText>(R.id.output).addTextChangedListener(textWatcher)

    }

    override fun onResume() {
        super.onResume()
        // Both run on every resume, so the banner and list reflect playback that was started or
        // stopped on another screen.
        player()
        initViews()

    }

    private fun player() {
        playlistManager = App.Singleton.getInstance().playlistManager
        if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
            // blurRotate must come first, because playerHideVisi attaches roundAnimation, which
            // would otherwise still be null.
            blurRotate()
            playerHideVisi()
            findViewById<ZigzagView>(R.id.isPlayingLayout).visibility = View.VISIBLE
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Pushes the list down 180 pixels so the visible now-playing banner does not cover it;
            // the else branch restores a zero margin.
            params.setMargins(0, 180, 0, 0)
            findViewById<LinearLayout>(R.id.constraintRecycler).layoutParams = params


        }else
        {
            findViewById<ZigzagView>(R.id.isPlayingLayout).visibility = View.GONE
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.constraintRecycler).layoutParams = params
        }

        findViewById<ZigzagView>(R.id.isPlayingLayout).setOnClickListener{
            alreadyPlaying()
        }
    }
    fun alreadyPlaying() {

        playlistManager = App.Singleton.getInstance().playlistManager
        if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
            // Opens the player at the playing item's position in the sample list, read from the
            // current playlist item.
            intent = Intent(this, AudioPlayerActivity::class.java)
            intent.putExtra(
                "EXTRA_INDEX",
                App.Singleton.getInstance().playlistManager.getCurrentItem()!!.sample.indexItem
            )
            startActivity(intent)

        }

    }
    private fun playerHideVisi() {
        // Any failure here, such as a missing current item hitting the !! operator, is caught,
        // logged and shown as a toast instead of crashing the screen.
        try {
            playlistManager = App.Singleton.getInstance().playlistManager
            if (playlistManager.getCurrentPlaybackState() == PlaybackState.PLAYING) {
                findViewById<ZigzagView>(R.id.isPlayingLayout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.blur).setAnimation(roundAnimation)

                findViewById<TextView>(R.id.playing).text= Html.fromHtml("<b>Playing: </b><i> "+ playlistManager.getCurrentItem()!!.title )
                try {
                    YoYo.with(Techniques.Bounce)
                        .duration(1000)
                        .playOn(findViewById<TextView>(R.id.playing))
                }
                catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                findViewById<ZigzagView>(R.id.isPlayingLayout).visibility = View.INVISIBLE
            }
        }
        catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error: $e", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "playerHideVisi: error due to : $e")

        }
    }

    private fun blurRotate() {
        // 1440 degrees is four full turns around the view's centre every 21000 ms, restarting
        // forever at constant speed, so one turn takes about 5.25 seconds.
        roundAnimation =
            RotateAnimation(
                0F,
                1440F,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        roundAnimation!!.interpolator = LinearInterpolator()
        roundAnimation!!.duration = 21000
        roundAnimation!!.setFillEnabled(true)
        roundAnimation!!.fillAfter = true
        roundAnimation!!.repeatCount = Animation.INFINITE
        roundAnimation!!.repeatMode = Animation.RESTART

    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    fun initViews(){

        val re = findViewById<RecyclerView>(R.id.re)
        // initViews runs on every resume; the divider is added once.
        if (re.itemDecorationCount == 0) re.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        // Shows the full audiosList; the text filter applies only when the search text changes.
        setAdapter(audiosList)
    }

    // Rebuilds the player's sample list so adapter positions match playlist indices
    private fun setAdapter(filterList: List<AudioItem>) {
        // Example: a filter that leaves three items yields samples indexed 0, 1 and 2, so a tap at
        // adapter position 1 opens Samples.audio[1], the same audio.
        Samples.audio.clear()
        var  i : Int = 0
        filterList.forEach {
            Samples.audio.add(
                Samples.Sample(
                    i, it.name.toString(), it.link.toString().trim(), Samples.Sample.Category.AUDIO.toString(),
                    it.image

                )
            )

            i++

        }

        findViewById<RecyclerView>(R.id.re).adapter = AudioAdapter(
            filterList , object : AudioAdapter.ListenersAudio {
                override fun gaganTapped(note: AudioItem, tappedIndex: Int) {
                    val intent1 = AudioPlayerActivity.intent(this@AudioList , Samples.audio[tappedIndex])

                    startActivity(intent1)

                }

                override fun starTapped(note: AudioItem, tappedIndex: Int) {
                    // Passes the item's id and current bookmark value to the DAO; both must be
                    // non-null or the !! operator throws.
                    myDb.daoNote().addToBookmarks(note.id!!, note.isBookmarked!!)

                }

            }
        )


    }
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Matching is a case-insensitive substring test in the default locale, so the query
            // "ab" keeps a name like "xAbx". An empty query matches every item, since every string
            // contains the empty string.
            filteredList!!.clear()
            audiosList.forEach {
                    item->
                    if(item.name!!.lowercase(Locale.getDefault()).contains(s.toString().lowercase(Locale.getDefault()))){
                        filteredList!!.add(item)
                    }

            }
            setAdapter(filteredList!!)

        }

    }

    private fun getAudios(): List<AudioItem> {
        return myDb.daoNote().getAudios()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.audio_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This only invalidates the menu; the toggle and reordering happen in
        // onPrepareOptionsMenu, which the system calls again as a result.
        if(item.itemId == R.id.bookmark) {

            invalidateOptionsMenu()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // change icon color on prepare calls
        val item =  menu.findItem(R.id.bookmark)
        if (showingBookmarked){
            item.icon.setTint(
                applicationContext.resources.getColor(R.color.bookmared)
            )
            showingBookmarked = false
            // Sorts ascending by isBookmarked and then reverses, giving descending order; for a
            // Boolean field, bookmarked items come first.
            audiosList = audiosList.sortedWith(compareBy<AudioItem> { it.isBookmarked }).reversed()

        }

        else{

                item.icon.setTint(
                    applicationContext.resources.getColor(R.color.unbookmarked)
                )
                showingBookmarked = true
                // Reloads the database order, undoing the bookmark sort.
                audiosList = getAudios()



        }


        // Every prepare call rebuilds the adapter and Samples.audio from audiosList, replacing any
        // filtered list that was showing.
        setAdapter(audiosList)

        return super.onPrepareOptionsMenu(menu)
    }


}
