/*
 * Declares the Dagger Android injector for BaseSelectTeamDialogFragment, paired with an empty
 * abstract builder that Dagger implements.
 */
package com.elvavel.app.di.builders.fragment;

import com.elvavel.app.features.announcement.view.fragment.BaseSelectTeamDialogFragment;
import dagger.android.AndroidInjector;

public interface BaseSelectTeamDialogFragmentSubcomponent extends AndroidInjector<BaseSelectTeamDialogFragment> {

    abstract class BaseSelectTeamDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<BaseSelectTeamDialogFragment> {}
}
