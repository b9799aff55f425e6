package com.elvavel.app.features.announcement.view.activity

internal object DetailDismissDialog : (h.a.a.d) -> Unit {
    /**
     * Dismisses the dialog it is given and does nothing else.
     */
    override fun invoke(dialog: h.a.a.d) = dialog.dismiss()
}
