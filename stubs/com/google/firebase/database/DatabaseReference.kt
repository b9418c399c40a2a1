// Stands in for DatabaseReference of com.google.firebase:firebase-database: a path into the in-process tree.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    fun child(pathString: String) = DatabaseReference(database, path + pathString)

    /** Stores the value (mapped to JSON as Gson does) at this path, making the parents as needed. */
    fun setValue(value: Any?) {
        val json = Gson().toJsonTree(value)
        synchronized(database) { database.root = write(database.root, path, json) }
    }

    /** Hands the listener the value now at this path, on the main thread; the listener is returned for removal. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        deliver(listener)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = deliver(listener)

    private fun deliver(listener: ValueEventListener) {
        val snapshot = synchronized(database) {
            DataSnapshot(path.fold(database.root) { node, key -> (node as? JsonObject)?.get(key) ?: JsonNull.INSTANCE }.deepCopy())
        }
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    private fun write(node: JsonElement, keys: List<String>, value: JsonElement): JsonElement {
        if (keys.isEmpty()) return value
        val parent = node as? JsonObject ?: JsonObject()
        parent.add(keys[0], write(parent.get(keys[0]) ?: JsonNull.INSTANCE, keys.drop(1), value))
        return parent
    }
}
