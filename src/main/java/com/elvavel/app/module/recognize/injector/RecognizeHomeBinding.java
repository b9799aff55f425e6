/*
 * Declares a dagger.android AndroidInjector for RecognizeHomeActivity, with the nested Builder
 * extending AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.recognize.injector;

import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity;

public interface RecognizeHomeBinding extends dagger.android.AndroidInjector<RecognizeHomeActivity> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<RecognizeHomeActivity> {}
}
