/*
 * Shows a password-strength meter for a new-password field and checks that password against a
 * confirmation field. Five numbered rules (lowercase, uppercase, digit, other character, length of
 * at least 8) each add 20 to a progress bar capped at 100. Rule ids move between pendingRules and
 * passedRules as the text changes, and validateInputs accepts only once pendingRules is empty and
 * both fields match. The host must call initViews after construction, because the listeners and
 * the color map are set up there and not in init.
 */
package com.elvavel.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.util.changeColor
import com.elvavel.app.base.util.onTextChange

import java.util.regex.Pattern

class CustomResetPasswordView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Rule ids met by the current text; after each text change it and pendingRules are disjoint
     * and together hold ids 1 to 5.
     */
    private val passedRules = mutableSetOf<Int>()
    /**
     * Every rule starts unmet, so validateInputs fails until all five have passed; their order
     * does not matter because each passing rule adds the same 20.
     */
    private val pendingRules = mutableSetOf(2, 1, 3, 4, 5)
    private val lowercasePattern = Pattern.compile("[a-z]")
    private val uppercasePattern = Pattern.compile("[A-Z]")
    private val digitPattern = Pattern.compile("[0-9]")
    private val specialCharPattern = Pattern.compile("[^a-zA-Z0-9]")
    /**
     * Each matcher is created once over an empty input and pointed at the current text with reset
     * in checkRule, so no matcher is allocated per keystroke.
     */
    private val lowercaseMatcher = lowercasePattern.matcher("")
    private val uppercaseMatcher = uppercasePattern.matcher("")
    private val digitMatcher = digitPattern.matcher("")
    private val specialCharMatcher = specialCharPattern.matcher("")
    /**
     * Maps the progress steps 0, 20, 40, 60, 80 and 100 to color resources; buildColorMap fills it
     * and every text change passes it to changeColor.
     */
    private val colorByStrength = hashMapOf<Int, Int>()
    private val colors = arrayListOf(R.color.lightgrey, R.color.red,
        R.color.yellow, R.color.colorAccent, R.color.colorAccent, R.color.green)

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflateView(attrs)
    }

    fun initViews() {
        setupFocusListener()
        setupTextWatcher()
        buildColorMap()
    }

    /**
     * Looks a view up with findViewById only on the first request for its id; a missing view is
     * stored as null and so is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun inflateView(attrs: AttributeSet?) {
        inflate(context, R.layout.layout_custom_reset_password_view, this)
    }

    private fun buildColorMap() {
        // The key is the index times 20, matching the progress steps: index 2 gives key 40 for
        // yellow, and index 5 gives key 100 for green.
        if (colors.size != 6) return // Return if colors list size is not 6
        for (index in 0..5) {
            colorByStrength[index * 20] = colors[index]
        }
    }

    /**
     * Shows the strength bar and its label only while the new-password field has focus.
     */
    private fun setupFocusListener() {
        (findCachedView(R.id.et_reset_password_new_password) as TextInputEditText).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    (findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar).visibility = VISIBLE
                    (findCachedView(R.id.tv_reset_password_password_strength) as TextView).visibility = VISIBLE
                } else {
                    (findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar).visibility = GONE
                    (findCachedView(R.id.tv_reset_password_password_strength) as TextView).visibility = GONE
                }
            }
        }
    }

    /**
     * Five rules at 20 each reach exactly this maximum of 100.
     */
    private fun setupTextWatcher() {
        (findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar).max = 100
        (findCachedView(R.id.et_reset_password_new_password) as TextInputEditText).onTextChange { databoundString, _, before, count ->
            // On removing letter
            if (count == 0 || before > 0) {
                // A deletion or replacement can break a rule that had passed, so every rule goes
                // back to pending, the bar is zeroed and the whole text is checked again; adding
                // characters cannot unmeet a rule, so otherwise only pending rules are checked.
                passedRules.forEach { pendingRules.add(it) }
                passedRules.clear()
                (findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar).progress = 0
            }
            // Each passing rule adds 20 and records its id: typing "A" then "b" gives 20 and then
            // 40, and deleting the "b" resets to 0 and rechecks "A" back to 20.
            pendingRules.forEach { checkRule(it, databoundString) }
            // Passed rules are removed after the loop, so pendingRules is not changed while it is
            // being iterated.
            passedRules.forEach { pendingRules.remove(it) }
            (findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar).changeColor(
                context, colorByStrength)
        }
    }

    /**
     * Rules 1 to 4 pass if at least one character of their class appears anywhere in the text,
     * because find is used rather than a full match; rule 5 treats null text as length 0, and an
     * unknown id does nothing.
     */
    private fun checkRule(ruleId: Int, databoundString: CharSequence?) {
        when (ruleId) {
            1 -> {
                lowercaseMatcher.reset(databoundString)
                if (lowercaseMatcher.find()) {
                    val bar = findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar
                    bar.progress = bar.progress + 20
                    passedRules.add(ruleId)
                }
            }
            2 -> {
                uppercaseMatcher.reset(databoundString)
                if (uppercaseMatcher.find()) {
                    val bar = findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar
                    bar.progress = bar.progress + 20
                    passedRules.add(ruleId)
                }
            }
            3 -> {
                digitMatcher.reset(databoundString)
                if (digitMatcher.find()) {
                    val bar = findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar
                    bar.progress = bar.progress + 20
                    passedRules.add(ruleId)
                }
            }
            4 -> {
                // The pattern matches any character other than an ASCII letter or digit, so spaces
                // and non-ASCII letters also satisfy this rule.
                specialCharMatcher.reset(databoundString)
                if (specialCharMatcher.find()) {
                    val bar = findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar
                    bar.progress = bar.progress + 20
                    passedRules.add(ruleId)
                }
            }
            5 -> {
                // Only check if databound string length >= 8
                if ((databoundString?.length ?: 0) >= 8) {
                    val bar = findCachedView(R.id.pb_reset_password_password_strength) as ProgressBar
                    bar.progress = bar.progress + 20
                    passedRules.add(ruleId)
                }
            }
        }
    }

    // Getter

    fun getPassword(): String {
        return (findCachedView(R.id.et_reset_password_new_password) as TextInputEditText).text.toString()
    }

    /**
     * The rule check comes first and returns early on failure, leaving the confirmation field's
     * error as it was; each branch that is reached sets or clears its own error.
     */
    fun validateInputs(): Boolean {
        if (pendingRules.size != 0) {
            (findCachedView(R.id.wrapper_reset_password_new_password) as TextInputLayout).error = resources.getString(R.string.password_invalid)
            return false
        } else (findCachedView(R.id.wrapper_reset_password_new_password) as TextInputLayout).error = null
        val pass = (findCachedView(R.id.et_reset_password_new_password) as TextInputEditText).text.toString()
        val confirmPassText = (findCachedView(R.id.et_reset_password_confirm_password) as TextInputEditText).text.toString()
        // Exact string comparison, so differences in case or whitespace count as a mismatch.
        if (pass != confirmPassText) {
            (findCachedView(R.id.wrapper_reset_password_confirm_password) as TextInputLayout).error = resources.getString(R.string.password_mismatch)
            return false
        } else {
            (findCachedView(R.id.wrapper_reset_password_confirm_password) as TextInputLayout).error = null
            return true
        }
    }
}
