/*
 * Feeds an AutoCompleteTextView's text, trimmed of surrounding whitespace, into a PublishSubject
 * on every change. Changes made while the view is performing completion, when a chosen suggestion
 * replaces the text, are not emitted.
 */
package com.elvavel.app.base

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import io.reactivex.rxjava3.subjects.PublishSubject

class AutoCompleteTextWatcher constructor(private val view: AutoCompleteTextView,
                private val subject: PublishSubject<String>): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (!view.isPerformingCompletion)
            subject.onNext(text.toString().trim())
    }
}
