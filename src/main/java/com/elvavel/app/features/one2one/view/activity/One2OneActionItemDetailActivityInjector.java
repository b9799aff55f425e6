package com.elvavel.app.features.one2one.view.activity;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Static helpers that write values straight into fields of One2OneActionItemDetailActivity. The
 * class holds no state of its own.
 */
public final class One2OneActionItemDetailActivityInjector {
    /**
     * The AppDisplayHelper is stored in helper. There is no null check, so a null argument is
     * stored as is.
     */
    public static void injectNavigator(One2OneActionItemDetailActivity instance, AppDisplayHelper navigator) {
        instance.helper = navigator;
    }

    /**
     * The AvatarRowCalculator is stored in mAssigneeItemLayout and replaces any earlier value.
     */
    public static void injectPopupSelector(One2OneActionItemDetailActivity instance, AvatarRowCalculator popupSelector) {
        instance.mAssigneeItemLayout = popupSelector;
    }
}
