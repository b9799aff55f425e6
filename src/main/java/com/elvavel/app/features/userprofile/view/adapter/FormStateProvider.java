/*
 * Builds SchoolAdapter instances: get() delegates to the static newSchoolAdapter, which returns a
 * fresh adapter on each call with nothing cached.
 */
package com.elvavel.app.features.userprofile.view.adapter;

import dagger.internal.Factory;

public final class FormStateProvider implements Factory<SchoolAdapter> {
    public static SchoolAdapter newSchoolAdapter() {
        return new SchoolAdapter();
    }

    @Override
    public SchoolAdapter get() {
        return newSchoolAdapter();
    }
}
