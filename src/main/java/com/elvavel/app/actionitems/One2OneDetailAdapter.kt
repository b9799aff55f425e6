/*
 * Feeds a RecyclerView with one-on-one detail cards, plus one trailing progress row that asks for
 * the next page. The outer adapter holds the item list, the paging flags and the caller's
 * callbacks. Each card is drawn by the inner DetailViewHolder, which reads the adapter's helper,
 * context and current user. A full bind redraws a whole card. A partial bind carries a payload
 * tag, so toggling a section or changing one action row only touches those views. Expanded and
 * completed state is written onto the item models, so a later full bind shows what the user
 * toggled.
 */
package com.elvavel.app.actionitems

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.firstNonNull
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.features.one2one.model.getone2onedetail.NotesItem
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.NonScrollableLayoutManager
import kotlinx.android.extensions.LayoutContainer

/**
 * Payload tags for partial rebinds. Tags 1 and 2 are posted alone as bare Ints by the holder's own
 * click handlers. Tags 3 and 4 are posted as the first element of an ArrayList, built by
 * notifyActionItemChecked and notifyActionItemUpdated, and followed by their arguments.
 */
private const val PAYLOAD_SHARED_NOTE_EXPANDED = 1
private const val PAYLOAD_ACTION_ITEMS_EXPANDED = 2
private const val PAYLOAD_INDIVIDUAL_ACTION_ITEM_EXPANDED = 3
private const val PAYLOAD_INDIVIDUAL_ACTION_ITEM_UPDATED = 4

/**
 * Every position below items.size is a card. The position equal to items.size is the progress row
 * that getItemCount adds while more pages may exist.
 */
private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_PROGRESS = 1

/**
 * Keeps no copy of the list: setItems stores the reference it is given. Later changes to those
 * item objects, such as expanded flags or completed counts, show up on the next bind.
 */
