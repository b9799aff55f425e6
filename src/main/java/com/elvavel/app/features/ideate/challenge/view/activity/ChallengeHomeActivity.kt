/*
 * Shows a tabbed list of challenges (four tabs) or to-do items (two tabs), picked by the "TYPE"
 * intent extra, with a count badge on each tab. onCreate attaches the injected pager adapter to
 * the ViewPager and TabLayout, registers callbacks on every tab fragment, and loads counts through
 * the view model. Item clicks open the create dialog for drafts or the detail screen, whose result
 * comes back in onActivityResult to update or remove the selected row. Close and delete go through
 * a confirmation dialog, then a LiveData call that on success removes the row and reloads the
 * visible page. Each count response is compared with the previous one, so only tabs whose count
 * changed get a new badge and possibly a reload.
 */
package com.elvavel.app.features.ideate.challenge.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.features.ideate.challenge.model.count.ChallengeCountRO
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ContentItem
import com.elvavel.app.features.ideate.challenge.model.update.ChallengeUpdateRequestToList
import com.elvavel.app.challenge.home.pager.ChallengeHomePagerAdapter
import com.elvavel.app.features.ideate.challenge.view.dialogfragment.ChallengeCreateDialogFragment
import com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment
import com.elvavel.app.challenge.viewmodel.ChallengeCountViewModel as ChallengeHomeViewModel
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class ChallengeHomeActivity : BaseActivity(TAG) {
    companion object {
        /**
         * Passed to BaseActivity and used as the tag for every logEvent call in this class.
         */
        private val TAG: String = ChallengeHomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var loadState: PreferenceStore<Any>

    /**
     * Builds mChallengeHomeViewModel in initLogoutViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * lateinit, so initLogoutViewModel must run before any close, delete or count request touches
     * it.
     */
    private lateinit var mChallengeHomeViewModel: ChallengeHomeViewModel

    /**
     * Supplies one fragment per tab; the activity reaches each tab through getItem(index) and
     * through its named active, closed, scheduled and draft fragments.
     */
    @Inject
    lateinit var mChallengeHomePagerAdapter: ChallengeHomePagerAdapter
    /**
     * Counts from the last successful count response; fetchChallengeCounts compares each new
     * response against it to decide which badges and tabs to update.
     */
    private var countData = ChallengeCountRO()
    /**
     * Adapter position of the last clicked item, set in bindItemListeners and read in
     * onActivityResult to find the row the detail screen changed.
     */
    private var selectedPosition: Int? = null
    /**
     * 0 selects challenge mode; any other value selects to-do mode, which changes the title, tab
     * count, tab mode, analytics names and which counts are read.
     */
    private var challengeType: Int = 0

    // Challenge mode has four tabs, to-do mode has two
    private val tabCountLazy by lazy { if (challengeType == 0) 4 else 2 }

    /**
     * Order matters: the layout must be set before any findViewById, and challengeType must be
     * read before setupViewPager because the adapter type and the lazy tab count both depend on
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentWithLayout(R.layout.activity_challenge_home)
        // A missing intent or extra falls back to 0, challenge mode.
        challengeType = intent?.getIntExtra("TYPE", 0) ?: 0
        // Must come before fetchChallengeCounts, which uses the view model at once.
        initLogoutViewModel()
        setupToolbar()
        // First access to tabCountLazy happens here, inside the bind methods, so the tab count is
        // fixed from the challengeType read above.
        setupViewPager()
        setupCreateButton()
        val stickyNotesFab = findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        attachExpendableFab(stickyNotesFab)
        // Runs after setupViewPager because setupWithViewPager creates the tabs from the adapter;
        // custom views can only be set on tabs that already exist.
        setupTabs()
        // Null filter id means no tab is skipped on a count change.
        fetchChallengeCounts(null)
    }

    private fun getCurrentPageIndex(): Int {
        val pager = findViewById<ViewPager>(R.id.vp_challenge_home_container)
        return pager.currentItem
    }

    /**
     * Returns null when the current page's item is not a ChallengeHomeFragment, so every caller
     * uses safe calls and does nothing in that case.
     */
    private fun getVisibleFragment(): ChallengeHomeFragment? {
        val pager = findViewById<ViewPager>(R.id.vp_challenge_home_container)
        return mChallengeHomePagerAdapter.getItem(pager.currentItem) as? ChallengeHomeFragment
    }

    /**
     * Analytics module name; challenge mode gives "Idea", to-do mode "Ideate_Todo".
     */
    private fun getModuleName(): String {
        return if (challengeType == 0) "Idea" else "Ideate_Todo"
    }

    /**
     * Analytics action name paired with getModuleName for the same mode.
     */
    private fun getActionName(): String {
        return if (challengeType == 0) "challenge_action" else "ideate_todo_action"
    }

    /**
     * The button is visible only when helper.hasIdeaBoardAccess() is true.
     */
    private fun setupCreateButton() {
        updateCreateButtonVisibility()
        findViewById<TextView>(R.id.tv_create_new).text = getString(R.string.title_challenge_create)
        findViewById<android.view.View>(R.id.layout_create_new).setOnClickListener {
            // Null id opens the dialog to create a new challenge rather than edit a draft.
            logEventWithExtras(getActionName(), "create_challenge", getModuleName())
            openCreateChallenge(null)
        }
    }

    /**
     * Re-evaluated from helper each time it is called; GONE removes the button from the layout
     * rather than just hiding it.
     */
    private fun updateCreateButtonVisibility() {
        if (helper.hasIdeaBoardAccess()) {
            findViewById<android.view.View>(R.id.layout_create_new).visibility = android.view.View.VISIBLE
        } else {
            findViewById<android.view.View>(R.id.layout_create_new).visibility = android.view.View.GONE
        }
    }

    private fun setupToolbar() {
        setToolbarTitle()
        // The sort and filter menu is inflated on this toolbar; both actions go to the fragment on
        // the current page.
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras(getActionName(), "sort_click", getModuleName())
                    (mChallengeHomePagerAdapter.getItem(getCurrentPageIndex()) as ChallengeHomeFragment?)?.launchSortPicker()
                }
                R.id.menu_filter -> {
                    logEventWithExtras(getActionName(), "filter_click", getModuleName())
                    (mChallengeHomePagerAdapter.getItem(getCurrentPageIndex()) as ChallengeHomeFragment?)?.launchFilter()
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
    }

    private fun setupViewPager() {
        // The adapter type must be set before it is attached so it builds the right set of pages.
        mChallengeHomePagerAdapter.type = challengeType
        findViewById<ViewPager>(R.id.vp_challenge_home_container).adapter = mChallengeHomePagerAdapter
        // Links the tabs to the pager so selecting a tab changes the page and vice versa.
        findViewById<TabLayout>(R.id.common_tab).setupWithViewPager(findViewById(R.id.vp_challenge_home_container))
        addPageChangeListener()
        bindSearchListeners()
        bindDeleteListeners()
        bindCloseListeners()
        bindPostIdeaListeners()
        bindItemListeners()
    }

    /**
     * A null id creates a new challenge; a non-null id is passed as "Id" so the dialog opens that
     * draft, which is how draft items are edited.
     */
    private fun openCreateChallenge(id: Long?) {
        val dialogFragment = ChallengeCreateDialogFragment()
        dialogFragment.setOnSubmitCallback { status, success ->
            if (success) {
                // A saved draft only affects the draft tab: updateTabByStatus(3, "ACTIVE") reloads
                // tab 3 when its filter status is not "ACTIVE". Any other successful status
                // refetches all counts, which reloads changed tabs.
                if (status == "DRAFT") {
                    updateTabByStatus(3, "ACTIVE")
                } else {
                    fetchChallengeCounts(null)
                }
            }
            // The created message is skipped for drafts.
            if (status != "DRAFT") {
                makeSnackbar(findViewById<CoordinatorLayout>(R.id.root_challenge_home), getString(R.string.challenge_created_successful_response), 1).show()
            }
        }
        val args = Bundle()
        id?.let { args.putLong("Id", it) }
        dialogFragment.arguments = args
        dialogFragment.show(supportFragmentManager, "ChallengeCreateDialogFragment")
    }

    private fun openChallengeDetail(contentItem: ContentItem?) {
        val intent = Intent(this, ChallengeDetailActivity::class.java)
        intent.putExtra("Id", contentItem?.id)
        // Request code 1012 is matched in onActivityResult to handle what the detail screen
        // returns; a null item puts a null Id extra.
        startActivityForResult(intent, 1012)
    }

    private fun openCreateIdea(id: Long?, title: String?) {
        val dialogFragment = IdeaCreateDialogFragment()
        val args = Bundle()
        // The challenge id and title travel to the idea dialog as an IdeaBoard under "content".
        args.putParcelable(
            "content",
            IdeaBoard(
                id = id,
                title = title
            )
        )
        dialogFragment.setArguments(args)
        // isSameChallenge true lets the visible page handle the new idea itself; false reloads the
        // whole visible list because the idea went to another challenge.
        dialogFragment.setCallback { isSameChallenge ->
            if (isSameChallenge) {
                getVisibleFragment()?.onPostIdeaSuccess()
            } else {
                getVisibleFragment()?.refreshWithLog("Idea is posted in some other challenge, hence refreshing.")
            }
            makeSnackbar(findViewById<CoordinatorLayout>(R.id.root_challenge_home), getString(R.string.idea_created_successful_response), 1).show()
        }
        dialogFragment.show(supportFragmentManager, "IdeaCreateDialogFragment")
    }

    /**
     * Removes the row at position, then reloads the visible page so the list matches the server.
     */
    private fun refreshAfterClose(position: Int) {
        getVisibleFragment()?.mChallengeHomeAdapter?.removeItem(position)
        getVisibleFragment()?.refreshWithLog("Close Challenge Successful - refreshing the list")
    }

    /**
     * Same steps as refreshAfterClose, with a delete message for the log.
     */
    private fun refreshAfterDelete(position: Int) {
        getVisibleFragment()?.mChallengeHomeAdapter?.removeItem(position)
        getVisibleFragment()?.refreshWithLog("Delete Successful - refreshing the list")
    }

    /**
     * Reloads one tab only when its current filter status differs from id. Example: after saving a
     * draft, position 3 and "ACTIVE" are passed; if the draft tab's status is "DRAFT", the two
     * differ and the tab reloads with counts. Fragments not yet added are skipped, and positions
     * outside 0..3 do nothing.
     */
    private fun updateTabByStatus(position: Int, id: String?) {
        val fragmentStatus = when (position) {
            0 -> if (mChallengeHomePagerAdapter.activeFragment.isAdded) mChallengeHomePagerAdapter.activeFragment.getFilterParam()?.status else null
            1 -> if (mChallengeHomePagerAdapter.closedFragment.isAdded) mChallengeHomePagerAdapter.closedFragment.getFilterParam()?.status else null
            2 -> if (mChallengeHomePagerAdapter.scheduledFragment.isAdded) mChallengeHomePagerAdapter.scheduledFragment.getFilterParam()?.status else null
            3 -> if (mChallengeHomePagerAdapter.draftFragment.isAdded) mChallengeHomePagerAdapter.draftFragment.getFilterParam()?.status else null
            else -> null
        }
        // A tab whose filter already matches id is left alone, so the tab that raised the filter
        // change is not reloaded a second time.
        if (fragmentStatus != id) {
            when (position) {
                0 -> if (mChallengeHomePagerAdapter.activeFragment.isAdded) mChallengeHomePagerAdapter.activeFragment.refreshWithCount()
                1 -> if (mChallengeHomePagerAdapter.closedFragment.isAdded) mChallengeHomePagerAdapter.closedFragment.refreshWithCount()
                2 -> if (mChallengeHomePagerAdapter.scheduledFragment.isAdded) mChallengeHomePagerAdapter.scheduledFragment.refreshWithCount()
                3 -> if (mChallengeHomePagerAdapter.draftFragment.isAdded) mChallengeHomePagerAdapter.draftFragment.refreshWithCount()
            }
        }
    }

    private fun addPageChangeListener() {
        // Dismisses the shown snackbar of the page just left, so a snackbar does not stay on
        // screen after a tab change.
        findViewById<ViewPager>(R.id.vp_challenge_home_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Last selected page; starts at 0 to match the pager's first page.
            var preTab = 0
            override fun onPageSelected(position: Int) {
                // Moving right means the page left is position - 1. Example: 1 to 2 dismisses page
                // 1's snackbar. Moving left means it is position + 1.
                if (preTab < position) {
                    (mChallengeHomePagerAdapter.getItem(position - 1) as ChallengeHomeFragment?)?.snackbar?.let {
                        if (it.isShown) it.dismiss()
                    }
                    preTab = position
                } else if (preTab > position) {
                    (mChallengeHomePagerAdapter.getItem(position + 1) as ChallengeHomeFragment?)?.snackbar?.let {
                        if (it.isShown) it.dismiss()
                    }
                    preTab = position
                }
            }

            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    /**
     * Each bind method loops over all tab indices and registers one callback per
     * ChallengeHomeFragment page; pages of any other type are skipped by the safe cast.
     */
    private fun bindItemListeners() {
        for (i in 0 until getTabCount()) {
            (mChallengeHomePagerAdapter.getItem(i) as? ChallengeHomeFragment)?.setOnItemClick { position, item, status ->
                logEventWithExtras(getActionName(), "challenge_item_click", getModuleName())
                selectedPosition = position
                // Drafts reopen the create dialog with their id for editing; other statuses open
                // the detail screen.
                if (status == "DRAFT") openCreateChallenge(item?.id) else openChallengeDetail(item)
            }
        }
    }

    private fun bindCloseListeners() {
        for (i in 0 until getTabCount()) {
            (mChallengeHomePagerAdapter.getItem(i) as? ChallengeHomeFragment)?.setOnCloseClick { id, position, title ->
                logEventWithExtras(getActionName(), "close_challenge", getModuleName())
                // The close request only starts after the user confirms in the dialog.
                showCloseConfirmation(id, position, title)
            }
        }
    }

    private fun bindDeleteListeners() {
        for (i in 0 until getTabCount()) {
            (mChallengeHomePagerAdapter.getItem(i) as? ChallengeHomeFragment)?.setOnDeleteClick { id, position, title ->
                logEventWithExtras(getActionName(), "delete_challenge", getModuleName())
                // The delete request only starts after the user confirms in the dialog.
                showDeleteConfirmation(id, position, title)
            }
        }
    }

    /**
     * When a tab's filter changes, counts are refetched with that tab's filter id, so
     * fetchChallengeCounts can skip reloading tabs whose status equals it.
     */
    private fun bindSearchListeners() {
        for (i in 0 until getTabCount()) {
            (mChallengeHomePagerAdapter.getItem(i) as? ChallengeHomeFragment)?.setOnFilterChange { id ->
                fetchChallengeCounts(id)
            }
        }
    }

    private fun bindPostIdeaListeners() {
        for (i in 0 until getTabCount()) {
            (mChallengeHomePagerAdapter.getItem(i) as? ChallengeHomeFragment)?.setOnEditClick { challengeId, _, title ->
                logEventWithExtras(getActionName(), "post_idea_challenge", getModuleName())
                // The second callback argument is not needed; only challenge id and title go to
                // the idea dialog.
                openCreateIdea(challengeId, title)
            }
        }
    }

    private fun setToolbarTitle() {
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        // Two titles, one per mode.
        toolbar.title = getString(if (challengeType == 0) R.string.title_challenge_home else R.string.title_challenge_todo_home)
    }

    /**
     * Replaces each tab's default view with item_custom_tabs so updateTabCount can find the badge
     * inside it. Four tabs scroll; two tabs are fixed width.
     */
    private fun setupTabs() {
        for (i in 0 until getTabCount()) {
            val tab = findViewById<TabLayout>(R.id.common_tab).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tabs)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = mChallengeHomePagerAdapter.getPageTitle(i)
        }
        findViewById<TabLayout>(R.id.common_tab).tabMode = if (challengeType == 0) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    /**
     * Read by the bind loops and setupTabs; the value is fixed on first access.
     */
    fun getTabCount(): Int {
        return tabCountLazy
    }

    override fun getScreenName(): String {
        return "Challenge Home"
    }

    /**
     * cancelable(false) means only the two buttons can close the dialog. The title is the
     * formatted confirmation string with the challenge title.
     */
    private fun showCloseConfirmation(id: Long, position: Int, title: String?) {
        val dialog = MaterialDialog(this)
        dialog.title(null, getString(R.string.challenge_close_confirmation, title))
        dialog.cancelable(false)
        // The request starts before the dialog is dismissed; its result arrives later through
        // LiveData.
        dialog.positiveButton(R.string.close) {
            requestCloseChallenge(id, position)
            it.dismiss()
        }
        dialog.negativeButton(R.string.cancel) {
            it.dismiss() // dismiss dialog
        }
        dialog.show()
    }

    /**
     * Same dialog as showCloseConfirmation, but the positive button starts a delete.
     */
    private fun showDeleteConfirmation(id: Long, position: Int, title: String?) {
        val dialog = MaterialDialog(this)
        dialog.title(null, getString(R.string.challenge_delete_confirmation, title))
        dialog.cancelable(false)
        dialog.positiveButton(R.string.delete) {
            requestDeleteChallenge(id, position)
            it.dismiss()
        }
        dialog.negativeButton(R.string.cancel) {
            it.dismiss() // dismiss dialog
        }
        dialog.show()
    }

    /**
     * A null count leaves the badge as it is. Otherwise the badge is made visible, shows the
     * number and gets a color per tab: 0 green, 1 dark green, 2 orange, 3 purple. Other positions
     * keep their current background.
     */
    private fun updateTabCount(position: Int, count: Int?) {
        count?.let { countValue ->
            val tab = findViewById<TabLayout>(R.id.common_tab).getTabAt(position)
            val tvCount = tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)
            // The visibility check avoids setting it again when already visible.
            if (tvCount?.visibility != View.VISIBLE) tvCount?.visibility = View.VISIBLE
            tvCount?.text = countValue.toString()
            when (position) {
                0 -> {
                    tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
                }
                1 -> {
                    tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_dark_green)
                }
                2 -> {
                    tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_orange)
                }
                3 -> {
                    tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_purple)
                }

            }
        }
    }

    private fun initLogoutViewModel() {
        // Obtained through the injected factory and scoped to this activity, so the same instance
        // is returned on later calls for this activity.
        mChallengeHomeViewModel = ViewModelProvider(this, viewModelFactory).get(ChallengeHomeViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the detail screen, request code 1012, is handled; any
        // other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1012) {
            data?.getParcelableExtra<ChallengeUpdateRequestToList>("UPDATE_MODEL").let { updateModel ->
                data?.extras?.getLong("Id").letIfBothNotNull(selectedPosition) { id, position ->
                    when {
                        // Branch order matters: deleted is checked before closed. isClosed false
                        // means the challenge was extended. A null isClosed falls through to the
                        // in-place update below.
                        updateModel?.isDeleted == true -> {
                            getVisibleFragment()?.mChallengeHomeAdapter?.removeItem(position)
                            makeSnackbar(findViewById<CoordinatorLayout>(R.id.root_challenge_home), getString(R.string.challenge_deleted_successful_response), 1)
                            getVisibleFragment()?.updateFilterLog("Delete Challenge Refresh")
                        }
                        updateModel?.isClosed == true -> {
                            getVisibleFragment()?.mChallengeHomeAdapter?.removeItem(position)
                            makeSnackbar(findViewById<CoordinatorLayout>(R.id.root_challenge_home), getString(R.string.challenge_closed_successful_response), 1)
                            getVisibleFragment()?.updateFilterLog("Close Challenge Refresh")
                        }
                        updateModel?.isClosed == false -> {
                            getVisibleFragment()?.mChallengeHomeAdapter?.removeItem(position)
                            makeSnackbar(findViewById<CoordinatorLayout>(R.id.root_challenge_home), getString(R.string.challenge_extend_successful_response), 1)
                            getVisibleFragment()?.updateFilterLog("Extend Challenge Refresh")
                        }
                        else -> {
                            // The row is updated in place at selectedPosition; the list only
                            // reloads when the update model asks for it.
                            getVisibleFragment()?.mChallengeHomeAdapter?.applyUpdate(position, updateModel)
                            if (updateModel?.isListRefreshRequired == true) {
                                getVisibleFragment()?.updateFilterLog("Refresh after update")
                            } else Unit
                        }
                    }
                }
            }

        }
    }

    /**
     * Logs the call, then observes the close request with the activity as lifecycle owner.
     * hideLoading runs for every emission. A response with status code 1000 removes the row,
     * reloads the page and posts a list refresh notification. Any other code shows the server's
     * description with a retry snackbar, and an error or null resource shows the default retry
     * snackbar.
     */
    private fun requestCloseChallenge(id: Long, position: Int) {
        TAG.logEvent("ChallengeId: $id", "Close Challenge api call", lifecycle.currentState)
        resetCustomView()
        mChallengeHomeViewModel.closeChallenge(id).observe(this, { responseResource ->
            hideLoading()
            TAG.logEvent("ChallengeId: $id : Close Challenge api call", "statusCode: ${responseResource?.getData()?.status?.code} ", lifecycle.currentState)
            if (responseResource != null && !responseResource.isError) {
                if (responseResource.getData()?.status?.code != 1000) {
                    getVisibleFragment()?.showSnackbarForRetry(responseResource.getData()?.status?.desc, true)
                } else {
                    refreshAfterClose(position)
                    globalNotificationServer.postNotification("GLOBAL_CHALLENGES_MODULE",
                            "GLOBAL_CHALLENGES_LIST_WORKFLOW",
                            actionType = "GLOBAL_NOTIFICATION_REFRESH")
                }
            } else {
                getVisibleFragment()?.showSnackbarForRetry()
            }
        })
    }

    /**
     * Same flow as requestCloseChallenge for deletes, using the delete snackbar and a delete
     * notification action type.
     */
    private fun requestDeleteChallenge(id: Long, position: Int) {
        TAG.logEvent("ChallengeId: $id", "Delete Challenge api call", lifecycle.currentState)
        resetCustomView()
        mChallengeHomeViewModel.deleteChallenge(id).observe(this, { responseResource ->
            hideLoading()
            TAG.logEvent("ChallengeId: $id : Delete Challenge api call", "statusCode: ${responseResource?.getData()?.status?.code} ", lifecycle.currentState)
            if (responseResource != null && !responseResource.isError) {
                if (responseResource.getData()?.status?.code != 1000) {
                    getVisibleFragment()?.showDeleteSnackbar(responseResource.getData()?.status?.desc, true)
                } else {
                    refreshAfterDelete(position)
                    globalNotificationServer.postNotification("GLOBAL_CHALLENGES_MODULE",
                            "GLOBAL_CHALLENGES_LIST_WORKFLOW",
                            actionType = "GLOBAL_NOTIFICATION_DELETE")
                }
            } else {
                getVisibleFragment()?.showDeleteSnackbar()
            }
        })
    }

    /**
     * id is the filter status from the tab that triggered the fetch, or null. Counts are requested
     * for challengeType. An error, a null response or a status code other than 1000 sets
     * countSelected false and changes nothing else.
     */
    private fun fetchChallengeCounts(id: String?) {
        TAG.logEvent("count")
        mChallengeHomeViewModel.getChallengeCount(challengeType).observe(this, { responseResource ->
            TAG.logEvent("count", "statusCode:${responseResource?.getData()?.status?.code}")
            when {
                // A null responseResource also lands here, because its null code is not equal to
                // 1000.
                responseResource?.isError == true || responseResource?.getData()?.status?.code != 1000 -> mChallengeHomeViewModel.countSelected = false
                else -> {
                    mChallengeHomeViewModel.countSelected = true
                    responseResource?.getData()?.responseObject?.let {
                        if (challengeType == 0) {
                            // Example: active goes from 5 to 7, so the badge shows 7 and tab 0
                            // reloads unless its filter status equals id. A tab whose previous
                            // count was null only gets its badge set, so a count seen for the
                            // first time never reloads the tab.
                            if (countData?.active != it.active) {
                                updateTabCount(0, it.active)
                                if (countData?.active != null) updateTabByStatus(0, id)
                            }
                            if (countData?.closed != it.closed) {
                                updateTabCount(1, it.closed)
                                if (countData?.closed != null) updateTabByStatus(1, id)
                            }
                            if (countData?.scheduled != it.scheduled) {
                                updateTabCount(2, it.scheduled)
                                if (countData?.scheduled != null) updateTabByStatus(2, id)
                            }
                            if (countData?.draft != it.draft) {
                                updateTabCount(3, it.draft)
                                if (countData?.draft != null) updateTabByStatus(3, id)
                            }
                        } else {
                            if (countData?.todo != it.todo) {
                                updateTabCount(0, it.todo)
                                if (countData?.todo != null) updateTabByStatus(0, id)
                            }
                            if (countData?.closed != it.closed) {
                                updateTabCount(1, it.closed)
                                if (countData?.closed != null) updateTabByStatus(1, id)
                            }
                        }
                        // Stored only after all comparisons, so the next response is compared
                        // against this one.
                        countData = it
                    }

                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Logs an open event for the current mode on every resume, not only on first creation.
        if (challengeType == 0) logEventWithExtras("open_challenge_home", null, getModuleName())
        else logEventWithExtras("open_ideate_todo", null, getModuleName())
    }
}
