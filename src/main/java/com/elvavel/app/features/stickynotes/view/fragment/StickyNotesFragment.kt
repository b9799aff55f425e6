/*
 * Shows a searchable, paged list of sticky notes inside a dialog fragment, for an optional entity
 * type and id taken from the arguments. All requests go through StickyNoteListViewModel.
 * fetchNotes replaces the whole list with page 0, while loadPage appends the next page when the
 * adapter asks for more. These two paths and the retry callbacks share the notes list, the page
 * counter, the refreshPending flag and the fetchGeneration counter, and the retries use them to
 * choose between reloading and paging. Pin toggles, deletes and edits go to the server first, and
 * the local list changes or reloads only after a status code of 1000 comes back.
 */
package com.elvavel.app.features.stickynotes.view.fragment

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNoteResponse
import com.elvavel.app.stickynotes.adapter.StickyNotesAdapter
import com.elvavel.app.stickynotes.viewmodel.StickyNoteListViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Passes TAG to the base dialog fragment; viewModelFactory and the adapter are injected lateinit
 * fields, so they must be set before onCreate and onViewCreated read them.
 */
class StickyNotesFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: StickyNoteListViewModel
    @Inject
    lateinit var mStickyNotesAdapter: StickyNotesAdapter
    private lateinit var gridLayoutManager: StaggeredGridLayoutManager
    /**
     * Backing list for the adapter: fetchNotes clears and refills it, loadPage appends to it, and
     * delete and pin look up entries in it by id rather than by a position that may be stale.
     */
    private val notes: MutableList<StickyNoteItem> = mutableListOf()
    private var entityType: String? = null
    private var entityId: String? = null
    /**
     * Index of the last page requested; it is raised before each load-more request and lowered
     * again when that request fails, so a retry asks for the same page. Example: at 0, load more
     * sends page 1; if that fails, page drops back to 0, and the snackbar retry sends ++page,
     * which is 1 again.
     */
    private var page = 0
    /**
     * Last snackbar shown; onSnackRetryWith does nothing while this is null.
     */
    var snackbar: Snackbar? = null
    /**
     * True when the latest failure came from a pull-to-refresh and false after a failed load-more;
     * onSnackRetryWith uses it to choose which of the two to retry.
     */
    private var refreshPending = false
    /**
     * Raised by each fetchNotes call; a reply is applied only if its captured value still equals
     * this one, so when a search is typed quickly only the newest request updates the list.
     * loadPage replies are not checked against it.
     */
    private var fetchGeneration = 0


    companion object {
        private val TAG: String = StickyNotesFragment::class.java.simpleName

        /**
         * Stores both values, nulls included, under the keys that readArguments reads back in
         * onCreate.
         */
        fun create(
            entityType: String?,
            entityId: String?
        ): StickyNotesFragment {
            val fragment = StickyNotesFragment()
            val bundle = Bundle()
            bundle.putString("entityType", entityType)
            bundle.putString("entityId", entityId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Left swipe is enabled on the list, but neither moving nor swiping triggers any action.
    private class DragSwipeCallback(dragDirs: Int, swipeDirs: Int) :
        ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        /**
         * Left empty without calling super, so the helper's default drawing never translates the
         * swiped row.
         */
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {

        }
    }


    /**
     * Deletes the note at the given adapter position on the server, then removes it locally. The
     * id is captured before the request; a negative position, or a note without an id, does
     * nothing.
     */
    private fun deleteNote(position: Int) {
        if (position < 0) return
        notes[position]?.id?.let {
            val progressView = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            progressView.visibility = View.VISIBLE
            viewModel.deleteStickyNote(it)
                .observe(this, Observer { result ->
                    val progressView = requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    progressView.visibility = View.GONE
                    // A null or error result, or any status code other than 1000, only hides the
                    // progress bar and leaves the list as it was.
                    if (result != null && !result.isError) {
                        val status = result.data?.status?.code
                        if (status == 1000) {
                            Toast.makeText(
                                hostActivity,
                                "Delete Success",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            // The row is removed only after the server confirms, at the position
                            // where the note with this id is found now.
                            val index = notes.indexOfFirst { note -> note.id == it }
                            if (index >= 0) {
                                notes.removeAt(index)
                                mStickyNotesAdapter.notifyItemRemoved(index)
                            }
                            // The empty view follows the adapter count after the removal; for
                            // example, deleting the only note shows it.
                            if (mStickyNotesAdapter.itemCount == 0) {
                                requireView().findViewById<View>(R.id.layout_sticky_empty_view).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.layout_sticky_empty_view).visibility =
                                    View.GONE
                            }
                        }
                    }
                })
        }
    }

    /**
     * When the sheet reports done, the list reloads from page 0 with the fragment's own entityType
     * and entityId fields rather than these parameters, and without the current search query.
     */
    private fun showCreateSheet(
        manager: FragmentManager,
        entityType: String?,
        entityId: String?
    ) {
        val sheet = CreateStickyNotesFragment.Factory.create(entityType = entityType, entityId = entityId)
        sheet.setDoneCallback { fetchNotes(0, entityType = this.entityType, entityId = this.entityId) }
        sheet.show(manager, "CreateStickyNotesFragment")
    }


    /**
     * Requests the given page with the current search text and appends its notes. Unlike
     * fetchNotes, it never hides the progress bar or the refresh spinner and does not check
     * fetchGeneration.
     */
    private fun loadPage(page: Int) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        mStickyNotesAdapter.setLoadingMore(true)
        viewModel.getStickyNotes(page, entityType, entityId, viewModel.getNoteIdLiveData().value).observe(
            this,
            Observer{ result: Resource<StickyNoteResponse>? ->
                mStickyNotesAdapter.setLoadingMore(false)
                if (result != null && !result.isError) {
                    val status = result.data?.status?.code
                    // On a non-1000 status or an error, the page counter is wound back and
                    // refreshPending is cleared, so a snackbar retry repeats load-more for the
                    // same page.
                    if (status != 1000) {
                        this.page--
                        refreshPending = false
                        snackbar = makeSnackbar(
                            requireView().findViewById(R.id.str_list),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    } else {
                        val moreNotes = result.data?.responseObject?.content
                        // Captured before appending so the insert notification starts at the first
                        // new row; for example, with 20 items in the adapter and 10 returned, rows
                        // 20 to 29 are reported as inserted.
                        val oldPos = mStickyNotesAdapter.itemCount
                        moreNotes?.let {notes.addAll(it)}
                        updatePaging(result.data)
                        if (moreNotes != null && moreNotes!!.isNotEmpty()) {
                            mStickyNotesAdapter.notifyItemRangeInserted(oldPos, moreNotes!!.size)
                        } else mStickyNotesAdapter.notifyItemRemoved(oldPos)
                    }
                } else {
                    this.page--
                    refreshPending = false
                    snackbar = makeSnackbar(
                        requireView().findViewById(R.id.str_list),
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                }
            })
    }

    override fun getScreenName(): String {
        return "Notes Home"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sticky_notes, container, false)
    }

    /**
     * The toolbar and search observer are set up before the first fetch, and the recycler view
     * gets its layout manager and listeners before fetchNotes attaches the adapter on the first
     * success. The first fetch carries no search query.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("opened_notes_home", null)
        setupToolbar()
        setupRecyclerView()
        fetchNotes(0, entityType = entityType, entityId = entityId)
        setupItemTouch()
        setupRefresh()
        setupEmptyView()
        requireView().findViewById<FloatingActionButton>(R.id.fab_add_sticky_note)
            .setOnClickListener {
                // When fragmentManager is null, the tap is ignored.
                val manager = fragmentManager
                if (manager != null) {
                    showCreateSheet(manager, entityType, entityId)
                }
            }
    }

    /**
     * initViewModel runs here, before any view setup, because setupSearch and both fetch methods
     * call viewModel; it needs viewModelFactory to be injected already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }


    /**
     * Without arguments, both values stay null and every request is made with a null entityType
     * and entityId.
     */
    private fun readArguments() {
        if (arguments != null) {
            entityType = arguments!!.getString("entityType")
            entityId = arguments!!.getString("entityId")
        }
    }

    /**
     * Loads the first page (every caller passes 0) and replaces the whole list. isRefresh decides
     * how a failure appears: a snackbar over the list with refreshPending set, or the full error
     * view when false. tag is passed to both. entityType and entityId default to null, so callers
     * pass the fragment's fields explicitly.
     */
    private fun fetchNotes(page: Int, isRefresh: Boolean = false, tag: String = "fetchList",
                           query: String? = null, entityType: String? = null, entityId: String? = null) {
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_sticky_exception_view).visibility = View.GONE
        mStickyNotesAdapter.setLoadingMore(true)
        // The counter is raised before the request, and the observer compares it with the value
        // captured here.
        val generation = ++fetchGeneration
        viewModel.getStickyNotes(page, entityType, entityId, query)
            .observe(this,
                Observer { result: Resource<StickyNoteResponse>? ->
                    if (generation != fetchGeneration) return@Observer
                    mStickyNotesAdapter.setLoadingMore(false)
                    // Whatever the outcome, the pull-to-refresh spinner stops and the progress bar
                    // shown by retries is hidden.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = false
                    }
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    if (result != null && !result.isError) {
                        val status = result.data?.status?.code
                        if (status != 1000) {
                            if (isRefresh) {
                                refreshPending = true
                                // The server's description is shown, or a generic message when it
                                // is null.
                                snackbar = makeSnackbar(
                                    requireView().findViewById(R.id.str_list),
                                    result.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong),
                                    isServerError = true,
                                    tag = tag
                                )
                            } else {
                                showErrorView(
                                    requireView().findViewById(
                                        R.id.layout_sticky_exception_view
                                    ), result.data?.status?.desc,
                                    isServerError = true, tag = tag
                                )
                            }
                        } else {
                            // A successful reply always replaces the list and resets page to 0, so
                            // the next load-more asks for page 1.
                            notes.clear()
                            result.data?.responseObject?.content?.let { notes.addAll(it) }
                            if (notes.isEmpty()) {
                                requireView().findViewById<View>(R.id.layout_sticky_empty_view).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<View>(R.id.layout_sticky_empty_view).visibility = View.GONE
                            }
                            this.page = 0
                            updatePaging(result.data)
                            refreshAdapter()
                        }
                    } else {
                        // No reply or an error result: the same split between snackbar and error
                        // view, using the default message.
                        if (isRefresh) {
                            refreshPending = true
                            snackbar = makeSnackbar(
                                requireView().findViewById(R.id.str_list),
                                tag = tag
                            )
                        } else {
                            showErrorView(requireView().findViewById(R.id.layout_sticky_exception_view),
                                tag = tag)
                        }
                    }
                })
    }

    /**
     * The search menu is inflated before setupSearch, which reads item 0 of that menu; back
     * navigation dismisses the dialog.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_sticky_notes)
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_back_white)
            inflateMenu(R.menu.menu_search_view)
        }
        setupSearch()
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
    }

    private fun setupSearch() {
        // If item 0 has no SearchView as its action view, searchView is null and no text listener
        // is set, but the LiveData observer below is still added.
        val searchView = requireView().findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).actionView as? SearchView
        searchView?.queryHint = getString(R.string.sticky_notes_search_hint)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Both submitting and every text change write the query into the view model's
                // LiveData; the observer below turns each non-null value into a fresh page-0
                // fetch.
                viewModel.getNoteIdLiveData().value = query
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.getNoteIdLiveData().value = newText
                return true
            }
        })

        // Empty text is non-null too, so clearing the box reloads with an empty query. loadPage
        // and pull-to-refresh also read this value, so paging and refresh stay on the current
        // search.
        viewModel.getNoteIdLiveData().observe(this, Observer {
            it?.let {
                logCategoryEvent("sticky_notes_action", "search_click", "Sticky Notes")
                fetchNotes(0, query = it, entityType = entityType, entityId = entityId)
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(StickyNoteListViewModel::class.java)
    }

    private fun setupItemTouch() {
        // The drag directions are ACTION_STATE_IDLE, which is 0, so dragging is off and only left
        // swipes reach DragSwipeCallback.
        ItemTouchHelper(DragSwipeCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT))
            .attachToRecyclerView(requireView().findViewById(R.id.fb_sticky_notes_pinned))
    }

    private fun setupRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            .setColorSchemeResources(R.color.colorAccent)
        // Reloads page 0 with the current query as a refresh, so a failure shows a snackbar
        // instead of the error view.
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_sticky_exception_view).visibility = View.GONE
            fetchNotes(0, true, query = viewModel.getNoteIdLiveData().value, entityType = entityType, entityId = entityId)
        }
    }

    private fun setupRecyclerView() {

        // A single-column vertical staggered grid. The listeners, in order, handle load more, open
        // for edit, toggle pin and delete.
        gridLayoutManager = StaggeredGridLayoutManager(
            1,
            StaggeredGridLayoutManager.VERTICAL
        )
        requireView().findViewById<EmptyRecyclerView>(R.id.fb_sticky_notes_pinned).setVisibility(View.VISIBLE)
        requireView().findViewById<RecyclerView>(R.id.fb_sticky_notes_pinned).setLayoutManager(gridLayoutManager)
        mStickyNotesAdapter.setListeners({
                // page is raised before loadPage, which lowers it again if the request fails.
                page++
                loadPage(page)
            }, { position ->
                logCategoryEvent("sticky_notes_action", "item_click", "Sticky Notes")
                // The tapped note is read from notes by position; saving it reloads page 0 without
                // the search query.
                val fragment = CreateStickyNotesFragment.Factory.create("EDIT", notes[position])
                fragment.setDoneCallback { fetchNotes(0, entityType = entityType, entityId = entityId) }
                UiExtensions.showDialogFragment(fragment, fragmentManager, "CreateStickyNotesFragment")
            }, { position ->
                logCategoryEvent("sticky_notes_action", "pin_unpin", "Sticky Notes")
                togglePin(position)
            }, { position ->
                logCategoryEvent("sticky_notes_action", "delete_click", "Sticky Notes")
                deleteNote(position)
            })
    }

    /**
     * Sends a copy of the note with isPinned flipped, where null counts as not pinned, so null or
     * false sends true. The local note changes only after a 1000 status. It is found again by id
     * in case the list moved, and set to the opposite of the value read before the request.
     */
    private fun togglePin(position: Int) {
        val isEnabled: Boolean = notes[position]?.isPinned ?: false
        val noteBody: StickyNoteItem? = notes[position]?.copy(isPinned = !isEnabled)
        val noteId: String? = notes[position]?.id
        UiExtensions.letIfBothNotNull(noteId, noteBody) { id, body ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            viewModel.updateStickyNote(body, id)
                .observe(this, Observer { result ->
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    if (result != null && !result.isError) {
                        val status = result.data?.status?.code
                        if (status == 1000) {
                            Toast.makeText(
                                hostActivity,
                                "Update Success",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            val index = notes.indexOfFirst { it.id == id }
                            if (index >= 0) {
                                notes[index]?.isPinned = !isEnabled
                                mStickyNotesAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                })
        }
    }

    /**
     * On the first successful fetch the recycler view has no adapter yet, so the adapter receives
     * the notes and the view width and is then attached; later calls only notify a full data
     * change.
     */
    private fun refreshAdapter() {
        if (requireView().findViewById<EmptyRecyclerView>(R.id.fb_sticky_notes_pinned).adapter != null) {
            mStickyNotesAdapter.notifyDataSetChanged()
        } else {
            mStickyNotesAdapter.setItems(notes)
            mStickyNotesAdapter.onPositionChanged(requireView().findViewById<EmptyRecyclerView>(R.id.fb_sticky_notes_pinned).getWidth())
            requireView().findViewById<EmptyRecyclerView>(R.id.fb_sticky_notes_pinned)
                .setAdapter(mStickyNotesAdapter)
        }
    }

    private fun setupEmptyView() {
        requireView().findViewById<View>(R.id.layout_sticky_empty_view)
            .findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    hostContext,
                    R.drawable.ic_notes_default
                )
            )
        requireView().findViewById<View>(R.id.layout_sticky_empty_view)
            .findViewById<ImageView>(R.id.empty_img)
            .getLayoutParams().height = DimensionUtils.dpToPx(hostContext, 48f)
        UiExtensions.setMargins(
            requireView().findViewById<View>(R.id.layout_sticky_empty_view)
                .findViewById<ImageView>(R.id.empty_img), 0, DimensionUtils.dpToPx(
                hostContext, 24f
            ), 0, 0
        )
        requireView().findViewById<TextView>(R.id.empty_tv).setText(getString(R.string.sticky_notes_empty_screen))
    }

    /**
     * Retry from the full error view: shows the progress bar, which fetchNotes hides on reply, and
     * reloads page 0 without the search query or the refresh flag, so another failure shows the
     * error view again.
     */
    override fun onRetryWith(repairTag: String?) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        fetchNotes(0, entityType = entityType, entityId = entityId)
    }

    /**
     * Snackbar retry: if the last failure came from a refresh, restarts the spinner and repeats
     * the refresh without the search query; otherwise it asks again for the page that failed,
     * since loadPage lowered page on failure.
     */
    override fun onSnackRetryWith(repairTag: String?) {
        if (snackbar != null) {
            if (refreshPending) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).setRefreshing(true)
                fetchNotes(0, true, entityType = entityType, entityId = entityId)
            } else {
                loadPage(++page)
            }
        }
    }

    /**
     * Clears end-of-list first, then sets it only when the reply's last flag is true; a null reply
     * or a null flag leaves it cleared, so the adapter may still ask for more.
     */
    fun updatePaging(response: StickyNoteResponse?) {
        mStickyNotesAdapter.setEndOfList(false)
        if (response?.responseObject?.last == true) mStickyNotesAdapter.setEndOfList(true)
    }

}
