/*
 * Holds one audio's fields, matching audiosTable's columns; a new item starts unbookmarked at 0.0.
 */
package com.dorraro.kotlinrecyclerview.pojos

class AudioItem {
    var id: Int? = null
    var name: String? = null
    var link: String? = null
    var image: String? = null
    var lastPlayedTimestamp: Double? = 0.0
    var isBookmarked: Boolean? = false
}
