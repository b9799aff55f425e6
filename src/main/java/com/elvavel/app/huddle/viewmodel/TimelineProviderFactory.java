package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimelineProviderFactory implements Factory<TaskCheckInViewModel> {
    private final Provider<HuddleRepository> cacheProvider;

    public TimelineProviderFactory(Provider<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TaskCheckInViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only captures the provider; the repository is not resolved here.
     */
    public static TimelineProviderFactory create(Provider<HuddleRepository> cacheProvider) {
        return new TimelineProviderFactory(cacheProvider);
    }

    /**
     * Returns a newly built view model every call, using the current repository.
     */
    public static TaskCheckInViewModel provideInstance(Provider<HuddleRepository> cacheProvider) {
        return new TaskCheckInViewModel(cacheProvider.get());
    }
}
