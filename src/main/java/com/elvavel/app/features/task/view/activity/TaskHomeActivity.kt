/*
 * Runs the task home screen: a three-page ViewPager of TaskHomeFragment lists, with tabs whose
 * custom views show a colored count badge per page. onCreate obtains TaskCountViewModel, then
 * attaches callbacks to the adapter's page fragments so their archive, mark-complete, row-click
 * and filter events come back to this activity. Server calls go through the view model's LiveData;
 * on success the activity edits the lists in place, adjusts the cached counts in mTaskCount and
 * publishes RxUpdateEvent3. A row click stores its position in mPosition and opens
 * TaskDetailActivity with request code 1012, and onActivityResult later uses that stored position
 * to apply the returned change.
 */
package com.elvavel.app.features.task.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.complaints.event.RxUpdateEvent3
import com.elvavel.app.task.adapter.TaskPagerAdapter
import com.elvavel.app.task.viewmodel.TaskCountViewModel
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.taskcount.TaskCountRO
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.features.task.view.fragment.TaskHomeFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.RxBus
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject

class TaskHomeActivity : BaseActivity("TaskHomeActivity") {
    @Inject
    lateinit var mDataHolder: PreferenceStore<Any?>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned only in initLogoutViewModel, which onCreate calls before any fetch or callback can
     * use it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTaskHomeViewModel: TaskCountViewModel

    @Inject
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment

    /**
     * The page fragments are reached through this adapter, either by index with getItem(0..2) or
     * through its mPendingForMeFragment, mPendingForOthersFragment and mCompletedFragment fields.
     */
    @Inject
    lateinit var mTaskViewPagerAdapter: TaskPagerAdapter

    /**
     * List position of the row last tapped on any page, written by the item-click callbacks and
     * read back in onActivityResult; it stays null until the first tap.
     */
    private var mPosition: Int? = null
    override fun getScreenName(): String {
        return "Task Home"
    }

    /**
     * Counts currently shown on the badges; onTaskCountsUpdated compares each response against it
     * and then replaces it, and decrementTaskCount lowers its fields in place after a local
     * removal.
     */
    private var mTaskCount: TaskCountRO = TaskCountRO()

    /**
     * Looks up the fragment for the ViewPager's current index; the safe cast yields null instead
     * of throwing when that page is not a TaskHomeFragment.
     */
    private fun findCurrentFragment(): TaskHomeFragment? {
        return mTaskViewPagerAdapter.getItem(
            findViewById<ViewPager>(
                R.id.vp_task_container
            ).getCurrentItem()
        ) as? TaskHomeFragment
    }

    /**
     * Pages 0 and 1 are treated as a pair: from page 0 this returns page 1 and from page 1 it
     * returns page 0; on any other index, such as page 2, it returns null, so no second list is
     * touched.
     */
    private fun findAdjacentFragment(): TaskHomeFragment? {
        return if (findViewById<ViewPager>(R.id.vp_task_container).currentItem == 0) {
            mTaskViewPagerAdapter.getItem(1) as? TaskHomeFragment
        } else if (findViewById<ViewPager>(R.id.vp_task_container).currentItem == 1) {
            mTaskViewPagerAdapter.getItem(0) as? TaskHomeFragment
        } else null
    }


    /**
     * Acts only on RESULT_OK for request code 1012, the code startTaskDetailActivity launches
     * with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1012) {
            // If the extra is absent, listRow is null; the isRemoved test is then false and
            // control reaches the update branch with a null row.
            val listRow =
                data?.getParcelableExtra<TaskUpdateRequestToList>("UPDATE_MODEL")
            // Bundle.getLong returns 0 when the "Id" key is missing, so goalId is null only when
            // the result has no data or no extras.
            val goalId = data?.getExtras()?.getLong("Id");

            // DELETE handling
            if (listRow?.isRemoved == true) {
                // The current page removes by mPosition because that position came from a tap on
                // that page; the sibling page removes by id because the same task may sit at a
                // different index there. The current fragment is then told to refresh.
                UiExtensions.letIfBothNotNull(goalId, mPosition) { id, position ->
                    findCurrentFragment()?.mTaskListAdapter?.removeItem(position)
                    findAdjacentFragment()?.mTaskListAdapter?.removeItemById(id)
                    findCurrentFragment()?.onTaskUpdated()
                }
            }

            // UPDATE handling
            else {
                // Same split as the delete branch: the current list updates by stored position and
                // the sibling list finds the row by id.
                UiExtensions.letIfBothNotNull(goalId, mPosition) { id, position ->
                    findCurrentFragment()?.mTaskListAdapter?.applyUpdate(position, listRow)
                    findAdjacentFragment()?.mTaskListAdapter?.applyUpdateById(id, listRow)
                }
            }
        }
    }


    /**
     * The id is nullable because item is nullable; the request code 1012 must stay equal to the
     * one checked in onActivityResult.
     */
    private fun startTaskDetailActivity(item: TaskContentItem?) {
        val intent = Intent(this, TaskDetailActivity::class.java)
        intent.putExtra("taskID", item?.id)
        intent.putExtra("SHOW_HUDDLE_SEARCH", entitlementHelper.isConnectEnabled())
        startActivityForResult(intent, 1012)
    }

