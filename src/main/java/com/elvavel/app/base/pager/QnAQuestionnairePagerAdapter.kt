/*
 * Supplies a view pager with one questionnaire question fragment per content item, and the page
 * count comes only from the list given to setQuestionnaire. setQuestionnaire stores the list and
 * caches its size but does not notify the pager, so a data change reaches the pager only through
 * its own refresh calls.
 */
package com.elvavel.app.base.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.elvavel.app.base.features.qna.model.QuestionnaireContentItem
import com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity
import com.elvavel.app.base.features.qna.view.fragment.QnAQuestionnaireQuestionsFragment
import com.elvavel.app.base.model.CommonContentModelList

// Behavior 1: only the current fragment is resumed.
class QnAQuestionnairePagerAdapter(activity: QnAQuestionnaireActivity) :
    FragmentStatePagerAdapter(activity.supportFragmentManager, 1) {

    private var questionnaire: CommonContentModelList<QuestionnaireContentItem>? = null
    private var contentSize = 0
    /**
     * Read by getCount; a null questionnaire or null content gives 0 pages.
     */
    private var itemCount = 0

    override fun getCount(): Int = itemCount

    /**
     * Each branch builds a fragment from content[pos]; with no questionnaire set, the fragment
     * gets null.
     */
    override fun getItem(pos: Int): Fragment {
        return if (pos < 0 || this.contentSize < pos) {
            QnAQuestionnaireQuestionsFragment.FACTORY.newInstance(questionnaire?.content?.get(pos))
        } else {
            QnAQuestionnaireQuestionsFragment.FACTORY.newInstance(questionnaire?.content?.get(pos))
        }
    }

    fun setQuestionnaire(questionnaire: CommonContentModelList<QuestionnaireContentItem>?) {
        this.questionnaire = questionnaire
        this.contentSize = this.questionnaire?.content?.size  ?: 0
        this.itemCount = this.questionnaire?.content?.size  ?: 0
    }
}
