/*
 * Shows a horizontally paged, one-card-at-a-time list of daily items, each with emoji reactions
 * and comments, inside the home page. onCreate obtains the view model; onViewCreated builds the
 * header, emoji popup and list, loads page 0 and starts watching view-model change notifications.
 * The adapter's load-more callback bumps pageNo and appends the next page to the same items list,
 * rolling the counter back on failure. Emoji picks travel from the popup through emojiSubject,
 * which is subscribed in onResume and cleared in onPause, into updateReaction, which sends ADD or
 * DELETE and patches local counts only after a 1000 status. Comment submissions remember their
 * text, id and position so a failure can restore the draft and a snackbar retry can resend it.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logVerbose
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.model.ReactionCountModel
import com.elvavel.app.features.homepage.model.TodaysHumModel
import com.elvavel.app.features.homepage.view.activity.DailyHumDetailActivity
import com.elvavel.app.features.homepage.view.activity.TodayHumCommentActivity
import com.elvavel.app.features.homepage.view.adapter.TodaysHumAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.viewmodel.TodayHumViewModel2 as TodaysHumFragmentViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import javax.inject.Inject

/**
 * Implements OnReactionClickListener because the emoji popup is built with this fragment as its
 * listener, so picks arrive in onReactionClick.
 */
class TodaysHumFragment : HomePageBaseFragment(TAG), OnReactionClickListener {
    /**
     * Holds the emoji subscription; it is cleared, not disposed, in onPause so the same container
     * can take a fresh subscription in the next onResume.
     */
    private val disposables by lazy { CompositeDisposable() }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate, before any view callback touches it.
     */
    private lateinit var viewModel: TodaysHumFragmentViewModel
    @Inject
    lateinit var mTodaysHumListAdapter: TodaysHumAdapter
    private lateinit var itemRecyclerView: EmptyRecyclerView
    /**
     * Entries may be null; list positions double as adapter positions in every click and update
     * path. Never reassigned, only cleared and refilled.
     */
    private var items: MutableList<TodaysHumModel?> = ArrayList()
    /**
     * Zero-based page counter. Load-more increments it before the request and any failure
     * decrements it, so if page 2 fails the counter returns to 1 and the next load-more asks for
     * page 2 again.
     */
    private var pageNo = 0
    /**
     * Stored only for next-page failures through setSnackbar, and dismissed before the next page
     * request.
     */
    private var snackbar: Snackbar? = null
    private lateinit var emojiIcon: EmojiPopupController
    /**
     * A PublishSubject keeps nothing, so a reaction emitted while no subscription exists (after
     * onPause) is dropped.
     */
    val emojiSubject by lazy { PublishSubject.create<Reaction>() }

