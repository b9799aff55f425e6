package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.ApplicantInfoDetailActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects one ApplicantInfoDetailActivity; its Builder binds that
 * instance.
 */
public interface ApplicantInfoDetailSubcomponent extends AndroidInjector<ApplicantInfoDetailActivity> {

    abstract class Builder extends AndroidInjector.Builder<ApplicantInfoDetailActivity> { }
}
