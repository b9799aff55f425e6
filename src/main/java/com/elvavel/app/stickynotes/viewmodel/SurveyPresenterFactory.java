/*
 * Dagger Factory that builds a StickyNoteListViewModel from a held StickyNoteRepository provider;
 * create() wraps the constructor, and get() delegates to the static provideInstance, which pulls a
 * repository and constructs a new view model.
 */
package com.elvavel.app.stickynotes.viewmodel;

import com.elvavel.app.stickynotes.repository.StickyNoteRepository;

import dagger.internal.Factory;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyPresenterFactory implements Factory<StickyNoteListViewModel> {

    private final javax.inject.Provider<StickyNoteRepository> provider;

    public SurveyPresenterFactory(javax.inject.Provider<StickyNoteRepository> provider) {
        this.provider = provider;
    }

    public static SurveyPresenterFactory create(javax.inject.Provider<StickyNoteRepository> provider) {
        return new SurveyPresenterFactory(provider);
    }

    /**
     * Calls provider.get() on every invocation, so each view model receives whatever repository
     * the provider yields at that moment.
     */
    public static StickyNoteListViewModel provideInstance(javax.inject.Provider<StickyNoteRepository> provider) {
        return new StickyNoteListViewModel(provider.get());
    }

    @Override
    public StickyNoteListViewModel get() {
        return provideInstance(provider);
    }
}
