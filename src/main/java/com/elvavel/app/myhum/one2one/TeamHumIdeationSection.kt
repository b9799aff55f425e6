/*
 * Shows a horizontal list of open ideas fetched through the view model, with a shimmer placeholder
 * while loading, an error display with retry, and an empty state that offers to create an idea.
 * Construction runs inflation, listener setup, list setup, the first fetch and the event-bus
 * subscription in that order, because every later step looks up child views of parentView. Fetch
 * results arrive through a LiveData observer bound to the host's lifecycle owner. Each
 * RxUpdateEvent on the bus rebuilds the adapter and fetches again. The host places getView's
 * result in its layout and calls dispose to end the bus subscription.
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
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.adapters.SuggestionAdapter
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration

/**
 * The host behind ActivityApiView supplies the lifecycle owner, the fragment manager, the
 * snackbar, progress control and the API error display used below.
 */
class TeamHumIdeationSection(
    private val activityContext: Context,
    private val iTeamHumHomeActivityBaseCommunicator: ActivityApiView,
    private val mMyHumViewModel: MyHumViewModel,
    private val mHelper: AppDisplayHelper,
) {

    /**
     * Assigned only by inflateView; any method run before it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentView: View
    private var ideationAdapter: SuggestionAdapter? = null
    private lateinit var eventDisposable: io.reactivex.rxjava3.disposables.Disposable
    /**
     * Handed to a new adapter by updateAdapter and cleared on each successful response; fetched
     * items go to the adapter directly rather than into this list.
     */
    private val ideas = mutableListOf<ContentItem?>()

    /**
     * inflateView must stay first, since every following step dereferences parentView.
     */
    init {
        inflateView()
        setupListeners()
        setupRecyclerView()
        getIdeas()
        subscribeToUpdates()
    }

    private fun inflateView() {
        // Inflated with a null root, so the XML root's layout params are not applied; getView sets
        // them instead.
        parentView = LayoutInflater.from(activityContext)
            .inflate(R.layout.teamhum_ideation_view, null)
    }

    private fun setupListeners() {
        parentView.findViewById<TextView>(R.id.tv_view_all)?.setOnClickListener {
            activityContext.startActivity(Intent(activityContext, IdeaHomeActivity::class.java))
        }

        // Added here, which runs once per instance, rather than in setupRecyclerView, which bus
        // events rerun, so the 8dp spacing is not stacked.
        parentView.findViewById<RecyclerView>(R.id.rv_ideation)
            ?.addItemDecoration(SpacingItemDecoration((mHelper.dpToPx(activityContext, 8f)).toInt(), 0))
    }

    private fun setupRecyclerView() {
        // Each call builds a fresh adapter, so a bus-triggered rerun drops the previous adapter's
        // items.
        ideationAdapter = SuggestionAdapter(mHelper)
        val layoutManager = LinearLayoutManager(activityContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        parentView.findViewById<RecyclerView>(R.id.rv_ideation)?.run {
            this.layoutManager = layoutManager
            invalidateItemDecorations()
        }
        // On the first run the RecyclerView has no adapter yet, so updateAdapter takes its else
        // branch; on a rerun the old adapter is still attached, so it only notifies the new one
        // before the next line attaches it.
        updateAdapter()
        parentView.findViewById<RecyclerView>(R.id.rv_ideation)?.adapter = ideationAdapter

        ideationAdapter?.onItemClick = { position, item ->
            if (position != RecyclerView.NO_POSITION) {
                val intent = Intent(activityContext, IdeaDetailActivity::class.java)
                // A null item sends a null "Id" extra.
                intent.putExtra("Id", item?.id)
                activityContext.startActivity(intent)
            }
        }
    }

    private fun getIdeas() {
        showShimmer()
        parentView.findViewById<View>(R.id.layout_empty_ideation)?.visibility = View.GONE
        val filterKey = "OPEN_IDEA"
        val queryParams = IdeaFilterParams(filterKey)
        // Every call registers another observer on the returned LiveData, and retry clicks and bus
        // events call this again.
        mMyHumViewModel.getIdeas(0, 4, queryParams)
            .observe(
                /* owner = */ iTeamHumHomeActivityBaseCommunicator.getLifecycleOwner(),
                /* observer = */ Observer<Resource<IdeaListResponse?>?> { resource: Resource<IdeaListResponse?>? ->
                    hideShimmer()
                    val responseCode = resource?.data?.status?.code
                    // Success needs a non-null, non-loading resource whose status code is 1000;
                    // anything else, for example a loading emission with no data, falls through to
                    // the error display.
                    if (resource != null && !resource.isLoading && responseCode == 1000) {
                        parentView.findViewById<View>(R.id.layout_empty_ideation)?.visibility = View.GONE
                        ideas.clear()
                        if (resource.data?.responseObject?.content?.isNotEmpty() == true) {
                            ideationAdapter?.addSuggestions(
                                resource.data?.responseObject?.content as MutableList<ContentItem?>
                            )
                            ideationAdapter?.allLoaded = true
                            parentView.findViewById<TextView>(R.id.tv_view_all)?.visibility = View.VISIBLE
                            // Returning here skips the error display at the end of the observer.
                            return@Observer
                        } else {
                            showEmptyStateViews()
                            return@Observer
                        }
                    }
                    // The same container that shows the empty state also shows the API error, and
                    // the last handler set on container_btn_action wins: retry here, idea creation
                    // in showEmptyStateViews.
                    parentView.findViewById<View>(R.id.layout_empty_ideation)?.let { boundary ->
                        iTeamHumHomeActivityBaseCommunicator.showActivityApiException(boundary, apiName = "fetchList")
                        // getIdeas hides this layout again before fetching.
                        boundary.findViewById<LinearLayout>(R.id.container_btn_action)?.setOnClickListener { getIdeas() }
                    }
                }
            )
    }

    private fun showEmptyStateViews() {
        parentView.findViewById<TextView>(R.id.tv_view_all)?.visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_ideation)?.run {
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.container_btn_action)?.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_action)?.text = activityContext.resources.getString(R.string.myHum_create_ideas)
            findViewById<LinearLayout>(R.id.container_btn_action)?.findViewById<ImageView>(R.id.img_action)?.visibility = View.GONE
            findViewById<ImageView>(R.id.empty_iv)?.setImageResource(R.drawable.ic_no_ideas_light)
            findViewById<LinearLayout>(R.id.container_btn_action)?.setOnClickListener {
                val createIdeaDialog = IdeaCreateDialogFragment().apply {
                    // On creation this only shows a snackbar and hides progress; the list is not
                    // fetched again here.
                    setCallback { isCreated ->
                        if (isCreated) {
                            iTeamHumHomeActivityBaseCommunicator.getActivitySnackBar(
                                activityContext.getString(R.string.idea_created_successful_response),
                                1,
                            ).show()
                            iTeamHumHomeActivityBaseCommunicator.hideProgress()
                        }
                    }
                }
                createIdeaDialog.show(iTeamHumHomeActivityBaseCommunicator.getHostFragmentManager(), "CreateIdeaDialogFragment")
            }
            findViewById<TextView>(R.id.empty_tv)?.text = activityContext.resources.getString(R.string.myHum_no_ideas)
        }
    }

    private fun updateAdapter() {
        // Branches on whether the RecyclerView already holds an adapter.
        if (parentView.findViewById<RecyclerView>(R.id.rv_ideation)?.adapter != null) {
            ideationAdapter?.notifyDataSetChanged()
        } else {
            ideationAdapter?.addSuggestions(ideas)
            parentView.findViewById<RecyclerView>(R.id.rv_ideation)?.adapter = ideationAdapter
        }
    }

    private fun subscribeToUpdates() {
        // dispose reads this lateinit field, so the subscription must exist before dispose is
        // called.
        eventDisposable = RxBus.listen(RxUpdateEvent::class.java)
            .subscribe {
                setupRecyclerView()
                getIdeas()
            }
    }

    private fun showShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation)?.let { shimmer ->
            shimmer.visibility = View.VISIBLE
            shimmer.startShimmer()
        }
    }

    private fun hideShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation)?.let { shimmer ->
            shimmer.visibility = View.GONE
            shimmer.stopShimmer()
        }
    }

    /**
     * Only ends the bus subscription; the LiveData observers follow the lifecycle owner instead.
     */
    fun dispose() {
        if (!eventDisposable.isDisposed()) eventDisposable.dispose()
    }

    fun getView(): View {
        // Rebuilt on every call: full width, content height and a 16dp top margin, using params
        // typed for a ConstraintLayout parent.
        val finalLayoutParam = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        finalLayoutParam.topMargin = (mHelper.dpToPx(activityContext, 16f)).toInt()
        parentView.layoutParams = finalLayoutParam
        return parentView
    }
}
