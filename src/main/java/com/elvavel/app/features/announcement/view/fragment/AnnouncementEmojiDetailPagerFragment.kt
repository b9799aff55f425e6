/*
 * Shows the entries for one reaction emoji on an announcement, loaded in pages from EmojiViewModel
 * into a RecyclerView that has an empty-state view. onCreate reads the reaction text and id from
 * the bundle that newInstance builds. onViewCreated then gets the view model, sets up the list and
 * loads page 0. The first page replaces emojiList and attaches the adapter, while later pages,
 * requested through the adapter's pagination callback, append to emojiList and notify only the
 * inserted range. pageNumber is shared by both paths: it goes up before a next-page request and
 * back down when that request fails.
 */
package com.elvavel.app.features.announcement.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.announcement.adapter.PeopleListAdapter
import com.elvavel.app.di.providers.EmojiViewModel
import com.elvavel.app.features.announcement.model.emoji.EmojiContentItem
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

/** Pager page that lists, page by page, the entries given with one reaction emoji. */
class AnnouncementEmojiDetailPagerFragment : BaseFragment(
    TAG
) {


    /**
     * Index of the page last asked for. Page 0 comes from fetchInitialData, each pagination
     * callback or snackbar retry raises it by one before fetchNextPage, and each failed next page
     * lowers it again.
     */
    private var pageNumber: Int = 0
    /**
     * Built in readArguments from the ReactionText argument. Both fetch methods do nothing while
     * its reaction is null, which leaves the progress bar showing.
     */
    private lateinit var requestForEmoji: CreateDeleteReaction

    /**
     * Must run after initViewModel and before any fetch, because updateAdapter and the pagination
     * callback both use the list view assigned here.
     */
    private fun setupRecyclerView() {
        mRecognizeEmojiDetailRecyclerView =
            requireView().findViewById(R.id.rv_fragment_emoji_detail_pager)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mRecognizeEmojiDetailRecyclerView.layoutManager = linearLayoutManager
        mRecognizeEmojiDetailRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mRecognizeEmojiDetailRecyclerView.context,
                linearLayoutManager.getOrientation()
            )
        )
        // Fills in the empty view's image and text before that view is handed to the list as its
        // empty state.
        setupEmptyView()
        val emptyView = requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_empty_view)
        mRecognizeEmojiDetailRecyclerView.setEmptyStateToRecyclerView(emptyView)
        // Load more when the adapter needs it.
        mReactionEmojiDetailPagerFragmentAdapter.setPaginationInterface {
            // Example: after page 0 has loaded, the first callback moves pageNumber to 1 and
            // requests page 1.
            pageNumber++
            fetchNextPage(pageNumber)
        }
    }


    /**
     * Holds the snackbar last shown for a failed next page. Each fetch dismisses it first, and
     * onSnackRetry acts only while one is held.
     */
    private var snackbar: Snackbar? = null

    private fun handleSnackbarRetry(_snackbar: Snackbar) {
        dismissSnackbar(_snackbar)
        logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
        // Raises pageNumber back to the failed page, because the failure handler lowered it.
        // Example: page 2 fails, pageNumber drops to 1, and this retry requests page 2 again.
        fetchNextPage(++pageNumber)
    }


    companion object {
        val TAG: String = AnnouncementEmojiDetailPagerFragment::class.java.simpleName

        /**
         * The keys written here must match the ones read in readArguments. A null reaction is
         * stored as it is and later stops every fetch.
         */
        fun newInstance(
            reaction: String?,
            reactionId: Long
        ): AnnouncementEmojiDetailPagerFragment {
            val emojiDetailFragment =
                AnnouncementEmojiDetailPagerFragment()
            val args = Bundle()
            args.putString("ReactionText", reaction)
            args.putLong("ReactionId", reactionId)
            emojiDetailFragment.setArguments(args)
            return emojiDetailFragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    @Inject
    lateinit var mReactionEmojiDetailPagerFragmentAdapter: PeopleListAdapter

    private lateinit var mRecognizeEmojiDetailViewModel: EmojiViewModel
    private var reactionId: Long? = 0
    /**
     * Holds every non-null item loaded so far, in page order. It is cleared only when a first page
     * succeeds.
     */
    private var emojiList: MutableList<EmojiContentItem> = ArrayList()

    /**
     * The first success attaches the adapter with emojiList as its items. Later calls, such as
     * after a retried first page, only ask the attached adapter to redraw all rows.
     */
    private fun updateAdapter() {
        if (mRecognizeEmojiDetailRecyclerView.adapter != null) {
            mReactionEmojiDetailPagerFragmentAdapter.notifyDataSetChanged()
        } else {
            mReactionEmojiDetailPagerFragmentAdapter.items = emojiList
            mRecognizeEmojiDetailRecyclerView.adapter = mReactionEmojiDetailPagerFragmentAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated so that requestForEmoji and reactionId are set before the
        // first fetch.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_recognize_pager_detail_emoji, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupRecyclerView installs the pagination callback and
        // before fetchInitialData uses it.
        initViewModel()
        setupRecyclerView()
        // Always starts at page 0. pageNumber is reset to 0 only when this page succeeds.
        fetchInitialData(0)
    }

    private lateinit var mRecognizeEmojiDetailRecyclerView: EmptyRecyclerView

    private fun setupEmptyView() {
        requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_empty_view)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.vector_people_react_empty
                )
            )

        requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_empty_view)
            .findViewById<TextView>(R.id.empty_tv).text =
            mContext.getString(R.string.empty_recognize_emoji_detail)

    }

    private fun initViewModel() {
        mRecognizeEmojiDetailViewModel =
            ViewModelProvider(this, viewModelFactory).get(EmojiViewModel::class.java)
    }

    private fun fetchNextPage(pageNo: Int) {
        dismissSnackbar(snackbar)
        val emoji = requestForEmoji.reaction
        if (emoji != null) {
            // Marks the adapter as loading until the response arrives. The observer clears the
            // flag on every outcome.
            mReactionEmojiDetailPagerFragmentAdapter.loading = true
            mRecognizeEmojiDetailViewModel.getEmojis(reactionId, emoji, pageNumber)
                .observe(this) { response ->
                    mReactionEmojiDetailPagerFragmentAdapter.loading = false
                    if (response != null && !response.hasError()) {
                        // Only status code 1000 counts as success. Any other code shows the
                        // server's description in a snackbar.
                        if (response.data?.status?.code == 1000) {
                            logError(
                                TAG,
                                "pageNo : $pageNo",
                                "Success FetchNextPage",
                                lifecycle.currentState
                            )

                            val newItems = response.data?.responseObject?.content
                            // Example: with 10 rows shown and a page of 7 non-null items, this
                            // notifies an insert of 7 rows at position 10. The count skips nulls
                            // so it matches filterNotNull.
                            val oldSize = mReactionEmojiDetailPagerFragmentAdapter.itemCount
                            if (newItems != null) {
                                emojiList.addAll(newItems.filterNotNull())
                            }
                            // Sets reachedEnd before the adapter is notified, so the adapter's end
                            // state is already current when it redraws.
                            updateLoadMoreState(newItems)
                            if (newItems != null && newItems.isNotEmpty()) {
                                mReactionEmojiDetailPagerFragmentAdapter.notifyItemRangeInserted(oldSize, newItems.count { it != null })
                            } else {
                                // A null or empty page notifies a single removal at position
                                // oldSize instead of an insert.
                                mReactionEmojiDetailPagerFragmentAdapter.notifyItemRemoved(oldSize)
                            }
                        } else {
                            logError(
                                TAG,
                                "pageNo : $pageNo",
                                "BackEndException FetchNextPage",
                                lifecycle.currentState
                            )
                            // Steps back so that pageNumber again names the last page that loaded.
                            pageNumber--
                            snackbar = showSnackbar(
                                requireView().findViewById<RelativeLayout>(R.id.root_fragment_emoji_detail_view),
                                response.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    } else {
                        logError(
                            TAG,
                            "pageNo : $pageNo",
                            "BackEndException FetchNextPage",
                            lifecycle.currentState
                        )
                        // Same step back for a null response or one whose hasError is true. The
                        // snackbar here uses a generic message.
                        pageNumber--
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_fragment_emoji_detail_view),
                            getString(R.string.unable_to_load_data)
                        )
                    }
                }
        }
    }


    private fun readArguments() {
        requestForEmoji = CreateDeleteReaction(arguments?.getString("ReactionText"))
        // Null only when the fragment has no arguments. Bundle.getLong gives 0 for a missing key,
        // and the value is passed unchanged to every getEmojis call.
        reactionId = arguments?.getLong("ReactionId")
    }

    private fun fetchInitialData(pageNo: Int) {
        logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        dismissSnackbar(snackbar)
        val emoji = requestForEmoji.reaction
        if (emoji != null) {
            mReactionEmojiDetailPagerFragmentAdapter.loading = true
            mRecognizeEmojiDetailViewModel.getEmojis(reactionId, emoji, pageNo).observe(this) { response ->
                mReactionEmojiDetailPagerFragmentAdapter.loading = false
                // The progress bar is hidden on every response, whether it succeeded or failed.
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.GONE
                if (response != null && !response.hasError()) {
                    if (response.data?.status?.code == 1000) {
                        pageNumber = 0
                        logError(
                            TAG,
                            "pageNo : $pageNo",
                            "Success GetInitialData",
                            lifecycle.currentState
                        )

                        // Clearing first means a retried or repeated first page replaces the
                        // earlier rows instead of adding to them.
                        emojiList.clear()
                        response.data?.responseObject?.content?.let {
                            emojiList.addAll(
                                it.filterNotNull()
                            )
                        }
                        // A short first page marks the end at once, so no next-page request
                        // follows.
                        updateLoadMoreState(response.data?.responseObject?.content)
                        updateAdapter()

                    } else {
                        logError(
                            TAG,
                            "pageNo : $pageNo",
                            "BackEndException GetInitialData",
                            lifecycle.currentState
                        )
                        // A first-page failure shows a full error view with the server's
                        // description, not a snackbar.
                        showErrorView(
                            requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_view_for_error),
                            response.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    logError(
                        TAG,
                        "pageNo : $pageNo",
                        "BackEndException GetInitialData",
                        lifecycle.currentState
                    )
                    // A null response, or one with hasError, shows the error view without a server
                    // message.
                    showErrorView(
                        requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_view_for_error)
                    )
                }
            }
        }
    }

    /**
     * Resets reachedEnd on every call and sets it only for a short page. Example: 7 items gives
     * true, 10 or more give false, and a null list counts as 0 and gives true.
     */
    fun updateLoadMoreState(items: List<EmojiContentItem?>?) {
        mReactionEmojiDetailPagerFragmentAdapter.reachedEnd = false
        if ((items?.size ?: 0) < 10) {
            mReactionEmojiDetailPagerFragmentAdapter.reachedEnd = true
        }
    }

    override fun onRetry() {
        // The progress bar is shown again because every response hides it.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        logError(TAG, "onRetryButtonClick", "GetInitialData", lifecycle.currentState)
        fetchInitialData(0)
    }

    override fun onSnackRetry() {
        // Does nothing when no snackbar is being held.
        snackbar?.let { handleSnackbarRetry(it) }
    }

}
