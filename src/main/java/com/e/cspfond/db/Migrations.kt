package com.e.cspfond.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.e.cspfond.App

val  MIGRATION_1_2 = object : Migration(1 , 2){

    // The version 1 to 2 upgrade is delegated to App.getNewRep().
    override fun migrate(database: SupportSQLiteDatabase) {
        App.getNewRep().migration_1_2()
    }

}
