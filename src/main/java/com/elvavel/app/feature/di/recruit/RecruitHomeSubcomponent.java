/*
 * Dagger subcomponent that injects RecruitHomeActivity; bindings from RecruitHomeActivityBindings
 * are visible only inside this graph, and dagger-android seeds the activity through its Builder.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TalentLearnPartModule.RecruitHomeActivityBindings.class)
public interface RecruitHomeSubcomponent extends AndroidInjector<RecruitHomeActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<RecruitHomeActivity> { }
}
