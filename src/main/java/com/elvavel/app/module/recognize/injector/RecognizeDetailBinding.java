/*
 * Declares a dagger.android AndroidInjector for RecognizeDetailActivity, with the nested Builder
 * extending AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.recognize.injector;

import com.elvavel.app.features.recognize.view.activity.RecognizeDetailActivity;

public interface RecognizeDetailBinding extends dagger.android.AndroidInjector<RecognizeDetailActivity> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<RecognizeDetailActivity> {}
}
