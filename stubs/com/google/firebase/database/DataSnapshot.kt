// Stands in for DataSnapshot of com.google.firebase:firebase-database: a copy of the value at a path.
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class DataSnapshot internal constructor(private val json: JsonElement) {

    /** Null when nothing is stored at the path; else maps, lists, strings, numbers or booleans. */
    val value: Any?
        get() = Gson().fromJson(json, Any::class.java)

    val childrenCount: Long
        get() = ((json as? JsonObject)?.size() ?: 0).toLong()

    fun <T> getValue(valueType: Class<T>): T? = Gson().fromJson(json, valueType)

    fun child(path: String) = DataSnapshot((json as? JsonObject)?.get(path) ?: JsonNull.INSTANCE)
}
