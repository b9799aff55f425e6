/*
 * Builds one team section that shows a horizontal list of one-on-one items, with a shimmer while
 * loading, an empty state, and a retry action on failure. The constructor inflates the layout,
 * starts the fetch, wires the list and adapter, then subscribes to update events on the bus.
 * Results from the view model's observed data fill both the adapter and the local items list, and
 * the local list maps clicked positions to detail screens. Each update event rebuilds the adapter
 * and fetches again. The owner adds the view from getView and must call dispose to end the bus
 * subscription.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity
import com.elvavel.app.features.one2one.view.activity.One2OneHomeActivity
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent2
import com.elvavel.app.adapters.OneOnOneAdapter
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * The communicator supplies the lifecycle owner for observing and shows API errors, and the helper
 * converts dp and is passed to the adapter.
 */
class OneOnOneSectionView(activityContext: Context, iTeamHumHomeActivityBaseCommunicator: ActivityApiView, mMyHumViewModel : MyHumViewModel, mHelper: AppDisplayHelper) {

    private lateinit var parentView: View
    private lateinit var eventDisposable: Disposable
    private lateinit var mMyHumOneOnOneAdapter : OneOnOneAdapter
    private val context = activityContext
    private val communicator = iTeamHumHomeActivityBaseCommunicator
    private val viewModel = mMyHumViewModel
    private val helper = mHelper
    /**
     * Mirrors the last successful content so a clicked adapter position can be resolved to its
     * user id in openDetail.
     */
    private var items = ArrayList<MyOne2OneContentItem?>()

    /**
     * Construction order matters: parentView must exist before any method looks up child views,
     * and the adapter and bus listener are set up only after the fetch has been started.
     */
    init {
        inflateView()
        fetchOneOnOnes()
        setupViews()
        subscribeToUpdates()
    }

    /**
     * Each call shows the shimmer and adds a new observer on the data returned for arguments 0, 4
     * and a filter of type 0.
     */
    private fun fetchOneOnOnes() {
        showShimmer()
        viewModel.getOne2OneList(0, 4, One2OneFilterParam(type = 0))
            .observe(communicator.getLifecycleOwner(), object : Observer<Resource<MyOne2OneListResponse>> {
                override fun onChanged(it: Resource<MyOne2OneListResponse>?) {
                    // The shimmer is hidden on every callback, whether the result succeeded, was
                    // empty or failed.
                    hideShimmerView()
                    // Success needs a non-null result that is not an error and whose status code
                    // is 1000; anything else goes to the error branch.
                    if (it != null && !it.isError && it.data?.status?.code == 1000) {
                        // Stale entries are cleared first so positions match only the latest
                        // response; an empty response leaves items empty and shows the empty
                        // state.
                        items.clear()
                        if (!it.data?.responseObject?.content.isNullOrEmpty()) {
                            it.data?.responseObject?.content?.let { items.addAll(it) }
                            parentView.findViewById<View>(R.id.layout_empty_one_on_one).setVisibility(View.GONE)
                            parentView.findViewById<TextView>(R.id.one_on_one_view_all).setVisibility(View.VISIBLE)
                            it.data?.responseObject?.content?.let { mMyHumOneOnOneAdapter.addItems(it) }
                            mMyHumOneOnOneAdapter.setAllLoaded(true)
                        } else {
                            showEmptyStateView()
                        }
                    } else {
                        // The error is shown inside the empty-state layout, and its action button
                        // is then wired so a tap runs the whole fetch again, shimmer included.
                        communicator.showActivityApiException(
                            parentView.findViewById(
                                R.id.layout_empty_one_on_one
                            ), apiName = "fetchList"
                        )
                        parentView.findViewById<View>(R.id.layout_empty_one_on_one).findViewById<LinearLayout>(
                            R.id.container_btn_action)
                            .setOnClickListener {
                                fetchOneOnOnes()
                            }
                    }
                }
            });
    }

