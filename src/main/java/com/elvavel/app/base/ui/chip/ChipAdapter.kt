/*
 * Shows a list of ChipItem values as chips in a RecyclerView, with an optional profile image, an
 * optional close button, and a hashtag style. The owner calls setChips with the list and the
 * display flags, and sets the listeners and the hashtag mode. ChipViewHolder.bind then reads this
 * shared adapter state each time a row is bound. Every click reports only a position, so the
 * caller maps it back to its own list.
 */
package com.elvavel.app.base.ui.chip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chip_view.*
import kotlinx.android.synthetic.main.item_chip_view.view.*

class ChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Taken from the parent in onCreateViewHolder, so it stays null until the first holder exists.
    // applyChipColors skips styling while it is null.
    private var context: Context? = null
    // A null list gives getItemCount a value of 0, so no rows are bound.
    private var chips: List<ChipItem>? = ArrayList()
    private var showProfileImage: Boolean = false
    private var showCloseButton: Boolean = false
    private var chipClickListener: ((position: Int) -> Unit)? = null
    private var removeClickListener: ((position: Int) -> Unit)? = null
    // Must be assigned before any bind that runs with showProfileImage true. Otherwise that bind
    // throws UninitializedPropertyAccessException.
    lateinit var helper: AppDisplayHelper
    private var hashtagMode = false

    fun setHashtagMode(flag: Boolean) {
        this.hashtagMode = flag
    }

    // Only stores the values, and both flags apply to every chip. Rows already on screen change
    // only when they are bound again.
    fun setChips(
        chips: List<ChipItem>?,
        showProfileImage: Boolean,
        showCloseButton: Boolean
    ) {
        this.chips = chips
        this.showProfileImage = showProfileImage
        this.showCloseButton = showCloseButton
    }

    fun setChipClickListener(chipItemClickListener: ((position: Int) -> Unit)) {
        this.chipClickListener = chipItemClickListener
    }

    fun setRemoveClickListener(chipRemoveButtonClickListener: ((position: Int) -> Unit)) {
        this.removeClickListener = chipRemoveButtonClickListener
    }

    private fun applyChipColors(view: View, context: Context?) {
        if (context != null) {
            view.root_chip_view.background =
                ContextCompat.getDrawable(context, R.drawable.background_border_fill_blue)
            view.tv_chip_text.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            view.btn_chip_close.background =
                ContextCompat.getDrawable(context, R.drawable.ic_close_blue)
        }
    }

    override fun getItemCount(): Int {
        return chips?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is below chips.size, because getItemCount reported that size.
        val item = chips?.get(position)
        (holder as? ChipViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_chip_view, parent, false)
        return ChipViewHolder(root)
    }

    inner class ChipViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: ChipItem?) {
            if (showProfileImage) {
                img_chip.visibility = View.VISIBLE
                img_chip.bindUserProfile(item?.profileImg, item?.text, helper)
            } else {
                img_chip.visibility = View.GONE
            }

            if (showCloseButton) {
                btn_chip_close.visibility = View.VISIBLE
            } else {
                btn_chip_close.visibility = View.GONE
            }

            // Reads adapterPosition when the click happens, not when the row is bound, so the
            // reported index follows later moves in the list.
            btn_chip_close?.setOnClickListener {
                removeClickListener?.invoke(adapterPosition)
            }

            this.containerView.setOnClickListener {
                chipClickListener?.invoke(adapterPosition)
            }

            if (hashtagMode) {
                applyChipColors(containerView, context)
                // For example, the text "kotlin" is shown as "#kotlin".
                tv_chip_text.text = "#${item?.text}"
            } else {
                tv_chip_text.text = item?.text
            }

        }
    }
}
