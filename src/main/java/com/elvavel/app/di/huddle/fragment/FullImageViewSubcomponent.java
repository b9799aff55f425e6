/*
 * Injector interface for FullImageViewFragment with a nested AndroidInjector.Builder; it has no
 * Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.base.view.fragment.FullImageViewFragment;
import dagger.android.AndroidInjector;

public interface FullImageViewSubcomponent extends AndroidInjector<FullImageViewFragment> {

    abstract class Builder extends AndroidInjector.Builder<FullImageViewFragment> {

    }
}
