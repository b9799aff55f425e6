/*
 * Dagger Android injector for OkrObjectiveCreateDialogFragment members; the nested builder is
 * seeded with the fragment instance and only then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OkrObjectiveCreateDialogFragment;
import dagger.android.AndroidInjector;

public interface OkrObjectiveCreateDialogFragmentSubcomponent extends AndroidInjector<OkrObjectiveCreateDialogFragment> {

    abstract class OkrObjectiveCreateDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<OkrObjectiveCreateDialogFragment> {}
}
