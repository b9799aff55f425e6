/*
 * Shows chosen pay grades as removable chips in a RecyclerView, each showing the item's key with a
 * close button. A close click hands the clicked position and item to the callback set by
 * setOnChipClick.
 */
package com.elvavel.app.features.userprofile.view.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class PayGradeChipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var payGrades: List<PayGradeResponseObjectItem>? = listOf()
    private var onChipClick: ((position: Int, item: PayGradeResponseObjectItem?) -> Unit)? = null
    lateinit var appUtils: AppDisplayHelper

    /**
     * No notify call is made here, so the chips change only once the adapter is notified.
     */
    fun setPayGrades(payGradeList: List<PayGradeResponseObjectItem>?){
        this.payGrades = payGradeList
    }

    /**
     * Returns a new list; edits to it leave payGrades as it was.
     */
    fun getPayGrades(): MutableList<PayGradeResponseObjectItem>? =this.payGrades?.toMutableList()

    fun setOnChipClick(listener: ((Int, PayGradeResponseObjectItem?) -> Unit)?) {
        onChipClick = listener
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // A null list shows no chips.
        return payGrades?.size?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayGradeChipHolder){
            holder.bind(payGrades?.get(position))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        parent.context
        val mConvertView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chip_view, parent, false)
        return PayGradeChipHolder(mConvertView)
    }


    inner class PayGradeChipHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
        LayoutContainer{
        fun bind(payGradeItem: PayGradeResponseObjectItem?) {
            // The key is used as the text directly, with no localizing step and no context needed.
            containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = payGradeItem?.key
            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close)
                .setOnClickListener{
                // adapterPosition is read when the close button is clicked, so any moves since
                // binding are reflected in the reported position.
                onChipClick?.invoke(adapterPosition, payGradeItem)
            }
        }

    }

}
