/*
 * Lets the user pick a current project through a type-ahead field, with the view model shared with
 * the parent fragment or activity. onCreate reads the arguments and resolves the view model.
 * onViewCreated then fills the field, wires the adapter and the text listener, and starts
 * observing. Each keystroke posts the text as the project query. The query observer swaps to a
 * fresh search LiveData and pushes its results into the adapter. Choosing a suggestion stores it
 * in the view model. The field is disabled unless the access type is "READ_WRITE".
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfInfoAccessTypeAndValueObject
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter
import com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel
import javax.inject.Inject

class CurrentProjectFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCurrentProjectAdapter: CurrentProjectAdapter

    private lateinit var mCurrentProjectViewModel: CurrentProjectViewModel

    /**
     * Initial selection built from the arguments; used only when the view model holds none yet.
     */
    private var selectedItem: CurrentProjectContentItem? = null
    private var contentObject: ProfInfoAccessTypeAndValueObject? = null
    private val items = arrayListOf<CurrentProjectContentItem>()
    /**
     * The search LiveData now observed, kept so its observers can be removed when the query
     * changes.
     */
    private var currentProjectLiveData: LiveData<*>? = null

    // Shares the view model with the parent fragment, or else with the activity.
    private fun initViewModel() {
        mCurrentProjectViewModel = if (parentFragment != null) {
            ViewModelProvider(parentFragment!!, viewModelFactory).get(
                CurrentProjectViewModel::class.java
            )
        } else {
            ViewModelProvider(getBaseActivity(), viewModelFactory).get(CurrentProjectViewModel::class.java)
        }
    }

    /**
     * If "content" holds no object, an item is still created, with its name, id and active flag
     * all null.
     */
    private fun readArguments() {
        arguments?.let {

            contentObject = it.getParcelable("content")
            selectedItem = CurrentProjectContentItem(
                contentObject?.value?.name,
                contentObject?.value?.id,
                contentObject?.value?.isActive
            )
        }
    }

    /**
     * The view model's selection wins over the argument, so a pick made earlier outlives the
     * fragment's view; the winner is written back and shown with the cursor at the end.
     */
    private fun showSelectedItem() {
        (mCurrentProjectViewModel.getSelectedProject() ?: selectedItem)?.let {
            mCurrentProjectViewModel.setSelectedProject(it)

            val autoCompleteEditText = requireView().findViewById<InstantAutoComplete>(R.id.actv_current_project)
            autoCompleteEditText.setText(it.name)
            autoCompleteEditText.setSelection(autoCompleteEditText.text?.length ?: 0)
        }
    }

    private fun setupAutoComplete() {
        val autoCompleteEditText = requireView().findViewById<InstantAutoComplete>(R.id.actv_current_project)
        autoCompleteEditText.setAdapter(mCurrentProjectAdapter)
        // A threshold of 0 lets suggestions show even while the field is empty.
        autoCompleteEditText.threshold = 0
        autoCompleteEditText.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, pos, id ->
                val item = adapterView?.getItemAtPosition(pos) as? CurrentProjectContentItem
                // The cast yields null if the clicked entry is not a CurrentProjectContentItem,
                // and that null is stored as the selection.
                mCurrentProjectViewModel.setSelectedProject(item)

                requireView()?.let {
                    val searchField = it.findViewById<InstantAutoComplete>(R.id.actv_current_project)
                    // setText fires the text listener, which posts the chosen name as a new query
                    // and so starts a fresh search.
                    searchField.setText(item?.name)
                    searchField.setSelection(searchField.text?.length ?: 0)
                    items.clear()
                    mCurrentProjectAdapter.notifyDataSetInvalidated()
                }

            }
    }

    /**
     * Each new query replaces the search: observers on the old result are removed first, so a late
     * response to an earlier query cannot overwrite the list.
     */
    private fun observeViewModel() {
        mCurrentProjectViewModel.getProjectQuery().observe(viewLifecycleOwner, Observer {
            currentProjectLiveData?.removeObservers(viewLifecycleOwner)
            val liveData = mCurrentProjectViewModel.getCurrentProject(it)
            currentProjectLiveData = liveData
            liveData.observe(viewLifecycleOwner, Observer {
                // The list is rebuilt on every emission; a null response or null content leaves it
                // empty, and the adapter is handed the empty list.
                items.clear()
                it?.data?.responseObject?.content?.let { content ->
                    content.forEach { items.add(it) }
                }
                mCurrentProjectAdapter.setItems(items)
            })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_current_project, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the text listener is attached, so showing the initial name does not post a
        // query.
        showSelectedItem()
        setupAutoComplete()

        requireView().findViewById<InstantAutoComplete>(R.id.actv_current_project)
            .addOnTextChangedListener { text, start, before, count ->
                // Typing anything other than the selected name clears the selection.
                val project = mCurrentProjectViewModel.getSelectedProject()
                // The shared item is changed in place rather than replaced, so the view model
                // keeps an item with null fields; e.g. with "Alpha" selected, typing "Alph" nulls
                // its id, name and isActive.
                if (project != null && project.name != text.toString()) {
                    project.id = null
                    project.name = null
                    project.isActive = null
                }
                // postValue hands the value to the main thread later, so the query observer runs
                // after this callback returns.
                mCurrentProjectViewModel.getProjectQuery().postValue(text.toString())
            }
        observeViewModel()

        // A null contentObject or any other access type disables the field.
        if (contentObject?.accessType != "READ_WRITE") {
            requireView().findViewById<InstantAutoComplete>(R.id.actv_current_project).isEnabled = false
        }
    }

    companion object Factory {

        private val TAG = CurrentProjectFragment::class.java.simpleName

        fun newInstance(contentObject: ProfInfoAccessTypeAndValueObject): CurrentProjectFragment {
            val fragment = CurrentProjectFragment()
            val arguments = Bundle()
            // Stored under "content", the key readArguments reads back.
            arguments.putParcelable("content", contentObject)
            fragment.arguments = arguments
            return fragment
        }
    }
}
