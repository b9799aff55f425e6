/*
 * TextWatcher that forwards two of its three callbacks to Kotlin function objects: the text before
 * a change goes to beforeChange and the edited Editable goes to afterChange. onTextChanged does
 * nothing, and the start, count and after positions are never passed on.
 */
package com.en.botsdk.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackTextWatcher implements TextWatcher {
    private final Function1<CharSequence, Unit> beforeChange;
    private final Function1<Editable, Unit> afterChange;

    public CallbackTextWatcher(Function1<? super CharSequence, Unit> beforeChange, Function1<? super Editable, Unit> afterChange) {
        // Both callbacks are required; a null argument throws here at construction rather than
        // later during typing.
        Intrinsics.checkNotNullParameter(beforeChange, "beforeChange");
        Intrinsics.checkNotNullParameter(afterChange, "afterChange");
        // The unchecked casts give invoke exact parameter types, and a function declared over a
        // supertype still accepts these arguments.
        this.beforeChange = (Function1<CharSequence, Unit>) beforeChange;
        this.afterChange = (Function1<Editable, Unit>) afterChange;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.afterChange.invoke(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.beforeChange.invoke(charSequence);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
