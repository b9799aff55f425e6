/*
 * Dagger Android injector for OfferFeedbackFragment members; the nested builder receives the
 * fragment instance, then builds the injector.
 */
package com.elvavel.app.di.fragment.subcomponents;

import com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment;
import dagger.android.AndroidInjector;

public interface OfferFeedbackFragmentSubcomponent extends AndroidInjector<OfferFeedbackFragment> {

    abstract class OfferFeedbackFragmentSubcomponentBuilder extends AndroidInjector.Builder<OfferFeedbackFragment> {}
}
