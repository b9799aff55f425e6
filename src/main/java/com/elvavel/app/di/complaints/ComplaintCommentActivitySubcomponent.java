/*
 * Dagger subcomponent with no extra modules that injects the members of a
 * ComplaintCommentActivity. Its Builder takes the activity instance before building.
 */
package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintCommentActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplaintCommentActivitySubcomponent extends AndroidInjector<ComplaintCommentActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ComplaintCommentActivity> {
    }
}
