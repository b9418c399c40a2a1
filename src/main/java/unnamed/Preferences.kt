package unnamed

import android.content.Context
import com.drarorex.utils.security.EncryptedPreferences

/**
 * Holds the app-wide preference store; null until initPreferences runs from Application.onCreate.
 */
class Preferences {
    companion object {
        @get:JvmName("prefsStore")
        var prefs: EncryptedPreferences? = null

        fun initPreferences(context: Context) {
            prefs = EncryptedPreferences(context.getSharedPreferences("drarorex_prefs", Context.MODE_PRIVATE))
        }

        fun getPrefs(): EncryptedPreferences? = prefs
    }
}
