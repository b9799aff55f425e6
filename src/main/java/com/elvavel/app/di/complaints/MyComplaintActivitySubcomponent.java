/*
 * Dagger subcomponent that injects a MyComplaintActivity, adding the bindings from
 * IdeateComplaintsPartModule.MyComplaintActivityBindings. Its Builder takes the activity instance
 * before building the injector.
 */
package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.IdeateComplaintsPartModule.MyComplaintActivityBindings.class)
public interface MyComplaintActivitySubcomponent extends AndroidInjector<MyComplaintActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<MyComplaintActivity> { }
}
