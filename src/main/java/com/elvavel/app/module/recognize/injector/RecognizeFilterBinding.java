/*
 * Declares a dagger.android AndroidInjector for RecognizeFilterActivity, with the nested Builder
 * extending AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.recognize.injector;

import com.elvavel.app.features.recognize.view.activity.RecognizeFilterActivity;

public interface RecognizeFilterBinding extends dagger.android.AndroidInjector<RecognizeFilterActivity> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<RecognizeFilterActivity> {}
}
