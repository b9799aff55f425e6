/*
 * Dagger subcomponent that injects members into a QrScannerActivity; its Builder is seeded with
 * the activity instance to create the injector.
 */
package com.elvavel.app.di.activity;

import com.elvavel.app.base.view.activity.QrScannerActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface QrScannerActivitySubcomponent extends AndroidInjector<QrScannerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<QrScannerActivity> {}
}
