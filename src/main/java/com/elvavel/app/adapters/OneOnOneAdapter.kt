/*
 * Shows one-on-one records in a RecyclerView and adds a progress-bar row after the last record
 * while more pages are expected. addItems appends a page and refreshes the list. setAllLoaded
 * controls whether that trailing row is counted. onCreateViewHolder saves the parent's context,
 * which bindItem and colorForStatus later use for the row width, fallback strings and status
 * colors. Each record row shows a name, an avatar, a session count, the last date, a colored
 * status and the next due date, with a long dash standing in for missing values.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * View-type ids; getItemViewType returns the loading id only for the position just past the last
 * record.
 */
private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_LOADING = 1

class OneOnOneAdapter(
        private val mHelper: AppDisplayHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries still get a row, but bindItem fills in no text for them, so a recycled view
     * keeps whatever the previous binding set.
     */
    private val items = mutableListOf<MyOne2OneContentItem?>()
    private var onItemClick: ((Int) -> Unit)? = null
    /**
     * setAllLoaded does not notify the adapter, so the change only shows once the RecyclerView
     * next asks for the item count.
     */
    private var allLoaded: Boolean = false
    /**
     * Stays null until the first view holder is created, and then holds the parent's context.
     */
    private var context: Context? = null

    fun addItems(data: List<MyOne2OneContentItem?>) {
        // Appends rather than replaces, so calling this again with the same page adds duplicate
        // rows.
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClick: ((Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setAllLoaded(allLoaded: Boolean) {
        this.allLoaded = allLoaded
    }

    // One extra row for the loading indicator until everything is loaded
    override fun getItemCount(): Int {
        // For example, 10 records that are not all loaded give 11 rows, with the loader at index
        // 10; an empty list shows no loader at all.
        return if (items.size == 0 || allLoaded) {
            items.size
        } else {
            items.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            items.size -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader holders are skipped, so items is indexed only for positions below items.size.
        if (holder is OneOnOneViewHolder) {
            val item = items[position]
            holder.bindItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Saved here because bindItem and colorForStatus have no other way to reach a Context.
        context = parent.context
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                OneOnOneViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.layout_myhum_one_on_one,
                                parent, false
                        )
                )

            }
            VIEW_TYPE_LOADING -> {
                ListItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.layout_progress_bar,
                                parent, false
                        )
                )
            }
            else -> {
                // Any unknown view type also falls back to the progress-bar layout.
                ListItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.layout_progress_bar,
                                parent, false
                        )
                )
            }
        }
    }

    /**
     * Turns the last session's status string into a text color; null or unrecognised statuses get
     * the accent color.
     */
    private fun colorForStatus(context: Context, status: String?): Int =
            when (status) {
                "PH_COMPLETED" -> ContextCompat.getColor(context, R.color.green)
                "PH_IN_PROGRESS" -> ContextCompat.getColor(context, R.color.orange_3)
                "PH_PENDING" -> ContextCompat.getColor(context, R.color.red)
                "PH_SCHEDULED" -> ContextCompat.getColor(context, R.color.black_55)
                else -> ContextCompat.getColor(context, R.color.colorAccent)
            }


    inner class OneOnOneViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindItem(item: MyOne2OneContentItem?) {
            // With more than one record, each row is 85% of the screen width (for example, 1080 px
            // gives 918 px), so the next row peeks into view; with one record the inflated layout
            // params are kept. MATCH_PARENT is used if no display metrics are available.
            if (items.size > 1) {
                val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
                val containerWidth = if (context != null && context?.resources != null && displayMetrics != null)
                    (displayMetrics.widthPixels * .85).toInt()
                else
                    ViewGroup.LayoutParams.MATCH_PARENT

                (findCachedView(R.id.ll_one_on_one_item) as LinearLayout).layoutParams = LinearLayout.LayoutParams(
                        containerWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            if (item != null) {

                (findCachedView(R.id.tv_one2one_name) as TextView).text = item.userInfo?.name ?: "-"
                (findCachedView(R.id.ivProfile) as ProfileImageView).bindUserProfile(
                        item.userInfo?.imageUrl,
                        item.userInfo?.name,
                        mHelper
                )

                (findCachedView(R.id.tv_number_on2one) as TextView).text = item.numberOfO2O?.toString()
                        ?: context?.getString(R.string.long_dash)

                // The value goes through toLong and is formatted as a medium date; a null value
                // shows a long dash.
                item.lastO2O?.let {
                    val date = it.toLong()
                    (findCachedView(R.id.tv_last_one_on_one) as TextView).text =
                            mHelper.formatMediumDate(date)
                } ?: run {
                    (findCachedView(R.id.tv_last_one_on_one) as TextView).text =
                            context?.getString(R.string.long_dash)
                }

                // The status label and color are set only after a context is known; otherwise the
                // views keep their earlier content.
                context?.let { ctx ->
                    (findCachedView(R.id.tv_one2one_status) as TextView).text = mHelper.getPhaseStatusLabel(ctx, item.lastO2OStatus)
                    (findCachedView(R.id.tv_one2one_status) as TextView).setTextColor(
                            colorForStatus(ctx, item.lastO2OStatus)
                    )
                }
                item.dueOn?.let {
                    val date = it.toLong()
                    (findCachedView(R.id.tv_next_due) as TextView).text =
                            mHelper.formatMediumDate(date)
                } ?: run {
                    (findCachedView(R.id.tv_next_due) as TextView).text =
                            context?.getString(R.string.long_dash)
                }
            }

            // The position is read when the click happens, so the callback gets the holder's
            // current position, or RecyclerView.NO_POSITION if the holder has been removed.
            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }

        }

        private var viewCache: HashMap<Int, View?>? = null

        /**
         * Looks views up once per holder and then reuses them; ids that findViewById cannot find
         * are not stored, so they are searched for again on every call.
         */
        fun findCachedView(id: Int): View? {
            if (viewCache == null)
                viewCache = HashMap()

            val cachedView = viewCache!![id]
            if (cachedView == null) {
                val view = containerView.findViewById<View>(id)
                if (view != null) viewCache!![id] = view
                return view
            }
            return cachedView
        }

    }
}
