/*
 * Shows a short list of offered feedback, fetched three items at a time and sorted by creation
 * date newest first, with an empty state, a view-all link and taps that open the related
 * objective. onCreate obtains a fragment-scoped feedback view model and an activity-scoped
 * dashboard view model. onViewCreated sets up the list, loads page 0, then reruns updateEmptyState
 * on every dashboard loading emission. loadFeedback observes each result: status 1000 replaces
 * feedbackList and rebinds the adapter, while any other outcome shows a snackbar or a full
 * exception view depending on shouldReload. Retries dismiss any snackbar and reload currentPage,
 * which this code never moves off 0.
 */
package com.elvavel.app.features.okr.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.okr.model.FeedbackContent
import com.elvavel.app.features.okr.model.OfferFeedBackResponse
import com.elvavel.app.features.okr.view.activity.OKRDetailActivity
import com.elvavel.app.features.okr.view.activity.OfferFeedbackListActivity
import com.elvavel.app.okr.adapter.OfferFeedbackAdapter
import com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel
import com.elvavel.app.okr.viewmodel.OkrDashboardViewModel
import com.elvavel.app.resource.Resource

import javax.inject.Inject

class OfferFeedbackFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = OfferFeedbackFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var okrOfferFeedbackViewModel: OfferFeedbackViewModel

    @Inject
    lateinit var okrOfferFeedbackAdapter: OfferFeedbackAdapter

    private lateinit var mOkrDashBoardViewModel: OkrDashboardViewModel

    /**
     * Set when rows are already on screen and a refresh starts. On failure it picks a snackbar
     * over the full exception view, and every handled result sets it back to false.
     */
    private var shouldReload: Boolean = false
    private var snackbar: Snackbar? = null
    private var currentPage = 0
    /**
     * bindAdapter hands this list to setData only on the first bind. Later loads clear and refill
     * it in place and then only notify the adapter.
     */
    private var feedbackList: MutableList<FeedbackContent> = ArrayList()

    private fun setupViewAllButton() {
        requireView().findViewById<TextView>(R.id.feedback_bottom_view_all)
            .setOnClickListener {
                val intent = Intent(getBaseContext(), OfferFeedbackListActivity::class.java)
                startActivity(intent)
            }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(getBaseActivity())
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list)
            .layoutManager = layoutManager

        setEmptyViewContent()
        applyEmptyViewLayout(requireView().findViewById(R.id.layout_list_empty_view))

        requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list)
            .setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))

        // Divider between list items
        requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list)
            .addItemDecoration(
                DividerItemDecoration(
                    requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list)
                        .context,
                    layoutManager.orientation
                )
            )

        okrOfferFeedbackAdapter.setShowAll(true)
        // The first callback does nothing. The second receives the clicked adapter position.
        okrOfferFeedbackAdapter.setCallbacks({},
            { position -> // Opens the objective of the clicked item
                if (position == RecyclerView.NO_POSITION) return@setCallbacks

                // The position indexes feedbackList directly. A null objectiveId skips navigation,
                // and a present one is widened to Long for the intent extra.
                val feedBack: FeedbackContent? = feedbackList[position]
                feedBack?.objectiveId?.let { openObjectiveDetail(it.toLong()) }
            })

    }

    /**
     * OKRDetailActivity receives the objective under the "Id" extra key as a Long.
     */
    private fun openObjectiveDetail(objectiveID: Long) {
        val intent = Intent(getBaseContext(), OKRDetailActivity::class.java)
        intent.putExtra("Id", objectiveID)
        startActivity(intent)
    }

    /**
     * Runs on each dashboard loading emission. With no rows it hides the list and the view-all
     * link and reloads with shouldReload false, so a failure fills the screen with the exception
     * view. With rows it sets shouldReload first, so a failure only raises a snackbar over the
     * existing list.
     */
    private fun updateEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        if (feedbackList.isEmpty()) {
            requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list)
                .visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.feedback_bottom_view_all).visibility = View.GONE
            reloadFeedback(currentPage, false)
        } else {
            shouldReload = true
            loadFeedback(currentPage)
        }
    }

    private fun updateViewAllVisibility(totalElements: Int?) {
        // A null count is treated as 0. The link shows only when more items exist than the page
        // size of 3: a total of 3 hides it, and a total of 4 shows it.
        if ((totalElements ?: 0) > 3) {
            requireView().findViewById<TextView>(R.id.feedback_bottom_view_all).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.feedback_bottom_view_all).visibility = View.GONE
        }
    }

    /**
     * The first call supplies the data and attaches the adapter to the list. Later calls, where an
     * adapter is already set, only call notifyDataSetChanged.
     */
    private fun bindAdapter() {
        if (requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list).adapter != null) {
            okrOfferFeedbackAdapter.notifyDataSetChanged()
        } else {
            okrOfferFeedbackAdapter.setData(feedbackList)
            requireView().findViewById<EmptyRecyclerView>(R.id.offer_feedback_list).adapter =
                okrOfferFeedbackAdapter
        }
    }

    private fun setEmptyViewContent() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.okr_no_feedback_requests)
        requireView().findViewById<ImageView>(R.id.empty_img).setImageDrawable(
            ContextCompat.getDrawable(
                getBaseContext(),
                R.drawable.ic_no_feedback_requests
            )
        )
    }

    /**
     * Gives the empty-state view 16dp margins on every side, converted to pixels, and fixes its
     * icon at 48dp square. requestLayout then applies the changed params.
     */
    private fun applyEmptyViewLayout(it: View) {
        val ITEM_MARGIN = 16f

        it.setMargins(
            DimensionUtils.dpToPx(getBaseContext(), ITEM_MARGIN),
            DimensionUtils.dpToPx(getBaseContext(), ITEM_MARGIN),
            DimensionUtils.dpToPx(getBaseContext(), ITEM_MARGIN),
            DimensionUtils.dpToPx(getBaseContext(), ITEM_MARGIN)
        )

        val layoutParams: ViewGroup.LayoutParams = it.findViewById<ImageView>(R.id.empty_img).layoutParams
        val widthHeight = DimensionUtils.dpToPx(getBaseActivity(), 48f)
        layoutParams.width = widthHeight
        layoutParams.height = widthHeight

        it.findViewById<ImageView>(R.id.empty_img).layoutParams = layoutParams
        it.findViewById<ImageView>(R.id.empty_img).requestLayout()
        it.requestLayout()
    }

    /**
     * The feedback view model is scoped to this fragment. The dashboard one comes from the
     * activity's store, so it is the same instance that anything else using that activity's store
     * sees.
     */
    private fun initViewModel() {
        okrOfferFeedbackViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(OfferFeedbackViewModel::class.java)

        mOkrDashBoardViewModel =
            ViewModelProvider(getBaseActivity(), viewModelFactory)
                .get(OkrDashboardViewModel::class.java)
    }

    /**
     * Requests the given page for the current customer, sorted by "createdOn,desc" with a page
     * size of 3. Each call adds a new observer to the returned LiveData, using the fragment as the
     * lifecycle owner.
     */
    private fun loadFeedback(pageNo: Int) {
        okrOfferFeedbackViewModel.getOfferFeedback(
            AppController.getInstance().customerId,
            "createdOn,desc", pageNo, 3
        ).observe(
            this,
            Observer<Resource<OfferFeedBackResponse>> { listResource ->
                okrOfferFeedbackAdapter.setLastPage(false)

                // A null resource or one flagged as an error takes the generic failure branch
                // below, which shows no server message.
                if (listResource != null && !listResource.isError) {
                    // 1000 is the success status code
                    if (listResource.data?.status?.code == 1000) {

                        // A success replaces the list contents wholesale rather than appending the
                        // page. It also hides the adapter footer.
                        shouldReload = false
                        feedbackList.clear()
                        listResource.data?.responseObject?.content?.let { feedbackList.addAll(it) }
                        bindAdapter()
                        updateViewAllVisibility(listResource.data?.responseObject?.totalElements)
                        okrOfferFeedbackAdapter.setHideFooter(true)

                    } else {
                        if (shouldReload) {
                            shouldReload = false
                            // Uses the server's status description, falling back to the generic
                            // something-went-wrong string when there is none.
                            snackbar = createSnackbar(
                                requireView().findViewById<RelativeLayout>(R.id.offer_feedback_root),
                                listResource.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true
                            )
                        } else {
                            showExceptionView(
                                requireView().findViewById(R.id.feedback_layout_list_exception_view),
                                listResource.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    }
                } else {
                    if (shouldReload) {
                        shouldReload = false
                        snackbar = createSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.offer_feedback_root),
                            duration = Snackbar.LENGTH_LONG
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById(R.id.feedback_layout_list_exception_view)
                        )
                    }
                }
            }
        )
    }

    /**
     * Dismisses any visible snackbar and marks the adapter as on its last page. The observer in
     * loadFeedback resets that flag to false as soon as a result arrives.
     */
    private fun reloadFeedback(pageNo: Int, shouldRefresh: Boolean) {
        snackbar?.dismissSnackbar()
        okrOfferFeedbackAdapter.setLastPage(true)
        loadFeedback(pageNo)
    }

    /**
     * Both the exception view's retry and the snackbar's retry reload the same page.
     */
    override fun onRetry() {
        reloadFeedback(currentPage, false)
    }

    override fun onSnackRetry() {
        reloadFeedback(currentPage, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models must exist before onViewCreated, which uses them.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_okr_offer_feedback, container, false)
    }

    /**
     * The list and its adapter callbacks are set up before the first load, so the result has
     * somewhere to bind. The loading observer ignores the Boolean it receives and reacts to every
     * emission, including a value LiveData may deliver right away on subscription.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupViewAllButton()
        loadFeedback(0)

        mOkrDashBoardViewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> {
            updateEmptyState()
        })
    }
}
