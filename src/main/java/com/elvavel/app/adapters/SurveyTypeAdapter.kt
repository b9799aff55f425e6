/*
 * Lists survey templates as tappable rows, each showing the template name and, for two known
 * template types, a disabled preview of that answer widget. setTemplates and setOnItemClick only
 * store the data and the callback. onCreateViewHolder keeps the parent's context. bindTemplate
 * clears both previews and then picks one by templateType, handing it to bindRatingScale or
 * bindLikertOptions. A tap reports the row's adapterPosition, which the caller maps back to its
 * own template list.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.features.customradio.ResourceImageRadioButton
import com.elvavel.app.base.features.customradio.SingleSelectGroup
import com.elvavel.app.customview.CustomRatingScale
import com.elvavel.app.features.teamHum.model.TemplateModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_survey_type.*

class SurveyTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var templates: List<TemplateModel> = mutableListOf()
    lateinit var helper: AppDisplayHelper
    // Receives the tapped row's adapter position; while it is null, taps do nothing.
    private var onItemClick: ((position: Int) -> Unit)? = null
    private var context: Context? = null

    // Stores the list without notifying the adapter, so the caller must trigger a redraw.
    fun setTemplates(data: List<TemplateModel>) {
        templates = data
    }

    fun setOnItemClick(listener: ((position: Int) -> Unit)?) {
        // Bound rows read this field at tap time, so a new listener takes effect without
        // rebinding.
        onItemClick = listener
    }

    override fun getItemCount(): Int = templates.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val template = templates[position]

        (holder as? TypeViewHolder)?.bindTemplate(template)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // bindTemplate stops early while this is still null.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_type, parent, false)
        return TypeViewHolder(view)
    }

    inner class TypeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindTemplate(model: TemplateModel?) {
            // Without a context no strings can be read, so the row is left exactly as it was.
            context ?: return run{}
            // A template with a null name is skipped entirely, so a recycled row keeps its old
            // name, preview and click listener.
            model?.name?.let { templateName ->
                mcTypeContainer.setOnClickListener { onItemClick?.invoke(adapterPosition) }
                item_survey_name.text = templateName
                // Any other templateType sets only the name and the click listener, with both
                // preview widgets hidden and the help text cleared.
                csSurveyTen.visibility = View.GONE
                // Holders are reused, so a row first bound to LIKERT_SCALE and then to
                // TEN_POINT_SCALE would show both widgets if they were not hidden here first.
                sgSurveyLikert.visibility = View.GONE
                survey_help_text.text = null
                // The type is matched against exact, case-sensitive strings.
                when (model.templateType) {
                    "TEN_POINT_SCALE" -> {
                        survey_help_text.text = context?.getString(R.string.teamhum_survey_ten_point_scale, 12)
                        csSurveyTen.run {
                            bindRatingScale(this)
                        }
                    }
                    "LIKERT_SCALE" -> {
                        survey_help_text.text = context?.getString(R.string.teamhum_survey_likert_scale, 12)
                        sgSurveyLikert.run {
                            // context cannot be null here because of the early return at the top
                            // of bindTemplate.
                            bindLikertOptions(this, context!!)
                        }
                    }
                }
            }
        }
    }

    // Shows a disabled 10-point rating scale as a preview
    private fun bindRatingScale(scale: CustomRatingScale?) {
        // This has to be set back to visible because bindTemplate hid the widget before calling
        // this.
        scale?.visibility = View.VISIBLE
        scale?.isEnabled = false
        // The two labels are passed as literal strings and are not read from string resources.
        scale?.setRatingScale(
            null,
            10,
            "LOWER_VALUE_QUESTION_SCALE_LABEL",
            "HIGHER_VALUE_QUESTION_SCALE_LABEL"
        )
        // 8 is the value of View.GONE, so the selected value, the instruction and the range label
        // are hidden and take up no space.
        scale?.setLabelsVisibility(8)
        scale?.setRatingTextVisibility(8)
    }

    // Adds disabled Likert options, ids 4 (strongly agree) down to 0 (strongly disagree)
    private fun bindLikertOptions(group: SingleSelectGroup?, context: Context) {
        group?.visibility = View.VISIBLE
        // This clears the buttons added by an earlier bind; without it, every rebind of a reused
        // row would add five more.
        group?.removeAllViews()

        val stronglyAgree = ResourceImageRadioButton(context)
        stronglyAgree.isEnabled = false
        // The ids run down in the order the buttons are added, so the first button in the group
        // has the highest id.
        stronglyAgree.id = 4
        group?.addView(stronglyAgree)
        stronglyAgree.setText(context.getString(R.string.likert_strongly_agree))
        stronglyAgree.setImageResource(R.drawable.ic_face_expression_1)

        val agree = ResourceImageRadioButton(context)
        agree.isEnabled = false
        agree.id = 3
        group?.addView(agree)
        agree.setText(context.getString(R.string.likert_agree))
        agree.setImageResource(R.drawable.ic_face_expression_2)

        val notSure = ResourceImageRadioButton(context)
        notSure.isEnabled = false
        notSure.id = 2
        group?.addView(notSure)
        notSure.setText(context.getString(R.string.likert_not_sure))
        notSure.setImageResource(R.drawable.ic_face_expression_3)

        val disagree = ResourceImageRadioButton(context)
        disagree.isEnabled = false
        disagree.id = 1
        group?.addView(disagree)
        disagree.setText(context.getString(R.string.likert_disagree))
        disagree.setImageResource(R.drawable.ic_face_expression_4)

        val stronglyDisagree = ResourceImageRadioButton(context)
        stronglyDisagree.isEnabled = false
        stronglyDisagree.id = 0
        group?.addView(stronglyDisagree)
        stronglyDisagree.setText(context.getString(R.string.likert_strongly_disagree))
        // Each face drawable n goes with id 5 − n, so face 5 is id 0 and face 1 is id 4.
        stronglyDisagree.setImageResource(R.drawable.ic_face_expression_5)
    }

}
