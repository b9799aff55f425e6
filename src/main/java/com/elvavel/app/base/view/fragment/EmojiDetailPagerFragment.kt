/*
 * Loads and shows a paged list of UserDetails for the reaction text, entity id and entity type
 * passed to newInstance. It fetches page 0 when the view is created and later pages when the
 * adapter asks for more. onCreate reads the arguments into request, entityId and entityType, and
 * each call to RecognizeViewModel.getEmojiUsers reuses them. Both fetch paths observe the returned
 * LiveData with the fragment as owner and write into emojiUsers, the list handed to PeopleAdapter.
 * A failed next-page load steps pageNo back and shows a retry snackbar, while a failed initial
 * load shows a full error view whose retry starts again at page 0.
 */
package com.elvavel.app.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.viewmodel.RecognizeViewModel
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.EmojiDetailRecognize.EmojiUserResponse
import com.elvavel.app.features.recognize.adapter.PeopleAdapter
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

/**
 * The injected factory and adapter must be set before onViewCreated, because initViewModel and
 * setupRecyclerView read them there.
 */
class EmojiDetailPagerFragment : BaseFragment(TAG) {
    private lateinit var viewModel: RecognizeViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    @Inject
    lateinit var reactionAdapter: PeopleAdapter

    private lateinit var recyclerView: EmptyRecyclerView

