/*
 * Dismisses the MaterialDialog passed in when invoked as a function.
 */
package com.elvavel.app.utils

import com.afollestad.materialdialogs.MaterialDialog

internal object DialogDismissHandler : (MaterialDialog) -> Unit {

  override fun invoke(dialog: MaterialDialog) {
    dialog.dismiss()
  }
}
