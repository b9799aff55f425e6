/*
 * Fills the hooks of ChipSearchFragment for project roles. It uses the same item, response and
 * adapter types as the current project search, but queries go to viewModel.fetchOtherProject and
 * picks are added to viewModel.otherProjectItems, so the two filters keep separate selections.
 * Suggestions come from the response's content list, and chips show each item's name.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.common.CurrentProjectResponse
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Multi-select search for project roles in the users filter; the picks are kept in otherProjectItems of the
 * UserProfileHeaderViewModel.
 */
class ProjectRoleChipSearchFragment : ChipSearchFragment<CurrentProjectContentItem, CurrentProjectResponse>(TAG) {

    @Inject
    lateinit var adapter: CurrentProjectAdapter

    /**
     * A getter, so each read goes through viewModel; it may only be read once the base's onCreate
     * has set viewModel.
     */
    override val selection get() = viewModel.otherProjectItems

    override fun chipText(item: CurrentProjectContentItem) = item.name

    override fun fetch(query: String): LiveData<Resource<CurrentProjectResponse>> = viewModel.fetchOtherProject(query)

    /**
     * Null when the response, its responseObject or its content is missing; the base then shows an
     * empty suggestion list.
     */
    override fun found(response: CurrentProjectResponse?) = response?.responseObject?.content

    override fun attachAdapter(input: AutoCompleteTextView) = input.setAdapter(adapter)

    override fun showSuggestions(items: List<CurrentProjectContentItem>) = adapter.setItems(items)

    companion object {
        private val TAG = ProjectRoleChipSearchFragment::class.java.simpleName
    }
}
