/*
 * Converts List<FriendsItem> columns to and from JSON text for Room, using Gson.
 */
package com.drarorex.data.room

import androidx.room.TypeConverter
import com.drarorex.data.inspiration.FriendsItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FriendsItemConverter {
    @TypeConverter
    fun fromString(value: String): List<FriendsItem>? {
        val listType = object : TypeToken<List<FriendsItem>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromListLisr(list: List<FriendsItem>?):String{
        // A null list is written as the JSON text null, which reads back as null.
        val value: String = Gson().toJson(list)
        return  value
    }
}
