/*
 * Stores a List<String> column as a JSON array string, for example ["a","b"], and parses it back
 * with Gson.
 */
package com.drarorex.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverter {
    @TypeConverter
    fun fromString(value: String): List<String>? {
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromListLisr(list: List<String>?):String{
        val value: String = Gson().toJson(list)
        return  value
    }
}
