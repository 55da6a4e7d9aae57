/*
 * Declares the Room schema of one history table and hands out its DAO from a single database that
 * is built lazily on first use.
 */
package com.mimeren.housecalculator.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.housecalculator.room.dao.HistoryDao
import com.mimeren.housecalculator.room.entity.HistoryEntity

@Database(entities = [HistoryEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun historyDao(): HistoryDao

    companion object {
        // Every caller runs on the UI thread, hence main-thread queries.
        private val mDatabase by lazy {
            // Built with CommonSdk's application context, so CommonSdk must be initialized before
            // the first getHistoryDao call.
            Room.databaseBuilder(CommonSdk.mConfig.mApplicationContext, AppDatabase::class.java, "house_calculator.db")
                .allowMainThreadQueries()
                .build()
        }

        fun getHistoryDao(): HistoryDao = mDatabase.historyDao()
    }
}
