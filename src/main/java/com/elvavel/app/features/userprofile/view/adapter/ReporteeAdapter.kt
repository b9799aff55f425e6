/*
 * Lists reportees as rows with a name, a designation and an avatar, and reports taps through a
 * listener that receives the row position. reportees is public and is read directly by
 * getItemCount and onBindViewHolder, and setting it to null gives zero rows. Each
 * ReporteeViewHolder binds its row and looks up its position only when the row is clicked.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.user.ReportingManager
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hierarcy_reportees.*

class ReporteeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var helper: AppDisplayHelper

    // Starts empty rather than null, so the list shows no rows until callers assign it.
    var reportees: List<ReportingManager>? = arrayListOf()
    private var onItemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return reportees?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is null only when the list itself is null, and the safe cast skips binding for
        // any other holder type.
        val reportee = reportees?.get(position)
        (holder as? ReporteeViewHolder)?.bind(reportee)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hierarcy_reportees, parent, false)
        return ReporteeViewHolder(view)
    }

    internal inner class ReporteeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: ReportingManager?) {
            containerView.apply {
                data?.name?.let {
                    tv_hierarchy_reportee_name.text = it
                } ?: run {
                    // Clearing the text keeps a recycled row from showing the previous reportee's
                    // name. The designation below follows the same rule.
                    tv_hierarchy_reportee_name.text = null
                }
                data?.designation?.let {
                    tv_hierarchy_reportee_post.text = it
                } ?: run {
                    tv_hierarchy_reportee_post.text = null
                }
                // Passes the image, the name and the injected helper to bindUserProfile. helper is
                // lateinit and must be injected before the first bind.
                civReportee.bindUserProfile(data?.profileImg, data?.name, helper)
                clReportee.setOnClickListener {
                    // adapterPosition is read at click time, so the listener gets the row's
                    // current position even if items moved after binding.
                    onItemClickListener?.invoke(adapterPosition)
                }
            }
        }
    }
}
