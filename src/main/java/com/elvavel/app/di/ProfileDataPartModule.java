/*
 * Registers the Dagger bindings for the user-profile dialogs and bottom sheets, their ViewModels
 * and adapters, and the UserProfileRepository they share. Two bottom sheets use hand-declared
 * subcomponents and most edit dialogs use generated @ContributesAndroidInjector subcomponents.
 * EditAwardESOPsDialogFragment instead gets a hand-built AndroidInjector.Factory that runs its
 * members injector and then sets a FileUtils. ViewModels come from a factory's get() or from a
 * direct constructor and are added to the ViewModel map by class; the last five exist only as map
 * entries. Most adapters come from a factory and then receive a BaseUrlProvider, AppDisplayHelper
 * or PreferenceStore through static injector setters. The UserProfileRepository and
 * LocalizedLabelFormatter bound here are also used by PeopleSearchChatPartModule.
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

/** The profile-data screens' injectors (their subcomponents) and what their Factory classes make. */
@Module(subcomponents = {
        com.elvavel.app.di.appraisal.fragment.NewProfileImageBottomSheetFragmentSubcomponent.class,
        com.elvavel.app.di.builder.fragment.QuickProfileViewBottomSheetFragmentSubcomponent.class,
})
public abstract class ProfileDataPartModule {

    // Maps NewProfileImageBottomSheetFragment to its subcomponent Builder. The subcomponent is
    // declared in an appraisal package, but only the ClassKey decides which fragment class it
    // injects, and lookup uses the exact runtime class.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment.class)
    abstract AndroidInjector.Factory<?> newProfileImageBottomSheetFragment(com.elvavel.app.di.appraisal.fragment.NewProfileImageBottomSheetFragmentSubcomponent.Builder builder);

