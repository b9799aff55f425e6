/*
 * Dagger subcomponent with no extra modules that injects the members of a ComplaintDetailActivity.
 * Its Builder takes the activity before building.
 */
package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplaintDetailActivitySubcomponent extends AndroidInjector<ComplaintDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ComplaintDetailActivity> {
    }
}
