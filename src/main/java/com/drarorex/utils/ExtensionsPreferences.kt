/*
 * Extension helpers on EncryptedPreferences for typed writes, reads, clearing and removal. They
 * choose the String, Int, Long, Float or Boolean accessor from the value's runtime type or from
 * the reified type parameter.
 */
package com.drarorex.utils

import com.drarorex.utils.security.EncryptedPreferences

/**
 * Each supported type is written through its own fresh edit() and apply(). The editor taken first
 * gets no puts and is only committed. A value of any other type is not stored.
 */
fun <T> EncryptedPreferences.saveValue(key: String, value: T) {
    val editor = this.edit()
    when (value) {
        is String -> {
            edit().putString(key, value).apply()
        }
        is Int -> {
            edit().putInt(key, value).apply()
        }
        is Long -> {
            edit().putLong(key, value).apply()
        }
        is Float -> {
            edit().putFloat(key, value).apply()
        }
        is Boolean -> {
            edit().putBoolean(key, value).apply()
        }
        else -> {

        }
    }
    editor.commit()
}

/** The same write, for callers that hand the preferences in. */
@JvmName("saveValueTo")
fun <T> saveValue(prefs: EncryptedPreferences, key: String, value: T) = prefs.saveValue(key, value)

/**
 * Overwrites the key with an empty string instead of removing it, unlike deleteValue, so a String
 * read returns that stored value rather than the default.
 */
fun EncryptedPreferences.clearValue(key: String) {
    val editor = this.edit()
    editor.putString(key, "")
    editor.commit()
}

/**
 * T is reified, so its class picks the getter; getValue("x", 5) calls getInt("x", 5). A default of
 * the wrong type falls back to -1, false or -1f, and an unlisted type returns defaultValue without
 * reading.
 */
inline fun <reified T> EncryptedPreferences.getValue(key: String, defaultValue: T): T {
    return when (T::class) {
        String::class -> {
            getString(key, defaultValue as String) as T
        }
        Int::class -> {
            getInt(key, (defaultValue as? Int ?: -1)) as T
        }
        Boolean::class -> {
            getBoolean(key, (defaultValue as? Boolean ?: false)) as T
        }
        Float::class -> {
            getFloat(key, (defaultValue as? Float ?: -1f)) as T
        }
        Long::class -> {
            getLong(key, (defaultValue as? Long ?: -1)) as T
        }
        else -> defaultValue
    }
}

/**
 * Runs the block on one editor and applies once, so several puts land in a single write.
 */
fun EncryptedPreferences.edit(operation: EncryptedPreferences.EncryptedEditor.() -> Unit) {
    val editor: EncryptedPreferences.EncryptedEditor = this.edit()
    operation(editor)
    editor.apply()
}

/**
 * Removes the key, so a later read gets its default again.
 */
fun EncryptedPreferences.deleteValue(key: String) {
    edit().remove(key).apply()
}
