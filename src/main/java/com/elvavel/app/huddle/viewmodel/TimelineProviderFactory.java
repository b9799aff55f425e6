package com.elvavel.app.huddle.viewmodel;

import com.elvavel.app.di.store.HuddleRepository;
import i.a.d_2;
import m.a.a;

public final class TimelineProviderFactory implements d_2<TaskCheckInViewModel> {
    private final a<HuddleRepository> cacheProvider;

    public TimelineProviderFactory(a<HuddleRepository> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public TaskCheckInViewModel get() {
        return provideInstance(this.cacheProvider);
    }

    /**
     * Only captures the provider; the repository is not resolved here.
     */
    public static TimelineProviderFactory create(a<HuddleRepository> cacheProvider) {
        return new TimelineProviderFactory(cacheProvider);
    }

    /**
     * Returns a newly built view model every call, using the current repository.
     */
    public static TaskCheckInViewModel provideInstance(a<HuddleRepository> cacheProvider) {
        return new TaskCheckInViewModel(cacheProvider.get());
    }
}
