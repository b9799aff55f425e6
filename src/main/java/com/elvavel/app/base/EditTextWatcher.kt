/*
 * Emits the trimmed text of a watched field into a PublishSubject on every change; a null text
 * arrives as the string "null". The other two callbacks do nothing.
 */
package com.elvavel.app.base

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.rxjava3.subjects.PublishSubject

class EditTextWatcher constructor(private val subject: PublishSubject<String>): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        subject.onNext(text.toString().trim())
    }
}
