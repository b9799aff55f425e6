/*
 * Snackbar action listener that does nothing itself; the saved-draft snackbar's Close action uses
 * it.
 */
package com.elvavel.app.features.appraisal.view.activity

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Do nothing
    }
}
