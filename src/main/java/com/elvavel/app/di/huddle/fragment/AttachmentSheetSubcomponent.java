/*
 * Injector interface targeting NewAttachmentBottomSheetFragment, with a nested abstract
 * AndroidInjector.Builder; neither type carries a Dagger annotation.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment;
import dagger.android.AndroidInjector;

public interface AttachmentSheetSubcomponent extends AndroidInjector<NewAttachmentBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewAttachmentBottomSheetFragment> {

    }
}
