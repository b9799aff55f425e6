/*
 * Lists leave statuses as removable chips in a RecyclerView. Each chip shows only the status name
 * and a close button. Clicking that button reports the holder's current position and its bound
 * model through onChipClick, and leaves the removal itself to the caller.
 */
package com.elvavel.app.approval.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.approval.model.LeaveStatusModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class LeaveStatusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    lateinit var displayUtils: AppDisplayHelper
    var onChipClick: ((position: Int, model: LeaveStatusModel?) -> Unit)? = null

    /**
     * Reading this property returns a new ArrayList copy each time, so changes to the returned
     * list do not touch the adapter. Assigning it does not notify, so the caller must call a
     * notify method after changing it.
     */
    var leaveStatuses: List<LeaveStatusModel>? = emptyList()
        get() = field?.let { ArrayList(it) }

    //region adapter base methods


    override fun getItemCount(): Int = leaveStatuses?.size ?: 0

    /**
     * The safe cast skips any holder that is not a chip, and onCreateViewHolder only ever creates
     * chip holders.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? LeaveStatusChipHolder)?.bind(leaveStatuses?.get(position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_chip_view, parent, false)
        return LeaveStatusChipHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //endregion

    //region view holders

    inner class LeaveStatusChipHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(model: LeaveStatusModel?) {
            //hide icon
            containerView.findViewById<ImageView>(R.id.iv_chip_icon)?.visibility = View.GONE

            //set chip name

            containerView.findViewById<TextView>(R.id.tv_chip_text)?.text = model?.leaveStatusName

            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE


            //show close button

            containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
            // adapterPosition is read at click time, so it follows moves made since binding. It
            // can be RecyclerView.NO_POSITION if the holder has already left the data set.
            containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener {
                onChipClick?.let { click ->
                    click(adapterPosition, model)
                }
            }

        }

    }

    //endregion


}
