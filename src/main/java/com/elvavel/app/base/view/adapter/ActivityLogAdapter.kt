/*
 * Lists activity-log entries in a RecyclerView with a progress-bar footer that drives paging.
 * While endReached is false, one extra row past the last item has view type 1. Binding that row
 * calls the pagination listener unless a load is already running, and the caller then hands the
 * new list back through setItems. Ordinary rows show an HTML string built by helper and a profile
 * image. helper and the pagination listener are lateinit, so both must be set before rows bind.
 */
package com.elvavel.app.base.view.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.activitylogs.ActivityLogContentItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ActivityLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var clickListener: PreferenceStore<Any?>
    lateinit var selectionCallback: BaseUrlProvider
    /**
     * A null list gives zero rows, with no footer either.
     */
    private var items: List<ActivityLogContentItem>? = ArrayList()
    private lateinit var mIActivityLogPaginationListener: () -> Unit

    lateinit var helper: AppDisplayHelper

    /**
     * The caller sets both flags: endReached removes the footer row, and loading stops repeat page
     * requests while one is pending.
     */
    var endReached = false
    var loading = false

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setItems(items: List<ActivityLogContentItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setPaginationListener(iActivityLogPaginationListener: () -> Unit) {
        mIActivityLogPaginationListener = iActivityLogPaginationListener
    }

    /**
     * Example: 10 items with endReached false give 11 rows, and the last is the footer; with
     * endReached true they give 10.
     */
    override fun getItemCount(): Int {
        return if (endReached) {
            if (items != null) items!!.size else 0
        } else {
            if (items != null) (items!!.size + 1) else 0
        }
    }

    /**
     * Only the position just past the last item is type 1; every other position is a content row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items != null && position == items!!.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                (holder as? ActivityLogViewHolder)?.bind(item)
            }
            1 -> {
                // position != 0 keeps an empty list, whose only row is the footer, from requesting
                // a page.
                if (!loading && !endReached && position != 0) {
                    mIActivityLogPaginationListener()
                }
            }
        }
    }



    /**
     * Any unknown view type falls back to the progress-bar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_task_activity_log, parent, false)
                ActivityLogViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    inner class ActivityLogViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val activityText: TextView
        private val profileImage: ProfileImageView

        fun bind(item: ActivityLogContentItem?) {
            // From API N the two-argument fromHtml with legacy mode is used, and older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activityText.setText(Html.fromHtml(helper.buildActivityHtml(item), Html.FROM_HTML_MODE_LEGACY),
                        TextView.BufferType.SPANNABLE);
            } else {
                activityText.setText(Html.fromHtml(helper.buildActivityHtml(item)), TextView.BufferType.SPANNABLE);
            }
            // A null item passes null image and name values.
            profileImage.bindUserProfile(item?.userDetails?.profileImg, item?.userDetails?.name, helper)
        }

        init {
            activityText = itemView.findViewById(R.id.activityText)
            profileImage = itemView.findViewById(R.id.profileImage)

        }
    }
}
