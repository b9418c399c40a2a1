// Stands in for BundledEmojiCompatConfig of androidx.emoji:emoji-bundled (not served; no emoji font bundled here).
package androidx.emoji.bundled

import android.content.Context
import androidx.emoji.text.EmojiCompat

class BundledEmojiCompatConfig(@Suppress("UNUSED_PARAMETER") context: Context) : EmojiCompat.Config()
