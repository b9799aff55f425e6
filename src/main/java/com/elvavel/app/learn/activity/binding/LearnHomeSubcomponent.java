package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.LearnHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for LearnHomeActivity; dagger.android creates it through the empty Builder.
 */
public interface LearnHomeSubcomponent extends AndroidInjector<LearnHomeActivity> {
  abstract class Builder extends AndroidInjector.Builder<LearnHomeActivity> {
  }
}
