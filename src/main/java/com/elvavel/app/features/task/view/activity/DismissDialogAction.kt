package com.elvavel.app.features.task.view.activity

import h.a.a.d_2

/** Dismisses the given dialog. */
internal object DismissDialogAction : (d_2) -> Unit {

    /**
     * Singleton function object, so passing it allocates no new lambda.
     */
    override fun invoke(dialog: d_2) {
        dialog.dismiss()
    }
}
