/*
 * Feeds a RecyclerView with suggestion cards built from complaint items and adds a loading footer
 * while allLoaded is false. addItems only appends, so pages pile up and are never cleared here.
 * onCreateViewHolder keeps the parent's context for the inner holder, which uses it for strings,
 * drawables, screen width and the assignee row's layout manager. Each bind fills in the creator,
 * title, date and assignee avatars, and a tap passes the item id and current adapter position to
 * itemClickListener.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class SuggestionAdapter2(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries may be null; a null item shows dashes for title and date and an empty creator name.
     */
    private val items: MutableList<ComplaintItem?> = ArrayList()
    private var context: Context? = null
    /**
     * Receives the item id converted to Long and the tapped adapter position.
     */
    var itemClickListener: ((Long, Int) -> Unit)? = null
    var allLoaded = false

    /**
     * Appends without clearing and redraws the whole list; items is private and changed only here,
     * so existing entries can't be replaced.
     */
    fun addItems(data: List<ComplaintItem?>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    // One extra row for the loading footer until everything is loaded
    override fun getItemCount(): Int {
        // With 5 items and allLoaded false this returns 6.
        return if (items.size == 0 || allLoaded) items.size
        else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position equal to items.size is the footer; with 5 items that is position 5.
        return if (position == items.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders get no data, so only suggestion rows are bound.
        if (holder is SuggestionViewHolder)
            holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        context = parent.context

        return when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(view)
            }

            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_myhum_suggestion, parent, false)
                SuggestionViewHolder(view)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(view)
            }
        }
    }

    /**
     * Each assignee becomes an AssigneesItem holding its name, id and image URL, and a null entry
     * still adds an item with null fields. A null assignees list gives an empty list.
     */
    fun bindAssignees(assigneeRecyclerview: RecyclerView, singleItem: FrameLayout, assignees: List<UserWithId?>?) {
        val list: MutableList<AssigneesItem> = ArrayList()
        if (assignees != null) {
            for (user in assignees) {
                val assignedUser = AssigneesItem(
                    userDetails = UserDetails(user?.name, user?.id, user?.imageUrl)
                )
                list.add(assignedUser)
            }
        }
        // Uses the stored adapter context, and a new horizontal LinearLayoutManager is attached on
        // every call.
        assigneeRecyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val avatarRowCalculator = AvatarRowCalculator(helper)
        avatarRowCalculator.bindViews(assigneeRecyclerview, singleItem, assigneeRecyclerview, list)
        // The more indicator and the empty dialog callback are set before calculateItemCount,
        // which runs before setupAdapter.
        avatarRowCalculator.showMoreIndicator=false
        avatarRowCalculator.setAdapterDialogInterface { }
        avatarRowCalculator.calculateItemCount()
        avatarRowCalculator.setupAdapter()
    }

    inner class SuggestionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: ComplaintItem?) {
            // With more than one item each card is sized to 85% of the screen width, e.g. 720 px
            // gives 612, with no margins. Without a context the width falls back to MATCH_PARENT.
            if (items.size > 1) {
                val displayMetrics: DisplayMetrics? = context?.resources?.displayMetrics
                val deviceWidth = displayMetrics?.widthPixels?.times(0.85)?.toInt() ?: ViewGroup.LayoutParams.MATCH_PARENT
                val layoutParams = ConstraintLayout.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                containerView.findViewById<ConstraintLayout>(R.id.root_suggestion_layout).layoutParams = layoutParams
            }
            // The title is shown in both branches. An empty but non-null list takes the first
            // branch. A null list makes dummy_item invisible, so it keeps its space, and shows a
            // dash in empty_text.
            if (item?.assignedToList != null) {
                containerView.findViewById<TextView>(R.id.assigned_to_title_suggest).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.dummy_item).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.assigned_to_title_suggest).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.dummy_item).visibility = View.INVISIBLE
                containerView.findViewById<TextView>(R.id.empty_text).apply {
                    visibility = View.VISIBLE
                    this.text = context?.getString(R.string.long_dash)
                }
            }

            // The avatar row is built in a posted runnable, so it runs on a later UI-thread turn
            // after this bind returns, and only for a non-null assignee list.
            containerView.post {
                item?.assignedToList?.let { bindAssignees(containerView.findViewById<RecyclerView>(R.id.rv_assigned_to_suggest), containerView.findViewById<FrameLayout>(R.id.single_assignee_suggest), it) }
            }

            // Only an explicit true counts as anonymous. The name becomes the anonymous string,
            // and the image view is forced visible with a fixed drawable while the initials are
            // hidden, instead of calling bindUserProfile.
            if (item?.isAnonymous == true) {
                containerView.findViewById<TextView>(R.id.tv_creator_name).text = context?.getString(R.string.anonymous)
                val layoutLeftImage = containerView.findViewById<ProfileImageView>(R.id.profile_creator_suggestion)
                layoutLeftImage.findViewById<TextView>(R.id.tv_user_profile_initials).visibility = View.GONE
                layoutLeftImage.findViewById<ImageView>(R.id.img_user_profile).visibility = View.VISIBLE
                layoutLeftImage.findViewById<ImageView>(R.id.img_user_profile).setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.vector_anonymous) })
            } else {
                // A missing creator name shows an empty string, not a dash.
                containerView.findViewById<TextView>(R.id.tv_creator_name).text = item?.createdBy?.name ?: ""
                containerView.run {
                    findViewById<ProfileImageView>(R.id.profile_creator_suggestion).bindUserProfile(item?.createdBy?.imageUrl, item?.createdBy?.name, helper)
                }
            }

            // A null item or title shows a dash.
            containerView.findViewById<TextView>(R.id.tv_suggestion_title).text = item?.title ?: context?.getString(R.string.long_dash)

            // createdOn is converted with toLong before formatting; a null item or date shows a
            // dash.
            containerView.findViewById<TextView>(R.id.tv_suggestion_date).text = (item?.createdOn?.toLong())?.let { createdOn -> helper.formatDefaultDate(createdOn) } ?: context?.getString(R.string.long_dash)

            // Taps on items without an id do nothing; the id is converted with toLong and the
            // position is read at click time.
            containerView.setOnClickListener { item?.id?.let { id -> itemClickListener?.invoke(id.toLong(), adapterPosition) } }
        }
    }
}
