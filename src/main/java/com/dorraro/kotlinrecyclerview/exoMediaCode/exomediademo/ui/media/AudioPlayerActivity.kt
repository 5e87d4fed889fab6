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
 * Plays Samples.audio from the index in EXTRA_INDEX, or shows the item already playing when it is
 * the same one.
 */
class AudioPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)
        val playlistManager = App.Singleton.getInstance().playlistManager
        val index = intent.getIntExtra(EXTRA_INDEX, 0)
        val sample = Samples.audio[index]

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

        fun intent(context: Context, sample: Samples.Sample): Intent {
            return Intent(context, AudioPlayerActivity::class.java).putExtra(EXTRA_INDEX, sample.indexItem)
        }
    }
}
