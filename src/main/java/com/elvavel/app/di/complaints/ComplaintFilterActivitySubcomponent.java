/*
 * Dagger subcomponent with no extra modules that injects the members of a ComplaintFilterActivity.
 * Its Builder takes the activity before building.
 */
package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintFilterActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplaintFilterActivitySubcomponent extends AndroidInjector<ComplaintFilterActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ComplaintFilterActivity> {
    }
}
