/*
 * A function object that dismisses whichever MaterialDialog it is invoked with.
 */
package com.elvavel.app.utils

import com.afollestad.materialdialogs.MaterialDialog

internal object DialogDismissAction : (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.dismiss()
  }
}
