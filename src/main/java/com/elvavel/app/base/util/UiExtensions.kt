/*
 * Collects the extension and top-level helpers that the app's screens share. They cover span
 * building, text-watcher wiring, logging through Timber in one pipe-separated layout, fragment and
 * dialog display, calendar day bounds, view margins, keyboard control, and string checks and
 * formatting. Most helpers stand alone. The main links are that the DatePicker min/max setters
 * apply the Calendar resets to a clone, the receiver-style loggers and the UiExtensions object
 * forward to the top-level loggers, and the alias functions near the end forward under other
 * names. Nothing is kept between calls except the listeners and watchers attached to views.
 */
package com.elvavel.app.base.util

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.expendablefab.FabActionItem
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.ui.ClickableLinkSpan
import com.elvavel.app.base.ui.SafeClickListener
import com.elvavel.app.base.ui.SafeMenuItemClickListener
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.feature.text.links.LinkPatterns
import com.elvavel.app.features.userprofile.view.dialogfragment.QuickProfileViewBottomSheetFragment
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import timber.log.Timber

import java.io.BufferedReader
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.NoSuchElementException
import java.util.regex.Matcher
import java.util.regex.Pattern

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Treats null and an empty list alike, so callers can skip a separate null check before reading
 * the list.
 */
inline fun <T> List<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

/**
 * True for any character outside ASCII letters and digits, so spaces, punctuation and accented
 * letters such as 'é' all count as non-alphanumeric.
 */
fun Char.hasNonAlphanumeric(): Boolean {
    return this.toString().contains(Regex(pattern = "[^A-Za-z0-9]"))
}

/**
 * --------------------------------------------------------------------------------------
 * SpannableStringBuilder extensions functions
 * --------------------------------------------------------------------------------------
 */

