/*
 * Feeds a RecyclerView of huddle rows, optionally followed by one footer row that uses the
 * progress-bar layout. The footer exists only when the list is non-empty and hideFooter is false.
 * Binding the footer while not loading fires the onRetry callback set through setCallbacks, and
 * tapping a row reports its adapter position through onItemClick. Each row shows the name, start
 * and end dates, the creator with avatar, and an assignee avatar strip built by a new
 * AvatarRowCalculator. The helper field and the context captured in onCreateViewHolder must both
 * be available before any row is bound.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.huddle.model.HuddleListContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class HuddleListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Supplies the date format and is passed to ProfileImageView and AvatarRowCalculator; as a
     * lateinit it must be assigned before the first row binds, or binding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  helper: AppDisplayHelper

    // Context
    private var context: Context? = null
    /**
     * Shared by every holder and replaced on each setupAssignees call, so it holds only the
     * calculator of the row set up most recently.
     */
    private lateinit var mAssigneeItemLayout: AvatarRowCalculator

    // Item List
    var huddles: List<HuddleListContent?>? = ArrayList<HuddleListContent>()
    /**
     * Together with loading, gates the footer row: when true the footer is not counted and never
     * triggers onRetry.
     */
    var hideFooter = false
    var loading = false
    // Retry Event
    private var onRetry: (() -> Unit)? = null

    private var onItemClick: ((Int) -> Unit)? = null

    fun setCallbacks(onRetry: () -> Unit, onItemClick: (Int) -> Unit){

        this.onRetry = onRetry
        this.onItemClick = onItemClick

    }

    /**
     * Adds one footer slot only for a non-empty list with the footer enabled; e.g. 10 huddles give
     * 11 rows with the footer at position 10, while 0 huddles or hideFooter give exactly the list
     * size.
     */
    override fun getItemCount(): Int {
        return if (huddles.isNullOrEmpty() || hideFooter) {
            huddles?.size ?: 0
        } else {
            huddles?.size?.plus(1) ?: 0
        }
    }

    /**
     * The footer is recognised only by sitting at index huddles.size; with a null list the
     * comparison is against null and every position is an Item.
     */
    override fun getItemViewType(position: Int): Int = if (position == huddles?.size) {
        ProgressBar
    } else {
        Item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Item -> {
                val content = huddles?.get(position)
                (holder as? ItemViewHolder)?.bind(content)
            }
            ProgressBar -> {
                // Binding the footer, which happens when it is brought into view, is the only
                // place onRetry is invoked; loading and hideFooter suppress it, and position 0
                // never triggers it.
                if (!loading && !hideFooter && position != 0) {
                    onRetry?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored on the adapter because the holders read this context rather than their own views'
        // context.
        context = parent.context
        return when {
            // Any type other than Item, meaning the footer, gets the progress layout in a plain
            // GridItemViewHolder that has no bind step.
            viewType != Item -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_huddle_list, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    inner class ItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Binds the huddle item to the row views
        fun bind(content: HuddleListContent?) {
            // The block receives content and the adapter context as the non-null values item and
            // context.
            letIfBothNotNull(content, context) { item, context ->
                containerView.setOnClickListener {

                    // Reads the position at click time, so the value follows later inserts or
                    // removals instead of the position at bind time.
                    onItemClick?.invoke(this@ItemViewHolder.adapterPosition)
                }
                containerView.findViewById<TextView>(R.id.huddle_item_title).text = item.huddleName
                // Each field sets its view in both branches because holders are recycled; skipping
                // the null case would leave the previous huddle's text visible. Dates are
                // converted with toLong and formatted by helper's date format, and a missing date
                // shows a long dash.
                item.startDate?.let {
                    containerView.findViewById<TextView>(R.id.huddle_item_start_date_value).text = helper.getDateFormat().format(it.toLong())
                } ?: kotlin.run {
                    containerView.findViewById<TextView>(R.id.huddle_item_start_date_value).text = context.getString(R.string.long_dash)
                }
                item.endDate?.let {
                    containerView.findViewById<TextView>(R.id.huddle_item_due_date_value).text = helper.getDateFormat().format(it.toLong())
                } ?: kotlin.run {
                    containerView.findViewById<TextView>(R.id.huddle_item_due_date_value).text = context.getString(R.string.long_dash)
                }

                containerView.findViewById<TextView>(R.id.tv_huddle_created_by_key).text = this@HuddleListAdapter.context?.resources?.getString(R.string.created_by)
                // A missing creator name shows a dash and hides the avatar; otherwise the avatar
                // is made visible and bound with the creator's image and name.
                item.createdBy?.name?.let {
                    containerView.findViewById<TextView>(R.id.tv_huddle_created_by).text = it
                    containerView.findViewById<ProfileImageView>(R.id.img_huddle_created_by).visibility = View.VISIBLE
                    containerView.findViewById<ProfileImageView>(R.id.img_huddle_created_by).bindUserProfile(
                        item.createdBy?.profileImg,
                        it,
                        helper
                    )
                } ?: kotlin.run {
                    containerView.findViewById<TextView>(R.id.tv_huddle_created_by).text = context.resources?.getString(R.string.long_dash)
                    containerView.findViewById<ProfileImageView>(R.id.img_huddle_created_by).visibility = View.GONE
                }

                // True only when applicableFor is non-null and the isNullOrEmptyList check returns
                // false; a null list compares null with false and takes the else branch.
                if (item.applicableFor?.isNullOrEmptyList() == false) {
                    containerView.findViewById<TextView>(R.id.huddle_item_applicable_for_hierarchy).visibility = View.GONE
                    containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility = View.VISIBLE
                    val assignees: ArrayList<AssigneesItem> = arrayListOf()
                    // Building and binding the assignees is posted to run on a later main-thread
                    // turn after the current bind returns; the list is collected inside the
                    // runnable, so it reflects applicableFor at that time.
                    containerView.post {
                        item.applicableFor?.forEach {
                            // Each entry, null ones included, becomes an AssigneesItem whose
                            // UserDetails copies name, userId, status and profileImg, all of which
                            // are null for a null entry.
                            assignees.add(
                                AssigneesItem(
                                    userDetails = UserDetails(
                                        name = it?.name,
                                        userId = it?.userId,
                                        status = it?.status,
                                        profileImg = it?.profileImg
                                    )
                                )
                            )
                        }
                        setupAssignees(
                            containerView.findViewById(R.id.rv_task_assigned_to),
                            containerView.findViewById(R.id.single_item_container),
                            assignees
                        )
                    }
                } else {
                    containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.huddle_item_applicable_for_hierarchy).visibility = View.VISIBLE
                    // Called synchronously with an empty list so that the recycled row's avatar
                    // strip is rebuilt empty.
                    setupAssignees(
                        containerView.findViewById(R.id.rv_task_assigned_to),
                        containerView.findViewById(R.id.single_item_container),
                        emptyList()
                    )
                }
            }
        }

        fun setupAssignees(assigneeRv: RecyclerView, singleItem: FrameLayout, list: List<com.elvavel.app.base.model.assignee.AssigneesItem?>) {
            // Each call installs a new horizontal layout manager and a new calculator; the item
            // count is computed after the views, list and settings are given and before
            // setupAdapter builds the adapter.
            assigneeRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mAssigneeItemLayout = AvatarRowCalculator(helper)
            mAssigneeItemLayout.bindViews(assigneeRv, singleItem, assigneeRv, list)
            mAssigneeItemLayout.setShowMoreIndicator(false)
            mAssigneeItemLayout.setAdapterDialogInterface {}
            mAssigneeItemLayout.calculateItemCount()
            mAssigneeItemLayout.setupAdapter()
        }
    }

    private companion object {
        /**
         * View type codes; getItemViewType returns ProgressBar only for the footer index.
         */
        const val Item = 0
        const val ProgressBar = 1
    }
}
