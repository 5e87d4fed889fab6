/*
 * Room DAO over two tables: it inserts video and audio rows, reads each table whole as a mutable
 * list, and sets the isLiked flag of one video by its unqId.
 */
package com.dorraro.kotlinrecyclerview.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import com.dorraro.kotlinrecyclerview.pojos.VideoItem

@Dao
interface DaoNote {
   /**
    * REPLACE makes an insert whose primary key already exists overwrite that row instead of
    * failing.
    */
   @Insert(onConflict = OnConflictStrategy.REPLACE)
   fun insertVideo(data: VideoItem)


   @Insert(onConflict = OnConflictStrategy.REPLACE)
   fun insertAudio(data: AudioItem)


   @Query("SELECT * FROM VideoItem")
   fun getVideos(): MutableList<VideoItem>


   @Query("SELECT * FROM audioModel")
   fun getAudios(): MutableList<AudioItem>


   @Query("UPDATE VideoItem SET isLiked= :isLiked WHERE unqId =:id")
   fun addToBookmarks(id : Int, isLiked : Boolean)


   @Query("UPDATE VideoItem SET isLiked= :isLiked WHERE unqId =:id")
   fun bookmarkVideo(id : Int, isLiked : Boolean)
}
