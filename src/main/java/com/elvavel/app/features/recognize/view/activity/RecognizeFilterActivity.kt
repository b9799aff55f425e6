/*
 * Shows a filter form for recognitions and returns the chosen filters to the caller. It lazily
 * reads a RecognizeFilterParam from the launching intent, uses it to seed the people rows, search
 * fragments, date range and category chips, and on apply writes the current selections back into
 * that same object and returns it with RESULT_OK. Category choices move between two holders:
 * selectedCategories feeds the dropdown, and mRecognitionCategoryAdapter holds the chosen chips.
 * The two people rows open PeopleActivity with request code 1005, and mFilterType records which
 * row started the pick so onActivityResult updates the matching list. initLogoutViewModel must run
 * before the fetch and setup calls in onCreate, because they all read the view models it creates.
 */
package com.elvavel.app.features.recognize.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.filters.DateRangeFilterView
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponse
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.adapter.RecognitionCategoryAdapter2 as RecognizeCategoryFilterAdapter
import com.elvavel.app.features.recognize.adapter.SelectedCategoryAdapter
import com.elvavel.app.features.recognize.viewmodel.RecognizeCreateViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * TAG from the companion object goes to BaseActivity. The injected fields must be set before
 * onCreate, because its setup calls read them directly.
 */
class RecognizeFilterActivity : BaseActivity(TAG) {

        @Inject
        lateinit var mViewModelFactory: ViewModelProvider.Factory

        /**
         * Each people row has its own calculator. The setup methods replace it with a new instance
         * once their posted layout callbacks run.
         */
        @Inject
        lateinit var mRecognizedByItemLayout: AvatarRowCalculator

        @Inject
        lateinit var mReportingManagerItemLayout: AvatarRowCalculator

        /**
         * The setup methods attach these fragments to their frames. Their selections are read back
         * from the matching view models, not from the fragments.
         */
        @Inject
        lateinit var mLocationSearchFragment: LocationSearchFragment

        @Inject
        lateinit var mTeamSearchFragment: TeamSearchFragment

        @Inject
        lateinit var mIndividualSearchFragment: ManagerSearchFragment

        /**
         * Adapter for the category dropdown. It is fed from selectedCategories, so it lists only
         * categories not yet chosen.
         */
        @Inject
        lateinit var mRecognizeCategoryFilterAdapter: RecognizeCategoryFilterAdapter

        /**
         * Adapter for the chosen category chips. Its items become categories and
         * categoryObjectList when the filter is applied.
         */
        @Inject
        lateinit var mRecognitionCategoryAdapter: SelectedCategoryAdapter

        /**
         * Assigned in initLogoutViewModel. Any read before that call throws, because the field is
         * lateinit.
         */
        private lateinit var mLocationSearchViewModel: LocationSearchViewModel
        private lateinit var mTeamSearchViewModel: TeamSearchViewModel
        private lateinit var mIndividualSearchViewModel: ReportingManagerViewModel

        // "recognizedBy" or "reportingManager", depending on which people picker was opened
        private lateinit var mFilterType: String
        /**
         * Holds "TEAMS" or "INDIVIDUALS", set from the radio group. It decides which search's
         * selection is written on apply.
         */
        private var recognizeeType: String? = null
        private lateinit var mRecognizeCreateViewModel: RecognizeCreateViewModel
        private lateinit var flexBoxViewManager: FlexboxLayoutManager
        private var snackbar: Snackbar? = null

        /**
         * The intent extra is read only once, on first access. The same object is then changed in
         * place and sent back as the result extra.
         */
        private val filterParamLazy = lazy { intent.getParcelableExtra<RecognizeFilterParam>("FILTER_PARAM") }
        private val filterParam: RecognizeFilterParam?
            get() = filterParamLazy.value

        /**
         * Preselected people copied from filterParam with nulls dropped. They are only used to
         * seed the avatar rows when the screen starts.
         */
        private val recognizedByItems = mutableListOf<AssigneeResponseListItem>()
        private val reportingManagerItems = mutableListOf<AssigneeResponseListItem>()

