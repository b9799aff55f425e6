/*
 * Dagger Android injector for KeyResultDialogFragment members; the nested builder is seeded with
 * the fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.KeyResultDialogFragment;
import dagger.android.AndroidInjector;

public interface KeyResultDialogFragmentSubcomponent extends AndroidInjector<KeyResultDialogFragment> {

    abstract class KeyResultDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<KeyResultDialogFragment> {}
}
