package com.elvavel.app.di.complaints;

import com.elvavel.app.features.complaints.view.activity.ComplaintCommentActivity;
import dagger.android.AndroidInjector;

/**
 * AndroidInjector for ComplaintCommentActivity; Builder adds nothing to AndroidInjector.Builder.
 */
public interface ComplaintCommentActivitySubcomponent extends AndroidInjector<ComplaintCommentActivity> {

    abstract class Builder extends AndroidInjector.Builder<ComplaintCommentActivity> {
    }
}
