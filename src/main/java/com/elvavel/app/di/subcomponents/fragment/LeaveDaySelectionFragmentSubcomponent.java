/*
 * Dagger subcomponent, listing no modules, that injects a LeaveDaySelectionFragment; the nested
 * Builder, an AndroidInjector.Builder, creates it for each fragment it injects.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LeaveDaySelectionFragmentSubcomponent extends AndroidInjector<LeaveDaySelectionFragment> {


    @Subcomponent.Builder


    public abstract class Builder extends AndroidInjector.Builder<LeaveDaySelectionFragment> {

    }

}
