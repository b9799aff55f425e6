/*
 * Declares a dagger.android AndroidInjector for RecognizeCommentActivity, with the nested Builder
 * extending AndroidInjector.Builder for that activity.
 */
package com.elvavel.app.module.recognize.injector;

import com.elvavel.app.features.recognize.view.activity.RecognizeCommentActivity;

public interface RecognizeCommentBinding extends dagger.android.AndroidInjector<RecognizeCommentActivity> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<RecognizeCommentActivity> {}
}
