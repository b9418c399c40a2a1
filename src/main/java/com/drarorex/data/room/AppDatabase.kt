/*
 * Declares the Room database that holds the DataItem and StreamingDataItem tables at schema
 * version 20, with Gson converters for list columns. It also supplies the upgrades from versions
 * 18 and 19. Callers reach the tables through userDao. The migrations only run when they are
 * registered on the database builder.
 */
package com.drarorex.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.streamingfilters.StreamingDataItem

@Database(entities = [DataItem::class, StreamingDataItem::class], version = 20, exportSchema = false)
@TypeConverters(FriendsItemConverter::class, CommentedDataItemConverter::class, TaggedIdItemConverter::class, StringConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao() : ActivityDao

    /**
     * Builds a new EventDao around this database on every call.
     */
    fun eventDao(): EventDao = EventDao(this)

    companion object {
        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get 0 in each new column.
                database.execSQL("ALTER TABLE DataItem  ADD COLUMN allListShoutCount INTEGER default 0 ")
                database.execSQL("ALTER TABLE DataItem  ADD COLUMN list_type INTEGER default 0 ")
            }
        }
        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE StreamingDataItem  ADD COLUMN count INTEGER default 0 ")
            }
        }
    }
}
