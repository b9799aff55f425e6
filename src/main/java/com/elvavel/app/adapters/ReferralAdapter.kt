/*
 * Shows referral records in a RecyclerView, with a progress-bar row after the last record while
 * more are expected. setReferrals replaces the whole list and refreshes it. onCreateViewHolder
 * saves the parent's context for sizing and fallback strings. Each row shows the candidate name,
 * the role applied for, a status label and the application date. The last row of a multi-row list
 * gets an extra end margin.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_LOADING = 1

class ReferralAdapter(private val mHelper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Swapped by reference in setReferrals; the adapter never changes the list's contents itself.
     */
    private var referrals: List<MyReferralsContentItem?> = mutableListOf()
    private var onItemClick: ((Int) -> Unit)? = null
    private var allLoaded: Boolean = false
    private var context: Context? = null

    fun setReferrals(referrals: List<MyReferralsContentItem?>?) {
        // A null argument leaves the current list in place and triggers no refresh.
        referrals?.let {
            this.referrals = it
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClick: ((Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setAllLoaded(allLoaded: Boolean) {
        this.allLoaded = allLoaded
    }

    fun readUserProfile(user: User?) {
        user?.userProfile?.profileImg
        user?.userProfile?.name
    }

    // One extra row for the loading indicator until everything is loaded
    override fun getItemCount(): Int {
        // For example, 5 referrals that are not all loaded give 6 rows, with the loader at index
        // 5; an empty list gives none.
        return if (referrals.size == 0 || allLoaded) {
            referrals.size
        } else {
            referrals.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The position equal to referrals.size is the trailing loader row.
            referrals.size -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is passed along so bindItem can tell whether this is the last record and
        // add its margin.
        if (holder is ReferralViewHolder) {
            val item = referrals[position]
            holder.bindItem(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Saved because bindItem reads resources and strings through this context.
        context = parent.context
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                ReferralViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.item_myhum_referral,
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
                ListItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.layout_progress_bar,
                                parent, false
                        )
                )
            }
        }
    }


    inner class ReferralViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindItem(item: MyReferralsContentItem?, position: Int) {
            // A null item skips all layout and text updates; only the click listener is attached.
            item?.let {
                // With more than one referral, each row is 85% of the screen width, or
                // MATCH_PARENT when no display metrics are available.
                if (referrals.size > 1) {
                    val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
                    val containerWidth = if (context != null && context?.resources != null && displayMetrics != null)
                        (displayMetrics.widthPixels * .85).toInt()
                    else
                        ViewGroup.LayoutParams.MATCH_PARENT

                    // Fresh params are built on every bind, so a recycled view loses any margin
                    // from an earlier last-row binding.
                    LinearLayout.LayoutParams(
                            containerWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only the final referral gets an 8 dp end margin, converted to pixels for
                        // the current screen.
                        if (position == referrals.size - 1)
                            marginEnd = DimensionUtils.dpToPx(containerView.context, 8f)

                        (findCachedView(R.id.referral_root_layout) as LinearLayout).layoutParams = this
                    }
                }
                (findCachedView(R.id.tv_referral_name) as TextView).text = item.candidateName ?: ""
                (findCachedView(R.id.tv_referred_for_desc) as TextView).text = item.appliedFor?.name
                        ?: context?.resources?.getString(R.string.long_dash)

                (findCachedView(R.id.tv_referral_status) as TextView).text =
                        context?.let { ctx -> mHelper.getApplicationStatusLabel(ctx, item.status ?: "") }

                (findCachedView(R.id.tv_referred_on_date) as TextView).text =
                        item.appliedFor?.dateOfApplication?.toLong()?.let { date -> mHelper.formatDefaultDate(date) }
                                ?: run {
                                    // Shown when there is no applied-for entry or no application
                                    // date.
                                    context?.resources?.getString(R.string.long_dash)
                                }
            }
            // The click handler is attached even for null items, and it reports the position at
            // click time.
            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
        }

        private var viewCache: HashMap<Int, View?>? = null

        /**
         * Caches findViewById results for each holder; ids that are not found are not stored, so
         * they are looked up again on the next call.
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
