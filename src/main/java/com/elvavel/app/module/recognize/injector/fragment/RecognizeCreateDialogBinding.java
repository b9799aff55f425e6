/*
 * Declares a dagger.android AndroidInjector for RecognizeCreateDialogFragment, with the nested
 * Builder extending AndroidInjector.Builder for that dialog fragment type.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment;

public interface RecognizeCreateDialogBinding extends dagger.android.AndroidInjector<RecognizeCreateDialogFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<RecognizeCreateDialogFragment> {}
}
