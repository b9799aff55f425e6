/*
 * Builds a standalone team section that shows up to four ideas in a horizontal list, with a
 * loading shimmer, an optional innovation index, an empty state, and an error state with a retry
 * button. The init block inflates the layout, starts the first fetch, wires the views, then
 * subscribes to RxBus update events; each event rebuilds the adapter and fetches again. fetchIdeas
 * observes LiveData from the view model using the communicator's lifecycle owner and either fills
 * the adapter or switches to the empty or error layout. The host adds the view from
 * getRootViewWithMargins and must call dispose to end the event subscription.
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
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.adapters.IdeationAdapter
import com.elvavel.app.features.teamHum.model.IdeaContent
import com.elvavel.app.features.teamHum.model.IdeationResponse
import com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import io.reactivex.rxjava3.disposables.Disposable

class TeamHumIdeationSection2(
    private val context: Context,
    private val teamId: Long,
    private val communicator: ActivityApiView,
    private val viewModel: TeamHumViewModel,
    private val preference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper
) {
    /**
     * Every other method calls findViewById on this view, so inflateView has to run before
     * anything else in init.
     */
    private lateinit var rootView: View
    private var ideaAdapter: IdeationAdapter? = null
    private lateinit var eventDisposable: Disposable
    private var ideas: MutableList<IdeaContent> = mutableListOf()
    /**
     * Stays null until a response with a non-empty idea list carries a value, so setupViews shows
     * the index again after an update event only once one has arrived.
     */
    private var innovationIndex: Double? = null

    init {
        inflateView()
        fetchIdeas()
        setupViews()
        listenForUpdates()
    }

    private fun inflateView() {
        // Inflated with no parent, so the XML root's layout params are not applied;
        // getRootViewWithMargins sets them instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.teamhum_ideation_view, null)
    }

    private fun setupViews() {
        // ✅ "See All" button
        rootView.findViewById<TextView>(R.id.tv_view_all).setOnClickListener {
            val intent = Intent(context, AllIdeaActivity::class.java)
            intent.putExtra("TeamId", teamId)
            context.startActivity(intent)
        }

        // ✅ Show Innovation Index if available
        innovationIndex?.let {
            rootView.findViewById<LinearLayout>(R.id.ll_ideation_index).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.ll_ideation_index).findViewById<TextView>(R.id.tv_ideation_index_value).text = it.toString()
        }

        // ✅ Setup RecyclerView
        ideaAdapter = IdeationAdapter(helper).apply { loading = true }
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // updateAdapter runs before the assignment below: on the first pass the list has no
        // adapter yet, so it fills the new one with the current ideas and attaches it; on a rerun
        // from an update event the old adapter is still attached, so it only notifies.
        rootView.findViewById<RecyclerView>(R.id.rv_ideation).apply {
            this.layoutManager = layoutManager
            invalidateItemDecorations()
            updateAdapter()
            adapter = ideaAdapter
        }

        // ✅ Click on idea -> open detail
        ideaAdapter?.onItemClick = { adapterPosition, data ->
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val intent = Intent(context, IdeaDetailActivity::class.java)
                intent.putExtra("Id", data?.id)
                context.startActivity(intent)
            }
        }

    }

    private fun listenForUpdates() {
        // The subscription lives until dispose; each event rebuilds the adapter and click
        // handlers, then reloads the data.
        eventDisposable = RxBus.listen(RxUpdateEvent::class.java).subscribe {
            setupViews()
            fetchIdeas()
        }
    }


    private fun fetchIdeas() {
        showShimmer()
        rootView.findViewById<View>(R.id.layout_empty_ideation).visibility = View.GONE
        // Each call registers a new observer on the LiveData that getIdeation returns, scoped to
        // the communicator's lifecycle owner.
        viewModel.getIdeation(preference.getLong("userId"), teamId, 0, 4)
            .observe(communicator.getLifecycleOwner(), object : Observer<Resource<IdeationResponse>> {
                override fun onChanged(t: Resource<IdeationResponse>?) {
                    hideShimmerLayout()
                    if (t != null && !t.hasError()) {
                        // Only status 1000 loads ideas; clearing first means a 1000 response with
                        // no content leaves the list empty before the empty state shows.
                        if (t.getData()?.status?.code == 1000) {
                            ideas.clear()
                            if (t.getData()?.responseObject?.ideas?.content?.isNotEmpty() == true) {
                                // The index is read only when ideas are present, so a successful
                                // but empty response keeps the previous value.
                                innovationIndex = t.getData()?.responseObject?.innovationIndex
                                innovationIndex?.let {
                                    rootView.findViewById<LinearLayout>(R.id.ll_ideation_index).visibility = View.VISIBLE
                                    rootView.findViewById<LinearLayout>(R.id.ll_ideation_index).findViewById<TextView>(R.id.tv_ideation_index_value).text = it.toString()
                                }
                                // The cast swaps in the response's own list rather than copying
                                // it, and the adapter is refilled from it without appending.
                                ideas = t.getData()?.responseObject?.ideas?.content as MutableList<IdeaContent>
                                ideaAdapter?.addIdeations(ideas, append = false)
                                ideaAdapter?.allLoaded = true
                                rootView.findViewById<TextView>(R.id.tv_view_all).visibility = View.VISIBLE
                            } else {
                                showEmptyState()
                            }
                        } else if (t.getData()?.status?.code == 52004) {
                            showEmptyState()
                        } else {
                            rootView.findViewById<TextView>(R.id.tv_view_all).visibility = View.GONE
                            // The empty layout is passed to the communicator to render the error,
                            // and its action button becomes a retry that runs fetchIdeas again.
                            communicator.showActivityApiException(
                                rootView.findViewById<View>(R.id.layout_empty_ideation), apiName = "fetchList"
                            )
                            rootView.findViewById<View>(R.id.layout_empty_ideation).findViewById<LinearLayout>(R.id.container_btn_action)
                                .setOnClickListener {
                                    fetchIdeas()
                                }
                        }
                    } else {
                        // This branch also handles an error Resource, checking the status carried
                        // in its data for the same empty-result code.
                        if (t!!.getData()?.status?.code == 52004) {
                            showEmptyState()
                        } else {
                            rootView.findViewById<TextView>(R.id.tv_view_all).visibility = View.GONE
                            communicator.showActivityApiException(
                                rootView.findViewById<View>(R.id.layout_empty_ideation), apiName = "fetchList"
                            )
                            rootView.findViewById<View>(R.id.layout_empty_ideation).findViewById<LinearLayout>(R.id.container_btn_action)
                                .setOnClickListener {
                                    fetchIdeas()
                                }
                        }
                    }
                }
            })
    }

    /**
     * Reached only from setupViews. It either refreshes an already attached adapter or fills the
     * new adapter with the current ideas and attaches it.
     */
    private fun updateAdapter() {
        if (rootView.findViewById<RecyclerView>(R.id.rv_ideation).adapter != null) {
            ideaAdapter?.notifyDataSetChanged()
        } else {
            ideaAdapter?.addIdeations(ideas, append = false)
            rootView.findViewById<RecyclerView>(R.id.rv_ideation).adapter = ideaAdapter
        }
    }

    private fun showEmptyState() {
        rootView.findViewById<TextView>(R.id.tv_view_all).visibility = View.GONE
        rootView.findViewById<View>(R.id.layout_empty_ideation).visibility = View.VISIBLE
        // The action button is hidden because an empty result has nothing to retry; the error
        // branches reuse this layout with the button visible.
        rootView.findViewById<View>(R.id.layout_empty_ideation).findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.GONE
        rootView.findViewById<View>(R.id.layout_empty_ideation).findViewById<ImageView>(R.id.empty_iv).setImageResource(R.drawable.ic_no_ideas_light)
        rootView.findViewById<View>(R.id.layout_empty_ideation).findViewById<TextView>(R.id.empty_tv).text =
            context.getString(R.string.teamhum_empty_idea)
    }

    /**
     * fetchIdeas calls this each time, so a retry or update event shows the shimmer again.
     */
    private fun showShimmer() {
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation).visibility = View.VISIBLE
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation).startShimmer()
    }

    /**
     * Called as soon as any result arrives, before the status code is checked.
     */
    private fun hideShimmerLayout() {
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation).visibility = View.GONE
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_ideation).stopShimmer()
    }

    /**
     * Without this call, RxBus keeps calling setupViews and fetchIdeas on this section after the
     * host drops it; the isDisposed check stops a second dispose.
     */
    fun dispose() {
        if (!eventDisposable.isDisposed()) {
            eventDisposable.dispose()
        }
    }

    fun getRootViewWithMargins(): View {
        // ConstraintLayout params fit a ConstraintLayout parent; 16 dp top and bottom are
        // converted to pixels and truncated by toInt, and each call replaces the view's params.
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = helper.dpToPx(context, 16f).toInt()
        layoutParams.bottomMargin = helper.dpToPx(context, 16f).toInt()
        rootView.layoutParams = layoutParams
        return rootView
    }
}
