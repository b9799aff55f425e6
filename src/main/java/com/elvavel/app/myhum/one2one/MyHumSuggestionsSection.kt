/*
 * Builds a self-contained home-screen section that inflates its own layout, requests open
 * complaints through MyHumViewModel and shows them in a horizontal list. While the request runs a
 * shimmer placeholder is shown; afterwards the section shows the list, an empty state whose action
 * opens a create dialog, or an error state whose action retries. The init block fixes the call
 * order, and later RxBus update events rebuild the adapter and fetch again. The host attaches the
 * result of getMarginedView and must call disposeSubscription to end the bus subscription.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintItem
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity
import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity
import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.adapters.SuggestionAdapter2
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Owns one inflated view tree; every UI change goes through lookups on parentView, and
 * activity-level services such as lifecycle owner, snackbar and fragment manager come from the
 * ActivityApiView.
 */
class MyHumSuggestionsSection(
    private val activityContext: Context,
    private val iTeamHumHomeActivityBaseCommunicator: ActivityApiView,
    private val mMyHumViewModel: MyHumViewModel,
    private val mHelper: AppDisplayHelper
) {

    /**
     * Set only in inflateLayout; any method called before that would fail on the uninitialized
     * lateinit.
     */
    private lateinit var parentView: View
    /**
     * Replaced with a new instance on every setupRecyclerView call, so any reference held
     * elsewhere goes stale after an update event.
     */
    lateinit var myHumSuggestionsAdapter: SuggestionAdapter2
    lateinit var complaintCreateDialogFragment: ComplaintCreateDialogFragment

    lateinit var mFilterComplaint: FilterComplaint
    /**
     * Holds the items from the last successful load; it is cleared before refilling, so an empty
     * response leaves it empty.
     */
    private val suggestions: MutableList<ComplaintItem?> = ArrayList()

    /**
     * Inflation must come first because each later step looks up views in parentView; the recycler
     * must exist before fetchSuggestions fills its adapter.
     */
    init {
        inflateLayout()
        setupClickListeners()
        setupRecyclerView()
        fetchSuggestions()
        subscribeUpdates()
    }

    private fun fetchSuggestions() {
        // Hides any earlier empty or error state so only the shimmer shows during the new request.
        parentView.findViewById<View>(R.id.layout_empty_suggestion).visibility = View.GONE
        startShimmer()
        // Produces the single string "CREATED_BY_ME,ASSIGNED_TO_ME" for the filter.
        val categories = listOf("CREATED_BY_ME", "ASSIGNED_TO_ME").joinToString(",")
        mFilterComplaint = FilterComplaint(
            status = "OPEN",
            listType = "my",
            sort = "createdOn,desc",
            relevanceType = categories
        )
        // Each call, from init, retry or an update event, registers another observer tied to the
        // host's lifecycle owner.
        mMyHumViewModel.getComplaints(0, 4, mFilterComplaint).observe(iTeamHumHomeActivityBaseCommunicator.getLifecycleOwner(), object :
            Observer<Resource<ComplaintListResponseObject?>> {
            override fun onChanged(it: Resource<ComplaintListResponseObject?>?) {
                stopShimmer()
                // Success needs a non-null resource, no error flag and status code 1000; a missing
                // data object gives a null code and takes the error branch.
                if (it != null && !it.isError && it.data?.status?.code == 1000) {
                    suggestions.clear()
                    val list = it.data?.responseObject?.content
                    // An empty or missing content list shows the empty state with suggestions left
                    // cleared.
                    if (list.isNullOrEmpty()) {
                        showEmptyState()
                        return
                    }
                    suggestions.addAll(list)
                    parentView.findViewById<TextView>(R.id.tv_suggestion_view_all).visibility = View.VISIBLE
                    myHumSuggestionsAdapter.addItems(list as MutableList<ComplaintItem?>)
                    // Set after the items are added, once the single requested page has arrived.
                    myHumSuggestionsAdapter.allLoaded = true
                } else {
                    parentView.findViewById<TextView>(R.id.tv_suggestion_view_all).visibility = View.GONE
                    // The error UI is drawn into the same layout used for the empty state, so the
                    // retry listener below replaces the create-dialog listener.
                    iTeamHumHomeActivityBaseCommunicator.showActivityApiException(
                        parentView.findViewById(R.id.layout_empty_suggestion),
                        apiName = "fetchList"
                    )
                    // Retry loading from the error state's action button
                    parentView.findViewById<View>(R.id.layout_empty_suggestion).findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            fetchSuggestions()
                        }
                    })
                }
            }
        })
    }

    private lateinit var eventDisposable: Disposable

    private fun subscribeUpdates() {
        // The Disposable is kept so disposeSubscription can stop the section from reacting after
        // the host is gone.
        eventDisposable = RxBus.listen(RxUpdateEvent::class.java).subscribe( object : Consumer<RxUpdateEvent>{
            override fun accept(t: RxUpdateEvent?) {
                // Rebuilding before fetching means the fetched items land in the fresh adapter
                // that gets attached.
                setupRecyclerView()
                fetchSuggestions()
            }
        })
    }

    private fun setupClickListeners() {
        parentView.findViewById<TextView>(R.id.tv_suggestion_view_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activityContext, MyComplaintActivity::class.java)
                intent.putExtra("ScreenName", "MySuggestionScreen")
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                activityContext.startActivity(intent)
            }

        })
        // Added here rather than in setupRecyclerView, which runs again on each update event, so
        // the spacing decoration is not added twice.
        val spacingInPixels: Int = mHelper.dpToPx(activityContext, 8f).toInt()
        parentView.findViewById<RecyclerView>(R.id.rv_suggestion).addItemDecoration(
            SpacingItemDecoration(
                spacingInPixels, 0
            )
        )
    }

    private fun setupRecyclerView() {
        // A new adapter per call discards the items shown before an update event.
        myHumSuggestionsAdapter = SuggestionAdapter2(mHelper)
        val llm = LinearLayoutManager(activityContext)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        parentView.findViewById<RecyclerView>(R.id.rv_suggestion).layoutManager = llm
        // Forces item offsets to be recomputed for the new layout manager.
        parentView.findViewById<RecyclerView>(R.id.rv_suggestion).invalidateItemDecorations()
        // On the first call the list has no adapter yet, so the stored suggestions are copied in;
        // on later calls the old adapter is still attached, so the new one is only notified, and
        // the next line attaches it.
        bindAdapter()
        parentView.findViewById<RecyclerView>(R.id.rv_suggestion).adapter = myHumSuggestionsAdapter
        // position -1 means the clicked item is no longer in the list
        myHumSuggestionsAdapter.itemClickListener = { complaintId: Long, position: Int ->
            if (position != RecyclerView.NO_POSITION) {
                openComplaintDetail(complaintId)
            }
        }
    }

    /**
     * Opens the detail screen, passing the clicked complaint's id under the "COMPLAINT_ID" extra.
     */
    private fun openComplaintDetail(complaintId: Long) {
        val intent = Intent(activityContext, ComplaintDetailActivity::class.java)
        intent.putExtra("COMPLAINT_ID", complaintId)
        activityContext.startActivity(intent)
    }

    /**
     * Turns the shared empty layout into a call to create a suggestion: the view-all link is
     * hidden, and the action button is shown with create text and no icon.
     */
    private fun showEmptyState() {
        parentView.findViewById<TextView>(R.id.tv_suggestion_view_all).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_suggestion).visibility = View.VISIBLE
        parentView.findViewById<View>(R.id.layout_empty_suggestion)
            .findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE

        parentView.findViewById<View>(R.id.layout_empty_suggestion)
            .findViewById<TextView>(R.id.tv_action).setText(activityContext.getString(R.string.myHum_create_suggestion))

            parentView.findViewById<View>(R.id.layout_empty_suggestion)
            .findViewById<LinearLayout>(R.id.container_btn_action)
            .findViewById<ImageView>(R.id.img_action)
            .visibility = View.GONE

        parentView.findViewById<View>(R.id.layout_empty_suggestion).findViewById<ImageView>(R.id.ivEmpty)
            .setImageResource(R.drawable.ic_complaint_created_by_me_empty)

        parentView.findViewById<View>(R.id.layout_empty_suggestion).findViewById<LinearLayout>(R.id.container_btn_action)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A new dialog instance per click; its success callback only shows a snackbar
                    // and hides progress.
                    complaintCreateDialogFragment = ComplaintCreateDialogFragment()
                    complaintCreateDialogFragment.setOnCreateComplaintListener {
                        val msg = activityContext.getString(R.string.complaint_created_successfully)
                        iTeamHumHomeActivityBaseCommunicator.getActivitySnackBar(msg, 1).show()
                        iTeamHumHomeActivityBaseCommunicator.hideProgress()
                    }
                    complaintCreateDialogFragment.show(
                        iTeamHumHomeActivityBaseCommunicator.getHostFragmentManager(),
                        "CreateSuggestionDialogFragment"
                    )
                }

            })
        parentView.findViewById<View>(R.id.layout_empty_suggestion).findViewById<TextView>(R.id.empty_tv)
            .setText(activityContext.getString(R.string.myHum_empty_suggestion))
    }

    /**
     * Chooses between filling the new adapter from suggestions and only notifying it, depending on
     * whether the RecyclerView already holds an adapter.
     */
    private fun bindAdapter() {
        if (parentView.findViewById<RecyclerView>(R.id.rv_suggestion).adapter != null) {
            myHumSuggestionsAdapter.notifyDataSetChanged()
        } else {
            myHumSuggestionsAdapter.addItems(suggestions)
            parentView.findViewById<RecyclerView>(R.id.rv_suggestion).adapter =
                myHumSuggestionsAdapter
        }
    }

    /**
     * Paired with stopShimmer, which the observer calls first on every result, whether it succeeds
     * or fails.
     */
    private fun startShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_suggestion)
            .visibility = View.VISIBLE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_suggestion)
            .startShimmer()
    }

    private fun stopShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_suggestion)
            .visibility = View.GONE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_suggestion)
            .stopShimmer()
    }

    private fun inflateLayout() {
        // Inflated with a null root, so the view has no layout params until getMarginedView sets
        // them.
        parentView = LayoutInflater.from(activityContext).inflate(R.layout.layout_myhum_suggestion, null)
    }

    /**
     * Gives the section full width, wrap-content height and a 16dp top margin, converted to pixels
     * and truncated by toInt.
     */
    fun getMarginedView(): View {
        val layoutParams = ConstraintLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = mHelper.dpToPx(activityContext, 16f).toInt()
        parentView.layoutParams = layoutParams
        return parentView

    }

    /**
     * eventDisposable is assigned during init, so it is initialized here; the isDisposed check
     * makes repeated calls do nothing.
     */
    fun disposeSubscription(){
        if(!eventDisposable.isDisposed){
            eventDisposable.dispose()
        }
    }

}
