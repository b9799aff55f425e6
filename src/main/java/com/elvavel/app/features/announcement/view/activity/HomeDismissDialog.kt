package com.elvavel.app.features.announcement.view.activity

internal object HomeDismissDialog : (h.a.a.d) -> Unit {
    /**
     * Dismisses the given dialog and performs no other action.
     */
    override fun invoke(dialog: h.a.a.d) = dialog.dismiss()
}
