/*
 * A RecyclerView that lays chips out in wrapping rows with a Flexbox layout manager, and keeps a
 * chip list it shares with a ChipAdapter in step as chips are added and removed. setupChips has to
 * run first: it sets the adapter and the list, attaches the adapter, and connects the adapter's
 * click and remove callbacks to the listeners registered here. addChip and the remove callback
 * change that same list in place, tell the adapter which position changed, and hide the view when
 * the list is empty.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.ui.chip.ChipAdapter

class CustomChipView(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    private lateinit var mChipAdapter: ChipAdapter
    /**
     * Stays null until setupChips runs; while it is null, addChip adds nothing, never touches the
     * adapter, and only fires the added listener.
     */
    private var chipItems: MutableList<ChipItem>? = null

    private var onChipItemAddedListener: (() -> Unit)? = null
    private var onChipItemClickListener: ((Int) -> Unit)? = null
    private var onChipItemRemoveButtonClickListener: ((Int) -> Unit)? = null

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
    }

    fun addChip(title: String?) {
        val chipItem = ChipItem(title)

        chipItems?.add(chipItem)
        // The new chip is always the last element, so a list that holds three items after the add
        // reports position 2 as inserted.
        chipItems?.let { mChipAdapter.notifyItemInserted(it.size -1) }
        updateVisibility()

        onChipItemAddedListener?.invoke()
    }

    fun setupChips(
        chipAdapter: ChipAdapter, items: MutableList<ChipItem>?, showStar: Boolean,
        showUrlInPrimaryLanguage: Boolean
    ) {
        mChipAdapter = chipAdapter
        chipItems = items

        val layoutManager = FlexboxLayoutManager(getContext())
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        setLayoutManager(layoutManager)
        updateVisibility()


        // On both paths mChipAdapter is given the new items, showStar and
        // showUrlInPrimaryLanguage.
        if (adapter != null){
            //refresh the adapter that is already attached
            mChipAdapter.setChips(items, showStar, showUrlInPrimaryLanguage)
            // This swaps in mChipAdapter only when a different adapter instance is attached.
            if (adapter !== mChipAdapter) adapter = mChipAdapter
            mChipAdapter.notifyDataSetChanged()
        } else {
            //set the data and attach the adapter
            mChipAdapter.setChips(items, showStar, showUrlInPrimaryLanguage)
            adapter = mChipAdapter
        }

        mChipAdapter.setRemoveClickListener { position ->
            onChipItemRemoveButtonClickListener?.invoke(position)

            // The outside listener runs before the removal, so it can still read the chip at that
            // position.
            chipItems?.removeAt(position)
            mChipAdapter.notifyItemRemoved(position)
            updateVisibility()
        }

        mChipAdapter.setChipClickListener { position ->
            onChipItemClickListener?.invoke(position)
        }
    }

    fun setOnChipItemAddedListener(chipAddListener: () -> Unit) {
        this.onChipItemAddedListener = chipAddListener
    }

    fun setOnChipItemClickListener(chipItemClickListener: (position: Int) -> Unit) {
        this.onChipItemClickListener = chipItemClickListener
    }

    fun setOnChipItemRemoveButtonClickListener(chipRemoveButtonClickListener: (position: Int) -> Unit) {
        this.onChipItemRemoveButtonClickListener = chipRemoveButtonClickListener
    }

    private fun updateVisibility() {
        // Only an empty, non-null list hides the view; a null list leaves it visible.
        this.setVisibility(if (chipItems?.size == 0) View.GONE else View.VISIBLE)
    }

}
