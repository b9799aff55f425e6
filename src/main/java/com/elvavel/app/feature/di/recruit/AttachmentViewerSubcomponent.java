package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.AttachmentViewerActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects one AttachmentViewerActivity; its Builder binds that instance.
 */
public interface AttachmentViewerSubcomponent extends AndroidInjector<AttachmentViewerActivity> {

    abstract class Builder extends AndroidInjector.Builder<AttachmentViewerActivity> { }
}
