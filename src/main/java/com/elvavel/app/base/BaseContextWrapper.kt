package com.elvavel.app.base

import android.content.Context
import dev.b3nedikt.restring.Restring

internal object BaseContextWrapper {
    /**
     * Delegates entirely to Restring.wrapContext and adds no logic of its own.
     */
    fun wrapBaseContext(baseContext: Context): Context {
        return Restring.wrapContext(baseContext)
    }
}
