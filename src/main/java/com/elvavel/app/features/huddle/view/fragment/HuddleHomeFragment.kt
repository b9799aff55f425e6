/*
 * Shows a huddle dashboard for one selected day and lets the user step between check-in dates,
 * open their profile, or start a check-in. On view creation it reads the huddle id and type, binds
 * the user card and wires the controls, then fetches check-in dates. A successful dates response
 * sets selectedDate and chains into the check-in status fetch, and a successful status builds the
 * tab pager. The isInitialized flag is shared by both fetch paths: before the first successful
 * status, errors replace the screen with a full error view, and afterwards they only raise a
 * snackbar. The flag is cleared in onDestroyView, so a recreated view builds its tabs again.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.homepage.view.ViewPagerWithVariableHeight
import com.elvavel.app.features.huddle.helper.HuddleType
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.huddle.types.ReviewScope
import com.elvavel.app.features.huddle.model.CheckInDateResponse
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinActivity
import com.elvavel.app.huddle.adapter.HuddleTabsAdapter
import com.elvavel.app.huddle.viewmodel.CheckInDateViewModel as HuddleDashboardViewModel
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.preference.PreferenceStore
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class HuddleHomeFragment : BaseFragment(TAG) {


    /**
     * Read from the "HUDDLE_ID" argument and passed to every view-model call, to the pager adapter
     * and to the check-in activity.
     */
    private var huddleId: Long = 0
    /**
     * The status response's content, kept so the check-in activity can receive it and so a result
     * of marking absent can update it locally.
     */
    private var checkInItem: HuddleUserCheckInContentItem? = null
    /**
     * Set by the first successful status in loadDashboard and cleared in onDestroyView; it decides
     * between a full error view and a snackbar, and between building the pager and refreshing it.
     */
    private var isInitialized: Boolean = false

    @Inject lateinit var pagerAdapter: HuddleTabsAdapter

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var huddleDashboardViewModel: HuddleDashboardViewModel


    /**
     * The latest dates response; the prev/next buttons read its previousDate and futureDate to
     * move selectedDate.
     */
    private var checkInDateResponse: CheckInDateResponse? = null
    /**
     * Kept so fetchCheckInDates can dismiss a stale error before it fetches again.
     */
    private var errorSnackbar: Snackbar? = null

    @Inject lateinit var accessRightHelper: AccessRightsChecker
    @Inject lateinit var sessionHelper: EntitlementChecker
    /**
     * The scopes shown as pager tabs, rebuilt by populateTabs; their order sets the tab order.
     */
    private val tabs = arrayListOf<ReviewScope>()
    /**
     * Both ids are read once, on first access, and reused for every later request in this
     * fragment.
     */
    private val currentIdLazy = lazy { AppController.getInstance().customerId }
    private val userIdLazy = lazy {
        AppController.getInstance().preference.getLong("userId")
    }

    private val currentId: Long get() = currentIdLazy.value
    private val userId: Long get() = userIdLazy.value

    /**
     * Epoch milliseconds for now. timeInMillis does not depend on the calendar's zone, so UTC here
     * only affects the Calendar object and not this value.
     */
    private var selectedDate: Long =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

    private var huddleType: HuddleType = HuddleType.DEFAULT


    /**
     * Handles the same tag strings this fragment passes to showErrorView and showSnackbar, and
     * shows the loader before fetching again. onSnackRetryWithName below does the same without the
     * loader.
     */
    override fun onRetryWithName(item: String?) {
        when (item) {
            "ACTION_FETCH_CHECKIN_STATUS" -> {
                fetchStatusWithLoader(selectedDate)
            }

            "ACTION_FETCH_CHECKIN_DATES" -> {
                fetchDatesWithLoader()
            }
        }

    }

    override fun onSnackRetryWithName(item: String?) {
        when (item) {
            "ACTION_FETCH_CHECKIN_STATUS" -> {
                // Retries the status alone, using the date already chosen by the last successful
                // dates fetch.
                fetchCheckInStatus(selectedDate)
            }

            "ACTION_FETCH_CHECKIN_DATES" -> {
                // Retries from dates, which then chains into a status fetch on success.
                fetchCheckInDates()
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_huddle_dashboard, container, false)
    }

    /**
     * The order matters: the view model must exist before fetchDatesWithLoader observes it, and
     * the arguments must be read first so huddleId is set for that request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViewModel()
        bindUserCard()
        setupClickListeners()
        fetchDatesWithLoader()
        setupSwipeRefresh()
    }

    /**
     * Requires "HUDDLE_TYPE" whenever a bundle is present, as newInstance supplies. Without
     * arguments, huddleId stays 0 and huddleType stays DEFAULT.
     */
    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            huddleId = bundle.getLong("HUDDLE_ID")
            // A missing or null serializable fails this non-null cast.
            huddleType = bundle.getSerializable("HUDDLE_TYPE") as HuddleType
        } else {
            Timber.d("No arguments passed")
        }
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh)
            .setOnRefreshListener {
                fetchCheckInDates()
                requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).isRefreshing =
                    false
            }
    }

    /**
     * The loader shown here is hidden only inside the observer of the fetch.
     */
    private fun fetchStatusWithLoader(date: Long) {
        requireView().findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
        fetchCheckInStatus(date)
    }

    private fun fetchDatesWithLoader() {
        requireView().findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
        fetchCheckInDates()
    }

    private fun setupClickListeners() {
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager)
            .setPagingDisabled(true)
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })


        // Moving to another day refetches dates rather than status, because the dates response
        // supplies the new checkInDate and neighbours before status is loaded. Nothing happens
        // when the last response has no previous date.
        requireView().findViewById<ImageButton>(R.id.checkInDatePrev).setOnClickListener {
            val previousDate: Long? = checkInDateResponse?.previousDate?.toLong()
            previousDate?.let {
                selectedDate = it
                fetchCheckInDates()
            }

        }
        requireView().findViewById<ImageButton>(R.id.checkInDateNext).setOnClickListener {
            val futureDate: Long? = checkInDateResponse?.futureDate?.toLong()
            futureDate?.let {
                selectedDate = it
                fetchCheckInDates()
            }
        }

        // Results for request code 1020 are not handled in onActivityResult, so returning from the
        // profile does not refresh this screen.
        requireView().findViewById<MaterialCardView>(R.id.userView).setOnClickListener {
            val intent = Intent(hostActivity, UserProfileActivity::class.java)
            intent.putExtra("Id", customPreference.getLong("userId"))
            startActivityForResult(
                intent,
                1020
            )
        }

    }

    /**
     * With at most three tabs, a limit of 2 keeps every page alive whichever tab is current.
     */
    private fun setupViewPager() {
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager).offscreenPageLimit =
            2

        // The adapter is null only on the first build for this view instance. Later calls just
        // notify the adapter that its data changed.
        if (requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager).adapter == null) {
            pagerAdapter.setupFragments(tabs, selectedDate, huddleId, huddleType)
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager).adapter =
                pagerAdapter
            // Creates one tab per adapter page. setupTabIcons relies on these tabs already
            // existing.
            requireView().findViewById<TabLayout>(R.id.dashboardTabs)
                .setupWithViewPager(requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager))
        } else {
            pagerAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Request code 2003 is the one onActivityResult checks for the absent result.
     */
    private fun openCheckInActivity() {
        val bundle =
            Intent(hostActivity, HuddleCheckinActivity::class.java)
        bundle.putExtra("content", checkInItem)
        bundle.putExtra("HUDDLE_ID", huddleId)
        startActivityForResult(
            bundle,
            2003
        )
    }


    /**
     * Clearing first keeps repeated calls from adding duplicate scopes.
     */
    private fun populateTabs() {
        tabs.clear()
        when (huddleType) {
            HuddleType.DYNAMIC -> addSelfTab()
            HuddleType.DEFAULT -> addAccessTabs()
        }
    }

    /**
     * Used after the first load so the existing pages move to the new date instead of being
     * rebuilt.
     */
    private fun refreshPages(date: Long, tabPosition: Int, huddleId: Long) {
        pagerAdapter.updateFragments(date, tabPosition, huddleType, huddleId)
    }


    /**
     * The date is formatted as yyyy-MM-dd from epoch milliseconds. The view-model result is
     * observed here, and every outcome first hides the loader and any earlier error view.
     */
    private fun fetchCheckInStatus(date: Long) {

        val checkInDate: String =
            helper.getDateFormat("yyyy-MM-dd").format(date)

        huddleDashboardViewModel.getCheckInStatus(currentId, userId, checkInDate, huddleId)
            .observe(this, Observer {

                requireView().findViewById<View>(R.id.customLoader).visibility = View.GONE
                requireView().findViewById<View>(R.id.exceptionView).visibility = View.GONE

                if (it != null && !it.isError) {
                    val data = it.data

                    // Only status code 1000 counts as success. Any other code, or a missing
                    // status, takes the error branch and shows the server's description.
                    if (data?.status?.code == 1000) {
                        checkInItem = data.responseObject
                        updateCheckInButton(checkInItem)
                        // Shows the button state before the dashboard, so the button is current
                        // even while the pager is being built or refreshed.
                        loadDashboard()
                    } else {
                        if (!isInitialized) {
                            requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.GONE
                            showErrorView(
                                requireView().findViewById<View>(R.id.exceptionView),
                                data?.status?.desc,
                                isServerError = true,
                                tag = "ACTION_FETCH_CHECKIN_STATUS"
                            )
                        } else {
                            // Falls back to a generic message when the server sent no description.
                            errorSnackbar = showSnackbar(
                                requireView().findViewById(R.id.homeRootView),
                                data?.status?.desc ?: getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "ACTION_FETCH_CHECKIN_STATUS"
                            )
                        }
                    }
                } else {

                    // A null result or an error result has no server text, so the generic error
                    // view or snackbar is shown.
                    if (!isInitialized) {
                        requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.GONE
                        showErrorView(
                            requireView().findViewById<View>(R.id.exceptionView),
                            tag = "ACTION_FETCH_CHECKIN_STATUS"
                        )
                    } else {
                        errorSnackbar = showSnackbar(
                            requireView().findViewById(R.id.homeRootView),
                            tag = "ACTION_FETCH_CHECKIN_STATUS"
                        )
                    }
                }
            })
    }

    /**
     * Chooses the button colour and click action from the check-in state. ABSENT shows an absent
     * toast; a null state or a null item shows a no-check-in toast; any other state opens the
     * check-in activity in the accent colour.
     */
    private fun updateCheckInButton(item: HuddleUserCheckInContentItem?) {
        // The button is made visible in every case, including a null item.
        requireView().findViewById<TextView>(R.id.checkInButton).visibility = View.VISIBLE
        item?.let {
            when (it.checkInState) {

                ObjectiveStatus.ABSENT -> {
                    setCheckInButtonColor(R.color.sticky_notes_interview)
                    requireView().findViewById<TextView>(R.id.checkInButton)
                        .setOnClickListener {
                            showToast(R.string.huddle_checkin_absent)
                        }

                }

                null -> {
                    setCheckInButtonColor(R.color.sticky_notes_interview)
                    requireView().findViewById<TextView>(R.id.checkInButton)
                        .setOnClickListener {
                            showToast(R.string.huddle_no_checkin)
                        }

                }
                else -> {
                    setCheckInButtonColor(R.color.colorAccent)
                    requireView().findViewById<TextView>(R.id.checkInButton)
                        .setOnClickListener { openCheckInActivity() }
                }
            }
        } ?: run {
            setCheckInButtonColor(R.color.sticky_notes_interview)
            requireView().findViewById<TextView>(R.id.checkInButton).setOnClickListener {
                showToast(R.string.huddle_no_checkin)
            }
        }
    }

    private fun selectDefaultTab() {
        // Runs delayed, so the view may already be gone
        val viewPager =
            view?.findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager)
                ?: return

        // Admin is checked first, so someone with both rights lands on Organization. Users with
        // neither right stay on the first page.
        when {
            accessRightHelper.canManageHuddleAdmin() ->
                viewPager.setCurrentItem(ReviewScope.Organization.position, true)

            accessRightHelper.canManageHuddleLead()  ->
                viewPager.setCurrentItem(ReviewScope.Team.position, true)


        }
    }



    /**
     * Writes the response into selectedDate and updates the date label and both arrows. Each arrow
     * is enabled, with a blue icon, only when the matching neighbour date is present.
     */
    private fun updateDateControls(response: CheckInDateResponse) {
        response.checkInDate?.let {
            selectedDate = it.toLong()
            requireView().findViewById<TextView>(R.id.selectedDateView).text =
                helper.getDateFormat().format(selectedDate)
        } ?: run {
            requireView().findViewById<TextView>(R.id.selectedDateView).text =
                helper.getDateFormat().format(selectedDate)
        }

        response.futureDate?.let {
            val _futureDate = it.toLong()
            requireView().findViewById<ImageButton>(R.id.checkInDateNext).apply {
                isEnabled = true
                setImageResource(R.drawable.ic_arrow_right_blue)
            }
        } ?: run {
            requireView().findViewById<ImageButton>(R.id.checkInDateNext).apply {
                isEnabled = false
                setImageResource(R.drawable.ic_arrow_right_disabled)
            }
        }

        response.previousDate?.let {
            val _previousDate = it.toLong()
            requireView().findViewById<ImageButton>(R.id.checkInDatePrev).apply {
                isEnabled = true
                setImageResource(R.drawable.ic_arrow_left_blue)
            }
        } ?: run {
            requireView().findViewById<ImageButton>(R.id.checkInDatePrev)
                .setImageResource(R.drawable.ic_arrow_left_disabled)
            requireView().findViewById<ImageButton>(R.id.checkInDatePrev).isEnabled = false
        }
    }

    /**
     * Dismisses any old error snackbar, then requests the dates around selectedDate. On success it
     * updates the controls and then fetches status for the date the server returned. With an empty
     * response object it shows the empty state and fetches no status.
     */
    private fun fetchCheckInDates() {
        errorSnackbar?.let { dismissSnackbar(it) }

        val date: String =
            helper.getDateFormat("yyyy-MM-dd").format(selectedDate)

        huddleDashboardViewModel.getCheckInDates(currentId, date, huddleId)
            .observe(this, Observer {

                requireView().findViewById<View>(R.id.customLoader).visibility = View.GONE
                requireView().findViewById<View>(R.id.exceptionView).visibility = View.GONE
                // The empty view from an earlier empty response is cleared before this result is
                // shown.
                requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
                if (it != null && !it.isError) {
                    val data = it.data

                    if (data?.status?.code == 1000) {
                        data.responseObject?.let { response ->
                            updateDateControls(response)
                            // Stored after updateDateControls, so the prev/next handlers read the
                            // same response that set the arrows.
                            checkInDateResponse = response
                        } ?: run {
                            requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.GONE

                            val emptyLayout = requireView().findViewById<View>(R.id.emptyView)
                            emptyLayout.visibility = View.VISIBLE
                            val emptyTv = emptyLayout.findViewById<TextView>(R.id.empty_tv)
                            val emptyImg = emptyLayout.findViewById<ImageView>(R.id.empty_img)
                            emptyTv.text = getString(R.string.attendance_no_data)
                            emptyImg.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context2,
                                    R.drawable.ic_no_feedback_requests
                                )
                            )
                            // Stops here, so the status fetch below runs only when dates were
                            // returned.
                            return@Observer
                        }
                        // Uses selectedDate after updateDateControls may have replaced it with the
                        // server's checkInDate.
                        fetchCheckInStatus(selectedDate)
                    } else {
                        if (!isInitialized) {
                            requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.GONE
                            showErrorView(
                                requireView().findViewById(R.id.exceptionView),
                                data?.status?.desc,
                                isServerError = true,
                                tag = "ACTION_FETCH_CHECKIN_DATES"
                            )
                        } else {
                            errorSnackbar = showSnackbar(
                                requireView().findViewById(R.id.homeRootView),
                                data?.status?.desc ?: getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "ACTION_FETCH_CHECKIN_DATES"
                            )
                        }
                    }
                } else {
                    if (!isInitialized) {
                        requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.GONE
                        showErrorView(
                            requireView().findViewById(R.id.exceptionView),
                            tag = "ACTION_FETCH_CHECKIN_DATES"
                        )
                    } else {
                        errorSnackbar = showSnackbar(
                            requireView().findViewById(R.id.homeRootView),
                            tag = "ACTION_FETCH_CHECKIN_DATES"
                        )
                    }
                }
            })
    }

    /**
     * Reads the stored "USER_OBJECT". If it is missing or has no profile, the card stays visible
     * without a name or image.
     */
    private fun bindUserCard() {
        requireView().findViewById<MaterialCardView>(R.id.userView).visibility = View.VISIBLE

        @Suppress("UNCHECKED_CAST")
        val userObject = customPreference.getObject(
            "USER_OBJECT", User::class.java as Class<Any>
        ) as User?
        userObject?.userProfile?.let { item ->
            requireView().findViewById<ProfileImageView>(R.id.profileImage)
                .bindUserProfile(item.profileImg, item.name, helper)
            requireView().findViewById<TextView>(R.id.userNameView).text = item.name
        }
    }


    /**
     * Requires the button background to be a GradientDrawable, or the cast fails. mutate() gives
     * this view its own drawable state, so recolouring does not affect other views that use the
     * same background resource.
     */
    private fun setCheckInButtonColor(color: Int) {
        val drawable =
            requireView().findViewById<TextView>(R.id.checkInButton)
                .background as GradientDrawable
        drawable.mutate()
        drawable.setColor(ContextCompat.getColor(context2, color))
    }

    /**
     * Only the first matching right applies. Admin gives Self, Team and Organization; lead gives
     * Self and Team; anyone else gets only Self with the tab strip hidden.
     */
    private fun addAccessTabs() {
        when {
            accessRightHelper.canManageHuddleAdmin() ->{
                requireView().findViewById<TabLayout>(R.id.dashboardTabs).visibility = View.VISIBLE
                tabs.add(ReviewScope.Self)
                tabs.add(ReviewScope.Team)
                tabs.add(ReviewScope.Organization)

            }

            accessRightHelper.canManageHuddleLead()  ->{
                requireView().findViewById<TabLayout>(R.id.dashboardTabs).visibility = View.VISIBLE
                tabs.add(ReviewScope.Self)
                tabs.add(ReviewScope.Team)
            }

            accessRightHelper.canManageHuddleUser()  -> {
                requireView().findViewById<TabLayout>(R.id.dashboardTabs).visibility = View.GONE
                tabs.add(ReviewScope.Self)
            }

            else -> {
                requireView().findViewById<TabLayout>(R.id.dashboardTabs).visibility = View.GONE
                tabs.add(ReviewScope.Self)
            }
        }
    }

    /**
     * Dynamic huddles always show the Self scope alone, whatever the user's rights are.
     */
    private fun addSelfTab() {
        requireView().findViewById<TabLayout>(R.id.dashboardTabs).visibility = View.GONE
        tabs.add(ReviewScope.Self)
    }

    /**
     * On the first success it marks the screen initialized, builds tabs, pager and tab views, then
     * picks a default tab after a one-second delay. Later calls only refresh the pages for
     * selectedDate and the currently selected tab.
     */
    private fun loadDashboard() {

        if (!isInitialized) {
            isInitialized = true
            requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.VISIBLE
            // populateTabs must fill tabs before setupViewPager passes them to the adapter, and
            // setupTabIcons needs the tabs that setupViewPager creates.
            populateTabs()
            setupViewPager()
            setupTabIcons()
            val runnable = Runnable {
                selectDefaultTab()
            }
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.dashboardViewPager).postDelayed(runnable, 1000)
        } else {
            requireView().findViewById<LinearLayout>(R.id.primaryView).visibility = View.VISIBLE
            // TabLayout reports -1 when no tab is selected, and that value is passed to the
            // adapter unchanged.
            refreshPages(selectedDate,requireView().findViewById<TabLayout>(R.id.dashboardTabs).selectedTabPosition, huddleId)

        }
    }



    /**
     * Gives each tab a custom view showing the adapter's page title, with a colour state list so
     * the selected tab is styled differently. A null tab is skipped through the safe calls.
     */
    private fun setupTabIcons() {
        for (i in 0 until tabs.size) {
            val tab = requireView().findViewById<TabLayout>(R.id.dashboardTabs).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_image_tab)
            val _title = pagerAdapter.getPageTitle(i)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = _title
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
                ?.setTextColor(ContextCompat.getColorStateList(hostActivity, R.color.text_selection_color))
        }
    }


    /**
     * Only a successful result for request 2003 whose extras set IS_MARKED_ABSENT to true is
     * handled. It marks the stored item ABSENT and redraws the button without refetching status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val extra = intent.extras
                if (extra != null) {
                    if (extra.getBoolean("IS_MARKED_ABSENT")) {
                        checkInItem?.checkInState = ObjectiveStatus.ABSENT
                        updateCheckInButton(checkInItem)
                    }
                }
            }
        }
    }

    private fun showToast(id: Int) {
        Toast.makeText(context2, getString(id), Toast.LENGTH_SHORT).show()
    }

    /**
     * Scoped to this fragment, so the same view model is returned while the fragment lives,
     * including after its view is recreated.
     */
    private fun initViewModel() {
        ViewModelProvider(this, viewModelFactory).get(HuddleDashboardViewModel::class.java).also {
            huddleDashboardViewModel = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag so the next view builds its tabs and pager again and shows the full
        // error view on failure. The injected adapter outlives the view and is set up again
        // through setupViewPager.
        isInitialized = false
    }

    companion object Factory {
        private val TAG = HuddleHomeFragment::class.java.simpleName
        /**
         * Packs the two arguments that readArguments expects. Creating the fragment any other way
         * leaves huddleId at 0 and huddleType at DEFAULT.
         */
        fun newInstance(
            huddleId: Long,
            huddleType: HuddleType
        ): HuddleHomeFragment {
            val bundle = Bundle()
            bundle.putLong("HUDDLE_ID", huddleId)
            bundle.putSerializable("HUDDLE_TYPE", huddleType)
            val fragment = HuddleHomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
