/*
 * Wires Dagger bindings for the attendance, leave, timesheet, approval and shift screens into the
 * app graph. Screen classes go into a class-keyed map of AndroidInjector.Factory in three ways:
 * most by binding a declared subcomponent's Builder, two by hand-built lambdas that run extra
 * setters after member injection, and the rest through @ContributesAndroidInjector. Repositories
 * are built from the ServiceFactory provider, some also from PreferenceStore and AppDisplayHelper.
 * They are then handed to view-model providers, whose results are also filed in a class-keyed
 * ViewModel map. Most adapters are created by a factory and filled through static setter calls
 * before they are returned. Four nested modules hold the bindings that need a host activity in the
 * graph.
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

/** The time-attendance screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.subcomponents.activity.AttendanceHomeActivitySubcomponent.class,
        com.elvavel.app.di.subcomponents.activity.MyClockInOutActivitySubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.ApplyLeaveFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.LeaveCalendarFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.LeaveDaySelectionFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.MyAttendanceFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.MyClockInOutTimeFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.MyLeaveCountFragmentSubcomponent.class,
        com.elvavel.app.di.subcomponents.fragment.MyTeamAttendanceFragmentSubcomponent.class,
        com.elvavel.app.injection.activity.ApprovedTimeSheetListSubcomponent.class,
        com.elvavel.app.injection.activity.SubmittedTimeSheetHomeSubcomponent.class,
        com.elvavel.app.injection.activity.TimeEntryFilterSubcomponent.class,
        com.elvavel.app.injection.activity.TimeEntryHomeSubcomponent.class,
        com.elvavel.app.injection.fragment.CreateTimeEntrySubcomponent.class,
        com.elvavel.app.injection.fragment.EditTimeEntrySubcomponent.class,
        com.elvavel.app.injection.fragment.SubmittedTimeSheetListSubcomponent.class,
        com.elvavel.app.injection.fragment.TimeEntryHoursSelectionSubcomponent.class,
        com.elvavel.app.injection.fragment.TimeEntryListSubcomponent.class,
        com.elvavel.app.injection.fragment.TimeEntryTimeSubcomponent.class,
        com.elvavel.app.modules.approval.builders.ApprovalFilterActivitySubcomponent.class,
        com.elvavel.app.modules.approval.builders.ApprovalListActivitySubcomponent.class,
        com.elvavel.app.modules.shifts.di.ShiftsDetailSubcomponent.class,
        com.elvavel.app.modules.shifts.di.ShiftsHomeSubcomponent.class,
        com.elvavel.app.modules.shifts.di.fragment.MyShiftsListSubcomponent.class,
        com.elvavel.app.modules.shifts.di.fragment.TeamShiftListSubcomponent.class,
})
public abstract class TimeAttendancePartModule {

    // Each @Binds @IntoMap @ClassKey entry like this one puts a subcomponent Builder, typed as
    // AndroidInjector.Factory, into the Map<Class<?>, AndroidInjector.Factory<?>> that
    // dagger-android's dispatching injector reads by the class of the object asking to be
    // injected. The Builder can only be bound here because its subcomponent is listed in the
    // @Module subcomponents array above. Removing it from that list while keeping this method
    // makes the graph fail to compile. Two entries with the same class key fail as a duplicate map
    // key.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity.class)
    abstract AndroidInjector.Factory<?> attendanceHomeActivity(com.elvavel.app.di.subcomponents.activity.AttendanceHomeActivitySubcomponent.Builder builder);

    // Activities and fragments share one map because the key is a plain ClassKey on a wildcard
    // Factory. The lookup matches the exact runtime class, so a subclass of MyClockInOutActivity
    // gets no injector from this entry and would need a key of its own.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity.class)
    abstract AndroidInjector.Factory<?> myClockInOutActivity(com.elvavel.app.di.subcomponents.activity.MyClockInOutActivitySubcomponent.Builder builder);

    // The key class and the Builder's package are unrelated: ApplyLeaveFragment is keyed from the
    // leave feature while its subcomponent sits in di.subcomponents.fragment. Renaming or moving
    // either type means editing this method and the subcomponents array together.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment.class)
    abstract AndroidInjector.Factory<?> applyLeaveFragment(com.elvavel.app.di.subcomponents.fragment.ApplyLeaveFragmentSubcomponent.Builder builder);

    // LeaveCalendarFragment appears twice in this module for two jobs: this entry says how to
    // inject an existing fragment, while leaveCalendarFragment2 below says how to create one.
    // Dagger refuses two binding methods with the same name in one module, so that provider cannot
    // reuse this name.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragment.class)
    abstract AndroidInjector.Factory<?> leaveCalendarFragment(com.elvavel.app.di.subcomponents.fragment.LeaveCalendarFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionFragment.class)
    abstract AndroidInjector.Factory<?> leaveDaySelectionFragment(com.elvavel.app.di.subcomponents.fragment.LeaveDaySelectionFragmentSubcomponent.Builder builder);

    // Same pairing as the calendar fragment: MyAttendanceFragment is injected through its
    // subcomponent and also created by myAttendanceFragment2. The instance that method creates is
    // the one the AttendancePagerAdapter binding in AttendanceHomeActivityBindings receives.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment.class)
    abstract AndroidInjector.Factory<?> myAttendanceFragment(com.elvavel.app.di.subcomponents.fragment.MyAttendanceFragmentSubcomponent.Builder builder);

    // MyClockInOutTimeFragment has an injector entry here but, unlike several neighbours, no
    // creating provider in this module, so Dagger here only injects it and never constructs it.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.fragment.MyClockInOutTimeFragment.class)
    abstract AndroidInjector.Factory<?> myClockInOutTimeFragment(com.elvavel.app.di.subcomponents.fragment.MyClockInOutTimeFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.fragment.MyLeaveCountFragment.class)
    abstract AndroidInjector.Factory<?> myLeaveCountFragment(com.elvavel.app.di.subcomponents.fragment.MyLeaveCountFragmentSubcomponent.Builder builder);

    // MyTeamAttendanceFragment is the second tab fragment handed to AttendancePagerAdapter. The
    // provider myTeamAttendanceFragment2 only builds the fragment; its members come from the
    // subcomponent bound here, once the fragment asks to be injected.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment.class)
    abstract AndroidInjector.Factory<?> myTeamAttendanceFragment(com.elvavel.app.di.subcomponents.fragment.MyTeamAttendanceFragmentSubcomponent.Builder builder);

    // Timesheet screens from here down to TimeEntryTimeFragment take their Builders from the
    // injection.activity and injection.fragment packages instead of di.subcomponents. The binding
    // shape is identical; only the declared subcomponent list must name each of them.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.activity.ApprovedTimeSheetListActivity.class)
    abstract AndroidInjector.Factory<?> approvedTimeSheetListActivity(com.elvavel.app.injection.activity.ApprovedTimeSheetListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity.class)
    abstract AndroidInjector.Factory<?> submittedTimeSheetHomeActivity(com.elvavel.app.injection.activity.SubmittedTimeSheetHomeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.activity.TimeEntryFilterActivity.class)
    abstract AndroidInjector.Factory<?> timeEntryFilterActivity(com.elvavel.app.injection.activity.TimeEntryFilterSubcomponent.Builder builder);

    // TimeEntryHomeActivity's injector comes from TimeEntryHomeSubcomponent. The
    // TimeEntryPagerAdapter binding in TimeEntryHomeActivityBindings needs the activity instance
    // in the graph, which a subcomponent built for this activity can supply.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity.class)
    abstract AndroidInjector.Factory<?> timeEntryHomeActivity(com.elvavel.app.injection.activity.TimeEntryHomeSubcomponent.Builder builder);

    // Creating and editing a time entry use separate subcomponents, so each fragment gets its own
    // graph; a binding meant for both screens has to be added to both.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.CreateTimeEntryFragment.class)
    abstract AndroidInjector.Factory<?> createTimeEntryFragment(com.elvavel.app.injection.fragment.CreateTimeEntrySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.EditTimeEntryFragment.class)
    abstract AndroidInjector.Factory<?> editTimeEntryFragment(com.elvavel.app.injection.fragment.EditTimeEntrySubcomponent.Builder builder);

    // SubmittedTimeSheetListFragment's injector is bound here. SubmittedTimeSheetPagerAdapter in
    // SubmittedTimeSheetHomeActivityBindings receives only the activity, so nothing in this module
    // passes list fragments to that pager.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.SubmittedTimeSheetListFragment.class)
    abstract AndroidInjector.Factory<?> submittedTimeSheetListFragment(com.elvavel.app.injection.fragment.SubmittedTimeSheetListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.TimeEntryHoursSelectionFragment.class)
    abstract AndroidInjector.Factory<?> timeEntryHoursSelectionFragment(com.elvavel.app.injection.fragment.TimeEntryHoursSelectionSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.TimeEntryListFragment.class)
    abstract AndroidInjector.Factory<?> timeEntryListFragment(com.elvavel.app.injection.fragment.TimeEntryListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.timesheets.view.fragment.TimeEntryTimeFragment.class)
    abstract AndroidInjector.Factory<?> timeEntryTimeFragment(com.elvavel.app.injection.fragment.TimeEntryTimeSubcomponent.Builder builder);

    /** The approval filter's factory, leave-status adapters and search fragments, set through ApprovalFilterActivityInjector. */
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.approval.view.activity.ApprovalFilterActivity.class)
    static AndroidInjector.Factory<?> approvalFilterActivity(com.elvavel.app.modules.approval.builders.ApprovalFilterActivitySubcomponent.Builder builder,
            androidx.lifecycle.ViewModelProvider.Factory viewModelFactory,
            javax.inject.Provider<com.elvavel.app.approval.adapter.AddPeopleAdapter> addPeopleAdapterProvider,
            javax.inject.Provider<com.elvavel.app.approval.adapter.LeaveStatusAdapter> leaveStatusAdapterProvider,
            javax.inject.Provider<com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment> locations,
            javax.inject.Provider<com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment> teams) {
        // Built by hand instead of binding the Builder, so extra values can be set after the
        // subcomponent's injection. The outer lambda is AndroidInjector.Factory.create, which only
        // captures the activity. The inner lambda is the returned AndroidInjector's inject, and
        // every step in the block runs when inject is called, once per call. The local is typed
        // Factory<ApprovalFilterActivity> so the lambdas get their parameter types, and it widens
        // to Factory<?> on return.
        AndroidInjector.Factory<com.elvavel.app.features.approval.view.activity.ApprovalFilterActivity> factory = activity -> instance -> {
            // The subcomponent's own member injection runs first. The setters after it write
            // later, so if the subcomponent also fills any of the same members, the values set
            // here are the ones left in place.
            builder.create(activity).inject(activity);
            // viewModelFactory was resolved once, when this provider method ran, and the lambda
            // keeps that one object. The Provider arguments used below are instead asked again on
            // every injection.
            com.elvavel.app.features.approval.view.activity.ApprovalFilterActivityInjector.injectViewModelFactory(activity, viewModelFactory);
            // addPeopleAdapter and leaveStatusAdapter in this module carry no scope, so each get()
            // here and on the next line runs that provider method again on every injection of the
            // screen.
            com.elvavel.app.features.approval.view.activity.ApprovalFilterActivityInjector.injectViewModel(activity, addPeopleAdapterProvider.get());
            com.elvavel.app.features.approval.view.activity.ApprovalFilterActivityInjector.injectRepository(activity, leaveStatusAdapterProvider.get());
            // The two search fragments are resolved lazily: get() is called inside inject, so a
            // fragment is requested only when a screen is injected, not when the injector map is
            // read.
            com.elvavel.app.features.approval.view.activity.ApprovalFilterActivityInjector.injectLocationSearchFragment(activity, locations.get());
            com.elvavel.app.features.approval.view.activity.ApprovalFilterActivityInjector.injectTeamSearchFragment(activity, teams.get());
        };
        // Because this is an unscoped @Provides, Dagger runs the method each time the map's entry
        // for ApprovalFilterActivity is requested. Each run returns a new factory lambda holding
        // the arguments it was given.
        return factory;
    }

    // ApprovalListActivity goes back to the plain Builder binding, so it gets only what its
    // subcomponent injects, with none of the extra setter steps the filter screen has.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.approval.view.activity.ApprovalListActivity.class)
    abstract AndroidInjector.Factory<?> approvalListActivity(com.elvavel.app.modules.approval.builders.ApprovalListActivitySubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.shifts.view.activity.ShiftsDetailActivty.class)
    abstract AndroidInjector.Factory<?> shiftsDetailActivty(com.elvavel.app.modules.shifts.di.ShiftsDetailSubcomponent.Builder builder);

    // Shift screens take their Builders from modules.shifts.di and its fragment subpackage.
    // ShiftsHomeActivity's pager adapter is supplied by ShiftsHomeActivityBindings, which needs
    // the activity itself in the graph.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity.class)
    abstract AndroidInjector.Factory<?> shiftsHomeActivity(com.elvavel.app.modules.shifts.di.ShiftsHomeSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.shifts.view.fragment.MyShiftsListFragment.class)
    abstract AndroidInjector.Factory<?> myShiftsListFragment(com.elvavel.app.modules.shifts.di.fragment.MyShiftsListSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.shifts.view.fragment.TeamShiftListFragment.class)
    abstract AndroidInjector.Factory<?> teamShiftListFragment(com.elvavel.app.modules.shifts.di.fragment.TeamShiftListSubcomponent.Builder builder);

    // With no modules listed, @ContributesAndroidInjector makes Dagger generate a subcomponent for
    // ClockInFragment plus its ClassKey map entry. The fragment is then injected only from the
    // enclosing graph's bindings and the fragment itself. The abstract method is never called; its
    // return type alone is the key.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.attendance.view.fragment.ClockInFragment clockInFragment();

    // The same generated-subcomponent route covers HolidayListActivity, LeaveDetailActivity and
    // MyLeaveHomeActivity. Adding a per-screen binding to any of them means listing a module in
    // the annotation's modules attribute.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.activity.HolidayListActivity holidayListActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.activity.LeaveDetailActivity leaveDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.activity.MyLeaveHomeActivity myLeaveHomeActivity();

    /** The team leave filter's people rows and search fragments, set through MyTeamLeaveFilterActivityInjector. */
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivity.class)
    static AndroidInjector.Factory<?> myTeamLeaveFilterActivity(dagger.MembersInjector<com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivity> members,
            javax.inject.Provider<com.elvavel.app.customview.AvatarRowCalculator> avatarRowCalculatorProvider,
            javax.inject.Provider<com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment> teams,
            javax.inject.Provider<com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment> locations) {
        // Unlike the approval filter, this factory uses MembersInjector<MyTeamLeaveFilterActivity>
        // instead of a subcomponent Builder. The activity's @Inject members are therefore resolved
        // in the component that installs this module, and on this path the activity itself is not
        // bound as an instance for other bindings to request.
        AndroidInjector.Factory<com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivity> factory = activity -> instance -> {
            // Member injection runs before the setters, so if both touch the same member, the
            // setters' values are the ones that stay.
            members.injectMembers(activity);
            // avatarRowCalculatorProvider.get() is called separately for the primary and the
            // secondary view, so they receive two objects whenever the AvatarRowCalculator binding
            // is unscoped. Giving both views one shared object would need a single get() held in a
            // local.
            com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivityInjector.setPrimaryFilterView(activity, avatarRowCalculatorProvider.get());
            com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivityInjector.setSecondaryFilterView(activity, avatarRowCalculatorProvider.get());
            // The team and location search fragments are fetched in the opposite order from the
            // approval filter. Each get() is independent, so the order only decides which fragment
            // is requested first.
            com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivityInjector.setTeamSearchFragment(activity, teams.get());
            com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivityInjector.setLocationSearchFragment(activity, locations.get());
        };
        return factory;
    }

    // MyTeamLeaveHomeActivity and RequestStatusListActivity, like the leave activities above, get
    // generated subcomponents with no modules. Per-screen bindings that need the activity instance
    // therefore cannot reach them from this annotation as written.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.activity.MyTeamLeaveHomeActivity myTeamLeaveHomeActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.activity.RequestStatusListActivity requestStatusListActivity();

    // A DialogFragment is injected through the same class-keyed map as plain fragments, so
    // LeaveActivityLogDialogFragment only needs this generated subcomponent to be injectable.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.fragment.LeaveActivityLogDialogFragment leaveActivityLogDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.leave.view.fragment.MyTeammateLeaveFragment myTeammateLeaveFragment();

    // Each call makes a new ProjectSearchViewModelFactory and asks it once for a view model. The
    // repository is passed on as a Provider, so this method never builds a TimesheetRepository
    // itself; whether and when one is built is up to the factory's get().
    @Provides
    static com.elvavel.app.di.factories2.ProjectSearchViewModel projectSearchViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.ProjectSearchViewModelFactory(provider).get();
    }

    // The @Binds entry files the view model returned by the @Provides above under its own class in
    // the ViewModel map multibinding. Direct injection of ProjectSearchViewModel and a lookup
    // through the map therefore use the same recipe. Every view model below is registered with
    // this same @Provides then @Binds pair; one missing its @Binds line would be injectable by
    // type but absent from the map.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.ProjectSearchViewModel.class)
    abstract ViewModel projectSearchViewModelKey(com.elvavel.app.di.factories2.ProjectSearchViewModel viewModel);

    // TimeEntryByStatusViewModel, like the other timesheet view models from here to
    // TimesheetIdViewModel, draws on the TimesheetRepository binding made by timesheetRepository.
    // That method has no scope in this module, so each view model's factory gets a Provider that
    // runs it anew.
    @Provides
    static com.elvavel.app.di.factories2.TimeEntryByStatusViewModel timeEntryByStatusViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimeEntryByStatusViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimeEntryByStatusViewModel.class)
    abstract ViewModel timeEntryByStatusViewModelKey(com.elvavel.app.di.factories2.TimeEntryByStatusViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimeEntryListViewModel timeEntryListViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimeEntryListViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimeEntryListViewModel.class)
    abstract ViewModel timeEntryListViewModelKey(com.elvavel.app.di.factories2.TimeEntryListViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimeEntrySubmitViewModel timeEntrySubmitViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimeEntrySubmitViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimeEntrySubmitViewModel.class)
    abstract ViewModel timeEntrySubmitViewModelKey(com.elvavel.app.di.factories2.TimeEntrySubmitViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimeEntryViewModel timeEntryViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimeEntryViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimeEntryViewModel.class)
    abstract ViewModel timeEntryViewModelKey(com.elvavel.app.di.factories2.TimeEntryViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimeLineViewModel timeLineViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimeLineViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimeLineViewModel.class)
    abstract ViewModel timeLineViewModelKey(com.elvavel.app.di.factories2.TimeLineViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimesheetFlagViewModel timesheetFlagViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimesheetFlagViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimesheetFlagViewModel.class)
    abstract ViewModel timesheetFlagViewModelKey(com.elvavel.app.di.factories2.TimesheetFlagViewModel viewModel);

    @Provides
    static com.elvavel.app.di.factories2.TimesheetIdViewModel timesheetIdViewModel(javax.inject.Provider<com.elvavel.app.injection.viewmodel.TimesheetRepository> provider) {
        return new com.elvavel.app.di.timesheet.viewmodel.TimesheetIdViewModelFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimesheetIdViewModel.class)
    abstract ViewModel timesheetIdViewModelKey(com.elvavel.app.di.factories2.TimesheetIdViewModel viewModel);

    // TimesheetStateViewModel is the one timesheet view model built with no repository. Its
    // factory takes no constructor arguments, and this method asks Dagger for nothing.
    @Provides
    static com.elvavel.app.di.factories2.TimesheetStateViewModel timesheetStateViewModel() {
        return new com.elvavel.app.di.timesheet.viewmodel.TimesheetStateViewModelFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.di.factories2.TimesheetStateViewModel.class)
    abstract ViewModel timesheetStateViewModelKey(com.elvavel.app.di.factories2.TimesheetStateViewModel viewModel);

    // Leave view models from here to TeamLeaveTimelineViewModel take Provider<LeaveRepository>,
    // fed by leaveRepository below. Each hands the Provider to a factory class whose get() returns
    // the view model. When tracing which factory makes which view model, go by each method's
    // declared return type.
    @Provides
    static com.elvavel.app.features.leave.viewmodel.LeaveRequestViewModel leaveRequestViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.AnalyticsServiceFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveRequestViewModel.class)
    abstract ViewModel leaveRequestViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveRequestViewModel viewModel);

    // LeaveRequestDetailsViewModel needs no repository, so its factory is built with no arguments
    // and this method has no parameters for Dagger to resolve.
    @Provides
    static com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel leaveRequestDetailsViewModel() {
        return new com.elvavel.app.features.leave.viewmodel.DiskStoreFactory().get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel.class)
    abstract ViewModel leaveRequestDetailsViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.LeaveActivityLogViewModel leaveActivityLogViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.ImageCacheFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveActivityLogViewModel.class)
    abstract ViewModel leaveActivityLogViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveActivityLogViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.MyAvailableLeaveViewModel myAvailableLeaveViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.NetworkClientFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.MyAvailableLeaveViewModel.class)
    abstract ViewModel myAvailableLeaveViewModelKey(com.elvavel.app.features.leave.viewmodel.MyAvailableLeaveViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.LeaveDetailViewModel leaveDetailViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.PreferenceStoreFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveDetailViewModel.class)
    abstract ViewModel leaveDetailViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveDetailViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.RequestStatusViewModel requestStatusViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.ProfileRepositoryFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.RequestStatusViewModel.class)
    abstract ViewModel requestStatusViewModelKey(com.elvavel.app.features.leave.viewmodel.RequestStatusViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.TeamLeaveListViewModel teamLeaveListViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.ReminderSchedulerFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.TeamLeaveListViewModel.class)
    abstract ViewModel teamLeaveListViewModelKey(com.elvavel.app.features.leave.viewmodel.TeamLeaveListViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.LeaveTimelineViewModel leaveTimelineViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.SearchRepositoryFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveTimelineViewModel.class)
    abstract ViewModel leaveTimelineViewModelKey(com.elvavel.app.features.leave.viewmodel.LeaveTimelineViewModel viewModel);

    @Provides
    static com.elvavel.app.features.leave.viewmodel.TeamLeaveTimelineViewModel teamLeaveTimelineViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> sourceProvider) {
        return new com.elvavel.app.features.leave.viewmodel.UploadServiceFactory(sourceProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.leave.viewmodel.TeamLeaveTimelineViewModel.class)
    abstract ViewModel teamLeaveTimelineViewModelKey(com.elvavel.app.features.leave.viewmodel.TeamLeaveTimelineViewModel viewModel);

    // LeaveApprovalViewModel is the one view model here that takes two repositories. Both
    // Providers go, in this order, to DualProviderFactory's constructor: leave approval first,
    // then leave.
    @Provides
    static com.elvavel.app.injection.presenter.LeaveApprovalViewModel leaveApprovalViewModel(javax.inject.Provider<com.elvavel.app.features.approval.repository.LeaveApprovalRepository> leaveApprovalRepositoryProvider, javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> leaveRepositoryProvider) {
        return new com.elvavel.app.injection.presenter.DualProviderFactory(leaveApprovalRepositoryProvider, leaveRepositoryProvider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.injection.presenter.LeaveApprovalViewModel.class)
    abstract ViewModel leaveApprovalViewModelKey(com.elvavel.app.injection.presenter.LeaveApprovalViewModel viewModel);

    // LeaveCategoryViewModel is built by ProviderFactory from the LeaveRepository Provider alone.
    // It shares the injection.presenter package with LeaveApprovalViewModel but never asks for the
    // approval repository.
    @Provides
    static com.elvavel.app.injection.presenter.LeaveCategoryViewModel leaveCategoryViewModel(javax.inject.Provider<com.elvavel.app.features.leave.repository.LeaveRepository> provider) {
        return new com.elvavel.app.injection.presenter.ProviderFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.injection.presenter.LeaveCategoryViewModel.class)
    abstract ViewModel leaveCategoryViewModelKey(com.elvavel.app.injection.presenter.LeaveCategoryViewModel viewModel);

    // Shift view models from here to ShiftsViewModel each take Provider<ShiftRepository>, supplied
    // by shiftRepository below, which needs only the ServiceFactory provider.
    @Provides
    static com.elvavel.app.shifts.viewmodel.UserShiftsViewModel userShiftsViewModel(javax.inject.Provider<com.elvavel.app.features.shifts.repository.ShiftRepository> shiftStore) {
        return new com.elvavel.app.shifts.viewmodel.ShiftsAdapterFactory(shiftStore).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.shifts.viewmodel.UserShiftsViewModel.class)
    abstract ViewModel userShiftsViewModelKey(com.elvavel.app.shifts.viewmodel.UserShiftsViewModel viewModel);

    @Provides
    static com.elvavel.app.shifts.viewmodel.TeamShiftsViewModel teamShiftsViewModel(javax.inject.Provider<com.elvavel.app.features.shifts.repository.ShiftRepository> shiftStore) {
        return new com.elvavel.app.shifts.viewmodel.ShiftsPresenterFactory(shiftStore).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.shifts.viewmodel.TeamShiftsViewModel.class)
    abstract ViewModel teamShiftsViewModelKey(com.elvavel.app.shifts.viewmodel.TeamShiftsViewModel viewModel);

    @Provides
    static com.elvavel.app.shifts.viewmodel.ShiftsViewModel shiftsViewModel(javax.inject.Provider<com.elvavel.app.features.shifts.repository.ShiftRepository> shiftStore) {
        return new com.elvavel.app.shifts.viewmodel.ShiftsRepositoryFactory(shiftStore).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.shifts.viewmodel.ShiftsViewModel.class)
    abstract ViewModel shiftsViewModelKey(com.elvavel.app.shifts.viewmodel.ShiftsViewModel viewModel);

    // Unlike the leave view models above, LeaveBalanceViewModel takes LeaveRepository itself
    // rather than a Provider. Dagger resolves the repository before this method runs, so each
    // LeaveBalanceViewModel made here makes leaveRepository run first.
    @Provides
    static com.elvavel.app.attendance.viewmodel.LeaveBalanceViewModel leaveBalanceViewModel(com.elvavel.app.features.leave.repository.LeaveRepository leaveRepository) {
        return new com.elvavel.app.attendance.viewmodel.LeaveBalanceViewModel(leaveRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.LeaveBalanceViewModel.class)
    abstract ViewModel leaveBalanceViewModelKey(com.elvavel.app.attendance.viewmodel.LeaveBalanceViewModel viewModel);

    // ProgressViewModel and SubmitStateViewModel have no dependencies, so the @Provides methods
    // call their constructors directly. The @Binds lines still register them so the ViewModel map
    // can hand them out by class.
    @Provides
    static com.elvavel.app.attendance.viewmodel.ProgressViewModel progressViewModel() {
        return new com.elvavel.app.attendance.viewmodel.ProgressViewModel();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.ProgressViewModel.class)
    abstract ViewModel progressViewModelKey(com.elvavel.app.attendance.viewmodel.ProgressViewModel viewModel);

    @Provides
    static com.elvavel.app.attendance.viewmodel.SubmitStateViewModel submitStateViewModel() {
        return new com.elvavel.app.attendance.viewmodel.SubmitStateViewModel();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.SubmitStateViewModel.class)
    abstract ViewModel submitStateViewModelKey(com.elvavel.app.attendance.viewmodel.SubmitStateViewModel viewModel);

    // Adapters are made in two steps: a factory's get() creates the object, then a static injector
    // method writes AppDisplayHelper into it. The method returns only after the write, so a caller
    // never receives an adapter from here without its helper set.
    @Provides
    static com.elvavel.app.approval.adapter.LeaveStatusAdapter leaveStatusAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.approval.adapter.LeaveStatusAdapter adapter = new com.elvavel.app.approval.adapter.CacheEntryFactory().get();
        com.elvavel.app.approval.adapter.CacheEntryInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // LeaveApprovalAdapter receives three values, the preference store, the display helper and a
    // ViewModelProvider.Factory, each by its own setter call before return. Dagger resolves all
    // three before this method runs.
    @Provides
    static com.elvavel.app.approval.adapter.LeaveApprovalAdapter leaveApprovalAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStore, androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        com.elvavel.app.approval.adapter.LeaveApprovalAdapter adapter = new com.elvavel.app.approval.adapter.CacheHolderFactory().get();
        com.elvavel.app.approval.adapter.CacheHolderInjector.injectObjectSource(adapter, preferenceStore);
        com.elvavel.app.approval.adapter.CacheHolderInjector.injectUtils(adapter, helper);
        com.elvavel.app.approval.adapter.CacheHolderInjector.injectViewModelFactory(adapter, viewModelFactory);
        return adapter;
    }

    // AddPeopleAdapter is built here, and the approval filter's injector requests it through a
    // Provider, so each filter injection runs this method again.
    @Provides
    static com.elvavel.app.approval.adapter.AddPeopleAdapter addPeopleAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.approval.adapter.AddPeopleAdapter adapter = new com.elvavel.app.approval.adapter.CacheItemFactory().get();
        com.elvavel.app.approval.adapter.CacheItemInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // CheckInOutAdapter and TeamAttendanceAdapter are created through a static create() instead of
    // a factory instance's get(). The helper is then set the same way as for the other adapters.
    @Provides
    static com.elvavel.app.attendance.adapter.CheckInOutAdapter checkInOutAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.attendance.adapter.CheckInOutAdapter adapter = com.elvavel.app.attendance.adapter.FragmentTargetModule.create();
        com.elvavel.app.attendance.adapter.FragmentTargetInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.attendance.adapter.TeamAttendanceAdapter teamAttendanceAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.attendance.adapter.TeamAttendanceAdapter adapter = com.elvavel.app.attendance.adapter.SecondFragmentTargetModule.create();
        com.elvavel.app.attendance.adapter.SecondFragmentTargetInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // AttendanceRepository gets three Providers, ServiceFactory, PreferenceStore and
    // AppDisplayHelper, handed unresolved to ServiceProviderFactory. The four attendance view
    // models at the end of this module take the repository directly, and since this method has no
    // scope, each of them resolves it separately.
    @Provides
    static com.elvavel.app.di.providers2.AttendanceRepository attendanceRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        return new com.elvavel.app.di.providers2.ServiceProviderFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider).get();
    }

    // LeaveApprovalRepository takes the same three provider types as AttendanceRepository and
    // LeaveRepository under other parameter names. Dagger matches only the types, so the names
    // carry no meaning for resolution.
    @Provides
    static com.elvavel.app.features.approval.repository.LeaveApprovalRepository leaveApprovalRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> storeProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appUtilsProvider) {
        return new com.elvavel.app.features.approval.repository.SettingsPresenterFactory(serviceFactoryProvider, storeProvider, appUtilsProvider).get();
    }

    // These four fragment providers build a fragment through its factory with no inputs and have
    // no scope, so each request is a fresh call. MyAttendanceFragment and MyTeamAttendanceFragment
    // are requested by the AttendancePagerAdapter binding. The 2 suffix keeps these method names
    // apart from the @Binds injector methods above, because Dagger requires binding method names
    // to be unique within a module.
    @Provides
    static com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragment leaveCalendarFragment2() {
        return new com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment myAttendanceFragment2() {
        return new com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.attendance.view.fragment.MyLeaveCountFragment myLeaveCountFragment2() {
        return new com.elvavel.app.features.attendance.view.fragment.MyLeaveCountFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment myTeamAttendanceFragment2() {
        return new com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragmentFactory().get();
    }

    // LeaveRepository is the source for the leave view models, LeaveApprovalViewModel,
    // LeaveCategoryViewModel and LeaveBalanceViewModel. Dagger passes it three Providers, and this
    // module gives it no scope.
    @Provides
    static com.elvavel.app.features.leave.repository.LeaveRepository leaveRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> serviceFactoryProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> appDisplayHelperProvider) {
        return new com.elvavel.app.features.leave.repository.CoreServiceFactory(serviceFactoryProvider, preferenceStoreProvider, appDisplayHelperProvider).get();
    }

    // Shift adapters are first created by the factory's static create(), then given
    // AppDisplayHelper through a setter named injectCallback.
    @Provides
    static com.elvavel.app.features.shifts.adapter.TeamShiftsAdapter teamShiftsAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.shifts.adapter.TeamShiftsAdapter adapter = com.elvavel.app.features.shifts.adapter.ShiftDetailFactory.create();
        com.elvavel.app.features.shifts.adapter.ShiftDetailMembersInjector.injectCallback(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.shifts.adapter.MyShiftsAdapter myShiftsAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.shifts.adapter.MyShiftsAdapter adapter = com.elvavel.app.features.shifts.adapter.ShiftListFactory.create();
        com.elvavel.app.features.shifts.adapter.ShiftListMembersInjector.injectCallback(adapter, helper);
        return adapter;
    }

    // ShiftRepository depends only on the ServiceFactory provider, so unlike the leave and
    // attendance repositories it never asks for PreferenceStore or AppDisplayHelper.
    @Provides
    static com.elvavel.app.features.shifts.repository.ShiftRepository shiftRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> networkServiceProvider) {
        return new com.elvavel.app.features.shifts.repository.ShiftsServiceFactory(networkServiceProvider).get();
    }

    // The timesheet adapters follow the create-then-set pattern. Among them, only
    // TimeEntryListAdapter also takes the PreferenceStore, passed straight to its factory's
    // constructor rather than through a Provider as the leave adapters further down do.
    @Provides
    static com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter timeEntryListAdapter(com.elvavel.app.preference.PreferenceStore<java.lang.Object> customPreference, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter adapter = new com.elvavel.app.features.timesheets.view.adapter.CacheFactory(customPreference).get();
        com.elvavel.app.features.timesheets.view.adapter.CacheInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.timesheets.view.adapter.TimelineAdapter timelineAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.timesheets.view.adapter.TimelineAdapter adapter = new com.elvavel.app.features.timesheets.view.adapter.ModelFactory().get();
        com.elvavel.app.features.timesheets.view.adapter.ModelInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.timesheets.view.adapter.ProjectSpinnerAdapter projectSpinnerAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.timesheets.view.adapter.ProjectSpinnerAdapter adapter = new com.elvavel.app.features.timesheets.view.adapter.ViewFactory().get();
        com.elvavel.app.features.timesheets.view.adapter.ViewInjector.injectUtils(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2 timeEntryListAdapter2(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.features.timesheets.view.adapter.TimeEntryListAdapter2 adapter = new com.elvavel.app.features.timesheets.view.adapter.WidgetFactory().get();
        com.elvavel.app.features.timesheets.view.adapter.WidgetInjector.injectUtils(adapter, helper);
        return adapter;
    }

    // TimesheetRepository, the source for the timesheet view models, needs only the ServiceFactory
    // provider, passed unresolved to the factory whose get() returns the repository.
    @Provides
    static com.elvavel.app.injection.viewmodel.TimesheetRepository timesheetRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> provider) {
        return new com.elvavel.app.injection.viewmodel.ViewModelFactory(provider).get();
    }

    // RequestStatusAdapter is filled by three setters: the view-model factory, the display helper
    // as the injectLogger argument, and the preference store as the injectCache argument. The
    // helper and store are resolved by Dagger before this method runs.
    @Provides
    static com.elvavel.app.leave.adapter.RequestStatusAdapter requestStatusAdapter(com.elvavel.app.utils.AppDisplayHelper helper, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStore, androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        com.elvavel.app.leave.adapter.RequestStatusAdapter adapter = com.elvavel.app.leave.adapter.BaseViewModelFactory.create();
        com.elvavel.app.leave.adapter.BaseViewModelMembersInjector.injectViewModelFactory(adapter, viewModelFactory);
        com.elvavel.app.leave.adapter.BaseViewModelMembersInjector.injectLogger(adapter, helper);
        com.elvavel.app.leave.adapter.BaseViewModelMembersInjector.injectCache(adapter, preferenceStore);
        return adapter;
    }

    // The leave adapters here take PreferenceStore as a Provider handed to the factory's
    // constructor, and the display helper directly through injectLogger.
    @Provides
    static com.elvavel.app.leave.adapter.AvailableLeaveAdapter availableLeaveAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.AvailableLeaveAdapter adapter = new com.elvavel.app.leave.adapter.EventTrackerFactory(preferenceStoreProvider).get();
        com.elvavel.app.leave.adapter.EventTrackerMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.leave.adapter.LeaveTimelineAdapter leaveTimelineAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.LeaveTimelineAdapter adapter = new com.elvavel.app.leave.adapter.ImageLoaderFactory(preferenceStoreProvider).get();
        com.elvavel.app.leave.adapter.ImageLoaderMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.leave.adapter.HolidayTimelineAdapter holidayTimelineAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.HolidayTimelineAdapter adapter = new com.elvavel.app.leave.adapter.NavigatorFactory(preferenceStoreProvider).get();
        com.elvavel.app.leave.adapter.NavigatorMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // LeaveActivityLogAdapter needs no preference store, so it comes from the static create() and
    // only the helper is set afterwards.
    @Provides
    static com.elvavel.app.leave.adapter.LeaveActivityLogAdapter leaveActivityLogAdapter(com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.LeaveActivityLogAdapter adapter = com.elvavel.app.leave.adapter.SessionStoreFactory.create();
        com.elvavel.app.leave.adapter.SessionStoreMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    // timelineAdapter2 returns leave.adapter.TimelineAdapter, a different type from the timesheets
    // TimelineAdapter of timelineAdapter above. Dagger tells the bindings apart by type; the
    // suffix only keeps the method names distinct.
    @Provides
    static com.elvavel.app.leave.adapter.TimelineAdapter timelineAdapter2(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.TimelineAdapter adapter = new com.elvavel.app.leave.adapter.ThemeManagerFactory(preferenceStoreProvider).get();
        com.elvavel.app.leave.adapter.ThemeManagerMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    @Provides
    static com.elvavel.app.leave.adapter.LeaveDaySelectionAdapter leaveDaySelectionAdapter(javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, com.elvavel.app.utils.AppDisplayHelper helper) {
        com.elvavel.app.leave.adapter.LeaveDaySelectionAdapter adapter = new com.elvavel.app.leave.adapter.UploadQueueFactory(preferenceStoreProvider).get();
        com.elvavel.app.leave.adapter.UploadQueueMembersInjector.injectLogger(adapter, helper);
        return adapter;
    }

    /** What only a AttendanceHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class AttendanceHomeActivityBindings {

        /**
         * AttendanceHomeActivityBindings asks for Provider<AttendanceHomeActivity>, so it resolves
         * only in a graph that binds the activity, such as a subcomponent seeded with it. The
         * Provider is handed to the factory unresolved. Both tab fragments come from a fresh call
         * of myAttendanceFragment2 and myTeamAttendanceFragment2, and are set on the adapter
         * before it is returned.
         */
        @Provides
        static com.elvavel.app.attendance.adapter.AttendancePagerAdapter attendancePagerAdapter(javax.inject.Provider<com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity> activityProvider, com.elvavel.app.features.attendance.view.fragment.MyAttendanceFragment myAttendanceFragment, com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment myTeamAttendanceFragment) {
            com.elvavel.app.attendance.adapter.AttendancePagerAdapter adapter = new com.elvavel.app.attendance.adapter.AttendanceHomeActivityModule(activityProvider).get();
            com.elvavel.app.attendance.adapter.AttendanceFragmentInjector.injectMyAttendanceFragment(adapter, myAttendanceFragment);
            com.elvavel.app.attendance.adapter.AttendanceFragmentInjector.injectMyTeamAttendanceFragment(adapter, myTeamAttendanceFragment);
            return adapter;
        }
    }

    /** What only a SubmittedTimeSheetHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class SubmittedTimeSheetHomeActivityBindings {

        /**
         * SubmittedTimeSheetPagerAdapter takes the activity instance itself. Installing this
         * module in a graph without a SubmittedTimeSheetHomeActivity binding fails at compile time
         * with a missing binding.
         */
        @Provides
        static com.elvavel.app.features.timesheets.view.adapter.SubmittedTimeSheetPagerAdapter submittedTimeSheetPagerAdapter(com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity activity) {
            return new com.elvavel.app.features.timesheets.view.adapter.SubmittedTimeSheetPagerAdapter(activity);
        }
    }

    /** What only a TimeEntryHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class TimeEntryHomeActivityBindings {

        /**
         * Same rule for TimeEntryPagerAdapter: it resolves only where TimeEntryHomeActivity is
         * bound, and a new adapter is constructed on every request.
         */
        @Provides
        static com.elvavel.app.features.timesheets.view.adapter.TimeEntryPagerAdapter timeEntryPagerAdapter(com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity hostActivity) {
            return new com.elvavel.app.features.timesheets.view.adapter.TimeEntryPagerAdapter(hostActivity);
        }
    }

    /** What only a ShiftsHomeActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class ShiftsHomeActivityBindings {

        /**
         * ShiftsPagerAdapter is likewise constructed around the ShiftsHomeActivity instance, so
         * that activity must be bound in the graph where this module is installed.
         */
        @Provides
        static com.elvavel.app.features.shifts.adapter.ShiftsPagerAdapter shiftsPagerAdapter(com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity activity) {
            return new com.elvavel.app.features.shifts.adapter.ShiftsPagerAdapter(activity);
        }
    }

    // ClockInViewModel and the three attendance view models after it take AttendanceRepository
    // directly, so Dagger runs attendanceRepository before each of these methods. With no scope
    // there, Dagger does not make the view models share one repository object.
    @Provides
    static com.elvavel.app.attendance.viewmodel.ClockInViewModel clockInViewModel(com.elvavel.app.di.providers2.AttendanceRepository attendanceRepository) {
        return new com.elvavel.app.attendance.viewmodel.ClockInViewModel(attendanceRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.ClockInViewModel.class)
    abstract ViewModel clockInViewModelKey(com.elvavel.app.attendance.viewmodel.ClockInViewModel viewModel);

    @Provides
    static com.elvavel.app.attendance.viewmodel.ClockInOutViewModel clockInOutViewModel(com.elvavel.app.di.providers2.AttendanceRepository attendanceRepository) {
        return new com.elvavel.app.attendance.viewmodel.ClockInOutViewModel(attendanceRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.ClockInOutViewModel.class)
    abstract ViewModel clockInOutViewModelKey(com.elvavel.app.attendance.viewmodel.ClockInOutViewModel viewModel);

    @Provides
    static com.elvavel.app.attendance.viewmodel.SelfAttendanceViewModel selfAttendanceViewModel(com.elvavel.app.di.providers2.AttendanceRepository attendanceRepository) {
        return new com.elvavel.app.attendance.viewmodel.SelfAttendanceViewModel(attendanceRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.SelfAttendanceViewModel.class)
    abstract ViewModel selfAttendanceViewModelKey(com.elvavel.app.attendance.viewmodel.SelfAttendanceViewModel viewModel);

    @Provides
    static com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel teamAttendanceViewModel(com.elvavel.app.di.providers2.AttendanceRepository attendanceRepository) {
        return new com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel(attendanceRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel.class)
    abstract ViewModel teamAttendanceViewModelKey(com.elvavel.app.attendance.viewmodel.TeamAttendanceViewModel viewModel);

}
