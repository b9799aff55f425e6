/*
 * Feeds a RecyclerView with one-to-one summary rows and adds a footer row while more pages may
 * still arrive. Callers push pages through addItems and set allLoaded once nothing remains;
 * getItemCount then drops the footer, and getItemViewType maps any position past the data to
 * footer type 1. onCreateViewHolder stores the parent's context, which the inner view holder reads
 * for strings, colors and screen width, so binding relies on a holder having been created first.
 * Row taps report the holder's current adapter position through onItemClickListener.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class OneOnOneAdapter2(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries may be null; a null item binds with an empty name and a dash for the last one-to-one
     * date.
     */
    private val items: MutableList<MyOne2OneContentItem?> = ArrayList()
    private var context: Context? = null
    var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * When true the footer row is left out; it is also left out while the list is empty.
     */
    var allLoaded = false
    /**
     * Switches bind to fixed-width cards, but it only takes effect when more than one item is
     * held.
     */
    var spacingEnabled = false

    /**
     * With clearExisting false a page is appended; with true the held items are replaced. Either
     * way the whole list is redrawn.
     */
    fun addItems(data: List<MyOne2OneContentItem?>, clearExisting: Boolean = false) {
        if (clearExisting) items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * With 10 items and allLoaded false this returns 11, the last being the footer; with 0 items
     * it returns 0.
     */
    override fun getItemCount() = if (items.isEmpty() || allLoaded) items.size else items.size + 1

    /**
     * With 10 items, position 10 is type 1 (the footer); positions 0 to 9 are data rows.
     */
    override fun getItemViewType(position: Int) = if (position >= items.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders get no data, so only data rows are bound.
        if (holder is OneOnOneViewHolder)
            holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Kept for the inner holder; it is the context of the hosting RecyclerView.
        context = parent.context

        return when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(view)
            }

            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_one_on_one, parent, false)
                OneOnOneViewHolder(view)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(view)
            }
        }
    }

    /**
     * Maps the last one-to-one status code to a text color; null or unknown codes fall back to
     * colorAccent.
     */
    private fun resolveStatusColor(context: Context, status: String?): Int {
        return when (status) {
            "PH_IN_PROGRESS" -> ContextCompat.getColor(context, R.color.orange_3)
            "PH_SCHEDULED" -> ContextCompat.getColor(context, R.color.orange_1)
            "PH_PENDING" -> ContextCompat.getColor(context, R.color.orange)
            "PH_COMPLETED" -> ContextCompat.getColor(context, R.color.green)
            else -> ContextCompat.getColor(context, R.color.colorAccent)
        }
    }

    inner class OneOnOneViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: MyOne2OneContentItem?, position: Int) {


            // Each card takes 85% of the screen width, e.g. 1080 px gives 918, with an 8 dp start
            // margin; only the last card also gets an 8 dp end margin. Without a context the width
            // falls back to MATCH_PARENT.
            if (spacingEnabled && items.size > 1) {
                val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
                val deviceWidth = displayMetrics?.widthPixels?.times(0.85)?.toInt() ?: ViewGroup.LayoutParams.MATCH_PARENT
                val layoutParams = ConstraintLayout.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.marginStart = DimensionUtils.dpToPx(containerView.context, 8f)
                if (position == items.size - 1){
                    layoutParams.marginEnd = DimensionUtils.dpToPx(containerView.context, 8f)
                }
                containerView.findViewById<ConstraintLayout>(R.id.root_one_on_one_layout).layoutParams = layoutParams
            }



            containerView.findViewById<TextView>(R.id.tv_name).text = item?.userInfo?.name

            containerView.findViewById<TextView>(R.id.tv_number_recorded).apply {
                text = context?.getString(R.string.teamhum_number_one_on_one, item?.numberOfO2O)
            }

            containerView.findViewById<TextView>(R.id.tv_next_due).apply {
                text = UiExtensions.ifNotNull(item?.dueOn, { dueOn -> helper.formatMediumDate(dueOn) }, { context?.getString(R.string.long_dash) })
            }

            containerView.findViewById<ProfileImageView>(R.id.profile_one_on_one).bindUserProfile(item?.userInfo?.imageUrl, item?.userInfo?.name, helper)

            // Status label and color are set only when a context is available.
            context?.let { ctx ->
                containerView.findViewById<TextView>(R.id.tv_status).apply {
                    text = helper.getPhaseStatusLabel(ctx, item?.lastO2OStatus)
                    setTextColor(resolveStatusColor(ctx, item?.lastO2OStatus))
                }
            }

            // lastO2O is converted with toLong and formatted; when it is null the field shows a
            // dash.
            item?.lastO2O?.let {
                containerView.findViewById<TextView>(R.id.tv_last_one_on_one).text = helper.formatMediumDate(it.toLong())
            }
                ?: run { containerView.findViewById<TextView>(R.id.tv_last_one_on_one).text = context?.getString(R.string.long_dash) }


            // adapterPosition is read at click time, so the index reflects later inserts or
            // removals rather than the position passed to bind.
            containerView.setOnClickListener { onItemClickListener?.invoke(adapterPosition) }
        }
    }

}
