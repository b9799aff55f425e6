/*
 * Wires the goals and OKR screens into Dagger's Android injection and supplies the view models,
 * repositories, adapters and tab fragments those screens ask for. A screen finds its injector in a
 * map of AndroidInjector.Factory entries keyed by class. That map is filled both by the @Binds of
 * the subcomponent Builders listed in the module annotation and by the injectors that
 * @ContributesAndroidInjector generates. No @Provides method here carries a scope, so each request
 * runs the method again, including each Provider.get() call. View models are also bound into a
 * ViewModel map keyed by @ViewModelKey, and the nested modules build pager adapters that need the
 * host screen instance, which is bound only inside that screen's own subcomponent.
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

/** The goals-okr screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.fragment3.WeightageDistributionFragmentSubcomponent.class,
        com.elvavel.app.injection.okr.OfferFeedbackListSubcomponent.class,
        com.elvavel.app.injection.okr.OkrCommentSubcomponent.class,
        com.elvavel.app.injection.okr.OkrDashboardSubcomponent.class,
        com.elvavel.app.injection.okr.OkrDetailSubcomponent.class,
        com.elvavel.app.injection.okr.OkrFilterSubcomponent.class,
        com.elvavel.app.injection.okr.OkrHomeSubcomponent.class,
})
public abstract class GoalsOkrPartModule {

    // The subcomponent's Builder can be injected here only because its class is in the
    // subcomponents list of the @Module annotation. @Binds then exposes it as an
    // AndroidInjector.Factory, which compiles only if the Builder is a subtype of that factory
    // type. This is the one fragment key among the @Binds entries; the others are activities. The
    // dispatching injector looks the factory up by the runtime class of the instance being
    // injected, so a subclass of WeightageDistributionFragment would not find this entry.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.goal.view.fragment.WeightageDistributionFragment.class)
    abstract AndroidInjector.Factory<?> weightageDistributionFragment(com.elvavel.app.di.fragment3.WeightageDistributionFragmentSubcomponent.Builder builder);

    // Same pattern as the entry above, keyed by OfferFeedbackListActivity. Dagger rejects the map
    // at compile time if a second entry uses the same class key, whether it comes from another
    // @Binds or from a @ContributesAndroidInjector method.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OfferFeedbackListActivity.class)
    abstract AndroidInjector.Factory<?> offerFeedbackListActivity(com.elvavel.app.injection.okr.OfferFeedbackListSubcomponent.Builder builder);

    // The @ClassKey alone, OKRCommentActivity here, decides which screen uses
    // OkrCommentSubcomponent's builder; the difference in capitalisation between the two names has
    // no effect on the lookup.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OKRCommentActivity.class)
    abstract AndroidInjector.Factory<?> oKRCommentActivity(com.elvavel.app.injection.okr.OkrCommentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OkrDashboardActivity.class)
    abstract AndroidInjector.Factory<?> okrDashboardActivity(com.elvavel.app.injection.okr.OkrDashboardSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OKRDetailActivity.class)
    abstract AndroidInjector.Factory<?> oKRDetailActivity(com.elvavel.app.injection.okr.OkrDetailSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OkrFilterActivity.class)
    abstract AndroidInjector.Factory<?> okrFilterActivity(com.elvavel.app.injection.okr.OkrFilterSubcomponent.Builder builder);

    // OkrHomeActivity is injected through OkrHomeSubcomponent rather than a generated injector.
    // The OkrHomeActivityBindings module further down asks for Provider<OkrHomeActivity>, which
    // resolves only in a graph where that activity instance is bound.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.okr.view.activity.OkrHomeActivity.class)
    abstract AndroidInjector.Factory<?> okrHomeActivity(com.elvavel.app.injection.okr.OkrHomeSubcomponent.Builder builder);

    // @ContributesAndroidInjector generates a subcomponent for CommentRequestedGoalsActivity, adds
    // its class-keyed factory entry, and makes the generated builder bind the activity instance.
    // The modules attribute installs CommentRequestedGoalsActivityBindings inside that
    // subcomponent. That is why its Provider<CommentRequestedGoalsActivity> can be satisfied there
    // but not at this module's level.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.CommentRequestedGoalsActivityBindings.class)
    abstract com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity commentRequestedGoalsActivity();

    // With no modules list, the generated subcomponent adds no bindings of its own.
    // GoalCommentActivity's injected members resolve from the parent graph, which includes the
    // unscoped providers below.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.GoalCommentActivity goalCommentActivity();

    // The abstract method is never called. Dagger reads only its return type to know which class
    // the generated injector serves, so the method name just has to be unique among this class's
    // no-argument methods.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.GoalDetailActivity goalDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.GoalOtherAssigneeListActivity goalOtherAssigneeListActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.MyCommentGoalsFilterActivity myCommentGoalsFilterActivity();

    // MyGoalsActivity's subcomponent installs MyGoalsActivityBindings, so a MyGoalsPagerAdapter
    // can be built only while injecting this activity, where the activity instance is bound.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.MyGoalsActivityBindings.class)
    abstract com.elvavel.app.features.goal.view.activity.MyGoalsActivity myGoalsActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.MyTeamsGoalsActivity myTeamsGoalsActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.MyTeamsGoalsFilterActivity myTeamsGoalsFilterActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.UserGoalsActivity userGoalsActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.activity.UserGoalsFilterActivity userGoalsFilterActivity();

    // Dialog fragments get their injectors the same way as activities. Dispatch is on the runtime
    // class, so only an instance of exactly EditConfigItemDialogFragment uses this entry.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.dialogfragment.EditConfigItemDialogFragment editConfigItemDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.dialogfragment.EditCycleDialogFragment editCycleDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.dialogfragment.EditRadioButtonDialogFragment editRadioButtonDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.dialogfragment.EditTargetMetricDialogFragment editTargetMetricDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment goalCreateDialogFragment();

    // CommentRequestedGoalsFragment has both an injector here and an instance provider in
    // commentRequestedGoalsFragment2 below. The injector fills the fragment's members when it is
    // injected, while the @Provides method only creates instances for the pager adapter.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment commentRequestedGoalsFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.fragment.GoalConfigWithTypeFragment goalConfigWithTypeFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.fragment.GoalCycleSearchFragment goalCycleSearchFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.fragment.GoalTargetMetricFragment goalTargetMetricFragment();

    // As with CommentRequestedGoalsFragment, instances come from myGoalsFragment2, and members are
    // filled by this generated injector when each instance is injected.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.goal.view.fragment.MyGoalsFragment myGoalsFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment askFeedbackFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.CheckInDialogFragment checkInDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.KeyResultDialogFragment keyResultDialogFragment();

    // This generated subcomponent installs MyAndOthersObjectiveFragmentBindings. The fragment
    // instance bound by its builder is what the nested module's
    // Provider<MyAndOthersObjectiveFragment> returns when the pager adapter is built.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.MyAndOthersObjectiveFragmentBindings.class)
    abstract com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment myAndOthersObjectiveFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment offerFeedbackFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment okrDashBoardObjectiveFragment();

    // Installs OkrDashboardFeedbackFragmentBindings, so the feedback pager adapter is built with
    // this fragment as its host and with one ask and one offer feedback fragment.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.OkrDashboardFeedbackFragmentBindings.class)
    abstract com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment okrDashboardFeedbackFragment();

    // Installs OkrDashboardViewPagerFragmentBindings, so the dashboard pager adapter receives this
    // fragment through a Provider and two objective fragments from the unscoped provider below.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.OkrDashboardViewPagerFragmentBindings.class)
    abstract com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment okrDashboardViewPagerFragment();

    // OkrHomeFragment instances come from okrHomeFragment2. Both OkrHomeActivityBindings and
    // MyAndOthersObjectiveFragmentBindings request them, and each get() they make calls that
    // method again.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.OkrHomeFragment okrHomeFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.OkrObjectiveCreateDialogFragment okrObjectiveCreateDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment unAlignedObjListFragment();

    // Installs UnAlignedObjectiveDialogFragmentBindings, so the unaligned-objective pager adapter
    // gets this dialog fragment as its host and two list fragments from unAlignedObjListFragment2.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.GoalsOkrPartModule.UnAlignedObjectiveDialogFragmentBindings.class)
    abstract com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment unAlignedObjectiveDialogFragment();

    // The factory receives the Provider<GoalRepository>, not a repository, so no repository is
    // built until that factory calls get(), and each such call runs the unscoped goalRepository()
    // again. Because this method is unscoped too, every request for AssigneeListViewModel
    // constructs a new factory and a new view model.
    @Provides
    static com.elvavel.app.di.providers3.AssigneeListViewModel assigneeListViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        // get() is called straight away on a factory that is not kept, so only its product leaves
        // this method.
        return new com.elvavel.app.feature.goal.viewmodel.AssigneeListViewModelFactory(repositoryProvider).get();
    }

    // Puts the view model into the ViewModel map under the key given in @ViewModelKey, delegating
    // to assigneeListViewModel above. A consumer that injects the map with Provider values gets a
    // new view model per get(). A consumer that injects plain ViewModel values makes Dagger build
    // one of every mapped view model at injection time.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.AssigneeListViewModel.class)
    abstract ViewModel assigneeListViewModelKey(com.elvavel.app.di.providers3.AssigneeListViewModel viewModel);

    // Takes no dependencies, so the factory is built with an empty constructor. The result still
    // reaches the ViewModel map through the entry below, like the repository-backed view models.
    @Provides
    static com.elvavel.app.di.providers3.CommentRequestedFilterViewModel commentRequestedFilterViewModel() {
        return new com.elvavel.app.feature.goal.viewmodel.CommentRequestedFilterViewModelFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.CommentRequestedFilterViewModel.class)
    abstract ViewModel commentRequestedFilterViewModelKey(com.elvavel.app.di.providers3.CommentRequestedFilterViewModel viewModel);

    // Same shape as assigneeListViewModel: each request makes a new CommentViewModelFactory
    // holding the Provider<GoalRepository> for later use.
    @Provides
    static com.elvavel.app.di.providers3.CommentViewModel commentViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.CommentViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.CommentViewModel.class)
    abstract ViewModel commentViewModelKey(com.elvavel.app.di.providers3.CommentViewModel viewModel);

    // The count view model receives only the repository Provider. Any data it shows comes through
    // whatever the factory builds from that Provider.
    @Provides
    static com.elvavel.app.di.providers3.CommentedCountViewModel commentedCountViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.CommentedCountViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.CommentedCountViewModel.class)
    abstract ViewModel commentedCountViewModelKey(com.elvavel.app.di.providers3.CommentedCountViewModel viewModel);

    @Provides
    static com.elvavel.app.di.providers3.CycleSearchViewModel cycleSearchViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.CycleSearchViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.CycleSearchViewModel.class)
    abstract ViewModel cycleSearchViewModelKey(com.elvavel.app.di.providers3.CycleSearchViewModel viewModel);

    // Two providers are passed, repository first and service second.
    // GoalConfigSearchViewModelFactory's constructor order decides which is which. Their types
    // differ, so Dagger resolves each independently: GoalRepository from goalRepository() and
    // ObjectiveRepository from objectiveRepository().
    @Provides
    static com.elvavel.app.di.providers3.GoalConfigSearchViewModel goalConfigSearchViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.features.okr.repository.ObjectiveRepository> serviceProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.GoalConfigSearchViewModelFactory(repositoryProvider, serviceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.GoalConfigSearchViewModel.class)
    abstract ViewModel goalConfigSearchViewModelKey(com.elvavel.app.di.providers3.GoalConfigSearchViewModel viewModel);

    // GoalCreateViewModel takes the same pair of providers in the same order as
    // GoalConfigSearchViewModel, so both can reach goal and objective data.
    @Provides
    static com.elvavel.app.di.providers3.GoalCreateViewModel goalCreateViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.features.okr.repository.ObjectiveRepository> serviceProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.GoalCreateViewModelFactory(repositoryProvider, serviceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.GoalCreateViewModel.class)
    abstract ViewModel goalCreateViewModelKey(com.elvavel.app.di.providers3.GoalCreateViewModel viewModel);

    // ServiceRepository is not provided in this module, so a component that installs this module
    // has to bind it for this method to resolve. GoalDetailViewModel is the only view model here
    // that depends on it.
    @Provides
    static com.elvavel.app.di.providers3.GoalDetailViewModel goalDetailViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> serviceRepositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.GoalDetailViewModelFactory(repositoryProvider, serviceRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.GoalDetailViewModel.class)
    abstract ViewModel goalDetailViewModelKey(com.elvavel.app.di.providers3.GoalDetailViewModel viewModel);

    // The filter view models, this one and the comment-requested and team ones, take no
    // dependencies, so any filter state they hold starts from whatever their factory's get() sets
    // up.
    @Provides
    static com.elvavel.app.di.providers3.GoalFilterViewModel goalFilterViewModel() {
        return new com.elvavel.app.feature.goal.viewmodel.GoalFilterViewModelFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.GoalFilterViewModel.class)
    abstract ViewModel goalFilterViewModelKey(com.elvavel.app.di.providers3.GoalFilterViewModel viewModel);

    // Among the view models, only GoalListViewModel and MyGoalsViewModel also take a
    // PreferenceStore<Object> provider. PreferenceStore is bound outside this module, and Dagger
    // matches the full generic type, so it must be bound exactly as PreferenceStore<Object>.
    @Provides
    static com.elvavel.app.di.providers3.GoalListViewModel goalListViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.GoalListViewModelFactory(repositoryProvider, preferenceStoreProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.GoalListViewModel.class)
    abstract ViewModel goalListViewModelKey(com.elvavel.app.di.providers3.GoalListViewModel viewModel);

    // Built the same way as CommentedCountViewModel, from the GoalRepository provider alone.
    @Provides
    static com.elvavel.app.di.providers3.MyGoalsCountViewModel myGoalsCountViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.MyGoalsCountViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.MyGoalsCountViewModel.class)
    abstract ViewModel myGoalsCountViewModelKey(com.elvavel.app.di.providers3.MyGoalsCountViewModel viewModel);

    @Provides
    static com.elvavel.app.di.providers3.MyGoalsViewModel myGoalsViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.MyGoalsViewModelFactory(repositoryProvider, preferenceStoreProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.MyGoalsViewModel.class)
    abstract ViewModel myGoalsViewModelKey(com.elvavel.app.di.providers3.MyGoalsViewModel viewModel);

    @Provides
    static com.elvavel.app.di.providers3.MyTeamGoalsFilterViewModel myTeamGoalsFilterViewModel() {
        return new com.elvavel.app.feature.goal.viewmodel.MyTeamGoalsFilterViewModelFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.MyTeamGoalsFilterViewModel.class)
    abstract ViewModel myTeamGoalsFilterViewModelKey(com.elvavel.app.di.providers3.MyTeamGoalsFilterViewModel viewModel);

    // Unlike MyGoalsViewModel, the team view model gets no preference store provider, only the
    // repository.
    @Provides
    static com.elvavel.app.di.providers3.MyTeamGoalsViewModel myTeamGoalsViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.MyTeamGoalsViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.MyTeamGoalsViewModel.class)
    abstract ViewModel myTeamGoalsViewModelKey(com.elvavel.app.di.providers3.MyTeamGoalsViewModel viewModel);

    // WeightageViewModel follows the single-provider shape. It is bound into the ViewModel map for
    // the weightage screens, whose fragment injector is keyed at the top of this module.
    @Provides
    static com.elvavel.app.di.providers3.WeightageViewModel weightageViewModel(javax.inject.Provider<com.elvavel.app.di.repository.GoalRepository> repositoryProvider) {
        return new com.elvavel.app.feature.goal.viewmodel.WeightageViewModelFactory(repositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.providers3.WeightageViewModel.class)
    abstract ViewModel weightageViewModelKey(com.elvavel.app.di.providers3.WeightageViewModel viewModel);

    // Unlike the goal view models, the OKR view models are constructed directly with their
    // repository as an instance rather than a Provider. Dagger calls the unscoped
    // objectiveRepository() to produce it, so each new view model gets a repository from its own
    // ObjectiveCacheFactory(...).get() call.
    @Provides
    static com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel alignObjectiveSearchViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel.class)
    abstract ViewModel alignObjectiveSearchViewModelKey(com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel viewModel);

    // Same direct-construction shape; only the ObjectiveRepository passed in ties this view model
    // to the OKR data layer.
    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel objectiveAlignViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel.class)
    abstract ViewModel objectiveAlignViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel objectiveCountViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel.class)
    abstract ViewModel objectiveCountViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel objectiveDetailViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository OKRRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel(OKRRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel.class)
    abstract ViewModel objectiveDetailViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveEditViewModel objectiveEditViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveEditViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveEditViewModel.class)
    abstract ViewModel objectiveEditViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveEditViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveListViewModel objectiveListViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveListViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveListViewModel.class)
    abstract ViewModel objectiveListViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveListViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel objectiveSearchViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel.class)
    abstract ViewModel objectiveSearchViewModelKey(com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel offerFeedbackViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel.class)
    abstract ViewModel offerFeedbackViewModelKey(com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.OkrCheckInViewModel okrCheckInViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository mOkrRepository) {
        return new com.elvavel.app.okr.viewmodel.OkrCheckInViewModel(mOkrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.OkrCheckInViewModel.class)
    abstract ViewModel okrCheckInViewModelKey(com.elvavel.app.okr.viewmodel.OkrCheckInViewModel viewModel);

    // The dashboard view model is built per request like the rest, so two consumers asking for it
    // through the map's Provider values hold different instances.
    @Provides
    static com.elvavel.app.okr.viewmodel.OkrDashboardViewModel okrDashboardViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository okrRepository) {
        return new com.elvavel.app.okr.viewmodel.OkrDashboardViewModel(okrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.OkrDashboardViewModel.class)
    abstract ViewModel okrDashboardViewModelKey(com.elvavel.app.okr.viewmodel.OkrDashboardViewModel viewModel);

    @Provides
    static com.elvavel.app.okr.viewmodel.TaskCommentViewModel taskCommentViewModel(com.elvavel.app.features.okr.repository.ObjectiveRepository mOkrRepository) {
        return new com.elvavel.app.okr.viewmodel.TaskCommentViewModel(mOkrRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.okr.viewmodel.TaskCommentViewModel.class)
    abstract ViewModel taskCommentViewModelKey(com.elvavel.app.okr.viewmodel.TaskCommentViewModel viewModel);

    // GoalRepositoryFactory receives a Provider of ServiceFactory and a Provider of the preference
    // store, both bound outside this module. Being unscoped, each GoalRepository request builds a
    // new factory and calls get() on it. That includes each get() on a Provider<GoalRepository>
    // handed to a view-model factory above.
    @Provides
    static com.elvavel.app.di.repository.GoalRepository goalRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> sourceProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.feature.goal.repository.GoalRepositoryFactory(sourceProvider, preferenceStoreProvider).get();
    }

    // Dagger does not member-inject objects returned from @Provides methods. The adapter's helper
    // is therefore set by hand through the MembersInjector right after the factory creates it;
    // without that call the field would stay unset for every consumer.
    @Provides
    static com.elvavel.app.features.goal.adapter.AssigneeListAdapter assigneeListAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.goal.adapter.AssigneeListAdapter adapter = new com.elvavel.app.features.goal.adapter.AssigneeListAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.AssigneeListAdapterMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // Both config and helper are set on the new adapter before it is returned, so callers receive
    // it with these two members already in place.
    @Provides
    static com.elvavel.app.features.goal.adapter.GoalCommentAdapter goalCommentAdapter(com.elvavel.app.resource.BaseUrlProvider config, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.goal.adapter.GoalCommentAdapter adapter = new com.elvavel.app.features.goal.adapter.GoalCommentAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.GoalCommentAdapterMembersInjector.injectConfig(adapter, config);
        com.elvavel.app.features.goal.adapter.GoalCommentAdapterMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // The listener slot takes the PreferenceStore<Object> instance itself rather than a Provider,
    // so the store is resolved at the moment this adapter is built.
    @Provides
    static com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter goalConfigSpinnerAdapter(com.elvavel.app.resource.BaseUrlProvider config, com.elvavel.app.preference.PreferenceStore<java.lang.Object> listener) {
        com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapter adapter = new com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapterMembersInjector.injectConfig(adapter, config);
        com.elvavel.app.features.goal.adapter.GoalConfigSpinnerAdapterMembersInjector.injectListener(adapter, listener);
        return adapter;
    }

    // MyGoalsAdapter and MyTeamsGoalsAdapter are built and injected identically, each with config
    // first and then helper.
    @Provides
    static com.elvavel.app.features.goal.adapter.MyGoalsAdapter myGoalsAdapter(com.elvavel.app.resource.BaseUrlProvider config, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.goal.adapter.MyGoalsAdapter adapter = new com.elvavel.app.features.goal.adapter.MyGoalsAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.MyGoalsAdapterMembersInjector.injectConfig(adapter, config);
        com.elvavel.app.features.goal.adapter.MyGoalsAdapterMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapter myTeamsGoalsAdapter(com.elvavel.app.resource.BaseUrlProvider config, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapter adapter = new com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapterMembersInjector.injectConfig(adapter, config);
        com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapterMembersInjector.injectHelper(adapter, helper);
        return adapter;
    }

    // Depends on GoalWeightageAdapter from goalWeightageAdapter() below, which calls its
    // constructor with new. Each StrategicWeightageAdapter therefore gets its own new
    // GoalWeightageAdapter, not one shared with other consumers.
    @Provides
    static com.elvavel.app.features.goal.adapter.StrategicWeightageAdapter strategicWeightageAdapter(com.elvavel.app.features.goal.adapter.GoalWeightageAdapter weightageAdapter) {
        com.elvavel.app.features.goal.adapter.StrategicWeightageAdapter adapter = new com.elvavel.app.features.goal.adapter.StrategicWeightageAdapterFactory().get();
        com.elvavel.app.features.goal.adapter.StrategicWeightageAdapterMembersInjector.injectWeightageAdapter(adapter, weightageAdapter);
        return adapter;
    }

    // Named with a 2 suffix because a no-argument commentRequestedGoalsFragment() already exists
    // above as the @ContributesAndroidInjector declaration. Java forbids two methods with the same
    // name and parameters even when return types and annotations differ. Each request runs
    // create() again, and the comment-goals pager adapter calls it three times.
    @Provides
    static com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment commentRequestedGoalsFragment2() {
        return com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragmentFactory.create();
    }

    // Suffixed for the same clash with the myGoalsFragment() injector declaration. The MyGoals
    // pager adapter calls it three times, once per tab slot.
    @Provides
    static com.elvavel.app.features.goal.view.fragment.MyGoalsFragment myGoalsFragment2() {
        return com.elvavel.app.features.goal.view.fragment.MyGoalsFragmentFactory.create();
    }

    // ObjectiveCacheFactory builds the ObjectiveRepository from a Provider<ServiceFactory>.
    // Unscoped, so each OKR view model, and each get() made through the Provider held by the goal
    // config-search and goal-create factories, yields a separate get() result.
    @Provides
    static com.elvavel.app.features.okr.repository.ObjectiveRepository objectiveRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.features.okr.repository.ObjectiveCacheFactory(serviceFactoryProvider).get();
    }

    // Uses a new factory instance per call, unlike the static create() used for the two goal
    // fragments above.
    @Provides
    static com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment askFeedbackFragment2() {
        return new com.elvavel.app.features.okr.view.fragment.AskFeedbackFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment offerFeedbackFragment2() {
        return new com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment okrDashBoardObjectiveFragment2() {
        return new com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.okr.view.fragment.OkrHomeFragment okrHomeFragment2() {
        return new com.elvavel.app.features.okr.view.fragment.OkrHomeFragmentFactory().get();
    }

    // No suffix is needed because no @ContributesAndroidInjector method named
    // okrObjectiveSearchFragment exists here to clash with.
    @Provides
    static com.elvavel.app.features.okr.view.fragment.OkrObjectiveSearchFragment okrObjectiveSearchFragment() {
        return new com.elvavel.app.features.okr.view.fragment.OkrObjectiveSearchFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment unAlignedObjListFragment2() {
        return new com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragmentFactory().get();
    }

    // ObjectiveStateChipAdapter is created by DashboardViewPagerMediatorFactory and set up by
    // DashboardViewPagerMediatorInjector.setErrorHandler with the AppDisplayHelper. This compiles
    // only if that factory's get() returns an ObjectiveStateChipAdapter or a subtype.
    @Provides
    static com.elvavel.app.okr.adapter.ObjectiveStateChipAdapter objectiveStateChipAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.ObjectiveStateChipAdapter adapter = new com.elvavel.app.okr.adapter.DashboardViewPagerMediatorFactory().get();
        com.elvavel.app.okr.adapter.DashboardViewPagerMediatorInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // Same two steps: GoalPresenterFactory creates the OkrKeyResultsAdapter, then
    // GoalPresenterInjector.setErrorHandler hands it the helper before it is returned.
    @Provides
    static com.elvavel.app.okr.adapter.OkrKeyResultsAdapter okrKeyResultsAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.OkrKeyResultsAdapter adapter = new com.elvavel.app.okr.adapter.GoalPresenterFactory().get();
        com.elvavel.app.okr.adapter.GoalPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.okr.adapter.ObjectiveSpinnerAdapter objectiveSpinnerAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.ObjectiveSpinnerAdapter adapter = new com.elvavel.app.okr.adapter.KeyResultPresenterFactory().get();
        com.elvavel.app.okr.adapter.KeyResultPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // Among the top-level OKR adapter providers, this is the only factory with a constructor
    // argument. The preference store Provider goes into ObjectProviderFactory, and the helper is
    // set afterwards through CommonViewModelInjector.
    @Provides
    static com.elvavel.app.okr.adapter.OkrObjectiveAdapter okrObjectiveAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> typedPrefProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.OkrObjectiveAdapter adapter = new com.elvavel.app.okr.adapter.ObjectProviderFactory(typedPrefProvider).get();
        com.elvavel.app.okr.adapter.CommonViewModelInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // CheckInQuestionAdapter follows the create-then-setErrorHandler order, using
    // ObjectiveListPresenterFactory and ObjectiveListPresenterInjector.
    @Provides
    static com.elvavel.app.okr.adapter.CheckInQuestionAdapter checkInQuestionAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.CheckInQuestionAdapter adapter = new com.elvavel.app.okr.adapter.ObjectiveListPresenterFactory().get();
        com.elvavel.app.okr.adapter.ObjectiveListPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.okr.adapter.ObjectiveStateAdapter objectiveStateAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.ObjectiveStateAdapter adapter = new com.elvavel.app.okr.adapter.SortBottomSheetPresenterFactory().get();
        com.elvavel.app.okr.adapter.SortBottomSheetPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // OfferFeedbackAdapter is created by SortPresenterFactory and gets its helper through
    // SortPresenterInjector.setErrorHandler.
    @Provides
    static com.elvavel.app.okr.adapter.OfferFeedbackAdapter offerFeedbackAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.OfferFeedbackAdapter adapter = new com.elvavel.app.okr.adapter.SortPresenterFactory().get();
        com.elvavel.app.okr.adapter.SortPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.okr.adapter.AlignedObjectiveAdapter alignedObjectiveAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.AlignedObjectiveAdapter adapter = new com.elvavel.app.okr.adapter.StickyNotesPresenterFactory().get();
        com.elvavel.app.okr.adapter.StickyNotesPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.okr.adapter.ObjectiveTypeAdapter objectiveTypeAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.ObjectiveTypeAdapter adapter = new com.elvavel.app.okr.adapter.TeamSearchPresenterFactory().get();
        com.elvavel.app.okr.adapter.TeamSearchPresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // ObjectiveTypeChipAdapter comes from UnAlignedObjectivePresenterFactory;
    // UnAlignedObjectivePresenterInjector.setErrorHandler then receives the helper.
    @Provides
    static com.elvavel.app.okr.adapter.ObjectiveTypeChipAdapter objectiveTypeChipAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.okr.adapter.ObjectiveTypeChipAdapter adapter = new com.elvavel.app.okr.adapter.UnAlignedObjectivePresenterFactory().get();
        com.elvavel.app.okr.adapter.UnAlignedObjectivePresenterInjector.setErrorHandler(adapter, helper);
        return adapter;
    }

    // These three adapters are built with a plain constructor and get no members set here, so
    // anything they need must come from that constructor or from later calls. Each request builds
    // a new one.
    @Provides
    static com.elvavel.app.features.goal.adapter.ChildGoalAdapter childGoalAdapter() {
        return new com.elvavel.app.features.goal.adapter.ChildGoalAdapter();
    }

    @Provides
    static com.elvavel.app.features.goal.adapter.GoalWeightageAdapter goalWeightageAdapter() {
        return new com.elvavel.app.features.goal.adapter.GoalWeightageAdapter();
    }

    @Provides
    static com.elvavel.app.okr.adapter.KeyResultAdapter keyResultAdapter() {
        return new com.elvavel.app.okr.adapter.KeyResultAdapter();
    }

    /** What only a CommentRequestedGoalsActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class CommentRequestedGoalsActivityBindings {

        /**
         * Builds the comment-goals pager adapter for a CommentRequestedGoalsActivity. The activity
         * Provider goes into the factory's constructor, then the requested, commented and closed
         * slots are filled. Each fragments.get() runs commentRequestedGoalsFragment2 again, so the
         * slots receive three separate create() results rather than one shared reference.
         */
        @Provides
        static com.elvavel.app.features.goal.adapter.CommentGoalsPagerAdapter commentGoalsPagerAdapter(javax.inject.Provider<com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity> activityProvider, javax.inject.Provider<com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment> fragments) {
            com.elvavel.app.features.goal.adapter.CommentGoalsPagerAdapter adapter = new com.elvavel.app.features.goal.adapter.CommentRequestedGoalsFactory(activityProvider).get();
            // The setters write into the adapter the factory just returned, so they must run after
            // get() on the factory and before the adapter is returned.
            com.elvavel.app.features.goal.adapter.CommentRequestedGoalsMembersInjector.injectRequestedFragment(adapter, fragments.get());
            com.elvavel.app.features.goal.adapter.CommentRequestedGoalsMembersInjector.injectCommentedFragment(adapter, fragments.get());
            com.elvavel.app.features.goal.adapter.CommentRequestedGoalsMembersInjector.injectClosedFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a MyGoalsActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class MyGoalsActivityBindings {

        /**
         * Same construction as the comment-goals adapter for a MyGoalsActivity. The active,
         * overdue and closed slots each take a separate myGoalsFragment2 result from their own
         * get() call.
         */
        @Provides
        static com.elvavel.app.features.goal.adapter.MyGoalsPagerAdapter myGoalsPagerAdapter(javax.inject.Provider<com.elvavel.app.features.goal.view.activity.MyGoalsActivity> activityProvider, javax.inject.Provider<com.elvavel.app.features.goal.view.fragment.MyGoalsFragment> fragments) {
            com.elvavel.app.features.goal.adapter.MyGoalsPagerAdapter adapter = new com.elvavel.app.features.goal.adapter.MyGoalsFactory(activityProvider).get();
            com.elvavel.app.features.goal.adapter.MyGoalsMembersInjector.injectActiveFragment(adapter, fragments.get());
            com.elvavel.app.features.goal.adapter.MyGoalsMembersInjector.injectOverdueFragment(adapter, fragments.get());
            com.elvavel.app.features.goal.adapter.MyGoalsMembersInjector.injectClosedFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a OkrHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class OkrHomeActivityBindings {

        /**
         * OkrHomePresenterFactory builds the OkrTabsAdapter from a Provider<OkrHomeActivity>,
         * which resolves only where an OkrHomeActivity instance is bound. The first, second and
         * third home-fragment setters each take a separate okrHomeFragment2 result.
         */
        @Provides
        static com.elvavel.app.okr.adapter.OkrTabsAdapter okrTabsAdapter(javax.inject.Provider<com.elvavel.app.features.okr.view.activity.OkrHomeActivity> fragmentProxyProvider, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OkrHomeFragment> fragments) {
            com.elvavel.app.okr.adapter.OkrTabsAdapter adapter = new com.elvavel.app.okr.adapter.OkrHomePresenterFactory(fragmentProxyProvider).get();
            com.elvavel.app.okr.adapter.OkrHomePresenterInjector.setHomeFragment(adapter, fragments.get());
            com.elvavel.app.okr.adapter.OkrHomePresenterInjector.setSecondHomeFragment(adapter, fragments.get());
            com.elvavel.app.okr.adapter.OkrHomePresenterInjector.setThirdHomeFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a MyAndOthersObjectiveFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class MyAndOthersObjectiveFragmentBindings {

        /**
         * The host MyAndOthersObjectiveFragment Provider goes into the factory. Two
         * OkrHomeFragment slots are then filled from separate get() calls, each running
         * okrHomeFragment2 again.
         */
        @Provides
        static com.elvavel.app.okr.adapter.MyAndOthersPagerAdapter myAndOthersPagerAdapter(javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment> fragmentProvider, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OkrHomeFragment> fragments) {
            com.elvavel.app.okr.adapter.MyAndOthersPagerAdapter adapter = new com.elvavel.app.okr.adapter.MyAndOthersObjectivePresenterFactory(fragmentProvider).get();
            com.elvavel.app.okr.adapter.MyAndOthersObjectivePresenterInjector.setHomeFragment(adapter, fragments.get());
            com.elvavel.app.okr.adapter.MyAndOthersObjectivePresenterInjector.setSecondHomeFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a OkrDashboardFeedbackFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class OkrDashboardFeedbackFragmentBindings {

        /**
         * Unlike the other pager adapters, the two slots draw on two different providers. ask
         * resolves through askFeedbackFragment2 and offer through offerFeedbackFragment2, and each
         * is called once.
         */
        @Provides
        static com.elvavel.app.okr.adapter.OkrFeedbackPagerAdapter okrFeedbackPagerAdapter(javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment> fragmentProvider, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment> ask, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment> offer) {
            com.elvavel.app.okr.adapter.OkrFeedbackPagerAdapter adapter = new com.elvavel.app.okr.adapter.FeedbackDashboardPresenterFactory(fragmentProvider).get();
            com.elvavel.app.okr.adapter.FeedbackDashboardPresenterInjector.setAskFeedbackFragment(adapter, ask.get());
            com.elvavel.app.okr.adapter.FeedbackDashboardPresenterInjector.setOfferFeedbackFragment(adapter, offer.get());
            return adapter;
        }
    }

    /** What only a OkrDashboardViewPagerFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class OkrDashboardViewPagerFragmentBindings {

        /**
         * setObjectiveFragment and setObjectiveListFragment both receive
         * OkrDashBoardObjectiveFragment instances, from separate get() calls on the same Provider,
         * after the host fragment Provider has gone into the factory.
         */
        @Provides
        static com.elvavel.app.okr.adapter.OkrDashboardPagerAdapter okrDashboardPagerAdapter(javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment> fragmentProxy, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.OkrDashBoardObjectiveFragment> fragments) {
            com.elvavel.app.okr.adapter.OkrDashboardPagerAdapter adapter = new com.elvavel.app.okr.adapter.DashboardViewPagerPresenterFactory(fragmentProxy).get();
            com.elvavel.app.okr.adapter.DashboardViewPagerPresenterInjector.setObjectiveFragment(adapter, fragments.get());
            com.elvavel.app.okr.adapter.DashboardViewPagerPresenterInjector.setObjectiveListFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a UnAlignedObjectiveDialogFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class UnAlignedObjectiveDialogFragmentBindings {

        /**
         * The host dialog fragment's Provider goes into UnAlignedObjListPresenterFactory. The
         * first and second list-fragment slots each take the result of a separate
         * unAlignedObjListFragment2 call.
         */
        @Provides
        static com.elvavel.app.okr.adapter.UnAlignedObjPagerAdapter unAlignedObjPagerAdapter(javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment> fragmentProvider, javax.inject.Provider<com.elvavel.app.features.okr.view.fragment.UnAlignedObjListFragment> fragments) {
            com.elvavel.app.okr.adapter.UnAlignedObjPagerAdapter adapter = new com.elvavel.app.okr.adapter.UnAlignedObjListPresenterFactory(fragmentProvider).get();
            com.elvavel.app.okr.adapter.UnAlignedObjListPresenterInjector.setObjListFragment(adapter, fragments.get());
            com.elvavel.app.okr.adapter.UnAlignedObjListPresenterInjector.setSecondObjListFragment(adapter, fragments.get());
            return adapter;
        }
    }
}
