package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.fragment.InterviewFragment;
import dagger.android.AndroidInjector;

/**
 * Injects an InterviewFragment; the Builder binds the fragment being injected.
 */
public interface InterviewSubcomponent extends AndroidInjector<InterviewFragment> {

    abstract class Builder extends AndroidInjector.Builder<InterviewFragment> { }
}
