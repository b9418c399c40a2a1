// Stands in for StorageReference of com.google.firebase:firebase-storage: a path under the app's files/firebase-storage dir.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val path: String) {

    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    /** Copies the content at uri to this path; the task fails with the copy's exception. */
    fun putFile(uri: Uri): Task<Uri> = try {
        val context = FirebaseApp.getInstance().applicationContext
        val target = file()
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        Tasks.forResult(Uri.fromFile(target))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /** A file: URI of the stored copy; fails while nothing is stored at this path. */
    val downloadUrl: Task<Uri>
        get() = try {
            val stored = file()
            if (stored.isFile) Tasks.forResult(Uri.fromFile(stored)) else Tasks.forException(FileNotFoundException(path))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    private fun file() = File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase-storage/$path")
}
