/*
 * Implements the home screen. It loads a paged notification feed through CommonViewModel, keeps
 * only the items allowed by the entitlement map and NotificationTypeRegistry, and shows them in an
 * EmptyRecyclerView. When that list is empty, three count requests fill a grid of tiles instead.
 * The first page comes from fetchFeed(0) and later pages come from the adapter's load-more
 * callback into fetchNextPage; currentPage and swipeRetryPending are shared so a snackbar retry
 * knows which request to repeat. On the old home page the screen also sets up toolbar search, an
 * entitlement-gated FAB menu and a flexible in-app update, while the new home page hides these and
 * shows a back arrow. Logout is retried through tagged snackbars and, once it succeeds, clears
 * notifications, shortcuts, scheduled work and preferences before opening login.
 */
package com.elvavel.app.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.logVerbose
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.base.util.setFabOptionsItem
import com.elvavel.app.base.util.getRequestCodeForEvent
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.features.deepLink.notifications.NotificationTypeRegistry
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.count.CountResponseObject
import com.elvavel.app.base.model.feed.FeedResponseItem
import com.elvavel.app.base.model.feed.NotificationBody
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.adapter.CountAdapter
import com.elvavel.app.base.view.adapter.FeedHomeAdapter
import com.elvavel.app.base.viewmodel.CommonViewModel
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.ListDividerDecoration
import com.elvavel.app.utils.SpacingItemDecoration
import dagger.android.AndroidInjection
import java.util.HashMap
import javax.inject.Inject

class MainActivity : BaseActivity(TAG) {
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mFeedHomeAdapter: FeedHomeAdapter
    @Inject
    lateinit var mEmptyFeedHomeAdapter: CountAdapter
    @Inject
    lateinit var mDataStore: BaseUrlProvider
    @Inject
    lateinit var mElvavelShortcutHelper: ShortcutHelper

    /**
     * Created in initLogoutViewModel, which onCreate runs before the first fetchFeed, because
     * every network request in this class goes through it.
     */
    private lateinit var mMainActivityViewModel: CommonViewModel
    /**
     * Read from preferences in onCreate; used only for the greeting, the profile image and a log
     * line, and each of these accepts null.
     */
    private var user: User? = null
    private lateinit var navigationView: NavigationView

    /**
     * Index of the last requested feed page. It is reset to 0 after a successful first load,
     * incremented before each next-page request and decremented when that request fails, so a
     * retry asks for the same page again.
     */
    private var currentPage: Int = 0
    private lateinit var mFeedEmptyRecyclerView: EmptyRecyclerView
    private lateinit var toolbar: Toolbar

    /**
     * Filtered items from every loaded page. A successful page-0 load clears it, and the two
     * filter methods append to it.
     */
    private val feedItems = mutableListOf<FeedResponseItem>()

    /**
     * Read from preferences on first access and cached for the activity's life. If nothing is
     * stored it is null, so every check of the form entitlementMap?.get(...) == true fails; this
     * hides the FAB options and drops entitlement-gated feed items.
     */
    private val entitlementMap: HashMap<String, Boolean>? by lazy {
        mCustomPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }

