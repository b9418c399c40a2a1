package com.drarorex.utils.security

import android.content.SharedPreferences

/**
 * The app's key-value store, read and written through the SharedPreferences it wraps.
 */
class EncryptedPreferences(private val store: SharedPreferences) : SharedPreferences by store {

    override fun edit(): EncryptedEditor = EncryptedEditor(store.edit())

    class EncryptedEditor(editor: SharedPreferences.Editor) : SharedPreferences.Editor by editor
}
