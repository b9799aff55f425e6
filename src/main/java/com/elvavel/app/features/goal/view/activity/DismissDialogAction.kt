/*
 * Closes any dialog passed in, as a reusable function object.
 */
package com.elvavel.app.features.goal.view.activity

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
