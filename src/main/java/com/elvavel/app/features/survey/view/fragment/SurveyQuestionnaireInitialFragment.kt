/*
 * Shows the landing screen of a survey questionnaire. The newInstance factory copies the survey's
 * name, description, end date, anonymity flag, creator and an image flag from a ResponseObject
 * into the fragment's argument bundle. readArguments loads that bundle into fields during
 * onCreate, so the fields are filled before onViewCreated calls bindViews. bindViews makes a view
 * visible and fills it only when its value is present or set.
 */
package com.elvavel.app.features.survey.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.common.ViewMoreViewLess
import com.elvavel.app.features.survey.model.getquestionnaire.Creator
import com.elvavel.app.features.survey.model.getquestionnaire.ResponseObject
import com.elvavel.app.features.survey.model.getquestionnaire.SurveyPollModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.synthetic.main.fragment_survey_initial.*

class SurveyQuestionnaireInitialFragment : BaseFragment(TAG) {

    private var title: String? = null
    private var description: String? = null
    // Zero stands for "no end date": bindViews leaves the end-time row untouched when it is 0.
    private var endDate: Long = 0
    private var anonymous: Boolean = false
    private var creator: Creator? = null
    private var showImage = true

    private val viewMoreText by lazy { resources.getString(R.string.show_more) }
    private val viewLessText by lazy { resources.getString(R.string.show_less) }
    private val accentColor by lazy { ContextCompat.getColor(getFragmentContext(), R.color.colorAccent) }
    // Span state passed to helper.applyViewMoreSpan; when its trimmedMessage is non-null,
    // bindViews shows that text instead of the full description.
    private val viewMoreLess = ViewMoreViewLess()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_survey_initial, container, false)
    }

    override fun getScreenName(): String {
        return "Survey Question Landing"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    // With no arguments every field keeps its default, so bindViews only starts the image
    // animation.
    private fun readArguments() {
        arguments?.let { arg ->
            title = arg.getString(TITLE_STRING)
            description = arg.getString(DESCRIPTION_STRING)
            // getLong returns 0 when the key is absent, which happens when newInstance had no end
            // date; that 0 keeps the end time hidden.
            endDate = arg.getLong(END_DATE)
            // Absent key reads as false, so a survey with a null isAnonymous shows no anonymity
            // label.
            anonymous = arg.getBoolean(IS_ANONYMOUS)
            creator = arg.getParcelable(USER_OBJECT)
            showImage = arg.getBoolean(YES_NO_BOOLEAN)
        }
    }

    private fun startImageAnimation() {
        val animation: Animation =
            AnimationUtils.loadAnimation(getFragmentContext(), R.anim.slide_from_left_500)
        img_survey_questionnaire.startAnimation(animation)
    }

    private fun bindViews() {
        // Only sets the image to VISIBLE and never hides it, so with showImage false the layout's
        // own visibility applies.
        if (showImage) {
            img_survey_questionnaire.visibility = View.VISIBLE
            startImageAnimation()
        }

        title?.let {
            tv_survey_questionnaire_title.visibility = View.VISIBLE
            tv_survey_questionnaire_title.text = it
        }
        description?.let {
            tv_survey_questionnaire_description.visibility = View.VISIBLE
            tv_survey_questionnaire_description.text = viewMoreLess.trimmedMessage ?: it
            // The TextView's layout is null until it has been measured, so the line count is
            // checked in a posted runnable that runs after layout. For example, a description
            // wrapping to 5 lines gets the toggle span, while one of 3 lines stays plain.
            tv_survey_questionnaire_description?.let { textView ->
                textView.post {
                    // Long descriptions get a show more / show less toggle
                    textView.layout?.let { layout ->
                        if (layout.lineCount > 3) {
                            description?.let { text ->
                                helper.applyViewMoreSpan(
                                    tv_survey_questionnaire_description,
                                    text,
                                    viewMoreLess,
                                    viewMoreText,
                                    viewLessText,
                                    accentColor
                                )
                            }

                        }
                    }
                }
            }
        }

        // For example, an endDate of 0 skips this block, while any non-zero timestamp is shown
        // through helper.formatDateTimeWithPrefix.
        if (endDate != 0L) {
            tv_survey_questionnaire_end_time.visibility = View.VISIBLE
            tv_survey_questionnaire_end_time.text = helper.formatDateTimeWithPrefix(endDate)
        }

        if (anonymous) {
            tv_survey_questionnaire_anonymous.visibility = View.VISIBLE
            tv_survey_questionnaire_anonymous.text =
                getFragmentContext().getString(R.string.survey_is_anonymous_true)
        }


        // The lambda parameter shadows the field, so the non-null creator is used inside. If its
        // name is null, the name text view keeps its previous text.
        creator?.let { creator ->
            tv_survey_detail_invited_by_label.visibility = View.VISIBLE
            holder_survey_questionnaire_creator.visibility = View.VISIBLE
            profileImageViewCreatedBy.bindUserProfile(creator.imageUrl, creator.name, helper)
            creator.name?.let {
                tv_survey_questionnaire_name.text = it
            }
        }


    }

    companion object {
        private val TAG: String = SurveyQuestionnaireInitialFragment::class.java.simpleName
        private const val TITLE_STRING = "title"
        private const val DESCRIPTION_STRING = "description"
        private const val END_DATE = "END_DATE"
        private const val IS_ANONYMOUS = "IS_ANONYMOUS"
        private const val USER_OBJECT = "USER_OBJECT"
        private const val YES_NO_BOOLEAN = "YES_NO_BOOLEAN"


        /**
         * A null instance or missing surveyPollModel puts null title and description values in the
         * bundle, and getString returns them as null, so those views stay hidden.
         */
        fun newInstance(
            instance: ResponseObject?,
            showImage: Boolean = true
        ): SurveyQuestionnaireInitialFragment {
            return SurveyQuestionnaireInitialFragment().apply {
                val surveyPollModel: SurveyPollModel? = instance?.instance?.surveyPollModel
                val bundle = Bundle()
                bundle.putString(TITLE_STRING, surveyPollModel?.name)
                bundle.putString(DESCRIPTION_STRING, surveyPollModel?.description)
                // The end date is written only when present, after conversion to Long. A missing
                // end date therefore reads back as 0.
                instance?.instance?.endDate?.let {
                    bundle.putLong(END_DATE, it.toLong())
                }
                surveyPollModel?.isAnonymous?.let {
                    bundle.putBoolean(IS_ANONYMOUS, it)
                }
                val creator = surveyPollModel?.creator
                bundle.putParcelable(USER_OBJECT, creator)
                bundle.putBoolean(YES_NO_BOOLEAN, showImage)
                // The values are stored as arguments rather than set on fields directly.
                // readArguments rebuilds the fields from this bundle in onCreate whenever the
                // fragment is created again.
                arguments = bundle
            }
        }
    }

}
