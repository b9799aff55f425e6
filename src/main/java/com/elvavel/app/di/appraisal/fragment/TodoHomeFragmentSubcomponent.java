package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.TodoHomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TodoHomeFragmentSubcomponent extends AndroidInjector<TodoHomeFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<TodoHomeFragment> {
}}
