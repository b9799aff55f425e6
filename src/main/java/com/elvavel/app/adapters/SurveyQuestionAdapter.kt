/*
 * Shows survey questions in a RecyclerView, one row per question, each with a numbered label and
 * the question text. setQuestions supplies the list. onCreateViewHolder keeps the parent's
 * context, which the inner QuestionViewHolder later uses to format the number label. A question
 * whose text is null leaves that row's views as they were.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.teamHum.model.Question
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_survey_question.*

class SurveyQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts empty, so getItemCount returns 0 until setQuestions is called.
    private var questions: List<Question> = mutableListOf()
    lateinit var helper: AppDisplayHelper
    // Null until the first row is created, and then read by every bind.
    private var context: Context? = null

    // Only the reference is replaced and no notify method is called, so the caller must tell the
    // adapter to redraw.
    fun setQuestions(data: List<Question>) {
        questions = data
    }

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = questions[position]

        (holder as? QuestionViewHolder)?.bindQuestion(question)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_question, parent, false)
        return QuestionViewHolder(view)
    }

    inner class QuestionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindQuestion(question: Question?) {
            question?.text?.let {
                // The label is one-based: the row at adapterPosition 0 reads as question 1.
                survey_question_number.text = context?.getString(R.string.teamhum_survey_question, adapterPosition + 1)
                survey_question.text = it
            }
        }

    }
}
