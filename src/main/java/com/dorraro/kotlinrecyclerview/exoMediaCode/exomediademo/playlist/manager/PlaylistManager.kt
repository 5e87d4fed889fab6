/*
 * Keeps the current playlist, its position and a playback state, and drives one lazily built
 * AudioPlayer from them. play replaces the list, sets PREPARING and hands the item's URL to the
 * player. The player's prepared listener then starts playback and sets PLAYING, while completion
 * or an error sets STOPPED. playPause only moves between PLAYING and PAUSED, so it does nothing
 * while preparing or stopped. Callers read the state to decide whether to start an item again.
 */
package com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.playlist.manager

import android.app.Application
import android.net.Uri
import com.devbrackets.android.exomedia.AudioPlayer
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.dorraro.kotlinrecyclerview.App
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data.MediaItem
import com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data.Samples

/**
 * Holds the playlist and plays its current item through one ExoMedia AudioPlayer, configured by
 * App.OkPlayerConfigProvider so media are loaded through OkHttp and the cache.
 */
class PlaylistManager(private val application: Application) {
    private var items: List<MediaItem> = emptyList()
    private var currentPosition = 0
    private var playbackState = PlaybackState.STOPPED

    /**
     * Built at first access and reused after that; these listeners are the only writers of
     * playbackState besides play and playPause.
     */
    private val audioPlayer: AudioPlayer by lazy {
        AudioPlayer(App.OkPlayerConfigProvider().getConfig(application)).apply {
            setOnPreparedListener(object : OnPreparedListener {
                override fun onPrepared() {
                    start()
                    playbackState = PlaybackState.PLAYING
                }
            })
            setOnCompletionListener(object : OnCompletionListener {
                override fun onCompletion() {
                    playbackState = PlaybackState.STOPPED
                }
            })
            setOnErrorListener(object : OnErrorListener {
                override fun onError(e: Exception?): Boolean {
                    playbackState = PlaybackState.STOPPED
                    return false
                }
            })
        }
    }

    fun getCurrentPlaybackState(): PlaybackState = playbackState

    fun getCurrentItem(): MediaItem? = items.getOrNull(currentPosition)

    /**
     * Replaces the playlist with the given samples and plays the one at startIndex.
     */
    fun play(samples: List<Samples.Sample>, startIndex: Int) {
        items = samples.map { MediaItem(it) }
        // startIndex is not checked: an index outside samples makes items[startIndex] throw after
        // items and currentPosition have already been replaced.
        currentPosition = startIndex
        playbackState = PlaybackState.PREPARING
        audioPlayer.setMedia(Uri.parse(items[startIndex].sample.mediaUrl))
    }

    fun playPause() {
        if (playbackState == PlaybackState.PLAYING) {
            audioPlayer.pause()
            playbackState = PlaybackState.PAUSED
        } else if (playbackState == PlaybackState.PAUSED) {
            audioPlayer.start()
            playbackState = PlaybackState.PLAYING
        }
    }
}