        /**
         * Data for the two avatar rows, passed to bindViews. Each pick result and clearAllFilters
         * empties and refills it.
         */
        private val recognizedByAssignees = ArrayList<AssigneesItem>()
        private val reportingManagerAssignees = ArrayList<AssigneesItem>()

        /**
         * Holds the categories still offered in the dropdown: all fetched categories minus the
         * chosen ones. addCategory takes from it, and addCategoryToDropdown gives back.
         */
        private val selectedCategories = mutableListOf<RecognitionCategoryResponseObject>()

        override fun getScreenName(): String = "Recognition Filter"

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Restores which people row was last opened, so a picker result that arrives after the
            // activity is recreated still updates the right list.
            savedInstanceState?.getString("FILTER_TYPE")?.let { mFilterType = it }
            setContentView(R.layout.activity_recognize_filter)

            // Order matters: the view models must exist before the category fetch and the search
            // setups read them.
            setupToolbar()
            initLogoutViewModel()
            observeRecognitionCategories()
            setupRecognizedByList()
            setupIndividualSearch()
            setupTeamSearch()
            setupLocationSearch()
            setupDateRange()
            setupReportingManagerList()
            setupRecognitionTypeRadio()
            setupFilterActions()
        }

        /**
         * Only closes the screen. Callers that need a result call setResult first. A plain system
         * back leaves Android's default RESULT_CANCELED.
         */
        override fun onBackPressed() {
            finish()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // mFilterType is only assigned once a people row is tapped, so reading it earlier
            // would throw. The guard prevents that.
            if (::mFilterType.isInitialized) outState.putString("FILTER_TYPE", mFilterType)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)

            // 1005 is the request code launchPeopleActivity uses. The returned list replaces the
            // previous selection for that row instead of merging with it.
            if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
                val list = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")

                // mFilterType was set in the adapterDialogInterface callback just before the
                // picker launched.
                when (mFilterType) {

                    "recognizedBy" -> {
                        // If the extra is missing, list is null: the stored list becomes null, the
                        // avatar row is emptied and the id list ends up empty.
                        val assigneeUserIds = ArrayList<Long>()

                        assigneeUserIds.clear()
                        recognizedByAssignees.clear()
                        filterParam?.recognizedByList = list

                        list?.forEach {
                            val details = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                            recognizedByAssignees.add(AssigneesItem(userDetails = details))
                        }

                        list?.forEach {
                            // A null userId is stored as 0, so the id list keeps the same length
                            // as the people list. For example, people with ids 7 and null give [7,
                            // 0].
                            assigneeUserIds.add(it?.userId ?: 0L)
                        }

                        filterParam?.recognizedByUserIds = assigneeUserIds
                        // Rebinds the same views with the refreshed list, then rebuilds the
                        // adapter the same way configureAssigneeList does.
                        mRecognizedByItemLayout.bindViews(
                            findViewById(R.id.rv_recognized_by),
                            findViewById(R.id.frame_assignee_container),
                            findViewById(R.id.rv_recognized_by),
                            recognizedByAssignees
                        )
                        mRecognizedByItemLayout.setupAdapter(true)
                    }

                    "reportingManager" -> {
                        // Same steps as the recognized-by branch, applied to the reporting-manager
                        // list, ids and avatar row.
                        val assigneeUserIds = ArrayList<Long>()
                        reportingManagerAssignees.clear()
                        assigneeUserIds.clear()
                        filterParam?.reportingManagerUsersList = list
                        list?.forEach {
                            val details = UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                            reportingManagerAssignees.add(AssigneesItem(userDetails = details))
                        }
                        list?.forEach {
                            assigneeUserIds.add(it?.userId ?: 0L)
                        }
                        filterParam?.reportingManagerUserIds = assigneeUserIds
                        mReportingManagerItemLayout.bindViews(
                            findViewById(R.id.rv_reporting_manager),
                            findViewById(R.id.frame_assignee_container),
                            findViewById(R.id.rv_reporting_manager),
                            reportingManagerAssignees
                        )
                        mReportingManagerItemLayout.setupAdapter(true)
                    }
                }
            }
        }

        /**
         * Only the category-fetch snackbar triggers a retry here. It re-runs the fetch and adds a
         * new observer.
         */
        override fun onSnackbarRetryWithTag(tag: String?) {
            if (tag == "ACTION_FETCH_CATEGORY") {
                observeRecognitionCategories()
            }
        }

        /**
         * Called from onCreate and again on each retry. Every call observes the LiveData returned
         * by fetchCategories, with this activity as lifecycle owner.
         */
        private fun observeRecognitionCategories() {
            resetCustomView()
            mRecognizeCreateViewModel.fetchCategories().observe(this, Observer<Resource<RecognitionCategoryResponse>> { result ->
                hideLoading()
                if (result != null && !result.isError) {
                    // Only status code 1000 counts as success. Any other code shows the server's
                    // description as a server error, with the retry tag attached.
                    if (result.data?.status?.code == 1000) {
                        // The pool is cleared before filling, so a retry does not list categories
                        // twice.
                        selectedCategories.clear()
                        result.data?.responseObject?.let(selectedCategories::addAll)
                        // The dropdown and chip list are only wired up after a successful fetch.
                        // Until then the category views have no adapter.
                        setupCategoryFilter()
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<LinearLayout>(R.id.recog_filter_root),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = "ACTION_FETCH_CATEGORY"
                        )
                    }
                } else {
                    // For an error or a null result, the snackbar shows whatever description is
                    // present and offers the same retry.
                    snackbar = makeSnackbar(
                        findViewById<LinearLayout>(R.id.recog_filter_root),
                        result?.data?.status?.desc,
                        tag = "ACTION_FETCH_CATEGORY"
                    )
                }
            })
        }

        /**
         * Each collect method maps a selection to Long ids and skips null items and null ids. For
         * example, ids 3, null, 5 give [3, 5].
         */
        private fun collectIndividualIds(): List<Long> {
            val ids = mutableListOf<Long>()
            for (item in mIndividualSearchViewModel.assignees) {
                item?.userId?.let { ids.add(it.toLong()) }
            }
            return ids
        }

        private fun collectLocationIds(): List<Long> {
            val ids = mutableListOf<Long>()
            for (item in mLocationSearchViewModel.locationItems) {
                item?.id?.let { ids.add(it.toLong()) }
            }
            return ids
        }

        private fun collectTeamIds(): List<Long> {
            val ids = mutableListOf<Long>()
            for (item in mTeamSearchViewModel.selectedTeams) {
                item?.teamId?.let { ids.add(it.toLong()) }
            }
            return ids
        }

        private fun collectCategoryIds(): List<Long> {
            val ids = mutableListOf<Long>()
            for (item in mRecognitionCategoryAdapter.getItems().orEmpty()) {
                item?.id?.let { ids.add(it.toLong()) }
            }
            return ids
        }

        /**
         * Returns true on the first active criterion, checked in the order written. It runs after
         * apply has set locationId, so it sees the new locations but the people ids from the last
         * pick or clear.
         */
        private fun hasActiveFilter(): Boolean {
            if (filterParam?.recognizedByUserIds.orEmpty().isNotEmpty()) return true
            if (filterParam?.reportingManagerUserIds.orEmpty().isNotEmpty()) return true
            if (filterParam?.locationId.orEmpty().isNotEmpty()) return true

            // The date range counts only when the view reports itself valid.
            val dateValid = findViewById<DateRangeFilterView>(R.id.date_range_filter_view).isValid()
            if (dateValid) return true

            // Counts individual or team selections whichever type is active. Switching type clears
            // both, so leftovers are unlikely.
            if (hasSelectedAssignees()) return true

            return hasCategorySelected()
        }

        /**
         * Only "TEAMS" starts the team search. Any other value, including null, starts the
         * individual search.
         */
        private fun setupRecognitionTypeRadio() {
            when (filterParam?.recognitionType) {
                "TEAMS" -> {
                    recognizeeType = "TEAMS"
                    findViewById<RadioGroup>(R.id.radio_group_recognize_type).check(R.id.radio_recognize_team)
                    findViewById<FrameLayout>(R.id.frame_recognize_filter_user_search).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.frame_recognize_filter_team_search).visibility = View.VISIBLE
                }
                else -> {
                    recognizeeType = "INDIVIDUALS"
                    findViewById<RadioGroup>(R.id.radio_group_recognize_type).check(R.id.radio_recognize_individual)
                    findViewById<FrameLayout>(R.id.frame_recognize_filter_user_search).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.frame_recognize_filter_team_search).visibility = View.GONE
                }
            }

            // The listener is attached after the initial check(), so restoring the saved type does
            // not clear the preselected people or teams.
            findViewById<RadioGroup>(R.id.radio_group_recognize_type).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio_recognize_individual -> {
                        recognizeeType = "INDIVIDUALS"
                        findViewById<FrameLayout>(R.id.frame_recognize_filter_team_search).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.frame_recognize_filter_user_search).visibility = View.VISIBLE

                        // Any switch clears both searches, so picks made before switching back and
                        // forth are lost.
                        mIndividualSearchFragment.clearSelections()
                        mTeamSearchFragment.clearSelections()
                    }

                    R.id.radio_recognize_team -> {
                        recognizeeType = "TEAMS"
                        findViewById<FrameLayout>(R.id.frame_recognize_filter_team_search).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.frame_recognize_filter_user_search).visibility = View.GONE

                        mTeamSearchFragment.clearSelections()
                        mIndividualSearchFragment.clearSelections()
                    }
                }
            }
        }

        /**
         * Removes the already chosen categories from the fresh pool. remove uses equals, so a
         * saved category drops out only if it equals a fetched one.
         */
        private fun setupCategoryFilter() {
            filterParam?.categoryObjectList?.let { categoryList ->
                if (!isNullOrEmpty(categoryList)) {
                    filterParam?.categoryObjectList?.forEach { selectedCategories.remove(it) }
                }
            }

            mRecognizeCategoryFilterAdapter.setItems(selectedCategories)
            findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).setAdapter(mRecognizeCategoryFilterAdapter)

            // Returns false so the view still handles the touch normally after the dropdown is
            // forced open.
            findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).setOnTouchListener { _, _ ->
                findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).showDropDown()
                findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).requestFocus()
                false
            }

            findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).setOnItemClickListener { parent, _, position, _ ->
                val selected = parent.getItemAtPosition(position) as RecognitionCategoryResponseObject?
                addCategory(selected)
                // Clears the typed filter text and invalidates the adapter, so the dropdown
                // redraws from the reduced pool.
                findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).setText("")
                mRecognizeCategoryFilterAdapter.notifyDataSetInvalidated()
            }

            setupCategoryRecycler()
        }

        private fun setupFilterActions() {
            // Clearing only resets the views and filterParam. The caller sees the change only if
            // apply is pressed afterwards.
            findViewById<TextView>(R.id.tv_clear_filter).setOnClickListener {
                logEventWithExtras("recognition_action", "clear_filter", "Recognition")
                clearAllFilters()
            }

            findViewById<TextView>(R.id.tv_apply_filter).setOnClickListener {
                logEventWithExtras("recognition_action", "apply_filter", "Recognition")

                // With no FILTER_PARAM extra this block is skipped, and the result extra carries
                // null.
                filterParam?.apply {
                    locationId = collectLocationIds()
                    selectedLocationApiResponse = ArrayList(mLocationSearchViewModel.locationItems)
                    // Reset first, then set only when the active type has at least one selection.
                    // An empty pick leaves recognitionType null while still storing an empty
                    // selected list.
                    recognitionType = null

                    when (recognizeeType) {
                        "INDIVIDUALS" -> {
                            if (mIndividualSearchViewModel.assignees.isNotEmpty()) {
                                recognitionType = "INDIVIDUALS"
                            }
                            selectedIndividualApiResponse = ArrayList(mIndividualSearchViewModel.assignees)
                            selectedTeamsApiResponse = null
                            recognizeeIds = collectIndividualIds()
                        }

                        "TEAMS" -> {
                            if (mTeamSearchViewModel.selectedTeams.isNotEmpty()) {
                                recognitionType = "TEAMS"
                            }
                            selectedTeamsApiResponse = ArrayList(mTeamSearchViewModel.selectedTeams)
                            selectedIndividualApiResponse = null
                            recognizeeIds = collectTeamIds()
                        }

                        else -> {
                            selectedIndividualApiResponse = null
                            selectedTeamsApiResponse = null
                            recognitionType = null
                            recognizeeIds = null
                        }
                    }

                    recognitionStartDateMills = findViewById<DateRangeFilterView>(R.id.date_range_filter_view).getStartDate()
                    recognitionEndDateMills = findViewById<DateRangeFilterView>(R.id.date_range_filter_view).getEndDate()
                    categories = collectCategoryIds()
                    // Storing the chip objects lets the next opening restore the chips and remove
                    // them from the dropdown pool.
                    categoryObjectList = mRecognitionCategoryAdapter.getItems()
                    // Evaluated last, because hasActiveFilter reads the locationId assigned a few
                    // lines above.
                    isFilterApplied = hasActiveFilter()
                }

                setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("FILTER_PARAM", filterParam) }
                )
                onBackPressed()
            }
        }

        private fun setupCategoryRecycler() {
            flexBoxViewManager = FlexboxLayoutManager(this).apply {
                flexDirection = 0
                justifyContent = 0
            }

            findViewById<RecyclerView>(R.id.rv_recognition_category_filter).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recognition_category_filter).layoutManager = flexBoxViewManager

            // Chips are seeded from the saved category objects, with nulls dropped.
            mRecognitionCategoryAdapter.setItems(filterParam?.categoryObjectList?.filterNotNull())
            mRecognitionCategoryAdapter.notifyDataSetChanged()

            // Tapping a chip removes it from the chips and returns it to the dropdown pool. A null
            // item is ignored by both steps.
            mRecognitionCategoryAdapter.onItemClickListener = { _, item ->
                item?.let { removeCategory(it) }
                addCategoryToDropdown(item)
            }

            findViewById<RecyclerView>(R.id.rv_recognition_category_filter).adapter = mRecognitionCategoryAdapter
        }

        private fun setupIndividualSearch() {
            // Preselected items are put into the view model before the fragment is added.
            // LinkedHashSet keeps their order and drops duplicates.
            filterParam?.selectedIndividualApiResponse?.let { preselected ->
                mIndividualSearchViewModel.assignees = LinkedHashSet(preselected.filterNotNull())
            }

            addFragment(
                mIndividualSearchFragment,
                R.id.frame_recognize_filter_user_search,
                "IndividualSearchFragment"
            )
        }

        private fun setupLocationSearch() {
            mLocationSearchFragment.setOnBoardingMode(true)

            // Seeds the saved locations the same way as the individual search.
            filterParam?.selectedLocationApiResponse?.let { preselected ->
                mLocationSearchViewModel.locationItems = LinkedHashSet(preselected.filterNotNull())
            }

            addFragment(
                mLocationSearchFragment,
                R.id.frame_recognize_filter_location_search,
                "LocationSearchSearchFragment"
            )
        }

        private fun setupDateRange() {
            // Either date may be null when no range was saved.
            findViewById<DateRangeFilterView>(R.id.date_range_filter_view).bind(
                filterParam?.recognitionStartDateMills,
                filterParam?.recognitionEndDateMills,
                helper
            )
        }

        private fun setupRecognizedByList() {
            // Appends to a list that starts empty. onCreate calls this only once per instance.
            filterParam?.recognizedByList?.let { recognizedByItems.addAll(it.filterNotNull()) }

            for (item in recognizedByItems.toList()) {
                val details = UserDetails(item?.name, item?.userId, item?.profileImg, item?.status)
                recognizedByAssignees.add(AssigneesItem(userDetails = details))
            }

            // The nested post calls defer setup to later main-thread passes instead of running it
            // inside onCreate.
            findViewById<RecyclerView>(R.id.rv_recognized_by).post {
                findViewById<FrameLayout>(R.id.frame_assignee_container).post {
                    // Replaces the injected calculator. Any bindViews calls that run later, in
                    // onActivityResult and clearAllFilters, use this new instance.
                    mRecognizedByItemLayout = AvatarRowCalculator(helper)
                    configureAssigneeList(
                        findViewById(R.id.rv_recognized_by),
                        findViewById(R.id.frame_assignee_container),
                        recognizedByAssignees,
                        mRecognizedByItemLayout
                    )
                }
            }
        }

        private fun setupReportingManagerList() {
            filterParam?.reportingManagerUsersList?.let { reportingManagerItems.addAll(it.filterNotNull()) }

            for (item in reportingManagerItems.toList()) {
                val details = UserDetails(item?.name, item?.userId, item?.profileImg, item?.status)
                reportingManagerAssignees.add(AssigneesItem(userDetails = details))
            }

            findViewById<RecyclerView>(R.id.rv_reporting_manager).post {
                findViewById<FrameLayout>(R.id.frame_assignee_container).post {
                    // Same deferred replacement for the reporting-manager row.
                    mReportingManagerItemLayout = AvatarRowCalculator(helper)
                    configureAssigneeList(
                        findViewById(R.id.rv_reporting_manager),
                        findViewById(R.id.frame_assignee_container),
                        reportingManagerAssignees,
                        mReportingManagerItemLayout
                    )
                }
            }
        }

        /**
         * Sets up one avatar row. Its tap callback compares recyclerView against rv_recognized_by
         * to decide which picker to open; any other view is treated as the reporting-manager row.
         */
        private fun configureAssigneeList(
            recyclerView: RecyclerView?,
            layout: FrameLayout,
            list: List<AssigneesItem?>,
            itemLayout: AvatarRowCalculator
        ) {
            recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

            itemLayout.bindViews(recyclerView, layout, recyclerView, list)
            itemLayout.adapterDialogInterface = {
                val isRecognizedBy = recyclerView == findViewById<RecyclerView>(R.id.rv_recognized_by)

                if (isRecognizedBy) {
                    // Set before launching, so onActivityResult knows which list the returned
                    // people belong to.
                    mFilterType = "recognizedBy"
                    // Passes the current selection so the picker opens with it already chosen.
                    launchPeopleActivity(
                        2,
                        filterParam?.recognizedByList,
                        "Recognized by"
                    )
                } else {
                    mFilterType = "reportingManager"
                    launchPeopleActivity(
                        2,
                        filterParam?.reportingManagerUsersList,
                        ""
                    )
                }
            }

            itemLayout.showMoreIndicator = true
            itemLayout.calculateItemCount()
            itemLayout.setupAdapter(true)
        }

        private fun setupTeamSearch() {
            filterParam?.selectedTeamsApiResponse?.let { preselected ->
                mTeamSearchViewModel.selectedTeams = LinkedHashSet(preselected.filterNotNull())
            }

            addFragment(
                mTeamSearchFragment,
                R.id.frame_recognize_filter_team_search,
                "TeamSearchSearchFragment"
            )
        }

        private fun setupToolbar() {
            findViewById<Toolbar>(R.id.toolbar).apply {
                title = resources.getString(R.string.title_filter)
                setNavigationIcon(R.drawable.ic_back_white)
                setNavigationOnClickListener {
                    setResult(Activity.RESULT_CANCELED)
                    onBackPressed()
                }
            }
        }

        /**
         * Counts as selected only when the chip adapter has at least one item.
         */
        private fun hasCategorySelected(): Boolean =
            !isNullOrEmpty(mRecognitionCategoryAdapter.getItems())

        private fun hasSelectedAssignees(): Boolean =
            mIndividualSearchViewModel.assignees.isNotEmpty() ||
                mTeamSearchViewModel.selectedTeams.isNotEmpty()

        /**
         * Requests a result with code 1005. A null assignees list is sent as a null extra.
         */
        private fun launchPeopleActivity(peopleType: Int, assignees: List<AssigneeResponseListItem?>?, title: String) {
            startActivityForResult(
                Intent(this, PeopleActivity::class.java).apply {
                    putExtra("PeopleType", peopleType)
                    putParcelableArrayListExtra(
                        "selectedAssigneeList",
                        assignees?.let { ArrayList(it) }
                    )
                    putExtra("peopleSearchTitle", title)
                },
                1005
            )
        }

        private fun removeCategory(category: RecognitionCategoryResponseObject) {
            // Works on a copy and then sets it, so the adapter's current list is not changed in
            // place. Only the first equal item is removed.
            val updated = ArrayList(mRecognitionCategoryAdapter.getItems().orEmpty()).apply {
                remove(category)
            }
            mRecognitionCategoryAdapter.setItems(updated)
            mRecognitionCategoryAdapter.notifyDataSetChanged()
        }

        /**
         * Every view model comes from the same injected factory and is scoped to this activity.
         */
        private fun initLogoutViewModel() {
            mLocationSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(LocationSearchViewModel::class.java)
            mTeamSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(TeamSearchViewModel::class.java)
            mIndividualSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(ReportingManagerViewModel::class.java)
            mRecognizeCreateViewModel = ViewModelProvider(this, mViewModelFactory).get(RecognizeCreateViewModel::class.java)
        }

        private fun addCategory(category: RecognitionCategoryResponseObject?) {
            val updated = ArrayList(mRecognitionCategoryAdapter.getItems().orEmpty())

            // A category that is already chosen is not added twice, and the pool is left
            // unchanged. The chip adapter is reset either way.
            if (!updated.contains(category)) {
                updated.add(category)
                selectedCategories.remove(category)
                mRecognizeCategoryFilterAdapter.setItems(selectedCategories)
            }

            mRecognitionCategoryAdapter.setItems(updated)
            mRecognitionCategoryAdapter.notifyDataSetChanged()
        }

        /**
         * Appends the category to the end of the pool, so returned categories appear after the
         * fetched order. A null category is ignored.
         */
        private fun addCategoryToDropdown(category: RecognitionCategoryResponseObject?) {
            category?.let {
                selectedCategories.add(it)
                mRecognizeCategoryFilterAdapter.setItems(selectedCategories)
            }
        }

        private fun clearAllFilters() {
            filterParam?.recognizedByList = emptyList()
            filterParam?.recognizedByUserIds = emptyList()
            recognizedByAssignees.clear()
            mRecognizedByItemLayout.bindViews(
                findViewById(R.id.rv_recognized_by),
                findViewById(R.id.frame_assignee_container),
                findViewById(R.id.rv_recognized_by),
                recognizedByAssignees
            )
            mRecognizedByItemLayout.setupAdapter(true)

            mTeamSearchFragment.clearSelections()
            mIndividualSearchFragment.clearSelections()
            mLocationSearchFragment.clearSelection()

            findViewById<DateRangeFilterView>(R.id.date_range_filter_view).reset()

            findViewById<AutoCompleteTextView>(R.id.actv_recognition_category).setText("")

            // Puts every chosen chip back into the dropdown pool before the chip list is emptied.
            mRecognitionCategoryAdapter.getItems()?.forEach(::addCategoryToDropdown)
            mRecognitionCategoryAdapter.setItems(null)
            mRecognitionCategoryAdapter.notifyDataSetChanged()

            filterParam?.reportingManagerUsersList = emptyList()
            filterParam?.reportingManagerUserIds = emptyList()
            reportingManagerAssignees.clear()
            mReportingManagerItemLayout.bindViews(
                findViewById(R.id.rv_reporting_manager),
                findViewById(R.id.frame_assignee_container),
                findViewById(R.id.rv_reporting_manager),
                reportingManagerAssignees
            )
            mReportingManagerItemLayout.setupAdapter(true)
        }

        companion object {
            /**
             * Passed to BaseActivity in the class header.
             */
            private val TAG = RecognizeFilterActivity::class.java.simpleName
        }
    }
