/*
 * Shows a paged, searchable list of chat channels for the current customer, loaded through
 * ChatHumChannelViewModel.fetchChannels. fetchList reloads page 0 on resume, search changes, swipe
 * refresh and retries, and replaces channelList; fetchNextPage, triggered by the adapter's
 * load-more callback, appends a further page. Both loaders share pageNo, channelList, searchQuery
 * and errorSnackbar. The adapter is attached to the RecyclerView only after the first successful
 * load, and that attachment decides whether later failures show a snackbar or the full-screen
 * error layout. Retry callbacks from BaseActivity are routed to the matching loader by the action
 * tag given to makeSnackbar or showErrorLayout.
 */
package com.elvavel.app.features.chathum.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.chathum.model.ChannelContent
import com.elvavel.app.features.chathum.view.fragment.ChatMembersFragment
import com.elvavel.app.chathum.adapter.ChannelListAdapter
import com.elvavel.app.chathum.viewmodel.ChatHumChannelViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class ChannelListActivity : BaseActivity(TAG) {



    //injection
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Injected adapter that receives channelList through setData and reports load-more, item and
     * member clicks through the callbacks set in setupRecyclerView.
     */
    @Inject
    lateinit var channelListAdapter: ChannelListAdapter

    /**
     * Assigned in initLogoutViewModel during onCreate, which must run before any fetch, since
     * onResume calls fetchList right after.
     */
    private lateinit var channelListViewModel: ChatHumChannelViewModel

    /**
     * Index of the last page requested. fetchList resets it to 0 on success, load-more increments
     * it, and a failed next page decrements it so a retry asks for the same page again.
     */
    private var pageNo: Int =0
    private var errorSnackbar: Snackbar? = null
    private var hasError: Boolean = false
    /**
     * Backing data for the adapter. Click callbacks index into it by adapter position, so its
     * order must match the rows shown.
     */
    private var channelList: MutableList<ChannelContent> = mutableListOf()
    /**
     * Current search text. Every load sends it, and fetchList drops responses whose query no
     * longer matches it.
     */
    private var searchQuery : String = ""


    /**
     * Tag for the [ChannelListActivity] class.
     */
    companion object {
        private val TAG = ChannelListActivity::class.java.simpleName
    }


    /**
     * Screen name reported to BaseActivity.
     */
    override fun getScreenName() = "ChatHum Home Screen"

    /**
     * Requests one more page and appends it to channelList. Unlike fetchList, it never clears the
     * list and never shows the full-screen error layout, only a snackbar tagged "FetchNextPage".
     */
    private fun fetchNextPage(pageNo: Int, searchQuery : String) {

        val customerId = AppController.getInstance().customerId
        // Dismisses a previous error before the new request, so an outdated message does not stay
        // on screen while the page loads.
        if (errorSnackbar?.isShown == true) {
            errorSnackbar?.dismiss()
        }

        // The adapter's loading flag stays set for the whole request and is cleared when the
        // response arrives.
        channelListAdapter.loading = true
        logDebug(TAG, "pageNo : $pageNo","FetchNextPage", lifecycle.currentState)

        channelListViewModel.fetchChannels(pageNo,customerId,searchQuery)
            .observe(this, Observer {
                channelListAdapter.loading = false
                logDebug(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState
                )
                if (it == null || it.isError) {
                    // Rolls back the page counter. For example, if page 3 fails, pageNo drops to
                    // 2, and the snackbar retry increments it back to 3.
                    --this.pageNo
                    hasError = false
                    errorSnackbar = makeSnackbar(
                        findViewById<RelativeLayout>(R.id.channel_list_root_view),
                        message = getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )
                } else {
                    // Only status code 1000 takes the success path. Any other code shows the
                    // server's desc text as the error.
                    if (it.data?.status?.code == 1000) {
                        val content: List<ChannelContent>? =
                            it.data?.responseObject?.content
                        // The adapter count is captured before appending, so the insert
                        // notification starts at the first new row.
                        val oldChannelSize = channelListAdapter.itemCount
                        if (content != null) {
                            channelList.addAll(content)
                        }
                        updatePagingFlags(content)
                        // A non-empty page is announced as an inserted range. An empty or missing
                        // page instead reports the row at the old count as removed.
                        if (content != null && content.isNotEmpty()) {
                            channelListAdapter.notifyItemRangeInserted(
                                oldChannelSize,
                                content.size
                            )
                        } else
                            channelListAdapter.notifyItemRemoved(oldChannelSize)
                    } else {
                        --this.pageNo
                        hasError = false
                        errorSnackbar = makeSnackbar(
                            findViewById<RelativeLayout>(R.id.channel_list_root_view),
                            message = it.data?.status?.desc,
                            isServerError = true,
                            tag = "FetchNextPage"
                        )
                    }
                }
            })
    }


    /**
     * Builds the toolbar with a back arrow and a search action. The search listeners are attached
     * only when the menu item is first clicked.
     */
    private fun setupToolbar() {
        val mToolbar: Toolbar = findViewById(R.id.toolbar)
        mToolbar.title = getString(R.string.chathum_title)
        mToolbar.setNavigationIcon(R.drawable.ic_back_white)
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        mToolbar.inflateMenu(R.menu.menu_channel_search)
        mToolbar.setOnMenuItemClickListener{ item ->
            when(item.itemId) {
                R.id.action_channel_search -> {
                    val searchView = item.actionView as SearchView
                    // Shows a Done key on the keyboard instead of a search key.
                    searchView.imeOptions = EditorInfo.IME_ACTION_DONE
                    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                        override fun onQueryTextSubmit(query: String?): Boolean {
                            // Returning false leaves submit handling to SearchView, since loading
                            // already follows every text change.
                            return false
                        }

                        // Each keystroke restarts a page-0 load with the new text. Overlapping
                        // responses are sorted out by the query check in fetchList's observer.
                        override fun onQueryTextChange(newText: String?): Boolean {
                            if (newText != null) {
                                searchQuery = newText
                                fetchList(0,false,"fetchList",searchQuery)
                            } else {
                                searchQuery = ""
                                fetchList(0,false,"fetchList",searchQuery)
                            }
                            return false
                        }


                    })
                    // Closing the search view clears the query and reloads the unfiltered list.
                    // Returning false lets SearchView finish its own close handling.
                    searchView.setOnCloseListener {
                        searchQuery = ""
                        fetchList(0,false,"fetchList", searchQuery);
                        false }
                }
            }
            // Consumes every menu click.
            true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.channel_list_view)
        // Logs that the channel screen was opened.
        logEventWithExtras("opened_channel_screen", null, "Chathum")
        setupToolbar()

        initLogoutViewModel()
        setupRecyclerView()

        setupSwipeRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 0 each time the activity comes to the foreground, keeping the current
        // search text.
        fetchList(0, false, "fetchList",searchQuery)
    }

    /**
     * Loads page 0 and replaces the whole list. pageNo is passed through to fetchChannels as
     * given. actionTag is attached to any error shown, so the retry handlers know which load to
     * repeat.
     */
    private fun fetchList(pageNo: Int, isRefresh: Boolean, actionTag: String?, searchQuery: String) {

        val customerId = AppController.getInstance().customerId
        channelListAdapter.loading = true
        errorSnackbar?.let { dismissSnackbar(it) }
        findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        logDebug(TAG, "pageNo : $pageNo","fetchList", lifecycle.currentState)

        channelListViewModel.fetchChannels(pageNo,customerId,searchQuery).observe(this, Observer {
            // Ignore a response for a query that is no longer the active one.
            if (searchQuery != this.searchQuery) return@Observer
            logDebug(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${it?.data?.status?.code} fetchList",
                lifecycle.currentState
            )
            // Stops the swipe-refresh spinner, whether or not the load succeeded.
            val chatSwp = findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh)
            if (chatSwp.isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh).isRefreshing = false
            }
            channelListAdapter.loading = false
            // Hides the loader that onEmptyRetryWithTag shows before retrying.
            findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            if (it == null || it.isError) {
                if (hasError) {
                    hasError = true
                    errorSnackbar = makeSnackbar(
                        findViewById<RelativeLayout>(R.id.channel_list_root_view),
                        tag = actionTag
                    )
                } else {
                    // A null adapter means no load has succeeded yet. Then the full-screen error
                    // layout replaces the empty list; otherwise a snackbar keeps the loaded rows
                    // visible.
                    val list = findViewById<EmptyRecyclerView>(R.id.chat_list)
                    if (list.adapter != null) {
                        errorSnackbar = makeSnackbar(
                            findViewById<RelativeLayout>(R.id.channel_list_root_view),
                            tag = actionTag
                        )
                    } else {
                        showErrorLayout(
                            findViewById<View>(R.id.layout_list_exception_view),
                            tag = actionTag
                        )
                    }
                }
            } else {
                // On success the list is rebuilt from this response alone, and pageNo is reset, so
                // the next load-more asks for page 1.
                if (it.data?.status?.code == 1000) {
                    channelList.clear()
                    it.data?.responseObject?.content?.let { channels -> channelList.addAll(channels) }
                    this.pageNo = 0
                    // The full rebuilt list is passed here. For example, a first page of 7
                    // channels marks the end as reached.
                    updatePagingFlags(channelList)
                    refreshAdapter()
                } else {
                    if (hasError){
                        hasError = true
                        errorSnackbar = makeSnackbar(
                            findViewById<RelativeLayout>(R.id.channel_list_root_view),
                            message = it.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = actionTag
                        )
                    }else{
                        val chatList = findViewById<EmptyRecyclerView>(R.id.chat_list)
                        // Uses the same rule as the error case above: a snackbar when rows are
                        // already shown, the full-screen layout when nothing has loaded yet.
                        if (chatList.adapter != null) {
                            errorSnackbar = makeSnackbar(
                                findViewById<RelativeLayout>(R.id.channel_list_root_view),
                                message = it.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = actionTag
                            )
                        } else {
                            showErrorLayout(
                                findViewById<View>(R.id.layout_list_exception_view),
                                message = it.data?.status?.desc,
                                isServerError = true,
                                tag = actionTag
                            )
                        }
                    }
                }
            }
        })

    }


    /**
     * Gets the activity-scoped ChatHumChannelViewModel from the injected factory, so the same
     * instance survives configuration changes.
     */
    private fun initLogoutViewModel() {
        channelListViewModel = ViewModelProvider(
            this,viewModelFactory).get(ChatHumChannelViewModel::class.java)
    }

    /**
     * Sets up a vertical list with 8dp item spacing and an empty-state view. The adapter is not
     * attached here; refreshAdapter attaches it after the first successful load.
     */
    private fun setupRecyclerView() {
        findViewById<EmptyRecyclerView>(R.id.chat_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        setupEmptyView()
        findViewById<EmptyRecyclerView>(R.id.chat_list).setEmptyStateToRecyclerView(findViewById<View>(
            R.id.layout_list_empty_view))
        findViewById<EmptyRecyclerView>(R.id.chat_list).addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(this, 8f).toInt()
            )
        )
        // Load-more advances pageNo before fetching. For example, from page 0 it requests page 1.
        channelListAdapter.setCallbacks(loadMoreCallback = {
            this.pageNo = this.pageNo + 1
            this.fetchNextPage(this.pageNo, searchQuery)
        },itemClickCallback = { position ->
            if (position != RecyclerView.NO_POSITION) {
                val intent =
                    Intent(this@ChannelListActivity, ChannelChatListActivity::class.java)
                // The channel's name, id and active flag are passed as extras to
                // ChannelChatListActivity.
                intent.putExtra("CHANNEL_NAME", channelList[position]?.channelName)
                intent.putExtra("CHANNEL_ID", channelList[position]?.channelId)
                intent.putExtra("CHANNEL_ACTIVE", channelList[position]?.isActive)
                startActivity(intent)
            }

        }, membersClickCallback = { list, channelName ->
            letIfBothNotNull(list, channelName) { list, name ->
                logEventWithExtras("chathum_group_members", "group_members_channel", "Chathum")
                // Opens the members list as a dialog fragment, but only when both the member list
                // and the channel name are non-null.
                val addTagsFragment =  ChatMembersFragment.newInstance(list, name)
                addTagsFragment.show(supportFragmentManager, "ChatMembersFragment")
            }
        })

    }

    /**
     * Marks the end of paging when fewer than 10 items came back. For example, 10 items leaves
     * load-more enabled, while 9, none or null disables it.
     */
    private fun updatePagingFlags(content: List<ChannelContent?>?) {
        channelListAdapter.endReached = false
        val contentSize = content?.size ?: 0
        if (contentSize < 10) {
            channelListAdapter.endReached = true
        }
    }

    /**
     * On the first success it hands channelList to the adapter and attaches the adapter. After
     * that, a full data-set-changed notice is enough.
     */
    private fun refreshAdapter() {
        val chatList = findViewById<EmptyRecyclerView>(R.id.chat_list)
        if (chatList.adapter != null) {
            channelListAdapter.notifyDataSetChanged()
        } else {
            channelListAdapter.setData(channelList)
            findViewById<EmptyRecyclerView>(
                R.id.chat_list
            ).adapter = channelListAdapter

        }
    }

    /**
     * Fills the empty-state view with the channel-specific message and image.
     */
    private fun setupEmptyView() {
        val emptyTextView = findViewById<TextView>(R.id.empty_tv)
        emptyTextView.text = this.resources.getString(R.string.chathum_channel_empty)
        val image = findViewById<ImageView>(R.id.empty_image)
        image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_channels))
    }

    /**
     * Pull-to-refresh hides any error layout and reloads page 0 with the current query.
     */
    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh)
            .setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh).setOnRefreshListener {
            findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            fetchList(0, true,"fetchList", searchQuery)
        }
    }

    /**
     * Retry from the full-screen error layout. It shows the loader and repeats fetchList with the
     * current pageNo.
     */
    override fun onEmptyRetryWithTag(actionTag: String?) {
        logError(TAG, "onRetryButtonClick",
                actionTag,
                lifecycle.currentState)
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchList(pageNo, false, actionTag, searchQuery)
    }

    /**
     * Retry from a snackbar, dispatched by tag. Nothing happens if errorSnackbar is null or the
     * tag matches neither loader.
     */
    override fun onSnackbarRetryWithTag(actionTag: String?) {
        if (actionTag == "fetchList") {
            if (errorSnackbar != null) {
                if (hasError) {
                    logDebug(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                    findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh).setRefreshing(true)
                    fetchList(0, true,actionTag, searchQuery)
                } else {
                    logDebug(TAG, "SnackBar RetryClick", "fetchList", lifecycle.currentState)
                    fetchList(0, false, actionTag, searchQuery)
                }
            }
        } else if (actionTag == "FetchNextPage") {
            if (errorSnackbar != null) {
                // Undoes the decrement made when the page failed, so the same page is requested
                // again.
                ++pageNo
                fetchNextPage(pageNo, searchQuery)
            }
        }

    }
}
