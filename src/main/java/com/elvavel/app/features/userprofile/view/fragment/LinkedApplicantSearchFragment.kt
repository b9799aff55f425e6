/*
 * Runs an autocomplete field for finding a linked applicant, backed by the parent fragment's
 * ProfileDetailsViewModel (aliased here as CommonSearchListViewModel) or, without a parent, the
 * activity's. The chosen applicant lives in the view model as two values that are set and cleared
 * together: searchQuery holds the name and searchKeyword holds the application id. Typed text goes
 * into the view model's schoolName LiveData, which drives searchLinkedApplicants. The content
 * items of each result refill applicantList and the adapter. onCreate reads the argument and binds
 * the view model before onViewCreated uses it.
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
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponseObject
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantSearchContentItem
import com.elvavel.app.features.userprofile.view.adapter.LinkedApplicantAdapter
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchListViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_project_manager.*

class LinkedApplicantSearchFragment : BaseFragment(TAG) {

    private fun initViewModel() {
        // Scoping to the parent fragment, or to the activity as a fallback, lets code that fetches
        // the same view model from that owner read searchQuery and searchKeyword.
        mCommonSearchListViewModel = parentFragment?.let { ViewModelProvider(it, viewModelFactory).get(CommonSearchListViewModel::class.java)}?:
        ViewModelProvider(getBaseActivity(), viewModelFactory).get(CommonSearchListViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mLinkedApplicantAdapter: LinkedApplicantAdapter


    private lateinit var mCommonSearchListViewModel: CommonSearchListViewModel

    private var selectedApplicant: LinkedApplicantResponseObject? = null
    private var pendingApplicant: LinkedApplicantResponseObject? = null

    // Holds the content items of the latest result and is cleared before each refill.
    private val applicantList = mutableListOf<LinkedApplicantSearchContentItem>()

    // Keeps the LiveData of the current search so the next query can detach it.
    private var searchResults: LiveData<*>? = null

    companion object Factory {
        private val TAG: String = LinkedApplicantSearchFragment::class.java.simpleName

        /**
         * Only the "content" key is stored and read back in onCreate, and a null applicant means
         * nothing is preselected.
         */
        fun newInstance(
            linkedApplicantResponseObject: LinkedApplicantResponseObject?
        ): LinkedApplicantSearchFragment {
            val fragment = LinkedApplicantSearchFragment()
            val arguments = Bundle().apply {
                putParcelable("content", linkedApplicantResponseObject)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            selectedApplicant = it.getParcelable<LinkedApplicantResponseObject>("content")
            pendingApplicant = selectedApplicant
        }
        initViewModel()



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_project_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedApplicant?.let {
            // The search query holds the selected applicant's name and the keyword holds its
            // application id. They are set and cleared together, and an applicant already picked
            // stays.
            if (mCommonSearchListViewModel.searchQuery == null) {
                mCommonSearchListViewModel.searchQuery = it.applicationDetail?.value?.name
                mCommonSearchListViewModel.searchKeyword = it.applicationId?.value
            }

            // The field shows the view model's query rather than the argument's name, so an
            // applicant already held in the shared view model takes precedence over the argument.
            actv_project_manager.setText(mCommonSearchListViewModel.searchQuery)
            actv_project_manager.setSelection(
                actv_project_manager.text?.length ?: 0)
        }

        setupAutoComplete()

        actv_project_manager.addOnTextChangedListener { text, _, _, _ ->
            with(mCommonSearchListViewModel){
                // Typed text that no longer matches the selected applicant drops the selection
                if (searchQuery != null && searchQuery != text.toString()) {
                    searchQuery = null
                    searchKeyword = null
                }
                // Every change, including the setText in the click handler, feeds schoolName and
                // starts a search. After a click, searchQuery and the text are the same name, so
                // the check above keeps both values.
                schoolName.value = text.toString()
            }
        }

        observeSearchQuery()

    }

    private fun setupAutoComplete() {

        actv_project_manager.setAdapter(mLinkedApplicantAdapter)
        actv_project_manager.threshold = 0
        actv_project_manager.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                // Get the item from the adapter
                val selectedItem =
                    parent.getItemAtPosition(position) as? LinkedApplicantSearchContentItem

                // Handle the selected item
                mCommonSearchListViewModel.searchQuery = selectedItem?.name
                // Takes the id from the item's application, paired with the name, the same pairing
                // onViewCreated builds from the argument.
                mCommonSearchListViewModel.searchKeyword = selectedItem?.application?.applicationId

                actv_project_manager.setText(selectedItem?.name)
                actv_project_manager.setSelection(
                    actv_project_manager.text?.length ?: 0)

                // Update the adapter's data
                applicantList.clear()
                // Clears the list and marks the adapter's data invalid, dropping the old
                // suggestions.
                mLinkedApplicantAdapter.notifyDataSetInvalidated()


            }
    }

    private fun observeSearchQuery() {
        mCommonSearchListViewModel.schoolName.observe(viewLifecycleOwner, Observer {
            // Detaches the previous search so stale results cannot overwrite newer ones.
            searchResults?.removeObservers(viewLifecycleOwner)
            val results = mCommonSearchListViewModel.searchLinkedApplicants(it)
            searchResults = results
            results.observe(viewLifecycleOwner, Observer { result->
                applicantList.clear()
                result?.let {
                    // Only the content items of the response page are kept. A null result or
                    // missing data leaves the list empty, so setItems gets an empty list.
                    it.data?.responseObject?.content?.forEach {
                        applicantList.add(it)
                    }
                }
                mLinkedApplicantAdapter.setItems(applicantList)
            })
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
