/*
 * Shows a paged list of job postings in a RecyclerView, with one extra progress row at the end
 * that also triggers loading the next page. The owner supplies the items, the loading and end
 * flags, and the callbacks through setters. None of these setters notifies the RecyclerView, so
 * the caller must refresh it after a change. Binding the progress row calls loadMoreCallback, and
 * item rows fill their fields from a JobListContentItem, showing a long dash where a value is
 * missing.
 */
package com.elvavel.app.jobs.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.jobs.model.joblist.JobListContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class JobListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<JobListContentItem>? = ArrayList()
    /**
     * Must be set before the first item row is bound, because bindItem uses it for employment type
     * labels and team avatars.
     */
    lateinit var helper: AppDisplayHelper
    private var loadMoreCallback: (() -> Unit)? = null
    private var itemClickListener: ((Int) -> Unit)? = null
    private var isLoading: Boolean = false
    private var isEndReached: Boolean = false
    /**
     * Taken from the parent in onCreateViewHolder and used by bindItem for fallback strings. It
     * stays null until a view holder is created.
     */
    private var context: Context? = null

    fun setItems(items: List<JobListContentItem>?) {
        this.items = items
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    fun setCallbacks(
        loadMoreCallback: (() -> Unit)?,
        itemClickListener: ((Int) -> Unit)?
    ) {
        this.loadMoreCallback = loadMoreCallback
        this.itemClickListener = itemClickListener
    }

    fun setEndReached(endReached: Boolean) {
        this.isEndReached = endReached
    }

    // One extra row for the loader unless the list is empty or a load is running
    override fun getItemCount(): Int {
        // Traced cases: null or empty items give 0 rows, 10 items while loading give 10, and 10
        // items otherwise give 11, the last being the loader.
        return if ((items != null && items!!.size == 0) || isLoading) items?.size ?: 0 else items?.let { it.size + 1 } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the index just past the last item is the loader, for example position 10 in an
        // 11-row list.
        return if (items != null && position == items!!.size) {
            TYPE_LOADER
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item: JobListContentItem? = items?.get(position)
                val viewHolder = holder as? JobViewHolder
                viewHolder?.bindItem(item)
            }
            TYPE_LOADER -> {
                // Binding the loader row is what requests the next page. The isLoading and
                // isEndReached checks stop duplicate or needless requests when the row is bound
                // again.
                if (!isEndReached && !isLoading && position != 0) {
                    loadMoreCallback?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            TYPE_LOADER -> GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
            )
            TYPE_ITEM -> JobViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_job_posted, parent, false)
            )
            else -> GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
            )
        }
    }


    inner class JobViewHolder constructor(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindItem(item: JobListContentItem?) {
            with(containerView) {
                // Every field is set on both branches because rows are recycled. Skipping a
                // fallback would leave the previous job's value on screen.
                item?.title?.let {
                    findViewById<TextView>(R.id.tv_job_title).text = it
                } ?: run {
                    findViewById<TextView>(R.id.tv_job_title).text =
                        this@JobListAdapter.context?.resources?.getString(R.string.long_dash)
                }

                item?.openPositions?.let {
                    findViewById<TextView>(R.id.tv_job_openings_value).text = it.toInt().toString()
                } ?: run {
                    findViewById<TextView>(R.id.tv_job_openings_value).text =
                        this@JobListAdapter.context?.resources?.getString(R.string.long_dash)
                }

                // The label lookup needs a Context, so a missing context also falls back to the
                // dash.
                if (item?.employmentType != null && this@JobListAdapter.context != null) {
                    findViewById<TextView>(R.id.tv_job_employee_type_value).text =
                        helper.getJobTypeLabel(item.employmentType, this@JobListAdapter.context!!)
                } else {
                    findViewById<TextView>(R.id.tv_job_employee_type_value).text =
                        this@JobListAdapter.context?.resources?.getString(R.string.long_dash)
                }

                // With a team, the name is capped at two lines with an end ellipsis, the avatar is
                // shown and the placeholder is hidden. Without one, it is the reverse.
                item?.teamProfile?.let {
                    findViewById<TextView>(R.id.tv_job_team_value).text = it.teamName
                    findViewById<TextView>(R.id.tv_job_team_value).maxLines = 2
                    findViewById<TextView>(R.id.tv_job_team_value).ellipsize = TextUtils.TruncateAt.END
                    findViewById<TextView>(R.id.tv_job_team_value).visibility = View.VISIBLE
                    findViewById<ProfileImageView>(R.id.img_job_team).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_job_team_empty).visibility = View.GONE
                    findViewById<ProfileImageView>(R.id.img_job_team).bindUserProfile(
                        it.profileImg,
                        it.teamName,
                        helper
                    )
                } ?: run {
                    findViewById<TextView>(R.id.tv_job_team_value).visibility = View.GONE
                    findViewById<ProfileImageView>(R.id.img_job_team).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_job_team_empty).visibility = View.VISIBLE
                }

                // Only the first location's countryCity is shown, even when several are listed.
                if (!UiExtensions.isNullOrEmpty(item?.location)) {
                    findViewById<TextView>(R.id.tv_job_location_value).text = item?.location?.let {
                        it[0]?.countryCity
                    }
                    findViewById<ImageView>(R.id.img_job_location).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_job_location_value).text =
                        this@JobListAdapter.context?.resources?.getString(R.string.long_dash)
                    findViewById<ImageView>(R.id.img_job_location).visibility = View.GONE
                }

                setOnClickListener {
                    // adapterPosition is read at click time, so it matches the row's current
                    // index. It can be RecyclerView.NO_POSITION if the row is being removed.
                    itemClickListener?.invoke(adapterPosition)
                }
            }
        }
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADER = 1
    }
}
