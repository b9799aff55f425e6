package com.elvavel.app.appraisal.ui

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

interface ActivityApiView {
    fun showMessage(
            title: String?,
            message: String?
    )

    /**
     * The result may be null, so callers must check it before showing it.
     */
    fun getActivitySnackBar(
            message: String?,
            duration: Int,
            actionId: Int? = null
    ): Snackbar?

    fun hideProgress()

    /**
     * The defaults make the error dismissable, without retry, and leave the activity open.
     */
    fun showActivityApiException(
            view: View,
            title: String? = null,
            message: String? = null,
            isDismissable: Boolean = true,
            isRetryable: Boolean = false,
            retryLabel: String? = null,
            isFinishable: Boolean = false
    )

    val lifecycleOwner: LifecycleOwner

    val fragmentManager: FragmentManager
}
