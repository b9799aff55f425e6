/*
 * Declares a Dagger subcomponent that injects WeightageDistributionFragment; its annotated Builder
 * is how the parent component seeds the fragment and creates the subcomponent.
 */
package com.elvavel.app.di.fragment3;

import com.elvavel.app.features.goal.view.fragment.WeightageDistributionFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface WeightageDistributionFragmentSubcomponent extends AndroidInjector<WeightageDistributionFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WeightageDistributionFragment> {
    }
}
