package com.elvavel.app.stickynotes.viewmodel;

import com.elvavel.app.stickynotes.repository.StickyNoteRepository;

import i.a.d_2;

/**
 * Factory for creating our viewmodel, including constructor params.
 */
public final class SurveyPresenterFactory implements d_2<StickyNoteListViewModel> {

    /**
     * Kept unresolved until get(), so creating this factory does not fetch the repository.
     */
    private final m.a.a<StickyNoteRepository> provider;

    public SurveyPresenterFactory(m.a.a<StickyNoteRepository> provider) {
        this.provider = provider;
    }

    public static SurveyPresenterFactory create(m.a.a<StickyNoteRepository> provider) {
        return new SurveyPresenterFactory(provider);
    }

    /**
     * A new StickyNoteListViewModel per call; usable without a factory instance when only the
     * provider is at hand.
     */
    public static StickyNoteListViewModel provideInstance(m.a.a<StickyNoteRepository> provider) {
        return new StickyNoteListViewModel(provider.get());
    }

    @Override
    public StickyNoteListViewModel get() {
        return provideInstance(provider);
    }
}