    override fun onResume() {
        super.onResume()
        logEvent("opened_task_home", null)
    }

    /**
     * Order matters here: the view model must exist before fetchTaskCount runs, and setupViewPager
     * must run before setupTabs, because getTabAt only finds tabs after setupWithViewPager has
     * created them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_task_home)
        initLogoutViewModel()

        setArchiveListeners()
        setMarkCompleteListeners()
        setupToolbar()
        setupCreateButton()
        setupViewPager()
        setupTabs()
        // The comma-separated string passed here becomes filterType, which
        // refreshTabIfFilterChanged later compares with each fragment's filter.type.
        fetchTaskCount("ACTIVE,CLOSED,OVERDUE")
        setTaskClickListeners()
        setGoalFilterListeners()
        val fabView = findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        attachExpendableFab(fabView)
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.common_toolbar).title = getString(R.string.title_task)
        findViewById<Toolbar>(R.id.common_toolbar).inflateMenu(R.menu.menu_sort_filter)
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationOnClickListener {
            finish()
        }
        // Returns true for every menu item, including ids it does not handle, so every click
        // counts as consumed.
        findViewById<Toolbar>(R.id.common_toolbar).setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_sort -> {
                    onSortSelected()
                }
                R.id.menu_filter -> {
                    // Opens the filter on the page currently displayed, looked up through
                    // instantiateItem with the pager and its current index.
                    val fragment =
                        mTaskViewPagerAdapter.instantiateItem(
                            findViewById<ViewPager>(
                                R.id.vp_task_container
                            ), findViewById<ViewPager>(
                                R.id.vp_task_container
                            ).currentItem
                        ) as TaskHomeFragment?
                    fragment?.openFilter()
                }
            }
            true
        }

    }

    /**
     * Uses the same current-page lookup as the filter item, then opens that fragment's sort sheet.
     */
    private fun onSortSelected() {
        val fragment =
            mTaskViewPagerAdapter.instantiateItem(
                findViewById<ViewPager>(
                    R.id.vp_task_container
                ), findViewById<ViewPager>(
                    R.id.vp_task_container
                ).currentItem
            ) as TaskHomeFragment?
        fragment?.showSortSheet()
    }

    /**
     * Each page reports filter changes through logCallback, and each report starts a new count
     * fetch that carries that page's filter string into onTaskCountsUpdated.
     */
    private fun setGoalFilterListeners() {
        (mTaskViewPagerAdapter.getItem(0) as? TaskHomeFragment)?.logCallback = {
            fetchTaskCount(it)
        }
        (mTaskViewPagerAdapter.getItem(1) as? TaskHomeFragment)?.logCallback = {
            fetchTaskCount(it)
        }
        (mTaskViewPagerAdapter.getItem(2) as? TaskHomeFragment)?.logCallback = {
            fetchTaskCount(it)
        }
    }

    /**
     * Each page stores the tapped position before launching the detail screen, so onActivityResult
     * knows which row in the current list to change.
     */
    private fun setTaskClickListeners() {
        (mTaskViewPagerAdapter.getItem(0) as? TaskHomeFragment)?.itemClickCallback = { position, item ->
            mPosition = position
            startTaskDetailActivity(item)
        }
        (mTaskViewPagerAdapter.getItem(1) as? TaskHomeFragment)?.itemClickCallback = { position, item ->
            mPosition = position
            startTaskDetailActivity(item)
        }
        (mTaskViewPagerAdapter.getItem(2) as? TaskHomeFragment)?.itemClickCallback = { position, item ->
            mPosition = position
            startTaskDetailActivity(item)
        }
    }

