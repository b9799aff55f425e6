/*
 * Shows a team's ideas in a paged vertical list, requesting ten at a time through TeamHumViewModel
 * and passing each page to IdeationAdapter. onCreate reads the team id, sets up the toolbar and
 * list, and fetchList requests page currentPage. Scrolling near the end raises currentPage and
 * fetches again. The flags loading, lastPage and dataLoaded, together with totalPages, are shared
 * between the response observer and the scroll listener. An RxUpdateEvent resets them to page zero
 * and reloads, and the subscription is disposed in onDestroy.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.di.badge.model.EndlessRecyclerViewScrollListener
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.features.teamHum.model.IdeaContent
import com.elvavel.app.features.teamHum.model.IdeationResponse
import com.elvavel.app.adapters.IdeationAdapter
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.activity_all_ideas.*

class AllIdeaActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = AllIdeaActivity::class.java.simpleName
    }

    lateinit var mCustomPreference: PreferenceStore<Any>
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var teamHumHomePageViewModel: TeamHumViewModel

    lateinit var ideationAdapter: IdeationAdapter

    // Set true when the scroll listener asks for more items, and cleared after a non-empty page
    // arrives.
    private var loading: Boolean = false
    // Set true when a response arrives for a page at or beyond totalPages, and cleared again on an
    // RxUpdateEvent reset.
    private var lastPage: Boolean = false

    // Zero-based page index sent to getIdeation: it starts at 0 and must stay below totalPages.
    private var currentPage: Int = 0
    private var teamId: Long? = null
    private val pageSize = 10

    private var ideas: MutableList<IdeaContent> = ArrayList()
    private var totalPages = 0

    // Records whether any page has been shown yet. It is also passed as the append flag, so the
    // first page replaces the adapter contents and later pages are appended.
    private var dataLoaded = false

    private lateinit var eventDisposable: Disposable
    override fun getScreenName(): String = "TeamHum Idea List Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_all_ideas)
        // An intent without this extra yields 0.
        teamId = intent.getLongExtra("TeamId", 0)
        rv_ideation.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    this,
                    8f
                ).toInt()
            )
        )

        initLogoutViewModel()
        setupToolbar()
        initView()

        // Any RxUpdateEvent hides the list, shows progress, rewinds paging to page 0 and runs
        // initView again.
        eventDisposable = RxBus.listen(RxUpdateEvent::class.java).subscribe {
            rv_ideation.visibility = View.GONE
            progress_bar.visibility = View.VISIBLE
            dataLoaded = false
            currentPage = 0
            lastPage = false
            initView()
        }
    }

    // Retry from the error layout tagged "fetchList" re-requests the current page without
    // resetting paging state.
    override fun onEmptyRetryWithTag(tag: String?) {
        super.onEmptyRetryWithTag(tag)
        fetchList()
    }

    private fun initView() {
        setupRecyclerView()
        fetchList()
    }

    private fun fetchList() {
        val userId = mCustomPreference.getLong("userId")
        teamHumHomePageViewModel.getIdeation(userId, teamId ?: 0, currentPage, pageSize)
            .observe(this, Observer<Resource<IdeationResponse>> { resource ->
                progress_bar.visibility = View.GONE
                // A response counts as success only if it is non-null, not an error and has status
                // code 1000. Anything else shows the error layout, whose retry comes back through
                // onEmptyRetryWithTag.
                if (resource != null && !resource.isError && resource.data?.status?.code == 1000) {
                    if (!resource.data?.responseObject?.ideas?.content.isNullOrEmpty()) {
                        rv_ideation.visibility = View.VISIBLE

                        // A missing totalPages becomes 0, so the check below fails and the page is
                        // treated as past the end.
                        totalPages = resource.data?.responseObject?.ideas?.totalPages ?: 0
                        // A missing last flag becomes true, which tells the adapter nothing more
                        // remains.
                        ideationAdapter.allLoaded =
                            resource.data?.responseObject?.ideas?.last ?: true
                        // Example: with totalPages 3, pages 0, 1 and 2 are added. A response for
                        // page 3 only sets lastPage.
                        if (currentPage < totalPages) {
                            resource.data?.responseObject?.ideas?.content?.let { list ->
                                ideationAdapter.addIdeations(
                                    ideationList = list as MutableList<IdeaContent>,
                                    append = dataLoaded
                                )
                            }
                        } else {
                            lastPage = true
                        }
                        loading = false

                        dataLoaded = true
                    }
                    // An empty first response shows the empty state. An empty later page leaves
                    // the items already shown.
                    if (dataLoaded.not()) {
                        showEmptyState()
                    }
                } else {
                    showErrorLayout(layout_exception_all_ideation_view, tag = "fetchList")

                }
            })
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_ideation.layoutManager = linearLayoutManager
        rv_ideation.invalidateItemDecorations()
        setupAdapter()
        rv_ideation.adapter = ideationAdapter
        ideationAdapter.loading = false
        rv_ideation.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(linearLayoutManager) {

            override fun isLoading(): Boolean {
                    return lastPage
                }
            override fun isLastPage(): Boolean {
                    return loading
                }

            // The page number is advanced before the bounds check. For example, with totalPages 3
            // and currentPage moving to 3, no request is made and loading stays true.
            override fun loadMoreItems() {
                loading = true
                currentPage++
                if (currentPage <= totalPages - 1) {
                    fetchList()
                }
            }
        })

        // Opens the idea detail screen with the idea's id under "Id". Clicks reporting NO_POSITION
        // are ignored.
        ideationAdapter.onItemClick = { adapterPosition, idea ->
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val intent = Intent(this@AllIdeaActivity, IdeaDetailActivity::class.java)
                intent.putExtra("Id", idea?.id)
                startActivity(intent)
            }
        }
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.teamhum_idea_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initLogoutViewModel() {
        teamHumHomePageViewModel = ViewModelProvider(this, viewModelFactory).get(teamHumHomePageViewModel.javaClass)
    }

    // Reuses the shared exception layout, filling it with the no-ideas icon and text.
    private fun showEmptyState() {
        layout_exception_all_ideation_view.visibility = View.VISIBLE
        layout_exception_all_ideation_view.findViewById<ImageView>(R.id.empty_icon)
            .setImageResource(R.drawable.ic_no_ideas)
        layout_exception_all_ideation_view.findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.teamhum_empty_idea)
    }

    // When an adapter is already attached, as on a reload, it is only told to refresh. Otherwise
    // it is seeded with ideas before being attached.
    private fun setupAdapter() {
        if (rv_ideation.adapter != null) {
            ideationAdapter.notifyDataSetChanged()
        } else {
            ideationAdapter.addIdeations(ideas)
            rv_ideation.adapter = ideationAdapter

        }
    }

    // Disposing the subscription stops RxBus events from reaching this activity after it is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        if (eventDisposable.isDisposed.not()) {
            eventDisposable.dispose()
        }
    }
}
