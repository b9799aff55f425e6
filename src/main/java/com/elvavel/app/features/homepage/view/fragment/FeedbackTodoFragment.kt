package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.logging.AppLogger
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.appraisal.model.getlist.ContentItem
import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity
import com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.viewmodel.AppraisalViewModel
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class FeedbackTodoFragment : HomePageBaseFragment(TAG) {

    companion object {
        private val TAG = FeedbackTodoFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mFeedbackTodoFragmentViewModel: AppraisalViewModel

    private lateinit var mTodoListRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var mFeedbackTodoListAdapter: HomeAdapter
    /**
     * The same list instance is cleared and refilled in place and is never reassigned.
     */
    private var todoItems = mutableListOf<ContentItem>()
    /**
     * Holds the LiveData observed last, so the next fetch can detach from it; without this, each
     * refresh would add another observer and older LiveData could still drive the views.
     */
    private var pendingAppraisalsLiveData: LiveData<*>? = null


    private fun observeRefresh() {
        // A refetch runs only when isRefreshRequired is exactly true; null or false skips it. View
        // all is hidden first and comes back only if the new total is above 3.
        mFeedbackTodoFragmentViewModel.dataChangedLiveData.observe(viewLifecycleOwner) {
            if(mFeedbackTodoFragmentViewModel.flags.isRefreshRequired == true){
                requireView().findViewById<TextView>(R.id.todo_list_component_view_all).visibility = View.GONE
                fetchPendingAppraisals()
            }
            // Cleared on every emission, whether or not a refetch ran.
            mFeedbackTodoFragmentViewModel.dataById.clear()
        }
    }

    /**
     * Sets the placeholder image to 48dp square and sets the initial empty text;
     * showEmptyAppraisalState later replaces this text with a different string.
     */
    private fun setupEmptyView() {
        val emptyTodoImage = requireView().findViewById<ImageView>(R.id.empty_img)
        emptyTodoImage.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_appraisal_empty
            )
        )
        val layoutParams = emptyTodoImage.layoutParams
        layoutParams.width = DimensionUtils.dpToPx(mActivity, 48f)
        layoutParams.height = DimensionUtils.dpToPx(mActivity, 48f)
        // The edited params are assigned back so the view takes on the new size.
        emptyTodoImage.layoutParams = layoutParams
        emptyTodoImage.requestLayout()

        val emptyTodoText = requireView().findViewById<TextView>(R.id.empty_tv)
        emptyTodoText.text = resources.getString(R.string.empty_goal_combined_title)

    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Whatever the base class returns is discarded; this fragment always inflates its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_todo, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        val shimmerLayout = requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
        shimmerLayout.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val shimmerLayout = requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
        shimmerLayout.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView must run before loading, because refreshAdapter reads the lateinit
        // mTodoListRecyclerView once a response arrives.
        setupRecyclerView()
        loadTodoList()
        observeRefresh()
    }

    private fun refreshAdapter() {
        // Attach the adapter on first load, otherwise just refresh it
        if (mTodoListRecyclerView.adapter != null) {
            mFeedbackTodoListAdapter.notifyDataSetChanged()
        } else {
            AppLogger.log(TAG, "Setting adapter after api call TodoFragment")
            mFeedbackTodoListAdapter.setFeedbackItems(todoItems)
            mTodoListRecyclerView.adapter = mFeedbackTodoListAdapter
            // Turns off nested scrolling so the list does not scroll by itself.
            mTodoListRecyclerView.isNestedScrollingEnabled = false
        }
    }

    /**
     * Called only when totalElements is above 3. Each call replaces the click listener. SINGLE_TOP
     * reuses AppraisalTabActivity if it is already on top instead of stacking a new one.
     */
    private fun setupViewAllButton(){
        val mViewAllButton: TextView = requireView().findViewById(R.id.todo_list_component_view_all)
        mViewAllButton.visibility = View.VISIBLE
        mViewAllButton.setOnClickListener {
            val intent = Intent(mActivity, AppraisalTabActivity::class.java)
            intent.putExtra("ScreenName", "AppraisalScreen")
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    /**
     * Shows the empty layout with the appraisal title, replacing the text from setupEmptyView, and
     * hides the list with GONE.
     */
    private fun showEmptyAppraisalState(){
        val shadowErrorLayout = requireView().findViewById<View>(R.id.layout_list_empty_view)
        shadowErrorLayout.visibility = View.VISIBLE
        val emptyAppraisalImage = requireView().findViewById<ImageView>(R.id.empty_img)
        emptyAppraisalImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_appraisal_empty))

        val emptyText = requireView().findViewById<TextView>(R.id.empty_tv)
        emptyText.text = getString(R.string.empty_appraisal_home_title)

        val emptyFeedbackTodoRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)
        emptyFeedbackTodoRecyclerView.visibility = View.GONE
    }

    private fun initViewModel(){
        // Initialize ViewModel using the factory
        mFeedbackTodoFragmentViewModel = ViewModelProvider(this, viewModelFactory).get(AppraisalViewModel::class.java)

        // Registers for appraisal notifications; the data is fetched by fetchPendingAppraisals
        mFeedbackTodoFragmentViewModel.registerForNotifications()
    }


    /**
     * Shared entry point for the first load, onRetry and onDataRefreshed. It shows the shimmer and
     * hides any previous error before fetching.
     */
    private fun loadTodoList(){
        val todoShimmerLayout = requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
        todoShimmerLayout.visibility = View.VISIBLE
        todoShimmerLayout.startShimmer()
        val homeShadowErrorLayout: View=requireView().findViewById(R.id.layout_list_exception_view)
        homeShadowErrorLayout.visibility=View.GONE
        fetchPendingAppraisals()
    }


    private fun fetchPendingAppraisals() {
        // Fetch the pending appraisals
        val pendingAppraisals = mFeedbackTodoFragmentViewModel.getPendingAppraisals()
        // Observers are removed before the new LiveData is stored. If the same instance comes
        // back, it ends with a single observer. A null result leaves nothing observed and the
        // shimmer running.
        pendingAppraisalsLiveData?.removeObservers(viewLifecycleOwner)
        pendingAppraisalsLiveData = pendingAppraisals
        pendingAppraisals?.observe(viewLifecycleOwner) {
            // Every emission ends the loading state first, whichever view it leads to.
            hideProgressBar()

            val todoShimmerLayout = requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
            todoShimmerLayout.visibility = View.GONE
            todoShimmerLayout.stopShimmer()

            // Routing: a null or error result gives the generic error view, a status other than
            // 1000 gives a server error with its desc, and a null or empty content gives the empty
            // state. Only non-empty content fills the list.
            if(it != null && !it.isError){
                val response = it.data
                if(response?.status?.code != null && response.status?.code == 1000){
                    val appraisalResponse = response.appraisalPendingListResponseObject
                    if(appraisalResponse != null && appraisalResponse.content != null){
                        if(appraisalResponse.content!!.size > 0){
                            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
                            todoItems.clear()
                            // Null entries are dropped; for example, content [a, null, b] passes
                            // the size check as 3 but yields two rows.
                            todoItems.addAll(appraisalResponse.content!!.filterNotNull())
                            refreshAdapter()
                            if(appraisalResponse.totalElements !=null){
                                // For example, a total of 5 shows View all, while a total of 3
                                // leaves it hidden as it was set by the refresh paths.
                                if(appraisalResponse.totalElements!!.toInt() > 3){
                                    // Show view all button
                                    setupViewAllButton()
                                }
                            }
                            else{
                                // Without a total count the empty state is shown as well
                                showEmptyAppraisalState()
                            }
                        }
                        else{
                            showEmptyAppraisalState()
                        }
                    }
                    else{
                        showEmptyAppraisalState()
                    }
                }
                else{
                    val homeShadowErrorLayout: View=requireView().findViewById(R.id.layout_list_exception_view)
                    showErrorView(homeShadowErrorLayout,response?.status?.desc,isServerError = true)
                }
            }
            else{
                val homeShadowErrorLayout: View=requireView().findViewById(R.id.layout_list_exception_view)
                showErrorView(homeShadowErrorLayout)
            }

        }
    }



    /**
     * Runs once per view creation. It sets up a vertical NonScrollableLayoutManager with a
     * divider, prepares the empty view and registers the item click handler.
     */
    private fun setupRecyclerView() {
        mTodoListRecyclerView = requireView().findViewById(R.id.rv_list)
        mTodoListRecyclerView.visibility = View.VISIBLE
        val structuredStatusLayoutManager =
            NonScrollableLayoutManager(
                mActivity
            )

        structuredStatusLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mTodoListRecyclerView.layoutManager = structuredStatusLayoutManager
        mTodoListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mActivity,
                structuredStatusLayoutManager.orientation
            )
        )
        setupEmptyView()

        mFeedbackTodoListAdapter.setOnItemClick { pos ->
            val intent =
                Intent(mActivity, AppraisalQuestionnaireActivity::class.java)
            intent.putExtra("TRACKING_ID", todoItems!!.getOrNull(pos)?.trackingCode)
            startActivityForResult(intent, 1010)
        }
    }

    override fun onRetry() {
        // Retries through the full load path, so the shimmer shows again.
        loadTodoList()
    }

    /**
     * Resets every result view before reloading. The list is made INVISIBLE, which keeps its
     * space, until a non-empty response makes it visible again.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<ViewGroup>(R.id.rv_list).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.todo_list_component_view_all).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        loadTodoList()
    }

    /**
     * The view model is scoped to this fragment, so it outlives view destruction. Creating it here
     * makes it ready before onViewCreated starts fetching. registerForNotifications runs once per
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }


}
