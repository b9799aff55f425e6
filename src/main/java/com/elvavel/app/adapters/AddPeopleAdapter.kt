/*
 * Shows searched users as rows that can be selected, followed by an optional extra row whose
 * binding fires the add callback. setData supplies the users, a selection limit with its warning
 * text and the users already added, and setCallbacks supplies the add, selected and deselected
 * listeners. Checking a row sets the user's selected flag, updates the shared selectedUsers
 * collection in the selection view model, then invokes the matching callback. deselect lets
 * outside code undo a selection by user id. viewMode decides whether rows show a checkbox and
 * whether tapping the whole row toggles it.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.teamHum.model.UserSearchContent
import com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class AddPeopleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before any row binds, since bind passes it to bindUserProfile.
     */
    lateinit var helper: AppDisplayHelper
    private var users: List<UserSearchContent>? = null
    /**
     * Captured from the parent in onCreateViewHolder; while it is null, the white background is
     * not applied.
     */
    private var context: Context? = null
    private var onDeselected: ((position: Int, content: UserSearchContent?) -> Unit)? = null
    private var onSelected: ((position: Int, content: UserSearchContent?) -> Unit)? = null
    /**
     * Zero means no limit, and setData defaults it to 0.
     */
    private var maxSelection: Int? = null
    private var maxSelectionMessage: String? = null
    private var onAddClick: (() -> Unit)? = null
    var hideAddItem = false
    var viewMode = 0
    var selection: UserSearchViewModel? = null
    lateinit var viewStyle: BaseUrlProvider
    /**
     * Users in this list render with a disabled checkbox and cannot be toggled.
     */
    var alreadyAdded: List<UserSearchContent>? = null
        private set

    fun setCallbacks(
        onAddClick: (() -> Unit)?,
        onDeselected: ((position: Int, content: UserSearchContent?) -> Unit)?,
        onSelected: ((position: Int, content: UserSearchContent?) -> Unit)?
    ) {
        this.onAddClick = onAddClick
        this.onDeselected = onDeselected
        this.onSelected = onSelected
    }

    /**
     * Only stores the values and calls no notify method, so the caller must refresh the list
     * itself.
     */
    fun setData(
        users: List<UserSearchContent>?,
        maxSelection: Int = 0,
        maxSelectionMessage: String? = null,
        alreadyAdded: List<UserSearchContent>? = null
    ) {
        this.users = users
        this.maxSelection = maxSelection
        this.maxSelectionMessage = maxSelectionMessage
        this.alreadyAdded = alreadyAdded
    }

    private fun indexOfUser(userId: Long?): Int {
        return users?.run {
            // takeWhile counts the entries before the first matching userId, and with no match
            // that count equals size and fails the check. Example: with three users and a match at
            // index 1 the result is 1, while with no match the count 3 exceeds 2 and -1 is
            // returned; a null list also gives -1.
            takeWhile { it?.userId != userId }.count().takeIf { it <= size - 1 } ?: -1
        } ?: -1
    }

    /**
     * Finds the adapter's own entry by userId to clear its flag and refresh that row, but removes
     * the passed object from selectedUsers, which relies on that collection's equality check.
     */
    fun deselect(content: UserSearchContent?) {
        val index = indexOfUser(content?.userId)
        if (index != -1) {
            users?.get(index)?.selected = false
            selection?.selectedUsers?.remove(content)
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        // One extra slot follows the users unless hideAddItem is set, and a null list gives 0
        // either way. Example: 5 users show 6 items, or 5 when the extra row is hidden.
        return if (hideAddItem) users?.size ?: 0 else users?.size?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the last user has type 1, and with a null list every position is
        // type 0.
        return if (position == users?.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as AddPeopleViewHolder).bind(users?.get(position))
            1 -> {
                // Binding the extra row as it comes into view triggers onAddClick; position 0
                // means the user list is empty, so no callback fires then.
                if (!hideAddItem && position != 0) {
                    onAddClick?.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        this.context = context
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.item_add_people, parent, false)
                AddPeopleViewHolder(view)
            }
            // Type 1 and any other unknown type both inflate the progress bar layout.
            1 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    inner class AddPeopleViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val profileImage = containerView.findViewById<ProfileImageView>(R.id.peopleImage)
        private val nameView = containerView.findViewById<TextView>(R.id.peopleName)
        private val checkBox = containerView.findViewById<AppCompatCheckBox>(R.id.peopleSelect)

        fun bind(user: UserSearchContent?) {
            // Modes 0 and 1 list people without a selection checkbox
            if (viewMode == 0 || viewMode == 1) {
                checkBox.visibility = View.GONE
            } else {
                checkBox.visibility = View.VISIBLE
            }
            profileImage.bindUserProfile(user?.profileUrl, user?.name, helper)
            checkBox.isChecked = user?.selected ?: false
            // Membership uses the list's contains, so it depends on the equals of
            // UserSearchContent.
            if (alreadyAdded?.contains(user) == true) {
                checkBox.isEnabled = false
                checkBox.isClickable = false
                context?.let {
                    itemView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                }
                itemView.isClickable = false
            } else {
                checkBox.isEnabled = true
                checkBox.setOnClickListener {
                    toggleSelection(user)
                }
                // Mode 2 lets the whole row toggle the checkbox
                if (viewMode == 2) {
                    itemView.setBackgroundResource(R.drawable.background_ripple)
                    itemView.setOnClickListener {
                        // The row click flips the checkbox first, because toggleSelection reads
                        // the new checked state.
                        checkBox.isChecked = !checkBox.isChecked
                        toggleSelection(user)
                    }
                } else {
                    context?.let {
                        itemView.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                    }
                    itemView.isClickable = false
                }
            }
            nameView.text = user?.name
        }

        /**
         * Runs after the checkbox has already changed, so isChecked holds the requested state.
         */
        private fun toggleSelection(content: UserSearchContent?) {
            content?.selected = checkBox.isChecked
            if (checkBox.isChecked) {
                // Adds only while the selected count differs from the limit. Example: with a limit
                // of 3 and 3 users selected, the check is undone, the selected flag is cleared
                // again and maxSelectionMessage is shown.
                if (maxSelection == 0 || selection?.selectedUsers?.size != maxSelection) {
                    selection?.selectedUsers?.add(content)
                    onSelected?.invoke(adapterPosition, content)
                } else {
                    checkBox.isChecked = false
                    content?.selected = checkBox.isChecked
                    Toast.makeText(context, maxSelectionMessage, Toast.LENGTH_LONG).show()
                }
            } else {
                selection?.selectedUsers?.remove(content)
                onDeselected?.invoke(adapterPosition, content)
            }
        }
    }
}
