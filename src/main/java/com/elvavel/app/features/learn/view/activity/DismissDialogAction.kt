package com.elvavel.app.features.learn.view.activity

import h.a.a.d_2

/**
 * Shared callback that dismisses whichever dialog it is given.
 */
private object DismissDialogAction : (d_2) -> Unit {
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
    }
}
