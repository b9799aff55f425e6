/*
 * Renders a list of ChipItem values as chips inflated from item_chip_view, each with an optional
 * profile image, its text and an optional close button. The owner passes data through setItems,
 * which redraws every row, and must assign helper before any row binds while showImage is true. A
 * tap on close reports the row's current adapter position through onRemoveListener; removeItem
 * only drops the entry, so redrawing is left to the caller. showImage and showClose are read
 * inside bind, so changing them affects only rows bound afterwards.
 */
package com.elvavel.app.features.recognize.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer

class ChipAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the adapter position of the chip whose close button was tapped; while null, taps do
     * nothing.
     */
    var onRemoveListener: ((Int) -> Unit)? = null
    /**
     * Null makes getItemCount report 0; setItems stores the caller's list itself, so removeItem
     * edits that same list.
     */
    private var items: MutableList<ChipItem>? = mutableListOf()
    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException, which bind
     * does whenever showImage is true.
     */
    lateinit var helper: AppDisplayHelper
    var showImage = true
    var showClose = true

    /**
     * Ids equal positions, so an item's id shifts when any item before it is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list and does nothing when the
     * list is null.
     */
    fun removeItem(position: Int) {
        items?.removeAt(position)
    }

    fun setItems(items: MutableList<ChipItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChipViewHolder) {
            holder.bind(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chip_view, parent, false)
        return ChipViewHolder(view)
    }

    inner class ChipViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: ChipItem?) {

            if(showImage){
                containerView.findViewById<ProfileImageView>(R.id.img_chip).visibility = View.VISIBLE

                // Null item fields are passed through as nulls.
                containerView.findViewById<ProfileImageView>(R.id.img_chip).bindUserProfile(
                    item?.profileImg,
                    item?.text,
                    helper
                )
            }else{
                containerView.findViewById<ProfileImageView>(R.id.img_chip).visibility = View.GONE
            }

            if(showClose){
                containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
                // The listener is replaced on every bind and reads adapterPosition at tap time, so
                // it reports where the row is now, or -1 (NO_POSITION) while the row is being
                // removed.
                containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener {
                    onRemoveListener?.invoke(adapterPosition)
                }
            }else{
                containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.GONE
            }
            // The icon slot of the shared chip layout is always hidden here, while
            // SelectedCategoryAdapter shows it.
            containerView.findViewById<ImageView>(R.id.img_chip_icon)?.visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = item?.text
            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE

        }

    }

}
