/*
 * Shows the ideas that belong to one id passed in the launching intent. It does this by hosting an
 * injected IdeaHomeFragment, configured with that id, the shortlisted flag and an open-idea
 * filter. When a fragment attaches, the activity wires the fragment's click, delete and
 * total-count callbacks. Item clicks then open IdeaDetailActivity, delete requests go through a
 * confirmation dialog and the view model, and count reports rewrite the toolbar title. Results
 * from the detail screen remove or update the clicked row at its saved position, and going back
 * reports RESULT_OK to the caller whenever the list changed.
 */
package com.elvavel.app.features.ideate.challenge.view.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logMessage
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequestToList
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaHomeFragment
import com.elvavel.app.di.factory.IdeaCountViewModel as IdeaHomeViewModel
import javax.inject.Inject

class ChallengeIdeaListActivity : BaseActivity(TAG) {

    companion object {
        val TAG: String = ChallengeIdeaListActivity::class.java.simpleName
    }

    @Inject
    lateinit var adapter: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mIdeaFragment: IdeaHomeFragment

    private lateinit var mIdeaHomeViewModel: IdeaHomeViewModel
    /**
     * Zero means no id was supplied; onCreate finishes the screen in that case.
     */
    private var ideaId: Long = 0L
    /**
     * Holds the adapter position of the last clicked item, set by the click listener and read in
     * onActivityResult; it stays null until the first click.
     */
    private var ideaCount: Int? = null
    private var shortlisted: Boolean = false
    /**
     * Set after a successful delete or whenever the detail screen returns an update model;
     * onBackPressed reads it to decide whether to report a result.
     */
    private var resultChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_idea_list)
        intent?.extras?.let {
            // Because getLong defaults to 0, a missing "Id" extra and an explicit 0 are handled
            // the same way; the return skips all remaining setup, so the fragment is never added.
            it.getLong("Id", 0).let { id ->
                if (id == 0L) {
                    logMessage(TAG, "ID is null; so finishing activity")
                    onBackPressed()
                    return
                } else {
                    this.ideaId = id
                }
            }
            shortlisted = it.getBoolean("YES_NO_BOOLEAN", false)
            // The view model must exist before any delete can be confirmed, since deleteIdea uses
            // it without a check.
            initLogoutViewModel()

            // The fragment arguments reuse the intent's keys, so the fragment sees the same id and
            // shortlisted flag as the activity.
            val bundle = Bundle()
            bundle.putParcelable(
                "FILTER_PARAM",
                IdeaFilterParams("OPEN_IDEA")
            )
            bundle.putLong("Id", ideaId)
            bundle.putBoolean("YES_NO_BOOLEAN", shortlisted)
            mIdeaFragment.arguments = bundle
            UiExtensions.addFragment(
                this@ChallengeIdeaListActivity, mIdeaFragment,
                R.id.container, "IdeaHomeFragment", false
            )

            setupToolbar()
        } ?: kotlin.run {
            logMessage(TAG, "extras is null; so finishing activity")
            onBackPressed()
        }

    }

    /**
     * Handles the server reply for a confirmed delete. Status 1000 removes the row locally, any
     * other status shows the server's description in a snackbar, and a null or error result shows
     * the fragment's default snackbar.
     */
    private fun deleteIdea(ideaId: Long, position: Int) {
        logError(TAG, "IdeaId: $ideaId", "Delete Idea api call", lifecycle.currentState)
        resetCustomView()
        mIdeaHomeViewModel.deleteIdea(ideaId)
            .observe(this, { result ->
                hideLoading()
                logError(
                    TAG,
                    "IdeaId: $ideaId : Delete Idea api call",
                    "statusCode: ${result?.data?.status?.code} ",
                    lifecycle.currentState
                )
                if (result != null && ! result.hasError()) {
                    when (result.data?.status?.code) {
                        1000 -> {
                            refreshIdeas(ideaId, position)
                        }
                        else -> {
                            mIdeaFragment.showDeleteSnack(result.data?.status?.desc, true)
                        }
                    }
                } else {
                    mIdeaFragment.showDeleteSnack()
                }
            })
    }

    private fun setupToolbar() {
        // The title shows a zero count until the fragment reports its total through the count
        // listener.
        updateToolbarTitle(0)

        findViewById<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.menu_sort_filter)
            // Only sorting is offered here, so the filter entry is hidden and ignored by the click
            // handler.
            menu.findItem(R.id.menu_filter).isVisible = false
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }

            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.menu_sort -> {
                        // The isAdded check stops the sort sheet from opening before the fragment
                        // is attached.
                        if(mIdeaFragment.isAdded){
                            mIdeaFragment.openSortSheet()
                        }
                    }
                }
                // Returning true for every item marks the click as handled, even for ids other
                // than sort.
                true
            }
        }
    }

    /**
     * Open idea detail activity.
     *
     * @param item the [ContentItem] on which user clicks.
     */
    private fun openIdeaDetail(item: ContentItem?) {
        val intent = Intent(this, IdeaDetailActivity::class.java)
        intent.putExtra("Id", item?.id)
        // The request code 1012 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1012)
    }

    private fun refreshIdeas(ideaId: Long, index: Int) {
        // The row is removed from the adapter directly and no reload is requested here;
        // deleteCompleted then lets the fragment react.
        mIdeaFragment.ideaHomeAdapter.removeItemAt(index)
        resultChanged = true
        mIdeaFragment.deleteCompleted()
    }


    /**
     * Bind idea click listener.
     */
    private fun bindIdeaClickListener() {
        mIdeaFragment.setOnItemClickListener { index, item ->
            ideaCount = index
            openIdeaDetail(item)
        }
    }

    /**
     * Bind idea count listener.
     */
    private fun bindSortListener() {
        mIdeaFragment.setOnTotalCountListener { ideaCount ->
            updateToolbarTitle(ideaCount)
        }
    }

    /**
     * Bind delete listener.
     */
    private fun bindDeleteListener() {
        mIdeaFragment.setOnDeleteListener { ideaId, index, ideaTitle ->
            showDeleteConfirmation(ideaId, index, ideaTitle)
        }
    }

    private fun updateToolbarTitle(ideaCount: Int?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        toolbar.title = if (shortlisted)
            // getQuantityString uses the count both to choose the plural form and as the format
            // argument. A null count becomes 0, so a count of 1 yields the singular text
            // containing "1".
            resources.getQuantityString(R.plurals.count_ideas_shortlisted, ideaCount ?: 0, ideaCount ?: 0)
        else
            resources.getQuantityString(R.plurals.count_ideas_posted, ideaCount ?: 0, ideaCount ?: 0)
    }

    private fun initLogoutViewModel() {
        mIdeaHomeViewModel = ViewModelProvider(this, viewModelFactory).get(IdeaHomeViewModel::class.java)
    }

    /**
     * Show delete confirmation dialog to user.
     * Used MaterialDialog to show dialog.
     */
    private fun showDeleteConfirmation(ideaId: Long, index: Int, ideaTitle: String?) {
        MaterialDialog(this).apply {
            message(text = getString(R.string.idea_delete_confirmation, ideaTitle))
            // With cancelable off, only the two buttons can close the dialog.
            cancelable(false)
            positiveButton(R.string.delete) {
                deleteIdea(ideaId, index)
                it.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
            show()
        }
    }

    override fun getScreenName(): String {
        return "Challenge Idea List"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, or a cancelled detail screen, leaves the list untouched.
        if (resultCode != Activity.RESULT_OK || requestCode != 1012) return

        val model: IdeaUpdateRequestToList? = data?.getParcelableExtra("UPDATE_MODEL")
        // Bundle.getLong returns 0 when the key is absent, so ideaId is null only when data or its
        // extras are null.
        val ideaId: Long? = data?.extras?.getLong("Id")

        // Any returned model marks the result as changed, even when the row itself is not touched.
        if (model != null) {
            resultChanged = true
        }

        if(model?.isDeleted == true){
            // The removed row is the position saved at click time, not a lookup by id.
            letIfBothNotNull(ideaId, ideaCount) { id, index ->
                mIdeaFragment.ideaHomeAdapter.removeItemAt(index)
                this.showSnackbar(findViewById<CoordinatorLayout>(R.id.root),
                    getString(R.string.idea_deleted_successful_response), 1)
                mIdeaFragment.refreshWithLog("Delete Idea Refresh")
            }
        } else {
            letIfBothNotNull(ideaId, ideaCount) { id, index ->
                mIdeaFragment.ideaHomeAdapter.updateItemAt(index, model)
                model?.let {
                    // A full reload happens only when the detail screen asks for one; otherwise
                    // the in-place update is all that changes.
                    if(it.isListRefreshRequired == true) {
                        mIdeaFragment.refreshWithLog("Refresh after update")
                    }
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        // The listeners are bound again on each fragment attach, so they are in place once the
        // injected fragment is added in onCreate.
        bindDeleteListener()
        bindIdeaClickListener()
        bindSortListener()
    }

    override fun onBackPressed() {
        // When nothing changed, no result is set, and the caller gets the Activity default of
        // RESULT_CANCELED.
        if (resultChanged) {
            val intent = Intent()
            intent.putExtra("YES_NO_BOOLEAN", resultChanged)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }
}
