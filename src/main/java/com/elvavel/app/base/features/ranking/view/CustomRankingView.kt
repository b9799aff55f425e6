/*
 * Shows survey options as a vertical list that the user can reorder by dragging, for ranking
 * answers. Setup runs once from init: it builds the layout manager and the drag helper, wires
 * adapter events to the callback fields, and installs the adapter. setRankingData stores the
 * source options and fills a working list with copies. resetRankingList rebuilds that working list
 * from the stored source.
 */
package com.elvavel.app.base.features.ranking.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.base.ranking.adapter.RankingAdapter
import com.elvavel.app.base.ranking.touch.RankingTouchCallback
import com.elvavel.app.features.survey.model.getquestionnaire.OptionsItem

class CustomRankingView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * Created lazily, but first used during init, so it exists before the view is ever shown.
     */
    private val rankingAdapter by lazy { RankingAdapter() }
    /**
     * Holds copies of the source entries, so sourceOptions keeps the original order for
     * resetRankingList.
     */
    private var rankingItems = mutableListOf<OptionsItem?>()
    private var sourceOptions: List<OptionsItem?>? = null

    // Callbacks
    private var onItemClick: ((Int) -> Unit)? = null
    private var onImageBind: ((String?, ImageView) -> Unit)? = null
    private var onTextClick: ((String) -> Unit)? = null

    /**
     * Returns the live list typed as read-only, so callers see the current order and any later
     * changes.
     */
    val rankingList: List<OptionsItem?> get() = rankingItems

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(context)

        // Touch callback backed by the ranking adapter
        val touchCallback = RankingTouchCallback(rankingAdapter)
        val touchHelper = ItemTouchHelper(touchCallback)

        // Setup Adapter
        rankingAdapter.setTouchHelper(touchHelper)
        // The lambdas read the callback fields only when an event fires, so setCallbacks may be
        // called after init.
        rankingAdapter.setListeners(
            onItemClick = { position -> onItemClick?.invoke(position) },
            onImageClick = { position, view -> onImageBind?.invoke(rankingItems[position]?.imageUrl, view) },
            onTextClick = { text -> onTextClick?.invoke(text) }
        )

        refreshAdapter()
        overScrollMode = View.OVER_SCROLL_NEVER
        touchHelper.attachToRecyclerView(this)
    }

    /**
     * The first call hands rankingItems to the adapter with setData. Later calls only notify it,
     * without passing the list again.
     */
    private fun refreshAdapter() {
        if (adapter != null) {
            rankingAdapter.notifyDataSetChanged()
        } else {
            rankingAdapter.setData(
                rankingItems,
                AppController.getInstance().baseUrlProvider,
                context
            )
            adapter = rankingAdapter
        }
    }

    // --- Public API ---

    fun setRankingData(data: List<OptionsItem?>?) {
        sourceOptions = data
        // Replaces any items already held with copies of the new data. A null list leaves the
        // list empty and clears sourceOptions, so a later reset also empties the list.
        rankingItems.clear()
        data?.forEach { rankingItems.add(it?.copy()) }
        refreshAdapter()
    }

    fun setCallbacks(
        onItemClick: ((Int) -> Unit)?,
        onImageBind: ((String?, ImageView) -> Unit)?,
        onTextClick: ((String) -> Unit)?
    ) {
        this.onItemClick = onItemClick
        this.onImageBind = onImageBind
        this.onTextClick = onTextClick
    }

    /**
     * A false flag does nothing. If options A, B, C were dragged to C, A, B, a reset restores A,
     * B, C.
     */
    fun resetRankingList(shouldReset: Boolean) {
        if (shouldReset) {
            rankingItems.clear()
            sourceOptions?.forEach { rankingItems.add(it?.copy()) }
            refreshAdapter()
        }
    }
}
