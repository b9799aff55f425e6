package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity;
import dagger.android.AndroidInjector;

/**
 * Injects a RecruitHomeActivity; the Builder is handed that activity first.
 */
public interface RecruitHomeSubcomponent extends AndroidInjector<RecruitHomeActivity> {

    abstract class Builder extends AndroidInjector.Builder<RecruitHomeActivity> { }
}