    /**
     * Handle Empty Feed Items
     */
    private var countLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Tiles for the empty-feed grid, cleared before each new round of count requests so counts do
     * not pile up.
     */
    private val countItems = mutableListOf<CountResponseObject>()
    /**
     * True when the last failure came from a swipe reload of page 0, and false when it came from a
     * next-page load; retryFromSnackbar uses it to pick what to repeat.
     */
    private var swipeRetryPending: Boolean = false
    /**
     * Latest snackbar shown; each new request dismisses it first, so an old retry does not stay on
     * screen.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var mHomePageHelper: FeatureVisibility
    companion object {
        private val TAG: String = MainActivity::class.java.simpleName
        /**
         * Request code for startUpdateFlowForResult; onActivityResult handles it whatever the
         * result code.
         */
        private const val UPDATE_REQUEST_CODE = 1025
    }

    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var appUpdateInfoTask: Task<AppUpdateInfo>
    /**
     * When a flexible update reports DOWNLOADED, completeUpdate is called to install it.
     */
    val stateListener: (InstallState) -> Unit = { state: InstallState ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            TAG.logInfo("Going for installation")
            appUpdateManager.completeUpdate()
        }
    }
    /**
     * Registered with appUpdateManager only just before a flexible update flow starts, and
     * unregistered in onDestroy.
     */
    private val installStateListener = InstallStateUpdatedListener { state -> stateListener(state) }
    private fun refreshShortcuts() {
        // Shortcut APIs exist from API 25 (N_MR1), so on older devices there is nothing to
        // disable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mElvavelShortcutHelper.disableAll()
        }
    }
    override fun getScreenName(): String {
        return "Home"
    }

    /**
     * Retry from the empty or error layout: shows the progress bar and reloads page 0 as a
     * non-swipe load, so another failure shows the error layout again rather than a snackbar.
     */
    override fun onEmptyRetry() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        TAG.logError("onEmptyRetry", "SwipeToRefresh", lifecycle.currentState)
        fetchFeed(0)
    }

    /**
     * Does nothing when no snackbar has been stored.
     */
    override fun onSnackbarRetry() {
        snackbar?.let {
            retryFromSnackbar(it)
        }
    }

    /**
     * Reruns logout whatever the tag value is; in this class only logout's snackbars carry a tag
     * ("LOGOUT").
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        super.onSnackbarRetryWithTag(tag)
        logout()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with RESULT_OK are handled for any request code, and the update request code is
        // handled for any result so that a cancellation is logged. For example, 1007 with
        // RESULT_CANCELED is ignored.
        if (resultCode == Activity.RESULT_OK || requestCode == UPDATE_REQUEST_CODE) {
            when (requestCode) {
                // A missing data intent or a missing "selected" extra counts as false and shows
                // the rejected message.
                1007 -> {
                    if (data?.getBooleanExtra("selected", false) == true) {
                        makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_view),
                            getString(R.string.candidate_shortlisted),
                            1,
                            null
                        )
                    } else {
                        makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_view),
                            getString(R.string.candidate_rejected),
                            1,
                            null
                        )
                    }
                }
                1008 -> {
                    if (data?.getBooleanExtra("selected", false) == true) {
                        makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_view),
                            getString(R.string.score_submitted_successfully),
                            1,
                            null
                        )
                    } else {
                        makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_view),
                            getString(R.string.score_submitted_successfully),
                            1,
                            null
                        )
                    }
                }
                1020 ->{
                    // A true YES_NO_BOOLEAN reloads page 0 the same way the empty-view retry does.
                    if (data?.getBooleanExtra("YES_NO_BOOLEAN", false) == true){
                        onEmptyRetry()
                    }
                }
                // Reached only through the flow started in checkAppUpdate; the flexible download
                // goes on in the background and installStateListener finishes it.
                UPDATE_REQUEST_CODE->{
                    TAG.logVerbose("Got back response for upgrade")
                    if (resultCode != Activity.RESULT_OK) {
                        TAG.logWarning("Update flow failed or cancelled! Result code: $resultCode")
                    } else {
                        TAG.logInfo("User started update")
                    }
                }
            }
        }
    }
    /**Handling Intent Extras*/
    private fun handleIntentExtras(){
        // When the app controller is not healthy, preferences are cleared, a toast is shown and
        // back is pressed; the return skips the launch-dialog extras.
        if (!AppController.instance.isHealthy) {
            mCustomPreference.clearPreferences()
            Toast.makeText(this, getString(R.string.error_application_enc_dec_not_allowed), Toast.LENGTH_LONG).show()
            onBackPressed()
            return
        }
        // Launch extras open at most one dialog; OPEN_CREATE_TASK wins when both are set.
        if(intent?.extras?.getBoolean("OPEN_CREATE_TASK") == true){
            showCreateTaskDialog()
        }else if (intent?.extras?.getBoolean("OPEN_CREATE_RECOGNITION") == true) {
            showRecognizeCreateDialog()
        }
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and everything else, since the injected lateinit fields
        // are used below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_main_app_bar)
        user = mCustomPreference.getObject("USER_OBJECT", User::class.java)
        handleIntentExtras()
        initLogoutViewModel()
        // The result arrives through a LiveData observer owned by this activity, and such
        // observers get values only once the activity is started; this is why the recycler can be
        // set up after this call.
        fetchFeed(0)
        setupSwipeRefresh()
        bindViews()
        setupFeedRecycler()
        // Old home page: toolbar with search, drawer toggle, FAB menu, user log line and update
        // check.
        if(!mHomePageHelper.useNewHomePage()){
            setupToolbar()
            setupDrawerToggle(this, findViewById<Toolbar>(R.id.nav_toolbar))
            // The FAB options are built only on a fresh start; when savedInstanceState is
            // non-null, setupFabMenu returns at once.
            setupFabMenu(savedInstanceState == null)
            logUserInfo()
            checkAppUpdate()
        }
        else{
            // New home page: the toolbar becomes a back button titled for notifications, the FAB
            // and logo are hidden, and no update check runs.
            val navToolbar = findViewById<Toolbar>(R.id.nav_toolbar)
            navToolbar.setNavigationIcon(R.drawable.ic_back_white)
            navToolbar.setNavigationOnClickListener { onBackPressed() }
            navToolbar.title = this.getString(R.string.title_notification)
            findViewById<ExpendableFabView>(R.id.custom_expendable_fab).visibility = View.GONE
            findViewById<ImageView>(R.id.img_company_logo).visibility = View.GONE
        }
    }
    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first open.
        logEvent("opened_home_screen", null)
    }
    override fun onDestroy() {
        // appUpdateManager is assigned only in checkAppUpdate, which runs on the old home page on
        // API 21 and above; the isInitialized check avoids touching an unset lateinit.
        if (::appUpdateManager.isInitialized) {
            appUpdateManager.unregisterListener(installStateListener)
        }
        super.onDestroy()
    }
    private fun logUserInfo(){
        TAG.logInfo("uId:${user?.id} cId:${AppController.instance.customerId}")
    }
    /** Bind drawer and toolbar views */
    private fun bindViews() {
        navigationView = findViewById(R.id.nav_view)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val headerView: View = navigationView.getHeaderView(0)
        // Must be assigned before setupToolbar, which inflates the search menu into this toolbar.
        toolbar = findViewById(R.id.nav_toolbar)
    }
    /** Setup swipe to refresh */
    private fun setupSwipeRefresh() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_dashboard_feed)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // A swipe hides the error layout and reloads page 0 with afterSwipe set, so a failure
        // shows a retry snackbar instead of the full error layout.
        swipeRefreshLayout.setOnRefreshListener {
            findViewById<View>(R.id.layout_empty_feed_view_for_error).visibility = View.GONE
            fetchFeed(0, true)
        }
    }
    /** Setup fabMenu */
    private fun setupFabMenu(isAnimated: Boolean) {
        if (!isAnimated) {
            return
        }
        val options = mutableListOf<CustomExpendableFabItem>()
        // Each option is added only when its entitlement flag is exactly true; with neither flag,
        // an empty list is passed to the FAB.
        if (entitlementMap?.get("ENABLE_TASK") == true) {
            options.add(CustomExpendableFabItem(R.string.fab_create_task, R.drawable.ic_nav_task) { showCreateTaskDialog() })
        }
        // Recognition also needs helper.hasRecognitionAccess() to return true.
        if (entitlementMap?.get("ENABLE_RNR") == true && helper.hasRecognitionAccess()) {
            options.add(CustomExpendableFabItem(R.string.fab_recognize, R.drawable.ic_nav_recognize) { showRecognizeCreateDialog() })
        }
        findViewById<ExpendableFabView>(R.id.custom_expendable_fab).setFabOptionsItem(options)
    }
    /**
     * Setup Toolbar
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.nav_toolbar).title = ""
        // The customer name from preferences appears in place of the cleared toolbar title.
        findViewById<TextView>(R.id.company_name).text = mCustomPreference.getString("Customer_Name")
        // Open search
        toolbar.inflateMenu(R.menu.menu_search)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_search) {
                logEventWithExtras("open_search", null, "Search")
                startActivity(Intent(this@MainActivity, GlobalSearchActivity::class.java))
            }
            // Returning true marks every menu click as handled, whether or not it was search.
            true
        }
    }
    private fun showRecognizeCreateDialog() {
        val fragment = RecognizeCreateDialogFragment.newInstance()
        // Success is shown as a snackbar on the root coordinator layout once the dialog reports a
        // created recognition.
        fragment.setOnRecognizeCreatedListener {
            makeSnackbar(
                findViewById<CoordinatorLayout>(R.id.root_view),
                getString(R.string.successful_recognize_create),
                1
            ).show()
        }
        fragment.show(supportFragmentManager, "RecognizeCreateDialogFragment")
    }
    private fun showCreateTaskDialog() {
        val fragment = TaskCreateDialogFragment.newInstance()
        // Success is shown as a snackbar on the root coordinator layout once the dialog reports a
        // created task.
        fragment.setOnTaskCreatedListener {
            makeSnackbar(
                findViewById<CoordinatorLayout>(R.id.root_view),
                getString(R.string.task_created_successfully),
                1
            ).show()
        }
        fragment.show(supportFragmentManager, "CreateTaskDialogFragment")
    }
    /**
     * Fetch Feed Listing
     */
    private fun fetchFeed(pageNo: Int, afterSwipe: Boolean = false){
        if (afterSwipe){
            TAG.logError("pageNo : $pageNo","SwipeToRefresh", lifecycle.currentState)
        }else{
            TAG.logError("pageNo : $pageNo","GetInitialData", lifecycle.currentState)
        }
        // Clears any earlier retry snackbar before the new attempt.
        snackbar?.dismiss()
        mFeedHomeAdapter.setLoading(true)
        mMainActivityViewModel.fetchFeed(pageNo).observe(this, Observer { response ->
            mFeedHomeAdapter.setLoading(false)
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_dashboard_feed)
            // Stops the swipe spinner whether the load succeeded or failed.
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (afterSwipe){
                TAG.logError("pageNo : $pageNo", "statusCode: ${response?.data?.status?.code} SwipeToRefresh", lifecycle.currentState)
            }else{
                TAG.logError("pageNo : $pageNo", "statusCode: ${response?.data?.status?.code} GetInitialData", lifecycle.currentState)
            }
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            // A null response or isError counts as a transport failure; other status codes are
            // handled further down as backend errors.
            if (response == null || (response.isError)) {
                // Error
                if (afterSwipe) {
                    // Marks the failure as a swipe failure so the snackbar retry repeats the
                    // page-0 swipe load.
                    swipeRetryPending = true
                    snackbar = makeSnackbar(swipeRefreshLayout)
                } else {
                    showErrorLayout(findViewById<View>(R.id.layout_empty_feed_view_for_error))
                }
            } else {
                // Successful api Call
                if (response.data?.status?.code == 1000) {
                    // Status 1000
                    feedItems.clear()

                    val list = response.data?.feedResponseObject?.content
                    if (list != null) {
                      // The new home page uses the filter that ignores typeSettings; the old one
                      // also requires typeSettings to be true.
                      if(mHomePageHelper.useNewHomePage()){
                          collectVisibleFeedItems(list)
                      }
                        else{
                          countDeepLinkItems(list)
                      }
                    }
                    // Runs after filtering, so the seen marker comes from the first item kept, not
                    // from the first raw item.
                    markNotificationSeen()
                    // Paging starts again from page 0, so the next load-more asks for page 1.
                    currentPage = 0
                    // On the first load the unfiltered page is measured. For example, a page of 10
                    // that filters down to 7 keeps load-more on.
                    updateLoadMoreState(list)
                    // The first successful load attaches the adapter; later loads only call
                    // notifyDataSetChanged.
                    refreshFeedAdapter()
                } else {
                    // BackEndException
                    if (afterSwipe) {
                        // A non-1000 status after a swipe gives a server-error snackbar with the
                        // backend description, or a generic message when there is none.
                        swipeRetryPending = true
                        snackbar = makeSnackbar(
                            swipeRefreshLayout,
                            response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true
                        )
                    } else {
                        showErrorLayout(
                            findViewById<View>(R.id.layout_empty_feed_view_for_error),
                            response.data?.status?.desc,
                            isServerError = true
                        )
                    }
                }
            }
        })
    }
    /** get Empty Feed Data for all counts */
    private fun observeEmptyFeedCounts() {
        // Runs each time the feed list reports it is empty. It resets the counter, swaps in a
        // single observer and fires three count requests. Team and people each add one tile and
        // ATS adds two, so a full round adds four tiles.
        TAG.logError("EmptyRecyclerView", "Loading", lifecycle.currentState)
        countLiveData.value = 0
        // Dropping earlier observers stops repeated empty callbacks from stacking several
        // observers on the counter.
        countLiveData.removeObservers(this)
        countLiveData.observe(this,  Observer { count ->
            // All three count requests have answered
            if(count==3){
                TAG.logError("EmptyRecyclerView", "Loaded", lifecycle.currentState)
                findViewById<View>(R.id.progress_bar_empty_feed).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_feed_empty_count).visibility = View.VISIBLE
                mEmptyFeedHomeAdapter.notifyDataSetChanged()
            }
        })
        /** Team Count */
        mMainActivityViewModel.fetchCountResponse().observe(this, Observer { response ->
            countLiveData.value = countLiveData.value?.plus(1)
            var count: Int
            // A null response, isError, or any status other than 1000 gives a tile count of 0.
            // Boolean.or evaluates both operands.
            if (response == null || response.isError.or(response.data?.status?.code!=1000)) {
                count = 0
            }
            else{
                // responseObject is converted with toInt; a null value becomes 0.
                count = response.data?.responseObject?.toInt() ?: 0
            }
            countItems.add(CountResponseObject(R.string.feed_empty_item_team, count, R.drawable.ic_team))
        })
        /** People Count */
        mMainActivityViewModel.fetchAlternateCount().observe(this, Observer { response ->
            countLiveData.value = countLiveData.value?.plus(1)
            var count: Int
            if (response == null || response.isError.or(response.data?.status?.code!=1000)) {
                count = 0
            }
            else{
                count = response.data?.responseObject?.toInt() ?: 0
            }
            countItems.add(CountResponseObject(R.string.feed_empty_item_people, count, R.drawable.ic_people))
        })
        /** ATS Count */
        mMainActivityViewModel.fetchAtsCount().observe(
            this, Observer { response ->
                countLiveData.value = countLiveData.value?.plus(1)
                var interviewCount: Int? = 0
                var screeningCount: Int? = 0
                if (response != null && !response.isError && response.data?.status?.code == 1000) {
                    // Takes the count of the first entry with status NOT_SCORED in the given
                    // state. For example, a list holding only {NOT_SCORED, SCREENING_AWAITED,
                    // count 4} gives interviewCount null (shown as 0) and screeningCount 4.
                    interviewCount = response.data?.responseObject?.filter { it?.status == "NOT_SCORED" && it.state == "ACTIVE_INTERVIEW" }?.getOrNull(0)?.count
                    screeningCount = response.data?.responseObject?.filter { it?.status == "NOT_SCORED" && it.state == "SCREENING_AWAITED" }?.getOrNull(0)?.count
                }
                countItems.add(CountResponseObject(R.string.feed_empty_item_pending_interview, interviewCount?: 0, R.drawable.vector_interview))
                countItems.add(CountResponseObject(R.string.feed_empty_item_pending_screening, screeningCount?: 0, R.drawable.ic_nav_recruit))
        })
    }
    /** Setup the grid of counts shown when the feed is empty */
    private fun setupEmptyFeedRecycler() {
        // Two-column vertical grid for the count tiles.
        val manager = GridLayoutManager(this, 2)
        manager.orientation = LinearLayoutManager.VERTICAL
        val countRecycler = findViewById<RecyclerView>(R.id.rv_feed_empty_count)
        countRecycler.layoutManager = manager
        countRecycler.addItemDecoration(ListDividerDecoration(this, 1))
        // The grid shows countItems, which the count observers fill and the empty callback clears.
        mEmptyFeedHomeAdapter.setItems(countItems)
        countRecycler.adapter = mEmptyFeedHomeAdapter
    }
    private fun setupFeedRecycler() {
        mFeedEmptyRecyclerView = findViewById(R.id.rv_dashboard_feed)
        mFeedEmptyRecyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Spacing of 8 dp between feed cards, converted to pixels through helper.
        mFeedEmptyRecyclerView.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this,8f).toInt()))


        // The name goes into the format string; if the user or profile is missing, null is passed
        // in its place.
        findViewById<TextView>(R.id.tv_feed_empty_name).text = getString(R.string.feed_empty_name, user?.userProfile?.name)
        findViewById<ProfileImageView>(R.id.img_profile).bindUserProfile(user?.userProfile?.profileImg, user?.userProfile?.name, helper)
        setupEmptyFeedRecycler()
        // When the callback reports an empty list, the old tiles are cleared and a new count round
        // starts.
        mFeedEmptyRecyclerView.setEmptyViewCallback { isEmpty ->
            if(isEmpty){
                countItems.clear()
                observeEmptyFeedCounts()
            }
        }
        mFeedEmptyRecyclerView.setEmptyStateToRecyclerView(findViewById<View>(R.id.layout_empty_feed_view))
        // Load-more: currentPage is bumped before the request, and fetchNextPage rolls it back if
        // the request fails.
        mFeedHomeAdapter.setListeners({
            currentPage += 1
            fetchNextPage(currentPage)
        }, { feedItem ->
            openDeepLinkBridge(feedItem)
        })
    }
    /**
     * item count on feed
     */
    private fun countDeepLinkItems(list: List<FeedResponseItem?>): Int {
        var pageItemNumber = 0
        /** Feed response */
        for (feedItem in list) {
            if (feedItem?.title != null &&
                entitlementMap?.get(NotificationTypeRegistry.registry.featureFlags.get(feedItem.eventModule))==true&&
                NotificationTypeRegistry.registry.typeSettings[feedItem.eventName] == true) {
                feedItems.add(feedItem)
                ++pageItemNumber
            }
            else if (feedItem?.title != null &&
                NotificationTypeRegistry.registry.customCheckTypes[feedItem.eventName] == true&&
                NotificationTypeRegistry.registry.typeSettings[feedItem.eventName] == true) {
                feedItems.add(feedItem)
                pageItemNumber++
            }
        }
        return pageItemNumber
    }
    /**
     * item count on feed
     */
    private fun collectVisibleFeedItems(list: List<FeedResponseItem?>): Int {
        var pageItemNumber = 0
        /** Feed response */
        for (feedItem in list) {
            if (feedItem?.title != null &&
                entitlementMap?.get(NotificationTypeRegistry.registry.featureFlags.get(feedItem.eventModule))==true) {
                feedItems.add(feedItem)
                ++pageItemNumber
            }
            else if (feedItem?.title != null &&
                NotificationTypeRegistry.registry.customCheckTypes[feedItem.eventName] == true) {
                feedItems.add(feedItem)
                pageItemNumber++
            }
        }
        return pageItemNumber
    }
    /**
     * Fetch next feed page
     */
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.dismiss()
        mFeedHomeAdapter.setLoading(true)
        TAG.logError("pageNo : $pageNo","FetchNextPage", lifecycle.currentState)
        mMainActivityViewModel.fetchFeed(pageNo).observe(this, Observer { response ->
            mFeedHomeAdapter.setLoading(false)
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_dashboard_feed)
            if (response == null || response.isError) {
                TAG.logError("pageNo : $pageNo","BackEndException FetchNextPage", lifecycle.currentState)
                // Rollback so a retry, which pre-increments, asks for the same page: page 3 fails,
                // currentPage becomes 2, and the retry requests 3.
                --this.currentPage
                // Marks the failure as a next-page failure so the snackbar retry takes the
                // fetchNextPage branch.
                swipeRetryPending = false
                snackbar = makeSnackbar(swipeRefreshLayout, getString(R.string.unable_to_load_data))
            } else {
                if (response.data?.status?.code == 1000) {
                    // Status 1000
                    TAG.logError("pageNo : $pageNo","Success FetchNextPage", lifecycle.currentState)
                    val list = response.data?.feedResponseObject?.content
                    // Read before the filters append, so it is the position where the new rows
                    // start.
                    val pageStartPosition = mFeedHomeAdapter.itemCount
                    var pageItemNumber = 0
                    if (list != null) {
                        pageItemNumber = if(mHomePageHelper.useNewHomePage()){
                            collectVisibleFeedItems(list)
                        } else{
                            countDeepLinkItems(list)
                        }
                    }
                    /** End reached or continue */
                    updateLoadMoreState(list)
                    // Add new items to adapter
                    if (list == null || list.isEmpty()) {
                        // An empty or missing page adds nothing; only a removal at the old end
                        // position is reported.
                        mFeedHomeAdapter.notifyItemRemoved(pageStartPosition)
                    } else {
                        // When every item of a non-empty page is filtered out, the next page is
                        // requested at once, and this repeats until a page keeps an item or comes
                        // back empty. For example, if all 10 items of page 2 are dropped, page 3
                        // is fetched.
                        if (pageItemNumber == 0) {
                            ++currentPage
                            fetchNextPage(currentPage)
                        } else {
                            mFeedHomeAdapter.notifyItemRangeInserted(pageStartPosition, pageItemNumber)
                        }
                    }
                } else {
                    // BackEndException
                    --this.currentPage
                    TAG.logError("pageNo : $pageNo","BackEndException FetchNextPage", lifecycle.currentState)
                    swipeRetryPending = false
                    snackbar = makeSnackbar(swipeRefreshLayout, response.data?.status?.desc, isServerError = true)
                }
            }
        })
    }
    /** If more feed pages or not */
    private fun updateLoadMoreState(list: List<FeedResponseItem?>?) {
        // A page is treated as the last when it has fewer than 10 raw items; 9 items, or a null
        // list counted as 0, ends paging.
        mFeedHomeAdapter.setEndReached(false)
        if ((list?.size?:0) < 10) {
            mFeedHomeAdapter.setEndReached(true)
        }
    }
    /** Init view model */
    private fun initLogoutViewModel() {
        // Scoped to this activity and built through the injected factory.
        mMainActivityViewModel = ViewModelProvider(this, viewModelFactory).get(CommonViewModel::class.java)
    }
    /** Log out and go back to login on success */
    private fun logout() {
        snackbar?.dismiss()
        resetCustomView()
        mMainActivityViewModel.fetchSessionStatus().observe(this, Observer { response ->
            hideLoading()
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_dashboard_feed)
            if (response == null || response.isError) {
                TAG.logInfo(messageTwo = "BackEndException LOGOUT", lifecycleState = lifecycle.currentState)
                // LENGTH_LONG and the LOGOUT tag send a retry to onSnackbarRetryWithTag, which
                // calls logout again.
                snackbar = makeSnackbar(swipeRefreshLayout, duration = Snackbar.LENGTH_LONG, tag = "LOGOUT")
            } else {
                // Logout checks data.code directly, while the feed calls check data.status.code.
                if (response.data?.code == 1000) {
                    TAG.logInfo(messageTwo = "Success LOGOUT", lifecycleState = lifecycle.currentState)
                    // Local state is cleared in this order: notifications, shortcuts, scheduled
                    // work, stored preferences, and only then the move to login.
                    NotificationHelper.cancelAllNotifications()
                    refreshShortcuts()
                    WorkScheduler.cancelAll()
                    mMainActivityViewModel.clearCustomPreference()
                    navigateToLogin()
                } else {
                    TAG.logInfo(messageTwo = "BackEndException LOGOUT", lifecycleState = lifecycle.currentState)
                    snackbar = makeSnackbar(
                        swipeRefreshLayout,
                        response.data?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = "LOGOUT"
                    )
                }
            }
        })
    }
    /**
     * Sends the item's targetLink as the intent data to DeepLinkManagerActivity. If parsing
     * throws, a toast is shown and the activity is still started without data.
     */
    private fun openDeepLinkBridge(feedItem: FeedResponseItem?) {
        val intent = Intent(this, DeepLinkManagerActivity::class.java)
        try {
            intent.data = Uri.parse(feedItem?.targetLink)
        } catch (e: Exception) {
            Toast.makeText(this, "Improper Uri found", Toast.LENGTH_SHORT).show()
        }
        val eventName = feedItem?.eventName
        if (eventName != null) {
            intent.putExtra("EVENT_TYPE", eventName)
            // Items with an event name start the bridge for a result under a request code derived
            // from that name, so the result returns to onActivityResult.
            startActivityForResult(intent, eventName.getRequestCodeForEvent())
            return
        }
        startActivity(intent)
    }
    /** Retry whatever the snackbar was shown for */
    private fun retryFromSnackbar(snackbar: Snackbar) {
        snackbar?.dismiss()
        // After a swipe failure, it shows the refresh spinner again and repeats the page-0 swipe
        // load. Otherwise it re-increments currentPage, which the failed next-page call rolled
        // back, and asks for that page again.
        if (swipeRetryPending) {
            TAG.logError("SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
            findViewById<SwipeRefreshLayout>(R.id.stor_dashboard_feed).isRefreshing = true
            fetchFeed(0, swipeRetryPending)
        } else {
            TAG.logError("SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
            fetchNextPage(++currentPage)
        }
    }
    private fun refreshFeedAdapter() {
        // An attached adapter means feedItems is already bound, so notifying is enough.
        if (mFeedEmptyRecyclerView.adapter != null) {
            mFeedHomeAdapter.notifyDataSetChanged()
        } else {
            mFeedHomeAdapter.setItems(feedItems)
            mFeedEmptyRecyclerView.adapter = mFeedHomeAdapter
        }
    }
    private fun navigateToLogin(){
        Intent(this@MainActivity, LoginBaseActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK empties the task, so back from login cannot return here;
            // finish also closes this activity.
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            this@MainActivity.startActivity(this)
            this@MainActivity.finish()
        }
    }
    private fun markNotificationSeen() {
        // The publishedOn of the first kept item is sent as the seen marker; nothing is sent when
        // the feed is empty or publishedOn is null.
        val feedComposite = feedItems.getOrNull(0)
        feedComposite?.publishedOn?.let {
            mMainActivityViewModel.sendNotification(NotificationBody(it.toLong())).observe(this, Observer { response ->
                if (response == null || response.isError) {
                    TAG.logWarning("Seen Notification api exception $response")
                } else {
                    if (response.data?.status?.code == 1000) {
                        // RESULT_OK tells an activity that started this one for a result that the
                        // seen marker was accepted.
                        setResult(Activity.RESULT_OK)
                    } else {
                        TAG.logWarning("Seen Notification api backend exception ${response.data?.status?.desc}")
                    }
                }
            })
        }
    }
    private fun checkAppUpdate(){
        // The update check runs only on API 21 (LOLLIPOP) and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // Read once, before the asynchronous update info arrives.
            val promptForUpdate = mCustomPreference.getBoolean("PROMPT_FOR_PLAYSTORE_UPGRADE")
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    TAG.logInfo("Going for auto installation")
                    appUpdateManager.completeUpdate()
                    appUpdateManager.unregisterListener(installStateListener)
                }
                // A prompt appears only when an update is available, flexible updates are allowed
                // and the stored flag is true.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && promptForUpdate
                ) {
                    // The flag is cleared so the user is prompted only once, and the offered
                    // version code is stored.
                    mCustomPreference.putBoolean("PROMPT_FOR_PLAYSTORE_UPGRADE", false)
                    mCustomPreference.putInt("PROMPTED_PLAYSTORE_UPGRADE_VERSION", appUpdateInfo.availableVersionCode())
                    // Registered before the flow starts so that the DOWNLOADED state reaches
                    // stateListener, which calls completeUpdate.
                    appUpdateManager.registerListener(installStateListener)
                    // Request the update.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        UPDATE_REQUEST_CODE)
                }
            }
        }
    }
}
