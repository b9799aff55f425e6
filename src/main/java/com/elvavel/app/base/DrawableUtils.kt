/*
 * Loads a drawable resource through Context.getDrawable, themed by the given context.
 */
package com.elvavel.app.base

import android.content.Context
import android.graphics.drawable.Drawable

object DrawableUtils {

    fun getDrawable(context: Context, id: Int): Drawable? {
        return context.getDrawable(id)
    }
}
