package com.elvavel.app.core.interview.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import i.a.d_2;
import m.a.a;

/**
 * Builds a new view model on each get(), then injects the NotificationServer into it.
 */
public final class InterviewViewModelFactory implements d_2<InterviewViewModel> {
    private final a<RecruitRepository> dataSourceProvider;
    private final a<NotificationServer> preferencesProvider;

    public InterviewViewModelFactory(a<RecruitRepository> repositoryProvider, a<NotificationServer> nsProvider) {
        dataSourceProvider = repositoryProvider;
        preferencesProvider = nsProvider;
    }

    public static InterviewViewModelFactory create(a<RecruitRepository> repositoryProvider, a<NotificationServer> nsProvider) {
        return new InterviewViewModelFactory(repositoryProvider, nsProvider);
    }

    /**
     * The view model is built with the repository first, then given to
     * MembersInjectorHelper.injectMembers, so injection always runs on a fully built instance.
     */
    public static InterviewViewModel newInstance(a<RecruitRepository> repositoryProvider, a<NotificationServer> nsProvider) {
        InterviewViewModel instance = new InterviewViewModel(repositoryProvider.get());
        MembersInjectorHelper.injectMembers(instance, nsProvider.get());
        return instance;
    }

    @Override
    public InterviewViewModel get() {
        // Returns a new view model on every call; nothing is cached.
        return newInstance(dataSourceProvider, preferencesProvider);
    }
}
