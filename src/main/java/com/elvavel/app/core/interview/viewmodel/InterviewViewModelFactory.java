/*
 * Builds InterviewViewModel instances for Dagger. get() passes both stored providers to
 * newInstance, which constructs the view model around a RecruitRepository and then hands it, with
 * a NotificationServer, to MembersInjectorHelper.injectMembers. Each get() call yields a new view
 * model and resolves each provider exactly once.
 */
package com.elvavel.app.core.interview.viewmodel;

import com.elvavel.app.ats.repository.RecruitRepository;
import com.elvavel.app.notification2.MembersInjectorHelper;
import com.elvavel.app.notification2.NotificationServer;
import com.elvavel.app.viewmodel.InterviewViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterviewViewModelFactory implements Factory<InterviewViewModel> {
    /**
     * Supplies the repository passed to the InterviewViewModel constructor.
     */
    private final Provider<RecruitRepository> dataSourceProvider;
    private final Provider<NotificationServer> notificationServerProvider;

    public InterviewViewModelFactory(Provider<RecruitRepository> repositoryProvider, Provider<NotificationServer> nsProvider) {
        dataSourceProvider = repositoryProvider;
        notificationServerProvider = nsProvider;
    }

    public static InterviewViewModelFactory create(Provider<RecruitRepository> repositoryProvider, Provider<NotificationServer> nsProvider) {
        return new InterviewViewModelFactory(repositoryProvider, nsProvider);
    }

    /**
     * Providers are resolved here, not when the factory is built. Construction must come first
     * because injectMembers receives the finished instance, so the notification server is attached
     * before the caller sees the object.
     */
    public static InterviewViewModel newInstance(Provider<RecruitRepository> repositoryProvider, Provider<NotificationServer> nsProvider) {
        InterviewViewModel instance = new InterviewViewModel(repositoryProvider.get());
        MembersInjectorHelper.injectMembers(instance, nsProvider.get());
        return instance;
    }

    @Override
    public InterviewViewModel get() {
        return newInstance(dataSourceProvider, notificationServerProvider);
    }
}