    /**
     * The last page number requested. It starts at 0, is raised before each load-more and snackbar
     * retry, is lowered after a failed next-page load, and is reset to 0 after a successful
     * initial load.
     */
    private var pageNo: Int = 0
    private lateinit var request: CreateDeleteReaction
    /**
     * This list is only changed in place (clear, addAll) and is never reassigned, so it stays the
     * list given to the adapter through setUsers.
     */
    private var emojiUsers: MutableList<UserDetails> = arrayListOf()
    private var entityType: String? = null
    /**
     * Set in readArguments. It is null only when arguments is null, and 0 when the bundle has no
     * ENTITY_ID, because Bundle.getLong defaults to 0.
     */
    private var entityId: Long? = 0
    /**
     * Holds the snackbar from the last failed next-page load, so a new fetch can dismiss it and
     * onSnackRetry can retry through it.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before any view exists, so request is set by the time onViewCreated starts
        // the first fetch.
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
        // The order matters: the view model and recyclerView must exist before fetchInitialData,
        // because its success path calls attachAdapter on recyclerView.
        initViewModel()
        setupRecyclerView()
        fetchInitialData(0)
    }


    private fun setupRecyclerView() {
        recyclerView = requireView().findViewById(R.id.rv_fragment_emoji_detail_pager)
        recyclerView.apply {
            val layoutManager = LinearLayoutManager(baseActivity)
            layoutManager.orientation = RecyclerView.VERTICAL
            setLayoutManager(layoutManager)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    layoutManager.orientation
                )
            )
        }

        // Fills in the empty-state image and text before that layout is registered as the recycler
        // view's empty view.
        setupEmptyView()
        recyclerView.setEmptyStateToRecyclerView(
            requireView().findViewById(R.id.layout_fragment_emoji_detail_empty_view)
        )

        // The field is raised before the call, so with pageNo at 0 the first load-more asks for
        // page 1.
        reactionAdapter.setLoadMoreCallback {
            fetchNextPage(++pageNo)
        }

    }

    /**
     * To Handle
     * 1. OnScroll load next  Data
     * 2. Network Issue /n TimeOut -> Snackbar retrySnackbarAction() -> fetchNextPage()
     */
    private fun fetchNextPage(pageNo: Int) {
        UiExtensions.dismissSnackbar(snackbar)
        reactionAdapter.setLoading(true)
        // Sends this.pageNo, which equals the argument here because both callers raise the field
        // before passing it.
        viewModel.getEmojiUsers(
            entityId,
            request,
            this.pageNo,
            entityType
        )?.observe(this, object : Observer<Resource<EmojiUserResponse>> {
            override fun onChanged(t: Resource<EmojiUserResponse>?) {
                reactionAdapter.setLoading(false)
                // Success needs a non-null Resource that is not an error and has a status code of
                // 1000; anything else takes a failure branch.
                if (t != null && !t.isError) {
                    val data = t.data

                    if (data?.status?.code == 1000) {
                        UiExtensions.logError(
                            TAG,
                            "pageNo : $pageNo",
                            "Success FetchNextPage",
                            lifecycle.currentState
                        )
                        // Read before the new users are added, so it is the position where the
                        // inserted range starts; for example, 20 items plus 7 new ones notify
                        // positions 20 to 26.
                        val previousDataSize = reactionAdapter.itemCount
                        val newEmojiList = data?.emojiUserResponseObject?.emojiUserList
                        newEmojiList?.let { emojiUsers.addAll(it) }
                        updateLoadMoreState(newEmojiList)

                        if (!newEmojiList.isNullOrEmpty()) {
                            reactionAdapter.notifyItemRangeInserted(
                                previousDataSize,
                                newEmojiList.size
                            )

                        } else {
                            // An empty page inserts nothing, so only the row at the old end
                            // position is refreshed, after updateLoadMoreState has already set end
                            // of list to true.
                            reactionAdapter.notifyItemChanged(previousDataSize)
                        }
                    } else {
                        // Steps back so the next load-more or snackbar retry, which both raise the
                        // field first, asks for the same page again; for example, if page 3 fails,
                        // pageNo returns to 2 and the retry requests 3.
                        this@EmojiDetailPagerFragment.pageNo--
                        UiExtensions.logError(
                            TAG,
                            "pageNo : $pageNo",
                            "BackEndException FetchNextPage",
                            lifecycle.currentState
                        )
                        // A server failure shows the backend's status description, while the
                        // network branch below uses a fixed string resource.
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_fragment_emoji_detail_view),
                            t.data?.status?.desc,
                            isServerError = true
                        )
                    }

                } else {
                    this@EmojiDetailPagerFragment.pageNo--
                    UiExtensions.logError(
                        TAG,
                        "pageNo : $pageNo",
                        "BackEndException FetchNextPage",
                        lifecycle.currentState
                    )
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_fragment_emoji_detail_view),
                        this@EmojiDetailPagerFragment.getString(R.string.unable_to_load_data)
                    )
                }
            }

        })
    }

    // A page with fewer than 10 users is treated as the last one.
    fun updateLoadMoreState(
        newContact: List<UserDetails>?
    ) {
        // Reset first so that a full page opens loading again; for example, 10 users leave it
        // open, while 7 users or a null list (size 0) close it.
        reactionAdapter.setEndOfList(false)
        val size = newContact?.size ?: 0
        if (size < 10) {
            reactionAdapter.setEndOfList(true)
        }
    }


    private fun readArguments() {
        // These keys must match the ones written by newInstance.
        request = CreateDeleteReaction(
            arguments?.getString(
                "ReactionText"
            )
        )
        entityId = arguments?.getLong("ENTITY_ID")
        entityType = arguments?.getString("ENTITY_TYPE")
    }

    private fun setupEmptyView() {
        // Uses requireView, so it can only run after onCreateView has returned a view, as it does
        // when setupRecyclerView calls it from onViewCreated.
        requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_empty_view)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2,
                    R.drawable.vector_people_react_empty
                )
            )

        (requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_empty_view)
            .findViewById<TextView>(R.id.empty_tv))
            .also {
                it.text = context2.getString(
                    R.string.empty_recognize_emoji_detail
                )
            }
    }

    private fun fetchInitialData(pageNo: Int) {
        UiExtensions.logError(
            TAG,
            "pageNo : $pageNo",
            "GetInitialData",
            lifecycle.currentState
        )
        UiExtensions.dismissSnackbar(snackbar)
        reactionAdapter.setLoading(true)

        // Uses the pageNo argument, not the field; the field is only set to 0 once this load
        // succeeds.
        viewModel.getEmojiUsers(
            entityId,
            request,
            pageNo,
            entityType
        )?.observe(this, object : Observer<Resource<EmojiUserResponse>> {
            override fun onChanged(t: Resource<EmojiUserResponse>?) {
                // Both the adapter loader and the progress bar are hidden on every result,
                // successful or not.
                reactionAdapter.setLoading(false)
                //loader initially used for Only Initial Data Call
                requireView().findViewById<ProgressBar>(R.id.progress_bar)
                    .visibility = View.GONE
                if (t != null && !t.isError) {
                    val data = t.data
                    if (data?.status?.code == 1000) {
                        // A successful first page restarts paging, so the next load-more asks for
                        // page 1.
                        this@EmojiDetailPagerFragment.pageNo = 0
                        UiExtensions.logError(
                            TAG,
                            "pageNo : $pageNo",
                            "Success GetInitialData",
                            lifecycle.currentState
                        )
                        // Cleared and refilled in place, so a retried initial load replaces the
                        // rows instead of appending to them.
                        emojiUsers.clear()
                        data?.emojiUserResponseObject?.emojiUserList?.let { emojiUsers.addAll(it) }

                        updateLoadMoreState(
                            t.data?.emojiUserResponseObject?.emojiUserList
                        )
                        attachAdapter()
                    } else {
                        UiExtensions.logError(
                            TAG,
                            "pageNo : $pageNo",
                            "BackEndException GetInitialData",
                            lifecycle.currentState
                        )
                        // A failed initial load leaves pageNo unchanged and shows the error
                        // layout, whose retry goes through onRetry.
                        showErrorView(
                            requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_view_for_error),
                            t.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    UiExtensions.logError(
                        TAG,
                        "pageNo : $pageNo",
                        "BackEndException GetInitialData",
                        lifecycle.currentState
                    )
                    showErrorView(
                        requireView().findViewById<View>(R.id.layout_fragment_emoji_detail_view_for_error)
                    )
                }
            }

        })
    }

    private fun retrySnackbarAction(snackbar: Snackbar) {
        UiExtensions.dismissSnackbar(snackbar)

        UiExtensions.logError(
            TAG,
            "SnackBar RetryClick",
            "FetchNextPage",
            lifecycle.currentState
        )
        // Raised after the failure path of fetchNextPage stepped pageNo back, so the page that
        // failed is requested again.
        fetchNextPage(++pageNo)
    }

    private fun attachAdapter() {
        // The first successful load attaches the adapter with emojiUsers; later initial loads
        // reuse it and only notify a full data change.
        if (recyclerView?.getAdapter() != null) {
            reactionAdapter.notifyDataSetChanged()
        } else {
            reactionAdapter.setUsers(emojiUsers)
            recyclerView?.setAdapter(reactionAdapter)
        }
    }


    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(RecognizeViewModel::class.java)
    }

    companion object {
        /**
         * Also passed to BaseFragment and used as the tag in every log call here.
         */
        val TAG: String =
            EmojiDetailPagerFragment::class.java.simpleName

        /**
         * Puts the values in the arguments bundle, which keeps them across fragment recreation,
         * for readArguments to read back in onCreate.
         */
        fun newInstance(
            reactionText: String?,
            entityId: Long,
            entity: String?
        ): EmojiDetailPagerFragment {
            return EmojiDetailPagerFragment().apply {
                arguments = Bundle().apply {
                    putString("ReactionText", reactionText)
                    putLong("ENTITY_ID", entityId)
                    putString("ENTITY_TYPE", entity)
                }
            }
        }

    }

    override fun onRetry() {
        // Shows the loader again, because the observer in fetchInitialData hides it on any result.
        requireView().findViewById<ProgressBar>(R.id.progress_bar)
            .visibility = View.VISIBLE
        UiExtensions.logError(
            TAG,
            "onRetryButtonClick",
            "GetInitialData",
            lifecycle.currentState
        )
        fetchInitialData(0)
    }

    override fun onSnackRetry() {
        // Does nothing when no snackbar has been shown yet.
        snackbar?.let {
            retrySnackbarAction(it)
        }
    }


}
