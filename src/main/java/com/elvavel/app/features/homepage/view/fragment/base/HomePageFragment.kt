/*
 * Builds the home screen as a vertical list of feature sections, a horizontal quick-create row and
 * an embedded clock-in fragment, each shown only when the FeatureVisibility helper allows it. On
 * view creation it hides the keyboard, takes the activity-scoped HomeViewModel2, wires
 * swipe-to-refresh and the customize bar, and builds the quick-create row. It then loads the user
 * config and rebuilds the section list on every emission, and finally attaches the clock-in
 * fragment. The view model must be set first, because the refresh listener and loadUserConfig both
 * read it. Snackbar retries are routed back to the clock-in fragment by action name.
 */
package com.elvavel.app.features.homepage.view.fragment.base

import com.elvavel.app.base.features.expendablefab.DimensionUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.feature.visibility.FeatureConfigCache
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.viewmodel.HomeViewModel2
import com.elvavel.app.features.attendance.view.fragment.ClockInFragment
import com.elvavel.app.features.homepage.model.HomePageAdapterViewType
import com.elvavel.app.features.homepage.model.HomePageFragmentsAdapterData
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.homepage.view.adapter.HomePageAdapter
import com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter
import com.elvavel.app.features.homepage.view.customview.HomePageScrollView
import com.elvavel.app.features.homepage.view.fragment.AnnouncementQuickCreateDialogFragment
import com.elvavel.app.features.homepage.view.fragment.ConfigureHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.IdeaQuickCreateDialogFragment
import com.elvavel.app.features.homepage.view.fragment.LeaveQuickApplyDialogFragment
import com.elvavel.app.features.homepage.view.fragment.RecognitionQuickCreateDialogFragment
import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * TAG is passed to BaseFragment before the companion object is touched elsewhere, so it is the
 * class's simple name.
 */
class HomePageFragment : BaseFragment(TAG) {
    /**
     * Refilled by buildQuickCreateItems; this same list instance is handed to moduleAdapter on the
     * first bind.
     */
    private val quickCreateItems = mutableListOf<HomePageActivity.HomeSection>()
    /**
     * Cleared and refilled on every buildFragmentsList call, then passed to
     * fragmentsAdapter.setItems.
     */
    private val fragmentsData = mutableListOf<HomePageFragmentsAdapterData>()
    /**
     * Kept so swipe refresh and snackbar retries can reach the clock-in fragment; it stays null
     * when the entitlement check fails, and every use goes through a safe call.
     */
    private var clockInFragment: ClockInFragment? = null

    /**
     * Holds the last error snackbar shown by loadUserConfig.
     */
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in initViewModel with the activity as owner, so it is the same instance the host
     * activity gets from the same factory.
     */
    private lateinit var activityViewModel: HomeViewModel2

    @Inject
    lateinit var appDisplayHelper: AppDisplayHelper
    @Inject
    lateinit var fragmentsAdapter: HomePageAdapter
    @Inject
    lateinit var moduleAdapter: QuickActionAdapter
    private lateinit var quickCreateRecyclerView: RecyclerView
    @Inject
    lateinit var homePageHelper: FeatureVisibility
    @Inject
    lateinit var shortcutHelper: ShortcutHelper


