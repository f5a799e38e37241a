/*
 * Room database with a single ScpItem table at schema version 1, reached through ScpItemDao.
 */
package com.e.cspfond.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.e.cspfond.models.ScpItem

@Database(entities = [ScpItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun scpItemDao(): ScpItemDao
}
