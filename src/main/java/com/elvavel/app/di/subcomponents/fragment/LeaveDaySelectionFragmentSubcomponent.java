package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionFragment;

import dagger.android.AndroidInjector;

/**
 * Builder adds nothing; seeding and building come from AndroidInjector.Builder.
 */
public interface LeaveDaySelectionFragmentSubcomponent extends AndroidInjector<LeaveDaySelectionFragment> {


    public abstract class Builder extends AndroidInjector.Builder<LeaveDaySelectionFragment> {

    }

}
