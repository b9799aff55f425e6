/*
 * Loads pay-grade results into an autocomplete spinner. A Resource with no error and status code
 * 1000 supplies its responseObject items as the adapter, or an empty list when that is null;
 * anything else logs the status description.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import androidx.lifecycle.Observer
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.features.userprofile.model.common.PayGradeResponse
import com.elvavel.app.resource.Resource
import timber.log.Timber

internal class PayGradeObserver(private val spinner: CustomArrayAdapterAutoCompleteSpinner<PayGradeResponseObjectItem>?) :
    Observer<Resource<PayGradeResponse>> {

    override fun onChanged(t: Resource<PayGradeResponse>?) {
        // A null Resource fails the `== false` test and is only logged.
        if (t?.isError == false && t.getData()?.status?.code == 1000) {
            spinner?.createAdapter(
                t.getData()?.responseObject ?: arrayListOf()
            )
        } else Timber.e(t?.getData()?.status?.desc)
    }

}
