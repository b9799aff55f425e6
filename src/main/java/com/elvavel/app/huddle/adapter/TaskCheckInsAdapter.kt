/*
 * Binds task check-in rows in a drag-and-drop list. Each row shows the task title and a radio
 * group of statuses, and reports taps and status changes through the lambdas passed to
 * setListeners. The list comes from the constructor through setItemList. updateTask changes fields
 * in place and refreshes only the row that changed.
 */
package com.elvavel.app.huddle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.huddle.types.TaskStatus
import com.woxthebox.draglistview.DragItemAdapter
import kotlinx.android.extensions.LayoutContainer

class TaskCheckInsAdapter(list: List<TaskCheckInsItem>, private var layoutId: Int, private val dragHandleId: Int, private val dragEnabled: Boolean) : DragItemAdapter<TaskCheckInsItem, TaskCheckInsAdapter.TaskCheckInViewHolder>() {
    private var itemClickListener: ((position: Int, taskId: Long?) -> Unit)? = null
    private var statusIconClickListener:((position: Int, status: TaskStatus) -> Unit)? = null
    private var showActions = true;


    init {
        setItemList(list)
    }

    /**
     * Uses the task id as the stable row id. It falls back to 0L when the item or its taskId is
     * null.
     */
    override fun getUniqueItemId(position: Int): Long {
        return itemList?.get(position)?.taskId ?: 0L
    }

    override fun onBindViewHolder(
        holder: TaskCheckInViewHolder,
        position: Int
    ) {
        // The library's own binding runs first, before the row content is filled in.
        super.onBindViewHolder(holder, position)
        val item = itemList?.get(position)
        holder?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCheckInViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TaskCheckInViewHolder(view)
    }

    fun setListeners( itemClickListener: (position: Int, taskId:Long?) -> Unit,
                      statusIconClick: (position: Int, status: TaskStatus) -> Unit) {
        this.itemClickListener = itemClickListener
        this.statusIconClickListener=statusIconClick
    }

    fun setShowActions(option:Boolean){
        showActions=option
    }

    inner class TaskCheckInViewHolder(override val containerView: View) : DragItemAdapter.ViewHolder(containerView, dragHandleId, dragEnabled),
        LayoutContainer {
        fun bind(item: TaskCheckInsItem?) {
            val taskTitle = item?.task?.title
            taskTitle?.let {
                containerView?.findViewById<TextView>(R.id.tv_task_title)?.text = it
            }

            // The listener is detached before the checked state is restored. Otherwise setting
            // isChecked or calling clearCheck on a recycled row would report a status change the
            // user never made.
            containerView?.findViewById<RadioGroup>(R.id.rg_actions)?.setOnCheckedChangeListener(null)

            item?.taskCheckInStatus?.let { status ->
                when (status) {
                    TaskStatus.BLOCKED ->
                        containerView?.findViewById<RadioButton>(R.id.btn_blocker)?.isChecked = true

                    TaskStatus.COMPLETED ->
                        containerView?.findViewById<RadioButton>(R.id.btn_completed)?.isChecked = true

                    TaskStatus.ON_TRACK ->
                        containerView?.findViewById<RadioButton>(R.id.btn_on_track)?.isChecked = true

                }
            } ?:  containerView?.findViewById<RadioGroup>(R.id.rg_actions)?.clearCheck()

            // The flag is applied only when a row is bound. Changing it with setShowActions
            // affects only rows that are bound after the change.
            if(showActions){
                containerView?.findViewById<RadioGroup>(R.id.rg_actions)?.visibility=View.VISIBLE
            }else{
                containerView?.findViewById<RadioGroup>(R.id.rg_actions)?.visibility=View.GONE
            }
            // The listener is attached only after the state is restored, so only user selections
            // reach statusIconClickListener. The position is read when the event fires, not when
            // the row is bound.
            containerView?.findViewById<RadioGroup>(R.id.rg_actions)
                ?.setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        R.id.btn_blocker -> statusIconClickListener?.invoke(adapterPosition, TaskStatus.BLOCKED)
                        R.id.btn_completed -> statusIconClickListener?.invoke(adapterPosition, TaskStatus.COMPLETED)
                        R.id.btn_on_track -> statusIconClickListener?.invoke(adapterPosition, TaskStatus.ON_TRACK)

                    }
                }

            itemView.setOnClickListener {
                // This looks up the task id at the current adapter position, so a row that has
                // been moved reports the id of the item now at that position.
                itemClickListener?.invoke(adapterPosition,itemList[adapterPosition]?.taskId)
            }
        }

    }

    /**
     * Only non-null fields of the request are copied, and the task status is left unchanged. For
     * example, a request with only a title set changes the title and refreshes one row. A null
     * request, or one with no fields set, does nothing.
     */
    fun updateTask(
        position: Int,
        tasksRequest: TaskUpdateRequestToList?
    ) {
        val task = itemList?.get(position)
        var changed = false
        tasksRequest?.title?.let {
            task?.task?.title = it
            changed = true
        }



        tasksRequest?.dueDate?.toLong()?.let {
            task?.task?.dueDate = it
            changed = true
        }
        tasksRequest?.startDate?.toLong()?.let {
            task?.task?.startDate = it
            changed = true
        }
        // No refresh happens when no field was copied.
        if (changed) {
            notifyItemChanged(position)
        }
    }
}
