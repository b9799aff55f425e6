/*
 * Shows huddle check-ins on a home page card as a horizontal list that snaps one item at a time,
 * with one indicator dot per item. The view model is resolved in onCreate, before onViewCreated
 * wires the list and observers that read it. Each emission of the view model's params calls
 * startLoading, which shows the shimmer and calls loadCheckIns; a successful response refills
 * items, binds the adapter, rebuilds the dots and sets the View All link. Adapter callbacks route
 * taps to openDetail, sendNudge and markAbsent, and the last two edit the tapped item in place.
 * Pushed changes from dataChangedLiveData are applied by matching ids against items.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.model.HuddleUserCheckInResponse
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.features.huddle.view.activity.HuddleCheckInListActivity
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity
import com.elvavel.app.huddle.adapter.HuddleUserCheckInAdapter
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.huddle.viewmodel.UserCheckInViewModel
import com.elvavel.app.notification.model.HuddleCheckInNotificationModel
import com.elvavel.app.resource.Resource
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

/**
 * Home page card showing the huddle check-ins as a horizontally snapping list
 * with page indicators.
 *
 * Includes:
 *  - Empty / Error / Loading states
 *  - Mark Absent
 *  - Send Nudge
 *  - View check-in detail
 *  - View all check-ins
 */
class HuddleDashboardCheckInListFragment : HomePageBaseFragment(TAG) {

    // ---------------------------------------------------------------------
    // ViewModel / State
    // ---------------------------------------------------------------------
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Must be injected before onCreate runs, because initViewModel reads viewModelFactory there
     * and reading an unset lateinit throws.
     */
    @Inject
    lateinit var adapter: HuddleUserCheckInAdapter

    /**
     * Assigned in onCreate, so every method that runs after onCreate can use it.
     */
    private lateinit var viewModel: UserCheckInViewModel

    /**
     * Holds the most recent error snackbar, so the next load or action can dismiss it first.
     * Success snackbars from showSnackbar are shown directly and are not stored here.
     */
    private var snackbar: Snackbar? = null
    /**
     * Index of the dot that is currently dark grey, so selectIndicator knows which dot to reset.
     * buildIndicators sets it back to 0.
     */
    private var selectedIndex = 0
    /**
     * Backing list for the card. It is cleared and refilled in place on each successful load and
     * handed to the adapter on first bind. Positions from adapter callbacks and from the snap
     * listener index into it.
     */
    private var items: MutableList<HuddleUserCheckInContentItem> = mutableListOf()

