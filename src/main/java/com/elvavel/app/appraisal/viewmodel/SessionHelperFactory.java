/*
 * Dagger factory that builds a ReviewerSelectionViewModel around a ServiceRepository taken from
 * the held provider. Each get call asks the provider again and returns a new view model, never a
 * cached one.
 */
package com.elvavel.app.appraisal.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

public final class SessionHelperFactory implements dagger.internal.Factory<ReviewerSelectionViewModel> {
    private final javax.inject.Provider<ServiceRepository> provider;

    public SessionHelperFactory(javax.inject.Provider<ServiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public ReviewerSelectionViewModel get() {
        return newInstance(provider);
    }

    public static SessionHelperFactory create(javax.inject.Provider<ServiceRepository> provider) {
        return new SessionHelperFactory(provider);
    }

    /**
     * Takes the provider rather than the repository; a null provider throws NullPointerException
     * here.
     */
    public static ReviewerSelectionViewModel newInstance(javax.inject.Provider<ServiceRepository> provider) {
        return new ReviewerSelectionViewModel(provider.get());
    }
}
