/*
 * Creates a fresh ProgressDialogHelper on every call and caches none.
 */
package com.elvavel.app.base

import com.elvavel.app.customview.ProgressDialogHelper

internal object CustomViewProvider {

    fun createCustomView(): ProgressDialogHelper {
        return ProgressDialogHelper()
    }
}
