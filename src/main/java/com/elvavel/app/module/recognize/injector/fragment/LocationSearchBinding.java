/*
 * Declares a dagger.android AndroidInjector for LocationSearchFragment, with the nested Builder
 * extending AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.recognize.injector.fragment;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;

public interface LocationSearchBinding extends dagger.android.AndroidInjector<LocationSearchFragment> {

  abstract class Builder extends dagger.android.AndroidInjector.Builder<LocationSearchFragment> {}
}
