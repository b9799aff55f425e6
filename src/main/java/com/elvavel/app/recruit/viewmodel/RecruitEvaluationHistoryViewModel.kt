/*
 * Flattens an evaluation history into one list of report items, copying each round's start, type,
 * round number and interview stage onto every report in that round.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistory
import com.elvavel.app.features.recruit.model.evaluationHistory.response.ReportItem

class RecruitEvaluationHistoryViewModel(recruitRepository: RecruitRepository) : ViewModel() {

    private var reports: MutableList<ReportItem?> = mutableListOf()

    /**
     * Returns the same list instance on every call; it is cleared only when rounds is non-null, so
     * a null history or null rounds returns the previous result unchanged. For example, two rounds
     * with two and one reports give three items, in round order.
     */
    fun buildReportList(evaluationHistory: EvaluationHistory?): MutableList<ReportItem?> {
        evaluationHistory?.rounds?.let {
            reports.clear()
            for (round in it) {
                round?.report?.let { report ->
                    report.forEach {
                        it?.interviewDate = round.start
                        it?.interviewType = round.type
                        // A null round number is stored as 0.
                        it?.round = round.round ?: 0
                        it?.interviewStage = round.interviewStage
                        // Null report entries are still added, so the list can hold nulls.
                        reports.add(it)
                    }
                }

            }
        }
        return reports
    }
}
