/*
 * Declares a dagger.android AndroidInjector for ManagerSearchFragment, with the nested Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

public interface ManagerSearchBinding extends dagger.android.AndroidInjector<ManagerSearchFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<ManagerSearchFragment> {}
}
