/*
 * A RecyclerView adapter that shows course prerequisite groups split by "or" separators. The item
 * count is the size of the list given to setPrerequisites. Even positions bind the list entry at
 * that same index, and odd positions show the separator. Both row kinds inflate the same layout;
 * the separator row hides the nested list and shows the text label. Each group row holds its own
 * nested adapter for the group's skills.
 */
package com.elvavel.app.features.learn.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.learn.model.PreRequitesList
import com.elvavel.app.features.learn.adapter.CoursePrerequisitesAdapter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class CheckinManager(customPreference: PreferenceStore<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var utils: AppDisplayHelper

    /**
     * Replaced wholesale by setPrerequisites; it can become null, and getItemCount then reports 0.
     */
    private var prerequisiteList: List<PreRequitesList?>? = ArrayList()
    private var context: Context? = null
    /**
     * A lateinit property, so reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: BaseUrlProvider


    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
     * refresh the adapter.
     */
    fun setPrerequisites(prerequisites: List<PreRequitesList?>?) {
        prerequisiteList = prerequisites
    }

    override fun getItemCount(): Int {
        return prerequisiteList?.size ?: 0
    }

    // Even positions show a prerequisite group, odd positions the "or" separator
    override fun getItemViewType(position: Int): Int {
        // For a list of 3 entries, positions 0 and 2 return 0 (group) and position 1 returns 1
        // (separator).
        return if (position % 2 == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // The even position is used directly as the list index, so position 2 reads the
                // entry at index 2.
                val data: PreRequitesList? = prerequisiteList?.get(position)

                (holder as? PrerequisiteViewHolder)?.bind(data)
            }

            // The safe cast means a holder of another type is left as it is instead of throwing.
            1 -> (holder as? OrLabelViewHolder)?.showOrLabel()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holders below use this stored context for their layout managers, drawables and
        // strings, so it is set before any holder is bound.
        context = parent.context
        return when (viewType) {
            0 -> PrerequisiteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_course_prerequisites, parent, false
                )
            )

            // Uses the same layout as a group row; showOrLabel turns it into a separator by hiding
            // the nested list.
            1 -> OrLabelViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_course_prerequisites, parent, false
                )
            )

            else -> GridItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_progress_bar, parent, false
                )
            )
        }
    }

    /**
     * One CoursePrerequisitesAdapter is made per holder and reused each time the holder is bound
     * to another group.
     */
    inner class PrerequisiteViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val skillAdapter = CoursePrerequisitesAdapter()
        fun bind(data: PreRequitesList?) {
            // A new vertical LinearLayoutManager is set on every bind, so a recycled holder does
            // not keep the old one.
            val lLayoutManager = LinearLayoutManager(context)
            lLayoutManager.orientation = RecyclerView.VERTICAL
            containerView.findViewById<RecyclerView>(R.id.rv_prerequisite).layoutManager = lLayoutManager
            // The group's skill list, or null when the entry is null, is handed to the nested
            // adapter before it is attached.
            skillAdapter.setSkills(data?.skillAndLevelModelList)
            containerView.findViewById<RecyclerView>(R.id.rv_prerequisite)
                .setAdapter(skillAdapter)

        }
    }

    inner class OrLabelViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun showOrLabel() {
            // Showing the label and hiding the list must both happen here because the layout is
            // shared with group rows.
            containerView.findViewById<TextView>(R.id.tv_course_prerequisite).visibility = View.VISIBLE
            containerView.findViewById<RecyclerView>(R.id.rv_prerequisite).visibility = View.GONE
            // The grey rounded background is only applied when the adapter context is set;
            // otherwise the label keeps its layout background.
            context?.let {
                containerView.findViewById<TextView>(R.id.tv_course_prerequisite)
                    .background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_grey)
            }
            // If the context is null, setText gets null and the label shows no text.
            containerView.findViewById<TextView>(R.id.tv_course_prerequisite).setText(context?.getString(R.string.learn_course_prerequisite_or))
        }
    }
}
