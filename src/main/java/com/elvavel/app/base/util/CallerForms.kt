package com.elvavel.app.base.util

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.elvavel.app.customview.autocomplete.StringPair
import java.util.Calendar

// Helpers in the forms the screens call them by, each forwarding to the one in UiExtensions.kt.

/** Runs block with both values when neither is null, as the two-argument letIfBothNotNull. */
inline fun <T1 : Any, T2 : Any, R : Any> T1?.letIfBothNotNull(second: T2?, block: (T1, T2) -> R?): R? =
    letIfBothNotNull(this, second, block)

fun isNullOrEmptyList(list: Collection<*>?): Boolean = list == null || list.isEmpty()

@JvmName("isNullOrEmptyListOnReceiver")
fun Collection<*>?.isNullOrEmptyList(): Boolean = isNullOrEmptyList(this)

/** Pairs every key with its label, as getAdapterBindingObject. */
@JvmName("mapToAutocompleteItemsOnReceiver")
fun List<String>.mapToAutocompleteItems(function: (String) -> String): List<StringPair> =
    getAdapterBindingObject(function)

fun mapToAutocompleteItems(keys: List<String>, function: (String) -> String): List<StringPair> =
    keys.getAdapterBindingObject(function)

/** The absolute URL of a server path, as resolveApiUrl. */
fun String?.getFullUrl(baseUrl: String): String? = resolveApiUrl(baseUrl)

/** The date picker dialog for this context, as createDatePickerDialog(context, ...). */
fun Context.createDatePickerDialog(calendar: Calendar, listener: DatePickerDialog.OnDateSetListener?, onClear: (() -> Unit)? = null): DatePickerDialog? =
    createDatePickerDialog(this, calendar, listener, onClear)

fun EditText.addAfterTextChangedListener(afterTextChanged: (CharSequence?) -> Unit) = onAfterTextChange(afterTextChanged)

fun isViewVisible(view: View): Boolean = view.isVisible()

fun DialogFragment.showDialog(fragmentManager: FragmentManager?, tag: String) = showFragment(fragmentManager, tag)

/** The debug loggers under the other names the screens call them by. */
@JvmName("logMessageOnReceiver")
fun String?.logMessage(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) = logDebug(this, message, messageTwo, lifecycleState)

fun logMessage(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) = logDebug(tag, message, messageTwo, lifecycleState)

fun logApiCall(tag: String?, message: String? = null, messageTwo: String? = null, state: Lifecycle.State? = null) = logDebug(tag, message, messageTwo, state)

fun sendEvent(tag: String?, message: String? = null) = logEvent(tag, message)
