/*
 * Callable object that dismisses whatever MaterialDialog it is invoked with.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogOne : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
