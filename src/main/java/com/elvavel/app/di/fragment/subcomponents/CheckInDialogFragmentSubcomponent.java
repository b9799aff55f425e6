/*
 * Dagger Android injector for CheckInDialogFragment members; the nested builder receives the
 * fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.CheckInDialogFragment;
import dagger.android.AndroidInjector;

public interface CheckInDialogFragmentSubcomponent extends AndroidInjector<CheckInDialogFragment> {

    abstract class CheckInDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<CheckInDialogFragment> {}
}
