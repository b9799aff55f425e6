package com.elvavel.app.features.leave.viewmodel;

import com.elvavel.app.features.leave.repository.LeaveRepository;

import i.a.d_2;

/**
 * Factory for the {@link LeaveActivityLogViewModel}.
 */
public final class ImageCacheFactory implements d_2<LeaveActivityLogViewModel> {

    private final m.a.a<LeaveRepository> sourceProvider;

    /**
     * Only stores the holder. No repository is resolved until get() runs.
     */
    public ImageCacheFactory(m.a.a<LeaveRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ImageCacheFactory create(m.a.a<LeaveRepository> sourceProvider) {
        return new ImageCacheFactory(sourceProvider);
    }

    /**
     * Calls get() on the holder once per view model, so each new view model gets whatever
     * repository the holder returns at that moment.
     */
    public static LeaveActivityLogViewModel newInstance(m.a.a<LeaveRepository> sourceProvider) {
        return new LeaveActivityLogViewModel(sourceProvider.get());
    }

    @Override
    public LeaveActivityLogViewModel get() {
        return newInstance(sourceProvider);
    }
}