    // Both Builders in this module can be bound only because their subcomponents are listed in the
    // @Module annotation. Removing a listing breaks this binding at compile time.
    @Binds @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment.class)
    abstract AndroidInjector.Factory<?> quickProfileViewBottomSheetFragment(com.elvavel.app.di.builder.fragment.QuickProfileViewBottomSheetFragmentSubcomponent.Builder builder);

    // The generated subcomponent declares no extra modules, so each dialog can inject only what
    // the parent component already binds.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.CreateCustomTableDialogFragment createCustomTableDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentDialogFragment createDocumentDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentRequestDialogFragment createDocumentRequestDialogFragment();

    // SampleProfileBottomSheetFragment is a bottom sheet like the two above but uses the generated
    // route. Either route produces exactly one ClassKey map entry for its class.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.SampleProfileBottomSheetFragment sampleProfileBottomSheetFragment();

    /** Its @Inject fields, then the file cache its injector sets (EditAwardESOPsInjector.injectCache). */
    @Provides @IntoMap @ClassKey(com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment.class)
    static AndroidInjector.Factory<?> editAwardESOPsDialogFragment(dagger.MembersInjector<com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment> members, javax.inject.Provider<com.elvavel.app.utils.FileUtils> cache) {
        // The cast fixes the type argument to EditAwardESOPsDialogFragment, which types the inner
        // lambda's instance so it can be passed to MembersInjector. The outer lambda implements
        // Factory.create and returns a new AndroidInjector for each dialog. That injector acts on
        // whichever instance inject is later called with.
        return (AndroidInjector.Factory<com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment>) dialog -> instance -> {
            // Runs the field and method injection Dagger generated for the class. This factory
            // takes the place of a subcomponent, so without this call none of the dialog's @Inject
            // members would be set.
            members.injectMembers(instance);
            // cache.get() is called when inject runs, not when the factory is built, so each
            // injection gets whatever FileUtils the binding yields at that moment. It runs after
            // injectMembers, so this value is written after every @Inject member.
            com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsInjector.injectCache(instance, cache.get());
        };
    }

    // Adding another dialog takes one more method like this. Also declaring the same class through
    // a ClassKey entry would be a duplicate-key compile error.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardPayoutsDialogFragment editAwardPayoutsDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditBackgroundCommonDialogFragment editBackgroundCommonDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditEducationInfoDialogFragment editEducationInfoDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditEmergencyContactDialogFragment editEmergencyContactDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditIdentificationInfoDialogFragment editIdentificationInfoDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDependentDetailsDialogFragment editInsuranceDependentDetailsDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditInsuranceDetailsDialogFragment editInsuranceDetailsDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditPersonalInfoDialogFragment editPersonalInfoDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditProfessionalInfoDialogFragment editProfessionalInfoDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditReviseSalaryDialogFragment editReviseSalaryDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditUserProfileHeaderDialogFragment editUserProfileHeaderDialogFragment();

    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditVisaInfoDialogFragment editVisaInfoDialogFragment();

    // A dialog class that no installed module registers, here or elsewhere, fails at runtime when
    // injection is attempted, because dispatching injection finds no factory for its class.
    @ContributesAndroidInjector
    abstract com.elvavel.app.features.userprofile.view.dialogfragment.EditWorkInfoDialogFragment editWorkInfoDialogFragment();

    // Each profile ViewModel in this run comes from a factory object given the
    // UserProfileRepository Provider. The Provider is passed unresolved, so building the
    // repository is left to the factory. Only the declared return type ties a factory to its
    // ViewModel: here AddressFactory yields ProfileDetailsViewModel.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel profileDetailsViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.AddressFactory(provider).get();
    }

    // Map entry keyed by ProfileDetailsViewModel.class. The typed method above is its only source
    // in this module, so changing that method changes what the map holds.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel.class)
    abstract ViewModel profileDetailsViewModelKey(com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel viewModel);

    // AwardFactory's get() supplies CurrentProjectViewModel. CurrentProjectViewModel2 is a
    // separate class, bound further down under its own key.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel currentProjectViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.AwardFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel.class)
    abstract ViewModel currentProjectViewModelKey(com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel viewModel);

    // BankDetailsFactory supplies EmergencyContactViewModel. To trace which factory builds which
    // ViewModel, follow the return type.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.EmergencyContactViewModel emergencyContactViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.BankDetailsFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.EmergencyContactViewModel.class)
    abstract ViewModel emergencyContactViewModelKey(com.elvavel.app.userprofile.viewmodel.EmergencyContactViewModel viewModel);

    // ContactFactory supplies OnBoardingViewModel. OnBoardingViewModel2, further down, is a
    // different class built by its constructor.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel onBoardingViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.ContactFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel.class)
    abstract ViewModel onBoardingViewModelKey(com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel viewModel);

    // CustomTableFactory supplies UserProfileTabViewModel, while CustomTableViewModel comes from
    // EducationFactory below.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel userProfileTabViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.CustomTableFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel.class)
    abstract ViewModel userProfileTabViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel viewModel);

    // DependentFactory supplies VisaViewModel, using the same unresolved repository Provider as
    // its neighbours.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.VisaViewModel visaViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.DependentFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.VisaViewModel.class)
    abstract ViewModel visaViewModelKey(com.elvavel.app.userprofile.viewmodel.VisaViewModel viewModel);

    // DocumentFactory supplies BenefitsViewModel. BenefitsViewModel2 below is constructed directly
    // with a resolved repository.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.BenefitsViewModel benefitsViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.DocumentFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.BenefitsViewModel.class)
    abstract ViewModel benefitsViewModelKey(com.elvavel.app.userprofile.viewmodel.BenefitsViewModel viewModel);

    // ESOPFactory supplies the userprofile package's UserProfileHeaderViewModel. A class with the
    // same simple name in the employmentsearch package is bound separately by
    // userProfileHeaderViewModel2.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.UserProfileHeaderViewModel userProfileHeaderViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.ESOPFactory(provider).get();
    }

    // The key is the fully qualified userprofile class, so the employmentsearch class with the
    // same simple name gets a separate key and the two entries do not collide.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileHeaderViewModel.class)
    abstract ViewModel userProfileHeaderViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileHeaderViewModel viewModel);

    // EducationFactory supplies CustomTableViewModel. EducationViewModel itself is provided only
    // as a map entry at the end of the module.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.CustomTableViewModel customTableViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.EducationFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel.class)
    abstract ViewModel customTableViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel viewModel);

    // EmergencyContactFactory's get() supplies CustomTableHistoryViewModel.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.CustomTableHistoryViewModel customTableHistoryViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.EmergencyContactFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableHistoryViewModel.class)
    abstract ViewModel customTableHistoryViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableHistoryViewModel viewModel);

    // EmploymentFactory supplies ExperienceViewModel, and ProfileRoleFactory below supplies
    // WorkExperienceViewModel. They are separate classes under separate keys.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.ExperienceViewModel experienceViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.EmploymentFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.ExperienceViewModel.class)
    abstract ViewModel experienceViewModelKey(com.elvavel.app.userprofile.viewmodel.ExperienceViewModel viewModel);

    // FamilyFactory supplies IdentificationViewModel. IdentificationTypeViewModel is a different
    // class, built by its constructor further down.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.IdentificationViewModel identificationViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.FamilyFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.IdentificationViewModel.class)
    abstract ViewModel identificationViewModelKey(com.elvavel.app.userprofile.viewmodel.IdentificationViewModel viewModel);

    // HealthInsuranceFactory supplies DocumentViewModel. DocumentViewModel2 below is a separate
    // class with its own key.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.DocumentViewModel documentViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.HealthInsuranceFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentViewModel.class)
    abstract ViewModel documentViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentViewModel viewModel);

    // IdentificationFactory supplies TabViewModel, which is distinct from TabSectionsViewModel and
    // UserProfileTabViewModel. Each of the three has its own map key.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.TabViewModel tabViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.IdentificationFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.TabViewModel.class)
    abstract ViewModel tabViewModelKey(com.elvavel.app.userprofile.viewmodel.TabViewModel viewModel);

    // LanguageFactory supplies PersonalInfoViewModel.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.PersonalInfoViewModel personalInfoViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.LanguageFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.PersonalInfoViewModel.class)
    abstract ViewModel personalInfoViewModelKey(com.elvavel.app.userprofile.viewmodel.PersonalInfoViewModel viewModel);

    // PayoutFactory's get() supplies UserProfileDataViewModel.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel userProfileDataViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.PayoutFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel.class)
    abstract ViewModel userProfileDataViewModelKey(com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.WorkExperienceViewModel workExperienceViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.ProfileRoleFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.WorkExperienceViewModel.class)
    abstract ViewModel workExperienceViewModelKey(com.elvavel.app.userprofile.viewmodel.WorkExperienceViewModel viewModel);

    // ProjectFactory supplies DocumentApplicabilityViewModel.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.DocumentApplicabilityViewModel documentApplicabilityViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.ProjectFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentApplicabilityViewModel.class)
    abstract ViewModel documentApplicabilityViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentApplicabilityViewModel viewModel);

    // SkillFactory supplies ProfessionalInfoViewModel, the last of the factory-built ViewModels.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.ProfessionalInfoViewModel professionalInfoViewModel(javax.inject.Provider<com.elvavel.app.injection.repositories.UserProfileRepository> provider) {
        return new com.elvavel.app.userprofile.viewmodel.SkillFactory(provider).get();
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.ProfessionalInfoViewModel.class)
    abstract ViewModel professionalInfoViewModelKey(com.elvavel.app.userprofile.viewmodel.ProfessionalInfoViewModel viewModel);

    // From here the ViewModels take a resolved UserProfileRepository and are built with new, so
    // the repository binding runs before each constructor. That binding has no scope, so each of
    // these ViewModels may get its own repository unless RepositoryFactory.get() returns a shared
    // one.
    @Provides
    static com.elvavel.app.features.employmentsearch.viewmodel.EmploymentTypeViewModel employmentTypeViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        return new com.elvavel.app.features.employmentsearch.viewmodel.EmploymentTypeViewModel(repository);
    }

    // The same two steps apply: a typed @Provides, then @Binds into the map. Without the @Binds,
    // the ViewModel stays injectable by type but is missing from the map.
    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.EmploymentTypeViewModel.class)
    abstract ViewModel employmentTypeViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.EmploymentTypeViewModel viewModel);

    @Provides
    static com.elvavel.app.features.employmentsearch.viewmodel.GenderTypeViewModel genderTypeViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        return new com.elvavel.app.features.employmentsearch.viewmodel.GenderTypeViewModel(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.GenderTypeViewModel.class)
    abstract ViewModel genderTypeViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.GenderTypeViewModel viewModel);

    // Dagger rejects two binding methods with the same name in one module, so this method needs a
    // name different from userProfileHeaderViewModel above.
    @Provides
    static com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel userProfileHeaderViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        return new com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel.class)
    abstract ViewModel userProfileHeaderViewModel2Key(com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel viewModel);

    // BenefitsViewModel2 sits beside BenefitsViewModel under a different key, so either can be
    // looked up independently.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2 benefitsViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        return new com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2(repository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2.class)
    abstract ViewModel benefitsViewModel2Key(com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2 viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2 currentProjectViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2.class)
    abstract ViewModel currentProjectViewModel2Key(com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2 viewModel);

    // CustomTableViewModel2 and CustomTableViewModel3 are separate classes, each with its own
    // typed binding and map key.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2 customTableViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2.class)
    abstract ViewModel customTableViewModel2Key(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2 viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.CustomTableViewModel3 customTableViewModel3(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.CustomTableViewModel3(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel3.class)
    abstract ViewModel customTableViewModel3Key(com.elvavel.app.userprofile.viewmodel.CustomTableViewModel3 viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.DocumentRequestViewModel documentRequestViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.DocumentRequestViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentRequestViewModel.class)
    abstract ViewModel documentRequestViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentRequestViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.DocumentViewModel2 documentViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.DocumentViewModel2(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.DocumentViewModel2.class)
    abstract ViewModel documentViewModel2Key(com.elvavel.app.userprofile.viewmodel.DocumentViewModel2 viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.EsopsViewModel esopsViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.EsopsViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.EsopsViewModel.class)
    abstract ViewModel esopsViewModelKey(com.elvavel.app.userprofile.viewmodel.EsopsViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.FinanceHistoryViewModel financeHistoryViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.FinanceHistoryViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.FinanceHistoryViewModel.class)
    abstract ViewModel financeHistoryViewModelKey(com.elvavel.app.userprofile.viewmodel.FinanceHistoryViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel identificationTypeViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel.class)
    abstract ViewModel identificationTypeViewModelKey(com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.LinkedApplicantViewModel linkedApplicantViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.LinkedApplicantViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.LinkedApplicantViewModel.class)
    abstract ViewModel linkedApplicantViewModelKey(com.elvavel.app.userprofile.viewmodel.LinkedApplicantViewModel viewModel);

    @Provides
    static com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel2 onBoardingViewModel2(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel2(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel2.class)
    abstract ViewModel onBoardingViewModel2Key(com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel2 viewModel);

    // TabSectionsViewModel is the last ViewModel with both a typed binding and a map entry. Those
    // after the adapters exist only as map entries.
    @Provides
    static com.elvavel.app.userprofile.viewmodel.TabSectionsViewModel tabSectionsViewModel(com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository) {
        return new com.elvavel.app.userprofile.viewmodel.TabSectionsViewModel(userProfileRepository);
    }

    @Binds @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.TabSectionsViewModel.class)
    abstract ViewModel tabSectionsViewModelKey(com.elvavel.app.userprofile.viewmodel.TabSectionsViewModel viewModel);

    // Takes no dependencies. This is the LocalizedLabelFormatter that userFilterAdapter in
    // PeopleSearchChatPartModule receives. Without a scope, each request gets whatever
    // ProfileDefaultsFactory.get() returns at that call.
    @Provides
    static com.elvavel.app.customtable.types.LocalizedLabelFormatter localizedLabelFormatter() {
        return new com.elvavel.app.customtable.types.ProfileDefaultsFactory().get();
    }

    // Most adapters are built in two steps: the factory's get() creates the instance, then a
    // static injector method stores a dependency on it. The injector method names do not show
    // which type they store, so go by the argument; here it is the AppDisplayHelper.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2 addPeopleAdapter2(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2 instance = new com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter2Factory().get();
        com.elvavel.app.features.userprofile.view.adapter.PublicationFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    // AppraisalCycleAdapter receives its AppDisplayHelper through
    // BackgroundFragmentInjector.injectPresenter before it is returned.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapter appraisalCycleAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.AppraisalCycleAdapterFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.BackgroundFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    // AddPeopleAdapter3 comes from AttributeFieldSetFactory. AddPeopleAdapter and
    // AddPeopleAdapter2 are separate types, each with its own provider and setter.
    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter3 addPeopleAdapter3(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter3 instance = new com.elvavel.app.features.userprofile.view.adapter.AttributeFieldSetFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.ProjectsFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.CompanyListAdapter companyListAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // The factory's result is returned with no setter step afterward, so any state it needs
        // must come from CompanyListAdapterFactory or from its user.
        com.elvavel.app.features.userprofile.view.adapter.CompanyListAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.CompanyListAdapterFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter compensationHistoryAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapterFactory().get();
        // The same AppDisplayHelper goes to two setters, injectPresenter and then injectViewModel.
        // Both run before the return, so the adapter leaves this method with both set.
        com.elvavel.app.features.userprofile.view.adapter.AwardFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        com.elvavel.app.features.userprofile.view.adapter.AwardFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2 customAttributeAdapter2(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2 instance = new com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2Factory().get();
        // Two different dependencies are set in this order: the BaseUrlProvider through
        // injectPresenter, then the AppDisplayHelper through injectViewModel.
        com.elvavel.app.features.userprofile.view.adapter.EducationInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.EducationInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.ChipAdapter chipAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // ChipAdapter comes from DocumentFieldSetFactory and gets its AppDisplayHelper through
        // ProfileInfoInjector.injectPresenter.
        com.elvavel.app.features.userprofile.view.adapter.ChipAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.DocumentFieldSetFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.ProfileInfoInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.DocumentListAdapter documentListAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // No injector step follows, so DocumentListAdapter is used as DocumentListFieldSetFactory
        // builds it.
        com.elvavel.app.features.userprofile.view.adapter.DocumentListAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.DocumentListFieldSetFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.DocumentRequestAdapter documentRequestAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.DocumentRequestAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.DocumentRequestFieldSetFactory().get();
        // DocumentRequestAdapter's AppDisplayHelper is set by
        // HuddleFragmentInjector.injectPresenter.
        com.elvavel.app.features.userprofile.view.adapter.HuddleFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.EducationAdapter educationAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.EducationAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.EducationAdapterFactory().get();
        // Same BaseUrlProvider-then-AppDisplayHelper order as customAttributeAdapter2, here
        // through SubscriptionFragmentInjector.
        com.elvavel.app.features.userprofile.view.adapter.SubscriptionFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.SubscriptionFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapter emergencyContactAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapterFactory().get();
        // EmergencyContactAdapter receives only the AppDisplayHelper, through
        // AddressFragmentInjector.injectViewModel.
        com.elvavel.app.features.userprofile.view.adapter.AddressFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.FinanceHistoryAdapter financeHistoryAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.FinanceHistoryAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.FinanceHistoryAdapterFactory().get();
        // FinanceHistoryAdapter's AppDisplayHelper is set by
        // ExperienceFragmentInjector.injectPresenter.
        com.elvavel.app.features.userprofile.view.adapter.ExperienceFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.SchoolAdapter schoolAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // SchoolAdapter is obtained from FormStateProvider.get().
        com.elvavel.app.features.userprofile.view.adapter.SchoolAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.FormStateProvider().get();
        com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityInjector.injectPresenter(instance, baseUrlProviderForInjector);
        // injectAndroidInjector receives the PreferenceStore here, so the setter's name says
        // nothing about the type it stores.
        com.elvavel.app.features.userprofile.view.adapter.UserProfileActivityInjector.injectAndroidInjector(instance, preferenceStoreForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.HeaderValueAdapter headerValueAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // The factory's get() result is returned as is, with no setter step.
        com.elvavel.app.features.userprofile.view.adapter.HeaderValueAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.HeaderValueAdapterFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.LinkedApplicantAdapter linkedApplicantAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // LinkedApplicantAdapter comes from HelperDependencyFactory, and no setter runs after it.
        com.elvavel.app.features.userprofile.view.adapter.LinkedApplicantAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.HelperDependencyFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapter insuranceDependentsAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.InsuranceDependentsAdapterFactory().get();
        // VolunteerFragmentInjector sets the BaseUrlProvider first, then the AppDisplayHelper on
        // the next line.
        com.elvavel.app.features.userprofile.view.adapter.VolunteerFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.VolunteerFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.LocationAdapter locationAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.LocationAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.LocationAdapterFactory().get();
        // LocationAdapter takes the same BaseUrlProvider-and-PreferenceStore pair as
        // schoolAdapter, set here by ContactFragmentInjector.
        com.elvavel.app.features.userprofile.view.adapter.ContactFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.ContactFragmentInjector.injectAndroidInjector(instance, preferenceStoreForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter addPeopleAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // AddPeopleAdapter comes from ManagerDependencyFactory and then gets the BaseUrlProvider
        // and PreferenceStore through LanguageFragmentInjector.
        com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.ManagerDependencyFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.LanguageFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.LanguageFragmentInjector.injectAndroidInjector(instance, preferenceStoreForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter customAttributeAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // CustomAttributeAdapter comes from ProfileInfoPresenterFactory and is a different type
        // from CustomAttributeAdapter2 above. ContactInfoInjector sets the BaseUrlProvider, then
        // the AppDisplayHelper.
        com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.ProfileInfoPresenterFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.ContactInfoInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.ContactInfoInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.ReporteeAdapter reporteeAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // ReporteeAdapter's AppDisplayHelper is set by ProfileFragmentInjector.injectPresenter.
        com.elvavel.app.features.userprofile.view.adapter.ReporteeAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.ReporteeAdapterFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.ProfileFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter currentProjectAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // CurrentProjectAdapter is in the adapter2 package but is created by RoleDependencyFactory
        // from the adapter package.
        com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.RoleDependencyFactory().get();
        // Only the AppDisplayHelper is stored, through ViewerStateInjector.injectLoader.
        com.elvavel.app.features.userprofile.view.adapter2.ViewerStateInjector.injectLoader(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.SampleProfileAdapter sampleProfileAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.SampleProfileAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.SampleSettingsFactory().get();
        // SampleProfileAdapter gets its AppDisplayHelper through
        // TestScoreFragmentInjector.injectViewModel.
        com.elvavel.app.features.userprofile.view.adapter.TestScoreFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.DenominationSearchAdapter denominationSearchAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // DenominationSearchAdapter comes straight from SettingsFactory.get().
        com.elvavel.app.features.userprofile.view.adapter.DenominationSearchAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.SettingsFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.IdentificationTypeAdapter identificationTypeAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        // IdentificationTypeAdapter comes straight from TagDependencyFactory.get().
        com.elvavel.app.features.userprofile.view.adapter.IdentificationTypeAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.TagDependencyFactory().get();
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2 teamAdapter2(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.preference.PreferenceStore<java.lang.Object> preferenceStoreForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2 instance = new com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2Factory().get();
        // TeamAdapter2 gets the BaseUrlProvider, then the PreferenceStore, through
        // ProfilePresenterInjector.
        com.elvavel.app.features.userprofile.view.adapter.ProfilePresenterInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.ProfilePresenterInjector.injectAndroidInjector(instance, preferenceStoreForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.TeamAdapter teamAdapter(com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        // TeamAdapter comes from TeamChangeModuleFactory. DocumentFragmentInjector then stores the
        // AppDisplayHelper.
        com.elvavel.app.features.userprofile.view.adapter.TeamAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.TeamChangeModuleFactory().get();
        com.elvavel.app.features.userprofile.view.adapter.DocumentFragmentInjector.injectPresenter(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter visaInfoAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapterFactory().get();
        // VisaInfoAdapter gets the BaseUrlProvider, then the AppDisplayHelper, through
        // SettingsFragmentInjector.
        com.elvavel.app.features.userprofile.view.adapter.SettingsFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.SettingsFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.features.userprofile.view.adapter.WorkExperienceAdapter workExperienceAdapter(com.elvavel.app.resource.BaseUrlProvider baseUrlProviderForInjector, com.elvavel.app.utils.AppDisplayHelper appDisplayHelperForInjector) {
        com.elvavel.app.features.userprofile.view.adapter.WorkExperienceAdapter instance = new com.elvavel.app.features.userprofile.view.adapter.WorkExperienceAdapterFactory().get();
        // WorkExperienceAdapter gets the BaseUrlProvider, then the AppDisplayHelper, through
        // SkillsFragmentInjector.
        com.elvavel.app.features.userprofile.view.adapter.SkillsFragmentInjector.injectPresenter(instance, baseUrlProviderForInjector);
        com.elvavel.app.features.userprofile.view.adapter.SkillsFragmentInjector.injectViewModel(instance, appDisplayHelperForInjector);
        return instance;
    }

    @Provides
    static com.elvavel.app.injection.repositories.UserProfileRepository userProfileRepository(javax.inject.Provider<com.elvavel.app.data.provider.ServiceFactory> sourceProvider, javax.inject.Provider<com.elvavel.app.preference.PreferenceStore<java.lang.Object>> preferenceStoreProvider, javax.inject.Provider<com.elvavel.app.utils.AppDisplayHelper> utilsProvider) {
        // All three inputs arrive as Providers and go to RepositoryFactory unresolved. Every
        // ViewModel provided in this module depends on this binding, as does UserFilterViewModel
        // in PeopleSearchChatPartModule. With no scope, Dagger calls this method for each request,
        // so whether instances are shared depends on RepositoryFactory.get().
        return new com.elvavel.app.injection.repositories.RepositoryFactory(sourceProvider, preferenceStoreProvider, utilsProvider).get();
    }

    // ViewModels the profile screens ask for that no Factory makes: by their constructors
    @Provides @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.EducationViewModel.class)
    static ViewModel educationViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        // This method returns ViewModel under @IntoMap, so the module has no typed
        // EducationViewModel binding and the class is reached through the map by its key.
        return new com.elvavel.app.userprofile.viewmodel.EducationViewModel(repository);
    }

    @Provides @IntoMap @ViewModelKey(com.elvavel.app.userprofile.viewmodel.AboutMeViewModel.class)
    static ViewModel aboutMeViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository, com.elvavel.app.base.repository.ServiceRepository serviceRepository) {
        // AboutMeViewModel is the only ViewModel here that needs a second dependency, a
        // ServiceRepository, which this module does not bind.
        return new com.elvavel.app.userprofile.viewmodel.AboutMeViewModel(repository, serviceRepository);
    }

    @Provides @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.GenderListViewModel.class)
    static ViewModel genderListViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        // GenderListViewModel is reachable only through its map key, like the other entries in
        // this group.
        return new com.elvavel.app.features.employmentsearch.viewmodel.GenderListViewModel(repository);
    }

    @Provides @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.GenderConfigViewModel.class)
    static ViewModel genderConfigViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        // GenderConfigViewModel is built with the resolved repository and registered under its own
        // class key.
        return new com.elvavel.app.features.employmentsearch.viewmodel.GenderConfigViewModel(repository);
    }

    @Provides @IntoMap @ViewModelKey(com.elvavel.app.features.employmentsearch.viewmodel.PayGradeViewModel.class)
    static ViewModel payGradeViewModel(com.elvavel.app.injection.repositories.UserProfileRepository repository) {
        // PayGradeViewModel is the last map-only entry, built from the shared
        // UserProfileRepository binding.
        return new com.elvavel.app.features.employmentsearch.viewmodel.PayGradeViewModel(repository);
    }
}
