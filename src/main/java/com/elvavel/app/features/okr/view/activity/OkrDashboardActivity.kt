/*
 * Runs an OKR dashboard screen: a header with the stored user's profile, three count tiles filled
 * from the view model's dashboard-count request, an objectives pager pane, a feedback pane and a
 * button that opens the objective-create dialog. onCreate wires these in a set order, getting the
 * view model before count loading and before the objectiveDetail observer is attached. Count
 * loading shows a shimmer, dismisses any earlier snackbar, then observes the result, switching
 * between a full error layout and a snackbar through errorShown. Swipe-to-refresh and the base
 * class's retry hooks run the fetch again. A created objective that is not a draft makes the
 * pager's adapter refresh its objectives.
 */
package com.elvavel.app.features.okr.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.OkrDashboardCountResponseItem
import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment
import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment
import com.elvavel.app.features.okr.view.fragment.OkrObjectiveCreateDialogFragment
import com.elvavel.app.okr.viewmodel.OkrDashboardViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_okr_dashboard.*

class OkrDashboardActivity : BaseActivity(TAG) {

    // Injected factory that initViewModel uses, so injection must be done before onCreate reaches
    // initViewModel.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Set in initViewModel and read by fetchCounts and the refresh listener, which is why
    // initViewModel runs before startCountLoading.
    private lateinit var mOkrDashBoardViewModel: OkrDashboardViewModel

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    // Holds the restored fragment when one was found by tag, otherwise a new one, so later calls
    // reach the pane that is actually on screen.
    private var viewPagerFragment: OkrDashboardViewPagerFragment? = null
    private var feedbackFragment: OkrDashboardFeedbackFragment? = null

    // Decides whether the next failed fetch fills the exception view or only shows a snackbar.
    private var errorShown = false
    // Kept so startCountLoading can dismiss a stale error before fetching again.
    private var snackbar: Snackbar? = null

    companion object {
        private val TAG = OkrDashboardActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithLayout(R.layout.activity_okr_dashboard)

        // Icons and titles are bound before the fetch starts, so bindCounts only changes the
        // number views.
        setupToolbar()
        initViewModel()
        loadUserProfile()
        bindItemViews()
        setupSwipeRefresh()
        startCountLoading()
        addViewPagerFragment()
        addFeedbackFragment()
        setupCreateButton()

        logEventWithExtras("opened_okr_dashboard", null, "Okr")
    }

    private fun addViewPagerFragment() {
        // A pane restored with the screen is kept, not added a second time.
        val restored = supportFragmentManager.findFragmentByTag("OkrDashboardViewPagerFragment") as? OkrDashboardViewPagerFragment
        viewPagerFragment = restored ?: OkrDashboardViewPagerFragment()
        viewPagerFragment?.let { fragment ->
            okr_dashboard_fl_objectives.visibility = View.VISIBLE
            // The tag used here is the same one the lookup above searches for, so both must change
            // together.
            if (restored == null) addFragment(fragment, R.id.okr_dashboard_fl_objectives, "OkrDashboardViewPagerFragment", false)
        }
    }

    private fun addFeedbackFragment() {
        val restored = supportFragmentManager.findFragmentByTag("OkrDashboardFeedbackFragment") as? OkrDashboardFeedbackFragment
        feedbackFragment = restored ?: OkrDashboardFeedbackFragment()
        feedbackFragment?.let { fragment ->
            okr_dashboard_fl_feedback.visibility = View.VISIBLE
            if (restored == null) addFragment(fragment, R.id.okr_dashboard_fl_feedback, "OkrDashboardFeedbackFragment", false)
        }
    }

    // Shared entry point for onCreate and both retry hooks.
    private fun startCountLoading() {
        shimmer_okr_dashboard_count.visibility = View.VISIBLE
        shimmer_okr_dashboard_count.startShimmer()
        snackbar?.dismissSnackbar()
        fetchCounts()
    }

