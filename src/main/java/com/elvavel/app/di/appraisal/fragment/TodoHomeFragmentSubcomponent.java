package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.TodoHomeFragment;

import dagger.android.AndroidInjector;

public interface TodoHomeFragmentSubcomponent extends AndroidInjector<TodoHomeFragment> {

    abstract class Builder extends AndroidInjector.Builder<TodoHomeFragment> {
}}
