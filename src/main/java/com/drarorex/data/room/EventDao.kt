package com.drarorex.data.room

import android.content.ContentValues
import android.os.Bundle
import org.json.JSONObject

/**
 * Keeps analytics events in the local database: one row per event, its Bundle's values as JSON. The Event table lives
 * beside Room's entities, so the schema of version 20 is unchanged.
 */
class EventDao(private val db: AppDatabase) {
    fun insertEvent(bundle: Bundle): Long {
        val sql = db.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE IF NOT EXISTS Event (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, params TEXT NOT NULL, createdAt INTEGER NOT NULL)")
        val params = JSONObject()
        bundle.keySet().forEach { params.put(it, JSONObject.wrap(bundle.get(it))) }
        return sql.insert("Event", 0, ContentValues().apply {
            put("params", params.toString())
            put("createdAt", System.currentTimeMillis())
        })
    }
}
