/*
 * Renders a checklist from a list of StickyNoteChecklistEditItem that it holds by reference, so
 * when a row removes an item or toggles done, the change lands in the caller's list. setItems
 * swaps in a list and redraws the rows. setEditable must be called before rows bind, because
 * ChecklistItemViewHolder.bind reads the flag on every bind. Rows report out through two
 * callbacks: Enter in a field reports that row's position, and in read-only mode a tap on a row
 * calls the no-argument callback.
 */
package com.elvavel.app.stickynotes.adapter

import android.graphics.Paint
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.stickynotes.model.StickyNoteChecklistEditItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notes_checklist.*

class ChecklistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<StickyNoteChecklistEditItem>? = ArrayList()

    // Receives the adapter position of the row whose field saw an Enter key-down.
    private var onEnterListener: ((Int) -> Unit?)? = null
    // Called without a position when a read-only row or its field is tapped, so a host can treat
    // the whole checklist as one click target.
    private var noArgListener: (() -> Unit?)? = null

    private var editable: Boolean = true

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    lateinit var helper: AppDisplayHelper

    fun setItems(list: MutableList<StickyNoteChecklistEditItem>?) {
        this.items = list
        notifyDataSetChanged()
    }

    fun setEnterListener(listener: ((Int) -> Unit?)?) {
        this.onEnterListener = listener
    }

    fun setNoArgListener(noArgumentEventListener: () -> Unit?) {
        this.noArgListener = noArgumentEventListener
    }

    override fun getItemCount(): Int = items?.size ?: 0

    // Only one view type: a checklist item
    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            0 -> {
                val item = items?.get(position)
                (holder as? ChecklistItemViewHolder)?.bind(item)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return ChecklistItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notes_checklist, parent, false)
        )
    }

    override fun getItemId(position: Int): Long = position.toLong()

    inner class ChecklistItemViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(item: StickyNoteChecklistEditItem?) {
            // In read-only mode the remove icon is hidden, the checkbox ignores taps and the field
            // takes no typed input, while taps go to noArgListener.
            if (!editable) {
                img_notes_remove.visibility = View.GONE
                cb_notes_checklist.setClickable(false)

                et_notes_checklist.inputType = InputType.TYPE_NULL
                et_notes_checklist.setOnClickListener {
                    noArgListener?.invoke()
                }
                itemView?.setOnClickListener {
                    noArgListener?.invoke()
                }
            }

            val isDone = item?.done == true
            // Detaching the old listener first keeps the isChecked assignment below from running
            // the toggle handler, which would write to the list during binding.
            cb_notes_checklist.setOnCheckedChangeListener(null)
            cb_notes_checklist.isChecked = isDone
            // Done rows get strikethrough and a disabled field; a bit mask sets or clears only
            // that flag, so other paint flags stay as they are.
            if (isDone) {
                et_notes_checklist.paintFlags =
                    et_notes_checklist.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                et_notes_checklist.isEnabled = false
            } else {
                et_notes_checklist.paintFlags =
                    et_notes_checklist.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                et_notes_checklist.isEnabled = true
            }

            // The text is set only when desc is non-null.
            item?.desc?.apply {
                et_notes_checklist.setText(this)
            }

            et_notes_checklist.setOnKeyListener { view, keyCode, event ->
                when {
                    (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) -> {
                        // Only the key-down half of Enter calls back, and returning true consumes
                        // it, so the field does not handle it too.
                        onEnterListener?.invoke(adapterPosition)
                        return@setOnKeyListener true
                    }
                }
                // Other keys reach the field, except in read-only mode.
                return@setOnKeyListener !editable
            }

            // RecyclerView reports NO_POSITION while the row is being removed or not yet laid out,
            // so the tap is ignored then.
            img_notes_remove.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // This removes from the same list object passed to setItems, so the caller sees
                // the deletion; notifyItemRemoved then animates just that row.
                items?.removeAt(position)
                notifyItemRemoved(position)
            }

            cb_notes_checklist.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    et_notes_checklist.isEnabled = false
                    et_notes_checklist.paintFlags =
                        et_notes_checklist.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                    items?.get(adapterPosition)?.apply {
                        done = true
                    }
                } else {
                    et_notes_checklist.isEnabled = true
                    et_notes_checklist.paintFlags =
                        et_notes_checklist.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    items?.get(adapterPosition)?.apply {
                        done = false
                    }

                }

            }
        }

    }
}
