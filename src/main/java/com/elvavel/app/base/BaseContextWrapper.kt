package com.elvavel.app.base

import android.content.Context

internal object BaseContextWrapper {
    /**
     * Delegates entirely to j.a.a.e_2.g and adds no logic of its own.
     */
    fun wrapBaseContext(baseContext: Context): Context {
        return j.a.a.e_2.g(baseContext)
    }
}
