/*
 * Dagger subcomponent that injects members into a NewAttachmentBottomSheetFragment; the nested
 * Builder receives the bottom sheet instance as its seed before the injector is built.
 */
package com.elvavel.app.di.fragment;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface NewAttachmentBottomSheetFragmentSubcomponent
        extends AndroidInjector<NewAttachmentBottomSheetFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {}
}
