/*
 * Shows a list of course modules as rows, each with the module name and a status look chosen from
 * the module's progress. setData supplies the list and the id of the current module.
 * setOnModuleClick supplies the callback that clickable rows call with their position.
 * onCreateViewHolder stores the parent's context, which bind then uses to load drawables and
 * colours. Completed, in-progress and current modules are clickable and drawn in black with the
 * accent arrow, while any other module is greyed and its click does nothing.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.learn.model.CourseModuleContent
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_course_module.*

class CourseModuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // Nullable; getItemCount reports 0 for null, so a null list shows as an empty list.
    private var modules: List<CourseModuleContent>? = ArrayList()
    private var onModuleClick: ((position:Int) -> Unit)? = null
    // Compared with each module's courseModuleId in bind, and it only matters for modules whose
    // status is neither completed nor in progress.
    private var currentModuleId: Long? = null
    lateinit var appUtils: AppDisplayHelper
    // Set from the parent in onCreateViewHolder and read by bind when styling a row.
    private var context: Context? = null

    // Only stores the values; rows reflect them when they are next bound.
    fun setData(modules: List<CourseModuleContent>?,currentModuleId: Long?) {
        this.modules = modules
        this.currentModuleId = currentModuleId
    }

    fun setPrimary(isPrimary:Boolean) {
    }

    fun setVisibleToUser(isVisible: Boolean) {
    }

    fun setOnModuleClick(onModuleClick: ((position:Int) -> Unit)?) {
        this.onModuleClick = onModuleClick
    }

    override fun getItemCount(): Int {
        return modules?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position stays below getItemCount, so the index is in range for the same list that was
        // counted.
        val content = modules?.get(position)
        (holder as? ModuleViewHolder)?.bind(content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = parent.run {
        this@CourseModuleAdapter.context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_module, parent, false)


        ModuleViewHolder(view)
    }

    inner class ModuleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(content: CourseModuleContent?) {
            // The block gets the module and the stored context as moduleContent and ctx.
            content.letIfBothNotNull(context) {moduleContent, ctx->
                item_module_name.text = moduleContent.moduleName
                // The arrow is disabled in every state, so the whole row is what handles clicks.
                item_module_next.isEnabled = false

                // status is a string, so it is matched against the enum constant names.
                if (moduleContent.status == ProgressStatus.COMPLETED.name) {
                    containerView.setOnClickListener {
                        // adapterPosition is read when the click happens, so the callback gets the
                        // row's current position rather than the one it had at bind time.
                        onModuleClick?.invoke(adapterPosition)
                    }
                    item_module_status_continue.visibility = View.GONE
                    item_module_status.visibility = View.VISIBLE
                    item_module_next.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_next_accent))
                    item_module_name.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                } else if (moduleContent.status == ProgressStatus.IN_PROGRESS.name) {
                    containerView.setOnClickListener {
                        onModuleClick?.invoke(adapterPosition)
                    }
                    item_module_status_continue.visibility = View.VISIBLE
                    item_module_status.visibility = View.GONE
                    item_module_next.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_next_accent))
                    item_module_name.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                } else {
                    // A module that is neither completed nor in progress, but whose courseModuleId
                    // equals currentModuleId, is shown like an in-progress one with the continue
                    // label.
                    if(moduleContent.courseModuleId == currentModuleId) {
                        containerView.setOnClickListener {
                            onModuleClick?.invoke(adapterPosition)
                        }
                        item_module_status_continue.visibility = View.VISIBLE
                        item_module_status.visibility = View.GONE
                        item_module_next.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_next_accent))
                        item_module_name.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                    } else {
                        // Recycled holders may still carry a listener from an earlier module, so
                        // an empty one replaces it to make this row inert.
                        containerView.setOnClickListener { }
                        // INVISIBLE rather than GONE keeps the layout space of both status views,
                        // so greyed rows line up with the others.
                        item_module_status_continue.visibility = View.INVISIBLE
                        item_module_status.visibility = View.INVISIBLE
                        item_module_next.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_next_grey))
                        item_module_name.setTextColor(ContextCompat.getColor(ctx, R.color.grey))
                    }
                }

            }
        }

    }
}
