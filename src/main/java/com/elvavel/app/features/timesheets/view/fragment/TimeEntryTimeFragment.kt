/*
 * Shows a horizontal strip of timeline periods for the signed-in user, a total-hours label, and
 * two tabbed child lists of time entries filtered by a start and end date. On view creation it
 * requests the timeline for selectedDateMillis at the granularity given by tabType. A successful
 * response fills the strip and takes the range of the model flagged current; the first success
 * builds the tabs, and later successes only reload the child lists. Tapping a strip item swaps the
 * range without a new request, whereas selectDate changes the date and requests again. Failures
 * show a full-screen exception before the first success and a snackbar after it.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.approval.status.ApprovalAction
import com.elvavel.app.approval.status.DurationUnit as TimeEntryTabType
import com.elvavel.app.features.timesheets.model.TimeLineResponse
import com.elvavel.app.features.timesheets.model.TimeLineResponseObject
import com.elvavel.app.features.timesheets.model.TimelineModel
import com.elvavel.app.features.timesheets.view.adapter.TimelineAdapter
import com.elvavel.app.di.factories2.TimesheetIdViewModel as TimeEntryHomeViewModel
import com.elvavel.app.di.factories2.TimeLineViewModel as TimeEntryTabViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Hosts the timeline strip and both list fragments; its dependencies are field-injected and its
 * view models are resolved in onCreate.
 */
class TimeEntryTimeFragment : BaseFragment(className) {

    /**
     * Must already be injected when onCreate runs, since initViewModel reads it there and an unset
     * lateinit property throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * One adapter instance is reused for every response; refreshTimelineAdapter pushes the new
     * data into it and attaches it again.
     */
    @Inject
    lateinit var timeLineAdapter: TimelineAdapter

    private lateinit var timeEntryTabViewModel: TimeEntryTabViewModel

    private lateinit var timeEntryHomeViewModel: TimeEntryHomeViewModel

    /**
     * The last error snackbar, kept so that the next fetch or a strip tap can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Created lazily the first time its tab is shown and kept afterwards; later range changes
     * reach it only through reloadLists.
     */
    private var submitForApprovalListFragment: TimeEntryListFragment? = null

    private var approvedListFragment: TimeEntryListFragment? = null

    /**
     * False until a fetch succeeds with a timeline; it chooses between a full-screen error and a
     * snackbar, and decides whether setupTabs builds tabs or only reloads lists.
     */
    private var timelineLoaded: Boolean = false

    /**
     * The range passed to both list fragments, set from the current timeline model or from a
     * tapped one, and sent as "" if still null when a list fragment is created.
     */
    private var startDate: String? = null

    private var endDate: String? = null

    /**
     * Granularity of the strip, taken from the "tabType" argument, with DAYS when that argument is
     * absent.
     */
    private var tabType: TimeEntryTabType = TimeEntryTabType.DAYS

    // The date the user has navigated to — the "current" view date
    private var selectedDateMillis: Long = System.currentTimeMillis()

    // Today's date — never changes, used to block forward navigation past today
    private var todayMillis: Long = System.currentTimeMillis()

    // The timeline models from the API
    private var timelineModels: ArrayList<TimelineModel?> = ArrayList()

    private val tabTitles = ArrayList<String>()

    companion object {
        private val className: String = TimeEntryTimeFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view models are created, so tabType is settled before any
        // fetch.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_time_entry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has no tabs yet, so they are built again on the next successful fetch.
        timelineLoaded = false
        // The loader stays visible until the observer in fetchTimeline receives a result.
        requireView().findViewById<View>(R.id.rv_custom_loader_timesheet).visibility = View.VISIBLE
        fetchTimeline()
        setupTimelineList()
        setupDateButtons()
    }

    private fun readArguments() {
        // A serializable of a different type stored under "tabType" makes the cast throw
        // ClassCastException.
        arguments?.let { args ->
            args.getSerializable("tabType")?.let { tabType = it as TimeEntryTabType }
        }
    }

