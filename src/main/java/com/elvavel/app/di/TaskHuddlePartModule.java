/*
 * Wires the task and huddle screens into Dagger. Each screen class is mapped to the injector
 * factory of its subcomponent, so dagger-android can inject a screen by its runtime class. Each
 * view model class is mapped to an instance from a provider method here, so whatever
 * ViewModelProvider.Factory consumes the map can look it up by class. Repositories, fragments and
 * adapters are provided alongside and feed one another through Provider parameters:
 * TaskPagerAdapter takes TaskHomeFragment, which takes TaskListAdapter, which takes a
 * ViewModelProvider.Factory bound outside this module. No provider method carries a scope, so
 * Dagger runs it again for every request. The nested modules are not pulled in by this module's
 * annotation and apply only in a graph that installs them.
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

/** The task-huddle screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.fragment.EditCommentDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.NewAttachmentBottomSheetFragmentSubcomponent.class,
        com.elvavel.app.di.fragment.TaskCreateDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragments.AnchorTaskListFragmentSubcomponent.class,
        com.elvavel.app.di.fragments.AttachmentListDialogFragmentSubcomponent.class,
        com.elvavel.app.di.fragments.EditTagDialogFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.HuddleCheckinActivitySubcomponent.class,
        com.elvavel.app.di.huddle.HuddleCheckinDetailActivitySubcomponent.class,
        com.elvavel.app.di.huddle.HuddleTaskFilterActivitySubcomponent.class,
        com.elvavel.app.di.huddle.HuddleTaskListActivitySubcomponent.class,
        com.elvavel.app.di.huddle.fragment.EditHuddleNameDialogSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleCheckInFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleCheckinListFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleDashboardCheckInListSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleHomeFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleMoveTaskFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleParamsChangeSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleStatsFragmentSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleTaskDashboardSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleTeamChangeSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleTeamStatsDashboardSubcomponent.class,
        com.elvavel.app.di.huddle.fragment.HuddleTeamStatsListSubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.TaskCommentActivitySubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.TaskDetailActivitySubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.TaskFilterActivitySubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.TaskHomeActivitySubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.fragments.EditTextDialogFragmentSubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.fragments.SortOptionsBottomSheetDialogFragmentSubcomponent.class,
        com.elvavel.app.injection.task.subcomponents.fragments.TaskHomeFragmentSubcomponent.class,
})
public abstract class TaskHuddlePartModule {

    // Puts the subcomponent's Builder into a map keyed by the screen class, viewed as an
    // AndroidInjector.Factory; @Binds can do this only because that Builder is a Factory subtype.
    // dagger-android looks up the exact runtime class of the object being injected, so a subclass
    // of EditCommentDialogFragment finds no entry. A second @ClassKey for the same class anywhere
    // in the graph fails the build as a duplicate map key.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.EditCommentDialogFragment.class)
    abstract AndroidInjector.Factory<?> editCommentDialogFragment(com.elvavel.app.di.fragment.EditCommentDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment.class)
    abstract AndroidInjector.Factory<?> newAttachmentBottomSheetFragment(com.elvavel.app.di.fragment.NewAttachmentBottomSheetFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment.class)
    abstract AndroidInjector.Factory<?> taskCreateDialogFragment(com.elvavel.app.di.fragment.TaskCreateDialogFragmentSubcomponent.Builder builder);

    // The pairing between screen class and subcomponent comes only from this method, not from
    // packages: the key lives under features.task.view.fragment while its subcomponent sits under
    // di.fragments.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment.class)
    abstract AndroidInjector.Factory<?> anchorTaskListFragment(com.elvavel.app.di.fragments.AnchorTaskListFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment.class)
    abstract AndroidInjector.Factory<?> attachmentListDialogFragment(com.elvavel.app.di.fragments.AttachmentListDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment.class)
    abstract AndroidInjector.Factory<?> editTagDialogFragment(com.elvavel.app.di.fragments.EditTagDialogFragmentSubcomponent.Builder builder);

    // Activities go into the same class-keyed map of injector factories as the fragments above, so
    // the key alone tells them apart; the shared return type carries no screen kind.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleCheckinActivity.class)
    abstract AndroidInjector.Factory<?> huddleCheckinActivity(com.elvavel.app.di.huddle.HuddleCheckinActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity.class)
    abstract AndroidInjector.Factory<?> huddleCheckinDetailActivity(com.elvavel.app.di.huddle.HuddleCheckinDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleTaskFilterActivity.class)
    abstract AndroidInjector.Factory<?> huddleTaskFilterActivity(com.elvavel.app.di.huddle.HuddleTaskFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.activity.HuddleTaskListActivity.class)
    abstract AndroidInjector.Factory<?> huddleTaskListActivity(com.elvavel.app.di.huddle.HuddleTaskListActivitySubcomponent.Builder builder);

    // The key is EditHuddleNameDialogFragment while the subcomponent is
    // EditHuddleNameDialogSubcomponent; renaming either side means editing this line, because
    // nothing else links them.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.EditHuddleNameDialogFragment.class)
    abstract AndroidInjector.Factory<?> editHuddleNameDialogFragment(com.elvavel.app.di.huddle.fragment.EditHuddleNameDialogSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragment.class)
    abstract AndroidInjector.Factory<?> huddleCheckInFragment(com.elvavel.app.di.huddle.fragment.HuddleCheckInFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragment.class)
    abstract AndroidInjector.Factory<?> huddleCheckinListFragment(com.elvavel.app.di.huddle.fragment.HuddleCheckinListFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleDashboardCheckInListFragment.class)
    abstract AndroidInjector.Factory<?> huddleDashboardCheckInListFragment(com.elvavel.app.di.huddle.fragment.HuddleDashboardCheckInListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment.class)
    abstract AndroidInjector.Factory<?> huddleHomeFragment(com.elvavel.app.di.huddle.fragment.HuddleHomeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleMoveTaskFragment.class)
    abstract AndroidInjector.Factory<?> huddleMoveTaskFragment(com.elvavel.app.di.huddle.fragment.HuddleMoveTaskFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment.class)
    abstract AndroidInjector.Factory<?> huddleParamsChangeFragment(com.elvavel.app.di.huddle.fragment.HuddleParamsChangeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleStatsFragment.class)
    abstract AndroidInjector.Factory<?> huddleStatsFragment(com.elvavel.app.di.huddle.fragment.HuddleStatsFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleTaskDashboardFragment.class)
    abstract AndroidInjector.Factory<?> huddleTaskDashboardFragment(com.elvavel.app.di.huddle.fragment.HuddleTaskDashboardSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleTeamChangeFragment.class)
    abstract AndroidInjector.Factory<?> huddleTeamChangeFragment(com.elvavel.app.di.huddle.fragment.HuddleTeamChangeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleTeamStatsDashboardFragment.class)
    abstract AndroidInjector.Factory<?> huddleTeamStatsDashboardFragment(com.elvavel.app.di.huddle.fragment.HuddleTeamStatsDashboardSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.huddle.view.fragment.HuddleTeamStatsListFragment.class)
    abstract AndroidInjector.Factory<?> huddleTeamStatsListFragment(com.elvavel.app.di.huddle.fragment.HuddleTeamStatsListSubcomponent.Builder builder);

    // From here down the subcomponents come from the injection.task package, but they join the
    // same map and follow the same exact-class lookup as the di.* ones above.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.activity.TaskCommentActivity.class)
    abstract AndroidInjector.Factory<?> taskCommentActivity(com.elvavel.app.injection.task.subcomponents.TaskCommentActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.activity.TaskDetailActivity.class)
    abstract AndroidInjector.Factory<?> taskDetailActivity(com.elvavel.app.injection.task.subcomponents.TaskDetailActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.activity.TaskFilterActivity.class)
    abstract AndroidInjector.Factory<?> taskFilterActivity(com.elvavel.app.injection.task.subcomponents.TaskFilterActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.activity.TaskHomeActivity.class)
    abstract AndroidInjector.Factory<?> taskHomeActivity(com.elvavel.app.injection.task.subcomponents.TaskHomeActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment.class)
    abstract AndroidInjector.Factory<?> editTextDialogFragment(com.elvavel.app.injection.task.subcomponents.fragments.EditTextDialogFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.bottomsheetfragment.SortOptionsBottomSheetDialogFragment.class)
    abstract AndroidInjector.Factory<?> sortOptionsBottomSheetDialogFragment(com.elvavel.app.injection.task.subcomponents.fragments.SortOptionsBottomSheetDialogFragmentSubcomponent.Builder builder);

    // This entry injects members into a TaskHomeFragment that already exists. taskHomeFragment2
    // further down is a separate binding that creates TaskHomeFragment instances for
    // TaskPagerAdapter, and the two do not call each other.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.task.view.fragment.TaskHomeFragment.class)
    abstract AndroidInjector.Factory<?> taskHomeFragment(com.elvavel.app.injection.task.subcomponents.fragments.TaskHomeFragmentSubcomponent.Builder builder);

    // @ContributesAndroidInjector makes Dagger generate both the subcomponent and its class-keyed
    // map entry. That is why this fragment appears in neither the subcomponents list nor the
    // @Binds block, and why this abstract method is never called.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListProfileFragment huddleCheckinListProfileFragment();

    // Generated the same way as the one above: no hand-written subcomponent, no @ClassKey entry.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.huddle.view.fragment.HuddleDashboardListFragment huddleDashboardListFragment();

    // Receives the repository as a Provider and passes that Provider on unresolved to the factory,
    // so the factory's get(), not this method, decides when the repository is first resolved.
    @Provides
    static com.elvavel.app.huddle.viewmodel.CheckInDateViewModel checkInDateViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        // A fresh factory is built on every call, and since the method is unscoped, each request
        // for CheckInDateViewModel repeats the factory's work.
        return new com.elvavel.app.huddle.viewmodel.HistoryProviderFactory(huddleRepositoryProvider).get();
    }

    // Exposes the instance above as a plain ViewModel under its class key. A lookup by
    // CheckInDateViewModel.class runs checkInDateViewModel through this entry; a class with no
    // entry here or elsewhere has nothing to resolve to.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.CheckInDateViewModel.class)
    abstract ViewModel checkInDateViewModelKey(com.elvavel.app.huddle.viewmodel.CheckInDateViewModel viewModel);

    // Takes two lazy providers, HuddleRepository and NotificationServer, and forwards both in that
    // order to the factory constructor; swapping them would not compile since their types differ.
    @Provides
    static com.elvavel.app.huddle.viewmodel.DashboardStatsViewModel dashboardStatsViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider) {
        return new com.elvavel.app.huddle.viewmodel.HuddleHomeProviderFactory(huddleRepositoryProvider, notificationServerProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.DashboardStatsViewModel.class)
    abstract ViewModel dashboardStatsViewModelKey(com.elvavel.app.huddle.viewmodel.DashboardStatsViewModel viewModel);

    // Same pattern as checkInDateViewModel: one HuddleRepository provider handed to a factory
    // whose get() yields the view model.
    @Provides
    static com.elvavel.app.huddle.viewmodel.HuddleListViewModel huddleListViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.MetricsProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleListViewModel.class)
    abstract ViewModel huddleListViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleListViewModel viewModel);

    // The one huddle view model here that draws on ChatHumRepository rather than HuddleRepository,
    // so it does not depend on huddleRepository below.
    @Provides
    static com.elvavel.app.huddle.viewmodel.ChatCountViewModel chatCountViewModel(javax.inject.Provider<com.elvavel.app.features.chathum.repository.ChatHumRepository> chatHumRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.ProgressProviderFactory(chatHumRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.ChatCountViewModel.class)
    abstract ViewModel chatCountViewModelKey(com.elvavel.app.huddle.viewmodel.ChatCountViewModel viewModel);

    // Built from the HuddleRepository provider alone; each request runs huddleRepository again
    // through that provider, because neither binding is scoped.
    @Provides
    static com.elvavel.app.huddle.viewmodel.TeamStatsViewModel teamStatsViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.ReportProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.TeamStatsViewModel.class)
    abstract ViewModel teamStatsViewModelKey(com.elvavel.app.huddle.viewmodel.TeamStatsViewModel viewModel);

    @Provides
    static com.elvavel.app.huddle.viewmodel.TeamSearchViewModel teamSearchViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.ScheduleItemProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.TeamSearchViewModel.class)
    abstract ViewModel teamSearchViewModelKey(com.elvavel.app.huddle.viewmodel.TeamSearchViewModel viewModel);

    // huddle.viewmodel.TaskListViewModel; task.viewmodel.TaskListViewModel further down is a
    // different class with its own key, so both entries can sit in one map.
    @Provides
    static com.elvavel.app.huddle.viewmodel.TaskListViewModel taskListViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider) {
        return new com.elvavel.app.huddle.viewmodel.ScheduleProviderFactory(huddleRepositoryProvider, notificationServerProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.TaskListViewModel.class)
    abstract ViewModel taskListViewModelKey(com.elvavel.app.huddle.viewmodel.TaskListViewModel viewModel);

    @Provides
    static com.elvavel.app.huddle.viewmodel.HuddleSearchViewModel huddleSearchViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.ScopeProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleSearchViewModel.class)
    abstract ViewModel huddleSearchViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleSearchViewModel viewModel);

    // Same single-provider pattern, here for HuddleCheckInViewModel.
    @Provides
    static com.elvavel.app.huddle.viewmodel.HuddleCheckInViewModel huddleCheckInViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.StatusProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleCheckInViewModel.class)
    abstract ViewModel huddleCheckInViewModelKey(com.elvavel.app.huddle.viewmodel.HuddleCheckInViewModel viewModel);

    // huddle.viewmodel.CommentViewModel. The task package has another CommentViewModel, bound as
    // commentViewModel2 because Dagger rejects two binding methods with the same name in one
    // module, even with different parameters.
    @Provides
    static com.elvavel.app.huddle.viewmodel.CommentViewModel commentViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.SummaryProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.CommentViewModel.class)
    abstract ViewModel commentViewModelKey(com.elvavel.app.huddle.viewmodel.CommentViewModel viewModel);

    // Uses the two-provider pattern of dashboardStatsViewModel, here for UserCheckInViewModel.
    @Provides
    static com.elvavel.app.huddle.viewmodel.UserCheckInViewModel userCheckInViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider) {
        return new com.elvavel.app.huddle.viewmodel.SyncProviderFactory(huddleRepositoryProvider, notificationServerProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.UserCheckInViewModel.class)
    abstract ViewModel userCheckInViewModelKey(com.elvavel.app.huddle.viewmodel.UserCheckInViewModel viewModel);

    // Also two providers; TaskDashboardViewModel is keyed separately from the TaskListViewModel
    // classes.
    @Provides
    static com.elvavel.app.huddle.viewmodel.TaskDashboardViewModel taskDashboardViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider) {
        return new com.elvavel.app.huddle.viewmodel.TeamProviderFactory(huddleRepositoryProvider, notificationServerProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.TaskDashboardViewModel.class)
    abstract ViewModel taskDashboardViewModelKey(com.elvavel.app.huddle.viewmodel.TaskDashboardViewModel viewModel);

    // The last HuddleRepository-only view model in this group.
    @Provides
    static com.elvavel.app.huddle.viewmodel.TaskCheckInViewModel taskCheckInViewModel(javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.huddle.viewmodel.TimelineProviderFactory(huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.huddle.viewmodel.TaskCheckInViewModel.class)
    abstract ViewModel taskCheckInViewModelKey(com.elvavel.app.huddle.viewmodel.TaskCheckInViewModel viewModel);

    // The only view model here fed by ServiceRepository; that binding is not made in this module,
    // so it must come from elsewhere in the graph.
    @Provides
    static com.elvavel.app.task.viewmodel.FileUploadViewModel fileUploadViewModel(javax.inject.Provider<com.elvavel.app.base.repository.ServiceRepository> provider) {
        return new com.elvavel.app.task.viewmodel.BaseConfigFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.FileUploadViewModel.class)
    abstract ViewModel fileUploadViewModelKey(com.elvavel.app.task.viewmodel.FileUploadViewModel viewModel);

    // task.viewmodel.CommentViewModel, keyed by its own class; a lookup by
    // huddle.viewmodel.CommentViewModel.class never reaches this method.
    @Provides
    static com.elvavel.app.task.viewmodel.CommentViewModel commentViewModel2(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> provider) {
        return new com.elvavel.app.task.viewmodel.CacheFactory(provider).get();
    }

    // The key is the class object, not its simple name, so this entry and the one for
    // huddle.viewmodel.CommentViewModel do not collide.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.CommentViewModel.class)
    abstract ViewModel commentViewModel2Key(com.elvavel.app.task.viewmodel.CommentViewModel viewModel);

    // Resolved from TaskRepository, which taskRepository below supplies.
    @Provides
    static com.elvavel.app.task.viewmodel.TaskCountViewModel taskCountViewModel(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> provider) {
        return new com.elvavel.app.task.viewmodel.HelperFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.TaskCountViewModel.class)
    abstract ViewModel taskCountViewModelKey(com.elvavel.app.task.viewmodel.TaskCountViewModel viewModel);

    // The PreferenceStore dependency is keyed with its type argument Object, so only a binding of
    // exactly PreferenceStore<Object> satisfies it; a differently parameterised store would leave
    // this unresolved.
    @Provides
    static com.elvavel.app.task.viewmodel.TaskListViewModel taskListViewModel2(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> taskRepositoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider) {
        return new com.elvavel.app.task.viewmodel.InjectingFactory(taskRepositoryProvider, preferenceStoreProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.TaskListViewModel.class)
    abstract ViewModel taskListViewModel2Key(com.elvavel.app.task.viewmodel.TaskListViewModel viewModel);

    // The one view model here that takes both TaskRepository and HuddleRepository, so a request
    // for it runs taskRepository and huddleRepository below.
    @Provides
    static com.elvavel.app.task.viewmodel.CreateTaskViewModel createTaskViewModel(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> taskRepositoryProvider, javax.inject.Provider<com.elvavel.app.di.store.HuddleRepository> huddleRepositoryProvider) {
        return new com.elvavel.app.task.viewmodel.RepositoryFactory(taskRepositoryProvider, huddleRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.CreateTaskViewModel.class)
    abstract ViewModel createTaskViewModelKey(com.elvavel.app.task.viewmodel.CreateTaskViewModel viewModel);

    // task.viewmodel.TaskViewModel; distinct from viewmodel.TaskViewModel bound by taskViewModel2.
    @Provides
    static com.elvavel.app.task.viewmodel.TaskViewModel taskViewModel(javax.inject.Provider<com.elvavel.app.injection.providers.TaskRepository> provider) {
        return new com.elvavel.app.task.viewmodel.ServiceFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.TaskViewModel.class)
    abstract ViewModel taskViewModelKey(com.elvavel.app.task.viewmodel.TaskViewModel viewModel);

    // Needs no dependencies, so requesting it never pulls anything else out of the graph.
    @Provides
    static com.elvavel.app.task.viewmodel.EmptyViewModel emptyViewModel() {
        return new com.elvavel.app.task.viewmodel.SingletonFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.task.viewmodel.EmptyViewModel.class)
    abstract ViewModel emptyViewModelKey(com.elvavel.app.task.viewmodel.EmptyViewModel viewModel);

    // Unlike the view model providers above, this takes TaskRepository and NotificationServer as
    // resolved instances, so both are built before the method body runs, not when a factory asks
    // for them.
    @Provides
    static com.elvavel.app.viewmodel.TaskViewModel taskViewModel2(com.elvavel.app.injection.providers.TaskRepository taskRepository,
            com.elvavel.app.notification2.NotificationServer notificationServer) {
        // The repository goes in through the constructor; the notification server is supplied only
        // on the next line.
        com.elvavel.app.viewmodel.TaskViewModel viewModel = new com.elvavel.app.viewmodel.TaskViewModel(taskRepository);
        // Runs on the new instance before it is returned, so no caller ever receives the view
        // model before this call has run on it.
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    // viewmodel.TaskViewModel; its key differs from task.viewmodel.TaskViewModel's, so both view
    // models are reachable from the same map.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.TaskViewModel.class)
    abstract ViewModel taskViewModel2Key(com.elvavel.app.viewmodel.TaskViewModel viewModel);

    // Backs most huddle view models and createTaskViewModel. With no scope, every request for
    // HuddleRepository, including each get() on a Provider of it, runs this method and builds a
    // new CheckinStoreFactory.
    @Provides
    static com.elvavel.app.di.store.HuddleRepository huddleRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider) {
        return new com.elvavel.app.di.store.CheckinStoreFactory(serviceFactoryProvider).get();
    }

    // A no-argument factory supplies the fragment. Nothing is injected here, so its members come
    // from its subcomponent entry above, if it receives them at all.
    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragment huddleCheckInFragment2() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragmentFactory().get();
    }

    // Same no-argument pattern as huddleCheckInFragment2.
    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragment huddleCheckinListFragment2() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragmentFactory().get();
    }

    // Pairs with the @ContributesAndroidInjector entry above: that one injects an existing
    // instance, this one creates one.
    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListProfileFragment huddleCheckinListProfileFragment2() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListProfileFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleDashboardCheckInListFragment huddleDashboardCheckInListFragment2() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleDashboardCheckInListFragmentFactory().get();
    }

    // Consumed as a Provider by huddleTabsAdapter in HuddleHomeFragmentBindings, which asks it for
    // an instance three times.
    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment huddleParamsChangeFragment2() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragmentFactory().get();
    }

    // Same no-argument factory pattern, for HuddleSearchFragment.
    @Provides
    static com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment huddleSearchFragment() {
        return new com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragmentFactory().get();
    }

    // Seven providers go to the factory in this exact order. The last one, whatever its parameter
    // name, supplies TaskListAdapter, so a request for this fragment can reach taskListAdapter
    // below.
    @Provides
    static com.elvavel.app.features.task.view.fragment.TaskHomeFragment taskHomeFragment2(javax.inject.Provider<com.elvavel.app.customview.ProgressDialogHelper> progressDialogHelperProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider, javax.inject.Provider<com.elvavel.app.resource.BaseUrlProvider> baseUrlProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> notificationServerProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.task.adapter.TaskListAdapter> taskRepositoryProvider) {
        // The factory gets every dependency as a Provider, so none of them is resolved by this
        // method itself.
        return new com.elvavel.app.features.task.view.fragment.TaskHomeFragmentFactory(progressDialogHelperProvider, appDisplayHelperProvider, baseUrlProvider, preferenceStoreProvider, notificationServerProvider, viewModelFactoryProvider, taskRepositoryProvider).get();
    }

    // Adapters from here on share one shape: a factory builds the adapter, then a static injector
    // call passes it AppDisplayHelper before it is returned.
    @Provides
    static com.elvavel.app.huddle.adapter.HuddleUserCheckInAdapter huddleUserCheckInAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.HuddleUserCheckInAdapter adapter = new com.elvavel.app.huddle.adapter.CommentFactory().get();
        // The same TaskDelegateInjector.setDelegate call also serves CheckInListAdapter in
        // checkInListAdapter below.
        com.elvavel.app.huddle.adapter.TaskDelegateInjector.setDelegate(adapter, helper);
        return adapter;
    }

    // Same shape, with GoalLocaleInjector doing the post-construction step.
    @Provides
    static com.elvavel.app.huddle.adapter.HuddleListAdapter huddleListAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.HuddleListAdapter adapter = new com.elvavel.app.huddle.adapter.GoalFactory().get();
        com.elvavel.app.huddle.adapter.GoalLocaleInjector.setLocale(adapter, helper);
        return adapter;
    }

    // Same shape, through StatusParamsInjector.setParams.
    @Provides
    static com.elvavel.app.huddle.adapter.TeamStatsAdapter teamStatsAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.TeamStatsAdapter adapter = new com.elvavel.app.huddle.adapter.ReportFactory().get();
        com.elvavel.app.huddle.adapter.StatusParamsInjector.setParams(adapter, helper);
        return adapter;
    }

    // Same shape, through ScheduleParamsInjector.setParams.
    @Provides
    static com.elvavel.app.huddle.adapter.TaskDatesAdapter taskDatesAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.TaskDatesAdapter adapter = new com.elvavel.app.huddle.adapter.ScheduleFactory().get();
        com.elvavel.app.huddle.adapter.ScheduleParamsInjector.setParams(adapter, helper);
        return adapter;
    }

    // Reuses TaskDelegateInjector from huddleUserCheckInAdapter, with a different adapter factory.
    @Provides
    static com.elvavel.app.huddle.adapter.CheckInListAdapter checkInListAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.CheckInListAdapter adapter = new com.elvavel.app.huddle.adapter.TaskFactory().get();
        com.elvavel.app.huddle.adapter.TaskDelegateInjector.setDelegate(adapter, helper);
        return adapter;
    }

    // Same shape, through TeamParamsInjector.setParams.
    @Provides
    static com.elvavel.app.huddle.adapter.HuddleSpinnerAdapter huddleSpinnerAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.huddle.adapter.HuddleSpinnerAdapter adapter = new com.elvavel.app.huddle.adapter.TeamFactory().get();
        com.elvavel.app.huddle.adapter.TeamParamsInjector.setParams(adapter, helper);
        return adapter;
    }

    // Supplies TaskRepository to the task view models and taskViewModel2. Unscoped, so each of
    // those requests runs ProviderFactory again with the same three providers.
    @Provides
    static com.elvavel.app.injection.providers.TaskRepository taskRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider) {
        return new com.elvavel.app.injection.providers.ProviderFactory(serviceFactoryProvider, preferenceStoreProvider, utilsProvider).get();
    }

    // Same create-then-inject shape: NoArgFactory builds the adapter and UtilsMembersInjector
    // hands it the helper.
    @Provides
    static com.elvavel.app.task.adapter.TaskAdapter taskAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.task.adapter.TaskAdapter adapter = new com.elvavel.app.task.adapter.NoArgFactory().get();
        com.elvavel.app.task.adapter.UtilsMembersInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // The only adapter here that receives FileUtils alone instead of AppDisplayHelper.
    @Provides
    static com.elvavel.app.task.adapter.TaskAttachmentAdapter taskAttachmentAdapter(com.elvavel.app.utils.FileUtils fileUtils) {
        com.elvavel.app.task.adapter.TaskAttachmentAdapter adapter = new com.elvavel.app.task.adapter.NoArgFactoryFive().get();
        com.elvavel.app.task.adapter.NetworkMembersInjectorTwo.injectNetworkUtils(adapter, fileUtils);
        return adapter;
    }

    // Same create-then-inject shape, through UtilsMembersInjectorTwo.
    @Provides
    static com.elvavel.app.task.adapter.AddedUserAdapter addedUserAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.task.adapter.AddedUserAdapter adapter = new com.elvavel.app.task.adapter.NoArgFactoryFour().get();
        com.elvavel.app.task.adapter.UtilsMembersInjectorTwo.injectUtils(adapter, helper);
        return adapter;
    }

    // Two injector calls follow construction, one for AppDisplayHelper and one for
    // BaseUrlProvider, both done before the adapter is returned.
    @Provides
    static com.elvavel.app.task.adapter.AddPeopleAdapter addPeopleAdapter(com.elvavel.app.utils.AppDisplayHelper helper,
            com.elvavel.app.resource.BaseUrlProvider urls) {
        com.elvavel.app.task.adapter.AddPeopleAdapter adapter = new com.elvavel.app.task.adapter.NoArgFactoryThree().get();
        com.elvavel.app.task.adapter.NetworkMembersInjector.injectUtils(adapter, helper);
        com.elvavel.app.task.adapter.NetworkMembersInjector.injectRepository(adapter, urls);
        return adapter;
    }

    // Takes four resolved dependencies and passes each through its own DependencyMembersInjector
    // call; all four have run before the adapter leaves the method.
    @Provides
    static com.elvavel.app.task.adapter.AttachmentAdapter attachmentAdapter(com.elvavel.app.utils.AppDisplayHelper helper,
            com.elvavel.app.resource.BaseUrlProvider urls, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferences,
            com.elvavel.app.utils.FileUtils fileUtils) {
        com.elvavel.app.task.adapter.AttachmentAdapter adapter = new com.elvavel.app.task.adapter.NoArgFactoryTwo().get();
        com.elvavel.app.task.adapter.DependencyMembersInjector.injectUtils(adapter, helper);
        com.elvavel.app.task.adapter.DependencyMembersInjector.injectRepository(adapter, urls);
        com.elvavel.app.task.adapter.DependencyMembersInjector.injectResources(adapter, preferences);
        com.elvavel.app.task.adapter.DependencyMembersInjector.injectNetworkUtils(adapter, fileUtils);
        return adapter;
    }

    // Needs a ViewModelProvider.Factory, which this module does not bind, so the graph must supply
    // one; reached through the Provider in taskHomeFragment2.
    @Provides
    static com.elvavel.app.task.adapter.TaskListAdapter taskListAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider) {
        return new com.elvavel.app.task.adapter.TaskViewModelFactory(preferenceStoreProvider, viewModelFactoryProvider, utilsProvider).get();
    }

    // Built with new and left unscoped, so each request gets a distinct instance, and nothing is
    // injected into it here.
    @Provides
    static com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment taskCreateDialogFragment2() {
        return new com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment();
    }

    // Same as above: a new SentimentAdapter on every request, with no dependencies.
    @Provides
    static com.elvavel.app.huddle.adapter.SentimentAdapter sentimentAdapter() {
        return new com.elvavel.app.huddle.adapter.SentimentAdapter();
    }

    /** What only a HuddleHomeFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class HuddleHomeFragmentBindings {

        /**
         * Depends on HuddleHomeFragment, which the outer module never binds, so this resolves only
         * in a graph that binds that fragment. The three fragment setters each call
         * fragments.get(); because huddleParamsChangeFragment2 is unscoped, Dagger runs it once
         * per call, so each setter gets the result of a separate call.
         */
        @Provides
        static com.elvavel.app.huddle.adapter.HuddleTabsAdapter huddleTabsAdapter(javax.inject.Provider<com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment> provider,
                com.elvavel.app.base.ui.AccessRightsChecker accessRights,
                javax.inject.Provider<com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment> fragments) {
            // The factory receives the HuddleHomeFragment Provider, not the fragment, so the
            // fragment is not resolved at this point.
            com.elvavel.app.huddle.adapter.HuddleTabsAdapter adapter = new com.elvavel.app.huddle.adapter.HuddleHomeFactory(provider).get();
            com.elvavel.app.huddle.adapter.HuddleParamsInjector.setCallback(adapter, accessRights);
            com.elvavel.app.huddle.adapter.HuddleParamsInjector.setDetailFragment(adapter, fragments.get());
            com.elvavel.app.huddle.adapter.HuddleParamsInjector.setEditFragment(adapter, fragments.get());
            com.elvavel.app.huddle.adapter.HuddleParamsInjector.setSummaryFragment(adapter, fragments.get());
            return adapter;
        }
    }

    /** What only a TaskHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class TaskHomeActivityBindings {

        /**
         * Like huddleTabsAdapter, resolvable only where TaskHomeActivity is bound. It also pulls
         * in taskHomeFragment2 through fragmentProvider, and through that TaskListAdapter and a
         * ViewModelProvider.Factory.
         */
        @Provides
        static com.elvavel.app.task.adapter.TaskPagerAdapter taskPagerAdapter(javax.inject.Provider<com.elvavel.app.features.task.view.activity.TaskHomeActivity> activityProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.features.task.view.fragment.TaskHomeFragment> fragmentProvider) {
            return new com.elvavel.app.task.adapter.TaskHomeFragmentFactory(activityProvider, preferenceStoreProvider, fragmentProvider).get();
        }
    }
}
