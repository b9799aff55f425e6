/*
 * Shows task rows in a RecyclerView, choosing one of three row layouts and holders from the
 * taskType string. It can also add a progress-bar footer that asks for the next page, and in
 * huddle mode the first row is a header card. Callers change the list through updateItems,
 * applyUpdate(ById), removeItem(ById) and setTaskStatus, and each of these sends the matching
 * notify call. The inner holders call back into shared adapter helpers (bindDate, bindTags,
 * setupMenuOptions, setupStatusCheckBox, setupAssignees), which read the context field captured in
 * onCreateViewHolder and the dateFormatHelper. dateFormatHelper and setListeners must be set
 * before rows or the footer bind, and setParentWidth before huddle rows are created.
 */
package com.elvavel.app.task.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ChipGroupView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * Rows 0 to items.size-1 map straight onto list indexes. The optional footer sits at index
 * items.size, and in huddle mode row 0 is also an item, bound as a header.
 */
@Suppress("DEPRECATION")
class TaskListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    lateinit var preferenceStore: PreferenceStore<Any>

    // ViewModel factory
    lateinit var viewModelFactory: ViewModelProvider.Factory


    /**
     * Lateinit: it supplies the date format and is passed to the chip, avatar and profile views.
     * Reading it before assignment throws, so it must be set before any task row binds.
     */
    lateinit var dateFormatHelper: AppDisplayHelper
    /**
     * Picks the row layout and holder ("ALL_MY_TASKS", "HUDDLE_TASKS", otherwise pending). Pending
     * rows also check "CREATED_BY_ME" and "ASSIGNED_TO_ME" to fill the person section.
     */
    private var taskType: String? = null

    private val selectedItemData = MutableLiveData<TaskContentItem>()

    /**
     * Gets the holder's adapterPosition, read at click time.
     */
    private var onItemClick: ((position: Int) -> Unit)? = null
    /**
     * Gets the position found by task id when the archive entry is chosen.
     */
    private var onDeleteClick: ((position: Int) -> Unit)? = null
    /**
     * Gets the position found by task id and true when a pending row's checkbox is clicked.
     */
    private var onStatusToggle: ((position: Int, currentStatus: Boolean) -> Unit)? = null

    /**
     * Only updateItems can replace the list. The caller's list object is stored as is, so removals
     * here change that same list.
     */
    var items: MutableList<TaskContentItem?>? = ArrayList()
        private set
    /**
     * Huddle cards are sized to 80% of this width. When it is unset they get width 0.
     */
    private var parentWidth: Int? = null
    private var isHuddleMode: Boolean = false

    /**
     * When true, binding the footer no longer calls loadMoreCallback.
     */
    private var isLastPage = false

    /**
     * Captured from the parent in onCreateViewHolder. Until then it is null, and every string or
     * drawable lookup through it yields null or is skipped.
     */
    private var context: Context? = null
    /**
     * Replaced on every setupAssignees call, so it refers only to the row set up most recently.
     */
    private lateinit var assigneeItemLayout: AvatarRowCalculator

    /**
     * Removes the footer row from the count and stops the footer from loading more.
     */
    private var isFooterHidden: Boolean = false
    private var selectedPosition = 0
    private var selectedItem: TaskContentItem? = null
    /**
     * Invoked when the footer binds. Binding a footer before setListeners throws because this is
     * lateinit.
     */
    private lateinit var loadMoreCallback: () -> Unit
    /**
     * Counts the leading items whose id differs. A count equal to the size means no match.
     * Example: ids [5,7,9] and id 7 give count 1, so index 1. Id 4 gives count 3, which is not
     * below 3, so -1. Null items never match, and with duplicate ids the first one wins.
     */
    private fun findPositionById(id: Long): Int {
        val list = items ?: return -1
        return list.takeWhile { it?.id != id }.count().takeIf { it < list.size } ?: -1
    }

    /**
     * Changes view types and how huddle cards are sized, but sends no notify. The caller must
     * refresh or set it before rows are created.
     */
    fun setHuddleMode(enabled: Boolean) {
        this.isHuddleMode = enabled
    }

    /**
     * Stores the type before the full rebind so that both onCreateViewHolder and onBindViewHolder
     * see the new type.
     */
    fun updateItems(newList: MutableList<TaskContentItem?>?, type: String?) {
        taskType = type
        items = newList
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid list index, or removeAt throws.
     */
    fun removeItem(position: Int) {
        items?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Unknown ids are ignored.
     */
    fun removeItemById(id: Long) {
        val pos = findPositionById(id)
        if (pos != -1) {
            items?.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * The long is handed to the helper's format. A null date shows the long-dash string.
     */
    fun bindDate(date: Long?, view: TextView) {
        if (date != null) {
            view.text = dateFormatHelper.getDateFormat().format(date)
        } else {
            view.text = context?.resources?.getString(R.string.long_dash)
        }
    }

    /**
     * Only read when the footer row binds.
     */
    fun setLastPage(lastPage: Boolean) {
        isLastPage = lastPage
    }

    /**
     * Must run before the footer first binds, because loadMoreCallback is lateinit.
     */
    fun setListeners(
            loadMore: () -> Unit,
            itemClick: ((position: Int) -> Unit)?
    ) {
        loadMoreCallback = loadMore
        onItemClick = itemClick
    }

    fun setFooterHidden(isHidden: Boolean) {
        isFooterHidden = isHidden
    }

    fun setTaskActionListeners(
            deleteClick: ((position: Int) -> Unit)?,
            statusToggle: ((position: Int, currentStatus: Boolean) -> Unit)?,
    ) {
        onDeleteClick = deleteClick
        onStatusToggle = statusToggle
    }

    /**
     * Read only when huddle holders are created, so cards that already exist keep their old width.
     */
    fun setParentWidth(parentWidth: Int) {
        this.parentWidth = parentWidth
    }

    /**
     * One extra footer row is added only when the list is non-empty and the footer is not hidden.
     * Example: 10 items gives 11 rows, or 10 with the footer hidden. An empty list gives 0, so no
     * footer.
     */
    override fun getItemCount(): Int {
        val currentSize = items?.size ?: 0
        val adjustedSize =
                if (currentSize == 0 || isFooterHidden) {
                    currentSize
                } else {
                    currentSize + 1
                }
        return adjustedSize
    }

    /**
     * Example in huddle mode with 3 items: row 0 gives 2, rows 1 and 2 give 0, row 3 gives 1. A
     * null list never matches the footer check, but the count is then 0 anyway.
     */
    override fun getItemViewType(position: Int): Int {
        // In huddle mode the first row is the header type. In both modes the row just past the
        // last task is the footer.
        if (isHuddleMode) {
            return if (position == 0) {
                2 // header item
            } else if (position == items?.size) {
                1 // footer/loader
            } else {
                0 // normal item
            }
        } else {
            return when {
                position == items?.size -> 1 // footer/loader
                else -> 0
            }
        }
    }

    /**
     * Views are recycled, so the tag container is emptied before a new ChipGroupView fills it.
     * Otherwise chips from an earlier task would pile up. Each tag name becomes one non-selectable
     * chip shown with a hash.
     */
    fun bindTags(item: TaskContentItem?, tagHead: TextView, tagGroup: LinearLayout) {
        if (item?.tags.isNullOrEmpty()) {
            tagHead.visibility = View.GONE
            tagGroup.visibility = View.GONE
        } else {
            tagHead.visibility = View.VISIBLE
            tagGroup.visibility = View.VISIBLE
            tagGroup.removeAllViews()
            // setup the view
            val chipGroupView = ChipGroupView(context, dateFormatHelper)
            chipGroupView.selectable = false
            val tags = item?.tags
            val tagChips = ArrayList<ChipItem>()
            for (x in 0 until (tags?.size ?: 0)) {
                tagChips.add(ChipItem(item?.tags?.get(x)?.name))
            }
            chipGroupView.setShowHash(true)
            chipGroupView.items = tagChips
            chipGroupView.setParentLayout(tagGroup)
            chipGroupView.refresh()
        }
    }

    @Suppress("DEPRECATION")
    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // The holder is cast with as?, so a holder whose class does not match taskType skips
        // binding without error.
        when (getItemViewType(position)) {
            0 -> {
                selectedItemData.setValue(items?.get(position))
                val item = items?.get(position)
                when (taskType) {
                    "ALL_MY_TASKS" -> {
                        (holder as? CompletedTaskViewHolder)?.bind(item)
                    }

                    "HUDDLE_TASKS" -> {
                        (holder as? HuddleTaskViewHolder)?.bind(item)
                    }
                    else -> {
                        (holder as? PendingTaskViewHolder)?.bind(item)
                    }
                }
            }

            1 -> { // FOOTER ITEM
                // The footer asks for more each time it is bound, for example when scrolled back
                // into view. Repeated calls stop only through isLastPage or setFooterHidden. A
                // footer at row 0 never triggers a load.
                if (!isLastPage && !isFooterHidden && position!=0) {
                    loadMoreCallback()
                }
            }
            2 -> {
                // The header row binds the task at index 0 with the huddle card holder.
                selectedItemData.setValue(items?.get(position))
                val item = items?.get(position)
                (holder as? HuddleTaskViewHolder)?.bind(item)
            }

        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {

        // The context is kept for later helpers that read the context field rather than a view's
        // context.
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            when (taskType) {
                "ALL_MY_TASKS" -> {
                    val view = inflater.inflate(
                            R.layout.item_completed_task,
                            parent,
                            false
                    )
                    CompletedTaskViewHolder(view)
                }

                "HUDDLE_TASKS" -> {
                    val view = inflater.inflate(
                            R.layout.huddle_task_item,
                            parent,
                            false
                    )
                    // Huddle list cards get the 80% width and the middle-card margin. The header
                    // card at type 2 gets the header margin instead.
                    if (isHuddleMode) {
                        applyHuddleWidth(view)
                        context?.let { UiExtensions.setMiddleCardsMargin(view, it) }
                    }
                    HuddleTaskViewHolder(view)
                }

                else -> {
                    val view = inflater.inflate(
                            R.layout.item_pending_task,
                            parent,
                            false
                    )
                    PendingTaskViewHolder(view)
                }
            }
        } else if (viewType == 1) {
            // The footer holder only holds the progress bar and is never bound with data.
            val view = inflater.inflate(
                    R.layout.layout_progress_bar,
                    parent,
                    false
            )
            GridItemViewHolder(view)
        } else if (viewType == 2) {
            val view = inflater.inflate(
                    R.layout.huddle_task_item,
                    parent,
                    false
            )
            if (isHuddleMode) {
                applyHuddleWidth(view)
                context?.let { UiExtensions.setHeaderCardsMargin(view, it) }
            }
            HuddleTaskViewHolder(view)
        } else {

            if (isHuddleMode) {
                val view = inflater.inflate(
                        R.layout.huddle_task_item,
                        parent,
                        false
                )
                applyHuddleWidth(view)
                context?.let { UiExtensions.setTailCardsMargin(view, it) }
                HuddleTaskViewHolder(view)
            } else {
                val view = inflater.inflate(
                        R.layout.layout_progress_bar,
                        parent,
                        false
                )
                PendingTaskViewHolder(view)
            }

        }
    }

    /**
     * Example: parentWidth 1000 gives a 800 px width. Reassigning layoutParams makes the view
     * apply the new width. The view is inflated with its parent, so layoutParams is already filled
     * in.
     */
    private fun applyHuddleWidth(view: View) {
        val width = (((parentWidth ?: 0) * .8)).toInt()
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * Copies only the non-null fields of resp into the existing item in place, turning the dates
     * into longs. Notifies only if at least one field was copied. Example: a resp holding just a
     * title changes the title and rebinds that row. A null resp does nothing. The position must be
     * a valid index.
     */
    fun applyUpdate(position: Int, resp: TaskUpdateRequestToList?) {
        val current = items?.get(position)
        var changed = false

        resp?.title?.let {
            current?.title = it
            changed = true
        }
        resp?.dueDate?.let {
            current?.dueDate = it.toLong()
            changed = true
        }
        resp?.assigneeList?.let {
            current?.assignees = it
            changed = true
        }
        resp?.tags?.let {
            current?.tags = it
            changed = true
        }
        resp?.startDate?.let {
            current?.startDate = it.toLong()
            changed = true
        }
        if (changed) {
            notifyItemChanged(position)
        }
    }

    /**
     * Resolving by id keeps the update on the right task even if positions shifted after removals.
     */
    fun applyUpdateById(id: Long, resp: TaskUpdateRequestToList?) {
        val pos = findPositionById(id)
        if (pos != -1) applyUpdate(pos, resp)
    }

    /**
     * Notifies even when the item at that position is null or its status does not change.
     */
    fun setTaskStatus(position: Int, status: Boolean) {
        items?.let {
            it[position]?.status = status
            notifyItemChanged(position)
        }
    }


    fun setupStatusCheckBox(
            checkBox: CheckBox,
            itm: TaskContentItem?,
            adapterPosition: Int
    ) {
        // The toggle is wired only for tasks with an id. It reports the task's position at click
        // time and true, the status the caller sets: only pending rows have the box.
        if (itm != null && itm.id != null) {
            checkBox.apply {
                setOnClickListener {
                    // Resolving the id at click time avoids a position captured at bind that may
                    // be stale after rows were removed.
                    val current = itm.id?.let { findPositionById(it) } ?: -1
                    if (current != -1) onStatusToggle?.invoke(current, true)
                }
            }

        }

    }

    /**
     * Uses a horizontal avatar row with a fresh AvatarRowCalculator each time, running its calls
     * in the order shown. The holders post this call, so it runs after the current bind returns.
     */
    fun setupAssignees(
            rv: RecyclerView,
            framelayout: FrameLayout,
            item: TaskContentItem?
    ) {
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        assigneeItemLayout = AvatarRowCalculator(dateFormatHelper)
        val assinees = item?.assignees ?: emptyList()
        assigneeItemLayout.bindViews(rv, framelayout, rv, assinees)
        assigneeItemLayout.setShowMoreIndicator(false)
        assigneeItemLayout.setAdapterDialogInterface { }
        assigneeItemLayout.calculateItemCount()
        assigneeItemLayout.setupAdapter()
    }

    fun setupMenuOptions(
            menuThreeDot: TextView,
            itm: TaskContentItem?,
            position: Int
    ) {

        menuThreeDot.setOnClickListener { view ->
            // Create PopupMenu anchored to the TextView
            val popupMenu = PopupMenu(context, view)
            // Inflate the menu resource into popupMenu
            popupMenu.menuInflater.inflate(R.menu.menu_popup_delete, popupMenu.menu)
            // The single delete entry is relabelled as archive. Choosing it calls onDeleteClick
            // with the task's position at click time.
            val deleteItem = popupMenu.menu.findItem(R.id.delete)
            // Only the label changes. Selection still arrives as the R.id.delete item.
            deleteItem.title = context?.resources?.getString(R.string.task_archive)
            popupMenu.menu.findItem(R.id.delete).isVisible = true
            // Show the popup menu
            popupMenu.show()
            // Set up the click listener for the menu items
            if (itm != null && itm.id != null) {
                // No selection listener is attached for tasks without an id, so choosing the entry
                // does nothing.
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.delete -> {
                            val current = itm.id?.let { findPositionById(it) } ?: -1
                            if (current != -1) onDeleteClick?.invoke(current)
                        }
                    }
                    // Every selection counts as handled, including ids other than delete.
                    true // Return true to indicate that the event is handled
                }
            }

        }

    }

    /**
     * Pending-task row. It binds the title, due date, a pending or overdue label, the checkbox,
     * tags, the menu and a person section that depends on taskType.
     */
    inner class PendingTaskViewHolder(
            override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {


        /**
         * A null status leaves the box unchecked. The empty click listener is replaced later in
         * bind by setupStatusCheckBox for tasks with an id, so this call must stay before that
         * one.
         */
        private fun bindStatus(itm: TaskContentItem?) {
            val checkbox = containerView.findViewById<CheckBox>(R.id.cb_task_status)
            checkbox.isChecked = itm?.status == true
            containerView.findViewById<CheckBox>(R.id.cb_task_status).apply {
                this.text = getStatusText(containerView.findViewById<CheckBox>(R.id.cb_task_status).isChecked)
                this.setOnClickListener { }
            }
        }

        /**
         * Returns the completed label when checked and the mark-complete prompt otherwise.
         */
        private fun getStatusText(selected: Boolean) =
                if (selected) context?.resources?.getString(R.string.status_completed) else context?.resources?.getString(
                        R.string.status_mark_complete
                )


        @SuppressLint("SetTextI18n")
        fun bind(
                itm: TaskContentItem?
        ) {
            itm?.title?.let { containerView.findViewById<TextView>(R.id.tv_task_title).text = it }

            val dueMillis = itm?.dueDate
            containerView.findViewById<TextView>(R.id.tv_task_due_date_value).let {
                bindDate(
                        dueMillis,
                        it
                )
            }

            // A due date later than now is pending, with an orange background. A due date at or
            // before now is overdue, with a red one. Example: due equal to now shows overdue.
            val now = System.currentTimeMillis()
            var backgroundSet = false
            itm?.let {
                if (it.dueDate != null) {
                    val isPending = it.dueDate!! > now
                    containerView.findViewById<TextView>(R.id.tv_task_status_value).text =
                            if (isPending) context?.resources
                                ?.getString(
                                        R.string.pending
                                ) else context?.resources?.getString(R.string.overdue)
                    context?.let { ctx ->
                        containerView.findViewById<TextView>(R.id.tv_task_status_value).background =
                                ContextCompat.getDrawable(
                                        ctx,
                                        if (isPending) R.drawable.background_corner_fill_orange_3 else R.drawable.background_corner_fill_red
                                )
                        backgroundSet = true
                    }
                }
            }
            // This also runs when the context is null, so the label text then falls back to
            // pending even if a due date exists. A missing due date always reads pending.
            if (!backgroundSet) {
                containerView.findViewById<TextView>(R.id.tv_task_status_value).text =
                        context?.resources?.getString(R.string.pending)
                context?.let { ctx ->
                    containerView.findViewById<TextView>(R.id.tv_task_status_value).background =
                            ContextCompat.getDrawable(
                                    ctx,
                                    R.drawable.background_corner_fill_orange_3
                            )
                }
            }


            // Reports the position at click time and records the selection in the adapter.
            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
                selectedPosition = adapterPosition
                selectedItem = itm
            }


            bindStatus(itm)

            // setup tags
            val tagHead = containerView.findViewById<TextView>(R.id.tv_tags_key)
            val tagGroup = containerView.findViewById<LinearLayout>(R.id.ll_task_tags)
            bindTags(itm, tagHead, tagGroup)

            val menuThreeDot = containerView.findViewById<TextView>(R.id.tv_menu_options_task)

            // The popup looks the position up again by id, so the passed position is not what
            // reaches onDeleteClick.
            setupMenuOptions(menuThreeDot, itm, adapterPosition)

            val checkBox = containerView.findViewById<CheckBox>(R.id.cb_task_status)
            setupStatusCheckBox(checkBox, itm, adapterPosition)

            // Other task types leave this person section as it was last set.
            when (taskType) {
                "CREATED_BY_ME" -> {
                    containerView.findViewById<TextView>(R.id.tv_task_created_by_key).text =
                            context?.resources?.getString(R.string.assigned_to)

                    val assignees = itm?.assignees
                    val isAssignedMulti =
                            assignees != null && !UiExtensions.isEmptyList(assignees)


                    // INVISIBLE rather than GONE keeps the avatar row's space, so row height does
                    // not depend on whether there are assignees.
                    if (isAssignedMulti) {

                        containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility =
                                View.VISIBLE


                        // assigneesRecyclerView
                        itemView.post {
                            setupAssignees(
                                    containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to),
                                    containerView.findViewById<FrameLayout>(R.id.fl_assigned),
                                    itm
                            )
                        }

                    } else {
                        containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility =
                                View.INVISIBLE
                    }
                }

                "ASSIGNED_TO_ME" -> {
                    containerView.findViewById<TextView>(R.id.tv_task_created_by_key).text =
                            context?.resources?.getString(R.string.created_by)

                    // The creator is shown only when both details and a name exist. Otherwise a
                    // dash is shown and the avatar is removed from layout.
                    if (itm?.userDetails != null && itm.userDetails?.name != null) {
                        containerView.findViewById<TextView>(R.id.tv_task_created_by).text =
                                itm.userDetails?.name
                        containerView.findViewById<ProfileImageView>(R.id.img_task_created_by).visibility =
                                View.VISIBLE
                        containerView
                                .findViewById<ProfileImageView>(R.id.img_task_created_by)
                                .bindUserProfile(itm.userDetails?.profileImg, itm.userDetails?.name,dateFormatHelper)
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_task_created_by).text =
                                context?.resources?.getString(R.string.long_dash)
                        containerView.findViewById<ProfileImageView>(R.id.img_task_created_by).visibility =
                                View.GONE
                    }
                }
            }
        }
    }

    inner class HuddleTaskViewHolder(
            override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        /**
         * A null item or missing context returns before anything is bound, so the recycled card
         * keeps its earlier content.
         */
        fun bind(item: TaskContentItem?) {
            if (item == null) return
            val ctx = context ?: return
            containerView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
            }
            // set the data
            val title = item.title
            if (title != null) {
                containerView.findViewById<TextView>(R.id.tv_task_title).text = title
            } else {
                containerView.findViewById<TextView>(R.id.tv_task_title).text =
                        ctx.getString(R.string.long_dash)
            }
            val checkInStatus = item.checkInStatus
            if (checkInStatus != null) {
                // Statuses other than COMPLETED and BLOCKED give 0, which clears the end drawable.
                // A null status leaves the current drawable in place.
                val statusIcon =
                        when (checkInStatus) {
                            TaskStatus.COMPLETED -> R.drawable.ic_solid_green_tick
                            TaskStatus.BLOCKED -> R.drawable.ic_blocker_filled_circle
                            else -> 0
                        }
                containerView.findViewById<TextView>(R.id.tv_task_title)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, statusIcon, 0)
            }

            // A null start date shows a long dash, as does a null due date below.
            val startDate = item.startDate
            containerView.findViewById<TextView>(R.id.huddle_task_start_date_value).text =
                    startDate.let { startDate ->
                        if (startDate != null) {
                            dateFormatHelper.getDateFormat().format(startDate)
                        } else {
                            ctx.getString(R.string.long_dash)
                        }
                    }
            val dueDate = item.dueDate
            containerView.findViewById<TextView>(R.id.huddle_task_due_date_value).text =
                    dueDate.let { dueDate ->
                        if (dueDate != null) {
                            dateFormatHelper.getDateFormat().format(dueDate)
                        } else {
                            ctx.getString(R.string.long_dash)
                        }
                    }
            val assignees = item.assignees
            if (assignees != null && !UiExtensions.isEmptyList(assignees)) {
                containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility = View.VISIBLE
                // The no-argument Handler posts to the current thread's looper, so setupAssignees
                // runs after this bind finishes.
                Handler()
                        .post {
                            setupAssignees(
                                    containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to),
                                    containerView.findViewById<FrameLayout>(R.id.fl_assigned),
                                    item
                            )
                        }
            } else {
                containerView.findViewById<RecyclerView>(R.id.rv_task_assigned_to).visibility = View.INVISIBLE
            }

            // With no user details the assignee name and avatar keep whatever was bound before.
            if (item.userDetails != null) {
                val userDetails = item.userDetails
                val name = userDetails?.name

                containerView.findViewById<TextView>(R.id.item_task_assigned_value).text =
                        name ?: ctx.getString(R.string.long_dash)

                val profileImgView =
                        containerView.findViewById<ProfileImageView>(R.id.person_profile_image)
                profileImgView.bindUserProfile(userDetails?.profileImg,userDetails?.name,dateFormatHelper)
            }

            // A null or empty tag list shows the add-tags prompt. Otherwise the first tag name is
            // shown with a hash, plus a count of the rest. Example: 3 tags show "#first" and "+2".
            // A single tag hides the count.
            val tagsList = item.tags
            if (tagsList != null) {
                if (tagsList.isEmpty()) {
                    containerView.findViewById<TextView>(R.id.huddle_task_tag_name).text =
                            ctx.getString(R.string.add_tags)
                    containerView.findViewById<TextView>(R.id.huddle_task_tag_count).visibility =
                            View.GONE
                } else {
                    containerView.findViewById<TextView>(R.id.huddle_task_tag_name).text =
                            "#" + tagsList[0]?.name

                    if (tagsList.size > 1) {
                        containerView.findViewById<TextView>(R.id.huddle_task_tag_count).apply {
                            visibility = View.VISIBLE
                            text = "+" + (tagsList.size - 1)
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.huddle_task_tag_count).visibility =
                                View.GONE
                    }
                }
            } else {
                containerView.findViewById<TextView>(R.id.huddle_task_tag_name).text =
                        ctx.getString(R.string.add_tags)
                containerView.findViewById<TextView>(R.id.huddle_task_tag_count).visibility =
                        View.GONE
            }
        }
    }

    /**
     * View holder for All Task Screen
     */
    inner class CompletedTaskViewHolder(
            override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {
        /**
         * Completed-task row. It shows the completion date in the date slot, plus the creator,
         * tags, menu and assignees.
         */
        fun bind(
                itm: TaskContentItem?
        ) {
            // set the data
            itm?.title?.let { containerView.findViewById<TextView>(R.id.tv_task_completed_title).text = it }

            // listeners
            itemView.setOnClickListener {
                onItemClick?.invoke(adapterPosition)
                selectedPosition = adapterPosition
                selectedItem = itm
            }

            // setup tags
            val tagHead = containerView.findViewById<TextView>(R.id.tv_task_completed_tags_key)
            val tagGroup = containerView.findViewById<LinearLayout>(R.id.ll_task_completed_tags)
            bindTags(itm, tagHead, tagGroup)

            val menuThreeDot = containerView.findViewById<TextView>(R.id.tv_menu_options_task_completed)
            setupMenuOptions(menuThreeDot, itm, adapterPosition)

            val completeDate = itm?.completedOn
            containerView.findViewById<TextView>(R.id.tv_task_completed_due_date_value).let {
                bindDate(
                        completeDate,
                        it
                )
            }

            // Same rule as pending rows: a name is needed to show the creator, otherwise a dash
            // appears and the avatar is removed from layout.
            if (itm?.userDetails != null && itm.userDetails?.name != null) {
                containerView.findViewById<TextView>(R.id.tv_task_completed_created_by).text =
                        itm.userDetails?.name
                containerView.findViewById<ProfileImageView>(R.id.img_task_completed_created_by).visibility =
                        View.VISIBLE
                containerView
                        .findViewById<ProfileImageView>(R.id.img_task_completed_created_by)
                        .bindUserProfile(itm.userDetails?.profileImg, itm.userDetails?.name,dateFormatHelper)
            } else {
                containerView.findViewById<TextView>(R.id.tv_task_completed_created_by).text =
                        context?.resources?.getString(R.string.long_dash)
                containerView.findViewById<ProfileImageView>(R.id.img_task_completed_created_by).visibility =
                        View.GONE
            }
            val assignees = itm?.assignees
            val isAssignedMulti =
                    assignees != null && !UiExtensions.isEmptyList(assignees)

            // The assignee row is posted after bind. It is hidden with INVISIBLE so the row keeps
            // its space when there are no assignees.
            if (isAssignedMulti) {
                containerView.findViewById<RecyclerView>(R.id.rv_task_completed_assigned_to).visibility =
                        View.VISIBLE
                itemView.post {
                    // assigneesRecyclerView
                    setupAssignees(
                            containerView.findViewById<RecyclerView>(R.id.rv_task_completed_assigned_to),
                            containerView.findViewById<FrameLayout>(R.id.fl_completed_assigned),
                            itm
                    )
                }
            } else {
                containerView.findViewById<RecyclerView>(R.id.rv_task_completed_assigned_to).visibility =
                        View.INVISIBLE
            }
        }
    }
}
