/*
 * Shows objective states as removable chips. setItems and getItems exchange the list with the
 * owner, with getItems handing back a copy. Each chip's close button reports its adapter position
 * and state to the listener set through setOnChipClickListener.
 */
package com.elvavel.app.okr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.okr.model.ObjectiveStateModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ObjectiveStateChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ObjectiveStateModel> = emptyList()

    lateinit var dataHelper: AppDisplayHelper
    private var onChipClickListener: ((Int, ObjectiveStateModel) -> Unit)? = null

    /**
     * Returns a new ArrayList, so the caller can change it without touching the adapter's list.
     */
    fun getItems(): List<ObjectiveStateModel> = ArrayList(items)

    /**
     * Keeps the given list as it is; only getItems copies it.
     */
    fun setItems(data: List<ObjectiveStateModel>) {
        this.items = data
    }
    fun setOnChipClickListener(onChipClickListener: ((Int, ObjectiveStateModel) -> Unit)?) {
        this.onChipClickListener = onChipClickListener
    }
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are positions, so a chip's id changes when chips before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ChipViewHolder)?.bind(items[position])
    }

    /**
     * Every viewType gets the same chip layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        return ChipViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_chip_view,
                parent,
                false
            )
        )
    }


    inner class ChipViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Views change only when the state has a name. A nameless state leaves a recycled row's
         * text, visibility and close listener as the last bind set them.
         */
        fun bind(item: ObjectiveStateModel?) {
            item?.objectiveStateName?.let {
                containerView.findViewById<TextView>(R.id.tv_chip_text)?.text=it
                containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener {
                    // adapterPosition is read at click time, so it reflects moves since binding,
                    // and it is -1 once the holder has been removed.
                    onChipClickListener?.invoke(adapterPosition, item)
                }
            }

        }
    }

}
