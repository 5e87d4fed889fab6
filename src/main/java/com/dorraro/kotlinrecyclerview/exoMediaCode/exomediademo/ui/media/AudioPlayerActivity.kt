package com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.ui.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data.Samples

/**
 * Plays the sample that intent() names, or shows the item already playing when it is the same one.
 * An intent without EXTRA_FROM_SAMPLES (AudioList's now-playing banner) shows the item playing.
 */
class AudioPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)
        val playlistManager = App.Singleton.getInstance().playlistManager
        val index = intent.getIntExtra(EXTRA_INDEX, 0)
        // intent()'s index is a position in Samples.audio; the banner's is one in the playlist,
        // which Samples.audio no longer matches once AudioList reorders or filters it.
        val sample = if (intent.hasExtra(EXTRA_FROM_SAMPLES)) Samples.audio[index] else playlistManager.getCurrentItem()!!.sample

        if (playlistManager.getCurrentPlaybackState() == PlaybackState.STOPPED ||
            playlistManager.getCurrentItem()?.sample != sample) {
            playlistManager.play(Samples.audio, index)
        }
        findViewById<TextView>(R.id.title).text = sample.title
        findViewById<Button>(R.id.playPause).setOnClickListener {
            playlistManager.playPause()
        }
    }

    companion object {
        const val EXTRA_INDEX = "EXTRA_INDEX"
        const val EXTRA_FROM_SAMPLES = "EXTRA_FROM_SAMPLES"

        fun intent(context: Context, sample: Samples.Sample): Intent {
            return Intent(context, AudioPlayerActivity::class.java).putExtra(EXTRA_INDEX, sample.indexItem)
                .putExtra(EXTRA_FROM_SAMPLES, true)
        }
    }
}
