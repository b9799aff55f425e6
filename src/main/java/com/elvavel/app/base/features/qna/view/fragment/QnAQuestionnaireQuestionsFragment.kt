/*
 * Shows one questionnaire question, taken from the fragment arguments, as a single-select or
 * multi-select list of options built at runtime, and turns the checked options back into an answer
 * item. newInstance stores the item in the bundle, onCreate reads it back, and onViewCreated fills
 * the title and option views according to the question type. Each option view gets its list index
 * as its id, so the public getSelectedAnswer can map checked ids straight back to options. Tapping
 * an option opens an image preview, and clicking that image opens a full-size view; both replace
 * the contents of fragment_holder and go on the back stack.
 */
package com.elvavel.app.base.features.qna.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.customradio.CheckBoxRadioButton
import com.elvavel.app.base.features.customradio.MultiSelectGroup
import com.elvavel.app.base.features.customradio.PlainRadioButton
import com.elvavel.app.base.features.customradio.SingleSelectGroup
import com.elvavel.app.base.features.previewImage.view.PreviewImageFragment
import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.common.AttachmentsItem

class QnAQuestionnaireQuestionsFragment : BaseFragment(TAG) {

        /**
         * Stays null when no argument was passed; then no options are built and getSelectedAnswer
         * returns null.
         */
        private var question: QuestionnaireContentItem? = null

        override fun onCreate(savedInstanceState: Bundle?) {

            super.onCreate(savedInstanceState)
        // Reading the arguments in onCreate ensures the question is set before onViewCreated calls
        // bindQuestion.
        readArguments()

    }

