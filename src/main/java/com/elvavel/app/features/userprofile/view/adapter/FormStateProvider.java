package com.elvavel.app.features.userprofile.view.adapter;

import i.a.d_2;

/**
 * Each call returns a new SchoolAdapter; nothing is cached or shared.
 */
public final class FormStateProvider implements d_2<SchoolAdapter> {
    public static SchoolAdapter newSchoolAdapter() {
        return new SchoolAdapter();
    }
}
