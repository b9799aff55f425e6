/*
 * Lets the user pick or create a company through an autocomplete field, and keeps the choice in a
 * ProfileDetailsViewModel shared with the parent fragment or, failing that, the activity. A
 * company passed to newInstance prefills the field unless the view model already holds one. Each
 * edit pushes the text into the view model's companyName, which starts a searchCompanies request.
 * Its result fills the adapter and decides whether an add-new entry carrying the typed text is
 * offered. Choosing an item, or the add-new entry after addCompany succeeds, stores the company in
 * the view model and writes its name back into the field.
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
import com.elvavel.app.features.recruit.model.CandidateDetail.Company
import com.elvavel.app.features.userprofile.view.adapter.CompanyListAdapter
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import javax.inject.Inject

class WorkCompanyFragment : BaseFragment(TAG) {

    companion object {

        private val TAG = WorkCompanyFragment::class.java.simpleName

        fun newInstance(company: Company?): WorkCompanyFragment {
            val args = Bundle()
            // The key "content" must match the one readArguments reads, and a null company is
            // allowed.
            args.putParcelable("content", company)
            val workLocationFragment = WorkCompanyFragment()
            workLocationFragment.arguments = args
            return workLocationFragment

        }
    }

    private lateinit var commonSearchListViewModel: ProfileDetailsViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var company: Company? = null
    private var companyArgument: Company? = null
    private var companies: MutableList<Company> = ArrayList()
    private var searchText: String? = null
    /**
     * Holds the LiveData of the search now observed, so the next search can detach its observers
     * first.
     */
    private var companySearch: LiveData<*>? = null
    @Inject
    lateinit var currentProjectAdapter: CompanyListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view model is fetched, and both are ready before
        // onViewCreated uses them.
        readArguments()
        initViewModel()
    }

    private fun initViewModel() {
        // Scoping to the parent fragment shares one view model, and so one picked company, with
        // that parent and anything else using the same scope.
        parentFragment?.let {
            commonSearchListViewModel =
                ViewModelProvider(it, viewModelFactory).get(ProfileDetailsViewModel::class.java)
        } ?: run {
            commonSearchListViewModel = ViewModelProvider(
                getBaseActivity(),
                viewModelFactory
            ).get(ProfileDetailsViewModel::class.java)
        }
    }

    private fun readArguments() {
        arguments?.let {
            companyArgument = it.getParcelable("content")
            company = companyArgument
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_project_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the text listener is attached, so prefilling the field does not start a
        // search or clear the picked company.
        populateCompany()
        setupAdapter()
        // Any edit, including the setText calls below, passes through this listener.
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).addOnTextChangedListener { text, _, _, _ ->
            if (commonSearchListViewModel.company != null) {
                val picked = commonSearchListViewModel.company
                if (picked?.company != text.toString()) {
                    commonSearchListViewModel.company = null
                }
            }
            commonSearchListViewModel.companyName.setValue(text.toString())
        }
        observeSearch()
    }

    /**
     * Live data observer for listening search input
     */
    private fun observeSearch() {
        // Every new company name starts another searchCompanies request and observes its result;
        // the previous search is no longer observed.
        commonSearchListViewModel.companyName.observe(viewLifecycleOwner, Observer<String> {
            // Observers are removed before the new search starts, so results from an older query
            // no longer refill the list.
            companySearch?.removeObservers(viewLifecycleOwner)
            val search = commonSearchListViewModel.searchCompanies(it)
            companySearch = search
            search.observe(viewLifecycleOwner, Observer {
                companies.clear()
                // A null response or a missing responseObject leaves the list empty, which the
                // checks below treat as no matches.
                val responseData = it?.data?.responseObject
                responseData?.let {
                    for (company: Company in responseData) {
                        companies.add(company)
                    }
                }
                // Each pass overwrites the add-new flags until a match stops the loop. An exact
                // name match or an empty field hides the add-new entry.
                for (company: Company in companies) {
                    val companyName = company.company
                    if (companyName == requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                            .text.trim().toString() || requireView().findViewById<InstantAutoComplete>(
                            R.id.actv_project_manager
                        ).text.trim().isEmpty()
                    ) {
                        currentProjectAdapter.addNewEnabled = false
                        currentProjectAdapter.addNewLabel = null
                        break
                    } else {
                        currentProjectAdapter.addNewEnabled = true
                        searchText =
                            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text.trim()
                                .toString()
                        currentProjectAdapter.addNewLabel = searchText
                    }
                }
                // These branches cover only an empty result list: typed text alone offers it as a
                // new company, and an empty field turns the entry off. With a non-empty list, the
                // loop above has already set the flags.
                val listIsEmpty = companies.isEmpty()
                if (listIsEmpty && requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                        .text.trim().isNotEmpty()
                ) {
                    currentProjectAdapter.addNewEnabled = true
                    searchText =
                        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text.trim().toString()
                    currentProjectAdapter.addNewLabel = searchText
                } else if (listIsEmpty) {
                    currentProjectAdapter.addNewEnabled = false
                    searchText = null
                    currentProjectAdapter.addNewLabel = null
                }
                // The adapter gets the fragment's own list object, which the click handler later
                // clears.
                currentProjectAdapter.companies = companies
            })
        })
    }


    /**
     * Setup adapter to the search list view
     */
    private fun setupAdapter() {
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setAdapter(currentProjectAdapter)
        // Passes a threshold of 0, asking for suggestions even with very few characters typed.
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).threshold = 0
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            .onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                if (currentProjectAdapter.addNewEnabled && (position == companies.size - 1)) {
                    // The observer is tied to the fragment's lifecycle, not the view's, and each
                    // such click registers another one.
                    commonSearchListViewModel.addCompany(searchText).observe(this@WorkCompanyFragment, Observer {
                        // Only a non-error result whose status code is 1000 is taken as a created
                        // company; anything else is just logged.
                        if (!it.isError && it.data?.status?.code == 1000) {
                            // The company is stored before setText, so the listener sees text
                            // equal to its name and keeps it, though the new text still starts
                            // another search.
                            commonSearchListViewModel.company = it.data?.responseObject
                            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                                .setText(it.data?.responseObject?.company)
                            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                                .setSelection(requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length?:0)
                            companies.clear()
                            currentProjectAdapter.notifyDataSetInvalidated()
                            // Clearing the label, flag and searchText keeps a later click from
                            // creating the same company again.
                            currentProjectAdapter.addNewLabel = null
                            currentProjectAdapter.addNewEnabled = false
                            searchText = null
                        } else {
                            timber.log.Timber.e(it.data?.status?.desc)
                        }
                    })
                    return@OnItemClickListener
                }
                // A safe cast gives null if the item is not a Company, which then clears the
                // picked company and empties the field.
                val company = parent?.getItemAtPosition(position) as? Company
                commonSearchListViewModel.company = company
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setText(company?.company)
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    .setSelection(requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length?:0)
                // Emptying the list and invalidating the adapter hides the suggestions until the
                // next search result arrives.
                companies.clear()
                currentProjectAdapter.notifyDataSetInvalidated()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Will update company for initial display
     */
    private fun populateCompany() {
        (commonSearchListViewModel.company ?: company)?.let {
            commonSearchListViewModel.company = it
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setText(it.company)
            // The cursor is placed after the prefilled name, so typing continues at its end.
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setSelection(requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length?:0)
        }
    }
}
