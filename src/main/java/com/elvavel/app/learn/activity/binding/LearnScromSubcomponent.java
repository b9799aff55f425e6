package com.elvavel.app.learn.activity.binding;

import com.elvavel.app.features.learn.view.activity.LearnScromActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for LearnScromActivity; the abstract Builder is how dagger.android creates it.
 */
public interface LearnScromSubcomponent extends AndroidInjector<LearnScromActivity> {
  abstract class Builder extends AndroidInjector.Builder<LearnScromActivity> {
  }
}
