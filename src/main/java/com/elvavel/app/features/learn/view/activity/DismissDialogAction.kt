/*
 * Function object that dismisses the MaterialDialog passed to it; it is visible only within this
 * file.
 */
package com.elvavel.app.features.learn.view.activity

import com.afollestad.materialdialogs.MaterialDialog

private object DismissDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
