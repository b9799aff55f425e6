/*
 * Shows a paged list of recognitions and lets the user filter it, react with emojis and add
 * comments inline. fetchList replaces the whole list starting from page 0, and loadRecognitions
 * appends the next page. Both request data through RecognizeListViewModel, write it into
 * recognizeList and then notify the adapter. The adapter callbacks set in setupRecyclerView store
 * which row was acted on in fields such as selectedIndex, selectedPosition and commentIndex, and
 * the later dialog, emoji and comment replies read those fields back. Filter changes wait in
 * sortFilterParam and become the active filterParam only after a fetch succeeds.
 */
package com.elvavel.app.features.recognize.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeFilterParam
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import com.elvavel.app.features.recognize.adapter.RecognizeListAdapter
import com.elvavel.app.features.recognize.viewmodel.RecognizeListViewModel
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject

class RecognizeHomeActivity : BaseActivity("RecognizeHomeActivity"), OnReactionClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mRecognizeHomeViewModel: RecognizeListViewModel

    private lateinit var mRecognizeEmptyRecyclerView: EmptyRecyclerView
    /**
     * The active filter, sent with every page request and handed to the filter screen; fetchList
     * replaces it only after a successful response.
     */
    private var filterParam: RecognizeFilterParam? = RecognizeFilterParam()
    /**
     * The waiting filter, set by the filter screen result or by clear-all; fetchList uses it only
     * when called with the "sortFilterList" tag.
     */
    private var sortFilterParam: RecognizeFilterParam? = RecognizeFilterParam()
    @Inject
    lateinit var mRecognizeHomeAdapter: RecognizeListAdapter
    private lateinit var mRecognizeCreateDialogFragment: RecognizeCreateDialogFragment

    /**
     * Index of the last page loaded. A full fetch resets it to 0, a next-page request raises it
     * first, and a failed next-page request lowers it again.
     */
    private var page = 0
    /**
     * The row being edited; the edit dialog's callback writes the new message to this row, and to
     * row 0 when this is null.
     */
    private var selectedIndex: Int? = 0
    private var selectedId: Long? = null
    /**
     * The row whose emoji picker was opened, read back by onEmojiSelected when an emoji is picked.
     */
    private var selectedPosition: Int = 0
    /**
     * Sent to the adapter as the change payload; it becomes true only when a reaction is added to
     * a row that had no reactions.
     */
    private var reactionInProgress: Boolean = false
    private var snackbar: Snackbar? = null
    /**
     * True when the current snackbar came from a full fetch, so onSnackbarRetry runs fetchList
     * again instead of loading the next page.
     */
    private var showingError = false

    private lateinit var emojIcon: EmojiPopupController
    /**
     * Emojis picked in the popup are pushed here and handled by the subscription made in onResume;
     * a PublishSubject replays nothing, so picks made while paused are dropped.
     */
    val emojiSubject: PublishSubject<Reaction> by lazy {
        PublishSubject.create<Reaction>()
    }
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Data behind the adapter; entries may be null, and every access uses safe calls.
     */
    private val recognizeList = ArrayList<RecognizeListItem?>()
    /**
     * Text, recognition id and row of the last inline comment, kept so a failed submit can restore
     * the text and the snackbar retry can resend it.
     */
    private var cachedComment: String? = null
    private var recognitionId: Long? = null
    private var commentIndex: Int? = null

    override fun onReactionClick(reaction: Reaction) {
        emojiSubject.onNext(reaction)
    }

    override fun getScreenName(): String = "Recognition Home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_recognize_home)
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        filterParam?.apply {
            // The TYPE extra limits the list to one recognition type.
            recognitionType = intent?.extras?.getString("TYPE")
        }
        intent?.extras?.let { bundle ->
            val userId = bundle.getLong("userId")
            filterParam?.recognizeeIds = if (userId == 0L) null else listOf(userId)
        }
        // The recycler view and adapter listeners are set up before this first fetch, because the
        // fetch observer changes adapter state.
        fetchList(0)
        // The create entry is shown only when the helper reports recognition access.
        if (helper.hasRecognitionAccess()) {
            with(findViewById<LinearLayout>(R.id.container_create_new)) {
                visibility = View.VISIBLE
                setOnClickListener { showCreateDialog() }
            }
        } else
            findViewById<LinearLayout>(R.id.container_create_new).visibility = View.GONE
        setupSwipeRefresh()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
        setupEmojiPicker()
        findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener {
            logEventWithExtras("recognition_action", "clear_filter", "Recognition")
            clearFilters()
        }

    }

    private fun initLogoutViewModel() {
        mRecognizeHomeViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecognizeListViewModel::class.java)
    }

    private fun setupRecyclerView() {
        mRecognizeEmptyRecyclerView = findViewById<EmptyRecyclerView>(R.id.rv_recognize_home)
        mRecognizeEmptyRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            addItemDecoration(SpacingItemDecoration(helper.dpToPx(context, 8F).toInt()))
        }
        setupEmptyView()
        mRecognizeEmptyRecyclerView.setEmptyStateToRecyclerView(findViewById<View>(R.id.layout_recognize_empty_view))
        // Listeners in order: load more, edit, open emoji picker, toggle reaction, emoji detail,
        // comments, an id callback that does nothing, and inline comment submit.
        mRecognizeHomeAdapter.setListeners(
            { loadRecognitions(++page) },
            {
                // Stores the row and its id so the edit dialog callback knows which row to update.
                selectedIndex = it
                selectedId = recognizeList[it]?.id
                showEditDialog(recognizeList[it], "EDIT")
            },
            {
                // onEmojiSelected reads this position once an emoji is picked.
                selectedPosition = it
                emojIcon.togglePopup()
            },
            { i, position -> toggleReactionAt(i, position) },
            { openEmojiDetail(it, recognizeList[it]?.id) },
            { openComments(recognizeList[it]?.id) },
            RecognizeHomeIdIgnorer,
            { idx, id, text ->
                recognitionId = id
                // Stored so that submitComment can update the right row and the "Edit Comment"
                // retry can resend the text.
                commentIndex = idx
                cachedComment = text
                // Nothing is sent when the row has no id.
                id?.let { submitComment(text, it) }
            })
    }

    private fun setupEmptyView() {
        with(findViewById<View>(R.id.layout_recognize_empty_view)) {
            findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                ContextCompat.getDrawable(
                    this@RecognizeHomeActivity,
                    R.drawable.layout_empty_walloffame
                )
            )
            findViewById<TextView>(R.id.empty_tv).text =
                resources.getString(R.string.empty_recognize_home_title)
            findViewById<TextView>(R.id.tv_empty_msg_desc).apply {
                visibility = View.VISIBLE
                text = resources.getString(R.string.empty_recognize_home_description)
            }
            findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_action).text =
                resources.getString(R.string.empty_recognize_home_button)
            findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
                showCreateDialog()
            }
        }
    }

    /**
     * Shows the progress bar and reloads from page 0 with the active filter.
     */
    override fun onEmptyRetry() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        fetchList(0)
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = resources.getString(R.string.title_recognize_home)
            inflateMenu(R.menu.menu_sort_filter)
            // The sort item is hidden, so the menu handler acts only on the filter item.
            menu.findItem(R.id.menu_sort).isVisible = false
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                // Closes the emoji panel before leaving the screen.
                emojIcon.closeEmojiPanel()
                onBackPressed()
            }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_filter -> {
                        logEventWithExtras("comment_action", "filter_click", "Recognition")
                        openFilter()
                    }
                }
                // Returns true for every item, so each click counts as handled.
                true
            }
        }
    }

    fun openFilter() {
        val intent = Intent(
            this@RecognizeHomeActivity,
            RecognizeFilterActivity::class.java
        ).apply {
            putExtra("FILTER_PARAM", filterParam)
        }
        // Request code 2000 marks the filter result, which onActivityResult handles.
        startActivityForResult(intent, 2000)
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.stor_recognize).apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                this@RecognizeHomeActivity.findViewById<View>(R.id.layout_recognize_exception_view).visibility =
                    View.GONE
                // Passes true so a failure shows a snackbar over the current list instead of the
                // full exception layout.
                fetchList(0, true)
            }
        }
    }

    private fun setupEmojiPicker() {
        emojIcon = EmojiPopupController(
            this,
            findViewById<CoordinatorLayout>(R.id.recognize_home_root),
            null,
            this
        ).also {
            it.setupPopup()
            it.setStateListener(RecognizeHomeEmojiListener())
        }
    }

    /**
     * The "sortFilterList" tag gives the waiting sortFilterParam; any other tag, null included,
     * gives filterParam.
     */
    private fun selectFilterByTag(tag: String?): RecognizeFilterParam? {
        return when (tag) {
            "sortFilterList" -> sortFilterParam
            "fetchList" -> filterParam
            else -> filterParam
        }
    }

    /**
     * Loads page 0 and replaces the whole list. When setIsFilterApplied is true, an error keeps
     * the list and shows a retryable snackbar with showingError set; when false, it shows the full
     * exception layout.
     */
    private fun fetchList(
        page: Int,
        setIsFilterApplied: Boolean = false,
        from: String = "fetchList"
    ) {
        val param = selectFilterByTag(from)
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        findViewById<View>(R.id.layout_recognize_exception_view).visibility = View.GONE
        // Set before the request and cleared in the observer on every reply, success or failure.
        mRecognizeHomeAdapter.loading = true
        mRecognizeHomeViewModel.getRecognitions(page, param)?.observe(this, Observer {
            mRecognizeHomeAdapter.loading = false
            findViewById<SwipeRefreshLayout>(R.id.stor_recognize).apply {
                if (isRefreshing)
                    isRefreshing = false
            }
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

            if (it != null && !it.isError) {
                // Status code 1000 is the only server status this activity treats as success.
                if (it.data?.status?.code == 1000) {
                    val isFilterApplied = param?.isFilterApplied
                    val totalElements =
                        it.data?.responseObject?.totalElements
                    onFilterResult(isFilterApplied, totalElements)
                    // The waiting filter becomes active only here, on success, so a failed filter
                    // change leaves paging on the old filter.
                    if (param != filterParam) filterParam = param
                    recognizeList.clear()
                    it.data?.responseObject?.recognizeList?.let { listItems ->
                        initReactionMaps(listItems)
                        recognizeList.addAll(listItems)
                    }
                    // A full fetch always restarts paging at page 0.
                    this.page = 0
                    updatePaginationFooter(recognizeList)
                    refreshAdapter()
                } else if (setIsFilterApplied) {
                    showingError = true
                    snackbar = makeSnackbar(
                        findViewById<SwipeRefreshLayout>(R.id.stor_recognize),
                        message = it.data?.status?.desc
                            ?: getString(R.string.something_went_wrong),
                        isServerError = true
                    )
                } else {
                    showErrorLayout(
                        findViewById<View>(R.id.layout_recognize_exception_view),
                        it.data?.status?.desc,
                        isServerError = true
                    )
                }
            } else if (setIsFilterApplied) {
                showingError = true
                snackbar = makeSnackbar(
                    findViewById<SwipeRefreshLayout>(R.id.stor_recognize)
                )
            } else {
                showErrorLayout(
                    findViewById<View>(R.id.layout_recognize_exception_view)
                )
            }
        })
    }

    private fun clearFilters() {
        // Drops every other filter value, then keeps only the cleared flag
        sortFilterParam = filterParam?.copy(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, false
        )?.copy()
        UiExtensions.logEvent("RecognizeHomeActivity", "Filter Clear All")
        // Takes the "sortFilterList" path, so the cleared filter becomes active only if this fetch
        // succeeds.
        fetchList(0, true, "sortFilterList")
    }

    /**
     * Puts recognitions from the create dialog at the top and scrolls to row 0; null input does
     * nothing.
     */
    private fun addNewRecognitions(createRecognizeListItems: List<RecognizeListItem?>?) {
        createRecognizeListItems?.let {
            initReactionMaps(it)
            recognizeList.addAll(0, it)
            mRecognizeHomeAdapter.notifyItemRangeInserted(0, it.size)
            mRecognizeEmptyRecyclerView.scrollToPosition(0)
            makeSnackbar(
                findViewById<CoordinatorLayout>(R.id.recognize_home_root),
                getString(R.string.successful_recognize_create),
                1
            ).show()
        }
    }

    /**
     * Sends a comment for a recognition. commentIndex must already point at its row, which the
     * inline comment callback sets before calling this.
     */
    private fun submitComment(comment: String, id: Long) {
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        mRecognizeHomeViewModel.addComment(id, comment).observe(this, Observer {
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    commentIndex?.let { index ->
                        recognizeList[index]?.apply {
                            // A null count counts as 0, so the first comment gives 1 and a count
                            // of 4 becomes 5.
                            commentCount = if (commentCount != null) commentCount!!.plus(1) else 1
                        }
                        recognizeList[index]?.commentApiInProgress = true
                        recognizeList[index]?.cacheCommentText = null
                        // Posts the recognition id and its new comment count through
                        // notificationServer.
                        notificationServer.postNotification(
                            "GLOBAL_RECOGNITION_MODULE",
                            "GLOBAL_RECOGNITION_COMMENT_WORKFLOW",
                            recognizeList[index]?.id,
                            recognizeList[index]?.commentCount,
                            "GLOBAL_NOTIFICATION_EDIT"
                        )
                        mRecognizeHomeAdapter.notifyItemChanged(index, null)
                    }
                } else {
                    snackbar = makeSnackbar(
                        parentView = findViewById<SwipeRefreshLayout>(R.id.stor_recognize),
                        message = it.data?.status?.desc
                            ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = "Edit Comment"
                    )
                    // Writes the unsent text back into the row's cacheCommentText and rebinds the
                    // row.
                    commentIndex?.let { index ->
                        recognizeList[index]?.cacheCommentText = cachedComment
                        mRecognizeHomeAdapter.notifyItemChanged(index, null)
                    }
                }
            } else {
                snackbar = makeSnackbar(
                    findViewById<SwipeRefreshLayout>(R.id.stor_recognize),
                    tag = "Edit Comment"
                )
                commentIndex?.let { index ->
                    recognizeList[index]?.cacheCommentText = cachedComment
                    mRecognizeHomeAdapter.notifyItemChanged(index, null)
                }
            }
        })
    }

    /**
     * Handles only the "Edit Comment" tag, resending cachedComment for recognitionId when both are
     * set.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "Edit Comment" ->
                UiExtensions.letIfBothNotNull(cachedComment, recognitionId) { comment, id ->
                    submitComment(comment, id)
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebinds every row after a configuration change.
        mRecognizeHomeAdapter.notifyDataSetChanged()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * With showingError set, the failure came from a full fetch, so this refreshes. Otherwise it
     * retries paging. loadRecognitions already lowered page on failure, so ++page asks for the
     * same page: a request for page 2 fails, page drops back to 1, and the retry asks for 2.
     */
    override fun onSnackbarRetry() {
        if (snackbar != null) {
            if (showingError)
                findViewById<SwipeRefreshLayout>(R.id.stor_recognize).apply {
                    isRefreshing = true
                    fetchList(
                        0,
                        showingError
                    )
                }
            else loadRecognitions(++page)
        }
    }

    /**
     * Appends one page using the active filterParam; a failure shows a snackbar with showingError
     * cleared.
     */
    private fun loadRecognitions(page: Int) {
        snackbar?.let { if (it.isShown) it.dismiss() }
        mRecognizeHomeAdapter.loading = true
        mRecognizeHomeViewModel.getRecognitions(page, filterParam)?.observe(this, Observer {
            mRecognizeHomeAdapter.loading = false
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    val listItems =
                        it.data?.responseObject?.recognizeList
                    // Records the insert position before the new items are added.
                    val size = mRecognizeHomeAdapter.itemCount
                    listItems?.let {
                        initReactionMaps(listItems)
                        recognizeList.addAll(listItems)
                    }
                    updatePaginationFooter(listItems)
                    // A non-empty page is inserted after the old count; an empty one triggers a
                    // removal at that old count.
                    if (listItems?.isNotEmpty() == true)
                        mRecognizeHomeAdapter.notifyItemRangeInserted(size, listItems.size)
                    else mRecognizeHomeAdapter.notifyItemRemoved(size)
                } else {
                    // Undoes the increment so the next attempt asks for the same page.
                    this.page--
                    showingError = false
                    snackbar = makeSnackbar(
                        findViewById<SwipeRefreshLayout>(R.id.stor_recognize),
                        message = it.data?.status?.desc
                            ?: getString(R.string.something_went_wrong),
                        isServerError = true
                    )
                }
            } else {
                this.page--
                showingError = false
                snackbar = makeSnackbar(
                    findViewById<SwipeRefreshLayout>(R.id.stor_recognize),
                    message = getString(R.string.unable_to_load_data)
                )
            }
        })
    }

    /**
     * Opens the edit dialog for a row. Its message callback updates the row at selectedIndex and
     * rebinds it with a payload of the new message and its viewMoreViewLess value.
     */
    private fun showEditDialog(item: RecognizeListItem?, action: String?) {
        val createDialogFragment =
            RecognizeCreateDialogFragment.FACTORY.create(item, action).apply {
                setOnMessageUpdated { message ->
                    recognizeList[selectedIndex ?: 0]?.message = message
                    mRecognizeHomeAdapter.notifyItemChanged(
                        selectedIndex ?: 0,
                        arrayListOf(message, recognizeList[selectedIndex ?: 0]?.viewMoreViewLess)
                    )
                }
            }
        createDialogFragment.show(supportFragmentManager, "RecognizeCreateDialogFragment")
    }

    /**
     * New recognitions from the create dialog go through addNewRecognitions.
     */
    private fun showCreateDialog() {
        mRecognizeCreateDialogFragment =
            RecognizeCreateDialogFragment.FACTORY.create().apply {
                setOnRecognitionsCreated { createRecognizeListItems ->
                    addNewRecognitions(createRecognizeListItems)
                }
            }
        mRecognizeCreateDialogFragment.show(supportFragmentManager, "RecognizeCreateDialogFragment")
    }

    /**
     * position indexes the row's reactions in the map's iteration order.
     */
    private fun toggleReactionAt(index: Int, position: Int) = with(recognizeList) {
        this[index]?.reactions?.entries?.toList()?.get(position)?.let {
            toggleReaction(
                index,
                this[index],
                it.key,
                it.value
            )
        }
    }

    /**
     * Sends DELETE when the user already holds this reaction and ADD otherwise. The local counts
     * and ownReactions change only after a reply with status 1000.
     */
    private fun toggleReaction(
        index: Int?,
        listItem: RecognizeListItem?,
        reaction: String?,
        reactionCount: Int?
    ) {
        // Resets the payload flag before each toggle.
        reactionInProgress = false
        if (listItem?.ownReactions?.contains(reaction) == true) {
            mRecognizeHomeViewModel.updateReaction(
                listItem.id,
                CreateDeleteReaction(reaction, "DELETE")
            )?.observe(
                this,
                Observer {
                    if (it?.status?.code == 1000) {
                        listItem.ownReactions?.remove(reaction)
                        // A count of 3 becomes 2; a count of 1 or less removes the reaction key.
                        if ((reactionCount ?: 0) > 1)
                            listItem.reactions?.put(reaction!!, (reactionCount ?: 1) - 1)
                        else
                            listItem.reactions?.remove(reaction!!)
                        mRecognizeHomeAdapter.notifyItemChanged(index ?: 0, reactionInProgress)
                    }
                })
        } else
            mRecognizeHomeViewModel.updateReaction(
                listItem?.id,
                CreateDeleteReaction(reaction, "ADD")
            )?.observe(
                this,
                Observer {
                    if (it?.status?.code == 1000) {
                        listItem?.apply {
                            // An empty map means this is the row's first reaction.
                            if (reactions?.size == 0)
                                reactionInProgress = true
                        }
                        listItem?.ownReactions?.add(reaction)
                        // A null count becomes 1, and 2 becomes 3.
                        listItem?.reactions?.put(reaction!!, (reactionCount ?: 0) + 1)
                        mRecognizeHomeAdapter.notifyItemChanged(index ?: 0, reactionInProgress)
                    }
                })
    }

    /**
     * The first successful fetch hands recognizeList to the adapter and attaches it; later fetches
     * only notify the adapter.
     */
    private fun refreshAdapter() {
        if (mRecognizeEmptyRecyclerView.adapter != null) {
            mRecognizeHomeAdapter.notifyDataSetChanged()
        } else {
            mRecognizeHomeAdapter.apply {
                recognizeItems = recognizeList
                mRecognizeEmptyRecyclerView.adapter = this
            }
        }
    }

    /**
     * Makes sure both collections exist, so the later put, add and remove calls change the row
     * instead of being skipped by the safe calls.
     */
    private fun initReactionMaps(listItems: List<RecognizeListItem?>) {
        for (recognizeListItem in listItems) {
            if (recognizeListItem?.reactions == null)
                recognizeListItem?.reactions = LinkedHashMap()
            if (recognizeListItem?.ownReactions == null)
                recognizeListItem?.ownReactions = ArrayList()
        }
    }

    /**
     * A page of fewer than 10 items, or none, marks the end of the list: 7 items sets endOfList,
     * 10 items leaves it false.
     */
    private fun updatePaginationFooter(listItems: List<RecognizeListItem?>?) {
        mRecognizeHomeAdapter.endOfList = false
        if ((listItems?.size ?: 0) < 10) {
            mRecognizeHomeAdapter.endOfList = true
        }
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_recognition_home", null, "Recognition")
        // Subscribes on every resume; onPause clears it, so only one subscription exists at a
        // time.
        subscribeEmojiSelection()
    }

    private fun subscribeEmojiSelection() {
        disposables.add(
            emojiSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    emojIcon.closeEmojiPanel()
                    onEmojiSelected(it)
                }, RecognizeHomeErrorIgnorer, RecognizeHomeNoOpAction)
        )
    }

    private fun onEmojiSelected(selectedReaction: Reaction?) {
        val reaction = selectedReaction?.text
        // Uses the row recorded when the picker was opened.
        val listItem = recognizeList[selectedPosition]
        // Null when the row does not have this reaction yet, so an ADD stores a count of 1.
        var reactionCounts =
            listItem?.reactions?.get(reaction)

        reactionInProgress = false
        toggleReaction(selectedPosition, listItem, reaction, reactionCounts)
    }

    private fun openEmojiDetail(position: Int, id: Long?) {
        Intent(
            this@RecognizeHomeActivity,
            EmojiDetailActivity::class.java
        ).apply {
            // The detail screen receives the row's reaction map and its id.
            putExtra("ReactionMap", recognizeList[position]?.reactions)
            putExtra("ENTITY_ID", id)
            putExtra("ENTITY_TYPE", "EMOJI_RECOGNITION")
        }.also {
            startActivity(it)
        }
    }

    private fun openComments(id: Long?) {
        val intent = Intent(this@RecognizeHomeActivity, RecognizeCommentActivity::class.java).apply {
            putExtra("Id", id)
        }
        // Request code 1009 marks the comment screen result.
        startActivityForResult(intent, 1009)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1009) {
                // Both default to -1 when the extras are missing.
                val count = data?.getIntExtra("commentCount", -1)
                val recognitionId = data?.getLongExtra("RecognitionId", -1)
                // Only the first row with a matching id gets the new count and is rebound with it
                // as payload; with no match the list stays the same.
                for ((index, items) in recognizeList.withIndex()) {
                    if (items?.id == recognitionId) {
                        items?.commentCount = count
                        mRecognizeHomeAdapter.notifyItemChanged(index, count)
                        break
                    }
                }
            }
            else if (requestCode == 2000) {
                data?.let { intent ->
                    intent.extras?.also {
                        // Only a non-null filter causes a fetch; it waits in sortFilterParam and
                        // becomes active only if that fetch succeeds.
                        val param = it.getParcelable("FILTER_PARAM") as RecognizeFilterParam?
                        param?.let { filter ->
                            sortFilterParam = filter
                            UiExtensions.logEvent("RecognizeHomeActivity", "Filter Applied")
                            fetchList(0, true, "sortFilterList")
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Disposes of the emoji subscription so it runs only while resumed.
        if (disposables.size() > 0)
            disposables.clear()
        super.onPause()
    }

    /**
     * Only an explicit true shows the filter bar with the total count; false and null hide it.
     */
    private fun onFilterResult(isFilterApplied: Boolean?, totalItems: Int?) {
        when (isFilterApplied) {
            true -> {
                findViewById<CustomFilterBar>(R.id.layout_filter_count).apply {
                    visibility = View.VISIBLE
                    setFilterCount(totalItems)
                }
            }
            else -> findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.GONE
        }
    }
}
