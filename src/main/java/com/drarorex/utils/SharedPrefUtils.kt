package com.drarorex.utils

import unnamed.Preferences

object SharedPrefUtils {
    fun getUserId(): String? = Preferences.prefs?.getString("_id", null)
}
