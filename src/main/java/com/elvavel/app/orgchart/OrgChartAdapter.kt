/*
 * Shows reporting managers as org chart nodes in a RecyclerView, with one org_chart_item_node row
 * per manager. setManagers replaces the whole list and redraws every row. onCreateViewHolder
 * records the parent's context, which bind later casts to AppCompatActivity for the profile image.
 * bind fills in the image, name and designation, and hides any text view whose value is null.
 */
package com.elvavel.app.orgchart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.user.ReportingManager
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.org_chart_item_node.*

class OrgChartAdapter(val mHelper: AppDisplayHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts empty, so getItemCount is 0 until setManagers is called.
    private var managers: List<ReportingManager> = ArrayList()
    // Set in onCreateViewHolder from the parent view, so it is filled before any bind runs.
    private var context: Context? = null

    fun setManagers(data: List<ReportingManager>) {
        // The list reference is kept as given, not copied, and notifyDataSetChanged rebinds every
        // visible row with no per-item diff.
        managers = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = managers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.org_chart_item_node, parent, false)
        return OrgNodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val manager = managers[position]
        (holder as? OrgNodeViewHolder)?.bind(manager)
    }

    inner class OrgNodeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(manager: ReportingManager?) {
            manager?.let {
                node_user_image.bindUserProfile(it.profileImg, it.name, mHelper)

                // The user id and the context cast to AppCompatActivity (null when the cast fails)
                // go to letIfBothNotNull, whose block sets the quick-profile id on the image.
                BaseUtils.letIfBothNotNull(it.userId, context as? AppCompatActivity) { id, context ->
                    BaseUtils.setQuickProfileIdForImage(node_user_image, id, context)
                }

                if (it.name != null) {
                    node_user_name.visibility = View.VISIBLE
                    node_user_name.text = it.name
                } else {
                    node_user_name.visibility = View.GONE
                }

                // designation wins over userDesignation: with designation null and userDesignation
                // set, userDesignation is shown, and the view is hidden only when both are null.
                if (it.designation != null) {
                    node_user_designation.visibility = View.VISIBLE
                    node_user_designation.text = it.designation
                } else if (it.userDesignation != null) {
                    node_user_designation.visibility = View.VISIBLE
                    node_user_designation.text = it.userDesignation
                } else {
                    node_user_designation.visibility = View.GONE
                }
            }
        }
    }
}
