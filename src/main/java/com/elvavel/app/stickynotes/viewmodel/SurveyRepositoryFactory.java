/*
 * Dagger Factory that builds a StickyNoteActionViewModel from a held StickyNoteRepository
 * provider; get() delegates to the static provideInstance, which resolves the repository and calls
 * the constructor.
 */
package com.elvavel.app.stickynotes.viewmodel;

import com.elvavel.app.stickynotes.repository.StickyNoteRepository;

import dagger.internal.Factory;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyRepositoryFactory implements Factory<StickyNoteActionViewModel> {

    private final javax.inject.Provider<StickyNoteRepository> provider;

    public SurveyRepositoryFactory(javax.inject.Provider<StickyNoteRepository> provider) {
        this.provider = provider;
    }

    public static SurveyRepositoryFactory create(javax.inject.Provider<StickyNoteRepository> provider) {
        return new SurveyRepositoryFactory(provider);
    }

    public static StickyNoteActionViewModel provideInstance(javax.inject.Provider<StickyNoteRepository> provider) {
        return new StickyNoteActionViewModel(provider.get());
    }

    /**
     * Returns a new StickyNoteActionViewModel on each call; this factory caches no instance.
     */
    @Override
    public StickyNoteActionViewModel get() {
        return provideInstance(provider);
    }
}
