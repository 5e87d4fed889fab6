/*
 * Holds a single process-wide Room database for the video and audio entities, built on first use
 * and exposing one DAO.
 */
package mcq.punjabi.models

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dorraro.kotlinrecyclerview.pojos.AudioItem
import com.dorraro.kotlinrecyclerview.pojos.VideoItem
import com.dorraro.kotlinrecyclerview.room.DaoNote

@Database(entities = [VideoItem::class, AudioItem::class], version = 5, exportSchema = false)
abstract class MyDatabase : RoomDatabase() {
    abstract fun daoNote(): DaoNote

    companion object {
        private val lock = Any()
        @Volatile
        private var INSTANCE: MyDatabase? = null
        fun getInstance(context: Context): MyDatabase {
            if (INSTANCE == null) {
                synchronized(lock) {
                    // Re-checking under the lock stops two threads that both saw null from
                    // building two databases, and the application context keeps no Activity alive.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        MyDatabase::class.java, "shabadsDB"
                    ).allowMainThreadQueries().build()
                }
            }
            return INSTANCE!!
        }

        /**
         * Only drops the reference without closing the database, so the next getInstance builds a
         * fresh instance.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
