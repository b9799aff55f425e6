/*
 * Shows the user's referrals as a paged list with a trailing progress row that asks for the next
 * page when it is bound. Data enters through setItems, setEndReached and setLoading, and none of
 * these setters refreshes the view, so the caller must notify the adapter afterwards.
 * onCreateViewHolder records the parent Context, which the inner MyReferralViewHolder then uses
 * for strings, colours and popup menus. Clicks on a row and the popup's download action are
 * reported to the caller-supplied lambdas as the adapter position.
 */
package com.elvavel.app.referral.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_referrals_home.*

class MyReferralsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A null list and an empty list count differently: with null, getItemCount falls through to
    // the elvis and returns 0, even when endReached is false.
    private var items: List<MyReferralsContentItem>? = mutableListOf()
    // Set in onCreateViewHolder, which always runs before any bind, so row binding can read it.
    private var context: Context? = null
    private var endReached: Boolean = false
    // Set by the caller while a page request is in flight, so binding the progress row again does
    // not fire a second request.
    private var isLoading: Boolean = false
    private var loadMoreListener: (() -> Unit)? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onDownloadClickListener: ((Int) -> Unit)? = null
    // Must be assigned before the first data row is bound, because bind calls it for the date and
    // the status label; reading it unassigned throws.
    lateinit var mHelper: AppDisplayHelper

    fun setItems(items: List<MyReferralsContentItem>?) {
        this.items = items
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    fun setListeners(loadMore: (() -> Unit)?, itemClicked: ((position: Int) -> Unit)?, downloadClicked: ((position: Int) -> Unit)?) {
        this.loadMoreListener = loadMore
        this.onItemClickListener = itemClicked
        this.onDownloadClickListener = downloadClicked
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is 1 only for the index one past the last item, which is where
        // getItemCount places the progress row; every other position is a data row.
        return when (position == items?.size) {
            true -> 1
            false -> 0
        }
    }

    override fun getItemCount(): Int {
        // For example, 10 items with endReached false gives 11 rows, and position 10 is the
        // progress row; with endReached true or an empty list there is no progress row.
        return when (items?.size == 0 || endReached) {
            true -> items?.size ?: 0
            false -> items?.size?.plus(1) ?: 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                if (holder is MyReferralViewHolder) {
                    holder.bind(item)
                }
            }
            // The next page is not requested while one is already loading, when the end is
            // reached, or at position 0, which would mean the list has no data rows.
            1 -> {
                // Binding the trailing progress row requests the next page
                if (isLoading || endReached || position == 0) {
                } else {
                    loadMoreListener?.invoke()
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for the view holder, which reads context rather than its own view's context.
        context = parent.context
        return when (viewType) {
            0 -> MyReferralViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_referrals_home, parent, false))
            1 -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
            else -> GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    inner class MyReferralViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: MyReferralsContentItem?) {
            tv_my_referrals_title.text = item?.candidateName
            val appliedForCode = item?.appliedFor?.code
            val appliedForString = item?.appliedFor?.name
            // An applied-for value whose code is "NONE" is treated like a missing one and hides
            // the line.
            if (appliedForString != null && appliedForCode != null && appliedForCode != "NONE") {
                val formattedDescription = context?.getString(R.string.referral_home_referred_for)
                // The length of the plain prefix string sets the span's end; for example, a
                // 12-character prefix colours characters 0 to 11 of the formatted text.
                val descriptionLength = formattedDescription?.length ?: 0
                val spanText = context?.getString(R.string.referral_home_referred_for_with_string, appliedForString)
                val spanString = SpannableString(spanText)
                // The span is added only if the formatted text is longer than the prefix, so the
                // span end never goes past the text.
                if (spanString.length > descriptionLength)
                    context?.let { ContextCompat.getColor(it, R.color.textColorTernary) }?.let {
                        spanString.setSpan(
                                ForegroundColorSpan(it),
                                0,
                                descriptionLength,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                tv_my_referrals_applied_for.visibility = View.VISIBLE
                tv_my_referrals_applied_for.text = spanString
            } else {
                tv_my_referrals_applied_for.visibility = View.GONE
            }
            // dateOfApplication is converted with toLong before formatting; when it is absent, the
            // empty_string resource is shown so a recycled row does not keep an older date.
            item?.appliedFor?.dateOfApplication?.let {
                tv_my_referrals_start_date.text = mHelper.formatMediumDate(it.toLong())
            } ?: let {
                tv_my_referrals_start_date.text = context?.getString(R.string.empty_string)
            }
            context?.let {
                tv_my_referrals_status.text = mHelper.getApplicationStatusLabel(it, item?.status)
            }
            // Every row gets the same accent background whatever its status; only the label text
            // changes.
            tv_my_referrals_status?.background = context?.let {
                ContextCompat.getDrawable(
                        it,
                        R.drawable.background_corner_fill_accent
                )
            }
            // The overflow menu is offered only when a resume URL exists, because its only handled
            // action is the download.
            if (item != null && item.resumeUrl != null) {
                tv_my_referrals_menu_options.visibility = View.VISIBLE
                tv_my_referrals_menu_options.setOnClickListener {
                    val popup = PopupMenu(context, it)
                    popup.menuInflater.inflate(R.menu.menu_my_referrals_list_actions, popup.menu)
                    popup.show()
                    popup.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.action_download -> {
                                // adapterPosition is read when the menu item is chosen, not when
                                // the row is bound, so it reflects the row's current place in the
                                // list.
                                onDownloadClickListener?.invoke(adapterPosition)
                            }
                            else -> {
                            }
                        }
                        // Returning true marks the menu click as consumed for every item,
                        // including ones with no action.
                        return@setOnMenuItemClickListener true
                    }
                }
            } else {
                tv_my_referrals_menu_options.visibility = View.GONE
            }
            // Set again on every bind, so a recycled view reports the position of the row it
            // currently shows.
            itemView?.setOnClickListener { onItemClickListener?.invoke(adapterPosition) }
        }
    }
}
