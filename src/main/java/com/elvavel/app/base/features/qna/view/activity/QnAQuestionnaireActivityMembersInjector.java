package com.elvavel.app.base.features.qna.view.activity;

import androidx.lifecycle.d0;

import com.elvavel.app.base.pager.QnAQuestionnairePagerAdapter;

public final class QnAQuestionnaireActivityMembersInjector {

    public static void injectViewModelFactory(QnAQuestionnaireActivity qnAQuestionnaireActivity, d0.b viewModelFactory) {
        qnAQuestionnaireActivity.viewModelFactory = viewModelFactory;
    }

    /**
     * Sets pagerAdapter, the only field here besides viewModelFactory.
     */
    public static void injectQnAPresenter(QnAQuestionnaireActivity qnAQuestionnaireActivity, QnAQuestionnairePagerAdapter pagerAdapter) {
        qnAQuestionnaireActivity.pagerAdapter = pagerAdapter;
    }
}
