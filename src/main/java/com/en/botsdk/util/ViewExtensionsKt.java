/*
 * Static view helpers in Kotlin extension style, where the first parameter acts as the receiver:
 * inflating a layout into a parent, visibility toggles, turning null strings into empty ones, and
 * Glide image loading. inflate and the visibility helpers throw on a null receiver, while both
 * image loaders skip a null ImageView without error.
 */
package com.en.botsdk.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {

    public static final View inflate(ViewGroup parent, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(parent, "$this$inflate");
        // Passing parent supplies layout params even when attachToRoot is false. When it is true,
        // LayoutInflater returns parent itself rather than the inflated child.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(cont…tRes, this, attachToRoot)");
        return view;
    }

    /**
     * Kotlin default-argument bridge. Bit 2 of mask means attachToRoot was omitted, so it becomes
     * false.
     */
    public static View inflate$default(ViewGroup viewGroup, int layoutRes, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        return inflate(viewGroup, layoutRes, attachToRoot);
    }

    public static final String orEmpty(String text) {
        // Lets callers use the result without null checks.
        return text == null ? "" : text;
    }

    public static final void hideView(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$hideView");
        // The view is hidden and takes no layout space.
        view.setVisibility(View.GONE);
    }

    public static final void loadImageRes(ImageView imageView, Integer resId) {
        if (imageView != null) {
            // Glide loads asynchronously and ties the request to the lifecycle of the view's
            // context.
            Glide.with(imageView.getContext()).load(resId).into(imageView);
        }
    }

    public static final void loadImageUrl(ImageView imageView, String url) {
        if (imageView != null) {
            // Same as loadImageRes but takes a URL string as the source.
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static final void makeInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$invisibleView");
        // The view is hidden but keeps its layout space.
        view.setVisibility(View.INVISIBLE);
    }

    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$showView");
        // Reverses both hideView and makeInvisible.
        view.setVisibility(View.VISIBLE);
    }
}
