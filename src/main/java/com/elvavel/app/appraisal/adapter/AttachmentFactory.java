/*
 * Dagger factory that builds a new AddPeopleAdapter with its no-argument constructor on every get
 * call.
 */
package com.elvavel.app.appraisal.adapter;

public final class AttachmentFactory implements dagger.internal.Factory<AddPeopleAdapter> {
    @Override
    public AddPeopleAdapter get() {
        return create();
    }

    public static AddPeopleAdapter create() {
        return new AddPeopleAdapter();
    }
}
