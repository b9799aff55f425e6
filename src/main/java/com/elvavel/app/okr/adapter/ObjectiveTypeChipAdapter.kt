/*
 * Shows objective types as removable chips in a RecyclerView, one chip holder per item. The list
 * is replaced through setItems without any refresh, so the caller has to notify the adapter
 * afterwards, and getItems hands out a copy. Tapping a chip's close button reports the chip's
 * current adapter position and its model to the listener registered through setChipCloseListener.
 */
package com.elvavel.app.okr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.okr.model.ObjectiveTypeModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ObjectiveTypeChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var helper: AppDisplayHelper
    private var items: List<ObjectiveTypeModel> = emptyList()
    private var chipCloseListener: ((Int, ObjectiveTypeModel) -> Unit)? = null

    fun getItems(): List<ObjectiveTypeModel> {
        // Returns a new ArrayList, so callers can change the result without touching the adapter's
        // list.
        return ArrayList(items)
    }

    fun setItems(data: List<ObjectiveTypeModel>) {
        // Does not notify the adapter, so a notify call must follow for the chips to redraw.
        items = data
    }

    fun setChipCloseListener(listener: ((Int, ObjectiveTypeModel) -> Unit)?) {
        this.chipCloseListener = listener
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ChipViewHolder, so this cast always succeeds here.
        val viewHolder = holder as? ChipViewHolder
        viewHolder?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chip_view, parent, false)
        return ChipViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ChipViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: ObjectiveTypeModel?) {
            data?.let {
                // Text and close button are shown only for types that have a name, and cleared otherwise.
                data.objectiveTypeName?.let { name ->
                    containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = name
                    containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener {
                        // adapterPosition is read at click time, so it reflects moves since
                        // binding and can be RecyclerView.NO_POSITION while the chip is being
                        // removed.
                        chipCloseListener?.invoke(adapterPosition, data)
                    }
                } ?: run {
                    containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = null
                    containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.GONE
                    // Clearing the listener keeps a recycled holder from reporting a close for a
                    // chip that no longer has a name.
                    containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener(null)
                }
            }
        }
    }
}
