/*
 * Registers how each screen in this group gets its dependencies, and supplies the view models,
 * repositories and list adapters those screens use. Each screen class is a key in Dagger's
 * class-keyed map of AndroidInjector.Factory. An entry comes from one of three places: a
 * subcomponent Builder bound with @Binds, a @ContributesAndroidInjector method, or a hand-written
 * @Provides factory that calls extra field setters after the generated injection. View models go
 * into a second map under ViewModelKey, each built by a @Provides method from a repository.
 * Repositories in turn are built from providers of ServiceFactory, PreferenceStore and
 * AppDisplayHelper, so values flow from those into repositories, then view models and adapters,
 * then screens.
 */
package com.elvavel.app.di;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The reviews-1on1-teamhum screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.appraisal.activity.AppraisalFilterActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.activity.AppraisalQuestionnaireActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.activity.AppraisalTabActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.activity.ManagerReviewActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.activity.SuggestedReviewerActivitySubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireInitialFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireIntermediateFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireLastFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.ReviewerSearchFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.SendBackDialogFragmentSubcomponent.class,
        com.elvavel.app.di.appraisal.fragment.TodoHomeFragmentSubcomponent.class,
        com.elvavel.app.feature.survey.di.PulseSurveyActivitySubcomponent.class,
        com.elvavel.app.feature.survey.di.SurveyHomeActivitySubcomponent.class,
        com.elvavel.app.feature.survey.di.SurveyQuestionnaireActivitySubcomponent.class,
        com.elvavel.app.feature.survey.di.fragment.SurveyQuestionnaireInitialFragmentSubcomponent.class,
        com.elvavel.app.feature.survey.di.fragment.SurveyQuestionnaireIntermediateFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.MyHumHomeFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.One2OneScheduleDialogFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.SurveyQuestionDialogFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.TeamHumHomeFragmentSubcomponent.class,
        com.elvavel.app.modules.teamhum.builders.fragment.WordCloudFragmentSubcomponent.class,
})
public abstract class Reviews1on1TeamhumPartModule {

