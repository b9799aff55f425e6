// A stand-in for androidx.emoji (no registry serves it), written from the app's callers. It keeps
// the configuration and reports the start as done: the system font draws the emoji.
package androidx.emoji.text

import android.os.Handler
import android.os.Looper

class EmojiCompat private constructor(val config: Config) {

    abstract class InitCallback {
        open fun onInitialized() {}
        open fun onFailed(throwable: Throwable?) {}
    }

    abstract class Config {
        var replacesAll: Boolean = false
            private set
        internal val initCallbacks = mutableListOf<InitCallback>()

        fun setReplaceAll(replaceAll: Boolean): Config = apply { this.replacesAll = replaceAll }

        fun registerInitCallback(callback: InitCallback): Config = apply { initCallbacks.add(callback) }
    }

    companion object {
        @Volatile
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun init(config: Config): EmojiCompat {
            val emojiCompat = EmojiCompat(config)
            instance = emojiCompat
            val callbacks = config.initCallbacks.toList()
            Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onInitialized() } }
            return emojiCompat
        }

        @JvmStatic
        fun get(): EmojiCompat = instance ?: throw IllegalStateException("EmojiCompat is not initialized")
    }
}
