/*
 * Firebase-mapped record for one audio entry, holding its name, link, liked flag and last played
 * time.
 */
package mcq.punjabi.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class AudioModel (
    var name : String? = null,
    var link : String? = null,
    var isLiked : Boolean? = null,
    var lastPlayedTime : Double = 0.0
    ){
    override fun toString(): String {
        return "ChapterDModel(name=$name, link=$link, isLiked=$isLiked, lastPlayedTime=$lastPlayedTime)"
    }
}
