/*
 * Shows sticky notes as cards in a RecyclerView, with an extra progress row at the end while more
 * pages may exist. The host supplies the list through setItems, the paging state through
 * setEndOfList and setLoadingMore, and the callbacks through setListeners. Binding the progress
 * row is what asks the host for the next page. Each card shows a colour and icon chosen by the
 * note's tagged entity type, its title and its first attachment image. It also shows either up to
 * four checklist entries through a read-only ChecklistAdapter or the note's description, and card,
 * pin and icon taps report the card's adapter position.
 */
package com.elvavel.app.stickynotes.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.stickynotes.config.StickyNoteConfig
import com.elvavel.app.features.stickynotes.model.StickyNoteChecklistEditItem
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_sticky_notes_list.*

class StickyNotesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<StickyNoteItem>? = ArrayList()
    // Starts true, so no progress row appears until the host calls setEndOfList(false).
    private var hasReachedMax = true
    private var mLoadMoreListener: (() -> Unit)? = null

    // While true, binding the progress row does not call the load-more callback, so rebinding it
    // during a pending request does not ask again.
    private var isLoadingMore = false

    // Captured from the parent in onCreateViewHolder and used by bind for colours, drawables and
    // image loading; it is null until the first holder is created.
    private var context: Context? = null
    private var onItemClick: ((Int) -> Unit?)? = null
    private var onPinClick: ((Int) -> Unit?)? = null
    private var onIconClick: ((Int) -> Unit?)? = null

    lateinit var helper: AppDisplayHelper
    lateinit var mBaseUrlProvider: BaseUrlProvider

    fun setItems(list: MutableList<StickyNoteItem>?) {
        this.items = list
        notifyDataSetChanged()
    }

    /**
     * @param hasReached --> set if max reached
     * */
    fun setEndOfList(hasReached: Boolean) {
        this.hasReachedMax = hasReached
    }

    fun setListeners(
        loadMore: (() -> Unit)?,
        itemClickListener: ((Int) -> Unit?)?,
        pinClickListener: ((Int) -> Unit?)?,
        iconClickListener: ((Int) -> Unit?)?
    ) {
        this.mLoadMoreListener = loadMore
        this.onItemClick = itemClickListener
        this.onPinClick = pinClickListener
        this.onIconClick = iconClickListener
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.isLoadingMore = loadingMore
    }

    // One extra slot is added for the progress row only when the list is non-empty and more pages
    // remain: 10 notes with hasReachedMax false give 11 rows, with true give 10; an empty or null
    // list gives 0.
    override fun getItemCount(): Int =
        if ((items?.size == 0 || hasReachedMax)) items?.size ?: 0
        else items?.size?.plus(1) ?: 0

    // 1 = footer (progress bar), 0 = note item
    override fun getItemViewType(position: Int): Int =
        if (position == items?.size) 1
        else 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            0 -> {
                val item = items?.get(position)
                (holder as? StickyNoteViewHolder)?.bind(item)
            }

            1 -> {
                // Binding the progress row is the load-more trigger; it is skipped while a load is
                // running, after the last page, or when the row sits at position 0.
                if (!(isLoadingMore || hasReachedMax || (position == 0))) {
                    mLoadMoreListener?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        return when (viewType) {
            0 -> {
                StickyNoteViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sticky_notes_list, parent, false)
                )
            }

            // The progress row is wrapped in a GridItemViewHolder; onBindViewHolder only checks
            // its position and never binds data to it.
            1 -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }

            else -> {
                ListItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_empty_view, parent, false)
                )
            }
        }
    }

    fun onPositionChanged(position: Int) {}

    override fun getItemId(position: Int): Long = position.toLong()

    inner class StickyNoteViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        // Rebuilt as a new ChecklistAdapter on every bind that has a checklist, so no checklist
        // state carries over between notes on a recycled card.
        lateinit var mStickyNotesChecklistAdapter: ChecklistAdapter

        // Cap on checklist entries drawn on a card; longer checklists show only their first four.
        private val maxChecklistItems: Int = 4

        private fun setupChecklist(
            context: Context,
            list: ArrayList<StickyNoteChecklistEditItem>
        ) {
            mStickyNotesChecklistAdapter = ChecklistAdapter()
            rv_checklist.setLayoutManager(LinearLayoutManager(context))
            mStickyNotesChecklistAdapter.setItems(list = list)
            mStickyNotesChecklistAdapter.setEditable(false)
            rv_checklist.adapter = mStickyNotesChecklistAdapter
            // Tapping the read-only checklist counts as tapping the card: the nested adapter's
            // no-argument callback forwards this holder's position to onItemClick.
            mStickyNotesChecklistAdapter.setNoArgListener {
                onItemClick?.invoke((adapterPosition))
            }
        }

        // Every part of the card is set on each bind because holders are recycled across notes.
        // The colour is applied only if the background is a GradientDrawable, and it falls back to
        // white when the entity type has no entry in StickyNoteConfig.entityConfigs.
        fun bind(item: StickyNoteItem?) {
            // Background color and Icon
            context?.apply ctx@{
                (sticky_item_background.background as? GradientDrawable)?.apply {
                    // set color
                    setColor(
                        ContextCompat.getColor(
                            this@ctx,
                            StickyNoteConfig.entityConfigs
                                .get(item?.noteContent?.taggedEntity?.taggedEntityType)?.colourCode
                                ?: R.color.white
                        )
                    )
                }

                // The icon comes from the same config entry as the colour, with ic_notes_default
                // when the type has no entry.
                img_list_icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ctx,
                        StickyNoteConfig.entityConfigs
                            .get(item?.noteContent?.taggedEntity?.taggedEntityType)?.listIconCode
                            ?: R.drawable.ic_notes_default
                    )
                )
            }

            // Setting title
            tv_list_title.setText(item?.noteContent?.title)

            context?.apply {
                // Only a non-null, non-empty attachment list shows the image, loaded from the
                // first attachment's URL resolved against the base URL. mBaseUrlProvider must
                // therefore be set before such a note binds. Otherwise the image is hidden, so a
                // recycled card does not keep an old picture.
                if (item?.noteContent?.attachments != null) {
                    if (item.noteContent.attachments?.isNotEmpty() == true) {
                        img_sticky_item.visibility = View.VISIBLE
                        GlideRequestManagers.with(this)
                            .load(
                                UiExtensions.resolveApiUrl(
                                    item.noteContent.attachments?.get(0)?.url,
                                    mBaseUrlProvider.getBaseUrl()
                                )
                            )
                            .into(img_sticky_item)
                    } else {
                        img_sticky_item.visibility = View.GONE
                    }
                } else {
                    img_sticky_item.visibility = View.GONE
                }
            }

            // Setting Checklist and Description
            if (item?.noteContent?.checkListItems != null) {
                // A non-null checklist, even an empty one, takes the place of the description.
                tv_list_description.visibility = View.GONE
                rv_checklist.visibility = View.VISIBLE
                context?.apply { ->
                    val list: ArrayList<StickyNoteChecklistEditItem> = arrayListOf()
                    // The range runs from 0 to min(4, size) - 1: 6 entries give 0..3, 2 give 0..1,
                    // and 0 entries give the empty range 0..-1.
                    for (index in 0..minOf(
                        maxChecklistItems,
                        item?.noteContent?.checkListItems?.size ?: 0
                    ) - 1) {
                        // Entries are copied into new StickyNoteChecklistEditItem objects, so the
                        // nested adapter's list is separate from the note's own checklist.
                        list.add(
                            StickyNoteChecklistEditItem(
                                done = item?.noteContent?.checkListItems?.get(index)?.done,
                                desc = item?.noteContent?.checkListItems?.get(index)?.desc
                            )
                        )
                    }
                    setupChecklist(this, list)
                }
            } else {
                // Managing description text
                rv_checklist.visibility = View.GONE
                // Both views start hidden, so a card recycled from a checklist note shows neither
                // unless the description is non-null.
                tv_list_description.visibility = View.GONE
                item?.noteContent?.description?.apply {
                    tv_list_description.visibility = View.VISIBLE
                    rv_checklist.visibility = View.GONE
                    tv_list_description.setText(this)
                }
            }

            // Pin color
            context?.apply { ->
                if (item?.isPinned == true) {
                    // A pinned note gets the blue pin drawable, any other note the grey one, so a
                    // recycled card never keeps the previous note's pin state.
                    img_pin.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@apply,
                            R.drawable.ic_pin_blue
                        )
                    )
                } else {
                    img_pin.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@apply,
                            R.drawable.ic_pin_grey
                        )
                    )
                }
            }

            // These listeners read adapterPosition at tap time rather than the bind position, so
            // they report the card's current slot after inserts or removals above it.
            img_pin?.setOnClickListener {
                onPinClick?.invoke(adapterPosition)
            }

            img_icon.setOnClickListener {
                onIconClick?.invoke(adapterPosition)
            }

            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
        }

    }
}