    private fun fetchTimeline() {
        // Clears any earlier error snackbar so a stale message does not outlive the new request.
        snackbar?.let { dismissSnackbar(it) }

        val customerId = AppController.instance.getCustomerId()
        val userId = AppController.instance.preference.getLong("userId")
        val durationType = tabTypeToApiValue()
        // The request carries the selected day formatted with the pattern yyyy-MM-dd.
        val date = helper.formatDate(selectedDateMillis, "yyyy-MM-dd")

        timeEntryTabViewModel.fetchTimeline(customerId, userId, durationType, date)
            .observe(this, Observer<Resource<TimeLineResponse>> { resource ->
                requireView().findViewById<View>(R.id.rv_custom_loader_timesheet).visibility = View.GONE
                // The loader and the exception view are hidden on every result, so each branch
                // below only turns on what it needs.
                requireView().findViewById<View>(R.id.timesheet_exception_view).visibility = View.GONE

                if (resource != null && !resource.isError()) {
                    val response = resource.data
                    // Only status code 1000 takes the success path; a success with a null
                    // responseObject changes nothing beyond hiding the loader and exception view.
                    if (response?.status?.code == 1000) {
                        val timeline = response.responseObject
                        if (timeline != null) {
                            requireView().findViewById<ConstraintLayout>(R.id.primary_view).visibility = View.VISIBLE
                            showTimeline(timeline)
                            setupTabs()
                        }
                    } else if (!timelineLoaded) {
                        // Before any success, the primary view is replaced by the exception view
                        // with the server description and a help email; the retry name leads back
                        // through onRetryWithName.
                        requireView().findViewById<ConstraintLayout>(R.id.primary_view).visibility = View.GONE
                        showApiException(
                            requireView().findViewById(R.id.timesheet_exception_view),
                            response?.status?.desc,
                            showHelpEmail = true,
                            retryName = "ACTION_FETCH_TIMESHEET_TIMELINE"
                        )
                    } else {
                        // Once content is shown, a server failure leaves it on screen and reports
                        // through a long snackbar, using a generic message when the description is
                        // null.
                        val container = requireView().findViewById<RelativeLayout>(R.id.root_View_timesheet)
                        snackbar = showErrorSnackbar(
                            container,
                            response?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            actionName = "ACTION_FETCH_TIMESHEET_TIMELINE"
                        )
                    }
                } else {
                    // Error or null resources follow the same split between full-screen exception
                    // and snackbar, but without a server description.
                    if (!timelineLoaded) {
                        requireView().findViewById<ConstraintLayout>(R.id.primary_view).visibility = View.GONE
                        showApiException(
                            requireView().findViewById(R.id.timesheet_exception_view),
                            retryName = "ACTION_FETCH_TIMESHEET_TIMELINE"
                        )
                    } else {
                        val container = requireView().findViewById<RelativeLayout>(R.id.root_View_timesheet)
                        snackbar = showErrorSnackbar(container, actionName = "ACTION_FETCH_TIMESHEET_TIMELINE")
                    }
                }
            })
    }

    // Maps the tab type to the value the timeline request expects
    private fun tabTypeToApiValue(): String = when (tabType) {
        // The when is exhaustive over the three enum constants, so a new constant fails
        // compilation until it is mapped here.
        TimeEntryTabType.DAYS -> "DAILY"
        TimeEntryTabType.WEEKS -> "WEEKLY"
        TimeEntryTabType.MONTHS -> "MONTHLY"
    }

    private fun setupDateButtons() {
        requireView().findViewById<ImageButton>(R.id.timesheet_date_prev).setSafeOnClickListener {
            // The buttons only move the local date and publish it through selectedId; they do not
            // call fetchTimeline themselves.
            selectedDateMillis = helper.shiftByWeek(selectedDateMillis, forward = false)
            timeEntryHomeViewModel.selectedId.setValue(selectedDateMillis)
        }

        requireView().findViewById<ImageButton>(R.id.timesheet_date_next).setSafeOnClickListener {
            selectedDateMillis = helper.shiftByWeek(selectedDateMillis, forward = true)
            timeEntryHomeViewModel.selectedId.setValue(selectedDateMillis)
        }

    }

    private fun setupTimelineList() {
        // A horizontal layout makes the timeline a scrolling strip.
        val layoutManager = LinearLayoutManager(context2)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<EmptyRecyclerView>(R.id.timesheet_timeline_list).layoutManager = layoutManager

        timeLineAdapter.setItemClickListener { position ->
            if (position != RecyclerView.NO_POSITION) {
                dismissSnackbar(snackbar)
                // A tap only swaps the range and header and reloads the lists; no new timeline
                // request is made, so the strip and the total stay as they were.
                val tappedModel = timelineModels[position]
                if (tappedModel != null) {
                    startDate = tappedModel.startDate
                    endDate = tappedModel.endDate
                    applySelectedDate(startDate)
                    reloadLists()
                }
            }
        }
    }

