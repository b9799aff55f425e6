/*
 * Renders task check-ins as numbered rows, each with a title and a status icon. The display mode
 * passed to updateItems decides whether a title is clamped to two lines with an ellipsis or shown
 * in full. The host calls updateItems and setOnItemClickListener. onCreateViewHolder stores the
 * parent's context, which bindStatusIcon needs to load drawables, and onBindViewHolder hands each
 * item to TaskViewHolder.bind. A tap on a row reports that row's adapter position through the
 * shared listener.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.TaskStatus
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_checkin_task_list.*

class TaskCheckInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // A null list counts as empty, so getItemCount returns 0 for it.
    private var items: List<TaskCheckInsItem?>? = mutableListOf()
    // Only LIST and DASHBOARD clamp titles; every other mode shows the whole title.
    private var viewType: HuddleView = HuddleView.LIST
    // Line count applied with setLines in the clamped modes.
    private val maxLines: Int = 2
    private var onItemClickListener: ((Int) -> Unit)? = null
    // Set in onCreateViewHolder; while it is null, bindStatusIcon returns without touching the
    // icon.
    private var context: Context? = null

    // Keeps the given list reference and mode as they are.
    fun updateItems(itemsList: List<TaskCheckInsItem?>?, type: HuddleView) {
        this.items = itemsList
        this.viewType = type
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? TaskViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored so the holder's bindStatusIcon can resolve drawables.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_checkin_task_list, parent, false)
        return TaskViewHolder(view)
    }

    inner class TaskViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(item: TaskCheckInsItem?) {
            if (item != null) {
                // When the task or its title is null, nothing on the row is written.
                item.task?.let { val title = it.title
                if (title != null) {
                    // The number is 1-based: the third row shows "3". An empty title, as in the
                    // dashboard padding row added by TaskContainerAdapter, leaves the number
                    // blank.
                    if(title.isNotEmpty()){
                        tv_task_no.text  = (adapterPosition+1).toString()
                    } else {
                        tv_task_no.text = ""
                    }
                    tv_task_name.text = title
                    // Resetting minLines and maxLines undoes a setLines left by an earlier clamped
                    // bind of this recycled view, so the title can wrap fully.
                    if (viewType != HuddleView.LIST && viewType != HuddleView.DASHBOARD) {
                        tv_task_name.text = it.title
                        tv_task_name.minLines = 0
                        tv_task_name.maxLines = Int.MAX_VALUE
                        tv_task_name.ellipsize = null
                        bindStatusIcon(item)
                    } else {
                        // setLines fixes the row at exactly two lines, so rows line up and long
                        // titles end in an ellipsis.
                        tv_task_name.setLines(maxLines)
                        tv_task_name.ellipsize = TextUtils.TruncateAt.END
                        bindStatusIcon(item)
                    }

                } }
            }

            // Reads adapterPosition when the tap happens, not when the row was bound.
            containerView.setOnClickListener{
                onItemClickListener?.invoke(adapterPosition)
            }
        }

        /**
         * Three statuses each show their own drawable; any other value, null included, hides the
         * icon with GONE so it takes no space.
         */
        private fun bindStatusIcon(items: TaskCheckInsItem) {
            val context = context ?: return
            when (items.taskCheckInStatus) {
                TaskStatus.BLOCKED -> {
                    img_task_block.visibility = View.VISIBLE
                    img_task_block.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_blocker_filled_circle))
                }

                TaskStatus.ON_TRACK -> {
                    img_task_block.visibility = View.VISIBLE
                    img_task_block.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_on_track_filled))
                }

                TaskStatus.COMPLETED -> {
                    img_task_block.visibility = View.VISIBLE
                    img_task_block.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_solid_green_tick))
                }

                else -> img_task_block.visibility = View.GONE
            }
        }
    }

}
