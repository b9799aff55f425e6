/*
 * Edits a task filter that arrives as a FilterTask in the "FILTER_PARAM" intent extra and sends
 * the same, changed object back as the result. onCreate shows the creator and assignee cards that
 * suit the filter type, fills their avatar rows, binds the due-date range and adds a TagFragment.
 * Picking people goes through PeopleActivity under request code 1005, and mSearchFilterType
 * records which card started the pick so onActivityResult can update the right list. Done copies
 * the dates and tags into the FilterTask and returns it with RESULT_OK, while the toolbar back
 * action returns RESULT_CANCELED.
 */
package com.elvavel.app.features.task.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel
import com.elvavel.app.preference.PreferenceStore as GenericHandler
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.task.viewmodel.EmptyViewModel
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_task_filter.*

class TaskFilterActivity : BaseActivity(TAG) {

    @Inject
    lateinit var mAppUtils: AppDisplayHelper

    // Assigned only inside the posted callback in setupAssigneeList, so it cannot be used until
    // that callback has run.
    lateinit var mAssigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mGenericHandler: GenericHandler<Any>

    // Assigned only inside the posted callback in setupCreatorList, which runs after onCreate has
    // returned.
    lateinit var mCreatorItemLayout: AvatarRowCalculator

    // Reads the extra on first access and caches it, so every later access mutates the same
    // FilterTask instance that is finally put back into the result intent; a missing extra yields
    // null and turns every filterTask?. step into a no-op.
    private val filterTaskLazy = lazy {
        intent.getParcelableExtra<FilterTask>("FILTER_PARAM")
    }

    // Seeded once from the incoming creatorUsersList/assigneeUsersList and then converted into
    // AssigneesItem rows for display.
    private val assigneeUsers = arrayListOf<AssigneeResponseListItem?>()
    private val assigneeItems = arrayListOf<AssigneesItem>()
    // Holds "filterTypeCreator" or "filterTypeAssignee"; it is set when a card's avatar row
    // callback fires and is read when the people pick returns.
    private lateinit var mSearchFilterType: String
    private val creatorUsers = arrayListOf<AssigneeResponseListItem?>()
    // Shared by the initial creator display and by the creators picked later, which clear and
    // refill it.
    private val creatorItems = arrayListOf<AssigneesItem>()
    private lateinit var mTagViewModel: HuddleTaskFilterViewModel
    // Holds the assignees picked in PeopleActivity; once a pick returns, the assignee row is
    // rebound to this list in place of assigneeItems.
    private val selectedAssigneeItems = arrayListOf<AssigneesItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory is ready when initLogoutViewModel
        // builds view models a few steps later.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Restores which card launched PeopleActivity, so a result that arrives after the activity
        // is recreated still reaches the matching branch.
        savedInstanceState?.getString(KEY_SEARCH_FILTER_TYPE)?.let { mSearchFilterType = it }

        // Must precede every setup step because they reach views through synthetic properties on
        // this layout.
        setContentView(R.layout.activity_task_filter)

        initLogoutViewModel()
        setupToolbar()
        applyTypeVisibility()
        setupCreatorList()
        setupAssigneeList()
        setupDateRange()
        setDateLabel()

