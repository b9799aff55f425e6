/*
 * Dagger subcomponent that injects members into a PeopleActivity; its Builder is seeded with the
 * activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface PeopleActivitySubcomponent extends AndroidInjector<PeopleActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PeopleActivity> {}
}
