/*
 * Shows a team's one-on-one entries in a paged list that loads more as it scrolls. onCreate reads
 * the team id, swaps in the view model and calls bindViews, which sets up the list and fetches
 * page zero. Scrolling to the end increases currentPage and fetches again, and each response is
 * added to both items and the adapter. An RxBus update event resets paging and rebinds, and the
 * next response then replaces the list instead of adding to it.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.di.badge.model.EndlessRecyclerViewScrollListener
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity
import com.elvavel.app.features.one2one.view.dialogfragment.One2OneScheduleDialogFragment
import com.elvavel.app.features.complaints.event.RxUpdateEvent2
import com.elvavel.app.adapters.OneOnOneAdapter2
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_all_one_on_one.*
import kotlinx.android.synthetic.main.layout_exception.view.*

class AllOneOnOneActivity : BaseActivity(TAG) {

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var oneOnOneBoardAdapter: OneOnOneAdapter2
    @Inject
    lateinit var teamHumHomeViewModel: TeamHumViewModel
    // Set from the "TeamId" extra in onCreate and sent as 0 when absent.
    private var teamId: Long? = null
    private lateinit var eventDisposable: Disposable


    // Set by an RxBus update so the next successful page clears items and passes the refresh flag
    // to the adapter; cleared once that page is handled.
    private var refreshRequested: Boolean = false
    // Mirrors the adapter's rows so openDetail can look up an entry by adapter position.
    private val items: MutableList<MyOne2OneContentItem?> = mutableListOf()
    // Zero-based page index sent to the view model and compared with totalPages to decide whether
    // a response is still in range.
    private var currentPage = 0
    private var totalPages = 0
    private val pageSize = 10
    private var loadingMore = false
    private var reachedEnd = false
    // Becomes true after the first page with content and is never reset, so the empty view appears
    // only while no content has been received.
    private var listLoaded = false
    private fun fetchList() {
        progress_bar.visibility = View.VISIBLE
        val userId = mCustomPreference.getLong("userId")
        teamHumHomeViewModel.getOne2OneList(userId, teamId ?: 0L, currentPage, pageSize).observe(this, { resource ->
            progress_bar.visibility = View.GONE
            // Null, failed or non-1000 responses count as errors; their retry goes through
            // onEmptyRetryWithTag, which fetches the same page again.
            if (resource == null || resource.isError || resource.data?.status?.code != 1000) {
                showErrorLayout(layout_exception_all_one_on_one_view, tag = "fetchList")
            } else {
                if (resource.data?.responseObject?.content?.isNotEmpty() == true) {
                    rv_one_on_one.visibility = View.VISIBLE
                    // A missing totalPages becomes -1, so currentPage 0 fails the check below and
                    // the list is marked as ended.
                    totalPages = resource.data?.responseObject?.totalPages ?: -1
                    oneOnOneBoardAdapter.allLoaded = resource.data?.responseObject?.last ?: true
                    // Example: with totalPages 3, pages 0, 1 and 2 are added, and a response for
                    // page 3 only sets reachedEnd.
                    if (currentPage < totalPages) {
                        resource.data?.responseObject?.content?.let {
                            if (refreshRequested) items.clear()
                            items.addAll(it)
                            oneOnOneBoardAdapter.addItems(it, refreshRequested)
                        }
                    } else reachedEnd = true
                    loadingMore = false
                    listLoaded = true
                    refreshRequested = false
                }
                // An empty first response leaves listLoaded false and shows the empty view; an
                // empty later page leaves the shown list unchanged.
                if (!listLoaded) populateEmptyView()
            }
        })
    }

    private fun bindViews() {
        rv_one_on_one.visibility = View.GONE
        setupRecyclerView()
        fetchList()
    }

    private fun initLogoutViewModel() {
        // Replaces the injected instance with the provider's instance of the same class; it must
        // run before fetchList, which uses this field.
        teamHumHomeViewModel = ViewModelProvider(this, viewModelFactory).get(teamHumHomeViewModel.javaClass)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rv_one_on_one.layoutManager = layoutManager
        rv_one_on_one.invalidateItemDecorations()
        bindAdapter()
        rv_one_on_one.adapter = oneOnOneBoardAdapter
        oneOnOneBoardAdapter.onItemClickListener = { adapterPosition ->
            if (adapterPosition != RecyclerView.NO_POSITION) openDetail(adapterPosition)
        }
        oneOnOneBoardAdapter.spacingEnabled = false
        // Loads the next page when the list is scrolled to its end
        rv_one_on_one.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun isLoading(): Boolean = reachedEnd
            override fun isLastPage(): Boolean = loadingMore
            override fun loadMoreItems() {
                loadingMore = true
                currentPage += 1
                fetchList()
            }
        })
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.teamhum_one2one_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun openDetail(adapterPosition: Int) {
        Intent(this, One2OneDetailActivity::class.java).apply {
            // Only entries with a user id open the detail screen, which also receives TYPE 1.
            if (items[adapterPosition]?.userInfo?.id != null) {
                putExtra("Id", items[adapterPosition]?.userInfo?.id)
                putExtra("TYPE", 1)
                startActivity(this)
            }
        }
    }

    private fun showScheduleDialog() {
        val scheduleOne2OneDialogFragment = One2OneScheduleDialogFragment()
        // The snackbar appears only when the dialog reports a change; the list is not fetched
        // again here.
        scheduleOne2OneDialogFragment.setResultCallback { isChanged ->
            if (isChanged) {
                makeSnackbar(root_one_on_one, getString(R.string.success_one2one_schedule_save), 1).show()
            }
        }
        scheduleOne2OneDialogFragment.show(supportFragmentManager, "One2OneScheduleDialogFragment")
    }

    // On first setup the adapter is still null, so the current items are handed over; on a rebind
    // after an update event the adapter is kept and only told to redraw.
    private fun bindAdapter() {
        if (rv_one_on_one.adapter != null) {
            oneOnOneBoardAdapter.notifyDataSetChanged()
        } else {
            oneOnOneBoardAdapter.addItems(items)
            rv_one_on_one.adapter = oneOnOneBoardAdapter
        }
    }

    private fun populateEmptyView() {
        layout_exception_all_one_on_one_view.visibility = View.VISIBLE
        layout_exception_all_one_on_one_view.img_action.visibility = View.GONE
        layout_exception_all_one_on_one_view.vector_icon.setImageResource(R.drawable.vector_idea_active_empty)
        layout_exception_all_one_on_one_view.empty_tv.text = getString(R.string.teamhum_empty_one2one)
        layout_exception_all_one_on_one_view.tv_action.text = getString(R.string.teamhum_create_one2one)
        // Here the action opens the schedule dialog instead of retrying the fetch.
        layout_exception_all_one_on_one_view.layout_retry.setOnClickListener { showScheduleDialog() }
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        super.onEmptyRetryWithTag(tag)
        fetchList()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_all_one_on_one)
        teamId = intent.getLongExtra("TeamId", 0)
        // The spacing is added here once, not in setupRecyclerView, because setupRecyclerView runs
        // again on every update event.
        rv_one_on_one.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 8f).toInt()))
        initLogoutViewModel()
        setupToolbar()
        bindViews()
        // Resets paging to page 0 and rebinds; refreshRequested makes the next response replace
        // the list.
        eventDisposable = RxBus.listen(RxUpdateEvent2::class.java).subscribe {
            refreshRequested = true
            currentPage = 0
            reachedEnd = false
            bindViews()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the RxBus subscription so that later events no longer reach this activity's
        // views.
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }
    override fun getScreenName(): String {
        return "TeamHum One2One List Screen"
    }
    companion object {
        private val TAG = AllOneOnOneActivity::class.java.simpleName
    }
}