    /**
     * Shows the shimmer, dismisses any stored error snackbar and then fetches. The position value
     * is passed straight through to getUserCheckIn, and both callers pass 0.
     */
    private fun startLoading(position: Int) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).setVisibility(View.VISIBLE)
        // Start shimmer effect
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        // Dismiss any existing snackbar before loading
        snackbar?.let {
            dismissSnackbar(it)
        }
        // Paired with setEndReached(false) in the response observer, so the adapter is marked as
        // end reached while a request is in flight.
        adapter.setEndReached(true)

        loadCheckIns(position)
    }

    // ---------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs here rather than in onViewCreated so the view model exists before any observer or
        // click handler reads it.
        initViewModel()
    }

    /**
     * Obtains the UserCheckInViewModel.
     *
     * Priority:
     *  1. Parent Fragment scope
     *  2. Activity scope (fallback)
     */
    private fun initViewModel() {
        val owner = parentFragment
        val provider = if (owner != null) {
            ViewModelProvider(owner, viewModelFactory)
        } else {
            ViewModelProvider(getBaseActivity(), viewModelFactory)
        }

        // With a parent fragment, this returns the parent's view model instance, so sibling
        // fragments using the same factory and owner share params and dataById.
        viewModel = provider.get(UserCheckInViewModel::class.java)
        // Called on each fragment creation, against whichever instance the chosen owner holds.
        viewModel.registerForNotifications()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are registered, so the layout manager, snap helper and adapter
        // callbacks are in place when the first load result arrives.
        setupRecyclerView()
        setupTitle()
        this.observeParams()
        this.observeUpdates()
    }

    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the shimmer stopped in onPause. It runs even when loading has already hidden
        // the shimmer.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }


    // ---------------------------------------------------------------------
    // Setup
    // ---------------------------------------------------------------------

    private fun setupRecyclerView() {
        // Horizontal and not reversed, so position 0 is the leftmost card.
        val layoutManager = LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).setLayoutManager(layoutManager)
        setupEmptyView()
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set on the RecyclerView, so the listener is cleared first.
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).onFlingListener = null
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById<EmptyRecyclerView>(R.id.rv_list))
        // Registers the empty layout with the custom list view, and setupEmptyView has already
        // filled in its image and text.
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))

        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).isFocusable = false // Disable default focus traversal
        setupAdapterCallbacks()

        requireView()
            .findViewById<EmptyRecyclerView>(R.id.rv_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Only checked once scrolling stops, so the dots change once per settled
                        // swipe rather than on every scroll frame.
                        val snappedView = snapHelper.findSnapView(layoutManager)
                        val position = snappedView?.let { layoutManager.getPosition(it) }
                        TAG.logDebug("Snapped Item Position:", position.toString())
                        // If no view is snapped, the first dot is selected. For example, settling
                        // on the third card gives position 2, so dot 2 turns dark and
                        // selectedIndex becomes 2.
                        selectIndicator(position ?: 0)
                    }
                }
            })
    }

    private fun setupTitle() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).setVisibility(View.VISIBLE)
        // getDimension returns a pixel value, so the unit is set to COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        requireView().findViewById<TextView>(R.id.tv_home_component_title).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_x_medium)
        )
        // Passing the current typeface keeps its family and changes only the style to bold.
        requireView().findViewById<TextView>(R.id.tv_home_component_title).setTypeface(
            requireView().findViewById<TextView>(R.id.tv_home_component_title).typeface,
            Typeface.BOLD
        )
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text = getString(R.string.huddle_check_ins)

        requireView().findViewById<TextView>(R.id.home_component_view_all).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.home_component_view_all).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_medium)
        )

    }

    // ---------------------------------------------------------------------
    // Observers
    // ---------------------------------------------------------------------

    private fun observeParams() {
        // Scoped to viewLifecycleOwner. LiveData delivers the current value when an observer
        // becomes active, so a params value already set triggers a load as soon as the view
        // starts, and again after the view is recreated.
        viewModel.getParams().observe(viewLifecycleOwner, object : Observer<UserCheckInParams> {
            override fun onChanged(t: UserCheckInParams?) {
                // The emitted params are not read here. Any change restarts loading from 0.
                startLoading(0)
            }
        })
    }

    private fun observeUpdates() {
        viewModel.dataChangedLiveData.observe(
            this
        ) {
            // Pushed values are applied only when isRefreshRequired is not true, which includes
            // null. Either way, dataById is cleared afterwards.
            if (viewModel.flags.isRefreshRequired != true) {
                // Items are matched by their id converted to Long, the key type used by
                // dataById. Entries for ids not in the current list are discarded by the
                // clear.
                items.forEachIndexed { index, item ->
                    item?.id?.toLong()?.let { checkinId ->
                        if (viewModel.dataById.containsKey(checkinId)) {
                            val updated = viewModel.dataById[checkinId] as? HuddleCheckInNotificationModel

                            updated?.id?.let {
                                val updatedCheckinId = it.toLong()

                                adapter.updateItem(index, updated)
                            }
                        }
                    }
                }
            }
            // Clearing after every emission means each pushed entry is applied at most once, even
            // when it was skipped.
            viewModel.dataById.clear()
        }
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------

    private fun openDetail(position: Int) {
        val intent = Intent(getBaseActivity(), HuddleCheckinDetailActivity::class.java)
        // items.get throws if the position is outside the list. The item is passed to the detail
        // screen under the key "details".
        intent.putExtra("details", items.get(position))
        startActivity(intent)
    }

    private fun openCheckInList() {
        val intent = Intent(getBaseActivity(), HuddleCheckInListActivity::class.java)
        // This is the current params value, which is null if none has been set yet. It is passed
        // under "content".
        val params = viewModel.getParams().value
        intent.putExtra("content", params)
        startActivity(intent)
    }


    private fun markAbsent(position: Int) {
        // Dismiss any pending snackbar
        snackbar?.dismiss()

        // Both values are read with getOrNull, so a position outside items yields null instead of
        // throwing. The id is converted to Long for the view model call.
        letIfBothNotNull(
            items.getOrNull(position)?.userId,
            items.getOrNull(position)?.id
        ) { userId, checkInId ->
            viewModel.getCheckInSummary(userId, checkInId.toLong())
                .observe(this, object : Observer<Resource<CommonResponse>?> {
                    override fun onChanged(resource: Resource<CommonResponse>?) {
                        // A null resource and an error resource both go to the generic snackbar in
                        // the else branch below.
                        if (resource != null && !resource.isError) {
                            // 1000 is the only status treated as success. Any other code,
                            // including a null status, goes to the error branch.
                            when (resource.data?.status?.code) {
                                // With status 1000 but commonResponseObject not true, no message
                                // is shown and the item is left unchanged, although it is still
                                // re-bound below.
                                1000 -> {
                                    // Success path
                                    if (resource.data?.commonResponseObject == true) {
                                        // The success snackbar is not stored in snackbar, so a
                                        // later dismiss does not affect it.
                                        val message =
                                            getString(R.string.huddle_user_mark_absent_success)
                                        // Show success snackbar
                                        showSnackbar(
                                            requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                            message, 1
                                        ).show()

                                        // Update local cache to reflect new state
                                        items.getOrNull(position)?.checkInState =
                                            ObjectiveStatus.ABSENT
                                    }
                                }

                                else -> {
                                    // Error path
                                    snackbar = createSnackbar(
                                        requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                        resource.data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        isServerError = true
                                    )
                                }
                            }
                        } else {
                            // Network / unknown error
                            snackbar = createSnackbar(
                                requireView().findViewById<CardView>(R.id.home_page_fragment_root)
                            )
                        }

                        // Refresh the item
                        adapter.notifyItemChanged(position)
                    }
                })
        }
    }

    private fun sendNudge(position: Int) {
        // Dismiss any pending snackbar
        snackbar?.dismiss()

        letIfBothNotNull(
            items.getOrNull(position)?.userId,
            items.getOrNull(position)?.id
        ) { userId, checkInId ->
            viewModel.getCheckInDetails(userId, checkInId.toLong())
                .observe(this, object : Observer<Resource<CommonResponse>?> {
                    override fun onChanged(resource: Resource<CommonResponse>?) {
                        if (resource != null && !resource.isError) {
                            when (resource.data?.status?.code) {
                                // Mirrors markAbsent, but on success it records a nudge time
                                // instead of changing checkInState. Error snackbars carry the tag
                                // "ACTION_NUDGE_SENT".
                                1000 -> {
                                    // Backend returned success
                                    if (resource.data?.commonResponseObject == true) {
                                        // Show success feedback
                                        showSnackbar(
                                            requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                            getString(R.string.huddle_nudge_sent_success),
                                            1
                                        ).show()
                                        // Record the nudge time locally (UTC)
                                        items.getOrNull(position)?.let { item ->
                                            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                            // timeInMillis is epoch milliseconds whatever the
                                            // calendar's time zone, so the stored value is the
                                            // current instant.
                                            item.lastNudgeTimestamp = calendar.timeInMillis
                                        }
                                    }
                                }

                                else -> {
                                    // Backend returned non-success status code
                                    snackbar = createSnackbar(
                                        requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                        resource.data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        isServerError = true,
                                        tag = "ACTION_NUDGE_SENT"
                                    )
                                }
                            }
                        } else {
                            // Network or unexpected response
                            snackbar = createSnackbar(
                                requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                tag = "ACTION_NUDGE_SENT"
                            )
                        }

                        // Always refresh the item
                        adapter.notifyItemChanged(position)
                    }
                })
        }
    }

    private fun setupAdapterCallbacks() {
        // loadMore and the emoji callbacks are no-ops here. Only detail, nudge and absent taps do
        // anything on this card.
        adapter.setListeners(
            loadMore = {

            },
            itemPosition = { position ->
               openDetail(position)
            },
            nudgeClickPosition = { position ->
                if (position != RecyclerView.NO_POSITION) {
                    // The NO_POSITION check keeps sendNudge and markAbsent from being called with
                    // -1.
                    sendNudge(position)
                }
            },
            absentClickPosition = { position ->
                if (position != RecyclerView.NO_POSITION) {
                    markAbsent(position)
                }
            },
            imageViewEmojiPosition = {},
            emojiTagItemPosition = { _, _ -> },
            emojiTagItemLongPress = { _ -> }
        )
    }

    private fun bindAdapter() {
        // An adapter already on the list means an earlier load has bound it. Later loads refill
        // the same items list in place and only notify.
        if (requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).getAdapter() != null) {
            // Update existing adapter
            adapter.notifyDataSetChanged()
        } else {
            // Bind the adapter on first load
            adapter.setItems(
                items,
                HuddleView.DASHBOARD
            )
            // Reads the list's current measured width in pixels at first bind.
            adapter.setParentWidth(requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).getWidth())
            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).setAdapter(adapter)
        }
    }

    // ---------------------------------------------------------------------
    // Data Loading
    // ---------------------------------------------------------------------

    private fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_img).setImageDrawable(
            ContextCompat.getDrawable(
                getBaseContext(),
                R.drawable.vector_table_empty
            )
        )
        val params =
            requireView().findViewById<ImageView>(R.id.empty_img).layoutParams
        // Converts 48dp to pixels for each side, so the empty-state image has the same physical
        // size on every screen density.
        params.width =
            DimensionUtils.dpToPx(getBaseActivity(), 48f)
        params.height =
            DimensionUtils.dpToPx(getBaseActivity(), 48f)
        requireView().findViewById<ImageView>(R.id.empty_img).layoutParams =
            params
        requireView().findViewById<ImageView>(R.id.empty_img).requestLayout()
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.attendance_no_data)
    }

    /**
     * Hides any earlier exception view first, so a retry does not leave the old error on screen
     * over the result.
     */
    private fun loadCheckIns(position: Int) {
        // Load dashboard-sized batch
        requireView().findViewById<View>(R.id.layout_list_exception_view).setVisibility(View.GONE)
        // pageSize 4 matches the threshold in updateViewAllVisibility. Each call registers a new
        // observer on the LiveData that getUserCheckIn returns.
        viewModel.getUserCheckIn(position, pageSize = 4)
            .observe(
                this,
                object : Observer<Resource<HuddleUserCheckInResponse?>?> {
                    override fun onChanged(resource: Resource<HuddleUserCheckInResponse?>?) {
                        // Runs for every outcome, so the shimmer is always hidden once a response
                        // arrives, whether it succeeded or failed.
                        adapter.setEndReached(false)

                        // Stop shimmer
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
                            .setVisibility(View.GONE)
                        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                        if (resource != null && !resource.isError) {
                            when (resource.data?.status?.code) {
                                1000 -> {
                                    // The list is cleared only on status 1000. A null
                                    // responseObject or content then leaves the card empty and
                                    // builds no dots.
                                    items.clear()
                                    val response = resource.data
                                    response?.responseObject?.content?.let {
                                        items.addAll(it)
                                    }

                                    bindAdapter()
                                    buildIndicators()
                                    updateViewAllVisibility(response?.responseObject)
                                }

                                else -> {
                                    // If earlier results are on screen, they are kept and the
                                    // error appears as a snackbar. Otherwise the exception view
                                    // replaces the empty list.
                                    if (items.isNotEmpty()) {
                                        snackbar = createSnackbar(
                                            requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                            resource.data?.status?.desc
                                                ?: getString(R.string.something_went_wrong),
                                            isServerError = true
                                        )
                                    } else {
                                        showEmptyView(
                                            requireView().findViewById(R.id.layout_list_exception_view),
                                            resource.data?.status?.desc,
                                            isServerError = true
                                        )
                                    }
                                }
                            }
                        } else {
                            // Same choice as above for a null or error resource, but without a
                            // server description.
                            if (items.isNotEmpty()) {
                                snackbar = createSnackbar(
                                    requireView().findViewById<CardView>(R.id.home_page_fragment_root)
                                )
                            } else {
                                showEmptyView(
                                    requireView().findViewById(R.id.layout_list_exception_view)
                                )
                            }
                        }
                    }
                })
    }

    // ---------------------------------------------------------------------
    // Indicators
    // ---------------------------------------------------------------------


    private fun selectIndicator(position: Int) {
        val container =
            requireView().findViewById<LinearLayout>(R.id.layout_indicator_dots)

        // Reset previously selected indicator
        val previous = container.getChildAt(selectedIndex) as? ImageView
        // getChildAt returns null for an index outside the children, and the safe cast passes that
        // null through, so a stale selectedIndex after a rebuild is skipped.
        previous?.setImageDrawable(
            ContextCompat.getDrawable(
                getBaseContext(),
                R.drawable.layerlist_circle_fill_grey
            )
        )

        // Highlight new indicator
        val current = container.getChildAt(position) as? ImageView
        // A position with no matching dot is skipped in the same way, but selectedIndex is still
        // set to it below.
        current?.setImageDrawable(
            ContextCompat.getDrawable(
                getBaseContext(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )

        // Recorded after both updates, so the next call resets this dot.
        selectedIndex = position
    }

    private fun buildIndicators() {
        requireView().findViewById<LinearLayout>(R.id.layout_indicator_dots).removeAllViews()

        // One dot per item, so the dot count equals the item count. For example, 4 items give dots
        // 0 to 3, and 0 items give none.
        for (i in items.indices) {
            val dot = ImageView(getBaseContext()).apply {
                // Each dot's view id is its index in items.
                id = i
                // Adds 2dp on every side, which keeps adjacent dots apart.
                setPadding(
                    DimensionUtils.dpToPx(
                        getBaseContext(), 2f
                    ),
                    DimensionUtils.dpToPx(
                        getBaseContext(), 2f
                    ),
                    DimensionUtils.dpToPx(
                        getBaseContext(), 2f
                    ),
                    DimensionUtils.dpToPx(
                        getBaseContext(), 2f
                    )
                )
                setImageDrawable(
                    ContextCompat.getDrawable(
                        getBaseContext(),
                        R.drawable.layerlist_circle_fill_grey
                    )
                )
            }
            requireView().findViewById<LinearLayout>(R.id.layout_indicator_dots)
                .addView(dot)
        }

        // Select the first item
        selectedIndex = 0
        // Rebuilding resets the dots, so the first one is highlighted to match a list shown from
        // position 0. It is null when items is empty.
        val firstDot = requireView().findViewById<LinearLayout>(R.id.layout_indicator_dots)
            .getChildAt(0) as? ImageView
        firstDot?.setImageDrawable(
            ContextCompat.getDrawable(
                getBaseContext(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )
    }

    private fun updateViewAllVisibility(responseModel: CommonContentModelList<HuddleUserCheckInContentItem>?) {
        // A null model counts as 0. For example, totalElements 5 shows the link and 4 hides it,
        // because the card fetches at most 4 items.
        if ((responseModel?.totalElements ?: 0) > 4) {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        }

        // "View All" opens the full check-in list
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            // The click listener is set on every successful load, whether or not the link is
            // visible.
            openCheckInList()
        }
    }

    /**
     * Retries from the same starting point as a params change, including the shimmer and snackbar
     * reset.
     */
    override fun onRetry() {
        this.startLoading(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is not attached to the container here, so the fragment manager can add it.
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    companion object {
        /**
         * Passed to the base constructor and used as the prefix for debug logs.
         */
        private val TAG = HuddleDashboardCheckInListFragment::class.java.simpleName
    }

}
