/*
 * Shows four huddle dashboard stat cards (check-in, objectives, blocked, sentiment), each filled
 * from one server response. The request params travel through the arguments bundle from create to
 * readArguments in onCreate, and updateRequestParams can replace them later. When the view is
 * created, the fragment gets a view model shared through its parent fragment or activity, styles
 * the cards, and starts loadStats. loadStats shows the shimmer, and fetchDashboard then picks an
 * endpoint and observes the result to show either the cards or the exception view. A data-changed
 * signal from the shared view model can trigger the same load again.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.huddle.model.DashboardStatsResponse
import com.elvavel.app.features.huddle.model.DashboardStatsResponseObject
import com.elvavel.app.features.huddle.model.HuddleRequestParams
import com.elvavel.app.huddle.viewmodel.DashboardStatsViewModel
import com.elvavel.app.resource.Resource
import java.util.Locale
import javax.inject.Inject

class HuddleStatsFragment : HomePageBaseFragment(TAG) {

    /**
     * create is the entry point; the params go into the arguments bundle so that readArguments can
     * restore them in onCreate, including when Android recreates the fragment.
     */
    companion object Factory {
        private val TAG = HuddleStatsFragment::class.java.simpleName

        fun create(params: HuddleRequestParams?): HuddleStatsFragment {
            return HuddleStatsFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one readArguments reads; passing null leaves
                    // requestParams null, so fetchDashboard does nothing until updateRequestParams
                    // supplies params.
                    putParcelable("HUDDLE_REQUEST_PARAMS", params)
                }
            }
        }
    }

    /**
     * Must be populated before onViewCreated calls initViewModel, otherwise accessing the lateinit
     * property throws.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in initViewModel; observeRefresh and fetchDashboard both read it, so they may only
     * run after that call.
     */
    lateinit var huddleStatsViewModel: DashboardStatsViewModel
    
    /**
     * Nullable until arguments or updateRequestParams supply it; updateRequestParams mutates this
     * object in place.
     */
    private var requestParams: HuddleRequestParams? = null
    /**
     * Resolved once, on first use in fetchDashboard; later changes to customerId are not picked up
     * by this fragment instance.
     */
    private val companyId: Long by lazy { AppController.getInstance().customerId }

    // ObserVE data change to refresh the data
    private fun observeRefresh() {
        // Observes with the view's lifecycle, so emissions stop once the view is
        // destroyed.
        huddleStatsViewModel.dataChangedLiveData.observe(viewLifecycleOwner, { it ->
            if (huddleStatsViewModel.flags.isRefreshRequired == true) {
                // Reloads only when the shared flag is explicitly true; a null or false flag
                // ignores the emission.
                loadStats()
            }

            // Cleared on every emission, whether or not a reload was triggered.
            huddleStatsViewModel.dataById.clear()
        })
    }

    /**
     * Fills one card's value and percentage texts. If hasDecimalPart reports a fraction, the
     * double prints as is, e.g. "45.5 %"; otherwise it is truncated with toInt, so 40.0 becomes
     * "40 %".
     */
    private fun bindStat(
        percentage: Double?,
        value: Long?,
        total: Long?,
        valueView: TextView,
        percentageView: TextView,
        colorResId: Int
    ) {
        percentage?.let { p ->
            val percentageText = if (helper.hasDecimalPart(p)) "$p %" else "${p.toInt()} %"
            val spannable = SpannableString(percentageText)
            // The text always ends in "%", so the range length-1 until length covers just the
            // percent sign and draws it at 70% size.
            spannable.setSpan(
                RelativeSizeSpan(0.7f),
                percentageText.length - 1,
                percentageText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            percentageView.text = spannable
            // Colour is applied only when a percentage exists; a null percentage shows the dash
            // string in the view's existing colour.
            percentageView.setTextColor(ContextCompat.getColor(mContext, colorResId))
        } ?: run { percentageView.text = getString(R.string.dash) }

        // Writes value and total as a fraction, e.g. 7 and 10 give "7/10", tinted with the same
        // colour as the percentage.
        safeLet(value, total) { statValue, statTotal ->
            valueView.text = "$statValue/$statTotal"
            valueView.setTextColor(ContextCompat.getColor(mContext, colorResId))
        }
    }

    /**
     * Each section is optional; a missing section leaves its card with whatever text it already
     * had.
     */
    private fun bindDashboard(response: DashboardStatsResponse) {
        response.checkIn?.let {
            val percentage = it.percentage
            val value = it.value
            val total = it.total
            bindStat(
                percentage, value, total,
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_checkin, R.id.item_stat_value),
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_checkin, R.id.item_stat_percent),
                R.color.huddle_text_blue
            )
        }

        response.objectiveMet?.let {
            val percentage = it.percentage
            val value = it.value
            val total = it.total
            bindStat(
                percentage, value, total,
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_objectives, R.id.item_stat_value),
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_objectives, R.id.item_stat_percent),
                R.color.huddle_text_green
            )
        }

        response.blocked?.let {
            val percentage = it.percentage
            val value = it.value
            val total = it.total
            bindStat(
                percentage, value, total,
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_blocked, R.id.item_stat_value),
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_blocked, R.id.item_stat_percent),
                R.color.huddle_text_red
            )
        }

        // Unlike the other three sections, sentiment takes its percentage from its value part and
        // its counts from its completion part.
        response.sentiment?.let {
            val percentage = it.value?.percentage
            val value = it.completion?.value
            val total = it.completion?.total
            bindStat(
                percentage, value, total,
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_sentiment, R.id.item_stat_value),
                findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_sentiment, R.id.item_stat_percent),
                R.color.huddle_text_purple
            )
        }
    }

    /**
     * Runs once per view creation; only the card backgrounds and titles are set here, while
     * bindStat colours the numbers.
     */
    private fun setupStatCards() {
        // Setup each stat card with colors and labels
        findStatCard(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_checkin).setCardBackgroundColor(
            ContextCompat.getColor(mContext, R.color.huddle_blue)
        )
        findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_checkin, R.id.item_stat_title).text =
            getString(R.string.huddle_checkin_stat)

        findStatCard(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_objectives).setCardBackgroundColor(
            ContextCompat.getColor(mContext, R.color.huddle_green)
        )
        findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_objectives, R.id.item_stat_title).text =
            getString(R.string.huddle_objectives)

        findStatCard(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_blocked).setCardBackgroundColor(
            ContextCompat.getColor(mContext, R.color.huddle_peach)
        )
        findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_blocked, R.id.item_stat_title).text =
            getString(R.string.huddle_blocked)

        findStatCard(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_sentiment).setCardBackgroundColor(
            ContextCompat.getColor(mContext, R.color.huddle_purple)
        )
        findStatText(requireView().findViewById(R.id.dashboard_items), R.id.stat_item_sentiment, R.id.item_stat_title).text =
            getString(R.string.huddle_sentiment)
    }

    /**
     * Scoped to the parent fragment when nested, otherwise to the activity, so fragments sharing
     * that owner get the same view model instance and the same refresh signal.
     */
    private fun initViewModel() {
        val parent = parentFragment
        huddleStatsViewModel = if (parent != null) {
            ViewModelProvider(parent, viewModelFactory).get(DashboardStatsViewModel::class.java)
        } else {
            ViewModelProvider(mActivity, viewModelFactory).get(DashboardStatsViewModel::class.java)
        }

        // Called on every view creation, so recreating the view calls it again on the same shared
        // instance.
        huddleStatsViewModel.registerForNotifications()
    }

    /**
     * The cast throws if the id is missing or is not a MaterialCardView.
     */
    private fun findStatCard(rootView: View, cardId: Int): MaterialCardView {
        return rootView.findViewById(cardId) as MaterialCardView
    }

    /**
     * Child ids are searched inside the given card, so the four cards can reuse the same item ids.
     */
    private fun findStatText(rootView: View, cardId: Int, textViewId: Int): TextView {
        val card = findStatCard(rootView, cardId)
        return card.findViewById(textViewId) as TextView
    }

    /**
     * Only overwrites requestParams when the key holds a non-null value.
     */
    private fun readArguments() {
        // Read from arguments
        arguments?.let { args ->
            // Get params from arguments
            args.getParcelable<HuddleRequestParams>("HUDDLE_REQUEST_PARAMS")?.let {
                requestParams = it
            }
        }
    }

    private fun fetchDashboard() {
        requestParams?.let { params ->
            val formattedStartDate = helper.getDateFormat("yyyy-MM-dd")
                .format(params.startDate ?: 0L)

            // A null dueDate selects the type-based endpoint with team and huddle ids; a set
            // dueDate selects the range endpoint for the stored user. A null startDate is
            // formatted from 0L.
            val dueDate = params.dueDate
            val result: LiveData<Resource<DashboardStatsResponseObject>>
            if (dueDate == null) {
                // A null type becomes an empty string before uppercasing, and missing team or
                // huddle ids fall back to 0.
                result = huddleStatsViewModel.getDashboardStats(
                    companyId, (params.type?.name ?: "").uppercase(Locale.getDefault()),
                    formattedStartDate, requestParams?.teamIds ?: 0, requestParams?.huddleId ?: 0
                )
            } else {
                val formattedDueDate = helper.getDateFormat("yyyy-MM-dd")
                    .format(dueDate ?: 0L)
                // The range request is keyed by the user id stored in preferences, not by team.
                val userId = AppController.getInstance().preference.getLong("userId")
                result = huddleStatsViewModel.getDashboardStatsByRange(
                    companyId, userId, formattedStartDate, formattedDueDate
                )
            }

            // Observed with the fragment itself as owner; each call registers another observer on
            // whatever LiveData the view model returns.
            result.observe(
                this,
                { response ->
                    requireView().findViewById<FrameLayout>(R.id.shimmer_huddle_stat).visibility = View.GONE
                    // The shimmer is hidden and stopped on every outcome, so the loading state
                    // ends even on errors.
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_huddle_stat).stopShimmer()
                    if (response != null && !response.isError) {
                        // Only status code 1000 counts as success; any other code, including a
                        // missing status, shows the server's description as a server error.
                        if (response.data?.status?.code == 1000) {
                            requireView().findViewById<View>(R.id.huddle_dashboard_exception_view).visibility = View.GONE
                            requireView().findViewById<View>(R.id.dashboard_items).visibility = View.VISIBLE
                            // If responseObject is null, the cards stay visible with their
                            // previous contents.
                            response.data?.responseObject?.let { stats -> bindDashboard(stats) }
                        } else {
                            requireView().findViewById<View>(R.id.dashboard_items).visibility = View.GONE
                            showExceptionView(
                                requireView().findViewById(R.id.huddle_dashboard_exception_view),
                                message = response.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    } else {
                        requireView().findViewById<View>(R.id.dashboard_items).visibility = View.GONE
                        // A null response or an error from the Resource shows the default
                        // exception view without a server message.
                        showExceptionView(requireView().findViewById(R.id.huddle_dashboard_exception_view))
                    }
                }
            )
        }
    }

    // region RETRY CALLBACK
    private fun loadStats() {
        // Resets to the loading state by hiding both result views before starting the shimmer.
        // Uses requireView, so it throws if called before the view exists or after it is
        // destroyed.
        requireView().findViewById<View>(R.id.dashboard_items).visibility = View.GONE
        requireView().findViewById<View>(R.id.huddle_dashboard_exception_view).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.shimmer_huddle_stat).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_huddle_stat).startShimmer()
        fetchDashboard()
    }

    override fun onRetry() {
        super.onRetry()
        // Retrying from the base fragment's exception view runs the same full reload.
        loadStats()
    }

    // endregion RETRY CALLBACK

    fun updateRequestParams(requestParams: HuddleRequestParams) {
        // The first call adopts the passed object itself; later calls copy only the four date,
        // team and type fields, so huddleId keeps its earlier value.
        if (this.requestParams == null) this.requestParams = requestParams
        this.requestParams?.startDate = requestParams.startDate
        this.requestParams?.dueDate = requestParams.dueDate
        this.requestParams?.teamIds = requestParams.teamIds
        this.requestParams?.type = requestParams.type

        // Reloads immediately, so this must only be called while the fragment has a view.
        loadStats()
    }

    // region LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so that requestParams is ready before onViewCreated starts the first load.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        return inflater.inflate(R.layout.fragment_huddle_stats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: initViewModel must come first because loadStats and observeRefresh use
        // the lateinit view model, and the cards are styled before any data binds.
        super.onViewCreated(view, savedInstanceState)

        // ViewModel
        initViewModel()
        // UI
        setupStatCards()
        // Load stats
        loadStats()
        // Observe refresh
        observeRefresh()
    }

    // endregion LIFECYCLE
}
