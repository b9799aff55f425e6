package com.elvavel.app.utils

import h.a.a.d_2

internal object DialogDismissHandler : (d_2) -> Unit {

  override fun invoke(dialog: d_2) {
    dialog.dismiss()
  }
}