    // A hand-written factory stands in for a plain @Binds here because this activity needs two
    // fields that its subcomponent does not set. dagger.android looks this factory up by the
    // activity's exact runtime class, calls create with the instance, then calls inject on the
    // injector that create returns; the nested lambdas below follow that two-step shape.
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity.class)
    static AndroidInjector.Factory<?> appraisalFilterActivity(com.elvavel.app.di.appraisal.activity.AppraisalFilterActivitySubcomponent.Builder builder,
            javax.inject.Provider<com.elvavel.app.customview.AvatarRowCalculator> avatarRowCalculatorProvider) {
        // This outer lambda is AndroidInjector.Factory.create. It runs for the activity being
        // injected, builds that activity's subcomponent from the builder passed into this method,
        // and returns the injector that does the work.
        AndroidInjector.Factory<com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity> factory = activity -> {
            // The subcomponent is built before inject is called. Bindings that need this activity
            // instance therefore exist when the generated injection runs.
            AndroidInjector<com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity> injector = builder.create(activity);
            return instance -> {
                // The generated injection runs first and the two setters run after it. If the
                // subcomponent also filled those fields, the setter values replace what it set.
                injector.inject(instance);
                // Each of the two views gets the result of its own
                // avatarRowCalculatorProvider.get() call. Whether both receive one shared
                // AvatarRowCalculator depends on how that type is bound, and this module does not
                // bind it.
                com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivityInjector.injectFirstFilterView(instance, avatarRowCalculatorProvider.get());
                com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivityInjector.injectSecondFilterView(instance, avatarRowCalculatorProvider.get());
            };
        };
        // The factory is returned under the wildcard type to match the map's value type. The
        // ClassKey, not the generic, is what ties it to AppraisalFilterActivity.
        return factory;
    }

    // A subcomponent Builder can serve directly as the map's factory because @Binds only needs its
    // parameter type to be assignable to AndroidInjector.Factory. That builder builds the screen's
    // subcomponent, which does all of the injection with no extra setters. Each ClassKey may
    // appear only once across the whole component; a second entry for the same class fails the
    // Dagger build.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity.class)
    abstract AndroidInjector.Factory<?> appraisalQuestionnaireActivity(com.elvavel.app.di.appraisal.activity.AppraisalQuestionnaireActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity.class)
    abstract AndroidInjector.Factory<?> appraisalTabActivity(com.elvavel.app.di.appraisal.activity.AppraisalTabActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.activity.ManagerReviewActivity.class)
    abstract AndroidInjector.Factory<?> managerReviewActivity(com.elvavel.app.di.appraisal.activity.ManagerReviewActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.activity.SuggestedReviewerActivty.class)
    abstract AndroidInjector.Factory<?> suggestedReviewerActivty(com.elvavel.app.di.appraisal.activity.SuggestedReviewerActivitySubcomponent.Builder builder);

    // Fragment keys share the map with activity keys. Lookup uses the exact runtime class of the
    // object being injected, so a subclass of one of these fragments would not match its parent's
    // entry.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireInitialFragment.class)
    abstract AndroidInjector.Factory<?> appraisalQuestionnaireInitialFragment(com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireInitialFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireIntermediateFragment.class)
    abstract AndroidInjector.Factory<?> appraisalQuestionnaireIntermediateFragment(com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireIntermediateFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireLastFragment.class)
    abstract AndroidInjector.Factory<?> appraisalQuestionnaireLastFragment(com.elvavel.app.di.appraisal.fragment.AppraisalQuestionnaireLastFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.ReviewerSearchFragment.class)
    abstract AndroidInjector.Factory<?> reviewerSearchFragment(com.elvavel.app.di.appraisal.fragment.ReviewerSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.SendBackDialogFragment.class)
    abstract AndroidInjector.Factory<?> sendBackDialogFragment(com.elvavel.app.di.appraisal.fragment.SendBackDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.appraisal.view.fragment.TodoHomeFragment.class)
    abstract AndroidInjector.Factory<?> todoHomeFragment(com.elvavel.app.di.appraisal.fragment.TodoHomeFragmentSubcomponent.Builder builder);

    // The survey and team screens below follow the same @Binds pattern. Each Builder parameter can
    // be supplied because its subcomponent is listed in this module's subcomponents attribute.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.survey.view.activity.PulseSurveyActivity.class)
    abstract AndroidInjector.Factory<?> pulseSurveyActivity(com.elvavel.app.feature.survey.di.PulseSurveyActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.survey.view.activity.SurveyHomeActivity.class)
    abstract AndroidInjector.Factory<?> surveyHomeActivity(com.elvavel.app.feature.survey.di.SurveyHomeActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity.class)
    abstract AndroidInjector.Factory<?> surveyQuestionnaireActivity(com.elvavel.app.feature.survey.di.SurveyQuestionnaireActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireInitialFragment.class)
    abstract AndroidInjector.Factory<?> surveyQuestionnaireInitialFragment(com.elvavel.app.feature.survey.di.fragment.SurveyQuestionnaireInitialFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.survey.view.fragment.SurveyQuestionnaireIntermediateFragment.class)
    abstract AndroidInjector.Factory<?> surveyQuestionnaireIntermediateFragment(com.elvavel.app.feature.survey.di.fragment.SurveyQuestionnaireIntermediateFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.fragment.MyHumHomeFragment.class)
    abstract AndroidInjector.Factory<?> myHumHomeFragment(com.elvavel.app.modules.teamhum.builders.fragment.MyHumHomeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.one2one.view.dialogfragment.One2OneScheduleDialogFragment.class)
    abstract AndroidInjector.Factory<?> one2OneScheduleDialogFragment(com.elvavel.app.modules.teamhum.builders.fragment.One2OneScheduleDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.fragment.SurveyQuestionDialogFragment.class)
    abstract AndroidInjector.Factory<?> surveyQuestionDialogFragment(com.elvavel.app.modules.teamhum.builders.fragment.SurveyQuestionDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.fragment.TeamHumHomeFragment.class)
    abstract AndroidInjector.Factory<?> teamHumHomeFragment(com.elvavel.app.modules.teamhum.builders.fragment.TeamHumHomeFragmentSubcomponent.Builder builder);

    /** The subcomponent injects the fragment's fields; WordCloudFragmentInjector sets the ViewModel that names its ViewModel class. */
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.fragment.WordCloudFragment.class)
    static AndroidInjector.Factory<?> wordCloudFragment(com.elvavel.app.modules.teamhum.builders.fragment.WordCloudFragmentSubcomponent.Builder builder,
            javax.inject.Provider<com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel> viewModel) {
        // This factory is built the same way as the filter activity's: the subcomponent is created
        // first, then one setter runs after the generated injection.
        AndroidInjector.Factory<com.elvavel.app.features.teamHum.view.fragment.WordCloudFragment> factory = fragment -> {
            AndroidInjector<com.elvavel.app.features.teamHum.view.fragment.WordCloudFragment> injector = builder.create(fragment);
            return instance -> {
                injector.inject(instance);
                // viewModel.get() runs at injection time, once per fragment instance. It resolves
                // to the unscoped wordCloudViewModel method further down, which Dagger re-runs on
                // every request. The value goes straight into the fragment and does not pass
                // through the ViewModelKey map.
                com.elvavel.app.features.teamHum.view.fragment.WordCloudFragmentInjector.setWordCloudRepository(instance, viewModel.get());
            };
        };
        return factory;
    }

    // For each method in this block, @ContributesAndroidInjector makes dagger.android generate a
    // subcomponent and its ClassKey map entry. The screen then gets exactly the injection its own
    // @Inject members declare, with no extra setters. The generated subcomponents are children of
    // whichever component installs this module.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity one2OneDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.one2one.view.activity.One2OneDetailFilterActivity one2OneDetailFilterActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.one2one.view.activity.One2OneHomeActivity one2OneHomeActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.one2one.view.dialogfragment.One2OneRecordDialogFragment one2OneRecordDialogFragment();

    // None of these annotations name modules. Their generated subcomponents therefore add no
    // bindings of their own and can only use what the parent component offers.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.teamHum.view.activity.AllOneOnOneActivity allOneOnOneActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.teamHum.view.activity.TeamHumAllTaskActivity teamHumAllTaskActivity();

    /*
     * Screens whose injectors set fields that have no @Inject: Dagger injects their @Inject
     * fields (MembersInjector), their injector the others.
     */

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.one2one.view.activity.One2OneActionItemDetailActivity.class)
    static AndroidInjector.Factory<?> one2OneActionItemDetailActivity(dagger.MembersInjector<com.elvavel.app.features.one2one.view.activity.One2OneActionItemDetailActivity> members,
            javax.inject.Provider<com.elvavel.app.customview.AvatarRowCalculator> avatarRowCalculatorProvider) {
        // No subcomponent is involved here. The factory ignores the instance it is created for and
        // returns an injector that works on whatever activity inject receives. Every value
        // therefore comes from the component that installs this module, and nothing bound to the
        // activity instance is available.
        AndroidInjector.Factory<com.elvavel.app.features.one2one.view.activity.One2OneActionItemDetailActivity> factory = created -> activity -> {
            // The MembersInjector sets the activity's @Inject fields and methods before the setter
            // below runs. If both touch the same field, the setter's value is the one left in
            // place.
            members.injectMembers(activity);
            // avatarRowCalculatorProvider.get() runs at inject time, not when the factory is
            // built, so each injection makes its own request.
            com.elvavel.app.features.one2one.view.activity.One2OneActionItemDetailActivityInjector.injectPopupSelector(activity, avatarRowCalculatorProvider.get());
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.one2one.view.activity.One2OneHomeFilterActivity.class)
    static AndroidInjector.Factory<?> one2OneHomeFilterActivity(dagger.MembersInjector<com.elvavel.app.features.one2one.view.activity.One2OneHomeFilterActivity> members,
            com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences) {
        // preferences is taken as an instance, not a Provider, so it is resolved when this method
        // builds the factory. dagger.android asks the map's provider for a fresh factory on each
        // injection, so this method, and that resolution, run once per activity injected.
        AndroidInjector.Factory<com.elvavel.app.features.one2one.view.activity.One2OneHomeFilterActivity> factory = created -> activity -> {
            members.injectMembers(activity);
            // The PreferenceStore instance resolved for this factory is passed to
            // injectMessageDispatcher after the @Inject members are set.
            com.elvavel.app.features.one2one.view.activity.One2OneHomeFilterActivityInjector.injectMessageDispatcher(activity, preferences);
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity.class)
    static AndroidInjector.Factory<?> allIdeaActivity(dagger.MembersInjector<com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity> members,
            androidx.lifecycle.ViewModelProvider.Factory viewModelFactory, javax.inject.Provider<com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel> viewModel,
            com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences, com.elvavel.app.utils.AppDisplayHelper helper) {
        // This factory does four setter calls after the @Inject members, in the order written.
        // viewModelFactory, preferences and helper are fixed when the factory is built, while the
        // TeamHumViewModel is requested inside the injector.
        AndroidInjector.Factory<com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity> factory = created -> activity -> {
            members.injectMembers(activity);
            com.elvavel.app.features.teamHum.view.activity.AllIdeaActivityInjector.setViewModelFactory(activity, viewModelFactory);
            // viewModel.get() resolves to the unscoped teamHumViewModel method below. This
            // activity receives that object directly, alongside the ViewModelProvider.Factory set
            // just before.
            com.elvavel.app.features.teamHum.view.activity.AllIdeaActivityInjector.setPreferenceHelper(activity, viewModel.get());
            com.elvavel.app.features.teamHum.view.activity.AllIdeaActivityInjector.setEventBus(activity, preferences);
            // IdeationAdapter is constructed here rather than requested from Dagger. Each
            // injection therefore gets a new adapter, built around the AppDisplayHelper captured
            // when this factory was made.
            com.elvavel.app.features.teamHum.view.activity.AllIdeaActivityInjector.setIdeaUseCase(activity, new com.elvavel.app.adapters.IdeationAdapter(helper));
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.activity.TeamHumPeopleActivity.class)
    static AndroidInjector.Factory<?> teamHumPeopleActivity(dagger.MembersInjector<com.elvavel.app.features.teamHum.view.activity.TeamHumPeopleActivity> members,
            javax.inject.Provider<com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel> viewModel) {
        // This screen gets the same MembersInjector-then-setter sequence, with one setter fed a
        // UserSearchViewModel.
        AndroidInjector.Factory<com.elvavel.app.features.teamHum.view.activity.TeamHumPeopleActivity> factory = created -> activity -> {
            members.injectMembers(activity);
            // The UserSearchViewModel comes from the unscoped userSearchViewModel method below and
            // is requested at inject time.
            com.elvavel.app.features.teamHum.view.activity.TeamHumPeopleActivityInjector.setFilterHelper(activity, viewModel.get());
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity.class)
    static AndroidInjector.Factory<?> teamHumSurveyTypeActivity(dagger.MembersInjector<com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity> members,
            javax.inject.Provider<com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel> viewModel) {
        // The TeamHumViewModel given here comes from the same unscoped provider method that
        // AllIdeaActivity's factory uses.
        AndroidInjector.Factory<com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity> factory = created -> activity -> {
            members.injectMembers(activity);
            com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivityInjector.setPreferenceHelper(activity, viewModel.get());
        };
        return factory;
    }

    @Provides @IntoMap @ClassKey(com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivity.class)
    static AndroidInjector.Factory<?> teamHumTaskFilterActivity(dagger.MembersInjector<com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivity> members,
            javax.inject.Provider<com.elvavel.app.customview.AvatarRowCalculator> avatarRowCalculatorProvider) {
        // As in the filter activity factory, sort and filter views each call
        // avatarRowCalculatorProvider.get() separately, after the @Inject members are set.
        AndroidInjector.Factory<com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivity> factory = created -> activity -> {
            members.injectMembers(activity);
            com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivityInjector.setSortView(activity, avatarRowCalculatorProvider.get());
            com.elvavel.app.features.teamHum.view.activity.TeamHumTaskFilterActivityInjector.setFilterView(activity, avatarRowCalculatorProvider.get());
        };
        return factory;
    }

    // Each view model is bound as a pair. This unscoped @Provides builds the concrete type, and
    // the @Binds after it re-exposes that same binding in the ViewModel map. That pairing is what
    // lets the @Binds compile, since @Binds needs an existing binding for its parameter type. A
    // new helper object is created per call and asked once with get(); the repository is passed as
    // a Provider, so that helper controls when the repository is fetched.
    @Provides
    static com.elvavel.app.appraisal.viewmodel.FeedbackViewModel feedbackViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewCommentFactory(provider).get();
    }

    // This @Binds adds the binding to the ViewModel map under its class through ViewModelKey. Code
    // that injects that map can then build the view model by class, and a second entry for the
    // same class anywhere in the component fails the build.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.FeedbackViewModel.class)
    abstract ViewModel feedbackViewModelKey(com.elvavel.app.appraisal.viewmodel.FeedbackViewModel viewModel);

    @Provides
    static com.elvavel.app.appraisal.viewmodel.QuestionnaireViewModel questionnaireViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewListFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.QuestionnaireViewModel.class)
    abstract ViewModel questionnaireViewModelKey(com.elvavel.app.appraisal.viewmodel.QuestionnaireViewModel viewModel);

    // The appraisal view models in this run are all built from the AppraisalRepository binding
    // that appraisalRepository supplies further down.
    @Provides
    static com.elvavel.app.appraisal.viewmodel.ManagerReviewerSearchViewModel managerReviewerSearchViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewPresenterFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.ManagerReviewerSearchViewModel.class)
    abstract ViewModel managerReviewerSearchViewModelKey(com.elvavel.app.appraisal.viewmodel.ManagerReviewerSearchViewModel viewModel);

    @Provides
    static com.elvavel.app.appraisal.viewmodel.TodoCountViewModel todoCountViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewRepositoryFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.TodoCountViewModel.class)
    abstract ViewModel todoCountViewModelKey(com.elvavel.app.appraisal.viewmodel.TodoCountViewModel viewModel);

    @Provides
    static com.elvavel.app.appraisal.viewmodel.AppraisalViewModel appraisalViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewServiceFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.AppraisalViewModel.class)
    abstract ViewModel appraisalViewModelKey(com.elvavel.app.appraisal.viewmodel.AppraisalViewModel viewModel);

    @Provides
    static com.elvavel.app.appraisal.viewmodel.ReviewerListViewModel reviewerListViewModel(javax.inject.Provider<com.elvavel.app.appraisal.repository.AppraisalRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.ReviewSettingsFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.ReviewerListViewModel.class)
    abstract ViewModel reviewerListViewModelKey(com.elvavel.app.appraisal.viewmodel.ReviewerListViewModel viewModel);

    // Unlike the other appraisal-package view models, this one is built from a Provider of
    // ServiceRepository, not AppraisalRepository.
    @Provides
    static com.elvavel.app.appraisal.viewmodel.ReviewerSelectionViewModel reviewerSelectionViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.appraisal.viewmodel.SessionHelperFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.appraisal.viewmodel.ReviewerSelectionViewModel.class)
    abstract ViewModel reviewerSelectionViewModelKey(com.elvavel.app.appraisal.viewmodel.ReviewerSelectionViewModel viewModel);

    // The four one-on-one view models starting here share one source, the One2OneRepository
    // produced by one2OneRepository further down.
    @Provides
    static com.elvavel.app.di.presentation.One2OneFilterViewModel one2OneFilterViewModel(javax.inject.Provider<com.elvavel.app.di.datasource.One2OneRepository> dataSourceProvider) {
        return new com.elvavel.app.di.presentation.CoordinatorFactory(dataSourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.presentation.One2OneFilterViewModel.class)
    abstract ViewModel one2OneFilterViewModelKey(com.elvavel.app.di.presentation.One2OneFilterViewModel viewModel);

    @Provides
    static com.elvavel.app.di.presentation.One2OneRecordViewModel one2OneRecordViewModel(javax.inject.Provider<com.elvavel.app.di.datasource.One2OneRepository> dataSourceProvider) {
        return new com.elvavel.app.di.presentation.NavigatorFactory(dataSourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.presentation.One2OneRecordViewModel.class)
    abstract ViewModel one2OneRecordViewModelKey(com.elvavel.app.di.presentation.One2OneRecordViewModel viewModel);

    @Provides
    static com.elvavel.app.di.presentation.One2OneDetailViewModel one2OneDetailViewModel(javax.inject.Provider<com.elvavel.app.di.datasource.One2OneRepository> dataSourceProvider) {
        return new com.elvavel.app.di.presentation.PresenterFactory(dataSourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.presentation.One2OneDetailViewModel.class)
    abstract ViewModel one2OneDetailViewModelKey(com.elvavel.app.di.presentation.One2OneDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.di.presentation.ScheduleOne2OneViewModel scheduleOne2OneViewModel(javax.inject.Provider<com.elvavel.app.di.datasource.One2OneRepository> dataSourceProvider) {
        return new com.elvavel.app.di.presentation.ViewModelFactory(dataSourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.presentation.ScheduleOne2OneViewModel.class)
    abstract ViewModel scheduleOne2OneViewModelKey(com.elvavel.app.di.presentation.ScheduleOne2OneViewModel viewModel);

    // This TeamHumViewModel binding is requested in three ways: through the ViewModelKey map, and
    // directly by the AllIdeaActivity and TeamHumSurveyTypeActivity factories above.
    @Provides
    static com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel teamHumViewModel(javax.inject.Provider<com.elvavel.app.features.teamHum.repository.TeamHumRepository> interactorProvider) {
        return new com.elvavel.app.features.teamHum.viewmodel.ChallengePresenterFactory(interactorProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel.class)
    abstract ViewModel teamHumViewModelKey(com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel viewModel);

    // MyHumViewModel is the only view model in this module built from ListRepository instead of
    // TeamHumRepository.
    @Provides
    static com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel myHumViewModel(javax.inject.Provider<com.elvavel.app.features.teamHum.repository.ListRepository> repositoryProvider) {
        return new com.elvavel.app.features.teamHum.viewmodel.HomePresenterFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel.class)
    abstract ViewModel myHumViewModelKey(com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel viewModel);

    @Provides
    static com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel userSearchViewModel(javax.inject.Provider<com.elvavel.app.features.teamHum.repository.TeamHumRepository> interactorProvider) {
        return new com.elvavel.app.features.teamHum.viewmodel.SurveyPresenterFactory(interactorProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel.class)
    abstract ViewModel userSearchViewModelKey(com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel viewModel);

    // WordCloudViewModel is reachable both through this map entry and through the Provider that
    // the WordCloudFragment factory calls at injection time.
    @Provides
    static com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel wordCloudViewModel(javax.inject.Provider<com.elvavel.app.features.teamHum.repository.TeamHumRepository> interactorProvider) {
        return new com.elvavel.app.features.teamHum.viewmodel.WordCloudControllerFactory(interactorProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel.class)
    abstract ViewModel wordCloudViewModelKey(com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel viewModel);

    // The three survey view models starting here all take a Provider of the SurveyRepository that
    // surveyRepository builds further down.
    @Provides
    static com.elvavel.app.survey.viewmodel.SurveyQuestionnaireViewModel surveyQuestionnaireViewModel(javax.inject.Provider<com.elvavel.app.survey.repository.SurveyRepository> provider) {
        return new com.elvavel.app.survey.viewmodel.SurveyActivityFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.survey.viewmodel.SurveyQuestionnaireViewModel.class)
    abstract ViewModel surveyQuestionnaireViewModelKey(com.elvavel.app.survey.viewmodel.SurveyQuestionnaireViewModel viewModel);

    @Provides
    static com.elvavel.app.survey.viewmodel.SurveyActionViewModel surveyActionViewModel(javax.inject.Provider<com.elvavel.app.survey.repository.SurveyRepository> provider) {
        return new com.elvavel.app.survey.viewmodel.SurveyFragmentFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.survey.viewmodel.SurveyActionViewModel.class)
    abstract ViewModel surveyActionViewModelKey(com.elvavel.app.survey.viewmodel.SurveyActionViewModel viewModel);

    @Provides
    static com.elvavel.app.survey.viewmodel.SurveyListViewModel surveyListViewModel(javax.inject.Provider<com.elvavel.app.survey.repository.SurveyRepository> provider) {
        return new com.elvavel.app.survey.viewmodel.SurveyQuestionnaireFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.survey.viewmodel.SurveyListViewModel.class)
    abstract ViewModel surveyListViewModelKey(com.elvavel.app.survey.viewmodel.SurveyListViewModel viewModel);

    // This AppraisalViewModel lives in a different package from the one bound above, so the two
    // are distinct types and their ViewModelKey entries do not collide. It takes the repository
    // and NotificationServer as instances, constructs the view model directly, and sets
    // NotificationServer before returning it, so the object this method returns already has it.
    @Provides
    static com.elvavel.app.viewmodel.AppraisalViewModel appraisalViewModel2(com.elvavel.app.appraisal.repository.AppraisalRepository appraisalRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.AppraisalViewModel viewModel = new com.elvavel.app.viewmodel.AppraisalViewModel(appraisalRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.AppraisalViewModel.class)
    abstract ViewModel appraisalViewModel2Key(com.elvavel.app.viewmodel.AppraisalViewModel viewModel);

    // customPreferenceProvider is used twice: it is passed whole to the factory, then asked once
    // more with get() for injectCache. AppDisplayHelper goes in through injectUtils, and both
    // setters run before the adapter is returned.
    @Provides
    static com.elvavel.app.actionitems.One2OneDetailAdapter one2OneDetailAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> customPreferenceProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.actionitems.One2OneDetailAdapter adapter = new com.elvavel.app.actionitems.InteractorFactory(customPreferenceProvider).get();
        com.elvavel.app.actionitems.InteractorMembersInjector.injectUtils(adapter, helper);
        com.elvavel.app.actionitems.InteractorMembersInjector.injectCache(adapter, customPreferenceProvider.get());
        return adapter;
    }

    // This adapter is built the same way as the one above, with the preference Provider passed to
    // its factory, but it receives only the helper and no separate cache value.
    @Provides
    static com.elvavel.app.actionitems.OneToOneHomeAdapter oneToOneHomeAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> customPreferenceProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.actionitems.OneToOneHomeAdapter adapter = new com.elvavel.app.actionitems.RepositoryFactory(customPreferenceProvider).get();
        com.elvavel.app.actionitems.RepositoryMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // Each adapter from here on is made by a no-argument factory, then given the AppDisplayHelper
    // through a setter. The helper is taken as an instance, so it is resolved when this method
    // runs, and each request builds a new adapter.
    @Provides
    static com.elvavel.app.adapters.AddedPeopleAdapter addedPeopleAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.adapters.AddedPeopleAdapter adapter = new com.elvavel.app.adapters.FilterPresenterFactory().get();
        com.elvavel.app.adapters.FilterPresenterMembersInjector.injectImageHelper(adapter, helper);
        return adapter;
    }

    // Besides the helper, this adapter receives a BaseUrlProvider through injectViewStyle, and
    // both are set before return.
    @Provides
    static com.elvavel.app.adapters.AddPeopleAdapter addPeopleAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.adapters.AddPeopleAdapter adapter = new com.elvavel.app.adapters.SearchPresenterFactory().get();
        com.elvavel.app.adapters.SearchPresenterMembersInjector.injectImageHelper(adapter, helper);
        com.elvavel.app.adapters.SearchPresenterMembersInjector.injectViewStyle(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.adapters.SurveyTypeAdapter surveyTypeAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.adapters.SurveyTypeAdapter adapter = new com.elvavel.app.adapters.TeamHumPresenterFactory().get();
        com.elvavel.app.adapters.TeamHumPresenterMembersInjector.injectAppUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.adapters.SurveyQuestionAdapter surveyQuestionAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.adapters.SurveyQuestionAdapter adapter = new com.elvavel.app.adapters.WordCloudPresenterFactory().get();
        com.elvavel.app.adapters.WordCloudPresenterMembersInjector.injectAppUtils(adapter, helper);
        return adapter;
    }

    // This AddPeopleAdapter is in the appraisal.adapter package, a separate type from
    // com.elvavel.app.adapters.AddPeopleAdapter, so the two @Provides methods bind different keys.
    @Provides
    static com.elvavel.app.appraisal.adapter.AddPeopleAdapter addPeopleAdapter2(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.appraisal.adapter.AddPeopleAdapter adapter = new com.elvavel.app.appraisal.adapter.AttachmentFactory().get();
        com.elvavel.app.appraisal.adapter.AttachmentMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.appraisal.adapter.PendingOnAdapter pendingOnAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.appraisal.adapter.PendingOnAdapter adapter = new com.elvavel.app.appraisal.adapter.CommentFactory().get();
        com.elvavel.app.appraisal.adapter.CommentMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // This is the only appraisal adapter whose factory takes an argument: a Provider of
    // PreferenceStore. The helper is still set afterwards.
    @Provides
    static com.elvavel.app.appraisal.adapter.TodoFeedbackAdapter todoFeedbackAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.appraisal.adapter.TodoFeedbackAdapter adapter = new com.elvavel.app.appraisal.adapter.RequestFactory(preferenceStoreProvider).get();
        com.elvavel.app.appraisal.adapter.RequestMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.appraisal.adapter.ContributorResponseAdapter contributorResponseAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.appraisal.adapter.ContributorResponseAdapter adapter = new com.elvavel.app.appraisal.adapter.ReviewDetailFactory().get();
        com.elvavel.app.appraisal.adapter.ReviewDetailMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.appraisal.adapter.ManagerReviewerAdapter managerReviewerAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.appraisal.adapter.ManagerReviewerAdapter adapter = new com.elvavel.app.appraisal.adapter.SummaryFactory().get();
        com.elvavel.app.appraisal.adapter.SummaryMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // Repositories get Providers rather than instances, so their factories can fetch
    // ServiceFactory, PreferenceStore and AppDisplayHelper when they need them. None of these
    // methods is scoped, so Dagger runs them again for every request.
    @Provides
    static com.elvavel.app.appraisal.repository.AppraisalRepository appraisalRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider) {
        return new com.elvavel.app.appraisal.repository.StoreFactory(serviceFactoryProvider, preferenceStoreProvider, utilsProvider).get();
    }

    @Provides
    static com.elvavel.app.di.datasource.One2OneRepository one2OneRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider) {
        return new com.elvavel.app.di.datasource.DataSourceFactory(serviceFactoryProvider, preferenceStoreProvider, utilsProvider).get();
    }

    // TeamHumRepository is built from ServiceFactory alone, unlike the other repositories, which
    // also take PreferenceStore and AppDisplayHelper.
    @Provides
    static com.elvavel.app.features.teamHum.repository.TeamHumRepository teamHumRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.features.teamHum.repository.InteractorFactory(serviceFactoryProvider).get();
    }

    @Provides
    static com.elvavel.app.features.teamHum.repository.ListRepository listRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> storeProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appUtilsProvider) {
        return new com.elvavel.app.features.teamHum.repository.RepositoryFactory(serviceFactoryProvider, storeProvider, appUtilsProvider).get();
    }

    @Provides
    static com.elvavel.app.survey.repository.SurveyRepository surveyRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utils) {
        return new com.elvavel.app.survey.repository.SurveyViewModelFactory(serviceFactoryProvider, preferenceStoreProvider, utils).get();
    }

    // SurveyHomeAdapter is created through a static create call with the PreferenceStore instance,
    // then given the helper before it is returned.
    @Provides
    static com.elvavel.app.survey.view.adapter.SurveyHomeAdapter surveyHomeAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.survey.view.adapter.SurveyHomeAdapter adapter = com.elvavel.app.survey.view.adapter.SurveyModuleFactory.create(preferences);
        com.elvavel.app.survey.view.adapter.SurveyActivityMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // These two adapters are built by plain constructor calls with the helper, with no factory
    // object and no setter step.
    @Provides
    static com.elvavel.app.adapters.OneOnOneAdapter2 oneOnOneAdapter2(com.elvavel.app.utils.AppDisplayHelper helper) {
        return new com.elvavel.app.adapters.OneOnOneAdapter2(helper);
    }

    @Provides
    static com.elvavel.app.adapters.TaskBoardAdapter taskBoardAdapter(com.elvavel.app.utils.AppDisplayHelper mHelper) {
        return new com.elvavel.app.adapters.TaskBoardAdapter(mHelper);
    }

    /** What only a AppraisalQuestionnaireActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class AppraisalQuestionnaireActivityBindings {

        @Provides
        static com.elvavel.app.appraisal.adapter.AppraisalQuestionnaireAdapter appraisalQuestionnaireAdapter(javax.inject.Provider<com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity> provider) {
            return new com.elvavel.app.appraisal.adapter.QuestionnaireActivityFactory(provider).get();
        }
    }

    /** What only a AppraisalTabActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class AppraisalTabActivityBindings {

        /**
         * Dagger can satisfy this method only where an AppraisalTabActivity binding exists. The
         * activity is handed straight to the adapter's constructor.
         */
        @Provides
        static com.elvavel.app.appraisal.adapter.AppraisalTabsAdapter appraisalTabsAdapter(com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity activity) {
            return new com.elvavel.app.appraisal.adapter.AppraisalTabsAdapter(activity);
        }
    }

    /** What only a SurveyQuestionnaireActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class SurveyQuestionnaireActivityBindings {

        /**
         * As with the questionnaire activity module, the screen is passed as a Provider, so the
         * pager adapter's factory fetches the activity itself.
         */
        @Provides
        static com.elvavel.app.survey.view.adapter.SurveyQuestionnairePagerAdapter surveyQuestionnairePagerAdapter(javax.inject.Provider<com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity> provider) {
            return new com.elvavel.app.survey.view.adapter.SurveyQuestionnaireFactory(provider).get();
        }
    }
}
