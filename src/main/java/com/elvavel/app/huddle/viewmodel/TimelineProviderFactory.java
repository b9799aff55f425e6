/*
 * Supplies TaskCheckInViewModel instances. The HuddleRepository provider is stored as given, and
 * each get() delegates to the static provideInstance, which fetches a repository and constructs a
 * new view model.
 */
package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimelineProviderFactory implements Factory<TaskCheckInViewModel> {
    private final Provider<HuddleRepository> huddleRepositoryProvider;

    public TimelineProviderFactory(Provider<HuddleRepository> huddleRepositoryProvider) {
        this.huddleRepositoryProvider = huddleRepositoryProvider;
    }

    @Override
    public TaskCheckInViewModel get() {
        return provideInstance(this.huddleRepositoryProvider);
    }

    public static TimelineProviderFactory create(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new TimelineProviderFactory(huddleRepositoryProvider);
    }

    /**
     * Callable directly with a provider, with no factory instance needed.
     */
    public static TaskCheckInViewModel provideInstance(Provider<HuddleRepository> huddleRepositoryProvider) {
        return new TaskCheckInViewModel(huddleRepositoryProvider.get());
    }
}
