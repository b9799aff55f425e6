/*
 * Declares a dagger.android AndroidInjector for FullImageViewFragment, with the nested Builder
 * extending AndroidInjector.Builder for it.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;

public interface FullImageViewBinding extends dagger.android.AndroidInjector<FullImageViewFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<FullImageViewFragment> {}
}
