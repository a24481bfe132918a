/*
 * Hands out one shared database, built on first use and kept in BratevanDatabase.instance.
 */
package app.prisaren

import android.content.Context
import androidx.room.Room
import com.bratevan.app.data.BratevanDatabase

/**
 * Provides a singleton instance of [BratevanDatabase] using double-checked locking.
 */
object DatabaseProvider {
    private val INSTANCE get() = BratevanDatabase.instance

    fun getDatabase(context: Context): BratevanDatabase {
        // The second check inside the lock stops two threads that both saw null from each building
        // a database.
        return INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, BratevanDatabase::class.java, "bratevan.db")
                .build()
                .also { BratevanDatabase.instance = it }
        }
    }
}
