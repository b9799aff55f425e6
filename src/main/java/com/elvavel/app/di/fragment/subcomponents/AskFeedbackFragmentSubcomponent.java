/*
 * Dagger Android injector for AskFeedbackFragment members; the nested builder receives the
 * fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment;
import dagger.android.AndroidInjector;

public interface AskFeedbackFragmentSubcomponent extends AndroidInjector<AskFeedbackFragment> {

    abstract class AskFeedbackFragmentSubcomponentBuilder extends AndroidInjector.Builder<AskFeedbackFragment> {}
}