    private fun fetchCounts() {
        val customerId = AppController.instance.customerId
        mOkrDashBoardViewModel.getDashboardCount(customerId).observe(this, Observer { okrWorkspaceResponse ->
            shimmer_okr_dashboard_count.visibility = View.GONE
            shimmer_okr_dashboard_count.stopShimmer()
            // A null response or one still loading goes to the two lower branches, not to the
            // status check.
            if (okrWorkspaceResponse != null && !okrWorkspaceResponse.isLoading) {
                val status = okrWorkspaceResponse.data?.status?.code
                // 1000 is the success status code
                if (status != null && status == 1000) {
                    item_dashboard_group.visibility = View.VISIBLE
                    layout_empty_okr_dashboard_view.visibility = View.GONE
                    bindCounts(okrWorkspaceResponse.data?.responseObject)
                } else if (errorShown) {
                    errorShown = false
                    snackbar = makeSnackbar(
                        okr_dashboard_root,
                        okrWorkspaceResponse.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true
                    )
                } else {
                    errorShown = true
                    item_dashboard_group.visibility = View.GONE
                    showErrorLayout(
                        okr_dashboard_exception_view,
                        okrWorkspaceResponse.data?.status?.desc,
                        isServerError = true
                    )
                }
            } else if (errorShown) {
                errorShown = true
                snackbar = makeSnackbar(okr_dashboard_root)
            } else {
                errorShown = true
                item_dashboard_group.visibility = View.GONE
                showErrorLayout(okr_dashboard_exception_view)
            }
        })
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.okr_dashboard_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initViewModel() {
        mOkrDashBoardViewModel = ViewModelProvider(this, viewModelFactory).get(OkrDashboardViewModel::class.java)
        // The value comes from the view model after the create dialog saves; a state of "DRAFT"
        // only shows a message, and any other state also refreshes the objectives list.
        mOkrDashBoardViewModel.objectiveDetail.observe(this, Observer { response: OKRObjectiveDetailResponseObject? ->
            if (response != null) {
                val snackbarMessage: String
                if (response.state == "DRAFT") {
                    snackbarMessage = getString(R.string.okr_draft_saved)
                    showSnackbar(okr_dashboard_root, snackbarMessage, 1).show()
                } else {
                    snackbarMessage = getString(R.string.objective_created_successfully)
                    showSnackbar(okr_dashboard_root, snackbarMessage, 1).show()
                    // The adapter is only touched once hasPagerAdapter reports that the pager
                    // fragment has one.
                    viewPagerFragment?.let { fragment ->
                        if (fragment.hasPagerAdapter()) {
                            fragment.pagerAdapter.refreshObjectives()
                        }
                    }
                }
            }
        })
    }

    // A null item leaves all three tiles unchanged. Each count is converted with toLong and
    // printed, so a count of 7 shows "7", while a null count shows "-".
    private fun bindCounts(item: OkrDashboardCountResponseItem?) {
        item?.let {
            val keyResultsView = okr_item_key_results.findNumberView()
            val feedbackView = okr_item_feedback.findNumberView()
            val objectivesView = okr_item_objectives.findNumberView()
            it.ownedKeyResultCount?.toLong()?.let { count ->
                keyResultsView.text = count.toString()
            } ?: run {
                keyResultsView.text = "-"
            }
            it.ownedObjectiveCount?.toLong()?.let { count ->
                objectivesView.text = count.toString()
            } ?: run {
                objectivesView.text = "-"
            }
            it.feedbackCount?.toLong()?.let { count ->
                feedbackView.text = count.toString()
            } ?: run {
                feedbackView.text = "-"
            }
        }
    }

    // The three tiles share one item layout, so only the icon and title differ, found through the
    // child-view helpers below.
    private fun bindItemViews() {
        val keyResultsView = okr_item_key_results
        val feedbackView = okr_item_feedback
        val objectivesView = okr_item_objectives
        keyResultsView.findImageView().setImageResource(R.drawable.ic_key_results)
        objectivesView.findImageView().setImageResource(R.drawable.ic_objectives)
        feedbackView.findImageView().setImageResource(R.drawable.ic_feedback)
        keyResultsView.findTitleView().setText(R.string.okr_key_results_key)
        objectivesView.findTitleView().setText(R.string.title_okr_home)
        feedbackView.findTitleView().setText(R.string.okr_dashboard_feedback)
    }

    private fun loadUserProfile() {
        // The user is read from preferences under "USER_OBJECT"; if it or its profile is null, the
        // header keeps its layout defaults.
        val loginResponse = customPreference.getObject("USER_OBJECT", User::class.java) as User?
        loginResponse?.userProfile?.let { profile ->
            okr_dashboard_user_image.bindUserProfile(profile.profileImg, profile.name, helper)
            okr_dashboard_user_name.text = profile.name
        }
    }

    // If the tile has no TextView under this id, the cast throws, so the item layout must keep
    // these ids.
    private fun View.findTitleView(): TextView {
        return findViewById<View>(R.id.okr_item_title) as TextView
    }

    private fun View.findNumberView(): TextView {
        return findViewById<View>(R.id.okr_item_number) as TextView
    }

    private fun View.findImageView(): ImageView {
        return findViewById<View>(R.id.okr_item_img) as ImageView
    }

    private fun setupSwipeRefresh() {
        okr_dashboard_str.setColorSchemeResources(R.color.colorAccent)
        // The listener calls fetchCounts directly, so no shimmer appears and any open snackbar is
        // not dismissed; the spinner is stopped at once instead of waiting for the response.
        okr_dashboard_str.setOnRefreshListener {
            fetchCounts()
            layout_empty_okr_dashboard_view.visibility = View.GONE
            okr_dashboard_exception_view.visibility = View.GONE
            mOkrDashBoardViewModel.loading.value = true
            okr_dashboard_str.isRefreshing = false
        }
    }

    private fun setupCreateButton() {
        // The dialog always opens for the individual objective type; its result comes back through
        // objectiveDetail.
        createButton.setOnClickListener {
            OkrObjectiveCreateDialogFragment.newInstance(
                objectiveType = ObjectiveListTab.INDIVIDUAL.name
            ).show(supportFragmentManager, "OkrObjectiveCreateDialogFragment")
        }
    }

    // Both retry hooks restart through startCountLoading so the shimmer and snackbar dismissal
    // happen as on first load.
    override fun onEmptyRetry() {
        startCountLoading()
    }

    override fun onSnackbarRetry() {
        startCountLoading()
    }

    // Name this screen reports to the base class.
    override fun getScreenName(): String {
        return "OKR Dashboard"
    }
}