fun String?.buildRequiredLabel(): SpannableStringBuilder = SpannableStringBuilder().apply {
    append(this@buildRequiredLabel)
    // The label's length is taken before the asterisk is appended, so the red span covers only the
    // asterisk: "Name" becomes "Name*" with the span on index 4 to 5.
    val startIndex = length
    append("*")
    setSpan(ForegroundColorSpan(Color.RED), startIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * --------------------------------------------------------------------------------------
 * EditText extensions functions
 * --------------------------------------------------------------------------------------
 */

fun EditText.onAfterTextChange(
    afterTextChanged: (CharSequence?) -> Unit
) = onChange(afterTextChanged, { _, _, _, _ -> }, { _, _, _, _ -> })

/**
 * Only the on-change callback does work; the before and after callbacks are no-ops, so the watcher
 * reports each edit once.
 */
fun EditText.onTextChange(
    onTextChanged: (CharSequence?, Int, Int, Int) -> Unit // same as TextWatcher
) = onChange({}, { _, _, _, _ -> }, onTextChanged)

/**
 * Wraps the three lambdas in one TextWatcher. Each call adds another watcher and returns no handle
 * to remove it, so calling this twice on one EditText runs every callback twice per edit.
 */
fun EditText.onChange(
    afterTextChanged: (CharSequence?) -> Unit,
    beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit,
    onTextChanged: (CharSequence?, Int, Int, Int) -> Unit // same as TextWatcher
) = addTextChangedListener(object : TextWatcher {
        // The Editable is passed on as a CharSequence, so the callback can read the text but would
        // need a cast to change it.
        override fun afterTextChanged(s: Editable?) = afterTextChanged.invoke(s)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }
    })

/****************************************
 * Debug logger Methods
 ****************************************/

fun logDebug(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) {
    // The layout is "tag| state| messageTwo| message| ", with messageTwo before message and null
    // parts printed as empty. For example, logDebug("Home", "loaded", "step2") prints "Home| |
    // step2| loaded| ".
    Timber.d("$tag| ${lifecycleState ?: ""}| ${messageTwo ?: ""}| ${message ?: ""}| ")
}

fun logInfo(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) {
    // Unlike the other levels, the info line has a space rather than a pipe after the tag: "Home |
    // | step2| loaded| ".
    Timber.i("$tag ${lifecycleState ?: ""}| ${messageTwo ?: ""}| ${message ?: ""}| ")
}

fun logError(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) {
    // The error, warning and verbose lines end after the message without a trailing pipe.
    Timber.e("$tag| ${lifecycleState ?: ""}| ${messageTwo ?: ""}| ${message ?: ""}")
}

fun logWarning(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) {
    Timber.w("$tag| ${lifecycleState ?: ""}| ${messageTwo ?: ""}| ${message ?: ""}")
}

fun logVerbose(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) {
    Timber.v("$tag| ${lifecycleState ?: ""}| ${messageTwo ?: ""}| ${message ?: ""}")
}

/** A user or screen event of the tag's screen, logged at debug level. */
@JvmName("logEventOnReceiver")
fun String?.logEvent(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    logDebug(this, message, messageTwo, lifecycleState)

/**
 * Same output as logDebug. Only the name differs, so events can be told apart from plain debug
 * lines in the calling code.
 */
fun logEvent(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    logDebug(tag, message, messageTwo, lifecycleState)

/** The loggers above, called on the tag: TAG.logError("message"). */
@JvmName("logDebugOnReceiver")
fun String?.logDebug(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    com.elvavel.app.base.util.logDebug(this, message, messageTwo, lifecycleState)

@JvmName("logInfoOnReceiver")
fun String?.logInfo(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    com.elvavel.app.base.util.logInfo(this, message, messageTwo, lifecycleState)

@JvmName("logErrorOnReceiver")
fun String?.logError(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    com.elvavel.app.base.util.logError(this, message, messageTwo, lifecycleState)

@JvmName("logWarningOnReceiver")
fun String?.logWarning(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    com.elvavel.app.base.util.logWarning(this, message, messageTwo, lifecycleState)

@JvmName("logVerboseOnReceiver")
fun String?.logVerbose(message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    com.elvavel.app.base.util.logVerbose(this, message, messageTwo, lifecycleState)

/** A step on the way to a screen's state, logged at debug level. */
fun logBreadcrumb(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
    logDebug(tag, message, messageTwo, lifecycleState)

/**
 * Works in order. First <br> becomes a line end, then whole tags are removed, then a leftover "<"
 * through the end of its line is removed. After that, everything up to the first remaining ">" is
 * dropped, and finally "&nbsp;" and "&amp;" are deleted rather than converted. For example,
 * "Hi<br>you <b>all</b>&amp;" gives "Hi\nyou all". A null input stays null.
 */
fun String?.stripHtml(): String? =
    this?.replace("<(br)\\>".toRegex(), "\n") // convert <br> tags to line end
        ?.replace("<(.*?)\\>".toRegex(), "") // remove HTML tags
        ?.replace("<(.*?)\\\n".toRegex(), "") // remove unfinished HTML tags
        ?.replaceFirst("(.*?)\\>".toRegex(), "") // remove everything up to the first leftover '>'
        ?.replace("&nbsp;".toRegex(), "") // remove html leftovers
        ?.replace("&amp;".toRegex(), "")

/**
 * replace removes whatever fragments the container frameId holds before adding this one. With
 * addToBackStack, Back restores them.
 */
fun AppCompatActivity.replaceFragment(
    fragment: Fragment,
    frameId: Int,
    tag: String?,
    addToBackStack: Boolean = true
) {
    supportFragmentManager.beginTransaction().apply {
        replace(frameId, fragment, tag)
        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        if (addToBackStack)
            // A null back-stack name means the entry can only be popped in order, not by name.
            addToBackStack(null)
    }.commit()
}

/**
 * add leaves any fragment already in frameId in place and stacks the new one on top of it, so both
 * stay attached.
 */
fun AppCompatActivity.addFragment(
    fragment: Fragment,
    frameId: Int,
    tag: String?,
    addToBackStack: Boolean = true
) {
    supportFragmentManager.beginTransaction().apply {
        add(frameId, fragment, tag)
        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // commit() is scheduled rather than run at once, and it throws if the activity has already
        // saved its instance state.
        if (addToBackStack) addToBackStack(null)
    }.commit()
}

/**
 * HOUR is the 12-hour field, so 11 together with PM gives 23:59:59.999 on the calendar's current
 * day. The calendar is changed in place.
 */
fun Calendar.resetTimeToEndOfTheDay() {
    set(Calendar.HOUR, 11)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
    set(Calendar.AM_PM, Calendar.PM)
}

/**
 * Keeps the existing milliseconds, so a time at .123 becomes 23:59:59.123.
 */
fun Calendar.resetTimeToEndOfTheDayWithoutMillis() {
    set(Calendar.HOUR, 11)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.AM_PM, Calendar.PM)
}

/**
 * HOUR 0 with AM gives 00:00:00.000 of the same day, changing the calendar in place.
 */
fun Calendar.resetTimeToStartOfTheDay() {
    set(Calendar.HOUR, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    set(Calendar.AM_PM, Calendar.AM)
}

inline fun <T1 : Any, T2 : Any, R : Any> letIfBothNotNull(first: T1?, second: T2?, block: (T1, T2) -> R?): R? {
    // A null result means either an argument was null or the block itself returned null; callers
    // cannot tell which.
    if (first != null && second != null) return block(first, second)
    return null
}

inline fun <T1 : Any, T2 : Any, R : Any> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
    letIfBothNotNull(first, second, block)

fun MenuItem.setActionImage(@DrawableRes image: Int) {
    // Requires the item to have an action view that contains R.id.img_nav_action; otherwise the
    // lookup yields null and the call fails.
    actionView.findViewById<ImageView>(R.id.img_nav_action).setImageResource(image)
}

fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
    // Each referenced id is looked up from the root view, so the first view with that id in the
    // whole hierarchy gets the listener. Passing null clears the listeners.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

/**
 * Adds one FAB item per list entry, with white colour and a label from the entry's titleId. It
 * then attaches a logging state listener and a selection listener.
 */
fun ExpendableFabView.setFabOptionsItem(list: List<CustomExpendableFabItem>) {
    var position = 0
    while (position < list.size) {
        // The list index becomes the item's id, and the selection listener later uses that id to
        // index back into the same list. Ids and positions must therefore stay equal.
        val builder = FabActionItem.FabActionItemBuilder(
            position,
            list[position].iconId
        )
        builder.setColor(ContextCompat.getColor(context, R.color.white))
        builder.setLabel(context.getString(list[position].titleId))
        addItem(builder.build())
        position++
    }

    setOnChangeListener(object : ExpendableFabView.OnChangeListener {
        override fun onStateChanged(opened: Boolean) {
            Timber.d("Speed dial toggle state changed. Open = $opened")
        }

        // Returning false lets the view toggle open and closed on its own.
        override fun shouldInterceptToggle(): Boolean {
            return false
        }
    })

    setOnActionSelectedListener { fabActionItem: FabActionItem ->
        list[fabActionItem.id].action()
        closeMenu()
        true
    }
}

fun View.setMargins(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
    // Views whose layout params carry no margins are left unchanged.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams
        params?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        // The params are changed in place, which does not by itself trigger a new layout, so a
        // layout pass is requested.
        requestLayout()
    }
}

fun View.setHeaderCardsMargin(context: Context) {
    // A header card gets 16dp on its outer left edge and 8dp on its right. Next to a middle card's
    // 8dp left margin, that makes a 16dp gap between the cards.
    setMargins(
        DimensionUtils.dpToPx(context, 16.0f),
        DimensionUtils.dpToPx(context, 16.0f),
        DimensionUtils.dpToPx(context, 8.0f),
        DimensionUtils.dpToPx(context, 16.0f)
    )
}

/**
 * Middle cards use 8dp on both sides, so two neighbours add up to a 16dp gap.
 */
fun View.setMiddleCardsMargin(context: Context) {
    setMargins(
        DimensionUtils.dpToPx(context, 8.0f),
        DimensionUtils.dpToPx(context, 16.0f),
        DimensionUtils.dpToPx(context, 8.0f),
        DimensionUtils.dpToPx(context, 16.0f)
    )
}

/**
 * Tail cards mirror header cards, with 16dp on the outer right edge.
 */
fun View.setTailCardsMargin(context: Context) {
    setMargins(
        DimensionUtils.dpToPx(context, 8.0f),
        DimensionUtils.dpToPx(context, 16.0f),
        DimensionUtils.dpToPx(context, 16.0f),
        DimensionUtils.dpToPx(context, 16.0f)
    )
}

fun DatePicker?.setMaxDateFromCalendar(date: Calendar) {
    // The calendar is cloned so the caller's Calendar keeps its time of day. Only the copy is
    // moved to 23:59:59.999, which lets the whole last day stay selectable.
    val calendar = date.clone() as Calendar

    calendar.resetTimeToEndOfTheDay()
    // A null picker is accepted and nothing is set.
    this?.maxDate = calendar.timeInMillis
}

fun DatePicker?.setMinDateFromCalendar(date: Calendar) {
    val calendar = date.clone() as Calendar

    // Moving the copy to midnight keeps the whole first day selectable, whatever time the caller's
    // calendar held.
    calendar.resetTimeToStartOfTheDay()
    this?.minDate = calendar.timeInMillis
}


fun String?.resolveApiUrl(baseUrl: String): String? {
    return this?.let {
        // URLs containing the amazonaws.com host are returned unchanged, even if they contain the
        // marker.
        if (!it.contains("amazonaws.com")) {
            if (it.contains("data-processor")) {
                return it.substring(it.indexOf("data-processor")).let {
                    baseUrl + "api/mobile/" + it
                }
            }
        }
        // Also reached for URLs without the marker, which come back as they are.
        return it
    }

}

// Builds up to two uppercase initials from the space separated words of a name
fun getInitials(name: String?): String {
    val result = StringBuilder()
    // Splitting on single spaces turns double spaces into empty words; the chars check below skips
    // those.
    val words = name?.split(" ")
    var count = 0
    for (index in 0 until (words?.size ?: 0)) {
        val chars = words?.get(index)?.toCharArray()
        // Words starting with a non-ASCII-alphanumeric character are skipped. So "mary @ann smith"
        // gives "MS", "Émile Zola" gives "Z", and a null name gives "".
        if (chars != null && chars.isNotEmpty() && !chars[0].hasNonAlphanumeric()) {
            count++
            result.append(Character.toUpperCase(chars[0]))
        }
        if (count == 2) {
            break
        }
    }
    return result.toString()
}


/**
 * Both branches apply the same style. API 23 and later use the single-argument setTextAppearance;
 * older versions need the Context overload.
 */
fun TextView.setMyTextAppearance(context: Context?) {
    val result: Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        result = R.style.MyTextAppearance
        setTextAppearance(result)
    } else {
        result = R.style.MyTextAppearance
        setTextAppearance(context, result)
    }
}

fun TextView.setQuickProfileId(userId: Long, context: AppCompatActivity) {
    // Each click builds a new sheet for userId and shows it with the fixed tag, so repeated clicks
    // can stack sheets.
    this.setOnClickListener {
        val profileSheet = QuickProfileViewBottomSheetFragment.newInstance(userId)
        profileSheet.show(context.supportFragmentManager, "attachmentBottomSheetFragment")
    }
}

fun ProfileImageView.setQuickProfileId(userId: Long, context: AppCompatActivity) {
    this.setOnClickListener {
        val profileSheet = QuickProfileViewBottomSheetFragment.newInstance(userId)
        profileSheet.show(context.supportFragmentManager, "attachmentBottomSheetFragment")
    }
}

fun Toolbar.setSafeMenuClickListener(onSafeClick: (MenuItem) -> Unit) {
    // Wraps the callback in SafeMenuItemClickListener with 1000, where views get 500; null menu
    // items never reach onSafeClick.
    this.setOnMenuItemClickListener(
        SafeMenuItemClickListener(1000) { menuItem ->
            menuItem?.let { onSafeClick(it) }
        }
    )
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Passes 500 to SafeClickListener, which decides when the callback runs.
    this.setOnClickListener(SafeClickListener(500) { v -> onSafeClick(v) })
}

fun ProgressBar.changeColor(context: Context, mapOfStepAndColor: HashMap<Int, Int>) {
    if (mapOfStepAndColor.size > 0) {
        val progressDrawable = this.progressDrawable
        // The map is keyed by the bar's current progress value and holds colour resource ids. When
        // there is no entry for that progress, the drawable keeps its colour.
        val colorRes: Int = mapOfStepAndColor[this.progress] ?: return
        val color = ContextCompat.getColor(context, colorRes)
        // SRC_IN tints every visible pixel of the progress drawable with the single colour.
        progressDrawable
            .setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

fun createColorSpan(textToSpan: String?, color: Int, stringToSpan: String): SpannableString =
    SpannableString(textToSpan).apply {
        // Colours the first stringToSpan.length characters of textToSpan. stringToSpan must be no
        // longer than textToSpan, or setSpan throws.
        setSpan(ForegroundColorSpan(color), 0, stringToSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


fun CheckBox.checked(isChecked: Boolean) {
    this.isChecked = isChecked
    // Skips the check animation so the drawable shows the new state at once, for example when a
    // recycled row is rebound.
    jumpDrawablesToCurrentState()
}

fun RadioButton.checked(isChecked: Boolean) {
    this.isChecked = isChecked
    // Same as the CheckBox form: the button's drawable jumps straight to the new checked state.
    jumpDrawablesToCurrentState()
}

fun linkifyText(
    description: String?,
    context: Context,
    textView: TextView?,
    openLink: ((String) -> Unit)?,
    textColor: Int
) {
    var containsHyperlinks = false
    // With a null description the text view is left untouched.
    description?.let {
        val spannable = SpannableString(it)
        // Pattern matching the links in the text
        val matchWithSchemeAnyCase = LinkPatterns.urlPattern()

        // A null pattern leaves the matcher null, so the text is still set but without links.
        var matcher = matchWithSchemeAnyCase?.matcher(it)
        while (matcher != null && matcher.find()) {
            containsHyperlinks = true
            val start = matcher.start(0)

            val end = matcher.end(0)

            val text = it.substring(start, end)

            // Each match gets its own ClickableLinkSpan holding the matched URL text, which the
            // span passes to openLink.
            spannable.setSpan(
                ClickableLinkSpan(context, openLink, text, textColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The text is set even when no link was found, replacing whatever the view showed.
        textView?.text = spannable

        if (containsHyperlinks && textView != null) {
            // Without LinkMovementMethod the spans would draw but not respond to taps, so it is
            // set only when at least one link exists.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}

fun dismissSnackbar(snackbar: Snackbar?) {
    // Skips null and hidden snackbars, so calling this repeatedly does no harm to an already
    // dismissed bar.
    if (snackbar != null && snackbar.isShown) {
        snackbar.dismiss()
    }
}

/**
 * The JvmName keeps the receiver form's JVM signature apart from the top-level
 * dismissSnackbar(Snackbar?).
 */
@JvmName("dismissSnackbarOnReceiver")
fun Snackbar.dismissSnackbar() = dismissSnackbar(this)

fun TextView.showError(error: String?) {
    error.let {
        if (it != null) {
            // A non-null error shows the view with that text. A null error hides it with GONE, so
            // it also gives up its layout space.
            visibility = View.VISIBLE
            text = it
        } else {
            visibility = View.GONE
        }
    }
}

fun Double.formatDecimal(): String {
    // Keeps at most three decimals and drops trailing zeros: 2.34567 gives "2.346" and 2.0 gives
    // "2". The digits and separator follow the default locale.
    val df = DecimalFormat("#.###")
    return df.format(this)
}

fun Double.formatNumberTrimmed(): String {
    // Whole numbers print without a fraction, so 3.0 gives "3". Others use Double's own string
    // form, so 3.5 gives "3.5" and 0.0001 gives "1.0E-4".
    return (if (this % 1.0 == 0.0) {
        String.format("%d", this.toLong())
    } else {
        String.format("%s", this)
    })
}

/**
 * This function add the error message to the textLayout and also handle the enable
 * of error view per text layout basis.
 */
fun TextInputLayout.showError(error: String?) {
    // Turning error display off for null removes the space the layout reserves for the error line,
    // as well as clearing the text.
    isErrorEnabled = error != null
    setError(error)
}

fun List<String>.getAdapterBindingObject(function: (String) -> String): List<StringPair> {
    // Pairs each item with function(item), keeping the input order and count.
    val output = ArrayList<StringPair>()
    for (item in this) {
        output.add(StringPair(item, function(item)))
    }
    return output
}

fun DialogFragment.showFragment(fragmentManager: FragmentManager?, tag: String) {
    // A null manager is logged at info level and nothing is shown.
    if (fragmentManager != null) {
        show(fragmentManager, tag)
    } else {
        Timber.i("$tag Fragment Manager is null")
    }
}

/**
 * Same as the extension, called with the fragment as an argument.
 */
fun showDialogFragment(fragment: DialogFragment, fragmentManager: FragmentManager?, tag: String) =
    fragment.showFragment(fragmentManager, tag)

fun createDatePickerDialog(
    context: Context?,
    calendar: Calendar,
    listener: DatePickerDialog.OnDateSetListener?,
    onClear: (() -> Unit)? = null
): DatePickerDialog? {
    // Returns null with no context, so callers must handle a missing dialog.
    if (context == null) return null
    return DatePickerDialog(
        context,
        R.style.MyDialogFragment3,
        listener,
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).apply {
        // Only the dialog's own buttons close it, not a tap outside.
        setCanceledOnTouchOutside(false)
        onClear?.let {
            // The neutral Clear button is added only when onClear is given.
            setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.clear)) { _, _ ->
                onClear()
            }
        }
    }
}


fun createTimePickerDialog(
    context: Context?,
    calendar: Calendar,
    listener: TimePickerDialog.OnTimeSetListener?
): TimePickerDialog {
    // The context is not used. The final false asks the library picker for 12-hour mode instead of
    // 24-hour mode.
    return TimePickerDialog.newInstance(
        listener,
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        false
    )
}


fun createNativeTimePickerDialog(
    context: Context?,
    calendar: Calendar,
    listener: android.app.TimePickerDialog.OnTimeSetListener?
): android.app.TimePickerDialog {
    // The platform picker uses the app dialog theme, and false selects the 12-hour view.
    return android.app.TimePickerDialog(
        context,
        R.style.MyDialogFragment3, listener,
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        false
    ).apply {
        setCanceledOnTouchOutside(false)
    }
}


// Iterates lazily over the lines of the reader
fun BufferedReader.lines(): Iterator<String> {
    return object : Iterator<String> {
        /**
         * The first line is read as soon as the iterator is created, so hasNext can answer without
         * reading. Each next reads one line ahead.
         */
        private var nextLine: String? = this@lines.readLine()

        override fun next(): String {
            // Calling next after the last line throws NoSuchElementException, following the
            // Iterator contract.
            val line = nextLine ?: throw NoSuchElementException()

            nextLine = this@lines.readLine()

            return line
        }

        override fun hasNext(): Boolean {
            return nextLine != null
        }
    }
}

// Extension Function to decode event notifications to request codes
fun String.getRequestCodeForEvent(): Int {
    // Unknown event names fall back to 999.
    return when (this) {
        "ATS_SCHEDULE_INTERVIEW" -> 1008
        "ATS_SCREENING_REQUEST" -> 1007
        else -> 999
    }
}

fun Context.getUnitVal(unit: String?): String {
    // Known unit codes map to string resources. Any other unit text is returned as it is, and null
    // becomes the empty_string resource.
    return when (unit) {
        "UNIT_PERCENT" -> getString(R.string.goal_detail_target_unit_value_percent)
        "UNIT_OTHER" -> getString(R.string.goal_detail_target_unit_value_other)
        "UNIT_DOLLARS" -> getString(R.string.goal_detail_target_unit_value_dollar)
        "UNIT_RUPEES" -> getString(R.string.goal_detail_target_unit_value_rupee)
        else -> unit ?: getString(R.string.empty_string)
    }
}

fun String.getWordCount(): Int {
    // Every character that is not a word character or an apostrophe becomes a space, so "it's"
    // stays one word while "a-b" splits in two.
    val pattern = """[^\w']""".toRegex()
    val trimmed = this.toLowerCase().replace(pattern, " ").trim()
    if (trimmed.isEmpty()) return 0
    // Splitting on runs of whitespace counts words. For example, "It's a-b!" becomes "it's a b"
    // and gives 3; blank or all-punctuation text returns 0 from the check above.
    return trimmed.split("""\s+""".toRegex()).size
}

fun View.showKeyboard() {
    // Focus comes first, because the input method shows the keyboard for the focused view.
    this.requestFocus()
    val inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Uses the view's window token, so a view not attached to a window gives no token to hide
    // with.
    inputMethodManager?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun String.validateEmail(): Boolean {
    val regex = ("^(([^<>()\\[\\]\\\\.,;:\\s@\\\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\\\"]+)*)|(\\\".+\\\"))@"
            + "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");

    val pattern = Pattern.compile(regex)
    // The blank check rejects whitespace-only input. The pattern must match the whole string.
    return this.isNotBlank() && pattern.matcher(this).matches()
}

fun String.isValidateUrl(): Boolean {

    val regex =
        ("(http(s)?:\\/\\/.)?(www\\.)?" + "[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\." + "[a-z]{2,6}\\b" + "([-a-zA-Z0-9@:%_\\+.~#?&//=]*)")

    val p = Pattern.compile(regex)

    val m: Matcher = p.matcher(this)

    // matches() requires the whole string to fit the pattern, so surrounding text makes it fail.
    return m.matches()
}

fun <T, P> coalesce(t: T, a: (T) -> P?, b: (T) -> P?): P? {
    // a is tried only for a non-null t. If it yields null, or t is null, b is called with t, which
    // may be null.
    if (t != null) {
        val r = a(t)
        if (r != null) {
            return r
        }
    }
    return b(t)
}

/*
 * The same functions under the names other files call them by: each one only forwards.
 */
fun TextView.showTextError(error: String?) = showError(error)

/**
 * Forwards to the TextInputLayout showError, which also toggles error display.
 */
fun TextInputLayout.showInputError(error: String?) = showError(error)

fun String.isValidEmail(): Boolean = validateEmail()

fun TextView.setQuickProfileIdForText(userId: Long, context: AppCompatActivity) = setQuickProfileId(userId, context)

fun ProfileImageView.setQuickProfileIdForImage(userId: Long, context: AppCompatActivity) = setQuickProfileId(userId, context)

/**
 * Each call adds a new watcher, so repeated calls stack callbacks.
 */
fun EditText.addOnTextChangedListener(onTextChanged: (CharSequence?, Int, Int, Int) -> Unit) = onTextChange(onTextChanged)

/**
 * The top-level functions of this file for the callers that name them as members of
 * UiExtensions (UiExtensions.logError(..), UiExtensions.setActionImage(item, ..)). Each member
 * only forwards to the function of the same or the matching name above.
 */
object UiExtensions {
    // Inside this object, the fully qualified names reach the top-level functions rather than the
    // members of the same name.
    fun logDebug(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        com.elvavel.app.base.util.logDebug(tag, message, messageTwo, lifecycleState)
    fun logInfo(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        com.elvavel.app.base.util.logInfo(tag, message, messageTwo, lifecycleState)
    fun logError(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        com.elvavel.app.base.util.logError(tag, message, messageTwo, lifecycleState)
    // Forwards through the object's own logWarning member to the top-level warning logger.
    fun logWarn(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        logWarning(tag, message, messageTwo, lifecycleState)
    fun logVerbose(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        com.elvavel.app.base.util.logVerbose(tag, message, messageTwo, lifecycleState)
    // Resolves to the object's logDebug member, which forwards to the top-level one, so events log
    // at debug level.
    fun logEvent(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        logDebug(tag, message, messageTwo, lifecycleState)
    fun logMessage(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        logDebug(tag, message, messageTwo, lifecycleState)
    fun logBreadcrumb(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        logDebug(tag, message, messageTwo, lifecycleState)
    // Uses the list overload above, so null and empty both give true.
    fun isNullOrEmpty(list: List<*>?) = list.isNullOrEmpty()
    fun isNullOrEmpty(text: CharSequence?) = text.isNullOrEmpty()
    fun isEmptyList(list: List<*>?) = list.isNullOrEmpty()
    // Despite the name, null also counts as empty here.
    fun isEmpty(list: List<*>?) = list.isNullOrEmpty()
    fun logWarning(tag: String?, message: String? = null, messageTwo: String? = null, lifecycleState: Lifecycle.State? = null) =
        com.elvavel.app.base.util.logWarning(tag, message, messageTwo, lifecycleState)
    /** block with the value when it is not null, else orElse. */
    inline fun <T : Any, R> ifNotNull(value: T?, block: (T) -> R, orElse: () -> R): R =
        if (value != null) block(value) else orElse()
    // A plain function, not inline, so the block cannot return from the caller.
    fun <T1 : Any, T2 : Any, R : Any> letIfBothNotNull(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
        com.elvavel.app.base.util.letIfBothNotNull(first, second, block)
    // Forwards to letIfBothNotNull directly rather than to the top-level safeLet; both give the
    // same result.
    fun <T1 : Any, T2 : Any, R : Any> safeLet(first: T1?, second: T2?, block: (T1, T2) -> R?): R? =
        com.elvavel.app.base.util.letIfBothNotNull(first, second, block)
    fun dismissSnackbar(snackbar: Snackbar?) = com.elvavel.app.base.util.dismissSnackbar(snackbar)
    // Each of these dismiss names only hides a snackbar that is currently shown.
    fun dismissSnackBar(snackbar: Snackbar?) = com.elvavel.app.base.util.dismissSnackbar(snackbar)
    fun dismissIfShown(snackbar: Snackbar?) = com.elvavel.app.base.util.dismissSnackbar(snackbar)
    fun showTextError(textView: TextView, error: String?) = textView.showError(error)
    fun showInputError(layout: TextInputLayout, error: String?) = layout.showError(error)
    fun setErrorMessage(layout: TextInputLayout, error: String?) = layout.showError(error)
    fun resolveApiUrl(url: String?, baseUrl: String) = url.resolveApiUrl(baseUrl)
    // Same as resolveApiUrl: null stays null, and only URLs containing the marker are rewritten.
    fun getFullUrl(url: String?, baseUrl: String) = url.resolveApiUrl(baseUrl)
    fun setActionImage(item: MenuItem, @DrawableRes image: Int) = item.setActionImage(image)
    fun setFabOptionsItem(view: ExpendableFabView, list: List<CustomExpendableFabItem>) = view.setFabOptionsItem(list)
    fun stripHtml(text: String?) = text.stripHtml()
    fun buildRequiredLabel(label: String?) = label.buildRequiredLabel()
    // Builds the same red-asterisk label as buildRequiredLabel.
    fun toSpannableLabel(label: String?) = label.buildRequiredLabel()
    fun createColorSpan(textToSpan: String?, color: Int, stringToSpan: String) =
        com.elvavel.app.base.util.createColorSpan(textToSpan, color, stringToSpan)
    fun linkifyText(description: String?, context: Context, textView: TextView?, openLink: ((String) -> Unit)?, textColor: Int) =
        com.elvavel.app.base.util.linkifyText(description, context, textView, openLink, textColor)
    fun isValidEmail(text: String) = text.validateEmail()
    // Requires a full-string match, as in isValidateUrl.
    fun isValidUrl(text: String) = text.isValidateUrl()
    fun getWordCount(text: String) = text.getWordCount()
    fun getInitials(name: String?) = com.elvavel.app.base.util.getInitials(name)
    fun formatDecimal(value: Double) = value.formatDecimal()
    fun formatNumberTrimmed(value: Double) = value.formatNumberTrimmed()
    // Unknown units come back as given and null gives the empty_string resource.
    fun getUnitValue(context: Context, unit: String?) = context.getUnitVal(unit)
    fun applyTextAppearance(textView: TextView, context: Context?) = textView.setMyTextAppearance(context)
    // Both set-checked helpers skip the check animation.
    fun setCheckedWithoutAnimation(checkBox: CheckBox, isChecked: Boolean) = checkBox.checked(isChecked)
    fun setRadioCheckedWithoutAnimation(radioButton: RadioButton, isChecked: Boolean) = radioButton.checked(isChecked)
    fun setQuickProfileIdForText(textView: TextView, userId: Long, context: AppCompatActivity) = textView.setQuickProfileId(userId, context)
    fun setQuickProfileIdForImage(image: ProfileImageView, userId: Long, context: AppCompatActivity) = image.setQuickProfileId(userId, context)
    fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) = view.setSafeOnClickListener(onSafeClick)
    fun setSafeMenuClickListener(toolbar: Toolbar, onSafeClick: (MenuItem) -> Unit) = toolbar.setSafeMenuClickListener(onSafeClick)
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setMargins(left, top, right, bottom)
    fun setHeaderCardsMargin(view: View, context: Context) = view.setHeaderCardsMargin(context)
    fun setMiddleCardsMargin(view: View, context: Context) = view.setMiddleCardsMargin(context)
    fun setTailCardsMargin(view: View, context: Context) = view.setTailCardsMargin(context)
    fun resetTimeToStartOfTheDay(calendar: Calendar) = calendar.resetTimeToStartOfTheDay()
    // The reset changes the passed calendar itself, unlike the DatePicker setters, which work on a
    // clone.
    fun resetTimeToEndOfTheDay(calendar: Calendar) = calendar.resetTimeToEndOfTheDay()
    fun setStartOfDay(calendar: Calendar) = calendar.resetTimeToStartOfTheDay()
    fun setEndOfDay(calendar: Calendar) = calendar.resetTimeToEndOfTheDay()
    // The activity's supportFragmentManager does the add, so fragManager must be an
    // AppCompatActivity.
    fun addFragment(fragManager: AppCompatActivity, fragment: Fragment, frameId: Int, tag: String?, addToBackStack: Boolean = true) =
        fragManager.addFragment(fragment, frameId, tag, addToBackStack)
    fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, frameId: Int, tag: String?, addToBackStack: Boolean = true) =
        activity.replaceFragment(fragment, frameId, tag, addToBackStack)
    fun showDialogFragment(fragment: DialogFragment, fragmentManager: FragmentManager?, tag: String) =
        fragment.showFragment(fragmentManager, tag)
    // Returns null when context is null.
    fun createDatePickerDialog(context: Context?, calendar: Calendar, listener: DatePickerDialog.OnDateSetListener?, onClear: (() -> Unit)? = null) =
        com.elvavel.app.base.util.createDatePickerDialog(context, calendar, listener, onClear)
    fun addOnTextChangedListener(editText: EditText, onTextChanged: (CharSequence?, Int, Int, Int) -> Unit) = editText.onTextChange(onTextChanged)
    // Each call adds another watcher, with the same stacking as addOnTextChangedListener.
    fun addOnTextChanged(editText: EditText, onTextChanged: (CharSequence?, Int, Int, Int) -> Unit) = editText.onTextChange(onTextChanged)
    fun addAfterTextChangedListener(editText: EditText, afterTextChanged: (CharSequence?) -> Unit) = editText.onAfterTextChange(afterTextChanged)
    // Only logs the tag and message at debug level through logEvent.
    fun trackEvent(tag: String?, message: String? = null) = com.elvavel.app.base.util.logEvent(tag, message)
    // Shows no dialog; it only writes the tag and message to the debug log through logEvent.
    fun showDialog(tag: String?, message: String? = null) = com.elvavel.app.base.util.logEvent(tag, message)
}
