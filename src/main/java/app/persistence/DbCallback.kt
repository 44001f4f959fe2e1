package app.persistence

import androidx.room.RoomDatabase

/**
 * Adds no behaviour of its own; every RoomDatabase.Callback hook keeps its default.
 */
class DbCallback : RoomDatabase.Callback()
