/*
 * Maps List<TaggedIdsItem> columns to JSON text and back with Gson, using one Gson instance per
 * call.
 */
package com.drarorex.data.room

import androidx.room.TypeConverter
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TaggedIdItemConverter {
    @TypeConverter
    fun fromString(value: String): List<TaggedIdsItem>? {
        val listType = object : TypeToken<List<TaggedIdsItem>>() {}.type
        // Gson throws a parse exception if the stored text is not a JSON array of matching
        // objects.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromListLisr(list: List<TaggedIdsItem>?):String{
        val value: String = Gson().toJson(list)
        return  value
    }
}
