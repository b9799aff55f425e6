/*
 * Reusable MaterialDialog button action that only dismisses the dialog it receives; Cancel on the
 * unsaved-changes dialog uses it.
 */
package com.elvavel.app.features.appraisal.view.activity

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogAction : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
