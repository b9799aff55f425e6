/*
 * Shows recognitions as a horizontally paging card carousel on the home page, with one indicator
 * dot per card. onViewCreated builds the list, the emoji popup and the loader, then
 * fetchRecognitions observes the view model, refills recognizeList and rebuilds the dots.
 * recognizeList is handed to the adapter by reference, so every later change to it is what the
 * adapter draws. A reaction starts in an adapter callback, passes through the popup and
 * emojiSubject (subscribed only between onResume and onPause), and reaches toggleReaction, which
 * changes the local item only after the server replies. Comment posting and view model change
 * notices patch single items in place.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.annotation.SuppressLint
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
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.RecognizeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponse
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeResponseObject
import com.elvavel.app.features.recognize.view.activity.RecognizeCommentActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeDetailActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import com.elvavel.app.viewmodel.RecognizeViewModel
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject

class RecognitionHomePageFragment : HomePageBaseFragment(fragmentTag), OnReactionClickListener {
    /**
     * Created in setupEmojiIcon during onViewCreated; the popup calls back into this fragment
     * through OnReactionClickListener.
     */
    private lateinit var emojIcon: EmojiPopupController
    /**
     * Carries popup clicks to the main thread. A PublishSubject does not replay, so a click
     * emitted while no subscription is active (after onPause) is dropped.
     */
    val emojiSubject: PublishSubject<Reaction> by lazy { PublishSubject.create() }
    /**
     * Text, recognition id and card position of the last submitted comment, kept so the failure
     * branch of createCommentRequest can put the text back on that card.
     */
    private var commentText: String? = null
    private var commentId: Long? = null
    private var commentPosition: Int? = null
    /**
     * Last snackbar shown; dismissed before a new load or comment request so two do not stack.
     */
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: RecognizeViewModel

    private lateinit var listRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var mRecognitionHomePageFragmentAdapter: RecognizeAdapter
    /**
     * Index of the dark dot; selectIndicator greys this one before highlighting the next.
     */
    private var previousIndicatorIndex: Int = 0
    /**
     * Sent as the payload of notifyItemChanged. It is true only after a successful ADD on a card
     * whose reaction map was empty.
     */
    private var reactionPending = false
    /**
     * Card whose emoji button opened the popup; onEmojiSelected reads it because the popup itself
     * does not report a position.
     */
    private var selectedPosition = 0
    /**
     * This same instance becomes the adapter's recognizeItems in updateAdapter, so clearing and
     * refilling it here changes what the adapter shows.
     */
    private val recognizeList: MutableList<RecognizeListItem?> = ArrayList()
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Set true by onDataRefreshed when cards are already shown, so that a failed fetch shows a
     * snackbar over them instead of the full error layout; any response sets it back to false.
     */
    private var hasError = false

    companion object {
        private val fragmentTag = RecognitionHomePageFragment::class.java.simpleName
    }

    /**
     * Moves the highlight from previousIndicatorIndex to index. The safe casts make an
     * out-of-range index a no-op; for example, with the highlight on 0 and a snap to 2, dot 0
     * turns grey, dot 2 turns dark and 2 is stored.
     */
    private fun selectIndicator(index: Int) {
        val indicatorContainer = requireView().findViewById<LinearLayout>(R.id.indicator_layout)

        // Reset previous dot
        (indicatorContainer.getChildAt(previousIndicatorIndex) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(getFragmentContext(), R.drawable.layerlist_circle_fill_grey),
        )

        // Highlight new dot
        (indicatorContainer.getChildAt(index) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(getFragmentContext(), R.drawable.layerlist_circle_fill_dark_grey),
        )

        previousIndicatorIndex = index
    }

    /**
     * Starts the shimmer, clears any snackbar and marks the adapter as loading, then fetches the
     * given page.
     */
    private fun showLoader(
        page: Int,
        loadMore: Boolean,
    ) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        mRecognitionHomePageFragmentAdapter.loading = true
        fetchRecognitions(page)
    }

    /**
     * Each call adds an observer, owned by the fragment, to the LiveData returned for the page.
     * The handler always stops the loader first, then takes one of three branches: a success code,
     * a server error code, or a failed or null resource.
     */
    private fun fetchRecognitions(page: Int) {
        viewModel.getRecognitions(page, null).observe(this) { resource: Resource<RecognizeResponse?>? ->
            mRecognitionHomePageFragmentAdapter.loading = false
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()

            if (resource != null && !resource.isError) {
                // Only status code 1000 takes the data path; any other code is treated as a server
                // error.
                if (resource.data?.status?.code == 1000) {
                    hasError = false
                    // The list is cleared so it holds only this response. normalizeItems runs
                    // before addAll so every stored item has non-null reaction collections that
                    // toggleReaction can change.
                    recognizeList.clear()
                    normalizeItems(resource.data?.responseObject?.recognizeList ?: emptyList())
                    recognizeList.addAll(
                        resource.data?.responseObject?.recognizeList ?: emptyList(),
                    )

                    // updateAdapter must run after the refill; setupIndicators builds one dot per
                    // item in the refilled list.
                    updateAdapter()
                    setupIndicators()
                    updateViewAllVisibility(resource.data?.responseObject)
                } else {
                    // hasError true means cards are already on screen from an earlier load, so the
                    // error goes to a snackbar; otherwise the error layout replaces the list.
                    if (hasError) {
                        hasError = false
                        snackbar =
                            showSnackbar(
                                requireView().findViewById(R.id.home_page_fragment_root),
                                resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                            )
                    } else {
                        showErrorLayout(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            resource.data?.status?.desc,
                            isServerError = true,
                        )
                    }
                }
            } else {
                if (hasError) {
                    hasError = false
                    snackbar =
                        showSnackbar(
                            requireView().findViewById(R.id.home_page_fragment_root),
                            duration = Snackbar.LENGTH_LONG,
                        )
                } else {
                    showErrorLayout(requireView().findViewById(R.id.layout_list_exception_view))
                }
            }
        }
    }

    private fun updateViewAllVisibility(responseObject: RecognizeResponseObject?) {
        // "View All" is shown only when there are more recognitions than the card lists
        val displayedItemCount = 4
        // A null count counts as 0. For example, totalElements 7 shows the footer link, while 4 or
        // null hides it.
        if ((responseObject?.totalElements ?: 0) > displayedItemCount) {
            requireView().findViewById<TextView>(R.id.home_component_bottom_view_all).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.home_component_bottom_view_all).visibility = View.GONE
        }
    }

    /**
     * On the first load it shares recognizeList and the list's current width with the adapter,
     * then attaches it. Later loads only notify, because the adapter already holds the same list
     * instance.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter() {
        if (listRecyclerView.adapter != null) {
            mRecognitionHomePageFragmentAdapter.notifyDataSetChanged()
        } else {
            mRecognitionHomePageFragmentAdapter.recognizeItems = recognizeList
            mRecognitionHomePageFragmentAdapter.setScreenWidth(requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).width)
            listRecyclerView.adapter = mRecognitionHomePageFragmentAdapter
        }
    }

    /**
     * Rebuilds the dots from scratch: one 2dp-padded grey ImageView per item, with ids 0 to n-1,
     * then the first dot dark. With an empty list there is no child 0, so nothing is highlighted.
     */
    private fun setupIndicators() {
        val indicatorContainer = requireView().findViewById<LinearLayout>(R.id.indicator_layout)
        indicatorContainer.removeAllViews()
        // Reset because the rebuilt carousel starts at the first card again.
        previousIndicatorIndex = 0

        for (i in recognizeList.indices) {
            val dot = ImageView(getFragmentContext())
            dot.id = i
            dot.setPadding(
                DimensionUtils.dpToPx(getFragmentContext(), 2f),
                DimensionUtils.dpToPx(getFragmentContext(), 2f),
                DimensionUtils.dpToPx(getFragmentContext(), 2f),
                DimensionUtils.dpToPx(getFragmentContext(), 2f),
            )
            dot.setImageDrawable(
                ContextCompat.getDrawable(getFragmentContext(), R.drawable.layerlist_circle_fill_grey),
            )
            indicatorContainer.addView(dot)
        }

        // Set first dot as active
        (indicatorContainer.getChildAt(0) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(getFragmentContext(), R.drawable.layerlist_circle_fill_dark_grey),
        )
    }

    /**
     * Sends DELETE when the user's own reactions already hold this reaction, and ADD otherwise.
     * The item's maps are changed only inside the response observer, and only on code 1000, so a
     * failed call leaves the card as it was.
     */
    private fun toggleReaction(
        position: Int?,
        recognizeListItem: RecognizeListItem?,
        reaction: String?,
        count: Int?,
    ) {
        reactionPending = false
        if (recognizeListItem?.ownReactions?.contains(reaction) == true) {
            viewModel.updateReaction(
                recognizeListItem.id,
                CreateDeleteReaction(
                    reaction = reaction,
                    action = "DELETE",
                ),
            )?.observe(
                this,
            ) {
                if (it?.status?.code == 1000) {
                    recognizeListItem.ownReactions?.remove(reaction)
                    // For example, a count of 3 becomes 2 on DELETE, while a count of 1 or null
                    // removes the reaction key from the map.
                    if ((count ?: 0) > 1) {
                        recognizeListItem.reactions?.set(reaction!!, count?.minus(1) ?: 1)
                    } else {
                        recognizeListItem.reactions?.remove(reaction!!)
                    }
                    // A null position falls back to the first card.
                    mRecognitionHomePageFragmentAdapter.notifyItemChanged(position ?: 0, reactionPending)
                }
            }
        } else {
            viewModel.updateReaction(
                recognizeListItem?.id,
                CreateDeleteReaction(
                    reaction = reaction,
                    action = "ADD",
                ),
            )?.observe(
                this,
            ) {
                if (it?.status?.code == 1000) {
                    // Checked before the put below: an empty map here means this is the card's
                    // first reaction, and the payload reports that to the adapter.
                    if (recognizeListItem?.reactions?.size == 0) {
                        reactionPending = true
                    }
                    recognizeListItem?.ownReactions?.add(reaction)
                    // For example, a null count stores 1 and a count of 2 stores 3.
                    recognizeListItem?.reactions?.set(reaction!!, (count?.plus(1) ?: 1))
                    mRecognitionHomePageFragmentAdapter.notifyItemChanged(position ?: 0, reactionPending)
                }
            }
        }
    }

    /**
     * Only emits to the subject; the popup dismissal and reaction toggle run in the subscriber on
     * the main thread.
     */
    override fun onReactionClick(reaction: Reaction) {
        emojiSubject.onNext(reaction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the title and the top "view all" link for this embedded list; the bottom link is
     * handled in updateViewAllVisibility.
     */
    private fun hideHeader() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
    }

    /**
     * Sets up a horizontal list in which PagerSnapHelper snaps one card per swipe, and keeps the
     * dots in step with the snapped card.
     */
    private fun setupRecyclerView() {
        listRecyclerView = requireView().findViewById(R.id.rv_list)
        val layoutManager = LinearLayoutManager(getFragmentContext(), LinearLayoutManager.HORIZONTAL, false)
        listRecyclerView.layoutManager = layoutManager
        setupEmptyView()
        // attachToRecyclerView throws IllegalStateException if a fling listener is already set, so
        // any existing one is cleared first.
        listRecyclerView.onFlingListener = null
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(listRecyclerView)
        listRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        listRecyclerView.isFocusable = false
        // Callbacks are registered here, before updateAdapter attaches the adapter on the first
        // load.
        setupAdapter()

        listRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The snapped card is read only once scrolling stops. If no snap view is
                    // found, the position is null and the first dot is highlighted.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snapView = snapHelper.findSnapView(layoutManager)
                        val position = snapView?.let { layoutManager.getPosition(it) }
                        UiExtensions.logWarn(
                            fragmentTag,
                            "Snapped Item Position:",
                            position.toString(),
                        )
                        selectIndicator(position ?: 0)
                    }
                }
            },
        )
    }

    /**
     * Changes the response items in place, so the same objects added to recognizeList are
     * guaranteed to have non-null reactions and ownReactions.
     */
    private fun normalizeItems(list: List<RecognizeListItem?>) {
        list.forEach { recognizeListItem ->
            if (recognizeListItem?.reactions == null) {
                recognizeListItem?.reactions = LinkedHashMap()
            }
            if (recognizeListItem?.ownReactions == null) {
                recognizeListItem?.ownReactions = ArrayList()
            }
        }
    }

    /**
     * Called from each onResume; onPause clears the composite, so only one subscription is live at
     * a time. The error and completion handlers are empty, and observeOn keeps the handling on the
     * main thread.
     */
    private fun subscribeEmojiSubject() {
        val disposable = emojiSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ item: Reaction? ->
            emojIcon.dismissPopup()
            onEmojiSelected(item)
        }, { }, { })
        compositeDisposable.add(disposable)
    }

    /**
     * SINGLE_TOP reuses the activity if it is already at the top of the task instead of stacking a
     * second copy.
     */
    private fun openRecognizeHomeScreen() {
        val intent = Intent(getFragmentContext(), RecognizeHomeActivity::class.java)
        intent.putExtra("ScreenName", "AnnouncementScreen")
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * Started for a result with request code 1009.
     */
    private fun openCommentActivity(id: Long?) {
        val intent = Intent(getFragmentContext(), RecognizeCommentActivity::class.java)
        intent.putExtra("Id", id)
        startActivityForResult(intent, 1009)
    }

    /**
     * Scoped to this fragment, so the same view model survives view re-creation; it is created in
     * onCreate, before onViewCreated uses it.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)[RecognizeViewModel::class.java]
        viewModel.registerForNotifications()
    }

    /**
     * The reaction text is looked up in the card's map to get its current count. For example, text
     * not in the map gives null, which toggleReaction counts as 0 on ADD and stores as 1.
     */
    private fun onEmojiSelected(item: Reaction?) {
        val reaction = item?.text
        val listItem = recognizeList[selectedPosition]
        val count = listItem?.reactions?.get(reaction)
        reactionPending = false
        toggleReaction(selectedPosition, listItem, reaction, count)
    }

    /**
     * Reloads the first page with the full shimmer.
     */
    override fun onRetry() {
        showLoader(0, false)
    }

    /**
     * Only dismisses the snackbar; no request is sent again.
     */
    override fun onSnackRetry() {
        snackbar?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    /**
     * Clearing the composite disposes the emoji subscription, so popup clicks are not handled
     * while the fragment is paused.
     */
    override fun onPause() {
        if (compositeDisposable.size() > 0) {
            compositeDisposable.clear()
        }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    /**
     * Restarts the shimmer stopped in onPause and subscribes to popup clicks again.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        subscribeEmojiSubject()
    }

    /**
     * The order matters: listRecyclerView must be assigned before showLoader, whose result goes to
     * updateAdapter, and the emoji popup must exist before any card callback can toggle it.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        hideHeader()
        setupEmojiIcon()
        showLoader(0, false)
        observeStateChanges()
        requireView().findViewById<TextView>(R.id.home_component_bottom_view_all).setOnClickListener {
            openRecognizeHomeScreen()
        }
    }

    /**
     * With no cards, it hides the list and dots and shows the full loader. With cards, it keeps
     * them visible and sets hasError so a failed refresh shows only a snackbar.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE

        if (recognizeList.isEmpty()) {
            listRecyclerView.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.home_component_bottom_view_all).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.indicator_layout).removeAllViews()
            showLoader(0, false)
        } else {
            hasError = true
            fetchRecognitions(0)
        }
    }

    /**
     * Rebinds all cards whenever the page becomes visible again.
     */
    override fun onPageVisible() {
        mRecognitionHomePageFragmentAdapter.notifyDataSetChanged()
    }

    /**
     * Anchors the popup to the fragment root and registers this fragment for reaction clicks; the
     * state listener has no overrides.
     */
    private fun setupEmojiIcon() {
        emojIcon =
            EmojiPopupController(
                getActivity2(),
                requireView().findViewById(R.id.home_page_fragment_root),
                null,
                this,
            )
        emojIcon.setupPopup()
        emojIcon.setStateListener(
            object : EmojiPopupController.StateListener {
            },
        )
    }

    /**
     * Sets a 48dp recognitions icon and its message on the empty view that setupRecyclerView
     * attaches to the list.
     */
    private fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_img).setImageDrawable(
            ContextCompat.getDrawable(
                getFragmentContext(),
                R.drawable.ic_recognitions,
            ),
        )
        val layoutParams = requireView().findViewById<ImageView>(R.id.empty_img).layoutParams
        layoutParams.width = DimensionUtils.dpToPx(getActivity2(), 48f)
        layoutParams.height = DimensionUtils.dpToPx(getActivity2(), 48f)

        requireView().findViewById<ImageView>(R.id.empty_img)
            .setLayoutParams(layoutParams)
        requireView().findViewById<ImageView>(R.id.empty_img)
            .requestLayout()
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.empty_recognize_home_title)
    }

    /**
     * Every callback gets an adapter position and indexes recognizeList with it. The callbacks
     * open the edit dialog, open the popup for a card, toggle an existing reaction chip, open
     * emoji details, open comments, or post an inline comment; the first and seventh do nothing.
     */
    private fun setupAdapter() {
        mRecognitionHomePageFragmentAdapter.setListeners(
            {},
            { pos ->
                val item = recognizeList[pos]
                showCreateDialogFragment(item, "EDIT")
            },
            { pos ->
                selectedPosition = pos
                emojIcon.togglePopup()
            },
            { pos, reactionIndex ->
                handleReactionSelection(pos, reactionIndex)
            },
            { pos ->
                val item = recognizeList[pos]
                openEmojiDetailScreen(pos, item?.id)
            },
            { pos ->
                val item = recognizeList[pos]
                openCommentActivity(item?.id)
            },
            {},
            { pos, recognizeId, commentText ->
                commentId = recognizeId
                commentPosition = pos
                this@RecognitionHomePageFragment.commentText = commentText
                commentId?.let { createCommentRequest(commentText, it) }
            },
        )

        // Tapping a card opens its detail screen with the recognition id.
        mRecognitionHomePageFragmentAdapter.setOnItemClickListener { position ->
            openDetailActivity(getFragmentContext(), recognizeList[position]?.id)
        }
    }

    /**
     * Passes the recognition id under the "ReactionId" extra key.
     */
    fun openDetailActivity(
        context: Context,
        id: Long?,
    ) {
        val intent = Intent(context, RecognizeDetailActivity::class.java)
        intent.putExtra("ReactionId", id)
        startActivity(intent)
    }

    /**
     * reactionIndex picks an entry in the map's iteration order; for example, index 1 of {a=2,
     * b=1} toggles "b" with count 1. A null item or map ends the call with no request.
     */
    private fun handleReactionSelection(
        pos: Int,
        reactionIndex: Int,
    ) {
        val item = recognizeList[pos] ?: return
        val entry = item.reactions?.entries?.toList()?.get(reactionIndex) ?: return
        val reaction = entry.key
        val reCount = entry.value
        toggleReaction(pos, item, reaction, reCount)
    }

    /**
     * Sends the card's whole reaction map, with the entity id and type, to the emoji detail
     * screen.
     */
    private fun openEmojiDetailScreen(
        position: Int,
        recognizeId: Long?,
    ) {
        val intent = Intent(getFragmentContext(), EmojiDetailActivity::class.java)
        intent.putExtra("ReactionMap", recognizeList[position]?.reactions)
        intent.putExtra("ENTITY_ID", recognizeId)
        intent.putExtra("ENTITY_TYPE", "EMOJI_RECOGNITION")
        startActivity(intent)
    }

    /**
     * Opens the create dialog preloaded with the item; the task string is "EDIT" from the adapter
     * callback.
     */
    private fun showCreateDialogFragment(
        item: RecognizeListItem?,
        task: String?,
    ) {
        UiExtensions.showDialogFragment(
            RecognizeCreateDialogFragment.newInstance(item, task),
            fragmentManager,
            "RecognizeCreateDialogFragment",
        )
    }

    /**
     * Bound to the view's lifecycle. When the view model flags a refresh, page 0 is fetched again.
     * Otherwise each shown item whose id is in dataById is patched: a RecognizeListItem value
     * replaces the message and an Int value sets the comment count. The map is then cleared so the
     * same change is not applied twice.
     */
    private fun observeStateChanges() {
        viewModel.dataChangedLiveData.observe(viewLifecycleOwner) {
            if (viewModel.flags.isRefreshRequired == true) {
                fetchRecognitions(0)
            } else {
                mRecognitionHomePageFragmentAdapter.recognizeItems?.forEachIndexed { i, recognizeListItem ->
                    val item = recognizeListItem
                    if (viewModel.dataById.containsKey(item?.id)) {
                        (viewModel.dataById[item?.id] as? RecognizeListItem)?.let {
                            if (it.id != null) {
                                mRecognitionHomePageFragmentAdapter.updateMessage(i, it)
                            }
                        }

                        (viewModel.dataById[item?.id] as? Int)?.let {
                            mRecognitionHomePageFragmentAdapter.updateCommentCount(i, it)
                        }
                    }
                }
            }
            viewModel.dataById.clear()
        }
    }

    /**
     * On code 1000, the card's commentCount goes up by one (null becomes 1; for example, 4 becomes
     * 5), commentApiInProgress is set and the cached input is cleared. On a server or transport
     * failure, the stored commentText goes back into cacheCommentText so the card can show the
     * unsent text again.
     */
    private fun createCommentRequest(
        commentText: String,
        recognitionId: Long,
    ) {
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        viewModel.createComment(recognitionId, commentText).observe(this) {
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    // Inside this block, it is the saved card position, not the response.
                    commentPosition?.let {
                        val recognizeListItem = recognizeList[it]
                        recognizeListItem?.commentCount = if (recognizeListItem?.commentCount != null) {
                            (recognizeListItem.commentCount!! + 1)
                        } else {
                            1
                        }
                        recognizeList[it]?.commentApiInProgress = true
                        recognizeList[it]?.cacheCommentText = null
                        mRecognitionHomePageFragmentAdapter.notifyItemChanged(it, null)
                    }
                } else {
                    snackbar =
                        showSnackbar(
                            requireView().findViewById(R.id.home_page_fragment_root),
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "Edit Comment",
                        )
                    commentPosition?.let {
                        recognizeList[it]?.cacheCommentText = this.commentText
                        mRecognitionHomePageFragmentAdapter.notifyItemChanged(it, null)
                    }
                }
            } else {
                snackbar =
                    showSnackbar(
                        requireView().findViewById(R.id.home_page_fragment_root),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "Edit Comment",
                    )
                commentPosition?.let {
                    recognizeList[it]?.cacheCommentText = this.commentText
                    mRecognitionHomePageFragmentAdapter.notifyItemChanged(it, null)
                }
            }
        }
    }
}
