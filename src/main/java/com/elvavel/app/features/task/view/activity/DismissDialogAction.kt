/*
 * Gives one shared dialog callback that closes any MaterialDialog passed to it.
 */
package com.elvavel.app.features.task.view.activity

import com.afollestad.materialdialogs.MaterialDialog

/** Dismisses the given dialog. */
internal object DismissDialogAction : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
