/*
 * Shows a list of challenge cards, followed by a progress-bar footer row while more pages remain.
 * The caller hands in the list, the status and the idea mode through setData, the paging flags
 * through setEndOfList and setLoadMoreBlocked, and the callbacks through the two setter methods.
 * Binding the footer row is what asks the caller for the next page. ChallengeViewHolder reads the
 * adapter's shared state (status, myIdeaMode, helper and the captured context) to pick the labels,
 * dates, participant display and popup actions for each card. Menu choices and card taps report
 * the holder's current adapter position back to the caller.
 */
package com.elvavel.app.challenge.home.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ContentItem
import com.elvavel.app.features.ideate.challenge.model.update.ChallengeUpdateRequestToList
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ChallengeListAdapter(customPreference: PreferenceStore<Any>, context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list reference, not a copy, so removeItem and applyUpdate change the
     * caller's list as well.
     */
    private var items: MutableList<ContentItem?>? = ArrayList()
    private var status: String = "ACTIVE"
    /**
     * Any nonzero value makes each card show the user's own idea count instead of the total count.
     */
    private var myIdeaMode = 0
    private var onDeleteChallenge: ((Int) -> Unit)? = null
    private var onPostIdea: ((Int) -> Unit)? = null
    private var onCloseChallenge: ((Int) -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null
    /**
     * Assigned from the parent in onCreateViewHolder and stays null until the first holder is
     * created; bind reads it for strings and activity lookups.
     */
    private var context: Context? = null
    /**
     * Must be assigned before any card binds, because the permission checks, date formatting and
     * avatar binding all call it.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * When true, getItemCount drops the footer row and the footer bind never asks for more.
     */
    private var isEndOfList = false

    /**
     * Lets the caller keep the footer visible while stopping it from firing loadMoreListener
     * again.
     */
    private var isLoadMoreBlocked = false

    lateinit var dataManager: BaseUrlProvider

    /**
     * Only stores the values and sends no change notification, so the caller must refresh the view
     * itself; a null status falls back to ACTIVE.
     */
    fun setData(newItems: MutableList<ContentItem?>?, ideaMode: Int, newStatus: String?) {
        this.items = newItems
        this.myIdeaMode = ideaMode
        this.status = newStatus ?: "ACTIVE"
    }

    /**
     * Changes the item count by one row but does not notify, so the caller must refresh after
     * calling it.
     */
    fun setEndOfList(endOfList: Boolean) {
        isEndOfList = endOfList
    }

    fun setLoadMoreCallbacks(loadMore: (() -> Unit)?, itemClick: ((Int) -> Unit)?) {
        this.loadMoreListener = loadMore
        this.onItemClick = itemClick
    }

    fun setLoadMoreBlocked(blocked: Boolean) {
        isLoadMoreBlocked = blocked
    }

    fun setActionCallbacks(
        onCloseChallenge: ((Int) -> Unit)?,
        onPostIdea: ((Int) -> Unit)?,
        onDeleteChallenge: ((Int) -> Unit)?
    ) {
        this.onCloseChallenge = onCloseChallenge
        this.onPostIdea = onPostIdea
        this.onDeleteChallenge = onDeleteChallenge
    }

    /**
     * The position must be a valid index into items, or removeAt throws. Removing the last card
     * also removes the footer, since an empty list shows no footer row.
     */
    fun removeItem(position: Int) {
        val removePosition = position
        items?.removeAt(removePosition)
        // With one card plus the footer there are 2 rows; after removal getItemCount returns 0, so
        // both rows are reported removed starting at position 0.
        if (items?.size == 0 && !isEndOfList) notifyItemRangeRemoved(removePosition, 2)
        else notifyItemRemoved(removePosition)
    }

    /**
     * Copies only the non-null fields of the update onto the item at position, which must be a
     * valid index. If any field was copied it notifies once, even when the slot itself holds null.
     */
    fun applyUpdate(position: Int, update: ChallengeUpdateRequestToList?) {
        val model = items?.get(position)
        var hasChanges = false

        update?.title?.let {
            model?.title = it
            hasChanges = true
        }

        // The new date values are converted with toLong before they are stored as epoch values on
        // the item.
        update?.updatedStartDate?.toLong()?.let {
            model?.startDate = it
            hasChanges = true
        }

        update?.updatedEndDate?.toLong()?.let {
            model?.endDate = it
            hasChanges = true
        }

        update?.inviteeType?.let {
            model?.inviteeType = it
            hasChanges = true
        }

        val participants = update?.participants
        if (participants != null) {
            // Null entries are dropped, so an update holding only nulls leaves the card with an
            // empty invitee list.
            model?.invitees = participants.filterNotNull()
            hasChanges = true
        }

        if (hasChanges) {
            notifyItemChanged(position)
        }
    }

    // One extra row for the load-more footer unless the list is empty or fully loaded
    override fun getItemCount(): Int {
        // For example, 10 items still paging give 11 rows, 10 items at the end give 10, and an
        // empty or null list gives 0.
        return if (items?.size == 0 || isEndOfList) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits at index items.size, one past the last card; with a null list the
        // comparison fails and every row is a card.
        return if (position == items?.size) 1 else 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (getItemViewType(position)) {
            0 -> {
                val challenge = items?.get(position)
                (holder as? ChallengeViewHolder)?.bind(challenge)
            }
            1 -> {
                // Every bind of the footer calls the listener again, so the caller relies on
                // isLoadMoreBlocked or isEndOfList to stop repeat requests.
                if (!isLoadMoreBlocked && !isEndOfList && position != 0)
                    loadMoreListener?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This is where the adapter's context comes from, so the holders can resolve strings only
        // after a holder has been created.
        this.context = parent.context
        return when (viewType) {
            0 -> ChallengeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_challenge_home,
                    parent,
                    false
                )
            )
            // The footer type and any unexpected type both inflate the same progress-bar layout.
            1 -> GridItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            )
            else -> GridItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
            )
        }
    }

    inner class ChallengeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        private fun canCloseChallenge(model: ContentItem?): Boolean {
            return (status == "ACTIVE" || status == "TODO") && hasAccess(model) && helper.canWriteToIdeaBoard()
        }

        private fun canPostIdea(model: ContentItem?): Boolean {
            return model?.isMember == true && (status == "ACTIVE" || status == "TODO")
        }

        private fun canDeleteChallenge(model: ContentItem?): Boolean {
            // Deleting has no status condition; it needs manage permission and access to the
            // challenge.
            return helper.canManageIdeaBoard() && hasAccess(model)
        }

        /**
         * A null item or a null flag counts as no access.
         */
        private fun hasAccess(model: ContentItem?): Boolean = model?.hasAccess == true

        /**
         * Formats whichever date the status picks (start, last update or end); a null date shows a
         * long dash.
         */
        private fun bindEndsOn(eventDate: Long?) {
            if (eventDate != null) {
                val endDateDefaultValue = eventDate
                containerView.findViewById<TextView>(R.id.tv_challenge_ends_on).text =
                    helper.formatMediumDate(endDateDefaultValue)
            } else {
                containerView.findViewById<TextView>(R.id.tv_challenge_ends_on).text =
                    context?.getString(R.string.long_dash)
            }
        }

        fun bind(challenge: ContentItem?) {
            containerView.findViewById<TextView>(R.id.tv_challenge_title).text = challenge?.title ?: context?.getString(R.string.long_dash)

            // Quick-profile links are set only when the creator has a userId and the context is an
            // AppCompatActivity, but the name and avatar are bound either way.
            challenge?.creator?.let { creator ->
                UiExtensions.letIfBothNotNull(
                    creator.userId,
                    context as? AppCompatActivity
                ) { userId, activity ->
                    UiExtensions.setQuickProfileIdForText(
                        containerView.findViewById<TextView>(R.id.tv_challenge_created_by),
                        userId,
                        activity
                    )
                    UiExtensions.setQuickProfileIdForImage(
                        containerView.findViewById<ProfileImageView>(R.id.img_challenge_created_by),
                        userId,
                        activity
                    )
                }
                containerView.findViewById<TextView>(R.id.tv_challenge_created_by).text = creator.name
                containerView.findViewById<ProfileImageView>(R.id.img_challenge_created_by).bindUserProfile(
                    creator.profileImg, creator.name,helper
                )
            } ?: run {
                containerView.findViewById<TextView>(R.id.tv_challenge_created_by).text =
                    context?.getString(R.string.long_dash)
            }

            // There are three states: EVERYONE shows an icon instead of avatars, a non-empty
            // invitee list shows avatars, and anything else hides the row but keeps its space.
            if (challenge?.inviteeType == "EVERYONE") {
                containerView.findViewById<TextView>(R.id.tv_challenge_participants_label).visibility = View.VISIBLE
                containerView.findViewById<RecyclerView>(R.id.rv_challenge_participants).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.img_challenge_everyone).visibility = View.VISIBLE
            } else if (challenge != null && !challenge.invitees.isNullOrEmpty()) {
                // The avatar row is bound later through the view's message queue, after this bind
                // returns; the label and list only become visible then.
                containerView.post {
                    containerView.findViewById<TextView>(R.id.tv_challenge_participants_label).visibility = View.VISIBLE
                    containerView.findViewById<RecyclerView>(R.id.rv_challenge_participants).visibility = View.VISIBLE
                    bindAssignees(containerView.findViewById<RecyclerView>(R.id.rv_challenge_participants), containerView.findViewById<FrameLayout>(R.id.single_item), challenge.invitees )
                }
                containerView.findViewById<ImageView>(R.id.img_challenge_everyone).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.tv_challenge_participants_label).visibility = View.INVISIBLE
                containerView.findViewById<RecyclerView>(R.id.rv_challenge_participants).visibility = View.INVISIBLE
                containerView.findViewById<ImageView>(R.id.img_challenge_everyone).visibility = View.GONE
            }

            if (myIdeaMode != 0) {
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted_hint).text =
                    context?.getString(R.string.challenge_idea_submitted_by_me_hint)
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted).text =
                    challenge?.myIdeaCount?.toString() ?: context?.getString(R.string.zero)
            } else if (status == "DRAFT") {
                // Drafts hide both counters; the next branch sets them back to VISIBLE because a
                // recycled view may have been hidden by an earlier draft bind.
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted_hint).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted_hint).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted_hint).text =
                    context?.getString(R.string.challenge_idea_submitted_hint)
                containerView.findViewById<TextView>(R.id.tv_challenge_idea_submitted).text =
                    challenge?.totalIdeaCount?.toString() ?: context?.getString(R.string.zero)
            }

            // SCHEDULED shows the start date, DRAFT the last-updated date, CLOSED the end date,
            // and every other status the end date under an "ends on" label.
            when (status) {
                "SCHEDULED" -> {
                    containerView.findViewById<TextView>(R.id.tv_challenge_ends_on_label).text =
                        context?.getString(R.string.challenge_starts_on)
                    bindEndsOn(challenge?.startDate)
                }
                "DRAFT" -> {
                    containerView.findViewById<TextView>(R.id.tv_challenge_ends_on_label).text =
                        context?.getString(R.string.challenge_last_updated_on)
                    bindEndsOn(challenge?.updatedOn)
                }
                "CLOSED" -> {
                    containerView.findViewById<TextView>(R.id.tv_challenge_ends_on_label).text =
                        context?.getString(R.string.challenge_completed_on)
                    bindEndsOn(challenge?.endDate)
                }
                else -> {
                    containerView.findViewById<TextView>(R.id.tv_challenge_ends_on_label).text =
                        context?.getString(R.string.challenge_ends_on)
                    bindEndsOn(challenge?.endDate)
                }
            }

            // adapterPosition is read when the tap happens, not at bind time, so the index still
            // matches after earlier rows were removed.
            containerView.setOnClickListener { onItemClick?.invoke(adapterPosition) }

            // The permissions are computed once per bind and captured by the menu listener, so
            // they reflect the state at bind time.
            val showCloseChallenge = canCloseChallenge(challenge)
            val showPostIdea = canPostIdea(challenge)
            val showDelete = canDeleteChallenge(challenge)

            if (showCloseChallenge || showPostIdea || showDelete) {
                val menuAnchor = containerView.findViewById<TextView>(R.id.tv_challenge_menu_options)
                menuAnchor.visibility = View.VISIBLE
                menuAnchor.setOnClickListener {
                    // A fresh popup is built on every tap, and each item's visibility is set from
                    // the captured permission flags.
                    val popupMenu = PopupMenu(context, it)
                    popupMenu.menuInflater.inflate(R.menu.menu_popup_challenge_list, popupMenu.menu)
                    popupMenu.menu.findItem(R.id.menu_popup_close_challenge).isVisible =
                        showCloseChallenge
                    popupMenu.menu.findItem(R.id.menu_popup_post_idea).isVisible = showPostIdea
                    popupMenu.menu.findItem(R.id.menu_popup_delete).isVisible = showDelete
                    popupMenu.show()

                    // The item listener is attached only when the challenge has an id; without
                    // one, choosing an item just closes the menu with no callback.
                    challenge?.id?.let {
                        popupMenu.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                R.id.menu_popup_close_challenge -> {
                                    onCloseChallenge?.invoke(adapterPosition)
                                    true
                                }
                                R.id.menu_popup_post_idea -> {
                                    onPostIdea?.invoke(adapterPosition)
                                    true
                                }
                                R.id.menu_popup_delete -> {
                                    onDeleteChallenge?.invoke(adapterPosition)
                                    true
                                }
                                else -> true
                            }
                        }
                    }
                }
            } else {
                // When no action is allowed, the anchor is hidden and made unclickable so a
                // recycled view does not keep the previous card's menu.
                containerView.findViewById<TextView>(R.id.tv_challenge_menu_options).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_challenge_menu_options).isClickable = false
            }
        }
    }

    /**
     * Wraps each invitee as an AssigneesItem. A null creator still adds an entry with null name,
     * id and image, so the row count always equals the list size.
     */
    fun bindAssignees(
        assigneeRecyclerview: RecyclerView,
        singleItem: FrameLayout,
        assigneeList: List<Creator?>?
    ) {
        val assigneesList = mutableListOf<AssigneesItem>()
        assigneeList?.forEach { creator ->
            assigneesList.add(
                AssigneesItem(
                    userDetails = UserDetails(creator?.name,creator?.userId,  creator?.profileImg)
                )
            )
        }

        // A new horizontal layout manager is set on every bind, replacing whatever the recycled
        // row had before.
        assigneeRecyclerview.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The calculator gets its views and items first, then its settings (no show-more
        // indicator, an empty dialog callback), and only then counts and builds the adapter.
        val cal = AvatarRowCalculator(helper)
        cal.bindViews(
            assigneeRecyclerview, singleItem, assigneeRecyclerview,
            assigneesList
        )
        cal.setShowMoreIndicator(false)
        cal.setAdapterDialogInterface {}
        cal.calculateItemCount()
        cal.setupAdapter()
    }
}