    /**
     * Only pages 0 and 1 receive a status callback here, so mark-complete events reach
     * markTaskComplete from those two pages alone.
     */
    private fun setMarkCompleteListeners() {
        (mTaskViewPagerAdapter.getItem(0) as? TaskHomeFragment)?.setStatusCallback { id, isChecked, adapterPosition, token ->
            // Handle mark complete logic
            markTaskComplete(id, isChecked, adapterPosition, token)

        }
        (mTaskViewPagerAdapter.getItem(1) as? TaskHomeFragment)?.setStatusCallback { id, isChecked, adapterPosition, token ->
            // Handle mark complete logic
            markTaskComplete(id, isChecked, adapterPosition, token)

        }

    }

    /**
     * Logs the call, then observes the LiveData from setCompletion; each emission hides the loader
     * and goes to one of three outcomes: null or error shows the generic close snackbar, status
     * 1000 applies the local update, and any other code shows the server's desc text.
     */
    private fun markTaskComplete(
        id: Long,
        isChecked: Boolean,
        adapterPosition: Int,
        token: String?
    ) {
        UiExtensions.logError(
            "TaskHomeActivity",
            "TaskId: $id",
            "mark complete task api call",
            lifecycle.currentState
        )
        resetCustomView()
        // observe(this) binds the observer to this activity's lifecycle, so emissions are
        // delivered only while the activity is at least started.
        mTaskHomeViewModel.setCompletion(id, isChecked)
            .observe(this) {
                hideLoading()
                UiExtensions.logError(
                    "TaskHomeActivity",
                    "TaskId: $id : mark complete task api call",
                    "statusCode: ${it?.data?.status?.code} ",
                    lifecycle.currentState
                )

                if (it == null || it.isError) {
                    findCurrentFragment()?.showCloseSnackbar()
                    return@observe
                }

                // Only status code 1000 is treated as success; an error-free response with another
                // code still ends at the snackbar.
                if (it.data?.status?.code == 1000) {
                    onTaskUpdated(id, isChecked, adapterPosition, token)
                    // Published after the list and badge edits in onTaskUpdated have already been
                    // applied.
                    RxBus.publish(RxUpdateEvent3())
                } else {
                    findCurrentFragment()?.showCloseSnackbar(
                        it.data?.status?.desc,
                        true
                    )
                }
            }
    }

    /**
     * Removes the row from the current list by adapter position and from the sibling list by id,
     * lowers the badge named by token, lets the fragment react, then posts a refresh notification
     * carrying the task id.
     */
    private fun onTaskUpdated(
        id: Long,
        isChecked: Boolean,
        adapterPosition: Int,
        token: String?
    ) {
        // 1. Update current fragment UI immediately
        findCurrentFragment()?.mTaskListAdapter?.removeItem(adapterPosition)

        // 2. Update adjacent fragment if exists
        val adjacentFragment = findAdjacentFragment()
        adjacentFragment?.mTaskListAdapter?.removeItemById(id)

        // 3. Update task counts in TabLayout
        decrementTaskCount(token)

        findCurrentFragment()?.onMarkCompleteSuccess()

        // 4. Notify server
        globalNotificationServer.postNotification(
            "GLOBAL_TASK_MODULE",
            "GLOBAL_TASK_LIST_WORKFLOW",
            id,
            null,
            "GLOBAL_NOTIFICATION_REFRESH"
        )
    }

    /**
     * All three pages send archive requests through showArchiveConfirmation, so the API is never
     * called without the dialog.
     */
    private fun setArchiveListeners() {
        (mTaskViewPagerAdapter.getItem(0) as? TaskHomeFragment)?.setArchiveCallback { id, adapterPosition, token ->
            showArchiveConfirmation(id, adapterPosition, token)
        }
        (mTaskViewPagerAdapter.getItem(1) as? TaskHomeFragment)?.setArchiveCallback { id, adapterPosition, token ->
            showArchiveConfirmation(id, adapterPosition, token)
        }
        (mTaskViewPagerAdapter.getItem(2) as? TaskHomeFragment)?.setArchiveCallback { id, adapterPosition, token ->
            showArchiveConfirmation(id, adapterPosition, token)
        }

    }

