/*
 * Hosts a two-page pager of idea lists and routes each page's events through the activity. Both
 * pages report item clicks, delete requests and filter changes back here, so delete, detail-screen
 * results and count refreshes are handled in one place. Deletions go through a confirmation dialog
 * and the view model, then remove the row by index from the visible page and by id from the other
 * page. Counts are fetched through the same view model and kept in ideaCounts; a changed count
 * updates that tab's badge and may reload its list. selectedPosition links an item click to the
 * later detail-screen result.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logApiCall
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.features.ideate.idea.model.count.IdeaHomeCountRO
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequestToList
import com.elvavel.app.di.ideate.IdeaHomePagerAdapter
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment
import com.elvavel.app.di.factory.IdeaCountViewModel as IdeaHomeViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_idea_home.*

class IdeaHomeActivity : BaseActivity(TAG) {

    companion object {
        /**
         * Passed to BaseActivity and used as the tag for every log call in this class.
         */
        private val TAG: String = IdeaHomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var injector: PreferenceStore<Any>

    // Used once in initLogoutViewModel to build the activity-scoped view model.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mIdeaHomeViewModel: IdeaHomeViewModel

    // Page 0 is treated as mIdeaBoardFragment and page 1 as mMyIdeasFragment in refreshTabForType;
    // the other methods reach the pages through getItem(0) and getItem(1).
    @Inject
    lateinit var mIdeaHomePagerAdapter: IdeaHomePagerAdapter
    // Adapter row index of the last clicked idea on the visible page; stays null until the first
    // click and is read in onActivityResult to edit that same row.
    private var selectedPosition: Int? = null
    // Holds the last counts loaded, so loadIdeaCounts can compare each tab's new count with the
    // previous one.
    private var ideaCounts: IdeaHomeCountRO = IdeaHomeCountRO()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithLayout(R.layout.activity_idea_home)
        // Must run before loadIdeaCounts and the delete flow, which both use mIdeaHomeViewModel.
        initLogoutViewModel()
        setupToolbar()
        setupViewPager()
        setupCreateButton()
        attachExpendableFab(sticky_notes_fab)
        // Runs after setupViewPager because the tabs only exist once setupWithViewPager has built
        // them, and before loadIdeaCounts so updateTabCount can find the count view in each custom
        // tab.
        setupTabCustomViews()
        loadIdeaCounts()
    }

    private fun setupTabCustomViews() {
        // The range is fixed at the two pages this activity assumes everywhere; the custom layout
        // replaces the default tab label, so the adapter title is copied into it by hand.
        for (i in 0 until 2) {
            val tab = tlIdea.getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tabs)
            val customView = tab?.customView
            customView?.findViewById<TextView>(com.elvavel.app.R.id.tv_custom_tab_title)?.text =
                mIdeaHomePagerAdapter.getPageTitle(i)
        }
    }

    private fun initLogoutViewModel() {
        // The provider is scoped to this activity, so the same view model instance is returned
        // after a configuration change.
        mIdeaHomeViewModel = ViewModelProvider(this, viewModelFactory)[IdeaHomeViewModel::class.java]
    }

    private fun setupToolbar() {
        common_toolbar.title = getString(R.string.title_idea_home)

        common_toolbar.inflateMenu(R.menu.menu_sort_filter)
        common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
        common_toolbar.setNavigationOnClickListener { onBackPressed() }

        // Sort and filter both act on whichever page is currently shown; the fragment owns the
        // sheet or filter screen.
        common_toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras("idea_action", "sort_click", "Idea")

                    val currentFragment =
                        mIdeaHomePagerAdapter.instantiateItem(
                            vp_idea_home_container,
                            getCurrentPosition()
                        ) as IdeaHomeFragment?
                    currentFragment?.openSortSheet()
                }

                R.id.menu_filter -> {
                    logEventWithExtras("idea_action", "filter_click", "Idea")
                    val currentFragment =
                        mIdeaHomePagerAdapter.instantiateItem(
                            vp_idea_home_container,
                            getCurrentPosition()
                        ) as IdeaHomeFragment?
                    currentFragment?.openFilter()
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
    }

    override fun getScreenName(): String {
        return "Idea Home"
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from the detail screen or the create dialog logs
        // another open event.
        logEventWithExtras("open_idea_home", null, "Idea")
    }

    private fun setupViewPager() {
        vp_idea_home_container.adapter = mIdeaHomePagerAdapter
        tlIdea.setupWithViewPager(vp_idea_home_container)
        attachPageChangeListener()
        bindQueryListeners()
        bindDeleteListeners()
        bindItemClickListeners()
    }

    // Both pages share one handler; the stored position is relative to the page that was visible
    // when the click happened.
    private fun bindItemClickListeners() {
        (mIdeaHomePagerAdapter.getItem(0) as? IdeaHomeFragment)?.setOnItemClickListener { position, item ->
            selectedPosition = position
            openIdeaDetail(item)
        }
        (mIdeaHomePagerAdapter.getItem(1) as? IdeaHomeFragment)?.setOnItemClickListener { position, item ->
            selectedPosition = position
            openIdeaDetail(item)
        }
    }

    private fun bindDeleteListeners() {
        (mIdeaHomePagerAdapter.getItem(0) as? IdeaHomeFragment)?.setOnDeleteListener { ideaId, position, title ->
            showDeleteConfirmation(
                ideaId,
                position,
                title
            )
        }
        (mIdeaHomePagerAdapter.getItem(1) as? IdeaHomeFragment)?.setOnDeleteListener { ideaId, position, title ->
            showDeleteConfirmation(
                ideaId,
                position,
                title
            )
        }
    }

    // Not cancelable, so only the delete or cancel button closes the dialog; the idea title is
    // formatted into the message text.
    private fun showDeleteConfirmation(ideaId: Long, position: Int, title: String?) {
        val dialog = MaterialDialog(this)
        dialog.message(text = getString(R.string.idea_delete_confirmation, title))
        dialog.cancelable(false)

        dialog.positiveButton(R.string.delete) {
            deleteIdea(ideaId, position)
            it.dismiss()
        }
        dialog.negativeButton(R.string.cancel) {
            it.dismiss()
        }
        dialog.show()
    }

    private fun deleteIdea(ideaId: Long, position: Int) {
        logInfo(TAG, "IdeaId: $ideaId", "Delete Idea api call", lifecycle.currentState)
        resetCustomView()
        // Each delete call observes a fresh result tied to this activity's lifecycle.
        mIdeaHomeViewModel.deleteIdea(ideaId).observe(this, Observer {
            hideLoading()
            logInfo(
                TAG,
                "IdeaId: $ideaId : Delete Idea api call",
                "statusCode: ${it?.data?.status?.code} ",
                lifecycle.currentState
            )
            // Three outcomes: a non-error result with code 1000 removes the idea, a non-error
            // result with any other code shows the server's description, and a null or error
            // result shows the fragment's default delete snackbar.
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    removeDeletedIdea(ideaId, position)
                } else {
                    getCurrentFragment()?.showDeleteSnack(it.data?.status?.desc, true)
                }
            } else {
                getCurrentFragment()?.showDeleteSnack()
            }
        })
    }

    // Removes the idea from the visible tab by position and from the other tab by id
    private fun removeDeletedIdea(ideaId: Long, position: Int) {
        getCurrentFragment()?.ideaHomeAdapter?.removeItemAt(position)
        getAdjacentFragment()?.ideaHomeAdapter?.removeItemById(ideaId)
        // Runs after both removals, on the visible page only.
        getCurrentFragment()?.deleteCompleted()
    }

    // With only two pages, the other page is simply the other index: from page 1 this returns
    // getItem(0), and from page 0 it returns getItem(1).
    private fun getAdjacentFragment(): IdeaHomeFragment? {
        val position = vp_idea_home_container.currentItem
        val fragment = if (position == 0)
            mIdeaHomePagerAdapter.getItem(1)
        else
            mIdeaHomePagerAdapter.getItem(0)
        return fragment as? IdeaHomeFragment
    }

    private fun getCurrentFragment(): IdeaHomeFragment? {
        val position = vp_idea_home_container.currentItem
        val fragment = mIdeaHomePagerAdapter.getItem(position)
        return fragment as? IdeaHomeFragment
    }

    // A filter-type change on either page reloads the counts and passes the new type along, so
    // refreshTabForType can decide whether a page needs reloading.
    private fun bindQueryListeners() {
        (mIdeaHomePagerAdapter.getItem(0) as? IdeaHomeFragment)?.setOnFilterTypeListener { query ->
            loadIdeaCounts(query)
        }
        (mIdeaHomePagerAdapter.getItem(1) as? IdeaHomeFragment)?.setOnFilterTypeListener { query ->
            loadIdeaCounts(query)
        }
    }

    // Called with no filter type from onCreate and after a successful create. Example: if the
    // stored openIdeas is 5 and the response has 6, tab 0's badge becomes 6 and, because the old
    // value was not null, refreshTabForType(0, filterType) runs; when the stored count is null,
    // only the badge is set. An unchanged count touches neither the badge nor the list.
    private fun loadIdeaCounts(filterType: String? = null) {
        logApiCall(TAG, "ideaCount")
        mIdeaHomeViewModel.loadIdeaCounts().observe(this, Observer {
            logApiCall(TAG, "ideaCount", "statusCode:${it?.data?.status?.code}")
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    // refreshRequired on the shared view model is true only after a code-1000
                    // response and false after any other code or an error.
                    mIdeaHomeViewModel.refreshRequired = true
                    it.data?.responseObject?.let { counts ->
                        if (ideaCounts.openIdeas != counts.openIdeas) {
                            updateTabCount(0, counts.openIdeas)
                            if (ideaCounts.openIdeas != null) {
                                refreshTabForType(0, filterType)
                            }
                        }
                        if (ideaCounts.myIdeas != counts.myIdeas) {
                            updateTabCount(1, counts.myIdeas)
                            if (ideaCounts.myIdeas != null) {
                                refreshTabForType(1, filterType)
                            }
                        }
                        // Saved after both comparisons so the next load compares against these
                        // values.
                        ideaCounts = counts
                    }
                } else {
                    mIdeaHomeViewModel.refreshRequired = false
                }
            } else {
                mIdeaHomeViewModel.refreshRequired = false
            }
        })
    }

    // Reloads a page only when its current filter type differs from the given type. Example: a
    // null type against a page whose filterParams type is set triggers reload(); if both are null,
    // the page is not reloaded even though its count changed. A page that is not added yields null
    // here and is also skipped below.
    private fun refreshTabForType(position: Int, type: String?) {
        val previousType: String? = when (position) {
            0 -> {
                if (mIdeaHomePagerAdapter.mIdeaBoardFragment.isAdded)
                    mIdeaHomePagerAdapter.mIdeaBoardFragment.filterParams?.type
                else null
            }

            1 -> {
                if (mIdeaHomePagerAdapter.mMyIdeasFragment.isAdded)
                    mIdeaHomePagerAdapter.mMyIdeasFragment.filterParams?.type
                else null
            }

            else -> null
        }

        if (previousType != type) {
            when (position) {
                0 -> {
                    if (mIdeaHomePagerAdapter.mIdeaBoardFragment.isAdded) {
                        mIdeaHomePagerAdapter.mIdeaBoardFragment.reload()
                    }
                }

                1 -> {
                    if (mIdeaHomePagerAdapter.mMyIdeasFragment.isAdded) {
                        mIdeaHomePagerAdapter.mMyIdeasFragment.reload()
                    }
                }
            }
        }
    }

    // A null count leaves the badge as it is; otherwise the badge is made visible, shows the
    // number and gets green on tab 0 or orange on tab 1.
    private fun updateTabCount(position: Int, count: Int?) {
        count?.let {
            val tab = tlIdea.getTabAt(position)
            val tvCount =
                if (tab != null && tab.customView != null) tab.customView?.findViewById<TextView>(com.elvavel.app.R.id.tv_custom_tab_count) else null
            if (tvCount?.visibility != View.VISIBLE) {
                tvCount?.visibility = View.VISIBLE
            }
            tvCount?.text = count.toString()
            when (position) {
                0 -> tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
                1 -> tvCount?.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_orange)
            }
        }
    }

    private fun setupCreateButton() {
        tv_create_new.text = getString(R.string.title_idea_create)
        ivCreate.setOnClickListener {
            logEventWithExtras("idea_action", "create_idea", "Idea")
            val dialog = IdeaCreateDialogFragment()
            dialog.setCallback { isCreated ->
                if (isCreated) loadIdeaCounts()
                makeSnackbar(
                    root_idea_home,
                    getString(R.string.idea_created_successful_response),
                    1
                ).show()
            }
            dialog.show(supportFragmentManager, "IdeaCreateDialogFragment")
        }
    }

    private fun getCurrentPosition(): Int {
        return vp_idea_home_container.currentItem
    }

    private fun attachPageChangeListener() {
        // Local to the listener and captured by it; it starts at 0 and tracks the index of the
        // last selected page.
        var previousState = 0

        vp_idea_home_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Dismisses any snackbar on the page just left. Example: moving from page 0 to page 1
            // gives newState 1 greater than 0, so page 0 (newState - 1) is checked; moving back
            // from 1 to 0 checks page 1 (newState + 1). Selecting the same index does nothing.
            override fun onPageSelected(newState: Int) {
                when {
                    previousState < newState -> {// For Next Page
                        val fragment =
                            mIdeaHomePagerAdapter.instantiateItem(vp_idea_home_container, newState - 1) as IdeaHomeFragment?
                        if (fragment?.snackbar?.isShownOrQueued == true) {
                            fragment.snackbar?.dismiss()
                        }
                        previousState = newState
                    }

                    previousState > newState -> { // For Previous Page
                        val fragment =
                            mIdeaHomePagerAdapter.instantiateItem(vp_idea_home_container, newState + 1) as IdeaHomeFragment?
                        if (fragment?.snackbar?.isShownOrQueued == true) {
                            fragment.snackbar?.dismiss()
                        }
                        previousState = newState
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    private fun openIdeaDetail(item: ContentItem?) {
        val intent = Intent(
            this,
            IdeaDetailActivity::class.java
        )
        // The id is stored under the "Id" key and may be null when the item is null; request code
        // 1012 is what onActivityResult matches.
        intent.putExtra("Id", item?.id)
        startActivityForResult(intent, 1012)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores every other request code and any result that is not RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1012) {
            val ideaUpdateModel = data?.getParcelableExtra<IdeaUpdateRequestToList>("UPDATE_MODEL")
            // Null only when the result has no data or no extras; if extras exist without an "Id"
            // entry, Bundle.getLong returns 0.
            val ideaId = data?.extras?.getLong("Id")
            // Any result not flagged as deleted, including one with no update model, takes the
            // update path.
            if (ideaUpdateModel?.isDeleted == true) {

                // The block receives the returned id and selectedPosition, and mirrors
                // removeDeletedIdea: the row is removed by index on the visible page and by id on
                // the other page.
                ideaId.letIfBothNotNull(selectedPosition) { id, position ->
                    getCurrentFragment()?.ideaHomeAdapter?.removeItemAt(position)
                    getAdjacentFragment()?.ideaHomeAdapter?.removeItemById(id)
                    makeSnackbar(
                        root_idea_home,
                        getString(R.string.idea_deleted_successful_response),
                        1
                    )
                    // Refreshes the visible page after a delete made on the detail screen.
                    val fragment = getCurrentFragment()
                    fragment?.refreshWithLog("Delete Idea Refresh")
                }
            } else {
                // Update the changed idea in both tabs
                ideaId.letIfBothNotNull(selectedPosition) { id, position ->
                    getCurrentFragment()?.ideaHomeAdapter?.updateItemAt(
                        position,
                        ideaUpdateModel
                    )
                    getAdjacentFragment()?.ideaHomeAdapter?.updateItemById(id, ideaUpdateModel)

                    // The visible page is refreshed only when the detail screen asks for it;
                    // otherwise the in-place row updates are the only change.
                    if (ideaUpdateModel?.isListRefreshRequired == true) {
                        getCurrentFragment()?.refreshWithLog("Refresh after update")
                    }
                }
            }
        }
    }
}
