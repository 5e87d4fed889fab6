/*
 * Holds one video's fields; toString prints only the name and the bookmark flag, e.g. "Intro and
 * true".
 */
package com.dorraro.kotlinrecyclerview.pojos

class VideoItem {
    var id: Int? = null
    var videoName: String? = null
    var videoLink: String? = null
    var lastPlayedTimestamp: Double? = 0.0
    var isBookmarked: Boolean? = false

    override fun toString(): String {
        return videoName+ " and "+isBookmarked.toString()
    }

}
