package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.preference.PreferenceStore;

public final class RequestFactory implements dagger.internal.Factory<TodoFeedbackAdapter> {
    private final javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public RequestFactory(javax.inject.Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public TodoFeedbackAdapter get() {
        // The provider is asked again on every call, so each adapter gets whatever store the
        // provider returns at that moment.
        return create(preferenceStoreProvider.get());
    }

    public static TodoFeedbackAdapter create(PreferenceStore<Object> preferenceStore) {
        return new TodoFeedbackAdapter(preferenceStore);
    }
}
