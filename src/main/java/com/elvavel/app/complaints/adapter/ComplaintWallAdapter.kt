/*
 * Feeds a RecyclerView with complaint cards in one of three layouts, wall, assigned to me or
 * created by me, picked for the whole list by setComplaints, and appends a progress footer whose
 * binding asks the host for the next page. The host hands in the list, the callbacks, mHelper and
 * mCustomPreference; taps on a card, its comment count, its upvote count and its popup menu are
 * passed back as adapter positions. Single complaints are changed in place through by-position or
 * by-id methods that notify that row. Upvote and menu visibility follow status, ownership, the
 * configured moderators and stored access rights.
 */
package com.elvavel.app.complaints.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.complaints.model.ComplaintsUpdateRequestToList
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer

/**
 * Every lateinit listener, mHelper and mCustomPreference must be set before rows are bound or
 * tapped, otherwise Kotlin throws UninitializedPropertyAccessException on first use; binding the
 * footer already calls mPaginationEventListener, and building the menu reads mCustomPreference.
 */
class ComplaintWallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes: ITEM_PROGRESS is the footer row, and the other three select the card layout
     * and holder in onCreateViewHolder and onBindViewHolder.
     */
    private val ITEM_WALL = 0
    private val ITEM_PROGRESS = 1
    private val ITEM_ASSIGNED_TO_ME = 2
    private val ITEM_CREATED_BY_ME = 3

    /**
     * The list given to setComplaints is kept by reference, so removals and edits here change the
     * caller's list too; null means no rows at all.
     */
    private var complaints: MutableList<ComplaintItem>? = ArrayList()

    /**
     * Only the host's setters write loading and endReached; the adapter reads them to decide
     * whether the footer row exists and whether binding it may request another page.
     */
    private var loading = false
    private var endReached = false
    /**
     * The one layout code used for every complaint row; it stays -1 until setComplaints sets it.
     */
    private var itemViewType = -1
    private lateinit var mPaginationEventListener: () -> Unit
    private lateinit var mUnPublishEventListener: (Int) -> Unit
    private lateinit var mDeleteEventListener: (Int) -> Unit
    private lateinit var mComplaintUpdateStatusListener: (Int, String) -> Unit
    private lateinit var mComplaintUpVoteChangeListener: (Int) -> Unit
    private lateinit var mCommentIconClickListener: (Int) -> Unit
    private lateinit var mItemClickListener: (Int) -> Unit
    /**
     * Used to format the submitted date and to bind creator profiles and assignee avatars; this
     * and mCustomPreference are public and must be assigned by the host before binding.
     */
    lateinit var mHelper: AppDisplayHelper
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * Captured from the parent in onCreateViewHolder and used for colours, the popup menu, the
     * anonymous label and the assignee layout manager; it is null until the first holder is
     * created.
     */
    private var context: Context? = null
    /**
     * Read once, on first use, from mCustomPreference, so later changes to the stored map are not
     * seen. Only the presence of the COMPLAINT_SUPER_USER key is checked, not its Boolean value.
     */
    private val accessRights by lazy {
        mCustomPreference.getObject(
            "ACCESS_RIGHT_ID",
            HashMap::class.java
        ) as HashMap<String, Boolean>?
    }

    /**
     * Reads customer settings and the stored user on every call and returns true when any
     * configured moderator has the user's id; with no settings or an empty moderator list the
     * result is false.
     */
    private fun isCurrentUserModerator(): Boolean {
        val customerSettings = mCustomPreference.getObject(
            "customerSetting",
            CustomerSettings::class.java
        ) as? CustomerSettings
        val moderators = customerSettings?.complaintConfigModel?.moderators
        val user = mCustomPreference.getObject("USER_OBJECT", User::class.java) as User?
        if (moderators.isNullOrEmpty())
            return false
        else
            return moderators.any { user?.id == it?.userId }
    }

    /**
     * False when the settings, the complaint config or its moderationEnable flag is missing.
     */
    private fun isModerationEnabled(): Boolean {
        val customerSettings = mCustomPreference.getObject(
            "customerSetting",
            CustomerSettings::class.java
        ) as? CustomerSettings
        return customerSettings?.complaintConfigModel?.moderationEnable ?: false
    }

    /**
     * Linear scan by id. When nothing matches, the loop ends with index equal to size, which the
     * check turns into -1; an empty list gives index 0 against a limit of -1, so also -1, and a
     * null list returns -1 directly.
     */
    fun indexOfComplaint(complaintId: Long): Int {
        complaints?.let {
            var index = 0
            while (index < it.size) {
                if (it[index]?.id == complaintId) {
                    break
                }
                index++
            }
            return if (index > (it.size - 1)) {
                -1
            } else {
                index
            }
        } ?: return -1
    }

    fun removeComplaintAt(position: Int) {
        // Has no bounds check, so removeAt throws for an invalid position. Use removeComplaintById
        // when only the id is known. Removing the last complaint also removes the footer, since
        // an empty list shows no footer row.
        complaints?.removeAt(position)
        // Example: with one complaint and more pages pending there were two rows, the card and the
        // footer; after removal getItemCount is 0, so both rows starting at position 0 are
        // removed.
        if (complaints?.size == 0 && !endReached) notifyItemRangeRemoved(position, 2)
        else notifyItemRemoved(position)
    }

    /**
     * Does nothing when the id is not in the list; otherwise removes at the found index.
     */
    fun removeComplaintById(complaintId: Long) {
        val index = indexOfComplaint(complaintId)
        if (index != -1) removeComplaintAt(index)
    }

    fun setCommentIconClickListener(listener: (Int) -> Unit) {
        this.mCommentIconClickListener = listener
    }

    /**
     * Replaces the list reference and the row layout without notifying, so the caller must trigger
     * a refresh afterwards; the new list is shared, not copied.
     */
    fun setComplaints(
        complaints: MutableList<ComplaintItem>?,
        itemViewType: Int
    ) {
        this.complaints = complaints
        this.itemViewType = itemViewType
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        this.mItemClickListener = listener
    }

    fun setEndReached(endReached: Boolean) {
        this.endReached = endReached
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Registers the four menu and upvote callbacks together; each receives the row's adapter
     * position, and the status callback also receives the target status, CLOSED or OPEN.
     */
    fun setEventListeners(
        unPublishComplaintListener: (Int) -> Unit,
        deleteComplaintListener: (Int) -> Unit,
        complaintStatusListener: (Int, String) -> Unit,
        upVoteChangeListener: (Int) -> Unit
    ) {
        this.mUnPublishEventListener = unPublishComplaintListener
        this.mDeleteEventListener = deleteComplaintListener
        this.mComplaintUpdateStatusListener = complaintStatusListener
        this.mComplaintUpVoteChangeListener = upVoteChangeListener
    }

    fun setPaginationEventListener(listener: () -> Unit) {
        this.mPaginationEventListener = listener
    }

    // One extra row for the progress footer while more pages can be loaded
    override fun getItemCount(): Int {
        // Example: 10 complaints with more pages give 11 rows, the last being the footer; with
        // endReached they give 10; an empty list gives 0 even while pages remain, and a null list
        // gives 0 in every branch.
        return if ((complaints != null && complaints?.size == 0) || endReached) {
            complaints?.size ?: 0
        } else {
            complaints?.size?.plus(1) ?: 0
        }
    }

    /**
     * Indexes without a bounds check, so an invalid position throws; setCommentCountById only
     * passes indexes found in the list.
     */
    fun setCommentCount(position: Int, commentCount: Int?) {
        complaints?.let {
            it[position]?.commentCount = commentCount
            notifyItemChanged(position)
        }
    }

    fun setCommentCountById(complaintId: Long, commentCount: Int?) {
        val index = indexOfComplaint(complaintId)
        if (index != -1) setCommentCount(index, commentCount)
    }

    /**
     * The position just past the last complaint is the footer; getItemCount only counts that row
     * while more pages may come.
     */
    override fun getItemViewType(position: Int): Int {
        return if (complaints != null && position == (complaints?.size ?: 0))
            ITEM_PROGRESS
        else
            itemViewType
    }

    /**
     * getOrNull turns an out-of-range position into a no-op. Each non-null field of the request
     * overwrites the matching complaint field, the upvote count widened to Long, the comment count
     * converted to Int and null assignees dropped; the row is redrawn only if at least one field
     * was applied.
     */
    fun updateComplaint(position: Int, updateRequest: ComplaintsUpdateRequestToList?){
        complaints?.getOrNull(position)?.let {
            var isUpdated = false
            updateRequest?.upvoteCount?.let { count -> it.upvoteCount = count.toLong(); isUpdated = true}
            updateRequest?.isUpvoted?.let { value -> it.upvoted = value; isUpdated = true}
            updateRequest?.commentCount?.let { value -> it.commentCount = value.toInt(); isUpdated = true}
            updateRequest?.assignToListItem?.let { value -> it.assignedToList = value.filterNotNull(); isUpdated = true}
            if (isUpdated) this@ComplaintWallAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Does nothing when the id is not found, like the other by-id methods.
     */
    fun updateComplaintById(complaintId: Long, updateRequest: ComplaintsUpdateRequestToList?) {
        val index = indexOfComplaint(complaintId)
        if (index != -1) updateComplaint(index, updateRequest)
    }

    /**
     * Moves the stored count by one without checking the previous upvoted flag, so it must be
     * called once per actual change; a null count stays null. Example: count 5 with upvoted true
     * gives 6, then false gives 5 again.
     */
    fun setUpvoted(position: Int, upvoted: Boolean) {
        complaints?.let {
            it[position]?.upvoted = upvoted
            if (upvoted) {
                it[position]?.upvoteCount = it[position]?.upvoteCount?.plus(1)
            } else {
                it[position]?.upvoteCount = it[position]?.upvoteCount?.minus(1)
            }
            notifyItemChanged(position)
        }
    }


    /**
     * A complaint row is bound only when its holder has the matching class; if the cast fails the
     * row is left unbound instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_WALL -> {
                val complaintItem =
                    complaints?.get(position) ?: return
                (holder as? WallViewHolder)?.bind(complaintItem, ITEM_WALL)
            }
            ITEM_ASSIGNED_TO_ME -> {
                val complaintItem =
                    complaints?.get(position) ?: return
                (holder as? AssignedToMeViewHolder)?.bind(complaintItem, ITEM_ASSIGNED_TO_ME)
            }
            ITEM_CREATED_BY_ME -> {
                val complaintItem =
                    complaints?.get(position) ?: return
                (holder as? CreatedByMeViewHolder)?.bind(complaintItem, ITEM_CREATED_BY_ME)
            }
            // Binding the footer is the signal to load the next page. The adapter never sets
            // loading itself, so the host should call setLoading(true) when it starts the request,
            // or each rebind of the footer requests the page again.
            ITEM_PROGRESS -> {
                if (!loading && !endReached && position != 0) {
                    mPaginationEventListener()
                }
            }
        }
    }

    /**
     * Any view type other than the footer and the two personal layouts, including the initial -1,
     * inflates the wall layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            ITEM_PROGRESS -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(v)
            }
            ITEM_ASSIGNED_TO_ME -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_complaint_assigned_to_me, parent, false)
                AssignedToMeViewHolder(v)
            }
            ITEM_CREATED_BY_ME -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_complaint_created_by_me, parent, false)
                CreatedByMeViewHolder(v)
            }
            else -> {
                val v =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_complaint_wall, parent, false)
                WallViewHolder(v)
            }
        }

    }


    /**
     * Binding shared by all three card types; each subclass calls super first and then adds its
     * creator or assignee section.
     */
    open inner class ComplaintViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        open fun bind(complaintItem: ComplaintItem, viewType: Int) {

            (containerView.findViewById(R.id.tv_complaint_title) as TextView).text =
                complaintItem.title
            complaintItem.createdOn?.let {
                (containerView.findViewById(R.id.tv_submitted_date) as TextView).text =
                    mHelper.formatDateTime(it)
            }

            // Click handlers read adapterPosition at tap time rather than the bound position, so
            // they follow the row after earlier rows are removed.
            containerView.findViewById<CardView>(R.id.card_complaint).setOnClickListener {
                mItemClickListener(this@ComplaintViewHolder.adapterPosition)
            }

            (containerView.findViewById<CompoundIconTextView>(R.id.comment_icon))?.let {
                it.text = "${complaintItem.commentCount}"
                it.setOnClickListener { _ ->
                    mCommentIconClickListener(this@ComplaintViewHolder.adapterPosition)
                }
            }

            (containerView.findViewById<CompoundIconTextView>(R.id.upvote_icon)).let {
                // A null count is shown as 0.
                it.text = "${complaintItem.upvoteCount ?: 0}"
                it.setOnClickListener { _ ->
                    if (complaintItem.myComplaint != true && complaintItem.status != "CLOSED")
                        mComplaintUpVoteChangeListener(this@ComplaintViewHolder.adapterPosition)
                }
                // Same condition as the click guard, written with ?: so a null myComplaint also
                // counts as not own. Enabled: full opacity and accent colours when already
                // upvoted; disabled: 0.4 alpha and the neutral colours.
                if (complaintItem.myComplaint?.not() ?: true && complaintItem.status != "CLOSED") {
                    context?.let { c ->
                        it.alpha = 1f
                        if (complaintItem.upvoted == true) {
                            it.setIconColor(ContextCompat.getColor(c, R.color.colorAccent))
                            it.setTextColor(ContextCompat.getColor(c, R.color.colorAccent))
                        } else {
                            it.setIconColor(ContextCompat.getColor(c, R.color.complaint_thumbs_up))
                            it.setTextColor(ContextCompat.getColor(c, R.color.colorPrimary))
                        }
                    }
                } else {
                    context?.let { c ->
                        it.alpha = 0.4f
                        it.setIconColor(ContextCompat.getColor(c, R.color.complaint_thumbs_up))
                        it.setTextColor(ContextCompat.getColor(c, R.color.colorPrimary))
                    }
                }
            }
            (containerView.findViewById(R.id.tv_menu_options_complaint) as TextView).let {

                // The popup is built anew on each tap and its items are adjusted after show(); the
                // create-task entry is always hidden.
                it.setOnClickListener {view->
                    val popup = PopupMenu(context, view)
                    popup.menuInflater.inflate(R.menu.menu_complaint_list_options, popup.menu)
                    popup.show()

                    popup.menu.findItem(R.id.action_create_task).apply {
                        isVisible = false
                    }

                    // OPEN offers only Mark closed and CLOSED only Reopen; any other status, or a
                    // null one, leaves both items as the menu resource defines them.
                    complaintItem.status?.let { status->
                        when(status){
                            "OPEN"->{
                                popup.menu.findItem(R.id.markClosed).apply {
                                    isVisible = true
                                }

                                popup.menu.findItem(R.id.markReOpen).apply {
                                    isVisible = false
                                }
                            }
                            "CLOSED"->{
                                popup.menu.findItem(R.id.markClosed).apply {
                                    isVisible = false
                                }

                                popup.menu.findItem(R.id.markReOpen).apply {
                                    isVisible = true
                                }
                            }
                            else -> {}
                        }
                    }

                    // Unpublish appears only on wall rows, for a configured moderator or a user
                    // holding the COMPLAINT_SUPER_USER key, and only while moderation is enabled.
                    popup.menu.findItem(R.id.unpublish).apply {
                        isVisible = viewType == ITEM_WALL && (isCurrentUserModerator() || accessRights?.containsKey(
                            "COMPLAINT_SUPER_USER") == true) && isModerationEnabled()
                    }

                    // The click listener is attached only when the complaint has an id; each item
                    // forwards the row's current position, and returning true marks every click as
                    // handled.
                    complaintItem.id?.let { id ->
                        popup.setOnMenuItemClickListener {
                            when (it.itemId) {
                                R.id.delete -> mDeleteEventListener(this@ComplaintViewHolder.adapterPosition)
                                R.id.markClosed -> mComplaintUpdateStatusListener(this@ComplaintViewHolder.adapterPosition,"CLOSED")
                                R.id.markReOpen -> mComplaintUpdateStatusListener(this@ComplaintViewHolder.adapterPosition,"OPEN")
                                R.id.unpublish -> mUnPublishEventListener(this@ComplaintViewHolder.adapterPosition)
                            }
                            true
                        }
                    }

                }


                // On wall rows the user neither manages nor created (null flags count as false),
                // the menu button needs moderation on plus moderator or super-user rights.
                // Example: canManage false, myComplaint null, moderation on, not a moderator and
                // no super-user key gives GONE. The personal lists and manageable or own
                // complaints always show it.
                if (viewType == ITEM_WALL && complaintItem.canManage?.not() ?: true && complaintItem.myComplaint?.not() ?: true) {
                    if (isModerationEnabled().not()) {
                        it.visibility = View.GONE
                    } else {
                        if ((isCurrentUserModerator().not()) && accessRights?.containsKey("COMPLAINT_SUPER_USER") != true) {
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                        }
                    }
                } else {
                    it.visibility = View.VISIBLE
                }

            }

        }

        /**
         * Converts each assignee to an AssigneesItem carrying name, id and image, a null entry
         * giving details that are all null, then gives the row a fresh horizontal
         * LinearLayoutManager and an AvatarRowCalculator with no more-indicator and an empty
         * dialog callback, running calculateItemCount before setupAdapter.
         */
        fun setupAssigneeList(
            assigneeRecyclerview: RecyclerView,
            singleItem:FrameLayout,
            completeList: List<UserWithId?>?
        ) {
            val avatarList = ArrayList<AssigneesItem?>()
            completeList?.forEach {
                avatarList.add(
                    AssigneesItem(
                        userDetails = UserDetails(
                            name = it?.name,
                            userId = it?.id,
                            profileImg = it?.imageUrl
                        )
                    )
                )
            }
            assigneeRecyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            AvatarRowCalculator(mHelper).apply {
                bindViews(assigneeRecyclerview, singleItem, assigneeRecyclerview, avatarList)
                showMoreIndicator = false
                adapterDialogInterface = {}
                calculateItemCount()
                setupAdapter()
            }
        }
    }

    /**
     * Wall cards add the creator section and the assignee row to the shared fields.
     */
    inner class WallViewHolder(containerView: View) :
        ComplaintViewHolder(containerView) {

        override fun bind(complaintItem: ComplaintItem, viewType: Int) {
            super.bind(complaintItem, viewType)

            // A missing creator is shown as anonymous: the label comes from resources, the
            // initials view is hidden and the anonymous image is shown in its place.
            complaintItem.createdBy?.let {
                (containerView.findViewById(R.id.tv_created_by) as TextView).text =
                    it.name
                (containerView.findViewById(R.id.img_created_by) as ProfileImageView).bindUserProfile(
                    it.imageUrl,
                    it.name,
                    mHelper
                )
            } ?: run {
                (containerView.findViewById(R.id.tv_created_by) as TextView).text =
                    context?.getString(R.string.anonymous)
                (containerView.findViewById(R.id.img_created_by) as ProfileImageView).apply {
                    (findViewById<View>(R.id.tv_user_profile_initials) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.img_user_profile) as ImageView).run {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.vector_anonymous)
                    }
                }
            }

            // The heading is hidden when there are no assignees, and the assignee views are
            // rebuilt even for a null list, so a reused row drops the avatars it showed before.
            if (BaseUtils.isNullOrEmpty(complaintItem.assignedToList))
                containerView.findViewById<TextView>(R.id.assigned_to_title).visibility = View.GONE
            else
                containerView.findViewById<TextView>(R.id.assigned_to_title).visibility = View.VISIBLE
            itemView.post {
                setupAssigneeList(containerView.findViewById(R.id.rv_assigned_to), containerView.findViewById<View>(R.id.fl_single_assignee) as FrameLayout, complaintItem.assignedToList)
            }
        }
    }

    /**
     * Shows the creator section like the wall card, but has no assignee section.
     */
    inner class AssignedToMeViewHolder(containerView: View) :
        ComplaintViewHolder(containerView) {

        override fun bind(complaintItem: ComplaintItem, viewType: Int) {
            super.bind(complaintItem, viewType)

            complaintItem.createdBy?.let {
                (containerView.findViewById(R.id.tv_created_by) as TextView).text =
                    it.name
                (containerView.findViewById(R.id.img_created_by) as ProfileImageView).bindUserProfile(
                    it.imageUrl,
                    it.name,
                    mHelper
                )
            } ?: run {
                (containerView.findViewById(R.id.tv_created_by) as TextView).text =
                    context?.getString(R.string.anonymous)
                (containerView.findViewById(R.id.img_created_by) as ProfileImageView).apply {
                    (findViewById<View>(R.id.tv_user_profile_initials) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.img_user_profile) as ImageView).run {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.vector_anonymous)
                    }
                }
            }

        }
    }

    /**
     * Shows the assignee section but not the creator section.
     */
    inner class CreatedByMeViewHolder(containerView: View) :
        ComplaintViewHolder(containerView) {

        override fun bind(complaintItem: ComplaintItem, viewType: Int) {
            super.bind(complaintItem, viewType)
            if (BaseUtils.isNullOrEmpty(complaintItem.assignedToList))
                containerView.findViewById<TextView>(R.id.assigned_to_title).visibility = View.GONE
            else
                containerView.findViewById<TextView>(R.id.assigned_to_title).visibility = View.VISIBLE
            // Runs later via post, using the complaintItem captured at this bind. A null list
            // clears the avatars of the row's previous complaint.
            itemView.post {
                setupAssigneeList(containerView.findViewById(R.id.rv_assigned_to), containerView.findViewById<View>(
                    R.id.fl_single_assignee) as FrameLayout, complaintItem.assignedToList)
            }
        }
    }


}
