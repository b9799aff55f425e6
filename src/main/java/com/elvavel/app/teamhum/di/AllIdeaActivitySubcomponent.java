/*
 * Dagger Android injector for AllIdeaActivity; its nested abstract builder adds nothing beyond
 * AndroidInjector.Builder for that type.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity;

import dagger.android.AndroidInjector;

public interface AllIdeaActivitySubcomponent extends AndroidInjector<AllIdeaActivity> {
    abstract class AllIdeaActivitySubcomponentBuilder extends AndroidInjector.Builder<AllIdeaActivity> {

    }
}
