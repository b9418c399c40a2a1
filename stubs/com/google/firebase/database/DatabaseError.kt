// Stands in for DatabaseError of com.google.firebase:firebase-database (the in-process tree never cancels a read).
package com.google.firebase.database

class DatabaseError(val message: String)
