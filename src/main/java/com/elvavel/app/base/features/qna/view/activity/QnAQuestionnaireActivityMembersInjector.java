/*
 * Static setters that give a QnAQuestionnaireActivity its ViewModelProvider.Factory and a
 * QnAQuestionnairePagerAdapter; each writes one field directly, so they may run in either order.
 */
package com.elvavel.app.base.features.qna.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.pager.QnAQuestionnairePagerAdapter;

public final class QnAQuestionnaireActivityMembersInjector {

    public static void injectViewModelFactory(QnAQuestionnaireActivity qnAQuestionnaireActivity, ViewModelProvider.Factory viewModelFactory) {
        // Overwrites viewModelFactory with the given factory, which may be null since nothing here
        // checks it.
        qnAQuestionnaireActivity.viewModelFactory = viewModelFactory;
    }

    /**
     * Sets mQnAQuestionnaireFragmentPagerAdapter, the only field here besides viewModelFactory.
     */
    public static void injectQnAPresenter(QnAQuestionnaireActivity qnAQuestionnaireActivity, QnAQuestionnairePagerAdapter pagerAdapter) {
        qnAQuestionnaireActivity.mQnAQuestionnaireFragmentPagerAdapter = pagerAdapter;
    }
}
