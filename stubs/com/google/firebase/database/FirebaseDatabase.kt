// Stands in for FirebaseDatabase of com.google.firebase:firebase-database (not served): a tree kept in this process, no server.
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class FirebaseDatabase private constructor() {

    /** The whole database as JSON; guarded by this instance's lock. */
    internal var root: JsonElement = JsonObject()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    companion object {
        private val shared by lazy { FirebaseDatabase() }

        fun getInstance(): FirebaseDatabase = shared
    }
}
