package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.ReviewerSearchFragment;

import dagger.android.AndroidInjector;

/**
 * Injects ReviewerSearchFragment. Dagger supplies the concrete Builder behind this abstract one.
 */
public interface ReviewerSearchFragmentSubcomponent extends AndroidInjector<ReviewerSearchFragment> {

    abstract class Builder extends AndroidInjector.Builder<ReviewerSearchFragment> {
}}
