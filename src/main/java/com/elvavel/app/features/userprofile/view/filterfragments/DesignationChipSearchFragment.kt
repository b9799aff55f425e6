/*
 * Fills the hooks of ChipSearchFragment for designations. Typed text goes to
 * viewModel.fetchDesignations, and the response's responseObject list becomes suggestions in the
 * injected HeaderAdapter. Each pick shows as a chip with its entityValue and is added to
 * viewModel.headerValues.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderDesignationListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.features.userprofile.view.adapter2.HeaderAdapter
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Multi-select search for designations in the users filter; the picks are kept in headerValues of the
 * UserProfileHeaderViewModel.
 */
class DesignationChipSearchFragment : ChipSearchFragment<HeaderValueObject, HeaderDesignationListResponse>(TAG) {

    @Inject
    lateinit var adapter: HeaderAdapter

    /**
     * A getter, so each read goes through viewModel; it may only be read once the base's onCreate
     * has set viewModel.
     */
    override val selection get() = viewModel.headerValues

    override fun chipText(item: HeaderValueObject) = item.entityValue

    override fun fetch(query: String): LiveData<Resource<HeaderDesignationListResponse>> = viewModel.fetchDesignations(query)

    /**
     * The responseObject is the item list itself; when it or the response is null, the base shows
     * an empty suggestion list.
     */
    override fun found(response: HeaderDesignationListResponse?) = response?.responseObject

    override fun attachAdapter(input: AutoCompleteTextView) = input.setAdapter(adapter)

    /**
     * The base passes its own suggestions list, which it empties after each pick and refills on
     * each answer.
     */
    override fun showSuggestions(items: List<HeaderValueObject>) = adapter.setHeaders(items)

    companion object {
        private val TAG = DesignationChipSearchFragment::class.java.simpleName
    }
}
