/*
 * Shows a list of assignees with optional check boxes plus one trailing row, and keeps each item's
 * selected flag in step with the selectedItems collection of an AssigneeSearchViewModel. setData
 * supplies the items, the selection cap, the limit message and the users already added.
 * setListeners supplies the callbacks fired when a box is ticked or unticked and when the trailing
 * row binds. Neither setter notifies the adapter, so the caller must refresh it afterwards. Users
 * found in addedItems are shown locked, and removeItem lets outside code untick a user by id.
 */
package com.elvavel.app.task.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.assignee.search.AssigneeSearchViewModel
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

@SuppressLint("NotifyDataSetChanged")
class AddPeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While this list is null the adapter shows no rows at all, not even the trailing row.
     */
    private var items: List<AssigneeResponseListItem?>? = null
    /**
     * Users already added elsewhere; bind compares each row's item to them by equality and locks
     * matching rows. It can be read from outside but is set only through setData.
     */
    var addedItems: List<AssigneeResponseListItem?>? = null
        private set
    /**
     * Cap on the size of selectedItems; setData defaults it to 0.
     */
    private var maxSelection: Int? = null
    private var limitMessage: String? = null
    private var onAddClick: (() -> Unit)? = null
    private var onPeopleRemoved: ((position: Int, item: AssigneeResponseListItem?) -> Unit)? = null
    private var onPeopleAdded: ((position: Int, item: AssigneeResponseListItem?) -> Unit)? = null
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created; the limit toast and the row background colours depend on it.
     */
    private var appContext: Context? = null

    // 0 and 1 hide the check box; 2 also lets the whole row toggle the selection
    var mode: Int = 0
        set(value) {
            field = value
        }

    lateinit var sharedHelper: BaseUrlProvider
    /**
     * Must be assigned before the first row binds, because bind hands it to bindUserProfile and
     * reading it earlier throws.
     */
    lateinit var helper : AppDisplayHelper
    /**
     * Holds selectedItems; when it is null, ticks still change each item's selected flag and fire
     * the callbacks, but nothing is recorded.
     */
    var selectionStore: AssigneeSearchViewModel? = null
    /**
     * When true, the trailing row is not counted, so only item rows are shown.
     */
    var addButtonHidden: Boolean = false

    fun setData(
        items: List<AssigneeResponseListItem?>?,
        maxSelection: Int = 0,
        limitMessage: String? = null,
        addedItems: List<AssigneeResponseListItem?>? = null,
    ) {
        this.items = items
        this.maxSelection = maxSelection
        this.limitMessage = limitMessage
        this.addedItems = addedItems
    }

    fun setListeners(
        onAddClick: (() -> Unit)?,
        onPeopleRemoved: ((position: Int, item: AssigneeResponseListItem?) -> Unit)?,
        onPeopleAdded: ((position: Int, item: AssigneeResponseListItem?) -> Unit)?,
    ) {
        this.onAddClick = onAddClick
        this.onPeopleRemoved = onPeopleRemoved
        this.onPeopleAdded = onPeopleAdded
    }

    /**
     * Returns the index of the first item whose userId equals the given id, or -1. takeWhile
     * counts the items before the match: with ids [5, 7], id 7 gives 1, which is in range, while
     * id 9 gives 2, past the last index 1, so -1. An empty or null list also yields -1.
     */
    private fun indexOfUser(userId: Long?): Int {
        val users = items ?: return -1
        return users.takeWhile { it?.userId != userId }.size
            .takeIf { it <= users.size - 1 } ?: -1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeItem(item: AssigneeResponseListItem?) {
        // The row is located by user id, but the store removal below uses equality of the passed
        // item.
        val index = indexOfUser(item?.userId)
        if (index != -1) {
            items?.get(index)?.selected = false
            selectionStore?.selectedItems?.remove(item)
            // Rebinding the row resets its check box from the cleared flag.
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        val data = items ?: return 0
        // One extra row follows the items unless it is hidden; 4 items give 5 rows, and position 4
        // is the trailing row.
        return if (addButtonHidden) data.size else data.size + 1
    }

    /**
     * Type 1 marks the position just past the last item, which is the trailing row; every other
     * position is an item row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items != null && position == (items?.size ?: 0)) 1
        else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                (holder as AddPeopleViewHolder).bind(item)
            }
            1 -> {
                if (addButtonHidden) return
                // Binding the trailing row invokes onAddClick, except when it sits at position 0,
                // which means the item list is empty.
                if (position != 0) (onAddClick)?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Kept for later use by bind and onSelectionChanged, which have no context of their own.
        appContext = context
        return when (viewType) {
            0 -> {
                val itemBinding = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_add_people, parent, false)
                AddPeopleViewHolder(itemBinding)
            }
            else -> {
                val itemBinding = LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(itemBinding)
            }
        }
    }

    inner class AddPeopleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        private val profileImage : ProfileImageView = containerView.findViewById(R.id.profile_pic_holder_fl)
        private val nameView : TextView = containerView.findViewById(R.id.people_name)
        private val checkBox : AppCompatCheckBox = containerView.findViewById(R.id.people_select)

        /**
         * Called after the check box already shows its new state, either from its own click or
         * after a row click flipped it. It copies that state into the item, then adds to or
         * removes from selectedItems and fires onPeopleAdded or onPeopleRemoved with the row's
         * current adapter position.
         */
        private fun onSelectionChanged(item: AssigneeResponseListItem?) {
            item?.selected = checkBox.isChecked
            if (checkBox.isChecked) {
                // a max selection of 0 means there is no limit
                if (maxSelection != 0) {
                    // Adding is allowed until the store holds exactly maxSelection items. With a
                    // cap of 3 and 3 stored, the tick is undone and limitMessage is shown instead,
                    // with no callback.
                    if (selectionStore?.selectedItems?.size != maxSelection) {
                        item?.let { selectionStore?.selectedItems?.add(it) }
                        onPeopleAdded?.invoke(adapterPosition, item)
                    } else {
                        checkBox.isChecked = false
                        item?.selected = checkBox.isChecked
                        Toast.makeText(appContext, limitMessage, Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    item?.let { selectionStore?.selectedItems?.add(it) }
                    onPeopleAdded?.invoke(adapterPosition, item)
                }
            } else {
                // Unticking removes the item by equality and always fires onPeopleRemoved.
                selectionStore?.selectedItems?.remove(item)
                onPeopleRemoved?.invoke(adapterPosition, item)
            }
        }

        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        fun bind(assignee: AssigneeResponseListItem?) {
            if (mode == 0 || mode == 1) checkBox.visibility = View.GONE else checkBox.visibility = View.VISIBLE
            profileImage.bindUserProfile(
                assignee?.profileImg,
                assignee?.name,
                helper,
            )
            // Rows are recycled, so the box is reset from the item's own flag on each bind; a null
            // assignee shows unticked.
            checkBox.isChecked = assignee?.selected ?: false

            // Already added users get a disabled box and a plain, unclickable row, so they cannot
            // be ticked or unticked here.
            if (addedItems?.contains(assignee) == true) {
                checkBox.isEnabled = false
                checkBox.isClickable = false
                appContext?.let {
                    containerView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                }
                containerView.isClickable = false
            } else {

                checkBox.isEnabled = true
                // The listener is reattached on each bind so that it captures the assignee now
                // shown in this row.
                checkBox.setOnClickListener {
                    onSelectionChanged(assignee)
                }

                if (mode == 2) {
                    containerView.setBackgroundResource(R.drawable.background_ripple)
                    containerView.setOnClickListener {
                        // The row click flips the box first because onSelectionChanged reads the
                        // new state from it.
                        checkBox.isChecked = !checkBox.isChecked
                        onSelectionChanged(assignee)
                    }
                } else {
                    appContext?.let {
                        containerView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                    }
                    // Modes other than 2 leave the row itself unclickable, so only the box reacts.
                    containerView.isClickable = false

                }
            }

            nameView.text = assignee?.name

            // The context is cast to AppCompatActivity, which gives null for any other kind of
            // context. The user id and that activity go to letIfBothNotNull, whose block attaches
            // the id to the profile image through setQuickProfileIdForImage.
            letIfBothNotNull<Long, AppCompatActivity, Unit>(assignee?.userId, appContext as? AppCompatActivity) { userId, activity ->
                this.containerView.findViewById<ProfileImageView>(R.id.profile_pic_holder_fl).setQuickProfileIdForImage(userId, activity)
            }
        }
    }
}
