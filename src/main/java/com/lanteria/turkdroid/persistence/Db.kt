/*
 * Defines the Room database that holds filters, blacklist entries, HITs and watcher HITs, and
 * hands out one DAO for each. getInstance keeps a single shared instance in the companion object.
 * It rebuilds that instance whenever it is missing or closed, and applies both migrations and
 * DbCallback when it does. Code such as WatcherService reads Db.instance directly, so getInstance
 * must have run first or the lateinit access throws.
 */
package com.lanteria.turkdroid.persistence

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.persistence.DbCallback
import app.persistence.dao.FilterDao
import app.persistence.dao.BlackListDao
import app.persistence.dao.HitDao
import app.persistence.dao.WatcherHitDao

abstract class Db : RoomDatabase() {

    companion object {
        val logTag = Db::class.java.simpleName

        lateinit var instance: Db

        /** Builds and opens [instance] unless it is already open; App calls this at start-up. */
        fun getInstance(context: Context): Db {
            // A closed instance is replaced too, so a caller never gets back a database that has
            // been shut.
            if (!::instance.isInitialized || !instance.isOpen) {
                instance = Room.databaseBuilder(context.applicationContext, Db::class.java, "db")
                    .addMigrations(migration1To2, migration2To3)
                    .addCallback(DbCallback())
                    .build()
                // Asking for the writable database makes Room open the file now, which runs
                // pending migrations and the callback here instead of on the first DAO query.
                instance.openHelper.writableDatabase
            }
            return instance
        }

        // Migrations
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL needs the DEFAULT 0 so that rows already in BlackList get a value for
                // the new column.
                database.execSQL("ALTER TABLE BlackList ADD COLUMN blockForeignLocations INTEGER NOT NULL DEFAULT 0")
            }
        }
        val migration2To3 = object : Migration(2, 3) {
            // Bumps the version with no SQL, which gives Room a path from version 2 to version 3
            // while leaving every table unchanged.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Empty migration
            }
        }
    }

    abstract fun filtersDao(): FilterDao

    abstract fun blackListDao(): BlackListDao

    abstract fun hitDao(): HitDao

    abstract fun watcherHitDao(): WatcherHitDao

}
