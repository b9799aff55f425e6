/*
 * Renders removable role chips in a RecyclerView. The list comes from setChips, and labels are
 * resolved through helper with the context captured when a holder is created. Each close button
 * reports its current position and entry to the listener set by setOnChipClick.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.userprofile.model.document.ApplicabilityResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chip_view.*

class ChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var chips: List<ApplicabilityResponseObject?> = emptyList()
    private var onChipClick: ((Int, ApplicabilityResponseObject) -> Unit)? = null
    private var context: Context? = null
    lateinit var helper: AppDisplayHelper
    // Returns a copy, so callers changing it leave the adapter's list untouched.
    fun getChips(): List<ApplicabilityResponseObject?> = ArrayList(chips)
    // Keeps the reference as given and sends no change notification.
    fun setChips(chips: List<ApplicabilityResponseObject?>) { this.chips = chips }
    fun setOnChipClick(listener: ((Int, ApplicabilityResponseObject) -> Unit)?) { onChipClick = listener }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return ChipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chip_view, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder as? ChipViewHolder)?.bind(chips[position]) }
    override fun getItemCount(): Int = chips.size
    override fun getItemId(position: Int): Long = position.toLong()
    inner class ChipViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(chip: ApplicabilityResponseObject?) {
            letIfBothNotNull(chip, context) { item: ApplicabilityResponseObject, context: Context ->
                tv_chip_text?.text = helper.getRoleLabel(context, item.roleName); tv_chip_text.visibility = View.VISIBLE
                btn_chip_close.visibility = View.VISIBLE
                // adapterPosition is read when clicked, not when bound, so it follows later moves;
                // RecyclerView gives NO_POSITION (-1) once the item has been removed.
                btn_chip_close.setOnClickListener { onChipClick?.invoke(adapterPosition, item) }
            } } }
}
