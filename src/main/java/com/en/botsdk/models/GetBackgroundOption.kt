/*
 * Pairs a URL, empty by default, with an optional gradient Drawable.
 */
package com.en.botsdk.models

import android.graphics.drawable.Drawable

data class GetBackgroundOption(

        var url: String = "",

        var gradient: Drawable? = null
)
