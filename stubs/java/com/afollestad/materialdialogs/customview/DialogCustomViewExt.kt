// A stand-in for material-dialogs' customview module (no registry serves it), written from the app's
// callers: it puts a layout into the dialog's content area and gives that view back.
package com.afollestad.materialdialogs.customview

import android.view.View
import androidx.annotation.LayoutRes
import com.afollestad.materialdialogs.MaterialDialog

/** Inflates viewRes (or takes view) into the dialog's content; dialogWrapContent is not used here. */
fun MaterialDialog.customView(
    @LayoutRes viewRes: Int? = null,
    view: View? = null,
    scrollable: Boolean = false,
    noVerticalPadding: Boolean = false,
    horizontalPadding: Boolean = false,
    dialogWrapContent: Boolean = false
): MaterialDialog {
    this.view.contentLayout.addCustomView(viewRes, view, scrollable, noVerticalPadding, horizontalPadding)
    return this
}

/** The view set with customView, or null when none was set. */
fun MaterialDialog.getCustomView(): View? = this.view.contentLayout.customView
