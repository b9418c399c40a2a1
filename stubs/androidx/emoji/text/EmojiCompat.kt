// Stands in for EmojiCompat of androidx.emoji:emoji (not served): holds the config; text keeps the platform's emoji.
package androidx.emoji.text

class EmojiCompat private constructor(val config: Config) {

    abstract class Config

    companion object {
        private var instance: EmojiCompat? = null

        /** The first call sets the instance up; later calls return it unchanged. */
        @Synchronized
        fun init(config: Config): EmojiCompat = instance ?: EmojiCompat(config).also { instance = it }
    }
}
