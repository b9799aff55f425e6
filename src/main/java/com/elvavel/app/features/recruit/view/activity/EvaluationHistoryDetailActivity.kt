/*
 * Shows one recruitment evaluation report, which arrives as the "reportItem" intent extra.
 * onCreate sets the layout, then fills the toolbar, the competency list and the other views in
 * that order, and every step reads the same lazily loaded ReportItem. The report's scoreCard map
 * is copied into a list and handed to the adapter with the overall score. Missing or blank texts
 * become a long dash. Cards and badges are shown, hidden or styled from the stage type, the
 * qualified flag and the status string.
 */
package com.elvavel.app.features.recruit.view.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationScoreCard
import com.elvavel.app.features.recruit.model.evaluationHistory.response.ReportItem
import com.elvavel.app.recruit.adapter.CompetencyReportAdapter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class EvaluationHistoryDetailActivity : BaseActivity("EvaluationHistoryDetailActivity") {

    override fun getScreenName() = "Recruit Evaluation History Detail"

    @Inject lateinit var preferenceStore: PreferenceStore<Any>

    @Inject lateinit var baseUrlProvider: BaseUrlProvider

    private lateinit var competencyRecyclerView: RecyclerView
    lateinit var adapter: CompetencyReportAdapter
    /**
     * Loaded on first access, which is setupToolbar in onCreate. The extra must be present and
     * hold a ReportItem: a missing extra yields null, and casting null to the non-null type
     * throws, so the screen cannot open without it.
     */
    private val reportItem: ReportItem by lazy {
        intent?.extras?.get("reportItem") as ReportItem
    }

    /**
     * Filled by setupCompetencyList from the report's scoreCard map and then passed to the
     * adapter. It stays empty when the map is null or has no entries.
     */
    private val scoreCards = mutableListOf<EvaluationScoreCard>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the setup steps, because each of them finds its views with
        // findViewById.
        setContentView(R.layout.activity_evaluationhistory_layout)

        setupToolbar()
        setupCompetencyList()
        bindViews()
    }

    private fun setupCompetencyList() {
        competencyRecyclerView = findViewById(R.id.rv_competency_report)
        val linearLayoutManager = NonScrollableLayoutManager(this)
        competencyRecyclerView.layoutManager = linearLayoutManager

        // Each map entry becomes one card keyed by its map key. A null value stays null rather
        // than becoming zero, so an entry with value 4 gives 4.0f and an entry with no value gives
        // null.
        reportItem.scoreCard?.forEach { (key, value) ->
            scoreCards.add(EvaluationScoreCard(key, value?.toFloat()))
        }

        // With no entries, the competency card keeps its layout visibility and the RecyclerView
        // gets no adapter, so the adapter is only touched when the map had scores.
        if (scoreCards.isNotEmpty()) {
            val container =
                findViewById<CardView>(R.id.container_applicants_competency)
            container.visibility = View.VISIBLE
            // A missing report score is passed as 0.0, so setScores always receives a number.
            val overallScore = reportItem.score ?: 0.0
            adapter.setScores(scoreCards, overallScore)
            competencyRecyclerView.adapter = adapter
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A null interviewer or null name leaves the toolbar with no title.
        toolbar.title = reportItem.interviewer?.name
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun bindViews() {
        // The picture and name are passed through even when null; how nulls are shown is up to
        // bindUserProfile.
        findViewById<ProfileImageView>(R.id.profile_image).bindUserProfile(
            reportItem.interviewer?.profileImg,
            reportItem.interviewer?.name,
            helper
        )

        // When the whole interviewer is null, the name view keeps its layout text. Only a present
        // interviewer with a null name gets the dash.
        reportItem.interviewer?.let { interviewer ->
            if (interviewer.name == null) {
                findViewById<TextView>(R.id.tv_interviewer_name).text =
                    getString(R.string.long_dash)
            } else {
                findViewById<TextView>(R.id.tv_interviewer_name).text = interviewer.name
            }
        }

        // Both values are needed. For example, overAllScore 3.5 and score 5.0 pass "3.5" and "5.0"
        // to stripTrailingZeros. If either is null, a dash is shown instead.
        letIfBothNotNull(
            reportItem.overAllScore,
            reportItem.score
        ) { long: Double, short: Double ->
            findViewById<TextView>(R.id.tv_interview_score).text =
                getString(
                    R.string.overall_score_number,
                    helper.stripTrailingZeros(long.toString()),
                    helper.stripTrailingZeros(short.toString())
                )
        } ?: run {
            findViewById<TextView>(R.id.tv_interview_score).text =
                getString(R.string.long_dash)
        }

        // The date is converted to a Long before it is formatted. With no date, the view keeps its
        // layout text.
        reportItem.interviewDate?.toLong()?.let {
            findViewById<TextView>(R.id.tv_interview_date).text =
                helper.formatDate(it)
        }

        val roundInfo = getString(R.string.round_info, reportItem.round)
        val fullInfo = SpannableStringBuilder().apply {
            append(roundInfo)
            // Only ATS_TEST and ATS_INTERVIEW stages produce text: the stage name, then the test
            // or interview label inside spaced parentheses. Any other type gives an empty string,
            // and a null stage gives null.
            val stage = reportItem.interviewStage?.let { stage ->
                when (stage.type) {
                    "ATS_TEST" -> stage.name + " " + "(" + " " + getString(R.string.score_test) + " " + ")"
                    "ATS_INTERVIEW" -> stage.name + " " + "(" + " " + getString(R.string.score_interview) + " " + ")"
                    else -> ""
                }
            }
            // Null or blank stage text adds nothing, so only the round text is shown. Otherwise,
            // round text R with an ATS_TEST stage named Coding reads "R - Coding ( " followed by
            // the score_test text and " )".
            if (!stage.isNullOrBlank()) {
                append(" ")
                append("-")
                append(" ")
                append(stage)
            }
        }
        findViewById<TextView>(R.id.tv_round_info).text = fullInfo

        // qualified has three states: null hides the badge, true shows the green qualified style,
        // and false shows the red rejected style.
        if (reportItem.qualified != null) {
            findViewById<TextView>(R.id.tv_round_status_info).visibility = View.VISIBLE
            // Compared with true because qualified is a nullable Boolean.
            if (reportItem.qualified == true) {
                findViewById<TextView>(R.id.tv_round_status_info).apply {
                    text = getString(R.string.qualified)
                    setTextColor(ContextCompat.getColor(this@EvaluationHistoryDetailActivity, R.color.green))
                    background = ContextCompat.getDrawable(
                        this@EvaluationHistoryDetailActivity,
                        R.drawable.background_corner_border_green_padding
                    )
                }
            } else {
                findViewById<TextView>(R.id.tv_round_status_info).apply {
                    text = getString(R.string.rejected)
                    setTextColor(ContextCompat.getColor(this@EvaluationHistoryDetailActivity, R.color.red))
                    background = ContextCompat.getDrawable(
                        this@EvaluationHistoryDetailActivity,
                        R.drawable.background_corner_border_red_padding
                    )
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_round_status_info).visibility = View.GONE
        }

        //Hide Pros, Cons,Overall Score if round is TEST
        if (reportItem.interviewStage?.type == "ATS_TEST") {
            // Only these three cards depend on the stage. The comments text and the result badge
            // further down are filled for test stages as well.
            findViewById<CardView>(R.id.cardview_overall_score).visibility = View.GONE
            findViewById<CardView>(R.id.cardview_pros).visibility = View.GONE
            findViewById<CardView>(R.id.card_cons).visibility = View.GONE
        } else {
            // Every other stage, including a null stage or a null type, sets the three cards
            // visible explicitly.
            findViewById<CardView>(R.id.cardview_overall_score).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardview_pros).visibility = View.VISIBLE
            findViewById<CardView>(R.id.card_cons).visibility = View.VISIBLE

            findViewById<RatingBar>(R.id.rating_overall_score).apply {
                // Half steps let a score such as 3.5 show as three and a half stars. A missing
                // overall score shows zero stars.
                stepSize = 0.5f
                rating = reportItem.overAllScore?.toFloat() ?: 0.0f
            }

                // Null, empty and whitespace-only pros all show the dash.
                reportItem.pros?.let {
                    if (it.trim().isBlank()) {
                        findViewById<TextView>(R.id.tv_pros).text =
                            getString(R.string.long_dash)
                    } else {
                        findViewById<TextView>(R.id.tv_pros).text = it
                    }
                } ?: run {
                    findViewById<TextView>(R.id.tv_pros).text =
                        getString(R.string.long_dash)
                }

                // Cons follow the same dash rule as pros.
                reportItem.cons?.let {
                    findViewById<CardView>(R.id.card_cons).visibility = View.VISIBLE
                    if (it.trim().isBlank()) {
                        findViewById<TextView>(R.id.tv_cons).text =
                            getString(R.string.long_dash)
                    } else {
                        findViewById<TextView>(R.id.tv_cons).text = it
                    }
                } ?: run {
                    findViewById<TextView>(R.id.tv_cons).text =
                        getString(R.string.long_dash)
                }

            // Unlike the header score in the top section, this line is hidden rather than dashed
            // when either value is missing. For example, 3.5 and 5.0 make it visible with both
            // numbers.
            letIfBothNotNull(
                reportItem.overAllScore,
                reportItem.score
            ) { score, outOf ->
                findViewById<TextView>(R.id.tv_competency_score).apply {
                    visibility = View.VISIBLE
                    text = getString(
                        R.string.overall_score_number,
                        helper.stripTrailingZeros(score.toString()),
                        helper.stripTrailingZeros(outOf.toString())
                    )
                }
            } ?: run {
                findViewById<TextView>(R.id.tv_competency_score).visibility = View.GONE
            }
        }

            // Null or blank comments show the dash, the same as pros and cons.
            reportItem.comments?.let {
                if (it.trim().isBlank()) {
                    findViewById<TextView>(R.id.tv_comments).text =
                        getString(R.string.long_dash)
                } else {
                    findViewById<TextView>(R.id.tv_comments).text = it
                }
            } ?: run {
                findViewById<TextView>(R.id.tv_comments).text =
                    getString(R.string.long_dash)
            }

            // Only the exact strings NOT_SCORED and SCORED get a label with black text and a black
            // border. Any other status, or null, shows the dash with no background and leaves the
            // text color as it was.
            when (reportItem.status) {
                "NOT_SCORED" -> {
                    findViewById<TextView>(R.id.tv_round_result).apply {
                        text = getString(R.string.not_scored)
                        setTextColor(ContextCompat.getColor(this@EvaluationHistoryDetailActivity, R.color.black))
                        background = ContextCompat.getDrawable(
                            this@EvaluationHistoryDetailActivity,
                            R.drawable.background_corner_border_black_padding
                        )
                    }
                }
                "SCORED" -> {
                    findViewById<TextView>(R.id.tv_round_result).apply {
                        text = getString(R.string.scored)
                        setTextColor(ContextCompat.getColor(this@EvaluationHistoryDetailActivity, R.color.black))
                        background = ContextCompat.getDrawable(
                            this@EvaluationHistoryDetailActivity,
                            R.drawable.background_corner_border_black_padding
                        )
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tv_round_result).apply {
                        text = getString(R.string.long_dash)
                        background = null
                    }
                }
            }

    }


}
