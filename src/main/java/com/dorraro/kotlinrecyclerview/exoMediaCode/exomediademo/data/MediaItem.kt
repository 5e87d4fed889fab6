package com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data

/**
 * One entry of the playlist, made from the sample it plays.
 */
class MediaItem(val sample: Samples.Sample) {
    val title: String
        get() = sample.title
}
