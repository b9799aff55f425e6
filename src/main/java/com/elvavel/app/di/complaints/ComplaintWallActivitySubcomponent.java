/*
 * Dagger subcomponent that injects a ComplaintWallActivity, adding the bindings from
 * IdeateComplaintsPartModule.ComplaintWallActivityBindings. Its Builder takes the activity
 * instance before building the injector.
 */
package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.IdeateComplaintsPartModule.ComplaintWallActivityBindings.class)
public interface ComplaintWallActivitySubcomponent extends AndroidInjector<ComplaintWallActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ComplaintWallActivity> { }
}
