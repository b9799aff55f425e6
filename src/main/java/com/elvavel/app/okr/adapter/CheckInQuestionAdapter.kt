/*
 * Shows check-in questions in a RecyclerView, each row as styled question text plus one input
 * chosen by question type: a multi-line text field, a radio group built from the question's option
 * map, or a five-point Likert scale. Data comes in through setCheckInQuestions, and helper must be
 * assigned before the first bind. The context captured in onCreateViewHolder is shared by every
 * holder to turn resource names into strings. Each holder resets its widgets on bind, because
 * recycled rows may have shown another type.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.customradio.ResourceImageRadioButton
import com.elvavel.app.base.features.customradio.SingleSelectGroup
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.okr.model.CheckInQuestion
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class CheckInQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null entries are allowed; bind returns early for them.
     */
    private var checkInQuestions: List<CheckInQuestion?> = emptyList()
    /**
     * Taken from the parent in onCreateViewHolder; until the first holder exists it is null, and
     * bind does nothing.
     */
    private var context: Context? = null
    /**
     * bind reads this without a check, and reading a lateinit before assignment throws.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Only swaps the list reference and does not notify the RecyclerView, so visible rows follow
     * the new data only after a separate refresh.
     */
    fun setCheckInQuestions(data: List<CheckInQuestion?>) {
        checkInQuestions = data
    }

    override fun getItemCount(): Int {
        return checkInQuestions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val checkInQuestion = checkInQuestions.get(position)
        // Holders of any other type are skipped by the safe cast.
        val holder = holder as? CheckInQuestionViewHolder

        holder?.bind(checkInQuestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkin_questions, parent, false)
        return CheckInQuestionViewHolder(view)
    }

    inner class CheckInQuestionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        val questionLayout: TextInputLayout = itemView.findViewById(R.id.question_subjective_view)
        val answerInput: TextInputEditText = itemView.findViewById(R.id.question_subjective)

        val likertGroup: SingleSelectGroup = itemView.findViewById(R.id.single_select_survey_questionnaire)
        val optionGroup: RadioGroup = itemView.findViewById(R.id.objective_status_rg)
        val likertErrorView: TextView = itemView.findViewById(R.id.tv_error_likert_scale)
        val optionErrorView: TextView = itemView.findViewById(R.id.tv_error_option)

        /**
         * Lazily created id-to-view map used by findViewByIdCached, one per holder.
         */
        private var viewCache: HashMap<Int, View?>? = null

        /**
         * Adds one RadioButton per map entry. The entry key becomes the button id, so the checked
         * id equals the option key, and the value is resolved as a string resource name; entry 2
         * to "x" gives button id 2 labelled with the string named x. A null map adds nothing.
         */
        private fun addOptions(helper: AppDisplayHelper, context: Context, map: Map<Int, String>?) {

            map?.forEach {
                val radioButton = RadioButton(context)
                radioButton.id = it.key
                val strId = it.value
                val resId = helper.getStringByResourceName(context, strId)
                radioButton.text = resId

                (findViewByIdCached(R.id.objective_status_rg) as RadioGroup).addView(radioButton)
            }
        }

        /**
         * Button ids run from 1 (strongly disagree) to 5 (strongly agree), while the face
         * drawables run the other way, from expression 5 down to 1. With a null group the buttons
         * are created but never attached.
         */
        private fun addLikertOptions(group: SingleSelectGroup?, context: Context) {
            group?.visibility = View.VISIBLE

            val stronglyDisagree = ResourceImageRadioButton(context)
            stronglyDisagree.id = 1
            group?.addView(stronglyDisagree)
            stronglyDisagree.setText(context.getString(R.string.likert_strongly_disagree))
            stronglyDisagree.setImageResource(R.drawable.ic_face_expression_5)

            val disagree = ResourceImageRadioButton(context)
            disagree.id = 2
            group?.addView(disagree)
            disagree.setText(context.getString(R.string.likert_disagree))
            disagree.setImageResource(R.drawable.ic_face_expression_4)


            val notSure = ResourceImageRadioButton(context)
            notSure.id = 3
            group?.addView(notSure)
            notSure.setText(context.getString(R.string.likert_not_sure))
            notSure.setImageResource(R.drawable.ic_face_expression_3)


            val agree = ResourceImageRadioButton(context)
            agree.id = 4
            group?.addView(agree)
            agree.setText(context.getString(R.string.likert_agree))
            agree.setImageResource(R.drawable.ic_face_expression_2)

            val stronglyAgree = ResourceImageRadioButton(context)
            stronglyAgree.id = 5
            group?.addView(stronglyAgree)
            stronglyAgree.setText(context.getString(R.string.likert_strongly_agree))
            stronglyAgree.setImageResource(R.drawable.ic_face_expression_1)
        }

        /**
         * Category and question are joined by two spaces. Both spans cover the first
         * category.length characters, colouring them black and enlarging them 1.3x; for category
         * "Plan" that is indices 0 to 4. This assumes the category still starts the text after
         * buildRequiredLabel.
         */
        private fun showQuestionText(
            isMandatory: Boolean,
            category: String,
            questionText: String
        ) {

            val styledText: SpannableStringBuilder
            if (isMandatory) {
                styledText =
                    SpannableStringBuilder(UiExtensions.buildRequiredLabel("$category  $questionText"))
            } else {
                styledText =
                    SpannableStringBuilder("$category  $questionText")
            }

            styledText.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                category.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            styledText.setSpan(
                RelativeSizeSpan(1.3f),
                0,
                category.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            (findViewByIdCached(R.id.checkin_question_view) as TextView).setText(styledText)
        }

        fun bind(question: CheckInQuestion?) {

            // A null question or missing context leaves the row as it was last bound.
            question ?: return

            val ctx = context
            ctx ?: return

            val category = helper.getStringByResourceName(ctx, question.category)
            val questionText = helper.getStringByResourceName(ctx, question.questionText)

            showQuestionText(question.isMandatory ?: false, category, questionText)

            // Every input is hidden first because the holder may be recycled from a row of another
            // type; an unknown questionType leaves only the text visible.
            questionLayout.visibility = View.GONE
            optionGroup.visibility = View.GONE
            likertGroup.visibility = View.GONE
            when (question.questionType) {
                "SUBJECTIVE" -> {
                    questionLayout.visibility = View.VISIBLE
                    answerInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    answerInput.maxLines = 3
                }
                "OPTION" -> {
                    optionGroup.visibility = View.VISIBLE
                    // Clearing the check and old buttons first keeps options from a previous bind
                    // from piling up in a recycled row.
                    optionGroup.clearCheck()
                    optionGroup.removeAllViews()
                    addOptions(helper, ctx, question.optionMap)
                }
                "LIKERT_FIVE_SCALE" -> {
                    likertGroup.visibility = View.VISIBLE
                    likertGroup.clearCheck()
                    likertGroup.removeAllViews()
                    addLikertOptions(likertGroup, ctx)
                }
            }
        }

        /**
         * A null lookup is stored but treated as a miss, so views absent from the layout are
         * searched again on every call.
         */
        fun findViewByIdCached(id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }

            var cached = viewCache?.get(id)
            if (cached == null) {
                cached = containerView.findViewById(id)
                viewCache!![id] = cached
            }

            return cached
        }
    }
}
