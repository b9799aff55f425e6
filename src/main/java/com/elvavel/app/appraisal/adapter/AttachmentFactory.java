package com.elvavel.app.appraisal.adapter;

/**
 * Takes no dependencies, so every get() returns a fresh adapter.
 */
public final class AttachmentFactory implements i.a.d_2<AddPeopleAdapter> {
    @Override
    public AddPeopleAdapter get() {
        return create();
    }

    public static AddPeopleAdapter create() {
        return new AddPeopleAdapter();
    }
}