    private fun showArchiveConfirmation(
        id: Long,
        adapterPosition: Int,
        token: String?
    ) {
        // cancelable(false) means the dialog closes only through one of its two buttons.
        val dialog = MaterialDialog(this@TaskHomeActivity).apply {
            title(R.string.task_archive_confirmation)
            cancelable(false)

            // The archive call starts before the dialog is dismissed; its result arrives later
            // through the view model's LiveData.
            positiveButton(R.string.task_archive) { dialog ->
                callArchiveApi(id, adapterPosition, token)
                dialog.dismiss()
            }

            negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }
        dialog.show()
    }


    /**
     * Handles the response the same way markTaskComplete does, but calls setStatus(id, false),
     * uses the archive snackbars and routes success to onTaskDeleted.
     */
    private fun callArchiveApi(id: Long, position: Int, token: String?) {
        UiExtensions.logError(
            "TaskHomeActivity",
            "TaskId: $id",
            "Archive task api call",
            lifecycle.currentState
        )
        resetCustomView()
        mTaskHomeViewModel.setStatus(id, false)
            .observe(this) {
                hideLoading()
                UiExtensions.logError(
                    "TaskHomeActivity",
                    "TaskId: $id : Archive task api call",
                    "statusCode: ${it?.data?.status?.code} ",
                    lifecycle.currentState
                )

                if (it == null || it.isError) {
                    findCurrentFragment()?.showArchiveSnackbar()
                    return@observe
                }

                if (it.data?.status?.code == 1000) {
                    onTaskDeleted(id, position, token)
                    RxBus.publish(RxUpdateEvent3())
                } else {
                    findCurrentFragment()?.showArchiveSnackbar(
                        it.data?.status?.desc,
                        true
                    )
                }
            }
    }

    /**
     * Differs from onTaskUpdated in two ways: it skips the sibling list for the ALL_MY_TASKS
     * token, and it posts a delete notification instead of a refresh.
     */
    private fun onTaskDeleted(id: Long, position: Int, token: String?) {
        // 1. Update current fragment UI immediately
        findCurrentFragment()?.mTaskListAdapter?.removeItem(position)

        // 2. Update adjacent fragment if exists
        if (token != "ALL_MY_TASKS") {
            // With ALL_MY_TASKS the sibling list keeps its copy of the row; with any other token,
            // including null, it is removed there by id.
            val adjacentFragment = findAdjacentFragment()
            adjacentFragment?.mTaskListAdapter?.removeItemById(id)
        }

        // 3. Update task counts
        decrementTaskCount(token)

        findCurrentFragment()?.onMarkCompleteSuccess()

        // 4. Notify server
        globalNotificationServer.postNotification(
            "GLOBAL_TASK_MODULE",
            "GLOBAL_TASK_LIST_WORKFLOW",
            id,
            null,
            "GLOBAL_NOTIFICATION_DELETE"
        )
    }


    private fun setupViewPager() {
        // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from the
        // adapter's pages and titles.
        findViewById<ViewPager>(R.id.vp_task_container).adapter = mTaskViewPagerAdapter
        findViewById<TabLayout>(R.id.common_tab).setupWithViewPager(findViewById<ViewPager>(
            R.id.vp_task_container
        ))

        setupPageChangeListener()
    }

