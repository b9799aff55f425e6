/*
 * Loads job-function list results into an autocomplete spinner. When a Resource arrives with no
 * error and status code 1000, its content items become the spinner's adapter; any other result
 * only logs the status description.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import androidx.lifecycle.Observer
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.features.userprofile.model.professionalinfo.JobFunctionContentItem
import com.elvavel.app.features.userprofile.model.professionalinfo.JobFunctionListResponse
import com.elvavel.app.resource.Resource
import timber.log.Timber

internal class JobFunctionObserver(private val spinner: CustomArrayAdapterAutoCompleteSpinner<JobFunctionContentItem>?) :
    Observer<Resource<JobFunctionListResponse>> {

    override fun onChanged(t: Resource<JobFunctionListResponse>?) {
        // A null Resource makes `null == false` evaluate false, so it takes the logging branch. A
        // missing content list gives an empty adapter rather than skipping the update.
        if (t?.isError == false && t.getData()?.status?.code == 1000) {
            spinner?.createAdapter(
                t.getData()?.responseObject?.content ?: arrayListOf()
            )
        } else Timber.e(t?.getData()?.status?.desc)
    }

}
