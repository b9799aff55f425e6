package com.elvavel.app.features.recruit.view.activity

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dismisses the dialog it is called with.
 */
internal object DismissDialogAction : (MaterialDialog) -> Unit {
    /**
     * One stateless instance serves as the dismiss callback for any dialog.
     */
    override fun invoke(materialDialog: MaterialDialog) {
        materialDialog.dismiss()
    }
}