    // Dismisses the snackbar of the page that is being left
    private fun setupPageChangeListener() {
        // Local state captured by the listener; it starts at 0 to match the ViewPager's initial
        // page.
        var lastPosition = 0

        findViewById<ViewPager>(R.id.vp_task_container)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(position: Int) {

                }

                // The parameter named scrollState holds the newly selected page index. Both
                // branches do the same thing: dismiss the snackbar of the page at lastPosition,
                // then record the new index. For example, moving from page 0 to page 2 dismisses
                // page 0's snackbar and sets lastPosition to 2; reselecting the same index does
                // nothing.
                override fun onPageSelected(scrollState: Int) {
                    if (lastPosition < scrollState) {
                        val current: TaskHomeFragment? = (mTaskViewPagerAdapter.instantiateItem(
                            findViewById<ViewPager>(R.id.vp_task_container), lastPosition
                        ) as TaskHomeFragment?)
                        val snackbar: Snackbar? = current?.snackbar
                        if (snackbar != null && snackbar.isShown) {
                            snackbar.dismiss()
                        }
                        lastPosition = scrollState
                    } else if (lastPosition > scrollState) {
                        val current: TaskHomeFragment? = (mTaskViewPagerAdapter.instantiateItem(
                            findViewById<ViewPager>(R.id.vp_task_container), lastPosition
                        ) as TaskHomeFragment?)
                        val snackbar: Snackbar? = current?.snackbar
                        if (snackbar != null && snackbar.isShown) {
                            snackbar.dismiss()
                        }
                        lastPosition = scrollState
                    }
                }

            });
    }

    private fun setupTabs() {

        // getTabAt returns null for an index past the tab count, so any missing tab is skipped
        // instead of failing.
        for (i in 0..2) {
            findViewById<TabLayout>(R.id.common_tab).getTabAt(
                i
            )?.let {
                // The custom view supplies both the title TextView filled here and the count
                // TextView that updateTabBadge fills later.
                it.setCustomView(R.layout.item_custom_tabs)
                    it.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text =
                    mTaskViewPagerAdapter.getPageTitle(i)
            }
        }
        findViewById<TabLayout>(R.id.common_tab).setTabMode(TabLayout.MODE_SCROLLABLE)



    }

    private fun setupCreateButton() {
        findViewById<TextView>(R.id.tv_create_new).text =
            getString(R.string.task_title_create)

        findViewById<View>(R.id.layout_create_new).setOnClickListener {
            // Open create task dialog/screen
            val addMedia = entitlementHelper.isConnectEnabled()
            // A new dialog instance is built on every click and replaces the injected one, with
            // its flag taken from the entitlement check at click time.
            createTaskDialogFragment = TaskCreateDialogFragment.newInstance(
                showHuddleSearch = addMedia
            )

            // On success the snackbar is shown on the coordinator layout and only the page on
            // screen is refreshed; the other pages and the badges are left as they are.
            createTaskDialogFragment.setOnTaskCreatedListener {
                //snackbar to show success message
                makeSnackbar(
                    findViewById<CoordinatorLayout>(R.id.task_home_coordinator_layout),
                    getString(R.string.task_created_successfully),
                    1
                ).show()

                // To refresh the current fragment
                findCurrentFragment()?.onTaskUpdated()

            }
            createTaskDialogFragment.show(
                supportFragmentManager,
                "CreateTaskDialogFragment"
            )
        }
    }

    private fun fetchTaskCount(filterType: String?) {
        UiExtensions.logDebug("TaskHomeActivity", "goalCount");
        // taskCountLoaded becomes true only for status 1000 and false for a null, error or
        // other-code response; the counts go to onTaskCountsUpdated only when responseObject is
        // non-null.
        mTaskHomeViewModel.getTaskCount().observe(this) {
            UiExtensions.logDebug("TaskHomeActivity", "taskCount", "statusCode:" + it?.data?.status?.code);

            if (it == null || it.isError) {
                //failure
                mTaskHomeViewModel.taskCountLoaded = false
                return@observe
            }
            if (it.data?.status?.code == 1000) {
                mTaskHomeViewModel.taskCountLoaded = true
                // ✅ Update UI
                it.data?.responseObject?.let { counts ->
                    onTaskCountsUpdated(counts, filterType)
                }
            } else {
                mTaskHomeViewModel.taskCountLoaded = false
            }
        }

    }

    /**
     * For each tab, nothing happens unless the new count differs from the cached one. If it
     * differs, the badge is updated, and the page is considered for a refresh only when the cached
     * count was non-null. Example: cached assignedToMePending 5 and response 4 with filter
     * "ACTIVE" sets badge 0 to 4 and calls refreshTabIfFilterChanged(0, "ACTIVE").
     */
    private fun onTaskCountsUpdated(counts: TaskCountRO, filterType: String?) {
        // ✅ Update counts in TabLayout badges
        if (mTaskCount.assignedToMePending != counts.assignedToMePending) {
            updateTabBadge(0, counts.assignedToMePending)
            // ✅ Check if current tab needs refresh
            mTaskCount.assignedToMePending?.let { refreshTabIfFilterChanged(0, filterType) }
        }
        if (mTaskCount.createdByMePending != counts.createdByMePending) {
            updateTabBadge(1, counts.createdByMePending)
            mTaskCount.createdByMePending?.let { refreshTabIfFilterChanged(1, filterType) }
        }
        if (mTaskCount.myCompletedTask != counts.myCompletedTask) {
            updateTabBadge(2, counts.myCompletedTask)
            mTaskCount.myCompletedTask?.let { refreshTabIfFilterChanged(2, filterType) }
        }
        // Replaces the cache even for fields that did not change, so the next response is compared
        // against this one.
        mTaskCount = counts
    }

    /**
     * Picks the adapter's named fragment for the index, and reloads it only when its current
     * filter type differs from filterType. Example: a fragment filtered by "ACTIVE" receiving
     * "ACTIVE" is left alone, while receiving "CLOSED" triggers refreshWithLog.
     */
    private fun refreshTabIfFilterChanged(tabIndex: Int, filterType: String?) {
        val currentFragment: TaskHomeFragment? = when (tabIndex) {
            0 -> mTaskViewPagerAdapter.mPendingForMeFragment.takeIf { it.isAdded }
            1 -> mTaskViewPagerAdapter.mPendingForOthersFragment.takeIf { it.isAdded }
            2 -> mTaskViewPagerAdapter.mCompletedFragment.takeIf { it.isAdded }
            else -> null
        }

        // When the fragment is not added, currentFragment is null. The comparison is then against
        // null, so it is true whenever filterType is non-null. The refresh below still requires
        // isAdded, so nothing is reloaded in that case.
        val shouldRefresh = currentFragment?.filter?.type != filterType

        if (shouldRefresh) {
            when (tabIndex) {
                0 -> if (mTaskViewPagerAdapter.mPendingForMeFragment.isAdded) {
                    mTaskViewPagerAdapter.mPendingForMeFragment.refreshWithLog()
                }

                1 -> if (mTaskViewPagerAdapter.mPendingForOthersFragment.isAdded) {
                    mTaskViewPagerAdapter.mPendingForOthersFragment.refreshWithLog()
                }

                2 -> if (mTaskViewPagerAdapter.mCompletedFragment.isAdded) {
                    mTaskViewPagerAdapter.mCompletedFragment.refreshWithLog()
                }
            }
        }
    }

    /**
     * A null count does nothing, so the badge keeps its earlier text and visibility; otherwise it
     * is shown with the count and a color fixed by index (purple for 0, orange for 1, green for
     * 2).
     */
    private fun updateTabBadge(index: Int, count: Int?) {
        count?.let {
            val tab = findViewById<TabLayout>(R.id.common_tab).getTabAt(index)
            val textView = tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)

            textView?.visibility = View.VISIBLE
            textView?.text = count.toString()

            // ✅ Update only the background drawable
            when (index) {
                0 -> textView?.background =
                    androidx.core.content.ContextCompat.getDrawable(
                        this,
                        R.drawable.background_corner_fill_purple
                    )

                1 -> textView?.background =
                    androidx.core.content.ContextCompat.getDrawable(
                        this,
                        R.drawable.background_corner_fill_orange
                    )

                2 -> textView?.background =
                    androidx.core.content.ContextCompat.getDrawable(
                        this,
                        R.drawable.background_corner_fill_green
                    )
            }
        }
    }

    /**
     * Maps the token to a tab: CREATED_BY_ME to 1, ASSIGNED_TO_ME to 0, ALL_MY_TASKS to 2; any
     * other token, or null, changes nothing. For example, a cached 3 becomes 2 and the badge shows
     * 2, while a null count stays null, so updateTabBadge leaves the badge unchanged.
     */
    private fun decrementTaskCount(token: String?) {
        when (token) {
            "CREATED_BY_ME" -> {
                mTaskCount.createdByMePending = (mTaskCount.createdByMePending?.minus(1))
                updateTabBadge(1, mTaskCount.createdByMePending)
            }

            "ASSIGNED_TO_ME" -> {
                mTaskCount.assignedToMePending = (mTaskCount.assignedToMePending?.minus(1))
                updateTabBadge(0, mTaskCount.assignedToMePending)
            }

            "ALL_MY_TASKS" -> {
                mTaskCount.myCompletedTask = (mTaskCount.myCompletedTask?.minus(1))
                updateTabBadge(2, mTaskCount.myCompletedTask)
            }

        }
    }

    /**
     * ViewModelProvider scoped to this activity returns the same TaskCountViewModel instance while
     * the activity's ViewModel store lives, including across configuration changes.
     */
    private fun initLogoutViewModel() {
        mTaskHomeViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(TaskCountViewModel::class.java)
    }
}
