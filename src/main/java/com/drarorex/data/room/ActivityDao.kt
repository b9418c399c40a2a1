/*
 * Room data-access interface for two cached tables, DataItem and StreamingDataItem, each with
 * read-all, bulk-insert and clear queries. Only DataItem also gets a bulk update.
 */
package com.drarorex.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.streamingfilters.StreamingDataItem

@Dao
interface ActivityDao {
    @Query("SELECT * FROM DataItem")
    fun getAll(): List<DataItem>

    /**
     * Rows whose primary key already exists are replaced, so reinserting a list refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dataItem: List<DataItem>)

    /**
     * Rows are matched by primary key, and items not yet stored are skipped.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun UpdateAll(dataItem: List<DataItem>)

    @Query("DELETE FROM DataItem")
    fun delete()

    @Query("DELETE FROM StreamingDataItem")
    fun deleteAllStreamFilers()

    @Query("SELECT * FROM StreamingDataItem")
    fun getAllStreamFilterss(): List<StreamingDataItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllStreamFilters(dataItem: List<StreamingDataItem>)
}
