/*
 * Declares a Dagger subcomponent that injects members into AppraisalTabActivity. Its bindings come
 * from the AppraisalTabActivityBindings module inside Reviews1on1TeamhumPartModule, and it is
 * created through the nested Builder.
 */
package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.Reviews1on1TeamhumPartModule.AppraisalTabActivityBindings.class)
public interface AppraisalTabActivitySubcomponent extends AndroidInjector<AppraisalTabActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AppraisalTabActivity> {
}}
