/*
 * Shows a home-page card of pending interviews loaded through InterviewViewModel, with a shimmer
 * placeholder while loading and separate list, empty and error states. onCreate builds the view
 * model, and onViewCreated sets up the header and list before starting the first load and the
 * refresh observer. loadInterviews observes the view model's result and sends it to the list, the
 * empty view or the error view. The interviews list is shared by the loader and the item-click
 * handler. Retry, onDataRefreshed and refresh notifications all lead back to loadInterviews.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.logMessage
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.viewmodel.InterviewViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home_single_list.*

class PendingInterviewFragment : HomePageBaseFragment(TAG, TITLE) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: InterviewViewModel

    private lateinit var listRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var mPendingInterviewListAdapter: HomeAdapter
    // Cleared and refilled on each successful load. The click handler indexes into it, so its
    // order must match the adapter's rows.
    private var interviews: MutableList<InterviewResponse> = ArrayList()

    // Called by the base fragment's retry action and simply repeats the full load.
    override fun onRetry() {
        loadInterviews()
    }
    companion object {
        private val TAG: String = PendingInterviewFragment::class.java.simpleName
        private val TITLE: String = "Pending Interview"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before onViewCreated, because loadInterviews and
        // observeRefreshState read the lateinit field. Reading it earlier would throw
        // UninitializedPropertyAccessException.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_single_list, container, false)
    }

    override fun onPause() {
        // The shimmer stops while the fragment is paused and restarts in onResume, even if it is
        // hidden.
        shimmer_activity_tasks_loader.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        shimmer_activity_tasks_loader.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        // This must run before loadInterviews, because showInterviewList reads the lateinit
        // listRecyclerView.
        setupRecyclerView()
        loadInterviews()
        observeRefreshState()
    }

    override fun onDataRefreshed() {
        // Hides every state view before reloading so stale results do not show during the fetch.
        // INVISIBLE keeps the list's space, unlike isVisible = false.
        layout_list_exception_view.isVisible = false

        rv_list.apply {
            visibility = View.INVISIBLE
        }

        layout_list_empty_view.isVisible = false
        home_component_view_all.isVisible = false
        loadInterviews()
    }
    override fun getScreenName(): String {
        return TITLE
    }

    private fun observeRefreshState() {
        viewModel.dataChangedLiveData.observe(viewLifecycleOwner, Observer { hasRefreshed ->
            if (viewModel.flags.isRefreshRequired == true) {
                rv_list.apply {
                    isVisible = false
                }
                loadInterviews()
            }
            viewModel.dataById.clear()
        })
    }

    private fun setupEmptyView() {
        val emptyImageResId: ImageView = empty_img
        emptyImageResId.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.layout_empty_interviewing))

        val params = empty_img.layoutParams
        // 48 dp is converted to pixels for the device density, so the icon has the same physical
        // size on every screen.
        params.width = DimensionUtils.dpToPx(requireActivity(), 48f)
        params.height = DimensionUtils.dpToPx(requireActivity(), 48f)
        empty_img.layoutParams = params
        empty_img.requestLayout()
        val emptyMessageResId: TextView = empty_tv
        emptyMessageResId.text = resources.getString(R.string.no_candidate_to_interview)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(InterviewViewModel::class.java)
        viewModel.registerForNotifications()
    }

    private fun loadInterviews() {
        shimmer_activity_tasks_loader.apply {
            isVisible = true
            startShimmer()
        }
        layout_list_exception_view.apply {
            isVisible = false
        }
        // If getInterviews returns null, nothing is observed and the shimmer started above stays
        // visible. The observer is tied to the fragment itself, not to viewLifecycleOwner.
        val listLiveData: LiveData<Resource<InterviewListResponseObject>>? = viewModel.getInterviews()
        listLiveData?.observe(this, Observer {
            hideProgressBar()
            shimmer_activity_tasks_loader.apply {
                isVisible = false
            }
            shimmer_activity_tasks_loader.stopShimmer()
            // A null resource or one flagged as an error shows the generic error view with no
            // message.
            if (it != null && !it.isError) {
                    val response = it.data
                    // Status code 1000 is the only success path. Any other code shows the server's
                    // desc text as a server error.
                    if (response?.status?.code == 1000) {
                        val listVal = response?.interviewListResponse?.content
                        // Null content and an empty list both lead to the empty view, but the old
                        // items are cleared only when content is non-null. For example, three
                        // returned items clear the list, add all three and show the list.
                        if (listVal != null) {
                            interviews.clear()
                            if (listVal.size > 0) {
                                rv_list.apply {
                                    isVisible = true
                                }
                                layout_list_empty_view.isVisible = false
                                interviews.addAll(listVal)
                                showInterviewList()
                            } else {
                                showEmptyView()
                            }
                        } else {
                            showEmptyView()
                        }
                    }else{
                        showErrorView(layout_list_exception_view, it.data?.status?.desc, isServerError = true)
                    }

            } else {

                showErrorView(layout_list_exception_view)

            }
        })
    }

    private fun setupRecyclerView() {
        listRecyclerView = rv_list.also {
            it.apply {
                isVisible = true
            }
        }
        val layoutManager: LinearLayoutManager = NonScrollableLayoutManager(requireActivity())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        listRecyclerView.layoutManager = layoutManager
        listRecyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), layoutManager.orientation))
        setupEmptyView()
        mPendingInterviewListAdapter.setOnItemClick { position ->
            if (interviews.size>position&&position!=-1) {
                val intent = Intent(requireContext(), InterviewDetailActivity::class.java)
                val requirement = interviews[position]
                // Sets the type on the stored object itself before it is sent as the
                // "InterviewDetail" extra, so the change stays on the item in the list.
                requirement?.interviewType = "ACTIVE_INTERVIEW"
                intent.putExtra("InterviewDetail", requirement)
                // The detail screen is started for a result with request code 1012.
                startActivityForResult(intent, 1012)
            }

        }
    }

    private fun showInterviewList() {
        // The first successful load passes the items and attaches the adapter. Later loads only
        // call notifyDataSetChanged and do not pass the items again.
        if (listRecyclerView.adapter!=null){
            mPendingInterviewListAdapter.notifyDataSetChanged()
        }else{
            TAG.logMessage("Setting adapter after api call TodoFragment")
            mPendingInterviewListAdapter.setInterviewItems(interviews)
            listRecyclerView.adapter = mPendingInterviewListAdapter
            // Together with NonScrollableLayoutManager, this stops the list from scrolling inside
            // its parent.
            listRecyclerView.isNestedScrollingEnabled = false
        }

    }

    private fun showEmptyView() {
        // Sets the same image and text as setupEmptyView but does not change the image size, so
        // the 48 dp size from setup still applies.
        layout_list_empty_view.apply {
            isVisible = true
            val emptyImageResId: ImageView = empty_img
            emptyImageResId.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.layout_empty_interviewing))

            val emptyMessageResId: TextView = empty_tv
            emptyMessageResId.text = getString(R.string.no_candidate_to_interview)

            rv_list.apply {
                isVisible = false
            }
        }
    }

    private fun setupHeader() {
        tv_home_component_title.apply {
            text = requireActivity().getString(R.string.home_page_interview_title)
        }
        home_component_view_all.apply {
            setOnClickListener {
                startActiveInterviewActivity()
            }
        }
    }

    private fun startActiveInterviewActivity() {
        val intent = Intent(requireActivity(), RecruitHomeActivity::class.java)
        // TITLE is used as the extra key here, with "InterviewScreen" as its value. "TYPE" tells
        // the target screen to show active interviews.
        intent.putExtra(TITLE, "InterviewScreen")
        intent.putExtra("TYPE", "ACTIVE_INTERVIEW")
        startActivity(intent)

    }
}
