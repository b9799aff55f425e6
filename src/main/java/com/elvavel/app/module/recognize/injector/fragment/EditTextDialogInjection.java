/*
 * Declares a dagger.android AndroidInjector for EditTextDialogFragment, with the nested Builder
 * extending AndroidInjector.Builder for that dialog fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment;

public interface EditTextDialogInjection extends dagger.android.AndroidInjector<EditTextDialogFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<EditTextDialogFragment> {}
}