        override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_qna_questionnaire, container, false)
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

            private fun readArguments() {

        arguments?.let { args ->
            question = args.getParcelable("QUESTION_ITEM")
        }
    }

        private fun buildMultiSelectItem(): QuestionnaireContentItem? {

        // Starting from a copy carries the title and type over into the answer; only options is
        // replaced.
        val answer = question?.copy() ?: QuestionnaireContentItem()

        // A null result from the group ends the method with a null answer.
        requireView().findViewById<MultiSelectGroup>(R.id.multi_select_qna_questionnaire).getCheckedIdsOrWarn()?.let {
            answer.options = mutableListOf()
            // Ids are option indices (see populateMultiSelect), so checked ids [0, 2] give an
            // answer holding copies of options 0 and 2, each marked selected.
            requireView().findViewById<MultiSelectGroup>(R.id.multi_select_qna_questionnaire).getCheckedIdsOrWarn()?.forEach { id->
                (answer.options as MutableList).add(question?.options?.get(id)?.copy(isSelected = true))
            }
            answer.options?.get(0)?.isSelected = true
            return answer
        }
        return null
    }

        private fun buildSingleSelectItem(): QuestionnaireContentItem? {

        val answer = question?.copy() ?: QuestionnaireContentItem()

        requireView().findViewById<SingleSelectGroup>(R.id.single_select_qna_questionnaire).getCheckedIdOrWarn()?.let {
            // The answer keeps only a copy of the single checked option.
            answer.options = mutableListOf(question?.options?.get(it)?.copy())
            answer.options?.get(0)?.isSelected = true
            // Keep the selection state of the source question in sync with the checked option
            for (i in 0 until (question?.options?.size ?: 0)){
                // For example, with three options and id 1 checked, the flags become false, true,
                // false, so rebuilding the view restores that choice.
                question?.options?.get(i)?.isSelected = (it == i)
            }
            return answer
        }

        return null
    }

        private fun populateMultiSelect(){


        requireView().findViewById<MultiSelectGroup>(R.id.multi_select_qna_questionnaire).visibility = View.VISIBLE
        // Collects the indices of options already flagged as selected, so their checks can be
        // restored once all views are added.
        var preSelectedOptions = arrayListOf<Int>()
        for (i in 0 until (question?.options?.size ?:0)){

            val group = CheckBoxRadioButton(context2)

            val item = question?.options?.get(i)
            // The id equals the option index, which is what the build methods rely on to look
            // options up again.
            group.id = i

            if (item?.isSelected == true){
                preSelectedOptions.add(i)
            }

            requireView().findViewById<MultiSelectGroup>(R.id.multi_select_qna_questionnaire).addView(group)
            // A click previews the option's attachment image; the text formatter does nothing.
            group.setCallbacks(
                onClickCallback = {
                    showPreview(item?.attachment?.url )
                },
                textFormatter = {

                }
            )

            group.setText(item?.value)
            group.setImageUrl(item?.attachment?.url)
        }

        if (preSelectedOptions.isNotEmpty()){
            requireView().findViewById<MultiSelectGroup>(R.id.multi_select_qna_questionnaire).setCheckedIds(preSelectedOptions)
        }

    }

        private fun populateSingleSelect(){

        requireView().findViewById<SingleSelectGroup>(R.id.single_select_qna_questionnaire).visibility = View.VISIBLE
        // -1 means nothing is preselected; if several options are flagged, the last one wins.
        var preSelectedOptions = -1
        for (i in 0 until (question?.options?.size ?:0)){

            val group = PlainRadioButton(context2)

            val item = question?.options?.get(i)
            group.id = i

            if (item?.isSelected == true){
                preSelectedOptions = (i)
            }

            requireView().findViewById<SingleSelectGroup>(R.id.single_select_qna_questionnaire).addView(group)
            group.setCallbacks(
                onClickCallback = {
                    showPreview(item?.attachment?.url )
                },
                textFormatter = {

                }
            )

            group.setText(item?.value)
            group.setImageUrl(item?.attachment?.url)
        }

        // The child index matches the option index because buttons were added in order; if the
        // child is not a PlainRadioButton, nothing is checked.
        if (preSelectedOptions != -1){
            (requireView().findViewById<SingleSelectGroup>(R.id.single_select_qna_questionnaire).getChildAt(preSelectedOptions) as? PlainRadioButton)?.isChecked = true
        }
    }

        private fun bindQuestion() {

        requireView().findViewById<TextView>(R.id.tv_question).text = question?.title

        // Any other type leaves both groups hidden, so only the title is shown.
        when (question?.type){
            "PH_SINGLE_SELECT" -> {
                populateSingleSelect()
            }
            "PH_MULTI_SELECT" -> {
                populateMultiSelect()
            }
        }
    }

        private fun showPreview(url: String?){
        val previewImageFragment = PreviewImageFragment.factory.newInstance(
            imageUrl = url?.resolveApiUrl(baseUrlProvider.getBaseUrl()
            ),
            null
        )

        previewImageFragment.setListener(object : PreviewImageFragment.ImageClickListener {
            override fun onImageClick(url: String?) {
                showFullImage(url)
            }
        })

        // With no fragment manager nothing happens; otherwise the preview replaces
        // fragment_holder, and back returns here.
        fragmentManager?.beginTransaction()
            ?.addToBackStack("PreviewImageFragment")
            ?.replace(R.id.fragment_holder, previewImageFragment)
            ?.commit()
    }

        fun getSelectedAnswer() : QuestionnaireContentItem? {
        // A null type becomes "" so it falls into the else branch and yields null.
        return when(question?.type ?: ""){
            "PH_SINGLE_SELECT" -> buildSingleSelectItem()
            "PH_MULTI_SELECT" -> buildMultiSelectItem()
            else -> null
        }
    }

        companion object{
        /**
         * FACTORY returns the companion itself, so FACTORY.newInstance is the same call as
         * newInstance.
         */
        val FACTORY: Companion get() = this

        fun newInstance(question: QuestionnaireContentItem?):QnAQuestionnaireQuestionsFragment{
            val fragment = QnAQuestionnaireQuestionsFragment()
            val args = Bundle()
            // This key must match the one readArguments reads.
            args.putParcelable("QUESTION_ITEM", question)
            fragment.arguments = args
            return fragment
        }

        private val TAG = QnAQuestionnaireQuestionsFragment::class.java.simpleName
    }

    fun showFullImage(url: String?){
        // The url is wrapped in an AttachmentsItem, and the other two arguments are passed as they
        // stand.
        val imageView = FullImageViewFragment.factory.newInstance(
            ContentItem = AttachmentsItem(
                fileUrl = url
            ), null,
            false
            )
        // Same transaction pattern as showPreview: replace fragment_holder and add to the back
        // stack.
        fragmentManager?.beginTransaction()
            ?.addToBackStack("FullImageViewFragment")
            ?.replace(R.id.fragment_holder, imageView)
            ?.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
