/*
 * Shows a paged list of feedback to-do items for one of three appraisal tabs, with a trailing
 * progress-bar row used to trigger loading the next page. Callers supply the items and tab through
 * setItems, toggle the loading and end-reached flags, and register two callbacks; getItemCount and
 * getItemViewType use those flags to decide whether the footer row exists. onCreateViewHolder
 * picks a layout and holder class from the current tab, and onBindViewHolder hands each item to
 * the matching holder. Binding the footer fires the load-more callback. The helper and both
 * listeners are lateinit, so they must be set before any row is bound or clicked.
 */
package com.elvavel.app.appraisal.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.appraisal.model.TodoFeedbackResponseObject
import com.elvavel.app.appraisal.types.AppraisalTab
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_appraisal_home.*
import kotlinx.android.synthetic.main.item_todo_review_item.*

class TodoFeedbackAdapter(customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Nullable list. When it is null, both getItemCount branches fall back to 0 and
    // getItemViewType never reports a footer.
    private var feedbackItems: List<TodoFeedbackResponseObject>? = arrayListOf()

    private var loading: Boolean = false
    private var endReached: Boolean = false
    // Decides both which holder class onCreateViewHolder builds and which cast onBindViewHolder
    // tries. If the tab changes while old holders are still around, the safe cast yields null and
    // the row is left unbound.
    private var reviewType = AppraisalTab.PENDING_FEEDBACK
    // Captured from the parent in onCreateViewHolder. Until then it is null, so the
    // context?.getString lookups in the holders return null.
    private var context: Context? = null
    // Must be assigned before the first bind. Every holder calls it, and reading it before
    // assignment throws UninitializedPropertyAccessException.
    lateinit var helper: AppDisplayHelper
    // Read once, when the adapter is constructed. AppraisalHomeViewHolder compares each item's
    // userId against it to mark rows that are pending on the current user.
    private val userId = AppController.getInstance().preference.getLong("userId")
    // Load-more callback, invoked only from the footer bind. Like the item-click listener below,
    // it is lateinit and needs setClickListeners first.
    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIListItemClickListener: (position: Int) -> Unit

    companion object {
        /**
         * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        public const val ITEM = 0;
        public const val LOADING = 1;
    }

    // Only replaces the list reference and the tab; no notify call is made here.
    fun setItems(items: List<TodoFeedbackResponseObject>?, mType: AppraisalTab) {
        feedbackItems = items
        reviewType = mType
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setClickListeners(
        iNoArgumentEventListener: () -> Unit,
        iListItemClickListener: (position: Int) -> Unit
    ) {
        mINoArgumentEventListener = iNoArgumentEventListener
        mIListItemClickListener = iListItemClickListener
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    // Adds one footer slot unless the list is empty or a page is loading. For example, 5 items and
    // not loading gives 6; 5 items while loading gives 5; an empty list gives 0.
    override fun getItemCount(): Int {
        return if ((feedbackItems != null && feedbackItems?.size == 0) || loading) feedbackItems?.size
            ?: 0
        else feedbackItems?.size?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the slot just past the last item. With 5 items, position 5 is LOADING and
        // 0 to 4 are ITEM.
        return if (feedbackItems != null && position == feedbackItems?.size) LOADING else ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> {
                // Uses the same tab check as onCreateViewHolder. SUGGESTED_REVIEWERS falls into
                // the final else branch, as does any other tab.
                val item = feedbackItems?.get(position)
                if (reviewType == AppraisalTab.PENDING_FEEDBACK) {
                    (holder as? AppraisalHomeViewHolder)?.bind(item)
                } else if (reviewType == AppraisalTab.MANAGER_REVIEW) {
                    (holder as? ManagerFeedbackViewHolder)?.bind(item)
                } else {
                    (holder as? EmployeeFeedbackViewHolder)?.bind(item)
                }
            }
            LOADING -> {
                // Reaching the footer row asks for the next page
                if (!endReached && !loading && position != 0) {
                    mINoArgumentEventListener()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored so the holders can resolve string resources while binding.
        context = parent.context
        return when (viewType) {
            ITEM -> {
                // Every AppraisalTab case maps to a layout; the two review tabs share one layout
                // but use different holder classes.
                when (reviewType) {
                    AppraisalTab.PENDING_FEEDBACK -> {
                        val view: View = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_appraisal_home, parent, false)
                        AppraisalHomeViewHolder(view)
                    }
                    AppraisalTab.SUGGESTED_REVIEWERS -> {
                        val view: View = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_todo_review_item, parent, false)
                        EmployeeFeedbackViewHolder(view)
                    }
                    AppraisalTab.MANAGER_REVIEW -> {
                        val view: View = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_todo_review_item, parent, false)
                        ManagerFeedbackViewHolder(view)
                    }
                }
            }
            LOADING -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    inner class EmployeeFeedbackViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: TodoFeedbackResponseObject?) {
            if (item != null) {
                // adapterPosition is read when the click happens, not when the row is bound, so
                // the callback gets the row's current position.
                itemView.setOnClickListener { mIListItemClickListener(adapterPosition) }
                item.cycleName?.let {
                    item_cycle_name.text = it
                } ?: run { item_cycle_name.text = "" }
                // A null flag counts as not completed, and the drawable is cleared so a recycled
                // row doesn't keep an earlier tick.
                if (item.employeeSuggestionCompleted == true) {
                    item_cycle_name.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_solid_green_tick, 0
                    )
                } else {
                    item_cycle_name.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }
                context?.getString(R.string.dash)

                // Builds "start long-dash end". A missing start or end date becomes the dash
                // resource, so a range with one missing end still shows both sides.
                val reviewRange =
                    (item.cycleStartTime?.let { helper.getDateFormat().format(it) }
                        ?: context?.getString(R.string.dash)) +
                            " ${context?.getString(R.string.long_dash)} " + (item.cycleEndTime?.let {
                        helper.getDateFormat().format(it)
                    } ?: context?.getString(R.string.dash))
                item_cycle_period.text = reviewRange
                // The employee tab shows the suggestion deadline through getDateFormat, whereas
                // the manager holder formats its deadline with formatDateTime.
                item_cycle_due_date.text =
                    item.employeeSuggestionLastDate?.let { helper.getDateFormat().format(it) }
                        ?: context?.getString(R.string.long_dash)

            }
        }
    }

    inner class ManagerFeedbackViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: TodoFeedbackResponseObject?) {
            if (item != null) {
                itemView.setOnClickListener { mIListItemClickListener(adapterPosition) }
                item.cycleName?.let {
                    item_cycle_name.text = it
                } ?: run { item_cycle_name.text = "" }
                context?.getString(R.string.dash)

                val reviewRange =
                    (item.cycleStartTime?.let { helper.getDateFormat().format(it) }
                        ?: context?.getString(R.string.dash)) +
                            " ${context?.getString(R.string.long_dash)} " + (item.cycleEndTime?.let {
                        helper.getDateFormat().format(it)
                    } ?: context?.getString(R.string.dash))
                item_cycle_period.text = reviewRange
                item_cycle_due_date.text =
                    item.managerConfirmationLastDate?.let {
                        // The deadline here is the manager confirmation date. When it is absent,
                        // the long dash is shown.
                        helper.formatDateTime(it)
                    } ?: context?.getString(R.string.long_dash)
            }
        }
    }

    inner class AppraisalHomeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: TodoFeedbackResponseObject?) {
            img_appraisal_home_profile.bindUserProfile(
                item?.userProfileImg, item?.userName, helper
            )
            item?.userName?.let {
                if (item.userId != null && item.userId == userId) {
                    // For a name of length 5, the span runs from 5 to the end of the combined
                    // text. It covers the space and the parenthesised suffix, so the suffix
                    // appears gray and italic while the name stays plain.
                    val suffix = " (${context?.getString(R.string.appraisal_pending_on_self)})"
                    val emp = "$it$suffix"
                    val spannable = SpannableString(emp)
                    val start = it.length
                    val end = emp.length
                    spannable.setSpan(
                        ForegroundColorSpan(Color.GRAY),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        start, end, 0
                    )
                    tv_appraisal_home_name.text = spannable
                } else {
                    tv_appraisal_home_name.text = it
                }
            } ?: run { tv_appraisal_home_name.text = "" }
            // These views are reset to visible on every bind because holders are recycled. Without
            // the reset, a row that once hid them would keep them hidden.
            img_reporting_mgr.visibility = View.VISIBLE
            tv_reporting_mgr.visibility = View.VISIBLE
            reporting_manager_title.visibility = View.VISIBLE
            val reviewerDetail = item?.managerDetail
            if (item != null && reviewerDetail != null) {
                tv_reporting_mgr.text = reviewerDetail.name
                img_reporting_mgr.bindUserProfile(
                    reviewerDetail.profileImg, reviewerDetail.name,
                    helper
                )
                // The name is set a second time after the profile image is bound; the result is
                // the same text.
                tv_reporting_mgr.text = reviewerDetail.name
            } else {
                img_reporting_mgr.visibility = View.GONE
                tv_reporting_mgr.visibility = View.GONE
                reporting_manager_title.visibility = View.GONE
            }
            if (item != null && item.status != null) {
                // Only the exact status "DRAFT" shows the draft label; any other non-null status
                // shows pending.
                if (item.status == "DRAFT") {
                    tv_appraisal_home_drafted.text = context?.getString(R.string.draft)
                } else {
                    tv_appraisal_home_drafted.text = context?.getString(R.string.pending)
                }
            }
            if (item?.cycleName != null) {
                tv_appraisal_home_description.visibility = View.VISIBLE
                tv_appraisal_home_description.text = item.cycleName
            } else {
                tv_appraisal_home_description.visibility = View.GONE
            }
            // A null or false anonymous flag hides the icon, and only true shows it.
            if (item?.anonymous == null || item.anonymous == false) {
                img_appraisal_home_anonymous.visibility = View.GONE
            } else {
                if (item.anonymous == true) {
                    img_appraisal_home_anonymous.visibility = View.VISIBLE
                }
            }
            // The end date goes through formatDateTime. A null item or a missing date shows the
            // long dash instead.
            if (item != null && item.instanceEndDate != null) {
                tv_appraisal_home_end_date.text =
                    helper.formatDateTime(item.instanceEndDate!!)
            } else {
                tv_appraisal_home_end_date.text =
                    context?.getString(R.string.long_dash)
            }
            // Registered last, and on every bind, so a recycled row always reports its own current
            // position.
            itemView.setOnClickListener { mIListItemClickListener(adapterPosition) }

        }
    }
}
