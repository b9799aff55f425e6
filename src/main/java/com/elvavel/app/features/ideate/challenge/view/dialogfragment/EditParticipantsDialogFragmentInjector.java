/*
 * Gives an EditParticipantsDialogFragment its PreferenceStore and its participant row calculator
 * through two static setters, each a plain field assignment.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;

public final class EditParticipantsDialogFragmentInjector {
    public static void injectAndroidInjector(EditParticipantsDialogFragment instance, PreferenceStore<Object> androidInjector) {
        instance.customPreferences = androidInjector;
    }

    /**
     * The AvatarRowCalculator is kept in participantsItemLayout.
     */
    public static void injectListView(EditParticipantsDialogFragment instance, AvatarRowCalculator participantsItemLayout) {
        instance.participantsItemLayout = participantsItemLayout;
    }
}
