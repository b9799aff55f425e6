/*
 * Lets the user pick a school for a profile entry from a server-backed autocomplete list, or add
 * the typed text as a new school. The chosen school lives in a view model shared with the parent
 * fragment, or with activity2 when there is no parent, so the choice outlives this view. Text
 * edits flow into the view model's denominationName, which starts a search. The results fill
 * schoolList and the adapter, and a click either stores a listed school or calls addSchool.
 * onCreate must run before onViewCreated, because the view setup reads the view model and the
 * argument.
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
import com.elvavel.app.resource.Resource
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchListViewModel
import com.elvavel.app.features.recruit.model.CandidateDetail.School
import com.elvavel.app.features.userprofile.model.workexperience.SchoolSearchResponse
import com.elvavel.app.features.userprofile.view.adapter.SchoolAdapter
import kotlinx.android.synthetic.main.fragment_project_manager.*
import javax.inject.Inject

class BackgroundSchoolFragment : BaseFragment(TAG) {

    private lateinit var mCommonSearchListViewModel: CommonSearchListViewModel

    @Inject
    lateinit var mSchoolSearchAdapter: SchoolAdapter

    /**
     * Starting school read from the "content" argument, used only when the view model holds none
     * yet.
     */
    private var selectedSchool: School? = null
    private var initialSchool: School? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Trimmed text captured when the add-new row is offered; it is the name sent to addSchool.
     */
    private var lastQuery: String? = null
    /**
     * Shared by the search observer and the click handler; its size places the add-new row.
     */
    private val schoolList = mutableListOf<School>()
    /**
     * Current search LiveData, kept so the next search can detach its observer first.
     */
    private var schoolSearch: LiveData<*>? = null

    private fun initViewModel() {
        if (parentFragment != null) {
            mCommonSearchListViewModel =
                ViewModelProvider(parentFragment!!, viewModelFactory).get(
                    CommonSearchListViewModel::class.java
                )
        } else {
            mCommonSearchListViewModel = ViewModelProvider(activity2, viewModelFactory).get(
                CommonSearchListViewModel::class.java
            )
        }
    }

    private fun loadSchoolArgument() {
        arguments?.let {
            selectedSchool = it.getParcelable("content")
            initialSchool = selectedSchool
        }
    }

    private fun showSelectedSchool() {
        (mCommonSearchListViewModel.school ?: selectedSchool)?.apply {
            mCommonSearchListViewModel.school = this

            actv_project_manager.setText(school)
            actv_project_manager.setSelection(actv_project_manager.text?.length ?: 0)
        }
    }

    private fun setupAutoComplete() {
        actv_project_manager.setAdapter(mSchoolSearchAdapter)
        actv_project_manager.threshold = 0
        actv_project_manager.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                // The last row offers to add the typed text as a new school
                if (mSchoolSearchAdapter.allowAddNew && position == schoolList.size - 1) {
                    // Observed with the fragment itself as lifecycle owner, not the view
                    // lifecycle.
                    mCommonSearchListViewModel.addSchool(lastQuery)
                        .observe(this@BackgroundSchoolFragment, Observer { resourceData ->
                            if (resourceData != null) {
                                // Loading emissions are skipped. Only a finished result with
                                // status code 1000 stores the school.
                                if (!resourceData.isLoading) {
                                    resourceData.data?.apply {
                                        if (status?.code == 1000) {
                                            mCommonSearchListViewModel.school = this.responseObject
                                            actv_project_manager.setText(this.responseObject?.school)

                                            actv_project_manager.setSelection(
                                                actv_project_manager.text?.length
                                                    ?: 0
                                            )

                                            // After a successful add, the list, label and
                                            // lastQuery are reset, so the add-new row disappears
                                            // until the next search.
                                            schoolList.clear()
                                            mSchoolSearchAdapter.notifyDataSetInvalidated()
                                            mSchoolSearchAdapter.addNewLabel = null

                                            mSchoolSearchAdapter.allowAddNew = false
                                            lastQuery = null
                                        }
                                    }

                                }
                            }
                        })
                } else {
                    // A non-School row yields null, which clears the stored school. This setText
                    // fires the text listener with the same name, so the school is kept but a new
                    // search starts.
                    val school: School? = parent.getItemAtPosition(position) as? School
                    mCommonSearchListViewModel.school = school
                    actv_project_manager.apply {
                        this.setText(school?.school)
                        setSelection(actv_project_manager.text?.length ?: 0)
                        schoolList.clear()
                        mSchoolSearchAdapter.notifyDataSetInvalidated()
                    }
                }
            }
    }

    private fun observeSchoolSearch() {
        mCommonSearchListViewModel.denominationName.observe(viewLifecycleOwner, Observer { name ->
            schoolSearch?.removeObservers(viewLifecycleOwner)
            val search = mCommonSearchListViewModel.searchSchools(name)
            schoolSearch = search
            search
                .observe(viewLifecycleOwner, Observer<Resource<SchoolSearchResponse?>?> {
                    // Rebuilt on each emission. Null entries and a null response leave it empty.
                    schoolList.clear()
                    it?.data?.responseObject?.forEach { school ->
                        school?.let { schoolList.add(it) }
                    }
                    // Offer adding the typed text as a new school when it differs from the results
                    for (school in schoolList) {
                        // An exact match with the trimmed text turns add-new off and stops the
                        // loop. Otherwise add-new stays on with the text as label. With text "MIT"
                        // and results ["MIT Sloan", "MIT"], the first row turns it on and the
                        // second turns it off.
                        val schoolName = school?.school
                        if (schoolName != actv_project_manager.text.toString()
                                .trim() &&
                            actv_project_manager.text.toString().trim().isNotEmpty()
                        ) {
                            mSchoolSearchAdapter.allowAddNew = true
                            lastQuery =
                                actv_project_manager.text.toString().trim()
                            mSchoolSearchAdapter.addNewLabel = lastQuery
                        } else {
                            mSchoolSearchAdapter.allowAddNew = false
                            mSchoolSearchAdapter.addNewLabel = null
                            break
                        }
                    }

                    // With no results, add-new is offered only for non-blank text. Blank text
                    // clears the label and lastQuery.
                    if (schoolList.isEmpty()) {
                        // On no match, offer adding the typed text as a new school
                        if (actv_project_manager.text.toString()
                                .trim()
                                .isNotEmpty()
                        ) {
                            mSchoolSearchAdapter.allowAddNew = true
                            lastQuery =
                                actv_project_manager.text.toString()
                                    .trim()
                            mSchoolSearchAdapter.addNewLabel = lastQuery
                        } else {
                            mSchoolSearchAdapter.allowAddNew = false
                            lastQuery = null
                            mSchoolSearchAdapter.addNewLabel = null
                        }
                    }

                    //Update the list in adapter
                    mSchoolSearchAdapter.setSchools(schoolList)
                })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is loaded before the view model exists, and both are ready before
        // onViewCreated uses them.
        loadSchoolArgument()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_project_manager,
            container,
            false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSelectedSchool()
        setupAutoComplete()
        // Drops the stored school once the text no longer equals its name exactly. It then pushes
        // the text into denominationName, which drives the search observer.
        actv_project_manager.addOnTextChangedListener { s, _, _, _ ->
            if (mCommonSearchListViewModel.school != null) {
                if (mCommonSearchListViewModel.school?.school != s.toString()) {
                    mCommonSearchListViewModel.school = null
                }
            }
            mCommonSearchListViewModel.denominationName.value = s.toString()
        }
        // Registered after the first setText, so restoring a saved school does not trigger a
        // search by itself.
        observeSchoolSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG: String = BackgroundSchoolFragment::class.java.simpleName
        /**
         * Stores the school under "content", the key loadSchoolArgument reads. A null school is
         * allowed and leaves the field empty.
         */
        fun newInstance(school: School?): BackgroundSchoolFragment {
            val fragment = BackgroundSchoolFragment()
            val args = Bundle()
            args.putParcelable("content", school)
            fragment.apply {
                arguments = args
            }
            return fragment
        }
    }
}
