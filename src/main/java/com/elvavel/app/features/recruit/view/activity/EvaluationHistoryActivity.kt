/*
 * Lists the evaluation reports passed in through the launching intent and opens a detail screen
 * for a tapped report. onCreate first sets up the list, toolbar and empty state, then reads the
 * extras and gets the view model from the injected factory. bindReportList needs both
 * evaluationHistory and viewModel, so it must stay last. Click positions coming back from the
 * adapter index the same reportList that was handed to it.
 */
package com.elvavel.app.features.recruit.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistory
import com.elvavel.app.features.recruit.model.evaluationHistory.response.ReportItem
import com.elvavel.app.recruit.adapter.EvaluationHistoryAdapter
import com.elvavel.app.recruit.viewmodel.RecruitEvaluationHistoryViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.evaluation_history_layout.*

class EvaluationHistoryActivity : BaseActivity("EvaluationHistoryActivity") {

    override fun getScreenName(): String = "Recruit Evaluation History"

    @Inject
    lateinit var evaluationHistoryAdapter: EvaluationHistoryAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var reportList: List<ReportItem?>
    private lateinit var evaluationHistory: EvaluationHistory

    private lateinit var viewModel: RecruitEvaluationHistoryViewModel

    private lateinit var reportRecyclerView: EmptyRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.evaluation_history_layout)

        empty_tv.text = getString(R.string.no_evaluation_history)
        setupRecyclerView()
        setupToolbar()
        readIntentExtras()
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecruitEvaluationHistoryViewModel::class.java)
        bindReportList()
    }

    private fun readIntentExtras() {
        // Both extras must be present with these types, because a missing or different value makes
        // the cast throw and stops onCreate.
        intent?.extras?.get("InterviewDetail") as InterviewResponse
        evaluationHistory =
            intent?.extras?.get("content") as EvaluationHistory
    }

    private fun setupRecyclerView() {
        reportRecyclerView = rv_evaluation_history
        reportRecyclerView.apply {
            val layoutManager = LinearLayoutManager(this@EvaluationHistoryActivity)
            layoutManager.orientation = RecyclerView.VERTICAL
            setLayoutManager(layoutManager)
            addItemDecoration(
                DividerItemDecoration(
                    this@EvaluationHistoryActivity,
                    layoutManager.orientation
                )
            )
            showEmptyView()
            setEmptyStateToRecyclerView(layout_empty_report_view)
            // This is registered before bindReportList attaches the adapter and gives it items.
            // The position it receives indexes reportList.
            evaluationHistoryAdapter.setClickListener { reportPosition ->
                logEventWithExtras(
                    "recruit_action", "evaluation_history_item_click", "Recruit"
                )
                startDetailActivity(
                    reportPosition
                )
            }
        }
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.evaluation_history)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    private fun bindReportList() {
        // The spinner is hidden at once because the reports are built synchronously from the
        // intent extra, with no loading step.
        progress_bar.visibility = View.GONE
        reportRecyclerView.adapter = evaluationHistoryAdapter
        reportList = viewModel.buildReportList(
            evaluationHistory = evaluationHistory
        )
        evaluationHistoryAdapter.setReportItems(reportList)
    }


    private fun showEmptyView() {
        empty_iv.setImageDrawable(
            androidx.core.content.ContextCompat
                .getDrawable(
                    this,
                    R.drawable.layout_empty_evaluation_history
                )
        )
        empty_tv
            .text = getString(R.string.no_evaluation_history)
    }

    // reportPosition must lie within reportList. Because the adapter holds the same list, position
    // 2 sends the third report as the "reportItem" extra.
    private fun startDetailActivity(
        reportPosition: Int
    ) {
        val intent = Intent(this, EvaluationHistoryDetailActivity::class.java)
        intent.putExtra("reportItem", reportList[reportPosition])
        startActivity(intent)
    }
}
