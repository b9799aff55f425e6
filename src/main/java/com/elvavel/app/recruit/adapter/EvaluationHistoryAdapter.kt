/*
 * Lists evaluation reports, one row per ReportItem: setReportItems swaps the list and refreshes
 * it, and onBindViewHolder hands each entry to the holder's bind. bind fills the interviewer,
 * date, round text, score, a qualification badge and a scored badge. Screening reports hide the
 * score and are never clickable, while other reports become clickable unless their status is
 * NOT_SCORED. A click passes the adapter position to the function given to setClickListener.
 * mHelper and the click function are lateinit and must be assigned before rows are bound or
 * clicked.
 */
package com.elvavel.app.recruit.adapter

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.recruit.model.evaluationHistory.response.ReportItem
import com.elvavel.app.features.recruit.view.activity.EvaluationHistoryActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class EvaluationHistoryAdapter(

    val mContext: EvaluationHistoryActivity
) : RecyclerView.Adapter<EvaluationHistoryAdapter.EvaluationHistoryViewHolder>() {

    lateinit var itemClickEvents: PreferenceStore<Any>
    lateinit var resourceProvider: BaseUrlProvider
    /**
     * Entries may be null, and getItemCount returns zero when the list itself is null.
     */
    private var reportItems: List<ReportItem?>? = ArrayList()
    /**
     * Used by bind for avatars, dates and score text, so it must be assigned before the first bind
     * or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var mHelper: AppDisplayHelper
    /**
     * Set only through setClickListener; clicking a clickable row before that call throws, because
     * the property is lateinit.
     */
    private lateinit var mListItemClickListener: (Int) -> Unit

    inner class EvaluationHistoryViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val interviewerName: TextView = itemView.findViewById(R.id.interviewerName)
        private val interviewerAvatar: ProfileImageView = itemView.findViewById(R.id.interviewerAvatar)
        private val interviewScore: TextView = itemView.findViewById(R.id.interviewScore)
        private val interviewScoreTitle: TextView = itemView.findViewById(R.id.interviewScoreTitle)
        private val interviewDate: TextView = itemView.findViewById(R.id.interviewDate)
        private val roundInfo: TextView = itemView.findViewById(R.id.roundInfo)
        private val interviewResult: TextView = itemView.findViewById(R.id.interviewResult)
        private val interviewScoredText: TextView = itemView.findViewById(R.id.interviewScoredText)

        /**
         * Reads adapterPosition when the click happens, not when the row is bound, so the index
         * matches the current list. It can be RecyclerView.NO_POSITION (-1) while the adapter is
         * updating.
         */
        private fun setItemClickListener() {
            itemView.setOnClickListener { mListItemClickListener(adapterPosition) }
        }

        /**
         * A null report skips the whole body, so a recycled row keeps every view and the click
         * listener of its previous item.
         */
        fun bind(evaluationHistory: ReportItem?) {
            evaluationHistory?.apply {

                // Both lookups are null-safe: a missing interviewer or a missing name shows a long
                // dash.
                interviewer?.name?.also {
                    interviewerName.text = it
                } ?: run {
                    interviewerName.text = mContext.getString(R.string.long_dash)
                }

                // Passes the profile image and name even when they are null, together with
                // mHelper; how nulls are drawn is left to ProfileImageView.
                interviewerAvatar.bindUserProfile(interviewer?.profileImg, interviewer?.name, mHelper)

                /** For Interview Date */
                interviewDate?.apply {
                    // Inside apply, the report's interviewDate hides the TextView of the same
                    // name, so the view is reached through the holder label. A null date shows
                    // a long dash.
                    this@EvaluationHistoryViewHolder.interviewDate.text =
                        this.toLong().let { mHelper.formatDateTime(it) }
                } ?: run {
                    this@EvaluationHistoryViewHolder.interviewDate.text =
                        mContext.getString(R.string.long_dash)
                }

                // A recycled view may still carry the listener of a previous item
                itemView.setOnClickListener(null)

                // This is an exact, case-sensitive match; any other type, including null, takes
                // the round branch.
                if (interviewType == "SCREENING") {

                    interviewResult.visibility = View.VISIBLE

                    /** round text */
                    roundInfo.text = mContext.getString(R.string.screening)

                    /** interview score */
                    interviewScore.visibility = View.GONE
                    // Screening rows hide both score views and do not set their text, so only the
                    // hidden state keeps stale score text out of sight.
                    interviewScoreTitle.visibility = View.GONE
                } else {

                    interviewResult.visibility = View.VISIBLE

                    /** round text */
                    val roundText = mContext.getString(R.string.round_info, round)
                    // For example, an ATS_INTERVIEW stage yields the round text followed by " - "
                    // and then the stage name with the score_interview label in parentheses. Any
                    // other stage type gives a blank part and appends nothing after the round
                    // text.
                    val finalText = SpannableStringBuilder().apply {
                        append(roundText)

                        interviewStage?.let { stage ->
                            val stagePart = when (stage.type) {
                                "ATS_INTERVIEW" -> {
                                    "${stage.name} ( ${mContext.getString(R.string.score_interview)} )"
                                }
                                "ATS_TEST" -> {
                                    "${stage.name} ( ${mContext.getString(R.string.score_test)} )"
                                }
                                else -> ""
                            }

                            if (stagePart.isNotBlank()) {
                                append(" ")
                                append("-")
                                append(" ")
                                append(stagePart)
                            }
                        }
                    }
                    roundInfo.text = finalText

                    /** interview score */
                    interviewScore.visibility = View.VISIBLE
                    interviewScoreTitle.visibility = View.VISIBLE

                    // Passes the overall score first and the score second, each as a Double string
                    // run through mHelper.stripTrailingZeros. The dash fallback runs whenever the
                    // helper call yields null.
                    letIfBothNotNull(overAllScore, score) { outOfScore, userScore ->
                        interviewScore.text = mContext.getString(
                            R.string.overall_score_number,
                            mHelper.stripTrailingZeros(outOfScore.toDouble().toString()),
                            mHelper.stripTrailingZeros(userScore.toDouble().toString())
                        )
                    } ?: run {
                        interviewScore.text =
                            mContext.getString(R.string.long_dash)
                    }
                    // Only non-screening rows whose status is not NOT_SCORED get a click listener;
                    // a null status also counts as clickable.
                    if (status != "NOT_SCORED") {
                        setItemClickListener()
                    }
                }

                /** interview result */

                if (qualified == null) {
                    // This check decides final visibility, whatever the branches above set: null
                    // hides the result badge, true shows a green qualified badge, and false shows
                    // a red rejected one.
                    interviewResult.visibility = View.GONE
                } else {
                    interviewResult.visibility = View.VISIBLE

                    // qualified is compared with true because it is nullable; this else covers
                    // false only, since null is handled above.
                    if (qualified == true) {
                        interviewResult.text = mContext.getString(R.string.qualified)
                        interviewResult.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.green
                            )
                        )
                        interviewResult.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.background_corner_border_green_padding
                        )
                    } else {
                        interviewResult.text = mContext.getString(R.string.rejected)
                        interviewResult.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                        interviewResult.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.background_corner_border_red_padding
                        )
                    }
                }

                /** scored or not */
                when (status) {
                    "NOT_SCORED" -> {
                        // NOT_SCORED and SCORED differ only in their text: both use black text on
                        // the black-bordered background.
                        interviewScoredText.text = mContext.getString(R.string.not_scored)
                        interviewScoredText.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.black
                            )
                        )
                        interviewScoredText.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.background_corner_border_black_padding
                        )
                    }
                    "SCORED" -> {
                        interviewScoredText.text = mContext.getString(R.string.scored)
                        interviewScoredText.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.black
                            )
                        )
                        interviewScoredText.background = ContextCompat.getDrawable(
                            mContext,
                            R.drawable.background_corner_border_black_padding
                        )
                    }
                    else -> {
                        // Any other status, including null, shows a dash with no background, and
                        // the text color stays as it was last set on this view.
                        interviewScoredText.text = mContext.getString(R.string.long_dash)
                        interviewScoredText.background = null
                    }
                }
            }
        }
    }


    /**
     * Passes the entry as it is, including null; position must be within the list given to
     * setReportItems.
     */
    override fun onBindViewHolder(holder: EvaluationHistoryViewHolder, position: Int) {
        reportItems?.let { items ->
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluationHistoryViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_evaluation_history, parent, false)
        return EvaluationHistoryViewHolder(v)
    }

    override fun getItemCount(): Int {
        return reportItems?.size ?: 0
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is bound
     * again.
     */
    fun setReportItems(reportItems: List<ReportItem?>?) {
        this.reportItems = reportItems
        notifyDataSetChanged()
    }

    fun setClickListener(listener: (Int) -> Unit) {
        this.mListItemClickListener = listener
    }
}
