/*
 * A function object that dismisses whichever MaterialDialog it is given.
 */
package com.elvavel.app.features.announcement.view.activity

internal object HomeDismissDialog : (com.afollestad.materialdialogs.MaterialDialog) -> Unit {
    override fun invoke(dialog: com.afollestad.materialdialogs.MaterialDialog) = dialog.dismiss()
}
