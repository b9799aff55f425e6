/*
 * Shows check-in groups as cards, each with a date label coloured by status and a nested task list
 * driven by a TaskCheckInAdapter. The host calls updateItems with models and a display mode, and
 * onCreateViewHolder stores the context used for strings, colours and spacing. bind labels the
 * first two cards with a date, colours the label and then shows either an empty-state layout or
 * the nested list. In LIST, USER_PROFILE and DASHBOARD modes that list is cut to two rows and a
 * "more" view may appear. A tap on the card or on any of its nested rows reports the card's
 * position.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.huddle.model.ContainerViewHolderModel
import com.elvavel.app.features.huddle.model.Task
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_checkin_task_container.*

class TaskContainerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // A null list yields zero cards.
    private var items: List<ContainerViewHolderModel>? = mutableListOf()
    private var viewType: HuddleView = HuddleView.LIST
    private var context: Context? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    // Formats the label dates and converts dp to pixels.
    private val huddleUtils = AppDisplayHelper()

    fun updateItems(item: List<ContainerViewHolderModel>?, type: HuddleView) {
        this.items = item
        this.viewType = type
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items?.size ?: 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items?.get(position)
        (holder as? ContainerViewHolder)?.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkin_task_container, parent, false)
        return ContainerViewHolder(view)
    }

    inner class ContainerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Caps the nested rows in compact modes; it is also the count above which "more" is shown.
         */
        private val maxVisibleItems = 2
        /**
         * One nested adapter per holder, reused on every bind of that holder.
         */
        private var taskAdapter = TaskCheckInAdapter()
        /**
         * 24 × 60 × 60 × 1000 ms, one day.
         */
        private val oneDayMillis = 86400000
        fun bind(model: ContainerViewHolderModel?) {
            // The date string is parsed with toLong, which throws NumberFormatException on
            // non-numeric text.
            model?.date?.let {
                val date = it.toLong()
                // Card 0 shows the day before the model's date, so a date on 12 March gives 11
                // March. Card 1 shows the date itself. Later cards get no label text here.
                if (adapterPosition == 0) {
                    context?.let { ctx ->
                        tv_due_task_label.text =
                            ctx.getString(R.string.huddle_due_task_date, huddleUtils.formatMonthDay(date - oneDayMillis))
                    }
                }
                if (adapterPosition == 1) {
                    context?.let { ctx ->
                        tv_due_task_label.text =
                            ctx.getString(R.string.huddle_today_task_date, huddleUtils.formatMonthDay(date))
                    }
                }
            }
            // Runs even when the model is null; a null status takes the grey branch.
            bindTaskStatus(model?.taskStatus)
            // isNullOrEmpty is also true for a null model, so a null model shows the empty state.
            if (model?.taskCheckInItem.isNullOrEmpty()) {
                bindViewHolderObjectType()
            } else {
                handleTaskObjectView(model)
            }
            containerView.setOnClickListener {
                onItemClickListener?.invoke(adapterPosition)
            }
        }

        private fun bindViewHolderObjectType(){
            layout_huddle_no_checkin.visibility = View.VISIBLE
            rv_due_task_list.visibility = View.GONE
            tv_more.visibility = View.GONE
        }

        private fun handleTaskObjectView(model: ContainerViewHolderModel?) {
            val totalItems = model?.taskCheckInItem?.size ?: 0
            // With 3 items in LIST mode, "more" is VISIBLE. With 2 items on DASHBOARD it is
            // INVISIBLE, which keeps its space so cards line up. In other modes it is GONE,
            // because every item is shown.
            tv_more.visibility = when {
                totalItems > maxVisibleItems && (
                    viewType == HuddleView.LIST ||
                        viewType == HuddleView.USER_PROFILE ||
                        viewType == HuddleView.DASHBOARD
                    ) -> View.VISIBLE

                viewType == HuddleView.DASHBOARD -> View.INVISIBLE
                else -> View.GONE
            }
            layout_huddle_no_checkin.visibility = View.GONE
            rv_due_task_list.visibility = View.VISIBLE
            // A new layout manager is assigned on each bind.
            rv_due_task_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            context?.let {
                // Recycled holders are bound again; add the spacing only once
                if (rv_due_task_list.itemDecorationCount == 0) {
                    // Spacing of 8 dp, converted to pixels for this screen.
                    rv_due_task_list.addItemDecoration(SpacingItemDecoration(huddleUtils.dpToPx(it, 8f).toInt()))
                }
            }
            val visibleItems: MutableList<TaskCheckInsItem?> = mutableListOf()
            when (viewType) {
                HuddleView.LIST, HuddleView.USER_PROFILE, HuddleView.DASHBOARD -> {
                    model?.taskCheckInItem?.let {
                        // Only the first two indexes are read. Null entries count toward the cap
                        // but are skipped, so [null, A, B] yields only A.
                        for ((index, checkIn) in it.withIndex()) {
                            if (index == maxVisibleItems) break
                            checkIn?.let { entry -> visibleItems.add(entry) }
                        }
                    }
                }

                else -> model?.taskCheckInItem?.let { visibleItems.addAll(it) }
            }

            // On the dashboard, short lists are padded with an empty task row
            if (visibleItems.size < maxVisibleItems && viewType == HuddleView.DASHBOARD) {
                // Adds a single blank row, so a dashboard card with one task still shows two rows.
                // Its empty title keeps the row number blank.
                visibleItems.add(TaskCheckInsItem(task = Task(title = "")))
            }
            taskAdapter.updateItems(visibleItems, viewType)
            // Taps on nested rows report the card's position, not the nested row's index.
            taskAdapter.setOnItemClickListener { onItemClickListener?.invoke(adapterPosition) }
            // Stops the inner list from scrolling apart from the outer list.
            rv_due_task_list.isNestedScrollingEnabled = false
            // Setting the adapter again makes the nested list rebuild its rows from the items just
            // passed.
            rv_due_task_list.adapter = taskAdapter
        }

        /**
         * Compares the status string against the enum names; unknown or null values get the grey
         * style.
         */
        private fun bindTaskStatus(status: String?) {
            when (status) {
                ObjectiveStatus.OBJECTIVE_MET.name -> {
                    // Without a context the label is left unstyled.
                    val context = context ?: return
                    tv_due_task_label.background = ContextCompat.getDrawable(
                        context, R.drawable.background_rectangle_green_round_corner)
                    tv_due_task_label.setTextColor(ContextCompat.getColor(context, R.color.green))
                }

                ObjectiveStatus.BLOCKED.name -> {
                    val context = context ?: return
                    tv_due_task_label.background =
                        ContextCompat.getDrawable(context, R.drawable.background_rectangle_red_round_corner)
                    tv_due_task_label.setTextColor(ContextCompat.getColor(context, R.color.huddle_text_red))
                }

                else -> {
                    val context = context ?: return
                    tv_due_task_label.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.background_rectangle_light_grey_round_corner
                    )
                    tv_due_task_label.setTextColor(ContextCompat.getColor(context, R.color.colorHint))
                }
            }
        }
    }
}
