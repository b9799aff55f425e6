package com.elvavel.app.survey.view.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

/**
 * Factory for creating our survey home adapter, including constructor params.
 */
public final class SurveyModuleFactory implements Factory<SurveyHomeAdapter> {

    /**
     * Each call makes a new adapter around the given preference store; this is the only way this
     * class builds one.
     */
    public static SurveyHomeAdapter create(PreferenceStore<Object> preferences) {
        return new SurveyHomeAdapter(preferences);
    }

    @Override
    public SurveyHomeAdapter get() {
        // No provider is held here; instances come from create().
        throw new UnsupportedOperationException();
    }

}
