package com.elvavel.app.appraisal.ui

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

interface ActivityApiView {
    fun showMessage(
            type: String,
            nudgeKey: String
    )

    /**
     * A snackbar with the text on the host's screen, not yet shown.
     */
    fun getActivitySnackBar(
            snackBarText: String,
            duration: Int,
            actionResId: Int? = null
    ): Snackbar

    fun hideProgress()

    /**
     * The defaults show the retry button, no dismiss, and keep the error layout; apiName is
     * reported back when retry is tapped.
     */
    fun showActivityApiException(
            emptyView: View,
            title: String? = null,
            message: String? = null,
            isRetryVisible: Boolean = true,
            isDismissVisible: Boolean = false,
            apiName: String? = null,
            isRemovable: Boolean = false
    )

    fun getLifecycleOwner(): LifecycleOwner

    fun getHostFragmentManager(): FragmentManager
}
