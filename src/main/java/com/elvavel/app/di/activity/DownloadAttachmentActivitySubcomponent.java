/*
 * Dagger subcomponent that injects the fields of a DownloadAttachmentActivity; the nested Builder
 * is seeded with the activity before the injector is created.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.features.download.view.DownloadAttachmentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface DownloadAttachmentActivitySubcomponent extends AndroidInjector<DownloadAttachmentActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DownloadAttachmentActivity> {}
}
