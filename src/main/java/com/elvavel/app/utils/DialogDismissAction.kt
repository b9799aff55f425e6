package com.elvavel.app.utils

import h.a.a.d_2

internal object DialogDismissAction : (d_2) -> Unit {

  override fun invoke(dialog: d_2) {
    dialog.dismiss()
  }
}
