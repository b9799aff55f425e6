/*
 * Loads the user's leave requests through LeaveViewModel and shows them on a home-page card as a
 * list, an empty state or an error view. onCreate gets the view model. onViewCreated then builds
 * the list, starts the first load and begins listening for data-change signals. Each load observes
 * the view model's LiveData and hides the shimmer when a result arrives. It then picks a state
 * from the response status and content. The list items live in leaveItems, which is shared by the
 * adapter setup and the item-click handler. setupList must run before any result is handled,
 * because updateAdapter reads the lateinit recycler view.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.viewmodel.LeaveViewModel
import com.elvavel.app.features.leave.model.LeaveRequestItem
import com.elvavel.app.features.leave.view.activity.LeaveDetailActivity
import com.elvavel.app.features.leave.view.activity.RequestStatusListActivity
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class PersonalLeaveFragment : HomePageBaseFragment(tag, title) {
    companion object {
        /**
         * Used as the log tag in updateAdapter and derived from the class name, so renaming the
         * class changes the logged tag.
         */
        private val tag: String = PersonalLeaveFragment::class.java.simpleName
        private const val title: String = "My Attendance"
    }


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: LeaveViewModel
    private lateinit var leaveListRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var leaveListAdapter: HomeAdapter
    /**
     * Declared val and refilled in place by clear and addAll rather than reassigned. updateAdapter
     * passes this list to the adapter, and the click handler in setupList indexes into it.
     */
    private val leaveItems: MutableList<LeaveRequestItem> = mutableListOf()

    private fun openRequestList() {
        startActivity(Intent(mActivity, RequestStatusListActivity::class.java))
    }
    private fun observeDataChanges()
    {
        // Every emission clears dataById, but a reload only happens when flags.isRefreshRequired
        // is exactly true; null or false skip it. Hiding "view all" first means it comes back only
        // if the reloaded total is still above 3.
        viewModel.dataChangedLiveData.observe(viewLifecycleOwner, Observer {

            if (viewModel.flags.isRefreshRequired == true) {
                requireView().findViewById<TextView>(R.id.todo_list_component_view_all).visibility = View.GONE
                loadLeaveRequests()
            }
            viewModel.dataById.clear()

        })

    }
    private fun setupEmptyState() {
        val imageView = requireView().findViewById<ImageView>(R.id.empty_img)
        imageView.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_personal_leaves
            )
        )
        val layoutParams = imageView.layoutParams
        // Both sides are converted from 48 dp to pixels for the current display, so the icon keeps
        // the same physical size across screen densities.
        layoutParams.width = DimensionUtils.dpToPx(mActivity, 48f)
        layoutParams.height = DimensionUtils.dpToPx(mActivity, 48f)
        imageView.layoutParams = layoutParams
        requireView().findViewById<View>(R.id.empty_img).requestLayout()
        val textView = requireView().findViewById<TextView>(R.id.empty_tv)
        textView.text = resources.getString(R.string.leave_empty_list_text)
    }

    private fun updateAdapter() {
        // The adapter is attached on the first non-empty result only; later results only call
        // notifyDataSetChanged over the refilled leaveItems.
        if (leaveListRecyclerView.adapter != null) {
            leaveListAdapter.notifyDataSetChanged()
        } else {

            UiExtensions.logMessage(PersonalLeaveFragment.tag, "Setting adapter after api call TodoFragment")
            leaveListAdapter.setPersonalLeaveItems(leaveItems)
            leaveListRecyclerView.adapter = leaveListAdapter
            // Nested scrolling is turned off when the adapter is first attached.
            leaveListRecyclerView.isNestedScrollingEnabled = false
        }
    }

    override fun onRetry() {
        loadLeaveRequests()
    }

    override fun onDataRefreshed() {

        // Every result view is hidden before reloading, so only the view chosen by the new
        // result's branch ends up visible.
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_todo_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.todo_list_component_view_all).visibility = View.GONE
        loadLeaveRequests()
    }

    private fun setupViewAll() {
        val textView = requireView().findViewById<TextView>(R.id.todo_list_component_view_all)
        // Reached only when the response reports more than 3 total elements; the click opens the
        // full request list screen.
        textView.visibility = View.VISIBLE


        textView.setOnClickListener {
            openRequestList()
        }

    }
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.VISIBLE
        val detailLinearLayoutCompat = requireView().findViewById<LinearLayout>(R.id.ll_todo_list)
        // Hides the list container so only the empty view shows.
        detailLinearLayoutCompat.visibility = View.GONE
    }

    private fun initViewModel() {
        // Scoped to this fragment. Notification registration happens once per fragment creation,
        // not once per view, because this runs from onCreate.
        viewModel = ViewModelProvider(this, viewModelFactory).get(LeaveViewModel::class.java)
        viewModel.registerForNotifications()

    }

    /**
     * Each call requests the leave list again and observes it with this fragment as owner. The
     * shimmer is hidden and stopped on any result, including errors.
     */
    private fun loadLeaveRequests() {
        viewModel.getLeaveRequests().observe(this, Observer { result ->
            val shimmerFrameLayout =
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
            shimmerFrameLayout.visibility = View.GONE
            shimmerFrameLayout.stopShimmer()
            if (result != null && !result.isError) {
                // A non-error result whose status code is not 1000 shows the server error view
                // with the response's description. leaveItems and the adapter are left untouched.
                if (result.data?.status?.code != 1000) {
                    val view = requireView().findViewById<View>(R.id.layout_list_exception_view)
                    showErrorView(
                        view,
                        result.data?.status?.desc,
                        isServerError = true
                    )
                    return@Observer
                }
                val data = result.data?.responseObject
                if (data == null) {
                    showEmptyState()
                    return@Observer
                }
                // A missing total count also ends in the empty state, as the elvis below catches it
                data.content?.let { content->
                    if (content.isNotEmpty()) {
                        val detailLinearLayoutCompat =
                            requireView().findViewById<LinearLayout>(R.id.ll_todo_list)
                        detailLinearLayoutCompat.visibility = View.VISIBLE
                        // Replaces the old items rather than appending, so a refresh with 2 items
                        // after one with 4 leaves exactly 2.
                        leaveItems.clear()
                        leaveItems.addAll(content)
                        updateAdapter()
                        data.totalElements?.let { totalElements ->
                            if (totalElements.toInt() > 3)
                                setupViewAll()
                        }
                    } else {
                        showEmptyState()
                    }

                } ?: showEmptyState()
            } else {
                val view = requireView().findViewById<View>(R.id.layout_list_exception_view)
                showErrorView(view)
            }
        })
    }


    private fun setupList() {
        // Must run before loadLeaveRequests, since updateAdapter reads this lateinit field once a
        // result arrives.
        leaveListRecyclerView = requireView().findViewById(R.id.rv_list)
        val detailLinearLayoutCompat =
            requireView().findViewById<LinearLayout>(R.id.ll_todo_list)
        detailLinearLayoutCompat.visibility = View.VISIBLE
        val layoutManager = NonScrollableLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        leaveListRecyclerView.layoutManager = layoutManager
        leaveListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mActivity,
                layoutManager.orientation
            )
        )
        setupEmptyState()
        val emptyView: View = requireView().findViewById(R.id.layout_list_empty_view)
        // The recycler view is given the empty layout configured just above by setupEmptyState.
        leaveListRecyclerView.setEmptyStateToRecyclerView(emptyView)
        leaveListAdapter.setOnItemClick { position ->
            if (leaveItems.size > position) {
                logActionEvent(
                    "home_page_action",
                    "item_click", "Personal Leave"
                )
                leaveItems.get(position).id?.let {
                    val id = it
                    val intent = Intent(mActivity, LeaveDetailActivity::class.java)
                    // The id is sent as a Long under "Id", together with a true "YES_NO_BOOLEAN"
                    // extra, and the screen is started with request code 1023.
                    intent.putExtra("Id", id.toLong())
                    intent.putExtra("YES_NO_BOOLEAN", true)
                    startActivityForResult(intent, 1023)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so viewModel is set by the time setupList, loadLeaveRequests
        // and observeDataChanges use it.
        initViewModel()


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The base class's returned view is discarded; this fragment always inflates
        // fragment_home_todo.
        return inflater.inflate(R.layout.fragment_home_todo, container, false)
    }

    override fun onPause() {
        // Stops the animation while paused; onResume restarts it. Its visibility is controlled
        // separately by loadLeaveRequests.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        // The list is set up first, then loaded, and only then is the change listener attached.
        loadLeaveRequests()
        observeDataChanges()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
