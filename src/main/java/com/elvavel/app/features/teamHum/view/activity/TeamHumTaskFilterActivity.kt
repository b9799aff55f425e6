/*
 * Lets the user edit a team's task filter, starting from a FilterTask taken from the launching
 * intent, and returns the edited filter as the activity result. onCreate reads the team id and
 * filter, seeds the picker selection and avatar-row lists from its assignees, restores the
 * checkboxes and name field, and adds a tag fragment seeded with its tags. Assignees change only
 * through a people picker started for result with code 1005, whose result rewrites the filter's
 * users and ids and rebinds the row. On apply, tags come from the view model's selected set and
 * the filter is mutated in place before being returned.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.teamHum.model.UserSearchContent
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class TeamHumTaskFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = TeamHumTaskFilterActivity::class.java.simpleName
    }

    @Inject
    lateinit var appUtils: AppDisplayHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var listAdapter: PreferenceStore<Any>

    lateinit var tagItemLayout: AvatarRowCalculator
    /**
     * Assigned only inside the posted callback in setupAssignees, so code running before that
     * callback must check isInitialized, as onActivityResult does.
     */
    lateinit var assigneeItemLayout: AvatarRowCalculator
    private var teamId: String? = null
    /**
     * Raw assignee entries copied from the incoming filter; read only while building assigneeItems
     * for the first bind.
     */
    private var assigneeResponses: MutableList<AssigneeResponseListItem?> = mutableListOf()
    private var assigneeItems = arrayListOf<AssigneesItem?>()
    /**
     * Items for rebinds after a picker result or a clear; kept apart from assigneeItems, which
     * only the first bind uses.
     */
    private var assigneeDisplayItems = arrayListOf<AssigneesItem?>()
    /**
     * Sent to the people picker as "selectedAssigneeList"; rebuilt from every picker result and
     * emptied by clearFilters.
     */
    private var selectedUserContents = arrayListOf<UserSearchContent>()
    /**
     * Replaced in onCreate by the intent extra, which is null when absent, so every later access
     * is null-safe and a null filter makes each edit a no-op.
     */
    private var filterTask: FilterTask? = FilterTask()
    private lateinit var tagViewModel: HuddleTaskFilterViewModel

    override fun getScreenName(): String {
        return "TeamHum Task Filter Screen"
    }

    /**
     * filterTask must be read before the helpers that use it, and tagViewModel must exist before
     * the click listeners can run clearFilters or updateTagIds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_teamhum_filter_task)
        teamId = intent.getStringExtra("TeamId")
        filterTask = intent.getParcelableExtra("TEAMHUM_TASK_FILTER")

        populateSelectedUsers()
        initLogoutViewModel()
        setupToolbar()
        restoreFilterState()
        setupAssignees()
        showTagFragment()
        setupClickListeners()
    }

    private fun populateSelectedUsers() {
        filterTask?.assigneeUsersList?.forEach { user ->
            selectedUserContents.add(
                UserSearchContent(
                    user?.name,
                    user?.profileImg,
                    user?.userId
                )
            )
        }
    }

    /**
     * Obtained through ViewModelProvider for this activity; updateTagIds and clearFilters read its
     * selectedTags set.
     */
    private fun initLogoutViewModel() {
        tagViewModel =
            ViewModelProvider(this, viewModelFactory)[HuddleTaskFilterViewModel::class.java]
    }

    private fun setupToolbar() {
        findViewById<Toolbar?>(R.id.toolbar)?.apply {
            title = resources.getString(R.string.title_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * With no incoming filter both boxes stay unchecked and the name field gets null text.
     */
    private fun restoreFilterState() {
        findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOpen).isChecked = filterTask?.openTask ?: false
        findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOverdue).isChecked = filterTask?.overdueTask ?: false
        findViewById<EditText>(R.id.etTaskName).setText(filterTask?.taskName)
    }

    /**
     * Items built here carry each user's status; picker results in onActivityResult build
     * UserDetails without it.
     */
    private fun setupAssignees() {
        filterTask?.assigneeUsersList?.let { list ->
            assigneeResponses.addAll(list)
        }
        assigneeResponses.forEach { user ->
            val details = UserDetails(user?.name, user?.userId, user?.profileImg, user?.status)
            assigneeItems.add(AssigneesItem(userDetails = details))
        }

        // Bind the avatar row once both views have been laid out
        findViewById<RecyclerView>(R.id.rvTaskTeamhumAssignees).post {
            // The inner post queues behind the outer one, so assigneeItemLayout stays
            // uninitialized until at least two posted runnables have run after onCreate.
            findViewById<FrameLayout>(R.id.imageCreateOneItemFl).post {
                assigneeItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    findViewById(R.id.rvTaskTeamhumAssignees),
                    findViewById(R.id.imageCreateOneItemFl),
                    assigneeItems,
                    assigneeItemLayout)
            }
        }
    }

    /**
     * The same RecyclerView goes into two bindViews parameters. Only this first bind sets the
     * picker callback and the more indicator; later rebinds call only bindViews and setupAdapter
     * on the same instance.
     */
    private fun setupAssigneeList(
        recyclerAssignees: RecyclerView,
        imageFrameLayout: FrameLayout,
        assignees: List<AssigneesItem?>,
        itemLayout: AvatarRowCalculator
    ) {
        recyclerAssignees.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        itemLayout.bindViews(
            recyclerAssignees,
            imageFrameLayout,
            recyclerAssignees,
            assignees
        )
        itemLayout.setAdapterDialogInterface {
            openPeoplePicker()
        }
        itemLayout.setShowMoreIndicator(true)
        itemLayout.calculateItemCount()
        itemLayout.setupAdapter(true)
    }

    private fun showTagFragment() {
        // filterNotNull drops null tag entries; a null tag list passes null to newInstance.
        val tagFragment = TagFragment.newInstance(filterTask?.selectedTagsList?.filterNotNull(), isFromTask = true)
        // The tag matches the one clearFilters uses when it replaces this fragment in the same
        // container.
        addFragment(tagFragment, R.id.cv_teamhum_task_tags, "teamHum_filter_tag_fragment", false)
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvClearFilters).setOnClickListener {
            clearFilters()
        }

        findViewById<TextView>(R.id.tvApplyFilter).setOnClickListener {
            // These updates must run before hasActiveFilter, which reads assigneeIds and tagIds
            // from filterTask. Example: blank name, no assignees, no tags and both boxes unchecked
            // give isFilterApplied false.
            updateTagIds()
            saveTaskName()
            applyStatusCheckboxes()
            filterTask?.isFilterApplied = hasActiveFilter()

            val intent = Intent().apply {
                putExtra("TEAMHUM_TASK_FILTER", filterTask)
            }
            setResult(Activity.RESULT_OK, intent)
            // Leaving through the toolbar arrow sets no result, so the caller gets RESULT_CANCELED
            // and its own filter stays unchanged.
            onBackPressed()
        }
    }

    /**
     * Resets the filter, the avatar row, the picker selection, the view model's tags and the form;
     * assigneeItems and assigneeResponses are left as they were.
     */
    private fun clearFilters() {
        filterTask?.assigneeUsersList?.clear()
        filterTask?.assigneeIds?.clear()
        assigneeDisplayItems.clear()
        assigneeItemLayout.bindViews(
            findViewById(R.id.rvTaskTeamhumAssignees),
            findViewById(R.id.imageCreateOneItemFl),
            findViewById(R.id.rvTaskTeamhumAssignees),
            assigneeDisplayItems
        )
        assigneeItemLayout.setupAdapter(true)
        selectedUserContents.clear()

        filterTask?.tagIds?.clear()
        filterTask?.selectedTagsList?.clear()
        // Clearing the set rather than nulling it makes updateTagIds on apply store an empty tag
        // list instead of keeping the old one.
        tagViewModel.selectedTags?.clear()

        filterTask?.isFilterApplied = false
        findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOpen).isChecked = false
        findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOverdue).isChecked = false
        findViewById<EditText>(R.id.etTaskName).text.clear()

        // The fresh fragment receives the just-emptied tag list, so it starts with nothing
        // selected.
        val fresh = TagFragment.newInstance(filterTask?.selectedTagsList?.filterNotNull(), isFromTask = true)
        replaceFragment(fresh, R.id.cv_teamhum_task_tags, "teamHum_filter_tag_fragment", false)
    }

    private fun openPeoplePicker() {
        val intent = Intent(this, TeamHumPeopleActivity::class.java).apply {
            putExtra("TeamId", teamId)
            putExtra("PeopleType", 2)
            putParcelableArrayListExtra("selectedAssigneeList", selectedUserContents)
            putExtra("peopleSearchTitle", getString(R.string.assigned_to))
        }
        // 1005 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1005)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancelled picker, leaves filter and row untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            val assigneeList =
                data?.getParcelableArrayListExtra<AssigneeResponseListItem?>("selectedAssigneeList")
            val userIds = mutableListOf<Long>()
            userIds.clear()
            assigneeDisplayItems.clear()

            // A null list here sets assigneeUsersList to null, while assigneeIds below becomes an
            // empty list.
            filterTask?.assigneeUsersList = assigneeList

            selectedUserContents.clear()
            assigneeList?.forEach {
                selectedUserContents.add(UserSearchContent(it?.name, it?.profileImg, it?.userId))
            }

            assigneeList?.forEach {
                val details = UserDetails(it?.name, it?.userId, it?.profileImg)
                assigneeDisplayItems.add(AssigneesItem(userDetails = details))
            }
            // A missing user id maps to 0: users with ids 7 and null give assigneeIds [7, 0].
            assigneeList?.forEach { userIds.add(it?.userId ?: 0L) }
            filterTask?.assigneeIds = userIds
            if (::assigneeItemLayout.isInitialized) {
                assigneeItemLayout.bindViews(
                    findViewById(R.id.rvTaskTeamhumAssignees),
                    findViewById(R.id.imageCreateOneItemFl),
                    findViewById(R.id.rvTaskTeamhumAssignees),
                    assigneeDisplayItems
                )
                assigneeItemLayout.setupAdapter(true)
            } else {
                // The posted first bind has not run yet; it will bind these items instead.
                assigneeItems.clear()
                assigneeItems.addAll(assigneeDisplayItems)
            }
        }
    }

    /**
     * When selectedTags is null the filter keeps its existing selectedTagsList; a tag with a null
     * id contributes 0 to tagIds.
     */
    private fun updateTagIds() {
        val tagIds = ArrayList<Long>()
        tagViewModel.selectedTags?.let { selectedTagSet ->
            filterTask?.selectedTagsList = selectedTagSet.toMutableList()
        }
        val selectedTags = filterTask?.selectedTagsList
        selectedTags?.forEach { tagIds.add(it?.id ?: 0L) }
        filterTask?.tagIds = tagIds
    }

    private fun saveTaskName() {
        filterTask?.apply {
            // Saves the raw text, so a whitespace-only name is stored even though hasActiveFilter
            // does not count it.
            taskName = findViewById<EditText>(R.id.etTaskName).text.toString()
        }
    }

    private fun applyStatusCheckboxes() {
        filterTask?.apply {
            openTask = findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOpen).isChecked
            overdueTask = findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOverdue).isChecked
        }
    }

    /**
     * Reads the name and checkboxes from the views but assignees and tags from filterTask; any
     * single true check marks the filter as applied.
     */
    private fun hasActiveFilter(): Boolean {
        val hasTaskName = !findViewById<EditText?>(R.id.etTaskName)?.text.isNullOrBlank()
        val hasAssignees = !filterTask?.assigneeIds.isNullOrEmpty()
        val hasTags = !filterTask?.tagIds.isNullOrEmpty()
        val hasStatus = findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOpen).isChecked ||
                findViewById<View>(R.id.teamhumFilterStatus).findViewById<CheckBox>(R.id.cbOverdue).isChecked
        return hasTaskName || hasAssignees || hasTags || hasStatus
    }
}
