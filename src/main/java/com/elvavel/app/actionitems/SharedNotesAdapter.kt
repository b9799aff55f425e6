/*
 * Shows shared notes in a RecyclerView, one row per note. setNotes swaps in the backing list,
 * onCreateViewHolder inflates a row and records the parent's context, and each
 * SharedNotesViewHolder fills its row from one NotesItem. The row's label depends on whether the
 * note's author matches currentUser, and the timestamp line is formatted through helper.
 */
package com.elvavel.app.actionitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.features.one2one.model.getone2onedetail.NotesItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_one2one_shared_notes.*
import java.util.ArrayList

class SharedNotesAdapter(
    val helper: AppDisplayHelper?, val currentUser: User?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held by reference and never copied; a null list counts as empty in getItemCount.
     */
    private var notes: List<NotesItem>? = ArrayList()
    /**
     * Set from the parent in onCreateViewHolder, so it is present before any bind; the holder
     * reads its label strings through it.
     */
    private var context: Context? = null
    fun setNotes(notes: List<NotesItem>?) {
        this.notes = notes
    }

    override fun getItemCount(): Int {
        return notes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val note = notes?.get(position)
        // as? yields null for a holder of any other type, and that holder is left unbound.
        val viewHolder = holder as? SharedNotesViewHolder
        viewHolder?.bind(note)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_one2one_shared_notes, parent, false)
        return SharedNotesViewHolder(view)
    }

    inner class SharedNotesViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun setNotesVisible(isVisible: Boolean) {
            if (isVisible) {
                tv_one2one_shared_notes_label.visibility = View.VISIBLE
                tv_one2one_shared_notes.visibility = View.VISIBLE
            } else {
                tv_one2one_shared_notes_label.visibility = View.GONE
                tv_one2one_shared_notes.visibility = View.GONE
            }
        }

        fun bind(note: NotesItem?) {
            // A missing note or a note with null text hides both the label and the body.
            if (note == null || note.note == null) {
                setNotesVisible(false)
                return
            }
            setNotesVisible(true)
            // The author's user id is compared with the current user's profile id. If both ids are
            // null they compare equal, so the "your" label is shown.
            tv_one2one_shared_notes_label.text = if (note.userInfo?.id == currentUser?.userProfile?.userId) {
                context?.getString(R.string.one2one_detail_your_shared_notes)
            } else {
                context?.getString(R.string.one2one_detail_user_shared_notes, note.userInfo?.name)
            }
            tv_one2one_shared_notes?.text = note.note
            // If updatedDate is null the time view is hidden; otherwise its long value goes to
            // getRelativeTime for display.
            note.updatedDate?.toLong()?.let {
                tv_one2one_shared_notes_time.visibility = View.VISIBLE
                tv_one2one_shared_notes_time.text = helper?.getRelativeTime(it)
            } ?: run {
                tv_one2one_shared_notes_time.visibility = View.GONE
            }
        }

    }

}
