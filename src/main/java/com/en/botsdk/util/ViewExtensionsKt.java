package com.en.botsdk.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {

    public static final View inflate(ViewGroup $this$inflate, int layoutRes, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter($this$inflate, "$this$inflate");
        View inflate = LayoutInflater.from($this$inflate.getContext()).inflate(layoutRes, $this$inflate, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…tRes, this, attachToRoot)");
        return inflate;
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

    /**
     * Null becomes "". Any other string is returned unchanged.
     */
    public static final String orEmpty(String text) {
        return text == null ? "" : text;
    }

    public static final void hideView(View $this$hideView) {
        Intrinsics.checkNotNullParameter($this$hideView, "$this$hideView");
        // The view is hidden and takes no layout space.
        $this$hideView.setVisibility(View.GONE);
    }

    public static final void loadImageRes(ImageView imageView, Integer resId) {
        // A null ImageView is ignored, and nothing is loaded.
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(resId).into(imageView);
        }
    }

    public static final void loadImageUrl(ImageView imageView, String url) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static final void makeInvisible(View $this$invisibleView) {
        Intrinsics.checkNotNullParameter($this$invisibleView, "$this$invisibleView");
        // The view is hidden but keeps its layout space.
        $this$invisibleView.setVisibility(View.INVISIBLE);
    }

    public static final void showView(View $this$showView) {
        Intrinsics.checkNotNullParameter($this$showView, "$this$showView");
        $this$showView.setVisibility(View.VISIBLE);
    }
}
