/*
 * Wires the home-page feature into Dagger. It registers member injectors for the home activities
 * and fragments, and supplies their view models, repositories, list adapters and child fragments.
 * Most view models are built in a @Provides method and then re-exposed under a @ViewModelKey by a
 * matching @Binds method, so a map lookup and a direct injection of the type run the same
 * construction code. Adapters come from a static create() on a helper factory and get their
 * collaborators set afterward, through injector helpers or by direct field assignment. Three
 * nested modules are named in the modules list of the three pager screens' injectors, where the
 * screen instance itself is bound, and they build the tab adapters that need it. No method here
 * carries a scope annotation, so Dagger builds a new object for every request.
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

/** The home screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.activity.PinnedItemActivitySubcomponent.class,
})
public abstract class HomePartModule {

    // PinnedItemActivity uses the hand-written subcomponent listed in @Module(subcomponents)
    // rather than a generated one. Binding its Builder into the class-keyed map of
    // AndroidInjector.Factory makes it the factory the dispatching injector picks when that
    // activity asks to be injected. @Binds only compiles if the Builder is assignable to
    // AndroidInjector.Factory. Removing the subcomponent from the annotation list would leave the
    // Builder unbound.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.homepage.view.activity.PinnedItemActivity.class)
    abstract AndroidInjector.Factory<?> pinnedItemActivity(com.elvavel.app.di.activity.PinnedItemActivitySubcomponent.Builder builder);

    // Each @ContributesAndroidInjector method makes Dagger generate a subcomponent and an injector
    // factory for the returned type, entered in the same class-keyed map as the PinnedItemActivity
    // entry, so the screen can have its @Inject members filled from this graph. The abstract
    // method has no body; Dagger reads only its signature, and its name only has to be unique in
    // this class.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.activity.DailyHumDetailActivity dailyHumDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.activity.QuickLinkActivity quickLinkActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.activity.TodayHumCommentActivity todayHumCommentActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment announcementHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.AnnouncementQuickCreateDialogFragment announcementQuickCreateDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.ConfigureHomePageFragment configureHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragment feedbackTodoFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.GamificationFragment gamificationFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.GoalHomePageFragment goalHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.IdeaQuickCreateDialogFragment ideaQuickCreateDialogFragment();

    // The modules attribute adds LeaveHomePageFragmentBindings to this fragment's generated
    // subcomponent only. Inside that subcomponent the fragment instance handed to the injector is
    // bound, which is what lets the nested module ask for Provider<LeaveHomePageFragment>. Moving
    // that binding into the outer module would leave the fragment type unresolvable.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.HomePartModule.LeaveHomePageFragmentBindings.class)
    abstract com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment leaveHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.LeaveQuickApplyDialogFragment leaveQuickApplyDialogFragment();

    // The injector method carries the 2 suffix here, unlike its neighbours, because the name
    // myTeamLeaveFragment is taken by the no-argument @Provides method further down, and Java
    // forbids two methods with the same name and parameter list.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragment myTeamLeaveFragment2();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.NewJoineesHomePageFragment newJoineesHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.OpenTaskFragment openTaskFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.PendingInterviewFragment pendingInterviewFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragment personalLeaveFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.PinnedItemFragment pinnedItemFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.PinnedItemHomePageFragment pinnedItemHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.QuicklinkFragment quicklinkFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.QuicklinkListFragment quicklinkListFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragment recognitionHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.RecognitionQuickCreateDialogFragment recognitionQuickCreateDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.TodaysHumFragment todaysHumFragment();

    @ContributesAndroidInjector(modules = com.elvavel.app.di.HomePartModule.TodoHomePageFragmentBindings.class)
    abstract com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment todoHomePageFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.UserTodoFragment userTodoFragment();

    // ViewPagerAdapterFragmentBindings is attached here because the home-page tabs adapter takes a
    // Provider of this fragment, which is bound only inside its subcomponent.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.HomePartModule.ViewPagerAdapterFragmentBindings.class)
    abstract com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment viewPagerAdapterFragment();

    // Injector map entries are looked up by the instance's exact class, so this entry serves
    // instances of HomePageBaseFragment itself and does not stand in for its subclasses.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment homePageBaseFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.homepage.view.fragment.base.HomePageFragment homePageFragment();

    // InterviewViewModel comes from InterviewViewModelFactory, which receives Providers rather
    // than ready objects. The repository and the notification server are therefore resolved only
    // when the factory asks for them, and get() returns the finished view model.
    @Provides
    static com.elvavel.app.viewmodel.InterviewViewModel interviewViewModel(javax.inject.Provider<com.elvavel.app.ats.repository.RecruitRepository> repositoryProvider, javax.inject.Provider<com.elvavel.app.notification2.NotificationServer> nsProvider) {
        return new com.elvavel.app.core.interview.viewmodel.InterviewViewModelFactory(repositoryProvider, nsProvider).get();
    }

    // Re-exposes the object from the method above under its class in the ViewModel map. Because
    // that source is unscoped, each time the map entry is resolved interviewViewModel runs again
    // and yields a new object.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.InterviewViewModel.class)
    abstract ViewModel interviewViewModelKey(com.elvavel.app.viewmodel.InterviewViewModel viewModel);

    // The CommentRepository argument comes from commentRepository below, which builds a new
    // repository per request. This view model therefore does not share a repository with
    // TodayHumViewModel or TodayHumViewModel2.
    @Provides
    static com.elvavel.app.viewmodel.CommentViewModel commentViewModel(com.elvavel.app.feature.home.repository.CommentRepository todayHumRepository) {
        return new com.elvavel.app.viewmodel.CommentViewModel(todayHumRepository);
    }

    // As with every @Binds @IntoMap pair here, the key must be the class the screens request from
    // the ViewModel map. A duplicate key for the same map anywhere in the graph makes Dagger fail
    // at compile time.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.CommentViewModel.class)
    abstract ViewModel commentViewModelKey(com.elvavel.app.viewmodel.CommentViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.HomeViewModel homeViewModel(com.elvavel.app.feature.home.repository.DashboardRepository homePageRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        // The view model is constructed first and the notification server is set on it afterward,
        // before it is returned, so no caller receives a HomeViewModel without the server.
        // LeaveViewModel, PinnedPreviewViewModel, TodayHumViewModel2, GoalsViewModel and
        // RecognizeViewModel repeat the same two steps.
        com.elvavel.app.viewmodel.HomeViewModel viewModel = new com.elvavel.app.viewmodel.HomeViewModel(homePageRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.HomeViewModel.class)
    abstract ViewModel homeViewModelKey(com.elvavel.app.viewmodel.HomeViewModel viewModel);

    // HomeViewModel2 takes three repositories through its constructor and gets no notification
    // server, unlike HomeViewModel. The DashboardRepository it receives is a separate instance
    // from the one given to HomeViewModel.
    @Provides
    static com.elvavel.app.viewmodel.HomeViewModel2 homeViewModel2(com.elvavel.app.feature.home.repository.DashboardRepository homePageRepository, com.elvavel.app.base.repository.ServiceRepository commonRepository, com.elvavel.app.features.chathum.repository.ChatHumRepository chatHumRepository) {
        return new com.elvavel.app.viewmodel.HomeViewModel2(homePageRepository, commonRepository, chatHumRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.HomeViewModel2.class)
    abstract ViewModel homeViewModel2Key(com.elvavel.app.viewmodel.HomeViewModel2 viewModel);

    @Provides
    static com.elvavel.app.viewmodel.LeaveViewModel leaveViewModel(com.elvavel.app.features.leave.repository.LeaveRepository leaveRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.LeaveViewModel viewModel = new com.elvavel.app.viewmodel.LeaveViewModel(leaveRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.LeaveViewModel.class)
    abstract ViewModel leaveViewModelKey(com.elvavel.app.viewmodel.LeaveViewModel viewModel);

    // LeaveViewModel2 is built with the leave repository alone and skips the notification-server
    // step used for LeaveViewModel.
    @Provides
    static com.elvavel.app.viewmodel.LeaveViewModel2 leaveViewModel2(com.elvavel.app.features.leave.repository.LeaveRepository leaveRepository) {
        return new com.elvavel.app.viewmodel.LeaveViewModel2(leaveRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.LeaveViewModel2.class)
    abstract ViewModel leaveViewModel2Key(com.elvavel.app.viewmodel.LeaveViewModel2 viewModel);

    @Provides
    static com.elvavel.app.viewmodel.PinnedPreviewViewModel pinnedPreviewViewModel(com.elvavel.app.base.repository.PinnedItemRepository pinnedItemRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.PinnedPreviewViewModel viewModel = new com.elvavel.app.viewmodel.PinnedPreviewViewModel(pinnedItemRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.PinnedPreviewViewModel.class)
    abstract ViewModel pinnedPreviewViewModelKey(com.elvavel.app.viewmodel.PinnedPreviewViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.QuickLinkViewModel quickLinkViewModel(com.elvavel.app.feature.home.repository.DashboardRepository repository) {
        return new com.elvavel.app.viewmodel.QuickLinkViewModel(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.QuickLinkViewModel.class)
    abstract ViewModel quickLinkViewModelKey(com.elvavel.app.viewmodel.QuickLinkViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.TodayHumViewModel2 todayHumViewModel2(com.elvavel.app.feature.home.repository.DashboardRepository homePageRepository, com.elvavel.app.feature.home.repository.CommentRepository todayHumRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        // TodayHumViewModel2 takes both the dashboard and the comment repositories. Each comes
        // from its own unscoped @Provides method, so this view model gets instances distinct from
        // those of every other view model here.
        com.elvavel.app.viewmodel.TodayHumViewModel2 viewModel = new com.elvavel.app.viewmodel.TodayHumViewModel2(homePageRepository, todayHumRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.TodayHumViewModel2.class)
    abstract ViewModel todayHumViewModel2Key(com.elvavel.app.viewmodel.TodayHumViewModel2 viewModel);

    // Unlike the other view models, TodayHumViewModel is built directly inside an @IntoMap
    // @Provides method whose return type is ViewModel. This module therefore gives it a map entry
    // but no binding under its own type, so a class that injects TodayHumViewModel directly is not
    // served by this module.
    @Provides @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.TodayHumViewModel.class)
    static ViewModel todayHumViewModel(com.elvavel.app.feature.home.repository.CommentRepository todayHumRepository) {
        return new com.elvavel.app.viewmodel.TodayHumViewModel(todayHumRepository);
    }

    // These fragment providers create child fragments through their factories for the pager
    // adapters in the nested modules. They sit beside the injector methods for the same fragment
    // types: the injectors fill @Inject members, while these methods only create instances. The 2
    // suffix keeps their names apart from the injector methods.
    @Provides
    static com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment announcementHomePageFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragment feedbackTodoFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragment myTeamLeaveFragment() {
        return new com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragment personalLeaveFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.PinnedItemFragment pinnedItemFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.PinnedItemFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragment recognitionHomePageFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.homepage.view.fragment.UserTodoFragment userTodoFragment2() {
        return new com.elvavel.app.features.homepage.view.fragment.UserTodoFragmentFactory().get();
    }

    // Repositories are unscoped here, so each view model or adapter that asks for one triggers a
    // new call and receives its own instance.
    @Provides
    static com.elvavel.app.feature.home.repository.CommentRepository commentRepository(com.elvavel.app.data.provider.ServiceFactory serviceProvider) {
        return new com.elvavel.app.feature.home.repository.CommentRepository(serviceProvider);
    }

    // DashboardRepository is requested by HomeViewModel, HomeViewModel2, QuickLinkViewModel,
    // TodayHumViewModel2, GoalsViewModel, UserConfigViewModel, NewJoineeViewModel,
    // PendingTodoViewModel and RecognizeViewModel. Each of these nine receives its own instance,
    // built from the same three collaborators.
    @Provides
    static com.elvavel.app.feature.home.repository.DashboardRepository dashboardRepository(com.elvavel.app.data.provider.ServiceFactory serviceProvider, com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        return new com.elvavel.app.feature.home.repository.DashboardRepository(serviceProvider, customPreference, helper);
    }

    // HomePageAdapter is built with its constructor, unlike the adapters further down, which go
    // through a create() factory and injector helpers. PinnedItemAdapter needs no inputs at all.
    @Provides
    static com.elvavel.app.features.homepage.view.adapter.HomePageAdapter homePageAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference) {
        return new com.elvavel.app.features.homepage.view.adapter.HomePageAdapter(customPreference);
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.PinnedItemAdapter pinnedItemAdapter() {
        return new com.elvavel.app.features.homepage.view.adapter.PinnedItemAdapter();
    }

    @Provides
    static com.elvavel.app.viewmodel.GoalsViewModel goalsViewModel(com.elvavel.app.feature.home.repository.DashboardRepository repository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.GoalsViewModel viewModel = new com.elvavel.app.viewmodel.GoalsViewModel(repository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.GoalsViewModel.class)
    abstract ViewModel goalsViewModelKey(com.elvavel.app.viewmodel.GoalsViewModel viewModel);

    // UserConfigViewModel and NewJoineeViewModel are built from the dashboard repository alone,
    // without the notification-server step.
    @Provides
    static com.elvavel.app.viewmodel.UserConfigViewModel userConfigViewModel(com.elvavel.app.feature.home.repository.DashboardRepository repository) {
        return new com.elvavel.app.viewmodel.UserConfigViewModel(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.UserConfigViewModel.class)
    abstract ViewModel userConfigViewModelKey(com.elvavel.app.viewmodel.UserConfigViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.NewJoineeViewModel newJoineeViewModel(com.elvavel.app.feature.home.repository.DashboardRepository repository) {
        return new com.elvavel.app.viewmodel.NewJoineeViewModel(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.NewJoineeViewModel.class)
    abstract ViewModel newJoineeViewModelKey(com.elvavel.app.viewmodel.NewJoineeViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.PendingTodoViewModel pendingTodoViewModel(com.elvavel.app.feature.home.repository.DashboardRepository repository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.PendingTodoViewModel viewModel = new com.elvavel.app.viewmodel.PendingTodoViewModel(repository);
        // PendingTodoViewModel and PinnedItemViewModel pass the notification server to
        // MembersInjectorHelper.injectMembers rather than injectNotificationServer. The call still
        // runs after construction and before the return.
        com.elvavel.app.notification2.MembersInjectorHelper.injectMembers(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.PendingTodoViewModel.class)
    abstract ViewModel pendingTodoViewModelKey(com.elvavel.app.viewmodel.PendingTodoViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.PinnedItemViewModel pinnedItemViewModel(com.elvavel.app.base.repository.PinnedItemRepository repository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.PinnedItemViewModel viewModel = new com.elvavel.app.viewmodel.PinnedItemViewModel(repository);
        // Same injectMembers step as for PendingTodoViewModel, here on a view model built from
        // PinnedItemRepository.
        com.elvavel.app.notification2.MembersInjectorHelper.injectMembers(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.PinnedItemViewModel.class)
    abstract ViewModel pinnedItemViewModelKey(com.elvavel.app.viewmodel.PinnedItemViewModel viewModel);

    @Provides
    static com.elvavel.app.viewmodel.RecognizeViewModel recognizeViewModel(com.elvavel.app.feature.home.repository.DashboardRepository homePageRepository, com.elvavel.app.notification2.NotificationServer notificationServer) {
        com.elvavel.app.viewmodel.RecognizeViewModel viewModel = new com.elvavel.app.viewmodel.RecognizeViewModel(homePageRepository);
        com.elvavel.app.notification2.MembersInjectorHelper.injectNotificationServer(viewModel, notificationServer);
        return viewModel;
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.viewmodel.RecognizeViewModel.class)
    abstract ViewModel recognizeViewModelKey(com.elvavel.app.viewmodel.RecognizeViewModel viewModel);

    // ---- adapters: made by their factories, their fields set by their injectors ----

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.TodaysHumAdapter todaysHumAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        // TodaysHumAdapter is created without arguments by ItemPresenterFactory.create() and
        // receives its three collaborators only in the injector calls that follow. It is returned
        // only after all three have run.
        com.elvavel.app.features.homepage.view.adapter.TodaysHumAdapter adapter = com.elvavel.app.features.homepage.view.adapter.ItemPresenterFactory.create();
        com.elvavel.app.features.homepage.view.adapter.ItemPresenterInjector.injectLazyObject(adapter, customPreference);
        com.elvavel.app.features.homepage.view.adapter.ItemPresenterInjector.injectViewUtils(adapter, helper);
        com.elvavel.app.features.homepage.view.adapter.ItemPresenterInjector.injectDataSource(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.NewJoineeAdapter newJoineeAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        // NewJoineeAdapter needs only the display helper, which is set after an argument-free
        // create().
        com.elvavel.app.features.homepage.view.adapter.NewJoineeAdapter adapter = com.elvavel.app.features.homepage.view.adapter.HomeItemFactory.create();
        com.elvavel.app.features.homepage.view.adapter.HomeItemInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.TodoAdapter todoAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.homepage.view.adapter.TodoAdapter adapter = com.elvavel.app.features.homepage.view.adapter.ListItemFactory.create(customPreference);
        com.elvavel.app.features.homepage.view.adapter.ListItemInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.HomeAdapter homeAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.homepage.view.adapter.HomeAdapter adapter = com.elvavel.app.features.homepage.view.adapter.HomePresenterFactory.create(customPreference);
        com.elvavel.app.features.homepage.view.adapter.HomePresenterInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter quickActionAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        // QuickActionAdapter mirrors NewJoineeAdapter: an argument-free create() and then the
        // display helper.
        com.elvavel.app.features.homepage.view.adapter.QuickActionAdapter adapter = com.elvavel.app.features.homepage.view.adapter.SectionItemFactory.create();
        com.elvavel.app.features.homepage.view.adapter.SectionItemInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.UserTodoAdapter userTodoAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.homepage.view.adapter.UserTodoAdapter adapter = com.elvavel.app.features.homepage.view.adapter.SectionListFactory.create(customPreference);
        com.elvavel.app.features.homepage.view.adapter.SectionListInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.HomeConfigureAdapter homeConfigureAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.homepage.view.adapter.HomeConfigureAdapter adapter = com.elvavel.app.features.homepage.view.adapter.SectionPresenterFactory.create(customPreference);
        com.elvavel.app.features.homepage.view.adapter.SectionPresenterInjector.injectViewUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.GoalsAdapter goalsAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        // GoalsAdapter gets the display helper and the base URL provider after create(), but no
        // preference store.
        com.elvavel.app.features.homepage.view.adapter.GoalsAdapter adapter = com.elvavel.app.features.homepage.view.adapter.TodoSectionFactory.create();
        com.elvavel.app.features.homepage.view.adapter.TodoSectionInjector.injectViewUtils(adapter, helper);
        com.elvavel.app.features.homepage.view.adapter.TodoSectionInjector.injectDataSource(adapter, baseUrlProvider);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.RecognizeAdapter recognizeAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider) {
        com.elvavel.app.features.homepage.view.adapter.RecognizeAdapter adapter = com.elvavel.app.features.homepage.view.adapter.TodoItemFactory.create();
        // RecognizeAdapter, and AnnouncementAdapter below, have their fields assigned directly
        // instead of through injector helpers. Because the adapter sits in another package, these
        // fields must be public. Renaming them or narrowing their visibility breaks this module at
        // compile time.
        adapter.helper = helper;
        adapter.customPreference = customPreference;
        adapter.mBaseUrlProvider = baseUrlProvider;
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.homepage.view.adapter.AnnouncementAdapter announcementAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.resource.BaseUrlProvider baseUrlProvider, com.elvavel.app.utils.FileUtils fileUtils) {
        // AnnouncementAdapter is the only adapter in this module that also takes FileUtils. All
        // four of its fields are set before it is returned.
        com.elvavel.app.features.homepage.view.adapter.AnnouncementAdapter adapter = com.elvavel.app.features.homepage.view.adapter.LeaveViewFactory.create();
        adapter.mBaseUrlProvider = baseUrlProvider;
        adapter.mFileUtils = fileUtils;
        adapter.mCustomPreference = customPreference;
        adapter.helper = helper;
        return adapter;
    }

    /** What only a LeaveHomePageFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class LeaveHomePageFragmentBindings {

        /**
         * This provider resolves only inside the LeaveHomePageFragment subcomponent, where the
         * screen instance is bound. The two child fragments come from the unscoped providers in
         * the outer module, so each new LeaveTabsAdapter holds its own PersonalLeaveFragment and
         * MyTeamLeaveFragment.
         */
        @Provides
        static com.elvavel.app.features.homepage.view.adapter.LeaveTabsAdapter leaveTabsAdapter(javax.inject.Provider<com.elvavel.app.features.homepage.view.fragment.LeaveHomePageFragment> viewPagerScreenProvider, com.elvavel.app.features.homepage.view.fragment.PersonalLeaveFragment personalLeaveFragment, com.elvavel.app.features.homepage.view.fragment.MyTeamLeaveFragment myTeamLeaveFragment) {
            // The screen is passed to LeavePresenterFactory as a Provider, not as an instance, so
            // resolving it is left to the factory.
            com.elvavel.app.features.homepage.view.adapter.LeaveTabsAdapter adapter = new com.elvavel.app.features.homepage.view.adapter.LeavePresenterFactory(viewPagerScreenProvider).get();
            // Both tab fragments are set on the adapter after the factory's get() returns it and
            // before the adapter leaves this method.
            com.elvavel.app.features.homepage.view.adapter.LeaveFragmentHolderInjector.injectPersonalLeaveFragment(adapter, personalLeaveFragment);
            com.elvavel.app.features.homepage.view.adapter.LeaveFragmentHolderInjector.injectTeamLeaveFragment(adapter, myTeamLeaveFragment);
            return adapter;
        }
    }

    /** What only a TodoHomePageFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class TodoHomePageFragmentBindings {

        @Provides
        static com.elvavel.app.features.homepage.view.adapter.TodoPagerAdapter todoPagerAdapter(javax.inject.Provider<com.elvavel.app.features.homepage.view.fragment.TodoHomePageFragment> fragmentProvider, com.elvavel.app.features.homepage.view.fragment.UserTodoFragment userTodoFragment, com.elvavel.app.features.homepage.view.fragment.FeedbackTodoFragment feedbackTodoFragment) {
            com.elvavel.app.features.homepage.view.adapter.TodoPagerAdapter adapter = new com.elvavel.app.features.homepage.view.adapter.TodoPagePresenterFactory(fragmentProvider).get();
            com.elvavel.app.features.homepage.view.adapter.TodoPagePresenterInjector.injectUserTodoFragment(adapter, userTodoFragment);
            com.elvavel.app.features.homepage.view.adapter.TodoPagePresenterInjector.injectFeedbackTodoFragment(adapter, feedbackTodoFragment);
            return adapter;
        }
    }

    /** What only a ViewPagerAdapterFragment can give (bindings that take the screen itself). */
    @Module
    public abstract static class ViewPagerAdapterFragmentBindings {

        /**
         * Builds the home page's tab adapter from a Provider of the ViewPagerAdapterFragment
         * screen and from new AnnouncementHomePageFragment and RecognitionHomePageFragment
         * instances made by the outer providers. The two fragments are injected into the adapter
         * after ViewPagerPresenterFactory.get() returns it.
         */
        @Provides
        static com.elvavel.app.features.homepage.view.adapter.HomePageTabsAdapter homePageTabsAdapter(javax.inject.Provider<com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment> viewPagerScreenProvider, com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment announcementFragment, com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragment recognitionFragment) {
            com.elvavel.app.features.homepage.view.adapter.HomePageTabsAdapter adapter = new com.elvavel.app.features.homepage.view.adapter.ViewPagerPresenterFactory(viewPagerScreenProvider).get();
            com.elvavel.app.features.homepage.view.adapter.ViewPagerPresenterMembersInjector.injectAnnouncementFragment(adapter, announcementFragment);
            com.elvavel.app.features.homepage.view.adapter.ViewPagerPresenterMembersInjector.injectRecognitionFragment(adapter, recognitionFragment);
            return adapter;
        }
    }
}
