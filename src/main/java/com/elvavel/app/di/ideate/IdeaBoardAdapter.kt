/*
 * Shows idea cards in a RecyclerView from a list of ContentItem, with one extra progress row at
 * the end while more pages may still arrive. Callers supply data and state through setItems,
 * setAllLoaded, setLoading and the listener setters; none of these notify, so the caller refreshes
 * the list itself. When the progress row is bound, loadMoreAction is invoked, and the caller is
 * expected to set loading until the page arrives. Targeted edits look up a row by id and notify
 * only that position. Upvote changes use the "updateUpvoteStatus" payload so that only the icon is
 * rebound. helper must be assigned before any card binds, because binding and upvote styling call
 * it.
 */
package com.elvavel.app.di.ideate

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequestToList
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * customPreference supplies the stored "userId" and the "customerSetting" object, which are read
 * on every bind to decide menu visibility and upvote display.
 */
class IdeaBoardAdapter(val customPreference: PreferenceStore<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list by reference from setItems, so later changes the caller makes to
     * that list show up here. Null yields zero rows.
     */
    private var contentItems: MutableList<ContentItem>? = ArrayList()
    private var loadMoreAction: (() -> Unit?)? = null
    /**
     * loading and allLoaded together decide whether binding the progress row may request another
     * page, and allLoaded also removes that row from the count.
     */
    private var loading: Boolean = false
    private var allLoaded: Boolean = false
    /**
     * Compared against "OPEN_IDEA" and "MY_IDEA" in bind; any other value leaves the creator area
     * as it was last bound.
     */
    private var ideaListType: String? = null
    private var onItemClick: ((position: Int) -> Unit?)? = null
    private var onUpvoteClick: ((position: Int) -> Unit?)? = null
    private var onUpvoteLongClick: ((position: Int) -> Unit?)? = null
    private var onDeleteClick: ((position: Int) -> Unit?)? = null
    /**
     * Captured in onCreateViewHolder, so it stays null until the first holder is created. Lookups
     * such as getString and the colour styling are skipped while it is null.
     */
    private var context: Context? = null

    @SuppressLint("RestrictedApi")
    fun updateItemById(contentId: Long, ideaUpdateRequest: IdeaUpdateRequestToList?) {
        // Does nothing when no item has this id.
        val position = findItemPositionById(contentId)
        if (position != -1) {
            updateItemAt(position, ideaUpdateRequest)
        }
    }

    /**
     * Linear scan that returns the first index whose id matches. It returns -1 when nothing
     * matches or the list is null.
     */
    private fun findItemPositionById(id: Long): Int {
        contentItems?.forEachIndexed { index, item ->
            if (item?.id == id) {
                return index
            }
        }
        return -1
    }

    @SuppressLint("RestrictedApi")
    fun removeItemById(contentId: Long) {
        val position = findItemPositionById(contentId)
        if (position != -1) {
            // Removing from the backing list before notifyItemRemoved keeps getItemCount
            // consistent with the animation RecyclerView runs.
            contentItems?.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The position must be a valid index into contentItems, because removeAt is called without a
     * check.
     */
    fun removeItemAt(position: Int) {
        contentItems?.removeAt(position)
        notifyItemRemoved(position)
    }

    lateinit var helper: AppDisplayHelper
    lateinit var settingsStore: BaseUrlProvider
    /**
     * Only swaps the reference and the list type; the caller must notify the adapter for the
     * change to show.
     */
    fun setItems(items: MutableList<ContentItem>?, ideaListType: String?) {
        contentItems = items
        this.ideaListType = ideaListType
    }

    fun setAllLoaded(allLoaded: Boolean) {
        this.allLoaded = allLoaded
    }

    /**
     * Sets the page-request callback and the row-click callback together; passing null clears
     * either one.
     */
    fun setLoadMoreListener(listener: (() -> Unit?)?, onClickItem: ((position: Int) -> Unit?)?) {
        this.loadMoreAction = listener
        this.onItemClick = onClickItem
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setUpvoteListeners(onUpvoteClick: ((position: Int) -> Unit?)?, onUpvoteLongClick: ((position: Int) -> Unit?)?, onDeleteClick: ((position: Int) -> Unit?)?) {
        this.onUpvoteClick = onUpvoteClick
        this.onUpvoteLongClick = onUpvoteLongClick
        this.onDeleteClick = onDeleteClick
    }

    /**
     * Copies only the fields the request actually carries: a null title or count leaves the
     * current value alone. Collaborators have null entries removed. ideaBoard is copied only when
     * hasIdeaBoardUpdated is true, which lets a null board be written deliberately. A change
     * triggers a full rebind without a payload.
     */
    fun updateItemAt(position: Int, request: IdeaUpdateRequestToList?) {
        var isUpdated = false
        val item = contentItems?.get(position)
        if (request?.title != null) {
            item?.title = request.title
            isUpdated = true
        }

        if (request?.upvoteCount != null) {
            item?.upVoteCount = request.upvoteCount
            isUpdated = true
        }

        if (request?.ownUpvote != null) {
            item?.ownUpvote = request.ownUpvote
            isUpdated = true
        }

        if (request?.shortlisted != null) {
            item?.isShortlisted = request.shortlisted
            isUpdated = true
        }

        if (request?.collaborators != null) {
            item?.ideators = request.collaborators?.filterNotNull()
            isUpdated = true
        }

        if (request?.hasIdeaBoardUpdated == true) {
            item?.ideaBoard = request.ideaBoard
            isUpdated = true
        }

        if (isUpdated) {
            notifyItemChanged(position)
        }
    }

    /**
     * Applies the upvote locally without waiting for a server reply. For example, with status true
     * a count of 3 becomes 4; with false it becomes 2. A null count stays null. The payload limits
     * the rebind to updateUpvoteIcon.
     */
    fun updateUpvoteAt(position: Int, upvoteStatus: Boolean) {
        val item = contentItems
        if (item != null) {
            item[position]?.ownUpvote = upvoteStatus

            if (upvoteStatus)
                item[position]?.upVoteCount = item[position]?.upVoteCount?.plus(1)
            else
                item[position]?.upVoteCount = item[position]?.upVoteCount?.minus(1)

            notifyItemChanged(position, "updateUpvoteStatus")
        }
    }

    /**
     * For 5 items and allLoaded false this returns 6, the sixth row being the progress row. With
     * allLoaded true it returns 5. An empty or null list returns 0, so no progress row shows on an
     * empty list.
     */
    override fun getItemCount(): Int {
        return if ((contentItems != null && contentItems?.size == 0) || allLoaded) {
            contentItems?.size ?: 0
        } else contentItems?.size?.plus(1) ?: 0
    }

    /**
     * The progress row is the only position equal to the list size, one past the last item. It
     * gets type 1; every other position gets type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (contentItems != null && position == contentItems?.size) {
            1
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = contentItems?.get(position)
                (holder as? IdeaBoardViewHolder)?.bind(item)
            }

            1 -> {
                // Each fresh bind of the progress row fires loadMoreAction. Without
                // setLoading(true) before the request and setAllLoaded once pages run out, every
                // rebind would request again.
                if (!loading && !allLoaded && position != 0) {
                    loadMoreAction?.invoke()
                }
            }
        }
    }

    /**
     * Looks only at the first payload; an unrecognised payload leaves the card as it was. With no
     * payloads the call falls through to super, which routes to the full onBindViewHolder above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (holder is IdeaBoardViewHolder) {
            if (payloads.isNotEmpty()) {
                val payload = payloads[0]

                if (payload == "updateUpvoteStatus")
                    holder.updateUpvoteIcon(contentItems?.get(position))
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        // Progress-row holders always get a full bind, and that bind is what triggers loading
        // more.
        if (holder is GridItemViewHolder)
            super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stores the parent's context for later string, colour and popup lookups. Unknown view
        // types fall back to the progress layout.
        context = parent.context
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_idea_board, parent, false)
                IdeaBoardViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    inner class IdeaBoardViewHolder(override val containerView: View) : LayoutContainer, RecyclerView.ViewHolder(containerView) {
        /**
         * Managers always qualify. Otherwise the stored userId must equal the creator's id or the
         * id of any ideator. A null creator id never matches.
         */
        private fun isOwnIdea(item: ContentItem?): Boolean {
            val userId = customPreference.getLong("userId")

            if (helper.canManageIdeaBoard()) {
                return true
            } else {
                // Get the creator's userId from the ContentItem
                val creatorUserId = item?.creator?.userId
                if (creatorUserId != null && creatorUserId == userId) {
                    return true
                }
                // Check if the userId matches any userId in the ideators list
                val ideators = item?.ideators
                ideators?.forEach { ideator ->
                    if (ideator?.userId == userId) {
                        return true
                    }
                }
            }

            return false
        }

        fun bind(item: ContentItem?) {
            itemView.findViewById<TextView>(R.id.tv_idea_board_title).text = item?.title ?: context?.getString(R.string.long_dash)

            // Options menu only for managers, the creator or collaborators
            if (isOwnIdea(item)) {
                itemView.findViewById<TextView>(R.id.tv_menu_options_idea_board).visibility = View.VISIBLE
                // isOwnIdea is checked again when the menu opens, so the delete entry follows the
                // item's state at click time.
                itemView.findViewById<TextView>(R.id.tv_menu_options_idea_board).setOnClickListener { view ->
                    val popup = PopupMenu(context, view)
                    popup.menuInflater.inflate(R.menu.menu_popup_delete, popup.menu)
                    val deleteItem = popup.menu.findItem(R.id.delete)
                    deleteItem.isVisible = isOwnIdea(item)

                    popup.show()

                    // The menu handler is attached only when the item has an id. Without it, the
                    // popup still shows, but choosing an entry does nothing.
                    item?.id?.let {
                        popup.setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.delete -> {
                                    // adapterPosition is read at click time, so the caller gets
                                    // the row's current position even if rows moved after binding.
                                    onDeleteClick?.invoke(adapterPosition)
                                }
                            }
                            true
                        }
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_menu_options_idea_board).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_menu_options_idea_board).isClickable = false
            }

            item?.createdOn?.let { createdOn ->
                val date = createdOn.toLong()
                itemView.findViewById<TextView>(R.id.tv_idea_board_published_on).text = helper.formatMediumDate(date)
            } ?: run {
                itemView.findViewById<TextView>(R.id.tv_idea_board_published_on).text = context?.getString(R.string.long_dash)
            }

            when (ideaListType) {
                "OPEN_IDEA" -> {
                    itemView.findViewById<TextView>(R.id.created_by_title).text = context?.getString(R.string.created_by)
                    itemView.findViewById<ProfileImageView>(R.id.img_created_by).visibility = View.VISIBLE
                    // Quick-profile links are set only when both a creator id and an
                    // AppCompatActivity context exist.
                    UiExtensions.letIfBothNotNull(item?.creator?.userId, context as? AppCompatActivity) { userId, compatActivity ->
                        UiExtensions.setQuickProfileIdForText(itemView.findViewById<TextView>(R.id.tv_created_by), userId, compatActivity)
                        UiExtensions.setQuickProfileIdForImage(itemView.findViewById<ProfileImageView>(R.id.img_created_by), userId, compatActivity)
                    }

                    item?.creator?.let { creator ->
                        itemView.findViewById<TextView>(R.id.tv_created_by).text = creator.name

                        itemView.findViewById<ProfileImageView>(R.id.img_created_by).bindUserProfile(
                            creator.profileImg,
                            creator.name,
                            helper
                        )
                    } ?: run {
                        itemView.findViewById<TextView>(R.id.tv_created_by).text = context?.getString(R.string.long_dash)
                    }
                }

                "MY_IDEA" -> {
                    itemView.findViewById<TextView>(R.id.created_by_title).text = context?.getString(R.string.idea_challenge_name)
                    itemView.findViewById<ProfileImageView>(R.id.img_created_by).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_created_by).text = item?.ideaBoard?.title ?: context?.getString(R.string.long_dash)
                }
            }

            val ideators = item?.ideators
            if (ideators != null) {
                // Collaborator setup is posted to run later on the UI thread, after the current
                // bind has returned.
                itemView.post {
                    itemView.findViewById<RecyclerView>(R.id.rv_collaborators).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_collaborators_title).visibility = View.VISIBLE
                    setCollaborators(assigneeRecyclerview = itemView.findViewById(R.id.rv_collaborators), singleItem = itemView.findViewById(R.id.singleItem), ideators)
                }
            } else {
                // INVISIBLE rather than GONE keeps the collaborator area's space when there are no
                // ideators.
                itemView.findViewById<RecyclerView>(R.id.rv_collaborators).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_collaborators_title).visibility = View.INVISIBLE
            }

            // Shortlisted badge.
            if (item?.isShortlisted == true) {
                itemView.findViewById<TextView>(R.id.tv_idea_board_shortlist).visibility = View.VISIBLE
            } else if (readUpvoteSetting()) {
                itemView.findViewById<TextView>(R.id.tv_idea_board_shortlist).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_idea_board_shortlist).visibility = View.GONE
            }

            updateUpvoteIcon(item)

            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
        }

        /**
         * Shared by the full bind and the "updateUpvoteStatus" payload path, so it restyles the
         * icon from the item's current fields alone.
         */
        fun updateUpvoteIcon(item: ContentItem?) {
            val isUpvotesEnabled = readUpvoteSetting()
            if (isUpvotesEnabled) {
                itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).visibility = View.VISIBLE
                val isCurrentUserIdea = helper.isCurrentUser(item?.creator?.userId)
                // The creator cannot upvote their own idea, so the tap listener is attached only
                // for other users' ideas.
                if (!isCurrentUserIdea) {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).setOnClickListener {
                        onUpvoteClick?.invoke(adapterPosition)
                    }
                } else {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).isClickable = false
                }

                // A count of exactly 0 disables long press. Any other count, null included,
                // attaches the long-press callback.
                if (item?.upVoteCount == 0) {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon)?.isLongClickable = false
                } else {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon)?.setOnLongClickListener {
                        onUpvoteLongClick?.invoke(adapterPosition)
                        true
                    }
                }

                itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).text = (item?.upVoteCount ?: 0).toString()

                // Styles are chosen in order: own idea faded at 0.4 alpha, then already upvoted in
                // accent colours, then not yet upvoted in primary colours.
                if (helper.isCurrentUser(item?.creator?.userId)) {
                    // Can't upvote own idea -> faded icon.
                    setUpvoteIconStyle(
                        textColorRes = R.color.colorPrimary,
                        iconColorRes = R.color.complaint_thumbs_up,
                        alpha = 0.4F
                    )
                } else if (item?.ownUpvote == true) {
                    // Current user has upvoted -> accent colors.
                    setUpvoteIconStyle(
                        textColorRes = R.color.colorAccent,
                        iconColorRes = R.color.colorAccent,
                        alpha = 1F
                    )
                } else {
                    // Not yet upvoted -> primary colors.
                    setUpvoteIconStyle(
                        textColorRes = R.color.colorPrimary,
                        iconColorRes = R.color.complaint_thumbs_up,
                        alpha = 1F
                    )
                }
            } else {
                // With upvotes disabled, a shortlisted item keeps the icon's space so its badge
                // layout stays the same, while other items drop the icon.
                if (item?.isShortlisted == true) {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).visibility = View.GONE
                }
            }
        }

        private fun setUpvoteIconStyle(textColorRes: Int, iconColorRes: Int, alpha: Float) {
            // Styling is skipped entirely while context is still null.
            context?.let { context ->
                itemView.findViewById<CompoundIconTextView>(R.id.upvote_icon).also {
                    it.alpha = alpha
                    it.setIconColor(ContextCompat.getColor(context, iconColorRes))
                    it.setTextColor(ContextCompat.getColor(context, textColorRes))
                }
            }
        }
    }

    /**
     * Reads the stored settings on every call and returns false when the object is missing, is of
     * another type, or has no idea config.
     */
    private fun readUpvoteSetting(): Boolean {
        val customerSettings = customPreference.getObject(
            "customerSetting",
            CustomerSettings::class.java
        ) as? CustomerSettings

        return customerSettings?.ideaConfigModel?.ideaUpvoteEnabled ?: false
    }

    /**
     * Turns each ideator into an AssigneesItem carrying name, id and profile image; null entries
     * still produce an item with null fields. The calls run in a fixed order: layout manager
     * first, then bindViews, then the settings, then calculateItemCount before setupAdapter.
     */
    fun setCollaborators(assigneeRecyclerview: RecyclerView, singleItem: FrameLayout, ideators: List<Creator>?) {
        val assignees: ArrayList<AssigneesItem> = arrayListOf()
        ideators?.forEach {
            assignees.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        it?.name, it?.userId, it?.profileImg
                    )
                )
            )
        }

        assigneeRecyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val avatarRowCalculator = AvatarRowCalculator(helper)
        avatarRowCalculator.bindViews(
            assigneeRecyclerview,
            singleItem,
            assigneeRecyclerview,
            assignees
        )
        avatarRowCalculator.setShowMoreIndicator(false)

        // Passes an empty handler, so the dialog hook has no effect here.
        avatarRowCalculator.setAdapterDialogInterface {}
        avatarRowCalculator.calculateItemCount()
        avatarRowCalculator.setupAdapter()
    }
}
