package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.ViewIds
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.common.CurrentProjectResponse
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Multi-select search for project roles in the users filter. Typed text searches the roles,
 * a picked role becomes a removable chip, and the picks are kept in otherProjectItems of the
 * UserProfileHeaderViewModel shared with the host (the parent fragment, or else the activity).
 */
class ProjectRoleChipSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var adapter: CurrentProjectAdapter

    @Inject
    lateinit var chipAdapter: ChipAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: UserProfileHeaderViewModel
    private lateinit var searchInput: AutoCompleteTextView
    private val chipItems = mutableListOf<ChipItem>()
    private val suggestions = mutableListOf<CurrentProjectContentItem>()
    private var search: LiveData<Resource<CurrentProjectResponse>>? = null
    private var dataChangeListener: ((LinkedHashSet<CurrentProjectContentItem>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory).get(UserProfileHeaderViewModel::class.java)
        } ?: ViewModelProvider(requireActivity(), viewModelFactory).get(UserProfileHeaderViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location_search_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchInput = view.findViewById(ViewIds.ac_select_location)
        // Chips are rebuilt from the shared selection, so earlier picks show again.
        viewModel.otherProjectItems.forEach { chipItems.add(ChipItem(it.name)) }
        chipAdapter.showImage = false
        chipAdapter.setItems(chipItems)
        chipAdapter.onRemoveListener = { position ->
            chipAdapter.removeItem(position)
            chipAdapter.notifyItemRemoved(position)
            // Chips and the LinkedHashSet are appended in the same order, so the index matches.
            viewModel.otherProjectItems.remove(viewModel.otherProjectItems.elementAt(position))
            dataChangeListener?.invoke(viewModel.otherProjectItems)
        }
        view.findViewById<RecyclerView>(ViewIds.rv_chip_layout).apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = chipAdapter
        }

        searchInput.setAdapter(adapter)
        searchInput.threshold = 1
        searchInput.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as? CurrentProjectContentItem
            if (item != null && viewModel.otherProjectItems.add(item)) {
                chipItems.add(ChipItem(item.name))
                chipAdapter.notifyItemInserted(chipItems.size - 1)
                dataChangeListener?.invoke(viewModel.otherProjectItems)
            }
            searchInput.setText("")
            suggestions.clear()
            adapter.setItems(suggestions)
        }
        searchInput.addOnTextChangedListener { text, _, _, _ -> searchProjectRoles(text?.toString()) }
    }

    // Only the newest query's answer fills the suggestions; roles already picked are left out.
    private fun searchProjectRoles(query: String?) {
        search?.removeObservers(viewLifecycleOwner)
        if (query.isNullOrEmpty()) return
        search = viewModel.fetchOtherProject(query).also {
            it.observe(viewLifecycleOwner, Observer { resource ->
                suggestions.clear()
                resource?.data?.responseObject?.content
                    ?.filterNot { item -> viewModel.otherProjectItems.contains(item) }
                    ?.let { items -> suggestions.addAll(items) }
                adapter.setItems(suggestions)
            })
        }
    }

    // The listener receives the view model's own set, not a copy.
    fun setDataChangeListener(dataChangeListener: (LinkedHashSet<CurrentProjectContentItem>) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    fun clearSelection() {
        chipItems.clear()
        suggestions.clear()
        viewModel.otherProjectItems.clear()
        dataChangeListener?.invoke(viewModel.otherProjectItems)
        chipAdapter.notifyDataSetChanged()
        if (::searchInput.isInitialized) searchInput.setText("")
        adapter.setItems(suggestions)
    }

    companion object {
        private val TAG = ProjectRoleChipSearchFragment::class.java.simpleName
    }
}
