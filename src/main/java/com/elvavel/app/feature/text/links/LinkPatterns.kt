package com.elvavel.app.feature.text.links

import android.util.Patterns
import java.util.regex.Pattern

/** The patterns linkifyText looks for in user text. */
object LinkPatterns {
    /** Web addresses, with or without a scheme. */
    fun urlPattern(): Pattern? = Patterns.WEB_URL
}
