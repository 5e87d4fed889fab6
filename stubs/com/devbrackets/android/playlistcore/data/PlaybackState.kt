// Stand-in for playlistcore's PlaybackState (playlistcore is not served): the states that the
// app's PlaylistManager reports.
package com.devbrackets.android.playlistcore.data

enum class PlaybackState {
    PREPARING,
    PLAYING,
    PAUSED,
    STOPPED
}