    /**
     * Hides the clock-in container when the entitlement is missing. Otherwise it reuses a
     * ClockInFragment already attached under the tag, or creates one. The error listener is set on
     * it every time, so it points at this fragment's current view.
     */
    private fun addClockInFragment() {
        val hasHumEntitlement = homePageHelper.hasHumEntitlement()
        if (!hasHumEntitlement) {
            requireView().findViewById<FrameLayout>(R.id.fl_clock_in).visibility = View.GONE
            return
        }

        // Looking the fragment up by tag keeps a second copy from being added when the child
        // fragment manager already holds one.
        val existingFragment = childFragmentManager.findFragmentByTag("ClockInFragment") as? ClockInFragment

        val fragment = existingFragment ?: ClockInFragment()
        clockInFragment = fragment
        // Location fetch errors get a plain snackbar. Other errors go to
        // showApiExceptionOnSnackBar with the action type and retry flag. Several of those action
        // names are the ones handled in onSnackRetryWithName.
        fragment.setErrorListener { error, actionType, retry ->
            view?.findViewById<RelativeLayout>(R.id.home_root_view)?.let {
                if (actionType == "ACTION_LOCATION_FETCH") {
                    getSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.home_root_view),
                        error,
                        0,
                        -1
                    ).show()
                } else {
                    showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.home_root_view),
                        error,
                        duration = Snackbar.LENGTH_LONG,
                        actionType = actionType,
                        showRetry = retry
                    )
                }
            }

        }
        // The container is made visible only after the entitlement check has passed.
        requireView().findViewById<FrameLayout>(R.id.fl_clock_in).visibility = View.VISIBLE
        // A reused fragment is already in the container, so only a new one is added and committed.
        if (existingFragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_clock_in, fragment, "ClockInFragment")
                .commit()
        }
    }


    /**
     * Each quick-create dialog is shown through the parent fragmentManager. Only a true result
     * produces the success snackbar on home_root_view.
     */
    private fun showAnnouncementDialog() {
        val dialog = AnnouncementQuickCreateDialogFragment()
        dialog.setOnResultCallback { result ->
            if (result) {
                getSnackBar(
                    requireView().findViewById(R.id.home_root_view),
                    getString(R.string.announcement_successful_creation),
                    1
                ).show()
            }
        }
        UiExtensions.showDialogFragment(
            dialog,
            fragmentManager,
            "AnnouncementQuickCreateDialogFragment"
        )
    }


    private fun showRecognitionDialog() {
        val dialog = RecognitionQuickCreateDialogFragment()
        // The success snackbar is shown whenever the list callback fires. The list value is not
        // inspected.
        dialog.setOnRecognizeListReady { list ->
            getSnackBar(
                requireView().findViewById(R.id.home_root_view),
                getString(R.string.successful_recognize_create),
                1
            ).show()
        }
        UiExtensions.showDialogFragment(
            dialog,
            fragmentManager,
            "RecognitionQuickCreateDialogFragment"
        )

    }

    /**
     * When the configure dialog reports done, the section list is rebuilt so the new visibility
     * choices take effect.
     */
    private fun showConfigureDialog() {
        val configureHomePageFragment = ConfigureHomePageFragment()
        configureHomePageFragment.setOnDoneListener {
            refreshFragmentsList()
        }
        UiExtensions.showDialogFragment(
            configureHomePageFragment,
            fragmentManager,
            "ConfigureHomePageFragment"
        )
    }

    private fun showIdeaDialog() {
        val dialog = IdeaQuickCreateDialogFragment()
        // The snackbar is shown for any callback, whatever the result value.
        dialog.setResultCallback { result ->
            getSnackBar(
                requireView().findViewById(R.id.home_root_view),
                getString(R.string.idea_created_successful_response),
                1
            ).show()

        }
        UiExtensions.showDialogFragment(
            dialog,
            fragmentManager,
            "IdeaCreateDialogFragment"
        )
    }

    private fun showLeaveDialog() {
        val dialog = LeaveQuickApplyDialogFragment()
        // The snackbar is shown whenever the leave-applied callback is invoked.
        dialog.setOnLeaveAppliedCallback {
            getSnackBar(
                requireView().findViewById(R.id.home_root_view),
                getString(R.string.leave_applied_successfully),
                1
            ).show()
        }
        UiExtensions.showDialogFragment(
            dialog,
            fragmentManager,
            "LeaveQuickApplyDialogFragment"
        )
    }

    /**
     * Shows the loader and observes the user config through viewLifecycleOwner, so the observer
     * stops with the view. Each emission hides the loader and either stores the config or shows an
     * error snackbar with retry action "GetInitialData". It then rebuilds the section list.
     */
    private fun loadUserConfig() {
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        activityViewModel.getUserConfig().observe(viewLifecycleOwner) { resource ->
            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

            // A null resource is handled as an error. Its description then resolves to null
            // through the safe calls.
            if (resource == null || resource.isError) {
                snackbar = showApiExceptionOnSnackBar(
                    (requireView().findViewById(R.id.home_stor_dashboard_feed)),
                    resource?.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    showRetryButton = true,
                    actionType = "GetInitialData"
                )
            } else {
                // Only status codes 1000 and 25005 store the config. Any other code, including a
                // null status, takes the error branch.
                if (resource.data?.status?.code == 1000 || resource.data?.status?.code == 25005) {
                    resource.data?.responseObject?.let {
                        // The config is saved under HOME_USER_CONFIG_ID, and FeatureConfigCache is
                        // reloaded before buildFragmentsList runs later in this same callback.
                        getCustomPreference().putObject("HOME_USER_CONFIG_ID", it)
                        FeatureConfigCache.reload(it)
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(
                        (requireView().findViewById(R.id.home_stor_dashboard_feed)),
                        resource.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        showRetryButton = true,
                        actionType = "GetInitialData"
                    )
                }

            }

            // Both branches call buildFragmentsList. The first pass also sets
            // FIRST_CONFIGURATION_HOME_PAGE_API to true, and sections are built even after an
            // error branch.
            if (getCustomPreference().getBooleanOrDefault(
                    "FIRST_CONFIGURATION_HOME_PAGE_API",
                    false
                )
            ) {
                buildFragmentsList()
            } else {
                getCustomPreference().putBoolean(
                    "FIRST_CONFIGURATION_HOME_PAGE_API",
                    true
                )
                buildFragmentsList()
            }

        }
    }


    /**
     * Using activity2 as the ViewModelProvider owner scopes the view model to the activity rather
     * than to this fragment.
     */
    private fun initViewModel() {
        activityViewModel = ViewModelProvider(
            activity2,
            viewModelFactory
        ).get(HomeViewModel2::class.java)
    }


    /**
     * Reuses the filter bar's clear-all and count text views to show the configure label and
     * message. The bar is shown unless the DISPLAYED_CUSTOMIZE_HOME_PAGE preference is true.
     */
    private fun setupCustomizeBar() {
        // Configure bar title and message
        requireView().findViewById<TextView>(R.id.tv_filter_result_clear_all).text = getString(R.string.home_page_configure)
        requireView().findViewById<TextView>(R.id.tv_filter_result_count).setTextColor(ContextCompat.getColor(activity2, R.color.black))
        requireView().findViewById<TextView>(R.id.tv_filter_result_count).text = getString(R.string.home_page_customize_msg)
        // Show bar if not yet displayed
        var displayed = getCustomPreference().getBooleanOrDefault(
            "DISPLAYED_CUSTOMIZE_HOME_PAGE",
            false
        )
        requireView().findViewById<CustomFilterBar>(R.id.layout_customize_homepage).visibility =
            if (displayed) View.GONE else View.VISIBLE
        // Listen for interactions
        requireView().findViewById<CustomFilterBar>(R.id.layout_customize_homepage)?.setClearAllButtonClickListener {
            showConfigureDialog()
            requireView().findViewById<CustomFilterBar>(R.id.layout_customize_homepage).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_customize_home_page).setOnClickListener {
            showConfigureDialog()
            requireView().findViewById<CustomFilterBar>(R.id.layout_customize_homepage).visibility = View.GONE
        }
    }


    /**
     * A pull hides the error view and pushes true into the shared view model's status. It ends the
     * spinner at once rather than waiting for any load, and asks the clock-in fragment to refresh
     * if one exists.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_stor_dashboard_feed).setColorSchemeResources(
            R.color.colorAccent
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_stor_dashboard_feed)
            .setOnRefreshListener {
                requireView().findViewById<View>(R.id.home_layout_empty_feed_view_for_error).visibility = View.GONE
                activityViewModel.status.value = true
                requireView().findViewById<SwipeRefreshLayout>(R.id.home_stor_dashboard_feed).isRefreshing =
                    false
                clockInFragment?.refresh()
            }
    }


    /**
     * Builds the allowed items first. With none, it returns before touching the RecyclerView, so
     * the row keeps its layout visibility and no click handler is set. Otherwise it shows a
     * horizontal row, binds the adapter and maps each tapped section to two analytics events and
     * its dialog.
     */
    private fun setupQuickCreate() {
        buildQuickCreateItems()
        if (quickCreateItems.isNullOrEmpty()) {
            return
        }
        quickCreateRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_module_create)
        quickCreateRecyclerView.visibility = View.VISIBLE
        quickCreateRecyclerView.layoutManager =
            LinearLayoutManager(
                activity2,
                LinearLayoutManager.HORIZONTAL, false
            )
        updateQuickCreateAdapter(quickCreateItems)
        if (!quickCreateItems.isNullOrEmpty()) {
            moduleAdapter.onItemClickListener = {
                when (it) {
                    // Each branch logs a click event and an action event under the "Home" screen
                    // with the "quick_create_action" category, then opens the matching dialog.
                    HomePageActivity.HomeSection.ANNOUNCEMENT -> {
                        logEvent(
                            "announcement_home_item_click",
                            null
                        )
                        logActionEvent(
                            "Home",
                            "make_a_post",
                            "quick_create_action"
                        )

                        showAnnouncementDialog()

                    }

                    HomePageActivity.HomeSection.REFER -> {
                        logEvent(
                            "refer_home_item_click",
                            null
                        )
                        logActionEvent(
                            "Home",
                            "refer",
                            "quick_create_action"
                        )
                        showReferralDialog()
                    }

                    HomePageActivity.HomeSection.RECOGNIZE -> {
                        logEvent(
                            "recoginze_home_item_click",
                            null
                        )
                        logActionEvent(
                            "Home",
                            "recognize",
                            "quick_create_action"
                        )
                        showRecognitionDialog()
                    }

                    HomePageActivity.HomeSection.IDEATE -> {
                        logEvent(
                            "idea_home_item_click",
                            null
                        )
                        logActionEvent(
                            "Home",
                            "post_idea",
                            "quick_create_action"
                        )
                        showIdeaDialog()
                    }

                    HomePageActivity.HomeSection.LEAVE -> {
                        logEvent(
                            "leave_home_item_click",
                            null
                        )
                        logActionEvent(
                            "Home",
                            "apply_leave",
                            "quick_create_action"
                        )
                        showLeaveDialog()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The order is fixed as announcement, refer, ideate, recognize, leave. For example, if only
     * recognition and personal leave are allowed, the row is [RECOGNIZE, LEAVE].
     */
    private fun buildQuickCreateItems() {
        quickCreateItems.clear()
        if (homePageHelper.isAnnouncementAccessible()) {
            quickCreateItems.add(HomePageActivity.HomeSection.ANNOUNCEMENT)
        }
        // The referral item depends on the interview entitlement check, and the ideate item on the
        // pinned entitlement check.
        if (homePageHelper.isInterviewEntitled()) {
            quickCreateItems.add(HomePageActivity.HomeSection.REFER)
        }
        if (homePageHelper.isPinnedEntitled()) {
            quickCreateItems.add(HomePageActivity.HomeSection.IDEATE)
        }
        if (homePageHelper.isRecognitionRightGranted()) {
            quickCreateItems.add(HomePageActivity.HomeSection.RECOGNIZE)
        }
        if (homePageHelper.isPersonalLeaveEntitled()) {
            quickCreateItems.add(HomePageActivity.HomeSection.LEAVE)
        }
    }

    /**
     * The dialog is created with both arguments null. On a true result, the returned message is
     * formatted into the success string.
     */
    private fun showReferralDialog() {
        val dialog = CreateReferralDialogFragment.newInstance(null, null)

        dialog.setOnReferralCreatedListener { message, result ->
            if (result) {
                getSnackBar(
                    requireView().findViewById(R.id.home_root_view),
                    getString(R.string.referral_created_successful_response, message),
                    1
                ).show()
            }
        }
        UiExtensions.showDialogFragment(
            dialog,
            fragmentManager,
            "CreateReferralDialogFragment"
        )
    }

    /**
     * The first call gives the adapter the list and attaches it. Later calls only notify the
     * adapter, relying on the list it already holds having been refilled in place.
     */
    private fun updateQuickCreateAdapter(items: MutableList<HomePageActivity.HomeSection>) {
        if (quickCreateRecyclerView.adapter != null) {
            moduleAdapter.notifyDataSetChanged()
        } else {
            moduleAdapter.items = items
            quickCreateRecyclerView.adapter = moduleAdapter
        }
    }

    /**
     * Runs on every rebuild. The layout manager and adapter are set again each time, but the 8dp
     * spacing decoration is added only when none exists, so spacing does not grow with each
     * rebuild.
     */
    private fun setupFragmentsList() {
        val llManager = LinearLayoutManager(
            getActivity2()
        )
        llManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_fragments).layoutManager = llManager
        if (requireView().findViewById<RecyclerView>(R.id.rv_fragments).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_fragments).addItemDecoration(
                SpacingItemDecoration(DimensionUtils.dpToPx(activity2, 8.0f))
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_fragments).visibility = View.VISIBLE
        // fragmentsData is refilled before this call, so the adapter receives the current section
        // set.
        fragmentsAdapter.setItems(fragmentsData)
        requireView().findViewById<RecyclerView>(R.id.rv_fragments).adapter = fragmentsAdapter
    }

    /**
     * Shows the scroll view and rebuilds the sections in a fixed order from the visibility checks,
     * then binds them. For example, with gamification hidden and only announcements visible,
     * ENGAGE comes first and TODAYSHUM, if visible, comes next.
     */
    private fun buildFragmentsList() {

        requireView().findViewById<HomePageScrollView>(R.id.sv_home_page).visibility = View.VISIBLE
        fragmentsData.clear()

        if (homePageHelper.isGamificationSectionVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(
                    HomePageAdapterViewType.GAMIFICATION
                )
            )
        }
        // The non-short-circuit or evaluates both checks, and one ENGAGE entry is added if either
        // is true.
        if (homePageHelper.isRecognitionSectionVisible() or homePageHelper.isAnnouncementSectionVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(
                    HomePageAdapterViewType.ENGAGE
                )
            )
        }

        if (homePageHelper.isTodaysHumVisible()){
            fragmentsData.add(HomePageFragmentsAdapterData(HomePageAdapterViewType.TODAYSHUM))
        }

        if (homePageHelper.isTodoOrFeedbackVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.TODO)
            )
        }
        if (homePageHelper.isLeaveVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.LEAVE)
            );
        }
        if (homePageHelper.isOpenTaskVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.OPENTASK)
            )
        }
        if (homePageHelper.isPendingInterviewsVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(
                    HomePageAdapterViewType.INTERVIEW
                )
            )
        }
        if (homePageHelper.isGoalSectionVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.GOAL)
            )
        }
        if (homePageHelper.isNewJoineesVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.NEWJOINEE)
            )
        }
        if (homePageHelper.isPinnedItemVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(HomePageAdapterViewType.PINNED)
            )
        }

        if (homePageHelper.isQuickLinksVisible()) {
            fragmentsData.add(
                HomePageFragmentsAdapterData(
                    HomePageAdapterViewType.QUICKLINK
                )
            )
        }
        setupFragmentsList()
    }

    /**
     * Called after the configure dialog finishes. It rebuilds from the current visibility state.
     */
    private fun refreshFragmentsList() {
        buildFragmentsList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded. The inflated home layout becomes this
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    /**
     * The order matters. The view model is fetched before swipe refresh and loadUserConfig, which
     * use it, and the quick-create row and customize bar are set up before the config request
     * starts. The clock-in fragment is attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inputMethodManager = this.context2.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Hides any soft keyboard still open on this window when the home screen appears.
        inputMethodManager.hideSoftInputFromWindow(
            requireView().findViewById<RelativeLayout>(
                R.id.home_root_view
            ).windowToken, 0
        )
        initViewModel()
        setupSwipeRefresh()
        setupCustomizeBar()
        setupQuickCreate()
        loadUserConfig()
        addClockInFragment()
    }

    /**
     * Maps a snackbar retry action name to the matching ClockInFragment call. Unknown names, and a
     * missing clock-in fragment, do nothing.
     */
    override fun onSnackRetryWithName(type: String?) {
        when (type) {
            "ACTION_ATTENDANCE_OPTION_API_ERROR" -> {
                clockInFragment?.fetchClockOption()
            }

            "ACTION_CLOCK_OUT_API_ERROR" -> {
                clockInFragment?.clockOut()
            }
            "ACTION_MARK_PRESENT_API_ERROR" -> {
                clockInFragment?.markPresent()
            }
            "ACTION_CLOCK_IN_OUT_API_ERROR" -> {
                clockInFragment?.clockIn()
            }
            "ACTION_LOCATION_ERROR" -> {
                clockInFragment?.requestLocationPermission()
            }
            "ACTION_CAMERA_PERMISSION_ERROR",
            "ACTION_QR_CODE_SCAN" -> {
                // Both the camera permission error and a QR scan retry request camera permission.
                clockInFragment?.requestCameraPermission()
            }
        }
    }


    companion object {
        /**
         * The simple class name, used as this fragment's tag through the BaseFragment constructor.
         */
        val TAG: String = HomePageFragment::class.java.simpleName
    }
}
