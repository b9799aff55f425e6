/*
 * Lets dagger-android inject members into the user-profile activities and fragments, and supplies
 * the adapters and tab fragments those screens ask for. Twelve fragments are wired by hand: the
 * subcomponents listed on the module become visible, and each one's Builder goes into the
 * injector-factory map under the fragment's class. The other screens get generated subcomponents
 * from the ContributesAndroidInjector methods, which add to that same map. Adapter Provides
 * methods take an instance from a provider class's get() and set its members before returning it.
 * UserProfileActivityBindings, installed only for UserProfileActivity, builds the pager adapter
 * from the activity and six tab fragments.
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

/** The profile screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.fragment6.BloodGroupChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.CustomConfigStringSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.EmploymentSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.GenderChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.HeaderDesignationSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.MaritalStatusChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.PayGradeChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.ProjectManagerChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.ProjectManagerFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.RolesChipSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.RolesSearchFragmentSubcomponent.class,
        com.elvavel.app.di.fragment6.StatusChipSearchFragmentSubcomponent.class,
})
public abstract class ProfileScreensPartModule {

    // Binds the listed subcomponent's Builder, typed as an AndroidInjector.Factory, into the map
    // under this fragment's class. When the fragment asks to be injected, the dispatching injector
    // looks the factory up by that exact class, builds a subcomponent around the fragment and
    // injects it. The Builder is bindable only because its subcomponent appears in the module
    // annotation. A class key may appear once in the map, so this fragment must not also get a
    // ContributesAndroidInjector method.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.BloodGroupChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> bloodGroupChipSearchFragment(com.elvavel.app.di.fragment6.BloodGroupChipSearchFragmentSubcomponent.Builder builder);

    // Same pattern as above. If the key does not match the runtime class of the fragment
    // requesting injection, the lookup finds no factory for it, and dagger-android throws instead
    // of injecting.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.CustomConfigStringSearchFragment.class)
    abstract AndroidInjector.Factory<?> customConfigStringSearchFragment(com.elvavel.app.di.fragment6.CustomConfigStringSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.EmploymentSearchFragment.class)
    abstract AndroidInjector.Factory<?> employmentSearchFragment(com.elvavel.app.di.fragment6.EmploymentSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.GenderChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> genderChipSearchFragment(com.elvavel.app.di.fragment6.GenderChipSearchFragmentSubcomponent.Builder builder);

    // This key names a class in the view.fragment package, not filterfragments like most entries
    // here. The lookup compares whole classes, so a same-named class in the other package would
    // not match this entry.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.fragment.HeaderDesignationSearchFragment.class)
    abstract AndroidInjector.Factory<?> headerDesignationSearchFragment(com.elvavel.app.di.fragment6.HeaderDesignationSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.MaritalStatusChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> maritalStatusChipSearchFragment(com.elvavel.app.di.fragment6.MaritalStatusChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.PayGradeChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> payGradeChipSearchFragment(com.elvavel.app.di.fragment6.PayGradeChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.ProjectManagerChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> projectManagerChipSearchFragment(com.elvavel.app.di.fragment6.ProjectManagerChipSearchFragmentSubcomponent.Builder builder);

    // ProjectManagerFragment and ProjectManagerChipSearchFragment are separate keys with separate
    // subcomponents, so changing one subcomponent's bindings leaves the other's injection
    // untouched.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.fragment.ProjectManagerFragment.class)
    abstract AndroidInjector.Factory<?> projectManagerFragment(com.elvavel.app.di.fragment6.ProjectManagerFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.RolesChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> rolesChipSearchFragment(com.elvavel.app.di.fragment6.RolesChipSearchFragmentSubcomponent.Builder builder);

    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.fragment.RolesSearchFragment.class)
    abstract AndroidInjector.Factory<?> rolesSearchFragment(com.elvavel.app.di.fragment6.RolesSearchFragmentSubcomponent.Builder builder);

    // Last hand-wired entry. Adding a subcomponent to the module's list puts nothing in the map by
    // itself; it also needs a Binds entry like these, keyed by its fragment class.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.filterfragments.StatusChipSearchFragment.class)
    abstract AndroidInjector.Factory<?> statusChipSearchFragment(com.elvavel.app.di.fragment6.StatusChipSearchFragmentSubcomponent.Builder builder);

    // Each ContributesAndroidInjector method makes Dagger generate a subcomponent for the return
    // type and add its factory to the same class-keyed map. The method is never called; only its
    // return type matters. With no modules listed, the generated subcomponent sees only the
    // bindings of the component that installs this module.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.CustomTableDetailActivity customTableDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.DocumentDetailActivity documentDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.DocumentRequestDetailActivity documentRequestDetailActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.HierarchyStructureActivity hierarchyStructureActivity();

    // Unlike the other contributors, this one installs UserProfileActivityBindings, so the pager
    // adapter binding exists only inside the UserProfileActivity subcomponent. That subcomponent
    // is also where dagger-android binds the activity instance, which the adapter's Provider
    // parameter relies on.
    @ContributesAndroidInjector(modules = com.elvavel.app.di.ProfileScreensPartModule.UserProfileActivityBindings.class)
    abstract com.elvavel.app.features.userprofile.view.activity.UserProfileActivity userProfileActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.UserProfileFinanceHistoryHomeActivity userProfileFinanceHistoryHomeActivity();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.activity.WelcomeAboardActivity welcomeAboardActivity();

    // From here on the contributed types are fragments. Each still takes one key in the shared
    // map, so none of them may also appear in the Binds entries above.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.BackgroundSchoolFragment backgroundSchoolFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.CurrentProjectFragment currentProjectFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.CustomTableHistoryFragment customTableHistoryFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.CustomTableMainFragment customTableMainFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.DenominationSearchFragment denominationSearchFragment();

    // ESOPSFragment also has a Provides method below, and the two do not clash. This line only
    // adds a members-injection factory to the map. The Provides method supplies a fragment
    // instance when another binding asks for the type.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.ESOPSFragment eSOPSFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.FinanceHistoryDialogFragment financeHistoryDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.HeaderTeamSearchFragment headerTeamSearchFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.IdentificationTypeFragment identificationTypeFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.LinkedApplicantSearchFragment linkedApplicantSearchFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.PayoutsHistoryFragment payoutsHistoryFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.ProjectRoleFragment projectRoleFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.SalaryRevisionFragment salaryRevisionFragment();

    // This is one of the six tab types passed to the pager adapter. Like its siblings there, it is
    // both contributed here and provided below.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment userProfileActivityFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment userProfileBackgroundFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileCustomTablesFragment userProfileCustomTablesFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment userProfileDocumentFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentListFragment userProfileDocumentListFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentRequestListFragment userProfileDocumentRequestListFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment userProfileFinanceFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragment userProfileHuddleFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment userProfileProfileFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.UserProfileTagFragment userProfileTagFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.WorkCompanyFragment workCompanyFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.fragment.WorkLocationFragment workLocationFragment();

    // Carries no scope annotation, so Dagger runs it again for every request of
    // UserRoleChipAdapter. An AppDisplayHelper must be bound somewhere in the graph, or the build
    // fails on the missing binding.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.UserRoleChipAdapter userRoleChipAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.UserRoleChipAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerBadgeProvider().get();
        // Sets the loader member on the object get() returned, before that object leaves this
        // method, so no consumer receives the adapter with the member still unset.
        com.elvavel.app.features.userprofile.view.adapter2.ViewerBadgeInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.PayGradeAdapter payGradeAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.PayGradeAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerCellProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerCellInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Needs both an AppDisplayHelper and a LocalizedLabelFormatter in the graph. The two injector
    // calls below run on the same instance, and both complete before it is returned.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter genderChipAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector, com.elvavel.app.customtable.types.LocalizedLabelFormatter localizedLabelFormatterForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerFieldProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerFieldInjector.injectLoader(instance, appDisplayHelperForInjector);
        com.elvavel.app.features.userprofile.view.adapter2.ViewerFieldInjector.injectFormatter(instance, localizedLabelFormatterForInjector);
        return instance;
    }

    // Same two dependencies and the same two-step setup as the chip variant above, but through
    // ViewerGroupProvider and ViewerGroupInjector.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter genderAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector, com.elvavel.app.customtable.types.LocalizedLabelFormatter localizedLabelFormatterForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerGroupProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerGroupInjector.injectLoader(instance, appDisplayHelperForInjector);
        com.elvavel.app.features.userprofile.view.adapter2.ViewerGroupInjector.injectFormatter(instance, localizedLabelFormatterForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.HeaderAdapter headerAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.HeaderAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerItemProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerItemInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.UserRoleAdapter userRoleAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.UserRoleAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerLabelProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerLabelInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Each adapter is paired with its own provider and injector classes, here ViewerRowProvider
    // and ViewerRowInjector. Swapping the pair to another adapter's would not match this return
    // type.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.PayGradeChipAdapter payGradeChipAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter2.PayGradeChipAdapter instance = new com.elvavel.app.features.userprofile.view.adapter2.ViewerRowProvider().get();
        com.elvavel.app.features.userprofile.view.adapter2.ViewerRowInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Besides the display helper, this adapter gets FileUtils through injectCache. Adding a member
    // means adding a parameter here and another inject call, or the new member stays unset.
    @Provides
    static com.elvavel.app.features.userprofile.view.customtable.CustomTablesAdapter customTablesAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector, com.elvavel.app.utils.FileUtils fileUtilsForInjector) {
        com.elvavel.app.features.userprofile.view.customtable.CustomTablesAdapter instance = new com.elvavel.app.features.userprofile.view.customtable.EditorFieldProvider().get();
        com.elvavel.app.features.userprofile.view.customtable.EditorFieldInjector.injectLoader(instance, appDisplayHelperForInjector);
        com.elvavel.app.features.userprofile.view.customtable.EditorFieldInjector.injectCache(instance, fileUtilsForInjector);
        return instance;
    }

    // Takes only the display helper, like CustomTableAdapter3 below. Each has its own provider and
    // injector classes.
    @Provides
    static com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter2 customTableAdapter2(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter2 instance = new com.elvavel.app.features.userprofile.view.customtable.EditorGroupProvider().get();
        com.elvavel.app.features.userprofile.view.customtable.EditorGroupInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter3 customTableAdapter3(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter3 instance = new com.elvavel.app.features.userprofile.view.customtable.EditorItemProvider().get();
        com.elvavel.app.features.userprofile.view.customtable.EditorItemInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    // Needs three bindings from the graph, the most of any adapter here. The display helper, the
    // BaseUrlProvider and the FileUtils are set one after another on the same instance through
    // EditorStateInjector before it is returned.
    @Provides
    static com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter customTableAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector, com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.FileUtils fileUtilsForInjector) {
        com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter instance = new com.elvavel.app.features.userprofile.view.customtable.EditorStateProvider().get();
        com.elvavel.app.features.userprofile.view.customtable.EditorStateInjector.injectLoader(instance, appDisplayHelperForInjector);
        com.elvavel.app.features.userprofile.view.customtable.EditorStateInjector.injectCredentials(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.customtable.EditorStateInjector.injectCache(instance, fileUtilsForInjector);
        return instance;
    }

    // The 2 suffix keeps this name apart from the abstract eSOPSFragment() declared earlier. Java
    // cannot hold two no-argument methods with the same name in one class.
    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.ESOPSFragment eSOPSFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.ESOPSFragmentFactory().get();
    }

    // Takes no parameters, so creating this fragment depends on nothing from the graph. Being
    // unscoped, each request runs a fresh factory's get().
    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.PayoutsHistoryFragment payoutsHistoryFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.PayoutsHistoryFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.SalaryRevisionFragment salaryRevisionFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.SalaryRevisionFragmentFactory().get();
    }

    // One of the six tabs the pager adapter below consumes, resolved from this unscoped method
    // each time an adapter is built.
    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment userProfileActivityFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment userProfileBackgroundFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment userProfileDocumentFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment userProfileFinanceFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragmentFactory().get();
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragment userProfileHuddleFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragmentFactory().get();
    }

    // The profile tab fed to the pager adapter. Like every fragment Provides method here, it
    // returns what a newly constructed factory's get() yields.
    @Provides
    static com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment userProfileProfileFragment2() {
        return new com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragmentFactory().get();
    }

    /** What only a UserProfileActivity can give (bindings that take the screen itself). */
    @Module
    public abstract static class UserProfileActivityBindings {

        /**
         * Installed only in the UserProfileActivity subcomponent (see its contributor). The
         * activity arrives as a Provider, so adapter construction receives a handle it can resolve
         * later rather than the instance itself. The six fragments come from the outer module's
         * unscoped Provides methods, which a subcomponent can see, so every call of this method
         * makes fresh calls to each of them.
         */
        @Provides
        static com.elvavel.app.features.userprofile.view.adapter.UserProfilePagerAdapter userProfilePagerAdapter(javax.inject.Provider<com.elvavel.app.features.userprofile.view.activity.UserProfileActivity> activityProvider,
                com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment profileFragment, com.elvavel.app.features.userprofile.view.fragment.UserProfileBackgroundFragment backgroundFragment,
                com.elvavel.app.features.userprofile.view.fragment.UserProfileFinanceFragment financeFragment, com.elvavel.app.features.userprofile.view.fragment.UserProfileActivityFragment activityFragment,
                com.elvavel.app.features.userprofile.view.fragment.UserProfileHuddleFragment huddleFragment, com.elvavel.app.features.userprofile.view.fragment.UserProfileDocumentFragment documentFragment) {
            // UserProfileActivityModule's get() builds the adapter from the activity Provider. The
            // tab fragments are set only afterwards, by the six calls below.
            com.elvavel.app.features.userprofile.view.adapter.UserProfilePagerAdapter adapter = new com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityModule(activityProvider).get();
            // the tab fragments the pager hands out (UserProfileActivityFragmentsInjector, a members injector)
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectProfileFragment(adapter, profileFragment);
            // Each call sets one tab. A tab whose call is dropped stays unset in the returned
            // adapter, and adding a tab means a new parameter plus a new call here.
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectBackgroundFragment(adapter, backgroundFragment);
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectFinanceFragment(adapter, financeFragment);
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectActivityFragment(adapter, activityFragment);
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectHuddleFragment(adapter, huddleFragment);
            com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityFragmentsInjector.injectDocumentFragment(adapter, documentFragment);
            // Returned only after all six tabs are set, so the receiver never gets an adapter with
            // some tabs missing.
            return adapter;
        }
    }
}