    private fun applySelectedDate(dateString: String?) {
        // A null date leaves both selectedDateMillis and the header untouched.
        if (dateString == null) return
        val parsed = helper.parseDate(dateString, "yyyy-MM-dd")
        if (parsed != null) {
            // On a successful parse the selected date and the next button follow the tapped
            // period's start; on failure the header shows a long dash and selectedDateMillis keeps
            // its old value.
            selectedDateMillis = parsed.time
            updateNextButton()
            requireView().findViewById<TextView>(R.id.timesheet_selected_date).text = helper.dateFormat.format(parsed)
        } else {
            requireView().findViewById<TextView>(R.id.timesheet_selected_date).text = context2.getString(R.string.long_dash)
        }
    }

    private fun updateNextButton() {
        // compareDates runs on the yyyyMMdd keys of today and the selection; a result of zero or
        // below disables next and shows the disabled arrow, and a positive result enables it.
        val todayKey = helper.compareDates(todayMillis, selectedDateMillis, "yyyyMMdd")
        if (todayKey <= 0) {
            requireView().findViewById<ImageButton>(R.id.timesheet_date_next).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.timesheet_date_next).setImageResource(R.drawable.ic_arrow_right_disabled)
        } else {
            requireView().findViewById<ImageButton>(R.id.timesheet_date_next).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.timesheet_date_next).setImageResource(R.drawable.ic_arrow_right_blue)
        }
    }

    private fun updateSelectedRange() {
        if (timelineModels.isNotEmpty()) {
            // The loop does not stop at a match, so if several models are flagged current the last
            // one's range wins, while findCurrentIndex scrolls to the first; with none flagged,
            // the previous range stays.
            timelineModels.forEach { model ->
                if (model?.is_current == true) {
                    startDate = model.startDate
                    endDate = model.endDate
                }
            }
        }
    }

    private fun showTimeline(timeline: TimeLineResponseObject) {
        // responseObject present — populate the strip and header
        requireView().findViewById<TextView>(R.id.timesheet_selected_date).text = helper.dateFormat.format(selectedDateMillis)
        // A null list becomes an empty one, so the adapter and the lookups below never see null.
        timelineModels = ArrayList(timeline.timelineModelList ?: emptyList<TimelineModel>())
        refreshTimelineAdapter()
        updateNextButton()
        // The range is chosen here, before fetchTimeline calls setupTabs, so list fragments
        // created there receive the current period.
        updateSelectedRange()
        showTotalHours(timeline)
    }

    private fun refreshTimelineAdapter() {
        timeLineAdapter.setData(timelineModels, tabType)
        requireView().findViewById<EmptyRecyclerView>(R.id.timesheet_timeline_list).adapter = timeLineAdapter
        if (timelineModels.isNotEmpty()) {
            // Scrolls the strip to the first current model; with none, findCurrentIndex returns
            // NO_POSITION (-1) and no scroll happens.
            val currentIndex = findCurrentIndex()
            if (currentIndex != -1) {
                requireView().findViewById<EmptyRecyclerView>(R.id.timesheet_timeline_list).smoothScrollToPosition(currentIndex)
            }
        }
    }

    private fun findCurrentIndex(): Int {
        timelineModels.forEachIndexed { index, model ->
            if (model?.is_current == true) return index
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Public entry point that replaces the selected date and reloads from the server, unlike a
     * strip tap.
     */
    fun selectDate(millis: Long) {
        selectedDateMillis = millis
        refreshData()
    }

    private fun refreshData() {
        // The next button is updated before the request, so it reflects the new date even if the
        // fetch fails.
        updateNextButton()
        fetchTimeline()
    }

    private fun showTotalHours(timeline: TimeLineResponseObject) {
        // A missing total is shown as zero, formatted through helper.formatMinutesSeconds.
        val totalMs = timeline.totalDuration ?: 0L
        requireView().findViewById<TextView>(R.id.total_hours_timesheet).text =
            getString(R.string.timeentry_total_hours, helper.formatMinutesSeconds(totalMs))
    }

    private fun setupTabs() {
        // After the first success, later results only push the new range to the lists; tabs,
        // listener and child fragments are kept.
        if (timelineLoaded) {
            reloadLists()
            return
        }
        timelineLoaded = true
        tabTitles.clear()
        // Tabs and listeners are cleared first so that building again after a view recreation does
        // not stack duplicates.
        requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).removeAllTabs()
        requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).clearOnTabSelectedListeners()
        tabTitles.add(getString(R.string.timeentry_submit_approval))
        tabTitles.add(getString(R.string.timeentry_approved))

        // One custom tab per title; the listener swaps the two list containers
        for (index in tabTitles.indices) {
            val tab = requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).newTab()
            tab.setText(tabTitles[index])
            tab.setCustomView(R.layout.item_custom_image_tab)
            // The title is written into the custom view for display, while setText keeps the tab
            // text that the selection listener compares.
            tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabTitles[index]
            requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).addTab(tab)
        }
        requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is chosen by comparing its text with the first title; any other tab
                // counts as approved, and the opposite container is hidden before the chosen list
                // is shown or created.
                if (tab?.text == getString(R.string.timeentry_submit_approval)) {
                    requireView().findViewById<FrameLayout>(R.id.timesheet_approved).visibility = View.GONE
                    showSubmitForApprovalList()
                } else {
                    requireView().findViewById<FrameLayout>(R.id.timesheet_submit_approval).visibility = View.GONE
                    showApprovedList()
                }
            }
        })
        // Opens the awaiting-approval list directly instead of going through the listener.
        showSubmitForApprovalList()
    }

    private fun showApprovedList() {
        if (approvedListFragment == null) {
            requireView().findViewById<FrameLayout>(R.id.timesheet_approved).visibility = View.VISIBLE
            // The new fragment receives the range current at creation, with "" for a null bound;
            // later changes arrive through reloadWithDates.
            approvedListFragment = TimeEntryListFragment.newInstance(ApprovalAction.APPROVED, startDate ?: "", endDate ?: "")
            val transaction = childFragmentManager.beginTransaction()
            // commit schedules the add on the child fragment manager rather than running it at
            // once.
            transaction.add(R.id.timesheet_approved, approvedListFragment!!, "ApprovedListFragment")
            transaction.commit()
        } else {
            requireView().findViewById<FrameLayout>(R.id.timesheet_approved).visibility = View.VISIBLE
        }
    }

    private fun showSubmitForApprovalList() {
        if (submitForApprovalListFragment == null) {
            requireView().findViewById<FrameLayout>(R.id.timesheet_submit_approval).visibility = View.VISIBLE
            submitForApprovalListFragment = TimeEntryListFragment.newInstance(
                ApprovalAction.SUBMIT_FOR_APPROVAL, startDate ?: "", endDate ?: ""
            )
            // The child's no-argument event republishes selectedDateMillis to the shared view
            // model.
            submitForApprovalListFragment?.setNoArgumentEventListener {
                timeEntryHomeViewModel.selectedId.setValue(selectedDateMillis)
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.timesheet_submit_approval, submitForApprovalListFragment!!, "SubmitForApprovalFragment")
            transaction.commit()
        } else {
            requireView().findViewById<FrameLayout>(R.id.timesheet_submit_approval).visibility = View.VISIBLE
        }
    }

    private fun initViewModel() {
        // The tab view model is scoped to this fragment and the home view model to the host
        // activity, so selectedId is shared with anything else using that activity's store.
        timeEntryTabViewModel = ViewModelProvider(this, viewModelFactory).get(TimeEntryTabViewModel::class.java)
        timeEntryHomeViewModel = ViewModelProvider(getActivity2(), viewModelFactory).get(TimeEntryHomeViewModel::class.java)
    }

    fun reloadLists() {
        // A list fragment that is still null is skipped; it picks up the range when it is created.
        approvedListFragment?.reloadWithDates(startDate, endDate)
        submitForApprovalListFragment?.reloadWithDates(startDate, endDate)
    }

    override fun onRetryWithName(actionName: String?) {
        if (actionName == "ACTION_FETCH_TIMESHEET_TIMELINE") {
            // A full-screen retry shows the loader again, since the exception view had replaced
            // the content.
            requireView().findViewById<View>(R.id.rv_custom_loader_timesheet).visibility = View.VISIBLE
            fetchTimeline()
        }
    }

    override fun onSnackRetryWithName(actionName: String?) {
        if (actionName == "ACTION_FETCH_TIMESHEET_TIMELINE") {
            // A snackbar retry refetches without the loader, as the content is still visible.
            fetchTimeline()
        }
    }
}