class One2OneDetailAdapter(customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A nullable list of nullable cards. A null entry is still bound and takes the null defaults:
     * counterpart label shown, due date as a long dash, status tag hidden and no buttons.
     */
    private var items: List<One2OneDetailContentItem?>? = ArrayList()
    /**
     * Called from the progress row's bind. Every rebind of that row calls it again unless
     * isLoadingMore or noMoreItems has been set in between.
     */
    private var onLoadMore: (() -> Unit)? = null

    /**
     * When true, getItemCount drops the progress row and the progress bind stops asking for more.
     */
    private var noMoreItems: Boolean = false
    private var isLoadingMore: Boolean = false
    /**
     * Read from the preference store under the USER_OBJECT key on first access, then cached.
     * mCustomPreference must be set before the first card binds, because resolveButtonState and
     * the private-notes check read this value.
     */
    private val currentUser: User? by lazy {
        mCustomPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User?
    }
    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created. Most string lookups go through ?. and give null text while it is null.
     */
    private var context: Context? = null
    /**
     * Receives the adapter position and a button code: 2 for record, 3 for the menu and 4 for
     * cancel, as wired in setButtonsVisibility.
     */
    private var onItemAction: ((position: Int, buttonType: Int) -> Unit)? = null
    /**
     * Called with the card position, the row index within the action items list and the new
     * checked state.
     */
    private var onActionItemChecked: ((groupPosition: Int, childPosition: Int, isChecked: Boolean) -> Unit)? = null
    /**
     * Called when an existing, non-draft action row is tapped. It passes the card position, the
     * row index and the row's entityId as a Long. A row whose entityId is null does not fire it.
     */
    private var onActionItemLinked: ((groupPosition: Int, childPosition: Int, goalId: Long) -> Unit)? = null
    /**
     * Called with the draft action item chosen through adjustPosition, when a row past the
     * existing actions is tapped.
     */
    private var onActionItemClick: ((actionsItem: ActionsItem?) -> Unit)? = null

    /**
     * Must be assigned before the first holder binds, or the lateinit access throws. It formats
     * dates, builds status labels and avatars, and is passed into the inner adapters.
     */
    lateinit var helper: AppDisplayHelper
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * Owner of the whole list. It is compared with currentUser to decide whether the private notes
     * section may be shown, and is set together with the list in setItems.
     */
    private var userInfo: UserWithId? = null

    /**
     * Stores the list reference and the owner. No notify call happens here, so the RecyclerView
     * shows the change only after the caller notifies it.
     */
    fun setItems(items: List<One2OneDetailContentItem?>?, totalCount: Int?, userInfo: UserWithId?) {
        this.items = items
        this.userInfo = userInfo
    }

    /**
     * Only stores the flag; getItemCount reads it on the next layout pass.
     */
    fun setNoMoreItems(setNoMoreItems: Boolean) {
        this.noMoreItems = setNoMoreItems
    }

    /**
     * Any callback may be null. Every call site uses ?.invoke, so a missing callback turns that
     * action into a no-op.
     */
    fun setCallbacks(onLoadMore: (() -> Unit)?,
                     onItemAction: ((position: Int, buttonType: Int) -> Unit)?,
                     onActionItemChecked: ((groupPosition: Int, childPosition: Int, isChecked: Boolean) -> Unit)?,
                     onActionItemLinked: ((groupPosition: Int, childPosition: Int, goalId: Long) -> Unit)?,
                     onActionItemClick: ((actionsItem: ActionsItem?) -> Unit)?) {
        this.onLoadMore = onLoadMore
        this.onItemAction = onItemAction
        this.onActionItemChecked = onActionItemChecked
        this.onActionItemLinked = onActionItemLinked
        this.onActionItemClick = onActionItemClick
    }

    /**
     * While this is true, binding the progress row does not call onLoadMore again.
     */
    fun setLoadingMore(isLoadingMore: Boolean) {
        this.isLoadingMore = isLoadingMore
    }

    /**
     * Posts a partial change for the card at position. Element 0 is the tag, which
     * onBindViewHolder uses to route the change to bindActionItemCompletion. childPosition,
     * isCompleted and entityId are read back at indexes 1 to 3, so this order must match the
     * reader.
     */
    fun notifyActionItemChecked(position: Int, childPosition: Int, isCompleted: Boolean, entityId: Long?) {
        val payLoad = ArrayList<Any?>()
        payLoad.add(PAYLOAD_INDIVIDUAL_ACTION_ITEM_EXPANDED)
        payLoad.add(childPosition)
        payLoad.add(isCompleted)
        payLoad.add(entityId)
        notifyItemChanged(position, payLoad)
    }

    /**
     * Same pattern with tag 4. The list carries childPosition and the replacement ActionsItem,
     * which the partial bind hands to onActionItemCompletionChanged.
     */
    fun notifyActionItemUpdated(position: Int, childPosition: Int, actionsItem: ActionsItem?) {
        val payLoad = ArrayList<Any?>()
        payLoad.add(PAYLOAD_INDIVIDUAL_ACTION_ITEM_UPDATED)
        payLoad.add(childPosition)
        payLoad.add(actionsItem)
        notifyItemChanged(position, payLoad)
    }

    /**
     * Adds one slot for the progress row only when the list is non-empty and more pages may exist.
     * With 10 items and noMoreItems false the count is 11; with noMoreItems true it is 10. An
     * empty or null list gives 0, so an empty list never shows a progress row.
     */
    override fun getItemCount() =
        if (items?.isEmpty() == true || noMoreItems) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }

    /**
     * The slot just past the last card is the progress row. With a null list no position equals
     * the null size, so every position reports a card.
     */
    override fun getItemViewType(position: Int) =
        if (position == items?.size) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                // The safe cast skips binding when the holder is not a DetailViewHolder.
                val item = items?.get(position)
                (holder as? DetailViewHolder)?.bind(item)
            }

            VIEW_TYPE_PROGRESS -> {
                // Binding this row means the list was scrolled to its end, so the next page is
                // requested. Position 0 is excluded, so a progress row at the very top never
                // requests a page.
                if (!isLoadingMore && !noMoreItems && position != 0) {
                    (onLoadMore)?.invoke()
                }
            }
        }
    }

    /**
     * Handles partial rebinds. Only payloads[0] is examined, so other payloads merged into the
     * same pass are not applied. An empty payload list falls back to the full bind through super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (holder) {
            is DetailViewHolder -> {
                if (payloads.isNotEmpty()) {
                    // Bare Int tags come from the holder's own toggle clicks and rebind only that
                    // section. List payloads carry data for a single action row.
                    when (payloads[0]) {
                        PAYLOAD_SHARED_NOTE_EXPANDED -> {
                            holder.bindPrivateNotes(items?.get(position))
                        }

                        PAYLOAD_ACTION_ITEMS_EXPANDED -> {
                            holder.bindActionItemsToggle(items?.get(position))
                        }

                        is ArrayList<*> -> {
                            // Element 0 is the tag. The rest are read by index with safe casts, so
                            // a value of the wrong type arrives as null instead of throwing.
                            val payload = payloads[0] as ArrayList<*>
                            when (payload[0]) {
                                PAYLOAD_INDIVIDUAL_ACTION_ITEM_EXPANDED -> {
                                    val childPosition = payload[1] as? Int
                                    val isCompleted = payload[2] as? Boolean
                                    val entityId = payload[3] as? Long
                                    holder.bindActionItemCompletion(childPosition, isCompleted, entityId, items?.get(position))
                                }

                                PAYLOAD_INDIVIDUAL_ACTION_ITEM_UPDATED -> {
                                    val childPosition = payload[1] as? Int
                                    val actionsItem = payload[2] as? ActionsItem
                                    holder.onActionItemCompletionChanged(childPosition, actionsItem, items?.get(position))
                                }
                            }
                        }
                    }
                } else super.onBindViewHolder(holder, position, payloads)
            }

            is GridItemViewHolder -> {
                // The progress row has nothing to patch. super forwards to the two-argument bind,
                // which may request the next page.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Must run before the DetailViewHolder constructor below, because its field initializers
        // load the rotate animations with this context.
        context = parent.context
        return if (viewType == VIEW_TYPE_ITEM) {
            DetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_one2one_detail, parent, false))
        } else {
            GridItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false))
        }
    }

    /**
     * Holds one card. Views are looked up by id on each bind. Expanded sections and completed
     * counts live on the bound model rather than in the holder, so a recycled holder shows
     * whatever the next model says.
     */
    inner class DetailViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Replaced on every full bind that shows the action items section. The single-row partial
         * binds call into it, so they need an earlier full bind of this holder to have reached
         * bindActionItems.
         */
        private lateinit var actionItemsAdapter: ActionItemsAdapter

        private val notesRecyclerView: RecyclerView? = containerView.findViewById(R.id.rv_one2one_detail_shared_notes)

        private val actionItemsRecyclerView: RecyclerView? = containerView.findViewById(R.id.rv_one2one_detail_action_items)

        /**
         * Loaded once per holder and shared by the action items chevron and the private notes
         * chevron.
         */
        private var rotateDownAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down)
        private var rotateUpAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up)

        /**
         * Redraws every section of the card from the model: header, date, status, pending-on text,
         * cycle, shared notes, margins, buttons, private notes, action items and the closing
         * divider. Each section sets both its shown and its hidden state, so nothing carries over
         * from the model a recycled holder showed before.
         */
        fun bind(item: One2OneDetailContentItem?) {
            val sharedNote = ArrayList<NotesItem>()
            if (item?.isMyOne2One == true) { // my profile piece
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_with_label).visibility = View.GONE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_with).visibility = View.GONE

                if (item.isLinkedToAppraisal == true) { // bind appraisal badge
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_appraisal_tag_without_shift).visibility = View.VISIBLE
                } else {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_appraisal_tag_without_shift).visibility = View.GONE
                }
            } else { // other profile piece
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_with_label).visibility = View.VISIBLE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_with).visibility = View.VISIBLE
                // A missing counterpart name falls back to the empty_string resource, or to null
                // text when context is null.
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_with).text =
                    item?.userInfo?.name ?: context?.getString(R.string.empty_string)

                containerView.findViewById<ProfileImageView>(R.id.img_one2one_detail_profile).bindUserProfile(
                    item?.userInfo?.imageUrl,
                    item?.userInfo?.name, helper
                )

                if (item?.isLinkedToAppraisal == true) { // bind appraisal badge
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_appraisal_tag_with_shift).visibility = View.VISIBLE
                } else {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_appraisal_tag_with_shift).visibility = View.GONE
                }
            }

            if (item?.isDraft == true) { // draft tag visible if in draft
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_save_as_draft_tag).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_save_as_draft_tag).visibility = View.GONE
            }

            // bind date
            containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_label).text =
                if (item?.status == "SCHEDULED" || item?.status == "PENDING" || item?.status == null) {
                    // bind due date if schedule,pending phase
                    item?.dueDate?.let {
                        // Cards that are scheduled, pending or have no status show the due date as
                        // a medium date, or a long dash when it is missing, under the due_on
                        // label. A null item also lands here because its status reads as null.
                        // That is why the else branch can read item.recordDate without a safe
                        // call.
                        containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on).text = helper.formatMediumDate(it.toLong())
                    } ?: containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on).run {
                        text = this@One2OneDetailAdapter.context?.getString(R.string.long_dash)
                    }
                    // set title as due on
                    context?.getString(R.string.due_on)
                } else {
                    // bind complete date if open ,service record(completed)
                    item.recordDate?.let {
                        // Any other status shows the record date with its time, or a long dash,
                        // under the recorded_on label. Both dates go through toLong before
                        // formatting.
                        containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on).text = helper.formatDateTime(it.toLong())
                    } ?: containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on).run {
                        text = this@One2OneDetailAdapter.context?.getString(R.string.long_dash)
                    }
                    // set title as Recorded on
                    context?.getString(R.string.recorded_on)
                }

            // bind status and pending on
            val status = item?.status
            if (item == null || status == null) {
                // if status or item is null hide the status tag
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_tag).visibility = View.GONE
            } else {
                // show status tag, hide it again if there is no context
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_tag).visibility = View.VISIBLE
                // Example: status IN_PROGRESS gets the orange_3 fill from getStatusBackground,
                // with its text from helper.getPhaseStatusLabel for the same status.
                context?.let { context ->
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_tag).text =
                        helper.getPhaseStatusLabel(context, status)
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_tag).background = getStatusBackground(context, status)
                } ?: run {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_tag).visibility = View.GONE
                }
            }
            // bind pending on
            item?.pendingOnText.firstNonNull(
                onFirstNotNull = { pendingOn ->
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_description).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_description).text = let {
                        // When context is null this let yields null, so the description text is
                        // cleared while the view stays visible.
                        context?.let { context ->
                            var pendingOnName = pendingOn
                            // The PH_O2O_YOU marker is replaced by the localized you string before
                            // formatting. A null name formats as a long dash.
                            if (pendingOnName == "PH_O2O_YOU") {
                                pendingOnName = context.getString(R.string.you)
                            }
                            context.getString(
                                R.string.one2one_home_pending_on_name,
                                pendingOnName ?: context.getString(R.string.long_dash)
                            )
                        }
                    }

                },
                onEmpty = {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_description).visibility = View.GONE
                }
            )


            // bind cycle info
            item?.cycleInfoModel?.cycleName?.let {
                // The cycle label and value are shown together only when the cycle name is
                // non-null. An empty name still shows the row.
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_linked_cycle_label).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_linked_cycle).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_linked_cycle).text = it
            } ?: run {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_linked_cycle_label).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_linked_cycle).visibility = View.GONE
            }

            // bind shared note
            // if shared note are empty then visibility gone else visible
            item?.sharedNotes?.let { it ->
                if (!isNullOrEmpty(it)) {
                    // Null entries and notes that are null or blank are dropped. A list holding
                    // only blank notes therefore hides the shared notes list, just as an empty
                    // list does.
                    it.forEach {
                        if (it != null && !it.note.isNullOrBlank()) {
                            sharedNote.add(it)
                        }
                    }

                    if (sharedNote.isNotEmpty()) {
                        notesRecyclerView?.visibility = View.VISIBLE
                        bindNotes(sharedNote)
                    } else {
                        notesRecyclerView?.visibility = View.GONE
                    }
                } else {
                    notesRecyclerView?.visibility = View.GONE
                }
            } ?: run {
                notesRecyclerView?.visibility = View.GONE
            }


            // bind margin
            if (item?.isDraft == true && item.isMyOne2One == true && item.isLinkedToAppraisal != true) {
                // The user's own draft cards without an appraisal badge get 20dp above the date
                // label. All other cards get 16dp.
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_label)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 20f), 0, 0)
            } else {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_due_on_label)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 16f), 0, 0)
            }
            // Draft cards with a counterpart get 20dp above the with label, others 16dp.
            // isMyOne2One must be exactly false here, so a null flag falls to 16dp.
            if (item?.isDraft == true && item.isMyOne2One == false) {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_with_label)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 20f), 0, 0)
            } else {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_with_label)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 16f), 0, 0)
            }


            // bind buttons based on status and pending user
            when (resolveButtonState(item?.status, item?.userInfo, item?.pendingOnUser)) {
                // record and cancel buttons
                1 -> {
                    // Code 1 is used when the card's user is the current user, pendingOnUser is
                    // true, and the status is scheduled, pending or null.
                    setButtonsVisibility(
                        leftButtonVisibility = View.VISIBLE,
                        recordButtonVisibility = View.VISIBLE,
                        cancelButtonVisibility = View.VISIBLE,
                        dividerVisibility = View.VISIBLE,
                        rightButtonVisibility = View.GONE
                    )
                }
                // record button only
                2 -> {
                    // Code 2 is for an in-progress card pending on the current user.
                    setButtonsVisibility(
                        leftButtonVisibility = View.VISIBLE,
                        recordButtonVisibility = View.VISIBLE,
                        cancelButtonVisibility = View.GONE,
                        dividerVisibility = View.VISIBLE,
                        rightButtonVisibility = View.GONE
                    )
                }
                // menu button only
                3 -> {
                    // Code 3 is for an in-progress or completed card of the current user that is
                    // not pending on them.
                    setButtonsVisibility(
                        leftButtonVisibility = View.GONE,
                        recordButtonVisibility = View.GONE,
                        cancelButtonVisibility = View.GONE,
                        dividerVisibility = View.GONE,
                        rightButtonVisibility = View.VISIBLE
                    )
                }
                else -> {
                    // Code 0 hides every button, including the buttons holder and the divider
                    // above them.
                    setButtonsVisibility(
                        leftButtonVisibility = View.GONE,
                        recordButtonVisibility = View.GONE,
                        cancelButtonVisibility = View.GONE,
                        dividerVisibility = View.GONE,
                        rightButtonVisibility = View.GONE
                    )
                }
            }


            // bind private notes
            // visible if the current user owns this one2one or is its user, and it is in progress, completed or has a private note
            // if private notes are empty then not clickable else clickable
            if ((userInfo?.id == currentUser?.id || currentUser?.id == item?.userInfo?.id) && (item?.status == "IN_PROGRESS" || item?.status == "COMPLETED" || item?.privateNote?.note != null)) {
                // Example: the list owner viewing an IN_PROGRESS card with no private note sees
                // the section with the no_private_notes label. bindPrivateNotes finds no note, so
                // the header is not clickable. The note text's visibility is restored from
                // privateNoteExpended.
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_private_notes).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_others_shared_notes).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes_label).text =
                    if (item?.privateNote?.note == null) context?.getString(R.string.one2one_detail_no_private_notes) else context?.getString(
                        R.string.one2one_detail_with_private_note
                    )
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).visibility =
                    if (item?.privateNoteExpended == true) View.VISIBLE else View.GONE
                bindPrivateNotes(item)
            } else {
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_private_notes).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).visibility = View.GONE
                // Set to INVISIBLE rather than GONE, because the divider check at the end of bind
                // tests for INVISIBLE.
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_others_shared_notes).visibility = View.INVISIBLE
            }

            // Restores the list's visibility from the flag that bindActionItemsToggle flips, so
            // scrolling away and back keeps the section open or closed.
            if (item?.actionItemsExpended == true) {
                actionItemsRecyclerView?.visibility = View.VISIBLE
            } else {
                actionItemsRecyclerView?.visibility = View.GONE
            }
            // bind action items
            // if item is in progress or completed or new action items are not empty then its visibility will be visible
            val actionCount = item?.actions?.size ?: 0
            val newActionCount = item?.newActions?.size ?: 0

            // Example: a SCHEDULED card with two draft actions still shows the section; with no
            // drafts it is hidden.
            if (item?.status == "IN_PROGRESS" || item?.status == "COMPLETED" || item?.newActions?.isNotEmpty() == true) {
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_action_items).visibility = View.VISIBLE
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_action_items).visibility = View.VISIBLE
                bindActionItemsToggle(item)

                updateActionItemsLabel(actionCount, newActionCount, item)

                // Marks each row as existing or draft on the shared model objects before both
                // lists go to the inner adapter.
                item?.actions?.forEach { it?.isDraftItem = false }
                item?.newActions?.forEach { it?.isDraftItem = true }
                bindActionItems(item?.actions, item?.newActions, item)
            } else {
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_action_items).visibility = View.GONE
                // INVISIBLE here also feeds the closing divider check.
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_action_items).visibility = View.INVISIBLE
            }

            // bind divider after action items layout
            // if private notes and action items both hidden then the divider below private notes is hidden and the buttons divider gets no top margin

            if (containerView.findViewById<View>(R.id.divider_one2one_detail_below_action_items).visibility == View.INVISIBLE && containerView.findViewById<View>(
                    R.id.divider_one2one_detail_below_others_shared_notes
                ).visibility == View.INVISIBLE
            ) {
                // When both sections are hidden, the buttons divider gets no top margin and the
                // divider below the private notes is hidden. Otherwise the margin is 24dp and that
                // divider is visible. This check must stay after both sections are bound, because
                // it reads the visibility they just set.
                containerView.findViewById<View>(R.id.divider_one2one_detail_above_buttons)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 0f), 0, 0)
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_your_private_notes).visibility = View.INVISIBLE
            } else {
                containerView.findViewById<View>(R.id.divider_one2one_detail_above_buttons)
                    .setMargins(0, DimensionUtils.dpToPx(containerView.context, 24f), 0, 0)
                containerView.findViewById<View>(R.id.divider_one2one_detail_below_your_private_notes).visibility = View.VISIBLE
            }


        }

        /**
         * Builds a fresh SharedNotesAdapter on each bind and sets the notes on it before attaching
         * it to the list.
         */
        private fun bindNotes(sharedNote: List<NotesItem>) {
            // bind shared notes
            val notAdapter = SharedNotesAdapter(helper, currentUser)

            notesRecyclerView?.layoutManager = NonScrollableLayoutManager(containerView.context)
            notAdapter.setNotes(sharedNote)
            notesRecyclerView?.adapter = notAdapter
        }

        /**
         * Creates a new ActionItemsAdapter per bind and keeps it for later partial updates. A row
         * index below actions.size is treated as an existing action; an index at or beyond it is
         * treated as a draft.
         */
        private fun bindActionItems(
            actionItems: List<ActionsItem>?,
            newActionItems: List<ActionsItem>?,
            parentItem: One2OneDetailContentItem?
        ) {
            // bind action items
            actionItemsAdapter = ActionItemsAdapter(helper)

            actionItemsRecyclerView?.layoutManager = NonScrollableLayoutManager(containerView.context)
            actionItemsAdapter.setItems(actionItems, newActionItems)
            // adapterPosition is read when the callback fires, so it gives the card's current
            // position. Row indexes equal to NO_POSITION are ignored.
            actionItemsAdapter.setOnCheckChanged { groupPosition, isChecked ->
                if (groupPosition != RecyclerView.NO_POSITION) {
                    onActionItemChecked?.invoke(adapterPosition, groupPosition, isChecked)
                }
            }

            // the second callback is not used here
            actionItemsAdapter.setRowAndMenuClickListeners({ groupPosition ->
                if (groupPosition != RecyclerView.NO_POSITION) {
                    if (groupPosition < actionItems?.size ?: 0) {
                        val actionItem = actionItems?.get(groupPosition)
                        actionItem?.entityId?.let {
                            onActionItemLinked?.invoke(adapterPosition, groupPosition, it.toLong())
                        }
                    } else {
                        // Example: with 3 existing actions, tapping row 5 passes 5 to
                        // adjustPosition, which returns 5 - 1 - 3 = 1, the second draft action.
                        onActionItemClick?.invoke(newActionItems?.get(adjustPosition(groupPosition, parentItem)))
                    }
                }
            }, {})

            actionItemsRecyclerView?.adapter = actionItemsAdapter
        }

        /**
         * Shows the chevron and wires the header click only when there is at least one existing or
         * draft action. A click flips actionItemsExpended on the model and rotates the chevron. It
         * then shows the list when its animation starts (expanding) or hides it when the animation
         * ends (collapsing). Finally it posts PAYLOAD_ACTION_ITEMS_EXPANDED.
         */
        fun bindActionItemsToggle(actionItem: One2OneDetailContentItem?) {
            // bind visibility & on click of action items
            // if action items are empty then hide chevron belong them
            if (!isNullOrEmpty(actionItem?.actions) || !isNullOrEmpty(actionItem?.newActions)) {
                containerView.findViewById<ImageView>(R.id.img_one2one_detail_action_items_toggle).visibility = View.VISIBLE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_action_items).setOnClickListener {
                    actionItem?.let {
                        it.actionItemsExpended = !it.actionItemsExpended
                    }
                    if (actionItem?.actionItemsExpended == true) {
                        containerView.findViewById<ImageView>(R.id.img_one2one_detail_action_items_toggle).startAnimation(rotateDownAnimation)
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationEnd(animation: Animation?) {}

                            override fun onAnimationStart(animation: Animation?) {
                                containerView.findViewById<RecyclerView>(R.id.rv_one2one_detail_action_items).visibility = View.VISIBLE
                            }
                        })
                        containerView.findViewById<RecyclerView>(R.id.rv_one2one_detail_action_items).startAnimation(animation)
                    } else {
                        containerView.findViewById<ImageView>(R.id.img_one2one_detail_action_items_toggle).startAnimation(rotateUpAnimation)
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {}

                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationEnd(animation: Animation?) {
                                containerView.findViewById<RecyclerView>(R.id.rv_one2one_detail_action_items).visibility = View.GONE
                            }
                        })
                        containerView.findViewById<RecyclerView>(R.id.rv_one2one_detail_action_items).startAnimation(animation)
                    }
                    // The partial rebind comes back into bindActionItemsToggle through
                    // onBindViewHolder. It sets this listener again for the same model without a
                    // full redraw.
                    notifyItemChanged(adapterPosition, PAYLOAD_ACTION_ITEMS_EXPANDED)
                }
            } else {
                containerView.findViewById<ImageView>(R.id.img_one2one_detail_action_items_toggle).visibility = View.GONE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_action_items).isClickable = false
            }
        }

        /**
         * Runs for tag 3 payloads. When the new checked state differs from the stored isCompleted
         * of actions[position], actionsCompletedCount moves by one; for example, 2 becomes 3 when
         * an unchecked row is checked. A null count stays null. The label is then recomputed and
         * the inner adapter is told about the row. position must index into actions.
         */
        fun bindActionItemCompletion(childPosition: Int?, childIsChecked: Boolean?, entityId: Long?, parentItem: One2OneDetailContentItem?) {
            letIfBothNotNull(childPosition, childIsChecked) { position, isChecked ->
                if (isChecked != parentItem?.actions?.get(position)?.isCompleted) {
                    parentItem?.apply {
                        if (isChecked) {
                            actionsCompletedCount = actionsCompletedCount?.plus(1)
                        } else {
                            actionsCompletedCount = actionsCompletedCount?.minus(1)
                        }
                    }
                }

                val actionCount = parentItem?.actions?.size ?: 0
                val newActionCount = parentItem?.newActions?.size ?: 0
                updateActionItemsLabel(actionCount, newActionCount, parentItem)
                actionItemsAdapter.setItemCompleted(position, isChecked, entityId)
            }
        }

        /**
         * Fills in the note text and wires the header toggle only when a private note exists. A
         * click flips privateNoteExpended and animates the chevron and the note text the same way
         * as the action items toggle. It then posts PAYLOAD_SHARED_NOTE_EXPANDED, so this method
         * runs again for the card.
         */
        fun bindPrivateNotes(item: One2OneDetailContentItem?) {
            // bind private notes
            // if private notes are empty then not clickable
            if (item?.privateNote?.note != null) {
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).text = item.privateNote?.note
                containerView.findViewById<ImageView>(R.id.img_one2one_detail_private_notes_toggle).visibility = View.VISIBLE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_private_notes).setOnClickListener {
                    item.privateNoteExpended = !item.privateNoteExpended
                    if (!item.privateNoteExpended) {
                        containerView.findViewById<ImageView>(R.id.img_one2one_detail_private_notes_toggle).startAnimation(rotateUpAnimation)
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationStart(animation: Animation?) {}

                            override fun onAnimationEnd(animation: Animation?) {
                                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).visibility = View.GONE
                            }
                        })
                        containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).startAnimation(animation)
                    } else {
                        containerView.findViewById<ImageView>(R.id.img_one2one_detail_private_notes_toggle).startAnimation(rotateDownAnimation)
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation?) {}

                            override fun onAnimationRepeat(animation: Animation?) {}

                            override fun onAnimationStart(animation: Animation?) {
                                containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).visibility = View.VISIBLE
                            }

                        })
                        containerView.findViewById<TextView>(R.id.tv_one2one_detail_private_notes).startAnimation(animation)
                    }
                    notifyItemChanged(adapterPosition, PAYLOAD_SHARED_NOTE_EXPANDED)
                }
            } else {
                containerView.findViewById<ImageView>(R.id.img_one2one_detail_private_notes_toggle).visibility = View.GONE
                containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_private_notes).isClickable = false
            }
        }

        /**
         * Runs for tag 4 payloads with a replacement item. The count changes only when the new
         * item's isCompleted differs from the stored row's value. In that case true adds one and
         * any other value subtracts one. The inner adapter is updated only for a real row index.
         */
        fun onActionItemCompletionChanged(position: Int?, actionItem: ActionsItem?, parentItem: One2OneDetailContentItem?) {
            if (position != null) {
                if (actionItem?.isCompleted != parentItem?.actions?.get(position)?.isCompleted) {
                    parentItem?.apply {
                        if (actionItem?.isCompleted == true) {
                            actionsCompletedCount = actionsCompletedCount?.plus(1)
                        } else {
                            actionsCompletedCount = actionsCompletedCount?.minus(1)
                        }
                    }
                }

                val actionCount = parentItem?.actions?.size ?: 0
                val newActionCount = parentItem?.newActions?.size ?: 0

                updateActionItemsLabel(actionCount, newActionCount, parentItem)
            }

            if (position != null && position != RecyclerView.NO_POSITION) {
                actionItemsAdapter.updateItem(position, actionItem)
            }
        }

        // converts a position in the action items list into an index into the new action items
        private fun adjustPosition(index: Int, parentItem: One2OneDetailContentItem?): Int {
            // newActionCount here is the size of parentItem.actions. With no existing actions the
            // index is returned unchanged. Otherwise one more than that count is subtracted; for
            // example, index 5 with 3 existing actions gives 1.
            val newActionCount = parentItem?.actions?.size ?: 0
            var itemPosition = index
            if (newActionCount != 0) {
                itemPosition--
                itemPosition -= newActionCount
            }
            return itemPosition
        }

        /**
         * Maps each status string to a rounded fill drawable. Unknown or null statuses use the
         * accent fill.
         */
        private fun getStatusBackground(context: Context, status: String?): Drawable? {
            return when (status) {
                "SCHEDULED" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange_1)
                "IN_PROGRESS" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange_3)
                "PENDING" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_orange)
                "COMPLETED" -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_green)
                else -> ContextCompat.getDrawable(context, R.drawable.background_corner_fill_accent)
            }
        }

        /**
         * Sets both label visibilities. When both are shown, the draft label uses the text_regular
         * size in textColorTernary; otherwise it uses text_l_medium in textColorPrimary. Nothing
         * is restyled when context is null.
         */
        private fun setActionLabelsVisibility(
            existingActionVisibility: Int,
            newActionVisibility: Int
        ) {
            containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_label)
                .apply { visibility = existingActionVisibility }
            containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_draft_label)
                .apply { visibility = newActionVisibility }


            context?.let { localContext ->
                if (existingActionVisibility != View.VISIBLE || newActionVisibility != View.VISIBLE) {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_draft_label).apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            localContext.resources.getDimension(R.dimen.text_l_medium)
                        )
                        setTextColor(
                            ContextCompat.getColor(
                                localContext,
                                R.color.textColorPrimary
                            )
                        )
                    }
                } else {
                    containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_draft_label).apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            localContext.resources.getDimension(R.dimen.text_regular)
                        )
                        setTextColor(
                            ContextCompat.getColor(
                                localContext,
                                R.color.textColorTernary
                            )
                        )
                    }
                }
            }
        }


        /**
         * Every non-zero code needs the card's user id to equal the current user's id, and under
         * Kotlin's == two null ids also count as equal. pendingOnUser must be exactly true or
         * false, so a null flag always gives 0. Example: status IN_PROGRESS gives 2 when
         * pendingOnUser is true and 3 when it is false.
         */
        private fun resolveButtonState(
            status: String?,
            userInfo: UserWithId?,
            pendingOnUser: Boolean?
        ): Int {
            return when {
                userInfo?.id == currentUser?.id && pendingOnUser == true && (status == null || status == "SCHEDULED" || status == "PENDING") -> {
                    1 // Record + Cancel buttons
                }

                userInfo?.id == currentUser?.id && pendingOnUser == true && status == "IN_PROGRESS" -> {
                    2 // Record button only
                }

                userInfo?.id == currentUser?.id && pendingOnUser == false && (status == "IN_PROGRESS" || status == "COMPLETED") -> {
                    3 // Menu button only
                }

                else -> 0 // No buttons
            }
        }

        /**
         * leftButtonVisibility controls the whole buttons holder. Each call sets the click
         * listeners again. They report adapterPosition at click time, with code 2 for record, 4
         * for cancel and 3 for the menu.
         */
        private fun setButtonsVisibility(
            leftButtonVisibility: Int,
            recordButtonVisibility: Int,
            cancelButtonVisibility: Int,
            dividerVisibility: Int,
            rightButtonVisibility: Int
        ) {
            containerView.findViewById<LinearLayout>(R.id.holder_one2one_detail_buttons).apply {
                visibility = leftButtonVisibility
            }
            containerView.findViewById<TextView>(R.id.btn_one2one_detail_record).apply {
                visibility = recordButtonVisibility
                setOnClickListener {
                    onItemAction?.invoke(adapterPosition, 2)
                }
            }
            containerView.findViewById<TextView>(R.id.btn_one2one_detail_cancel).apply {
                visibility = cancelButtonVisibility
                setOnClickListener {
                    onItemAction?.invoke(adapterPosition, 4)
                }
            }
            containerView.findViewById<View>(R.id.divider_one2one_detail_above_buttons).apply {
                visibility = dividerVisibility
            }

            containerView.findViewById<ImageView>(R.id.tv_one2one_detail_menu).apply {
                visibility = rightButtonVisibility
                setOnClickListener {
                    onItemAction?.invoke(adapterPosition, 3)
                }
            }
        }

        /**
         * Chooses one of four label layouts from the existing and draft counts. Example: 5
         * existing actions with 2 completed and no drafts picks the action_items plural for
         * quantity 5, formatted with 2 and 5. Adding 3 drafts also shows the draft label, using
         * the short string formatted with 3.
         */
        private fun updateActionItemsLabel(actionCount: Int, newActionCount: Int, parentItem: One2OneDetailContentItem?) {
            if (actionCount == 0 && newActionCount == 0) { // Case 1: No action items and draft items
                setActionLabelsVisibility(View.VISIBLE, View.GONE)
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_label).apply {
                    text = this@One2OneDetailAdapter.context?.getString(R.string.one2one_detail_zero_action_items)
                }
            } else if (actionCount == 0 && newActionCount != 0) { // Case 2: No action items but draft items
                setActionLabelsVisibility(View.GONE, View.VISIBLE)
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_draft_label).apply {
                    // The draft count both picks the plural form and fills its format argument.
                    text = this@One2OneDetailAdapter.context?.resources?.getQuantityString(
                        R.plurals.one2one_detail_draft_action_items,
                        newActionCount,
                        newActionCount
                    )
                }

            } else if (actionCount != 0 && newActionCount == 0) { // Case 3: Action items exist but no draft items
                setActionLabelsVisibility(View.VISIBLE, View.GONE)
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_label).apply {
                    val completedCount = parentItem?.actionsCompletedCount ?: 0
                    text = this@One2OneDetailAdapter.context?.resources?.getQuantityString(
                        R.plurals.one2one_detail_action_items,
                        actionCount,
                        completedCount,
                        actionCount
                    )
                }
            } else if (actionCount != 0 && newActionCount != 0) { // Case 4: Both action items and draft items exist
                setActionLabelsVisibility(View.VISIBLE, View.VISIBLE)
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_label).apply {
                    val completedCount = parentItem?.actionsCompletedCount ?: 0
                    text = this@One2OneDetailAdapter.context?.resources?.getQuantityString(
                        R.plurals.one2one_detail_action_items,
                        actionCount,
                        completedCount,
                        actionCount
                    )
                }
                containerView.findViewById<TextView>(R.id.tv_one2one_detail_action_items_draft_label).apply {
                    text = this@One2OneDetailAdapter.context?.getString(
                        R.string.one2one_detail_draft_action_items_short,
                        newActionCount
                    )
                }
            }
        }

    }
}
