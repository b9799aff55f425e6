/*
 * Dagger subcomponent that injects AttachmentViewerActivity's members; dagger-android seeds the
 * activity into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.AttachmentViewerActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AttachmentViewerSubcomponent extends AndroidInjector<AttachmentViewerActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AttachmentViewerActivity> { }
}
