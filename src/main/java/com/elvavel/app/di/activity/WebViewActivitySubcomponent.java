/*
 * Dagger subcomponent that injects members into a WebViewActivity; its Builder is seeded with the
 * activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.WebViewActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebViewActivity> {}
}
