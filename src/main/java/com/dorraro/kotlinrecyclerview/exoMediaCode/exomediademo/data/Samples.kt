package com.dorraro.kotlinrecyclerview.exoMediaCode.exomediademo.data

/**
 * The audios that the player can play. AudioList rebuilds this list so that each sample's
 * indexItem is its position here.
 */
object Samples {
    val audio = ArrayList<Sample>()

    data class Sample(
        val indexItem: Int,
        val title: String,
        val mediaUrl: String,
        val category: String,
        val artworkUrl: String?
    ) {
        enum class Category {
            AUDIO
        }
    }
}
