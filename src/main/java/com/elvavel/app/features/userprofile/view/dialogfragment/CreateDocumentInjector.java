/*
 * Static setters that wire nine dependencies into a CreateDocumentDialogFragment, one field per
 * method. There are two ChipAdapter fields and two AddPeopleAdapter3 fields, and each pair has its
 * own setter per field, so a caller has to pass the right instance to each one. No setter reads
 * state, so the order of calls is free, and a repeated call replaces the earlier value.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter3;
import com.elvavel.app.features.userprofile.view.adapter.ChipAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class CreateDocumentInjector {
    public static void injectBaseDependency(CreateDocumentDialogFragment instance,
                                            AccessRightsChecker resourceProvider) {
        // The AccessRightsChecker is stored in resourceProvider, so read that field as an
        // AccessRightsChecker.
        instance.resourceProvider=resourceProvider;
    }

    public static void injectChipLayoutAdapterModified(CreateDocumentDialogFragment instance,
                                        ChipAdapter chipLayoutAdapterModified) {
        // Sets only chipLayoutAdapterModified; chipLayoutAdapterView has its own setter, and
        // passing one ChipAdapter to both makes the two fields share that instance.
        instance.chipLayoutAdapterModified=chipLayoutAdapterModified;
    }

    public static void injectChipLayoutAdapterView(CreateDocumentDialogFragment instance,
                                        ChipAdapter chipLayoutAdapterView) {
        // Sets only chipLayoutAdapterView, leaving chipLayoutAdapterModified untouched.
        instance.chipLayoutAdapterView=chipLayoutAdapterView;
    }

    public static void injectResultHandler(CreateDocumentDialogFragment instance,
                                           PreferenceStore<Object> resultHolder) {
        // The PreferenceStore<Object> goes into resultHolder, null included.
        instance.resultHolder=resultHolder;
    }

    public static void injectDocumentApplicabilitiesAdapterModified(CreateDocumentDialogFragment instance,
                                        AddPeopleAdapter3 documentApplicabilitiesAdapterModified) {
        // Sets only documentApplicabilitiesAdapterModified; the view-side AddPeopleAdapter3 is set
        // by the next method.
        instance.documentApplicabilitiesAdapterModified=documentApplicabilitiesAdapterModified;
    }

    public static void injectDocumentApplicabilitiesAdapterView(CreateDocumentDialogFragment instance,
                                        AddPeopleAdapter3 documentApplicabilitiesAdapterView) {
        // Sets only documentApplicabilitiesAdapterView, independent of the modified-side adapter.
        instance.documentApplicabilitiesAdapterView=documentApplicabilitiesAdapterView;
    }

    public static void injectCredentials(CreateDocumentDialogFragment instance,
                                         BaseUrlProvider baseUrlProvider) {
        // The BaseUrlProvider is stored in mBaseUrlProvider without a check.
        instance.mBaseUrlProvider=baseUrlProvider;
    }

    public static void injectCache(CreateDocumentDialogFragment instance, FileUtils fileUtils) {
        instance.mFileUtils=fileUtils;
    }

    public static void injectViewModelFactory(CreateDocumentDialogFragment instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
