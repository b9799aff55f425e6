/*
 * Dagger Android injector for UnAlignedObjectiveDialogFragment members; the nested builder is
 * seeded with the fragment instance and only then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment;
import dagger.android.AndroidInjector;

public interface UnAlignedObjectiveDialogFragmentSubcomponent extends AndroidInjector<UnAlignedObjectiveDialogFragment> {

    abstract class UnAlignedObjectiveDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<UnAlignedObjectiveDialogFragment> {}
}
