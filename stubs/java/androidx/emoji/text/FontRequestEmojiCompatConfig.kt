// A stand-in for androidx.emoji (no registry serves it), written from the app's callers.
package androidx.emoji.text

import android.content.Context
import androidx.core.provider.FontRequest

class FontRequestEmojiCompatConfig(val context: Context, val fontRequest: FontRequest) : EmojiCompat.Config()
