/*
 * Dagger subcomponent that injects the fields of a DeepLinkManagerActivity; the nested Builder
 * takes the activity instance before the injector is created.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface DeepLinkManagerActivitySubcomponent extends AndroidInjector<DeepLinkManagerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DeepLinkManagerActivity> {}
}
