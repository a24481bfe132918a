package com.bratevan.app.data

import app.prisaren.Repository
import q4.u_2

abstract class BratevanDatabase : u_2() {
    abstract fun getDao(): Repository

    companion object {
        /**
         * Volatile so a value assigned on one thread is visible to others.
         */
        @JvmField @Volatile var instance: BratevanDatabase? = null
    }
}