    /**
     * Sent as the notifyItemChanged payload; reset to false at the start of each update and set
     * true only when a reaction is added to an item whose reaction map was empty.
     */
    private var reactionBusy = false
    /**
     * Set when an item's emoji button opens the popup; handleEmojiSelection later reads it to know
     * which item the pick belongs to.
     */
    private var reactionPosition = 0
    /**
     * Draft text, id and position of the last comment submission, kept so a failure can put the
     * draft back on its card and a snackbar retry can resend it.
     */
    private var commentText: String? = null
    private var selectedId: Long? = null
    private var selectedPosition: Int? = null

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(TodaysHumFragmentViewModel::class.java)
        // Runs once per fragment creation; the changes it enables reach observeReactionState
        // through dataChangedLiveData.
        viewModel.registerForNotifications()
    }

    /**
     * Reuses the shared list header: shows the title, hides the pager dots and turns the "view
     * all" text into a 14sp label with today's date.
     */
    private fun setupHeader() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text =
            baseActivity.getString(R.string.home_page_policies_todays_hum_title)
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).visibility = View.GONE


        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.home_component_view_all).textSize = 14f

        requireView().findViewById<TextView>(R.id.home_component_view_all).text =
            helper.formatDate(Calendar.getInstance().timeInMillis)
    }

    /**
     * Anchors the popup to the page root with this fragment as the reaction listener; emojiIcon
     * must exist before any emoji-button tap, which onViewCreated ensures by calling this before
     * the list is set up.
     */
    private fun setupEmojiIcon() {
        emojiIcon = EmojiPopupController(
            baseActivity, requireView().findViewById(R.id.home_page_fragment_root), null, this
        )
        emojiIcon.setupPopup()
        emojiIcon.setStateListener(EmojiIconListenerImpl())
    }

    /**
     * A horizontal LinearLayoutManager plus PagerSnapHelper makes the list settle on exactly one
     * card after each swipe.
     */
    private fun setupRecyclerView() {
        itemRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)
        val layoutManager = LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false)
        itemRecyclerView.layoutManager = layoutManager
        setupEmptyView()

        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener
        // is already set, so it is cleared first.
        itemRecyclerView.onFlingListener = null
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(itemRecyclerView)
        itemRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))

        // getOrNull turns a stale footer position into a null id instead of an exception.
        mTodaysHumListAdapter.footerClickListener = { pos ->
            openDailyHumDetail(fragmentContext, items.getOrNull(pos)?.id)
        }

        // Wires load-more (next page), card click (comment screen), inline comment send, the emoji
        // button (popup for that card), a tap on an existing reaction chip (toggle it) and a long
        // press on chips (reaction detail screen).
        mTodaysHumListAdapter.setListeners(onLoadMoreListener = {
            pageNo++
            fetchNextPage(pageNo)
        }, onItemClickListener = {
            if (items.size > it && it != RecyclerView.NO_POSITION) items.getOrNull(it)
                ?.id?.let { id -> startCommentActivity(id.toLong()) }
        }, todaysHumListCommentListener = { position, id, comment ->
            selectedId = id
            selectedPosition = position
            commentText = comment
            id?.let { submitComment(comment, it) }
        }, imageViewEmojiRecognitionPosition = {
            reactionPosition = it
            emojiIcon.togglePopup()
        }, emojiTagItemRecognitionPosition = { pos, idx ->
            toggleReaction( pos, idx)
        }, emojiTagItemLongPress = {
            startReactionDetail( items[it]?.id, it)
        })

        // Only logs the snapped position when scrolling stops; it changes no state.
        val snapScrollListener = SnapScrollListener(snapHelper, layoutManager)
        itemRecyclerView.addOnScrollListener(snapScrollListener)

    }



    /**
     * Sets a 48dp placeholder icon and the empty message; showEmptyState later swaps in a
     * different drawable.
     */
    fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(ContextCompat.getDrawable(fragmentContext, R.drawable.vector_table_empty))
        var params = requireView().findViewById<ImageView>(R.id.empty_img).layoutParams
        params.width = DimensionUtils.dpToPx(baseActivity, 48f)
        params.height = DimensionUtils.dpToPx(baseActivity, 48f)
        requireView().findViewById<ImageView>(R.id.empty_img).layoutParams = params
        requireView().findViewById<ImageView>(R.id.empty_img).requestLayout()

        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.home_page_empty_todays_hum)
    }

    /**
     * The first call gives the adapter the items list and the list's current width, then attaches
     * it. Later calls only notifyDataSetChanged, which is enough because items is only cleared and
     * refilled, never replaced.
     */
    private fun bindAdapter() {
        if (itemRecyclerView.adapter != null) {
            mTodaysHumListAdapter.notifyDataSetChanged()

        } else {
            TAG.logVerbose("Setting adapter after api call TodaysFragment")
            mTodaysHumListAdapter.todaysHums = items
            // Read when the first response arrives, since the adapter is attached only then.
            val width = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).width
            mTodaysHumListAdapter.setParentWidth(width)
            itemRecyclerView.adapter = mTodaysHumListAdapter
        }

    }

    /**
     * Shows the empty layout and hides the list; items is not cleared, so earlier entries stay in
     * memory.
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_no_events))
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.home_page_empty_todays_hum)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.GONE
    }

    /**
     * Shows the shimmer, hides any old error and requests page 0 of size 10. Status 1000 with
     * content replaces the list; null or empty content shows the empty state; another status shows
     * a server error with its description; a null or error resource shows the generic error view.
     * Each call observes a new LiveData with the fragment as owner.
     */
    private fun loadFirstPage() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        viewModel.getTodaysHum(0, 10)
            .observe(this) { listResource ->
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
                    View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                if (listResource != null && !listResource.isError) {
                    if (listResource.data?.status?.code == 1000) {
                        val content = listResource.data?.responseObject?.content
                        if (content != null) {
                            if (content.size > 0) {
                                requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
                                    View.VISIBLE
                                // Resets the counter so the next load-more asks for page 1.
                                pageNo = 0
                                // Cleared on a fresh load; setHasMoreItems later sets it from the
                                // server's last-page flag.
                                mTodaysHumListAdapter.isLoading = false
                                items.clear()
                                items.addAll(content)
                                // Must run before binding so later reaction updates always find
                                // non-null maps and lists to mutate.
                                ensureReactionCollections()
                                bindAdapter()
                            } else {
                                showEmptyState()
                            }
                        } else {
                            showEmptyState()
                        }
                    } else {
                        showExceptionView(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            listResource.data?.status?.desc,
                            isServerError = true
                        )

                    }
                } else {
                    showExceptionView(requireView().findViewById(R.id.layout_list_exception_view))

                }
            }
    }

    /**
     * The pageNo parameter shadows the field, so the rollbacks below use this.pageNo to undo the
     * increment made by load-more.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackbar != null && snackbar!!.isShown)
            snackbar!!.dismiss()
        // Set for the duration of the request and reset as soon as any response arrives.
        mTodaysHumListAdapter.isEndReached = true
        TAG.logError("pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        viewModel.getTodaysHum(pageNo, 10)
            .observe(this) { listResource ->
                mTodaysHumListAdapter.isEndReached = false
                TAG.logError(
                    "pageNo : $pageNo",
                    "statusCode: " + listResource?.data?.status?.code + " FetchNextPage",
                    lifecycle.currentState
                )
                if (listResource != null && !listResource.isError) {
                    if (listResource.data?.status?.code == 1000) {
                        val content = listResource.data?.responseObject?.content
                        if (content != null) {
                            this.items.addAll(content)
                            ensureReactionCollections()
                        }
                        // Decides whether more pages exist using the last flag when present,
                        // otherwise the size of this page.
                        setHasMoreItems(
                            listResource.data?.responseObject?.last,
                            listResource.data?.responseObject?.content?.size
                        )
                        bindAdapter()
                    } else {
                        // Undoes the load-more increment so the same page is asked for again.
                        this.pageNo--
                        setSnackbar(
                            showSnackbar(
                                requireView().findViewById(R.id.home_page_fragment_root),
                                listResource.data?.status?.desc,
                                isServerError = true,
                                tag = "fetchList"
                            )
                        )
                    }
                } else {
                    this.pageNo--
                    setSnackbar(
                        showSnackbar(
                            requireView().findViewById(R.id.home_page_fragment_root),
                            getString(R.string.unable_to_load_data),
                            tag = "fetchList"
                        )
                    )
                }
            }
    }

    /**
     * Called on every onResume. observeOn moves handling to the main thread. An exception thrown
     * in the next-handler would end a lambda subscription, so handleEmojiSelection is wrapped in
     * try/catch to keep the subscription alive for later picks.
     */
    private fun subscribeEmojiSelections() {
        val emojiDisposable = emojiSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                emojiIcon.closeEmojiPanel()
                try {
                    handleEmojiSelection(it)
                } catch (e: Exception) {
                    TAG.logWarning("handleEmojiSelection", e.toString())
                }
            }, IgnoreErrorConsumer, NoOpAction)
        // Cleared in onPause, so at most one subscription exists per resumed period.
        disposables.add(emojiDisposable)
    }

    /**
     * Looks up the picked emoji's current count on the card at reactionPosition; if the card has
     * "smile"=3 and "smile" is picked, count is 3, and a new emoji gives null. updateReaction then
     * decides whether to add or delete.
     */
    private fun handleEmojiSelection(reaction: Reaction?) {
        val cnt =
            items[reactionPosition]?.reactionCountModel?.reactions?.get(reaction?.text)
        reactionBusy = false
        updateReaction(reactionPosition, items[reactionPosition], reaction?.text, cnt)
    }

    /**
     * Routed through the subject so handling happens on the main thread and only while resumed.
     */
    override fun onReactionClick(reaction: Reaction) {
        emojiSubject.onNext(reaction)
    }

    private fun openDailyHumDetail(context: Context?, id: Long?) {
        val intent = Intent(context, DailyHumDetailActivity::class.java)
        intent.putExtra("Id", id)
        startActivity(intent)
    }

    /**
     * Sends the card's whole reaction map with its id and a fixed entity type; callers pass the id
     * of the same position.
     */
    private fun startReactionDetail(id: Long?, position: Int) {
        val intent = Intent(fragmentContext, EmojiDetailActivity::class.java)
        intent.putExtra("ReactionMap", items[position]?.reactionCountModel?.reactions)
        intent.putExtra("ENTITY_ID", id)
        intent.putExtra("ENTITY_TYPE", "EMOJI_RECOGNITION")
        this.startActivity(intent)
    }

    /**
     * position indexes the card's reaction entries in the map's iteration order, so the entries
     * are copied to a list first. With {a=2, b=1} and position 1, b with count 1 is chosen;
     * updateReaction deletes it if it is among the user's own reactions, else adds it, making 2.
     */
    private fun toggleReaction(
        adapterPosition: Int, position: Int
    ) {
        val set = items[adapterPosition]?.reactionCountModel?.reactions?.entries

        if (set != null) {
            val entry = ArrayList(set)[position]
            val reactionText = entry.key
            val count = entry.value
            updateReaction(adapterPosition, items[adapterPosition], reactionText, count)
        }
    }

    /**
     * Request code 1009 is matched in onActivityResult to read back the comment count.
     */
    private fun startCommentActivity(id: Long) {
        val intent = Intent(fragmentContext, TodayHumCommentActivity::class.java)
        intent.putExtra("Id", id)
        startActivityForResult(intent, 1009)
    }

    /**
     * A non-null last flag wins. Without it, a page shorter than the page size of 10, or a missing
     * size, stops further loading; for example size 7 sets isLoading true, while size 10 leaves it
     * unchanged.
     */
    private fun setHasMoreItems(last: Boolean?, size: Int?) {
        if (last != null) {
            mTodaysHumListAdapter.isLoading = last
        } else {
            if (size != null) {
                if (size < 10) mTodaysHumListAdapter.isLoading = true
            } else {
                mTodaysHumListAdapter.isLoading = true
            }
        }
    }

    /**
     * If the user's own reactions already contain the emoji, a DELETE is sent, else an ADD. The
     * local model and card change only after a 1000 status, and the card is refreshed with
     * reactionBusy as payload; a null position refreshes card 0.
     */
    private fun updateReaction(
        position: Int?, dataModel: TodaysHumModel?, reactionText: String?, count: Int?
    ) {
        reactionBusy = false
        if (dataModel?.reactionCountModel != null && dataModel.reactionCountModel!!.ownReactions != null && dataModel.reactionCountModel!!.ownReactions!!.contains(
                reactionText
            )
        ) {
            viewModel.updateReaction(
                dataModel.id, CreateDeleteReaction(reactionText, "DELETE")
            )?.observe(
                viewLifecycleOwner
            ) { listResource: UpdateApiResponse? ->
                if (listResource != null) {
                    if (listResource.status?.code == 1000) {
                        // minus yields a new list without the emoji, replacing the stored one.
                        dataModel.reactionCountModel?.ownReactions = dataModel.reactionCountModel?.ownReactions?.minus(reactionText!!)
                        // Counts above 1 are decremented, so 3 becomes 2; a count of 1 or null
                        // removes the emoji from the map.
                        if ((count ?: 0) > 1) {
                            dataModel.reactionCountModel?.reactions?.put(
                                reactionText!!,
                                if (count != null) count - 1 else 1
                            )
                        } else {
                            dataModel.reactionCountModel?.reactions?.remove(reactionText!!)
                        }
                        mTodaysHumListAdapter.notifyItemChanged(position ?: 0, reactionBusy)
                    }
                }
            }
        } else {
            viewModel.updateReaction(
                dataModel?.id, CreateDeleteReaction(reactionText, "ADD")
            )?.observe(viewLifecycleOwner) { listResource: UpdateApiResponse? ->
                if (listResource != null) {
                    if (listResource.status?.code == 1000) {
                        // Adding to an empty map marks this as the card's first reaction through
                        // the payload flag.
                        if (dataModel?.reactionCountModel?.reactions?.size == 0) {
                            reactionBusy = true
                        }
                        dataModel?.reactionCountModel?.ownReactions = dataModel?.reactionCountModel?.ownReactions?.plus(reactionText!!)
                        // Increments the existing count, so 2 becomes 3; a missing count starts at
                        // 1.
                        dataModel?.reactionCountModel?.reactions?.put(
                            reactionText!!,
                            if (count != null) count + 1 else 1
                        )
                        mTodaysHumListAdapter.notifyItemChanged(position ?: 0, reactionBusy)
                    }
                }
            }
        }
    }

    /**
     * Walks every item and fills any missing reaction model, reaction map or own-reaction list,
     * leaving existing ones intact. This lets updateReaction call put, remove, plus and minus
     * without null checks failing silently. Runs after each page is added.
     */
    private fun ensureReactionCollections() {
        if (items != null) {
            for (i in items.indices) {
                if (items[i]?.reactionCountModel == null) {
                    items[i]?.reactionCountModel = ReactionCountModel()
                }

                if (items[i]?.reactionCountModel?.reactions == null) {
                    items[i]?.reactionCountModel?.reactions = LinkedHashMap()
                }

                if (items[i]?.reactionCountModel?.ownReactions == null) {
                    items[i]?.reactionCountModel?.ownReactions = mutableListOf()
                }
            }
        }
    }

    /**
     * Overrides nothing, so the popup gets the interface's default callbacks.
     */
    private class EmojiIconListenerImpl : EmojiPopupController.StateListener

    /**
     * On a 1000 status, adds one to the card's comment count (null becomes 1), marks the comment
     * request as in progress, clears the cached draft, refreshes the card and counts one feedback
     * workflow. On a server error or failed request, shows a "newComment" snackbar and puts the
     * draft back on the card. The card is found through selectedPosition, which always holds the
     * most recent submission's position.
     */
    private fun submitComment(comment: String, id: Long) {
        snackbar?.let {
            dismissSnackbar(it)
        }
        viewModel.addComment(id, comment).observe(this) { listResource ->
            if (!listResource.isError) if (listResource.data?.status?.code == 1000) {
                selectedPosition?.toInt()?.let {
                    items.getOrNull(it)?.commentCount =
                        if (items[it]?.commentCount != null) items[it]?.commentCount!! + 1 else 1
                    items.getOrNull(it)?.commentApiInProgress = true
                    items.getOrNull(it)?.cacheCommentText = null
                    mTodaysHumListAdapter.notifyItemChanged(it, null)
                    FeedbackPrompt.incrementWorkflowCount()
                    FeedbackPrompt.maybeShowFeedback(
                        baseActivity, "Add Comment Today Hum"
                    )
                }

            } else {

                showSnackbar(
                    requireView().findViewById(R.id.home_page_fragment_root),
                    listResource.data?.status?.desc,
                    isServerError = true,
                    tag = "newComment"
                )
                selectedPosition?.toInt()?.let {
                    items[it]?.cacheCommentText = commentText
                    mTodaysHumListAdapter.notifyItemChanged(it, null)
                }
            } else {
                showSnackbar(
                    requireView().findViewById(R.id.home_page_fragment_root),
                    listResource.data?.status?.desc,
                    isServerError = true,
                    tag = "newComment"
                )
                selectedPosition?.let {
                    items[it]?.cacheCommentText = commentText
                    mTodaysHumListAdapter.notifyItemChanged(it, null)
                }
            }
        }

    }

    /**
     * Finds the snapped card when scrolling goes idle; position is null if no view is snapped.
     */
    private class SnapScrollListener(
        private val snapHelper: SnapHelper, private val layoutManager: LinearLayoutManager
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = snapHelper.findSnapView(layoutManager)
                val position = snapView?.let { layoutManager.getPosition(it) }
                TAG.logWarning("Snapped Item Position:", "$position")
            }
        }
    }

    /**
     * Resends the last comment whenever both its text and id are stored; the identifier is only
     * passed to the base class.
     */
    override fun onSnackRetryWithName(identifier: String?) {
        super.onSnackRetryWithName(identifier)

        letIfBothNotNull(commentText, selectedId) { text, id ->
            submitComment(text, id)
        }

    }

    override fun onRetry() {
        loadFirstPage()
    }

    /**
     * Lets fetchNextPage keep its failure snackbar so the next page request can dismiss it.
     */
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    companion object {
        private val TAG: String = TodaysHumFragment::class.java.simpleName
    }

    /**
     * Clearing drops the emoji subscription so picks are ignored while paused; the shimmer is
     * stopped to halt its animation.
     */
    override fun onPause() {
        if (disposables.size() > 0) {
            disposables.clear()
        }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()

        super.onPause()
    }

    /**
     * Only RESULT_OK results are handled. For 1009, the returned count (-1 if missing) is written
     * to the first card whose id matches the returned id (-1 if missing), and the adapter is told;
     * other request codes go to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1009) {
                val count = intent?.getIntExtra("commentCount", -1)
                val Id = intent?.getLongExtra("Id", -1)
                for (i in 0 until items.size) {
                    if (items.getOrNull(i)?.id == Id) {
                        items.getOrNull(i)?.commentCount = count
                        mTodaysHumListAdapter.updateCommentCount(i, count)
                        break
                    }

                }


            } else
                super.onActivityResult(requestCode, resultCode, intent)
        }

    }

    /**
     * Hides the error and empty layouts and makes the list INVISIBLE, keeping its space, until
     * loadFirstPage shows it again on non-empty data.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        loadFirstPage()

    }

    /**
     * The view model is created here so it exists before onViewCreated starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

    }

    /**
     * The base result is discarded; this fragment always uses the shared home list layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    /**
     * Restarts the shimmer and resubscribes to emoji picks that onPause dropped.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        subscribeEmojiSelections()

    }

    /**
     * Order matters: the emoji popup exists before list callbacks can use it, and itemRecyclerView
     * is set before loadFirstPage can reach bindAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader();setupEmojiIcon();setupRecyclerView();loadFirstPage();observeReactionState()
    }

    /**
     * On each change signal, a refresh flag triggers a full reload; otherwise each card whose id
     * is in dataById is updated by the value's runtime type: ReactionCountModel updates reaction
     * counts, TodaysHumModel with an id updates reactions, and Int updates the comment count. The
     * map is then cleared so each change is applied once.
     */
    private fun observeReactionState() {
        viewModel.dataChangedLiveData.observe(viewLifecycleOwner) {
            if (viewModel.flags.isRefreshRequired == true) {
                loadFirstPage()
            } else if (mTodaysHumListAdapter.todaysHums != null) {
                for (i in mTodaysHumListAdapter.todaysHums!!.indices) {
                    val item = mTodaysHumListAdapter.todaysHums!![i]
                    if (viewModel.dataById.containsKey(item?.id)) {
                        val reactionCountModel = viewModel.dataById[item?.id] as? ReactionCountModel
                        if (reactionCountModel != null) {
                            mTodaysHumListAdapter.updateReactionCount(i, reactionCountModel)
                        }
                        val todaysHumModel = viewModel.dataById[item?.id] as? TodaysHumModel
                        todaysHumModel?.id?.toLong()?.let {
                            mTodaysHumListAdapter.updateReactions(i, todaysHumModel)
                        }
                        val commentCount = viewModel.dataById[item?.id] as? Int
                        if (commentCount != null) {
                            mTodaysHumListAdapter.updateCommentCount(i, commentCount)
                        }
                    }
                }
            }
            viewModel.dataById.clear()
        }
    }

    /**
     * Supplying an error handler keeps RxJava from sending a stream error to its global error
     * handler as OnErrorNotImplementedException.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // ignore errors
        }
    }

    /**
     * Completion handler for the emoji subscription; completion needs no action.
     */
    private object NoOpAction : Action {
        override fun run() {}
    }
}