    private fun hideShimmerView() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).setVisibility(View.GONE)
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).stopShimmer()
    }

    /**
     * Inflated with no parent, so the root's XML layout params are not applied; getView sets them
     * instead.
     */
    private fun inflateView() {
        parentView = LayoutInflater.from(context).inflate(R.layout.teamhum_one_on_one_view, null)!!
    }

    /**
     * Called again on every update event, so each run creates a fresh adapter and re-attaches it
     * and its click listener.
     */
    private fun setupViews() {
        parentView.findViewById<TextView>(R.id.one_on_one_view_all).setOnClickListener {
            run {
                val intent = Intent(context, One2OneHomeActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("ScreenName", "MyOneOnOneScreen")
                context.startActivity(intent)
            }
        }

        mMyHumOneOnOneAdapter = OneOnOneAdapter(helper)

        val mrecyclerViewLayoutManager: LinearLayoutManager =
            LinearLayoutManager(context)
        // Horizontal orientation makes the section scroll sideways.
        mrecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one)
            .setLayoutManager(mrecyclerViewLayoutManager)
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).invalidateItemDecorations()
        bindAdapter()
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one)
            .setAdapter(mMyHumOneOnOneAdapter)
        mMyHumOneOnOneAdapter.setOnItemClickListener { item ->
            // -1 means the click has no valid position
            if (item != -1) {
                openDetail(item)
            }
        }
    }

    /**
     * Any RxUpdateEvent2 on the bus rebuilds the list views and reloads the data; the subscription
     * lasts until dispose is called.
     */
    private fun subscribeToUpdates() {
        eventDisposable = RxBus.listen(RxUpdateEvent2::class.java)
            .subscribe(object : Consumer<RxUpdateEvent2> {
                override fun accept(updateEvent: RxUpdateEvent2) {
                    setupViews()
                    fetchOneOnOnes()
                }
            })
    }

    /**
     * The position indexes items, so it relies on the adapter and items holding the same order;
     * the detail screen opens only when that entry has a user id.
     */
    private fun openDetail(item : Int) {
        val intent= Intent(context,One2OneDetailActivity::class.java)
        if (items.get(item)?.userInfo?.id != null){
            intent.putExtra("Id", items.get(item)?.userInfo?.id)
            intent.putExtra("TYPE", 0)
            context.startActivity(intent)
        }

    }

    /**
     * Reuses the shared empty layout: it sets the section's image and message, hides the action
     * icon, and hides the view-all link.
     */
    private fun showEmptyStateView() {
        parentView.findViewById<View>(R.id.layout_empty_one_on_one).setVisibility(View.VISIBLE)
        parentView.findViewById<TextView>(R.id.one_on_one_view_all).setVisibility(View.GONE)
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageResource(R.drawable.vector_1_on_1_list_empty)
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<LinearLayout>(R.id.container_btn_action)
            .findViewById<ImageView>(R.id.img_action).visibility =
            View.GONE
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<TextView>(R.id.empty_tv)
            .text = context.getResources().getString(R.string.myHum_no_one2one)
    }

    private fun bindAdapter() {
        // On the first run the recycler has no adapter yet, so the current items are loaded and
        // the adapter attached; on later runs only a refresh is signalled.
        if (parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).adapter != null) {
            mMyHumOneOnOneAdapter.notifyDataSetChanged()
        } else {
            mMyHumOneOnOneAdapter.addItems(items)
            parentView.findViewById<RecyclerView>(R.id.rv_one_on_one)
                .setAdapter(mMyHumOneOnOneAdapter)
        }
    }

    private fun showShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).setVisibility(View.VISIBLE)
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).startShimmer()
    }

    /**
     * The isDisposed check makes repeated calls do nothing after the first.
     */
    public fun dispose() {
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }

    /**
     * Width matches the parent, height wraps the content, and there is a 16 dp top margin
     * converted to pixels; ConstraintLayout params suit a ConstraintLayout parent.
     */
    public fun getView() : View {
        val params =
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.topMargin = helper.dpToPx(context, 16f).toInt()
        parentView.layoutParams = params
        return parentView
    }
}
