/*
 * Shows one row per competency score card: setScores stores the card list and one overall score
 * shared by every row, getItemCount sizes the list from it, and each holder's bindCard fills a
 * title, a rating bar and a score text. A card without a score switches its row to a Not
 * Applicable state with an empty rating bar and a dash.
 */
package com.elvavel.app.recruit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationScoreCard
import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryDetailActivity
import kotlinx.android.extensions.LayoutContainer

class CompetencyReportAdapter(
    val mContext: EvaluationHistoryDetailActivity
) : RecyclerView.Adapter<CompetencyReportAdapter.CompetencyViewHolder>() {

    /**
     * Holds the list reference passed to setScores; null is allowed and makes getItemCount return
     * zero.
     */
    private var scoreCards: List<EvaluationScoreCard>? = listOf()
    /**
     * Shared by every scored row as the second argument of its score text; setScores only accepts
     * a non-null value.
     */
    private var overallScore: Double? = 0.0

    inner class CompetencyViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val competencyTitle: TextView = itemView.findViewById(R.id.competencyTitle)
        private val ratingBarCompetency: RatingBar = itemView.findViewById(R.id.ratingBarCompetency)
        private val competencyScore: TextView = itemView.findViewById(R.id.competencyScore)
        private val notApplicableView: TextView = itemView.findViewById(R.id.notApplicableView)


        /**
         * Both branches set the title, rating, score text and Not Applicable visibility, so a
         * recycled row never keeps the previous card's rating or label. A null card returns early
         * and leaves the row as it was last bound.
         */
        fun bindCard(scoreCard: EvaluationScoreCard?) {
            if (scoreCard == null) return


            val score = scoreCard.score
            if (score != null) {
                // Normal case → show rating bar + score text
                val scoreAsFloat = score.toFloat()

                competencyTitle.text = scoreCard.competencyParam
                ratingBarCompetency.rating = scoreAsFloat
                notApplicableView.visibility = View.GONE

                // Example: a score of 4 and an overall score of 5.0 pass "4.0" and "5.0" as the
                // two format arguments, in that order.
                competencyScore.text = mContext.getString(
                    R.string.overall_score_number,
                    scoreAsFloat.toString(),
                    overallScore?.toString()
                )

            } else {
                // Score missing → show Not Applicable, reset rating bar and show a dash as score text
                competencyTitle.text = scoreCard.competencyParam
                notApplicableView.text = "( " + mContext.getString(R.string.not_applicable) + " )"
                notApplicableView.visibility = View.VISIBLE
                ratingBarCompetency.rating = 0f
                competencyScore.text = mContext.getString(R.string.long_dash)
            }
        }
    }


    override fun onBindViewHolder(holder: CompetencyViewHolder, position: Int) {
        scoreCards?.let { cards ->
            holder.bindCard(cards[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetencyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.competency_report_item_view, parent, false)
        return CompetencyViewHolder(view)
    }

    /**
     * Only stores the values and does not notify the adapter, so rows already bound keep their old
     * content until they are bound again.
     */
    fun setScores(scoreCards: List<EvaluationScoreCard>?, overallScore: Double) {
        this.scoreCards = scoreCards
        this.overallScore = overallScore
    }

    override fun getItemCount(): Int {
        return scoreCards?.size ?: 0
    }
}
