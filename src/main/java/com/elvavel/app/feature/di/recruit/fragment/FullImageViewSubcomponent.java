/*
 * AndroidInjector interface for FullImageViewFragment, with a nested abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> { }
}
