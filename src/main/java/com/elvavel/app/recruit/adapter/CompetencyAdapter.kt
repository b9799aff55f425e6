/*
 * Shows one row per competency name, each with a discrete seek bar scored in half-point steps up
 * to maxScore and a skip checkbox. Each score change goes to the host through the callback given
 * to setEvaluationScoreListener. updateData replaces the names and the maximum, then rebinds all
 * rows. The listener must be set before any row binds, because binding reads the lateinit
 * callback. skippedCompetencies lives in the adapter rather than in the holders, so a recycled row
 * restores its skip state by name.
 */
package com.elvavel.app.recruit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.DiscreetSeekBar.DiscreteSeekBar
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import kotlinx.android.extensions.LayoutContainer

class CompetencyAdapter(val mContext: InterviewDetailActivity) : RecyclerView.Adapter<CompetencyAdapter.CompetencyViewHolder>() {
    private var competencies: List<String>? =  kotlin.collections.emptyList()
    /**
     * Receives the competency name and its score, or null when that competency is skipped.
     */
    private lateinit var mSendEvaluationScore: (String, Double?) -> Unit
    private var maxScore: Double? = 0.0
    /**
     * Holds the names whose skip box is checked. It survives view recycling and a later
     * updateData, and duplicate names share one entry.
     */
    private val skippedCompetencies = mutableSetOf<String>()

    fun updateData(competencies: List<String>?, maxScore: Double?) {
        this.competencies = competencies
        this.maxScore = maxScore
        notifyDataSetChanged()
    }

    fun setEvaluationScoreListener(mListener: (String, Double?) -> Unit) {
        mSendEvaluationScore = mListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetencyViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.competency_item_view, parent, false)
        return CompetencyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return competencies?.size ?: 0
    }

    override fun onBindViewHolder(holder: CompetencyViewHolder, position: Int) {
        competencies?.let { competencies ->
            holder.bindCompetency(competencies[position])
        }
    }

    inner class CompetencyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {
        private val competencyTitle = itemView.findViewById<TextView>(R.id.tv_competency_title)
        private val seekBarCompetency =  itemView.findViewById<DiscreteSeekBar>(R.id.seek_bar_competency)
        private val competencyScore= itemView.findViewById<TextView>(R.id.tv_competency_score)

        fun bindCompetency(competencyParam: String) {
            var score: Double? = null
            competencyTitle.text = competencyParam
            // The bar counts half points, so the range is doubled: a maxScore of 5.0 gives 10
            // steps, and a null maxScore gives 0.
            seekBarCompetency.max = (maxScore?.toInt()?:0) * 2
            seekBarCompetency.numericTransformer = object : DiscreteSeekBar.NumericTransformer() {
                // Besides formatting the label, this reports the score and rewrites the score text
                // each time the bar asks for a value's string; for example, step 7 becomes 3.5.
                override fun transformToString(value: Int): String {
                    val progressValue = value * 0.5
                    score = progressValue
                    mSendEvaluationScore(competencyParam, score)
                    competencyScore.text = String.format(mContext.getString(R.string.overall_score_number, progressValue.toString(),
                            maxScore?.toString()))
                    return progressValue.toString()
                }

                override fun useStringTransform(): Boolean = true

                override fun transform(value: Int): Int = value
            }

            itemView.findViewById<AppCompatCheckBox>(R.id.cb_skip_competency).apply {
                // Clearing the old listener first stops it, since it may be bound to another
                // competency, from firing when isChecked is restored for this one.
                setOnCheckedChangeListener(null)
                isChecked = competencyParam in skippedCompetencies
            }
            seekBarCompetency.isEnabled = competencyParam !in skippedCompetencies
            itemView.findViewById<AppCompatCheckBox>(R.id.cb_skip_competency)
                    .setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            skippedCompetencies.add(competencyParam)
                            seekBarCompetency.isEnabled = false
                            score = null
                            mSendEvaluationScore(competencyParam, score)
                        } else {
                            skippedCompetencies.remove(competencyParam)
                            seekBarCompetency.isEnabled = true
                            // Unskipping sends the bar's current position again as a score; for
                            // example, progress 7 sends 3.5.
                            score = seekBarCompetency.progress * 0.5
                            mSendEvaluationScore(competencyParam, score)
                        }
                    }
        }

    }
}
