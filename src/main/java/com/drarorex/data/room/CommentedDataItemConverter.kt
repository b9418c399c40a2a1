/*
 * Lets Room store a List<CommentDataItem> column as one JSON text value, writing and parsing it
 * with a fresh Gson instance on each call.
 */
package com.drarorex.data.room

import androidx.room.TypeConverter
import com.drarorex.data.replycomment.CommentDataItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CommentedDataItemConverter {
    @TypeConverter
    fun fromString(value: String): List<CommentDataItem>? {
        // The anonymous TypeToken keeps the element type, so Gson builds CommentDataItem objects.
        val listType = object : TypeToken<List<CommentDataItem>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromListLisr(list: List<CommentDataItem>?):String{
        val value: String = Gson().toJson(list)
        return  value
    }
}
