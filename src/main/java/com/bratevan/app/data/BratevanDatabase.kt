/*
 * Declares the Room database type exposing one Repository DAO, plus a shared volatile instance
 * slot.
 */
package com.bratevan.app.data

import androidx.room.RoomDatabase
import app.prisaren.Repository

abstract class BratevanDatabase : RoomDatabase() {
    abstract fun getDao(): Repository

    companion object {
        @JvmField @Volatile var instance: BratevanDatabase? = null
    }
}
