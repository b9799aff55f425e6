package com.elvavel.app.features.userprofile.view.customtable;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * The AppDisplayHelper is stored in helper; a null argument is stored unchanged.
 */
public final class EditorGroupInjector {
    public static void injectLoader(CustomTableAdapter2 instance, AppDisplayHelper dimensionHelper) {
        instance.helper=dimensionHelper;
    }
}
