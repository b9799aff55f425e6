/*
 * Handles the reply to a shortlist request by hiding loading, then either applying the new
 * shortlist state or showing a snackbar tagged ACTION_SHORTLIST.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.elvavel.app.R
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource

class ShortlistResponseObserver(private val loader: ShortlistRangeLoader) : Observer<Resource<CommonResponse>> {
    override fun onChanged(resource: Resource<CommonResponse>?) {
        // Loading is hidden first so every outcome, including errors, clears it.
        loader.activity.hideLoading()
        // A null or error resource falls through to a snackbar with no message.
        if (resource != null && !resource.isError) {
            val body = resource.data
            // 1000 is the success status code
            if (body?.status?.code == 1000) {
                // Both calls use the flag the loader was built with.
                loader.activity.setShortlisted(loader.shortlisted)
                loader.activity.updateShortlistView(loader.shortlisted)
            } else {
                // The server's description is shown, and it may be null if the body or status is
                // missing.
                loader.activity.snackbar = loader.activity.makeSnackbar(
                    loader.activity.findViewById<CoordinatorLayout>(R.id.root_idea_detail), body?.status?.desc,
                    tag = "ACTION_SHORTLIST")
            }
        } else {
            loader.activity.snackbar = loader.activity.makeSnackbar(
                loader.activity.findViewById<CoordinatorLayout>(R.id.root_idea_detail), tag = "ACTION_SHORTLIST")
        }
    }
}
