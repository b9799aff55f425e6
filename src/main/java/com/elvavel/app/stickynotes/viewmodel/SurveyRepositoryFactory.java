package com.elvavel.app.stickynotes.viewmodel;

import com.elvavel.app.stickynotes.repository.StickyNoteRepository;

import i.a.d_2;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyRepositoryFactory implements d_2<StickyNoteActionViewModel> {

    /**
     * Held rather than resolved up front, so the repository is only fetched when get() runs.
     */
    private final m.a.a<StickyNoteRepository> provider;

    public SurveyRepositoryFactory(m.a.a<StickyNoteRepository> provider) {
        this.provider = provider;
    }

    public static SurveyRepositoryFactory create(m.a.a<StickyNoteRepository> provider) {
        return new SurveyRepositoryFactory(provider);
    }

    /**
     * Builds a new StickyNoteActionViewModel on every call, passing whatever provider.get()
     * returns at that moment.
     */
    public static StickyNoteActionViewModel provideInstance(m.a.a<StickyNoteRepository> provider) {
        return new StickyNoteActionViewModel(provider.get());
    }

    @Override
    public StickyNoteActionViewModel get() {
        return provideInstance(provider);
    }
}
