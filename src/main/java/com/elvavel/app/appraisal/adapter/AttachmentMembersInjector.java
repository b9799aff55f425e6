package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class AttachmentMembersInjector {
    /**
     * Fills helper; a null is stored as given.
     */
    public static void injectUtils(AddPeopleAdapter instance, AppDisplayHelper imageHelper) {
        instance.helper = imageHelper;
    }
}
