package com.elvavel.app.features.userprofile.view.dialogfragment;

import com.elvavel.app.utils.FileUtils;

/**
 * Only the mFileUtils field is set here; a null argument is stored unchecked.
 */
public final class NewProfileImageInjector {
    public static void injectCache(NewProfileImageBottomSheetFragment instance,
                                   FileUtils fileUtils) {
        instance.mFileUtils=fileUtils;
    }
}