        openTagPicker()
        setupClickListeners()
    }

    private fun initLogoutViewModel() {
        val viewModel =
            ViewModelProvider(this, mViewModelFactory).get(EmptyViewModel::class.java)
        // The factory scopes the view model to this activity, and clearFilters and syncTagFilter
        // read the selected tags it holds.
        mTagViewModel = ViewModelProvider(
            this,
            mViewModelFactory
        ).get(HuddleTaskFilterViewModel::class.java)
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // Backing out through the toolbar returns no FilterTask, so the caller keeps its
            // previous filter.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun applyTypeVisibility() {
        // "ASSIGNED_TO_ME" shows only the created-by card, "CREATED_BY_ME" only the assignees
        // card, and "ALL_MY_TASKS" both; a null or other type leaves both cards as the layout
        // defines them.
        when (filterTask?.type) {
            "ASSIGNED_TO_ME" -> {
                cv_task_filter_created_by.visibility = View.VISIBLE
            }
            "CREATED_BY_ME" -> {
                cv_task_filter_assignees.visibility = View.VISIBLE
            }
            "ALL_MY_TASKS" -> {
                cv_task_filter_assignees.visibility = View.VISIBLE
                cv_task_filter_created_by.visibility = View.VISIBLE
            }
        }
    }

    private fun setupCreatorList() {
        filterTask?.creatorUsersList?.let {
            creatorUsers.addAll(it)
        }

        // A null user still produces a row whose UserDetails fields are all null.
        creatorUsers.forEach { user ->
            val details = UserDetails(
                name = user?.name,
                userId = user?.userId,
                status = user?.status,
                profileImg = user?.profileImg
            )
            creatorItems.add(
                AssigneesItem(userDetails = details)
            )
        }
        // The nested View.post calls delay building the calculator and adapter to later UI-thread
        // turns, after the views have been attached.
        rv_task_filter_assignees.post {
            image_create_one_item_fl.post {
                mCreatorItemLayout = AvatarRowCalculator(getHelper())
                setupPeopleRecycler(
                    rv_task_filter_created_by,
                    image_create_one_item_fl,
                    creatorItems,
                    mCreatorItemLayout
                )
            }
        }
    }

    private fun setupAssigneeList() {
        filterTask?.assigneeUsersList?.let {
            assigneeUsers.addAll(it)
        }

        assigneeUsers.forEach { user ->
            val details = UserDetails(
                name = user?.name,
                userId = user?.userId,
                status = user?.status,
                profileImg = user?.profileImg
            )
            assigneeItems.add(
                AssigneesItem(userDetails = details)
            )
        }
        rv_task_filter_assignees.post {
            image_create_one_item_fl.post {
                mAssigneeItemLayout = AvatarRowCalculator(getHelper())
                setupPeopleRecycler(
                    rv_task_filter_assignees,
                    image_create_one_item_fl,
                    assigneeItems,
                    mAssigneeItemLayout
                )
            }
        }
    }

    private fun setupPeopleRecycler(
        recyclerView: RecyclerView,
        flCreatorLayout: FrameLayout,
        list: List<AssigneesItem>,
        itemLayout: AvatarRowCalculator
    ) {
        recyclerView.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        // Builds the horizontal avatar row for the given list.
        itemLayout.bindViews(recyclerView, flCreatorLayout, recyclerView, list)
        itemLayout.setAdapterDialogInterface {
            // The same helper serves both rows, so the click handler tells them apart by comparing
            // the RecyclerView instance with the created-by row.
            val isCreatorView = recyclerView == rv_task_filter_created_by

            if (isCreatorView) {
                mSearchFilterType = "filterTypeCreator"
                // Passes the current selection so PeopleActivity can open with those users already
                // chosen.
                startPeopleActivity(
                    2,
                    filterTask?.creatorUsersList
                )
            } else {
                mSearchFilterType = "filterTypeAssignee"
                startPeopleActivity(
                    2,
                    filterTask?.assigneeUsersList
                )
            }
        }
        itemLayout.setShowMoreIndicator(true)
        itemLayout.calculateItemCount()
        itemLayout.setupAdapter(true)
    }

    private fun setupDateRange() {
        // Both bounds may be null when the incoming filter has no due-date range.
        dateRange.bind(
            filterTask?.dueDateStart,
            filterTask?.dueDateEnd,
            getHelper()
        )
    }

    private fun setDateLabel() {
        dateRange.setLabel(getString(R.string.due_date))
    }

    private fun openTagPicker() {
        // The fragment receives the tags already in the filter with null entries dropped.
        addFragment(
            TagFragment.newInstance(
                listOfTags = filterTask?.selectedTagsList?.filterNotNull(),
                isFromTask = true
            ),
            R.id.cv_task_filter_tags,
            "TagFragment",
            false
        )
    }

    // Depends on both AvatarRowCalculator fields having been assigned by the posted setup
    // callbacks.
    private fun clearFilters() {
        filterTask?.assigneeUsersList = null
        filterTask?.assigneeIds = null
        selectedAssigneeItems.clear()
        // Rebinding to the now-empty list and rebuilding the adapter clears the visible avatars.
        mAssigneeItemLayout.bindViews(
            rv_task_filter_assignees,
            image_create_one_item_fl,
            rv_task_filter_assignees,
            selectedAssigneeItems
        )
        mAssigneeItemLayout.setupAdapter(true)

        filterTask?.creatorUsersList = null
        filterTask?.creatorIds = null
        creatorItems.clear()
        mCreatorItemLayout.bindViews(
            rv_task_filter_created_by,
            image_create_one_item_fl,
            rv_task_filter_created_by,
            creatorItems
        )
        mCreatorItemLayout.setupAdapter(true)

        dateRange.reset()

        // Both the filter fields and the view model's selection are cleared, because syncTagFilter
        // would otherwise copy the old view-model tags back on Done.
        filterTask?.tagIds = null
        filterTask?.selectedTagsList = null
        mTagViewModel.selectedTags?.clear()

        // Replacing the fragment with a null tag list redraws the tag picker with no tags
        // selected.
        replaceFragment(
            TagFragment.newInstance(
                listOfTags = filterTask?.selectedTagsList?.filterNotNull(),
                isFromTask = true
            ),
            R.id.cv_task_filter_tags,
            "TagFragment",
            false
        )
    }

    // True when any single criterion is set: search text, creator or assignee ids, a valid date
    // range, or tag ids.
    private fun isAnyFilterSelected(): Boolean? {
        return !etSearch?.text.isNullOrBlank()
                || !filterTask?.creatorIds.isNullOrEmpty()
                || !filterTask?.assigneeIds.isNullOrEmpty()
                || dateRange.isValid()
                || !filterTask?.tagIds.isNullOrEmpty()
    }

    // Makes the view model's tag selection the source of truth and derives tagIds from it; tags
    // [id 3, null] give tagIds [3, 0].
    private fun syncTagFilter() {
        val tagIds = ArrayList<Long>()

        mTagViewModel.selectedTags?.let {
            filterTask?.selectedTagsList = it.toMutableList()
        }

        tagIds.addAll(filterTask?.selectedTagsList?.map { it?.id ?: 0L } ?: emptyList())
        filterTask?.tagIds = tagIds
    }

    private fun setupClickListeners() {
        tvClear.setOnClickListener {
            clearFilters()
        }

        tvDone.setOnClickListener {
            // Reads the dates at Done time because dateRange keeps its own state while the user
            // edits.
            filterTask?.dueDateStart = dateRange.getStartDate()
            filterTask?.dueDateEnd = dateRange.getEndDate()

            // Tags are synced before isAnyFilterSelected runs so the freshly picked tag ids count
            // toward isFilterApplied.
            syncTagFilter()
            filterTask?.isFilterApplied = isAnyFilterSelected()

            val resultIntent = Intent()
            // The same cached FilterTask that arrived in the intent goes back under the same key.
            resultIntent.putExtra("FILTER_PARAM", filterTask)
            setResult(Activity.RESULT_OK, resultIntent)
            onBackPressed()
        }
    }

    private fun startPeopleActivity(
        peopleType: Int,
        list: List<AssigneeResponseListItem?>?
    ) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        // A null list is passed through as a null extra.
        intent.putParcelableArrayListExtra("selectedAssigneeList", list as ArrayList<AssigneeResponseListItem?>?)
        // The title matches the card that launched the pick; PeopleActivity is started under
        // request code 1005.
        if (mSearchFilterType == "filterTypeAssignee")
            intent.putExtra("peopleSearchTitle", getString(R.string.assigned_to))
        else if (mSearchFilterType == "filterTypeCreator")
            intent.putExtra("peopleSearchTitle", getString(R.string.created_by))
        startActivityForResult(intent, 1005)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check skips saving when no card has launched a pick yet, because reading an
        // unassigned lateinit property throws.
        if (::mSearchFilterType.isInitialized) {
            outState.putString(KEY_SEARCH_FILTER_TYPE, mSearchFilterType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val targetActivityStatus = -1
        // -1 is the value of Activity.RESULT_OK, so only a confirmed pick under request code 1005
        // is applied.
        if (resultCode == targetActivityStatus && requestCode == 1005) {
            val items = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            when (mSearchFilterType) {
                "filterTypeAssignee" -> {
                    val assignees = arrayListOf<Long>()
                    selectedAssigneeItems.clear()
                    assignees.clear()
                    // Stores the picked users as returned and derives ids from them; users with
                    // ids 7 and null give assigneeIds [7, 0].
                    filterTask?.assigneeUsersList = items
                    items?.forEach { user ->
                        selectedAssigneeItems.add(AssigneesItem(userDetails = UserDetails(user?.name, user?.userId, status = user?.status, profileImg = user?.profileImg)))
                    }
                    items?.forEach { user ->
                        assignees.add(user?.userId ?: 0L)
                    }
                    filterTask?.assigneeIds = assignees
                    // The rebind is posted so that it runs after the activity is visible again.
                    rv_task_filter_assignees.post {
                        image_create_one_item_fl.post {
                            mAssigneeItemLayout.bindViews(rv_task_filter_assignees, image_create_one_item_fl, rv_task_filter_assignees, selectedAssigneeItems)
                            mAssigneeItemLayout.setupAdapter(true)
                        }
                    }
                }
                "filterTypeCreator" -> {
                    val creators = arrayListOf<Long>()
                    creatorItems.clear()
                    creators.clear()
                    // Replaces the creator selection completely rather than merging it with the
                    // previous one.
                    filterTask?.creatorUsersList = items

                    items?.forEach { user ->
                        creatorItems.add(AssigneesItem(userDetails = UserDetails(user?.name, user?.userId, status = user?.status, profileImg = user?.profileImg)))
                    }
                    items?.forEach { user ->
                        creators.add(user?.userId ?: 0L)
                    }
                    filterTask?.creatorIds = creators

                    rv_task_filter_assignees.post {
                        image_create_one_item_fl.post {
                            mCreatorItemLayout.bindViews(rv_task_filter_created_by, image_create_one_item_fl, rv_task_filter_created_by, creatorItems)
                            mCreatorItemLayout.setupAdapter(true)
                        }
                    }
                }
            }
        }
    }

    // Every access goes through the lazy value, so changes made to filterTask anywhere in the
    // activity accumulate on one object.
    private val filterTask: FilterTask?
        get() = filterTaskLazy.value

    override fun getScreenName(): String {
        // Returns the fixed label that BaseActivity uses for this screen.
        return "Task Filter"
    }

    companion object {
        /**
         * Passed to the BaseActivity constructor.
         */
        private val TAG = TaskFilterActivity::class.java.simpleName
        /**
         * Bundle key used in onSaveInstanceState and onCreate to carry mSearchFilterType across
         * recreation.
         */
        private const val KEY_SEARCH_FILTER_TYPE = "searchFilterType"
    }
}
