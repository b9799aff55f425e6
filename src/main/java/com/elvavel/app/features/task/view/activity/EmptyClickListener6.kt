/*
 * Stateless click listener object; calling onClick has no effect.
 */
package com.elvavel.app.features.task.view.activity

import android.view.View

internal object EmptyClickListener6 : View.OnClickListener {
    override fun onClick(v: View) {
        // empty
    }
}
