/*
 * Lists a course's prerequisites, one row per skill. Each row hides its nested list and shows one
 * text line made of the skill name and, when present, the level name in brackets.
 */
package com.elvavel.app.features.learn.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.learn.model.SkillAndLevelModel
import kotlinx.android.extensions.LayoutContainer
import java.util.ArrayList

class CoursePrerequisitesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var skills: List<SkillAndLevelModel>? = ArrayList()

    /**
     * Only swaps the list and sends no notification, so the rows change only after the adapter is
     * next notified or attached.
     */
    fun setSkills(skills: List<SkillAndLevelModel>?) {
        this.skills = skills
    }

    override fun getItemCount(): Int {
        return skills?.size ?: 0
    }

    /**
     * getItemCount bounds the positions, so a null list is never indexed. A holder of any other
     * type is left unbound by the safe cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val skill = skills?.get(position)
        (holder as? PrerequisiteViewHolder)?.bind(skill)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_course_prerequisites, parent, false)
        return PrerequisiteViewHolder(view)
    }

    /**
     * The row layout also holds a nested list, which bind hides in favour of a single text line.
     */
    inner class PrerequisiteViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(skill: SkillAndLevelModel?) {
            val recyclerView = containerView.findViewById<RecyclerView>(R.id.rv_prerequisite)
            recyclerView.visibility = View.GONE
            val textView = containerView.findViewById<TextView>(R.id.tv_course_prerequisite)
            textView.visibility = View.VISIBLE

            // "<skill name> (<level name>)", each part only when present
            val moduleDescription = StringBuilder()
            skill?.skillModel?.skillName?.let { moduleDescription.append(it) }
            // Example: skill Java at level Advanced gives "Java (Advanced)". With no level it
            // gives "Java". With no skill name it gives " (Advanced)", leading space included.
            skill?.skillLevelModel?.levelName?.let { moduleDescription.append(" ($it)") }

            containerView.findViewById<TextView>(R.id.tv_course_prerequisite).text = moduleDescription.toString()
        }

    }
}
