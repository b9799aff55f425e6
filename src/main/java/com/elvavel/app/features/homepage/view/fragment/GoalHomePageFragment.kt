/*
 * Shows the user's active individual goals on the home page as a horizontal list that snaps one
 * card at a time, with a row of dots that follows the snapped card. onViewCreated fixes the filter
 * and calls loadGoals, which observes a LiveData from GoalsViewModel. On a success code, loadGoals
 * refills contentItems and calls updateAdapter and buildIndicators, so the list and the dots
 * always match that list's size. Scroll-idle events move the dark dot, and item clicks open the
 * detail screen. A separate observer on dataChangedLiveData either reloads or patches adapter
 * items from the view model's dataById map, then empties that map.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.goal.view.activity.MyGoalsActivity
import com.elvavel.app.features.homepage.view.adapter.GoalsAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.viewmodel.GoalsViewModel
import javax.inject.Inject

class GoalHomePageFragment : HomePageBaseFragment(TAG) {

    @Inject
    lateinit var myGoalsAdapter: GoalsAdapter
    private lateinit var goalListRecyclerView: EmptyRecyclerView
    /**
     * Index of the dot currently drawn dark; selectIndicator repaints this one grey before marking
     * the new one, and buildIndicators resets it to 0.
     */
    private var selectedIndicatorIndex = 0
    /**
     * Items of the latest successful load; the adapter's item-click positions index into this
     * list, and it is cleared and refilled on every success code.
     */
    private val contentItems = mutableListOf<ContentItem?>()
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var goalHomePageViewModel: GoalsViewModel

    /**
     * One instance reused for every request; onViewCreated sets status, sort and goal type before
     * the first loadGoals call.
     */
    private val filterParams: MyGoalsFilterParams = MyGoalsFilterParams()

    /**
     * LiveData returned by the most recent getMyGoals call, kept only so the next call can detach
     * its observers.
     */
    private var goalsLiveData: LiveData<*>? = null


    override fun onRetry() {
        loadGoals(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so viewModelFactory must already be injected; reading the lateinit
        // field earlier throws UninitializedPropertyAccessException.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    override fun onPause() {
        // Stopping the shimmer on pause and restarting it on resume keeps the animation running
        // only while the fragment is in the foreground.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle()
        setupRecyclerView()
        // These filter values never change afterwards, so every reload, retry and refresh requests
        // the same set, newest first.
        filterParams.status = "ACTIVE"
        filterParams.sort = "createdOn,desc"
        filterParams.goalType = arrayListOf("INDIVIDUAL")
        loadGoals(0)
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            openMyGoals()
        }
        // Uses viewLifecycleOwner, so it must run after the view exists; calling it from onCreate
        // would throw.
        observeGoalUpdates()
    }

    /**
     * Each call observes a fresh LiveData with the fragment's lifecycle and first removes the
     * observers of the previous call's LiveData, so only the latest request is handled.
     */
    private fun loadGoals(page: Int, source: String = "fetchList") {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        // The loading state is shown first and cleared in the observer, whichever result arrives.
        myGoalsAdapter.setLoading(true)
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = GONE
        // Every caller shown passes page 0, and the user id is read from the custom preferences on
        // each call.
        goalHomePageViewModel.getMyGoals(
            page, filterParams,
            getCustomPreference().getLong("userId")
        )
            .also {
                goalsLiveData?.removeObservers(this)
                goalsLiveData = it
            }
            .observe(this, Observer { resource ->
                hideProgressBar()
                myGoalsAdapter.setLoading(false)
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.stopShimmer()

                // A null or error resource shows the generic exception view and stops; the loaders
                // are already hidden above, so the screen is never left loading.
                if (resource == null || resource.isError) {
                    showExceptionView(requireView().findViewById(R.id.layout_list_exception_view))
                    return@Observer
                }
                // Only status code 1000 counts as success. Any other code, including a null one
                // from missing data, shows the server error with the returned description.
                when (resource.data?.status?.code) {

                    1000 -> {
                        contentItems.clear()

                        resource.data?.responseObject?.content?.let {
                            contentItems.addAll(it)
                        }
                        // totalElements is the server's total count, not the size of this page.
                        // For example, 5 shows "view all" and 4 hides it, and a missing value
                        // counts as 0.
                        val totalElements = resource.data?.responseObject?.totalElements ?: 0

                        // Show/hide the view based on totalElements
                        if (totalElements > 4) {
                            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = GONE

                        }
                        // updateAdapter must run before buildIndicators so the dots are built from
                        // the same contentItems the list now shows.
                        updateAdapter()
                        buildIndicators()
                    }

                    else -> {
                        showExceptionView(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            resource.data?.status?.desc,
                            isServerError = true
                        )
                    }
                }
            })
    }

    /*[Description] Method to show the title of the goals section*/
    private fun showTitle() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).visibility = VISIBLE
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text =
            getString(R.string.home_page_goal_title)
    }

    /**
     * Clears the list, dots, empty view, exception view and "view all" before reloading, so no
     * stale content shows while the new request runs.
     */
    override fun onDataRefreshed() {

        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = GONE
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = INVISIBLE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = GONE
        requireView().findViewById<LinearLayout>(R.id.layout_indicator).removeAllViews()
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = GONE

        loadGoals(0)

    }

    private fun setupRecyclerView() {
        goalListRecyclerView = requireView().findViewById(R.id.rv_list)
        val layoutManager = LinearLayoutManager(context2(), RecyclerView.HORIZONTAL, false)

        goalListRecyclerView.layoutManager = layoutManager
        setupEmptyView()
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so any existing one is cleared first.
        goalListRecyclerView.onFlingListener = null

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(goalListRecyclerView)
        goalListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        // Only the third callback reacts; it is treated as the item click, and -1
        // (RecyclerView.NO_POSITION) is ignored so no stale position reaches contentItems.
        myGoalsAdapter.setListeners(
            {},
            {}, { position ->
                if (position == -1)
                    return@setListeners
                logActionEvent(
                    "home_page_action", "item_click", "Goals",
                )
                openGoalDetail(position)
            }, {})

        goalListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, the snapped child's adapter position picks the dot; when
                // no snap view is found, the first dot is selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A scroll has finished
                    val snappedView = snapHelper.findSnapView(layoutManager)
                    val position = snappedView?.let { layoutManager.getPosition(it) }
                    TAG.logDebug("Snapped Item Position:", "" + position)
                    selectIndicator(position ?: 0)

                }
            }
        })

    }

    private fun openGoalDetail(position: Int) {
        val intent = Intent(context2(), GoalDetailActivity::class.java)
        // Indexes contentItems directly, so the position must still be within the list loaded
        // last. The "Id" extra is null when the item or its id is null.
        val item = contentItems[position]
        intent.putExtra("Id", item?.id)
        // Any result comes back under request code 1012.
        startActivityForResult(intent, 1012)

    }

    private fun openMyGoals() {
        val intent = Intent(context2(), MyGoalsActivity::class.java)
        intent.putExtra("ScreenName", "MyGoalsScreen")
        // SINGLE_TOP reuses MyGoalsActivity if it is already on top instead of stacking a second
        // copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)

    }

    private fun observeGoalUpdates() {
        // When the view model flags a full refresh, page 0 is reloaded. Otherwise each adapter
        // item whose id is a key in dataById is replaced at its index, skipping values that are
        // not a ContentItem or have a null id. The map is cleared in both branches, so each batch
        // of changes is applied once.
        goalHomePageViewModel.dataChangedLiveData.observe(viewLifecycleOwner, Observer { dataChanged ->
            if (goalHomePageViewModel.flags.isRefreshRequired == true) {
                loadGoals(0)
            } else {
                myGoalsAdapter.items?.forEachIndexed { index, itemContent ->
                    // Check if the itemContent's id is present in dataById map
                    if (goalHomePageViewModel.dataById.containsKey(itemContent?.id)) {
                        // Get the corresponding ContentItem from the map
                        val contentItem = goalHomePageViewModel.dataById[itemContent?.id] as? ContentItem

                        // Check if contentItem and its id are not null
                        if (contentItem != null && contentItem.id != null) {
                            myGoalsAdapter.updateItem(index, contentItem)
                        }
                    }
                }
            }

            // Clear the map after processing the updates
            goalHomePageViewModel.dataById.clear()
        })
    }

    private fun updateAdapter() {
        // The first call hands contentItems to the adapter, passes the list's current width, and
        // attaches the adapter. Later calls only notify, relying on the list that was handed over.
        if (goalListRecyclerView.adapter != null) {

            myGoalsAdapter.notifyDataSetChanged()
        } else {
            myGoalsAdapter.items = contentItems
            val recyclerView: EmptyRecyclerView = requireView().findViewById(R.id.rv_list)
            // View.width is 0 if the list has not been laid out yet, and the adapter then receives
            // 0.
            myGoalsAdapter.setScreenWidth(recyclerView.width)
            goalListRecyclerView.adapter = myGoalsAdapter
        }
    }

    private fun setupEmptyView() {
        val emptyImageView: ImageView = requireView().findViewById(R.id.empty_img)
        emptyImageView.setImageDrawable(
            ContextCompat.getDrawable(
                context2(),
                R.drawable.vector_goals_everyones_empty
            )
        )
        // Get the ImageView's LayoutParams
        val params = emptyImageView.layoutParams
        // Set the width and height in dp
        params.width =
            DimensionUtils.dpToPx(activity2, 48f) // 48dp
        params.height =
            DimensionUtils.dpToPx(activity2, 48f) // 48dp
        // Apply the updated LayoutParams to the ImageView
        emptyImageView.layoutParams = params
        // requestLayout makes the 48dp size set above take effect on the next layout pass.
        emptyImageView.requestLayout() // Ensure the layout is refreshed

        val emptyTextView: TextView = requireView().findViewById(R.id.empty_tv)
        emptyTextView.text = resources.getString(R.string.empty_goal_combined_title)
    }

    private fun buildIndicators() {
        val indicatorContainer: LinearLayout = requireView().findViewById(R.id.layout_indicator)
        // Existing dots are removed first, so repeated loads never add to the previous row.
        indicatorContainer.removeAllViews()

        for (i in 0 until contentItems.size) {
            val dot = ImageView(context2())
            // Dot ids run from 0 to size-1, the same index used by getChildAt in selectIndicator.
            dot.id = i
            dot.setPadding(
                DimensionUtils.dpToPx(context2(), 2f),
                DimensionUtils.dpToPx(context2(), 2f),
                DimensionUtils.dpToPx(context2(), 2f),
                DimensionUtils.dpToPx(context2(), 2f)
            )
            dot.setImageDrawable(
                ContextCompat.getDrawable(
                    context2(),
                    R.drawable.layerlist_circle_fill_grey
                )
            )

            indicatorContainer.addView(dot)
        }

        // Select the first indicator by default
        selectedIndicatorIndex = 0
        // getChildAt(0) returns null when contentItems is empty, so no dot is highlighted and the
        // row stays empty.
        val firstDot = indicatorContainer.getChildAt(0) as? ImageView
        firstDot?.setImageDrawable(
            ContextCompat.getDrawable(
                context2(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )
    }

    private fun initViewModel() {
        goalHomePageViewModel =
            ViewModelProvider(this, viewModelFactory)[GoalsViewModel::class.java]
        // Called once per fragment creation, right after the view model is obtained.
        goalHomePageViewModel.registerForNotifications()

    }

    /**
     * Example: with dot 0 selected and a snap to position 2, dot 0 turns grey, dot 2 turns dark,
     * and selectedIndicatorIndex becomes 2. An index with no child gets no drawable but is still
     * stored.
     */
    private fun selectIndicator(index: Int) {
        val indicatorContainer: LinearLayout = requireView().findViewById(R.id.layout_indicator)
        // Reset the previously selected indicator
        val previousDot: ImageView? =
            indicatorContainer.getChildAt(selectedIndicatorIndex) as? ImageView
        previousDot?.setImageDrawable(
            ContextCompat.getDrawable(
                context2(),
                R.drawable.layerlist_circle_fill_grey
            )
        )

        // Select the new indicator
        val currentDot: ImageView? = indicatorContainer.getChildAt(index) as? ImageView
        currentDot?.setImageDrawable(
            ContextCompat.getDrawable(
                context2(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )

        selectedIndicatorIndex = index
    }


    companion object {
        /**
         * Passed to the base constructor and used as the debug log tag.
         */
        val TAG: String = GoalHomePageFragment::class.java.simpleName
    }


}
