/*
 * Shows a dialog for editing one number and hands the parsed result to callbacks set by the
 * caller. The values passed to create travel through the fragment arguments and are read into
 * fields in onCreate. onViewCreated then copies them into the views. The toolbar's done item
 * passes the parsed input to the done callback. The host then calls setErrorMessage with null to
 * accept the value, or showError to report a failure.
 */
package com.elvavel.app.base.view.dialogfragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.formatNumberTrimmed
import com.elvavel.app.base.util.showTextError
import com.google.android.material.snackbar.Snackbar

/**
 * DialogFragment for editing a simple double value
 */
class EditDoubleDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Kept from onCreateView so confirm and onSnackRetry can hide the keyboard using this view's
     * window token.
     */
    private lateinit var alertView: View
    private var snackbar: Snackbar? = null
    /**
     * Called from confirm once the host accepts the value; doneListener fires earlier, straight
     * from the toolbar's done item.
     */
    private var valueListener: ((Double?) -> Unit)? = null
    private var doneListener: ((Double?) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    
    private var initialValue: Double? = null
    private var title: String? = null
    private var hint: String? = null
    private var label: String? = null
    private var message: String? = null
    private var maxLength: Int? = null

    private fun readArguments() {
        label = arguments?.getString(LABEL)
        hint = arguments?.getString(HINT)
        title = arguments?.getString(TITLE)
        message = arguments?.getString(MESSAGE)
        // Bundle.getDouble returns 0.0 for a missing key, so containsKey is checked to keep a
        // missing initialValue as null.
        initialValue = arguments?.let { if (it.containsKey(VALUE)) it.getDouble(VALUE) else null }
        // Only limit the input when a limit was actually passed
        maxLength = arguments?.let { if (it.containsKey(LIMIT)) it.getInt(LIMIT) else null }
    }

    private fun parseInputValue(): Double? {
        return try {
            requireView().findViewById<EditText>(R.id.etEditDoubleValue)?.text?.trim().toString().toDouble()
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here so the fields are filled before onViewCreated copies them into
        // the views.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent, so the layout's root is returned as the dialog content.
        alertView =
            requireActivity().layoutInflater.inflate(R.layout.dialogfragment_edit_double_value, null)
        return alertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.etEditDoubleValue).setText(initialValue?.formatNumberTrimmed())
        // Puts the cursor after the prefilled text, or at 0 when there is none.
        requireView().findViewById<EditText>(R.id.etEditDoubleValue).setSelection(requireView().findViewById<EditText>(R.id.etEditDoubleValue)?.text?.length ?: 0)
        requireView().findViewById<EditText>(R.id.etEditDoubleValue).hint = hint
        // Input filters are replaced only when a limit was passed.
        maxLength?.let {
            requireView().findViewById<EditText>(R.id.etEditDoubleValue).filters = arrayOf(InputFilter.LengthFilter(it))
        }
        requireView().findViewById<TextView>(R.id.tvEditDoubleValueLabel).text = label
        // The extra info view is made visible only when a message was given.
        message?.let {
            requireView().findViewById<TextView>(R.id.tvEditDoubleValueAdditionalInfo).apply {
                visibility = View.VISIBLE
                text = it
            }
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close_white)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
        // Closing from the navigation icon only dismisses the dialog and calls none of the
        // listeners.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
        // The done item reports the parsed value but leaves the dialog open; the host decides what
        // happens next.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            doneListener?.invoke(parseInputValue())
            true
        }
        // Inflated after the listener is set.
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_done)
    }

    /**
     * The success path, reached only through setErrorMessage(null).
     */
    private fun confirm() {
        if (snackbar?.isShownOrQueued == true) snackbar?.dismiss()
        hideKeyboard(alertView.windowToken)
        valueListener?.invoke(parseInputValue())
        clearLoader()
    }

    override fun onSnackRetry() {
        if (snackbar?.isShownOrQueued == true) snackbar?.dismiss()
        hideKeyboard(alertView.windowToken)
        cancelListener?.invoke()
        clearLoader()
    }

    /**
     * Listeners live only in fields, so they must be set on each instance before the user acts.
     */
    fun setListeners(
        valueListener: ((Double?) -> Unit)?,
        cancel: (() -> Unit)?,
        done: ((Double?) -> Unit)?,
    ) {
        this.valueListener = valueListener
        this.cancelListener = cancel
        this.doneListener = done
    }

    /**
     * A null message counts as success: the error text is updated and then confirm runs. Any
     * non-null message only shows the error and keeps the dialog open.
     */
    fun setErrorMessage(string: String?) {
        view?.findViewById<TextView>(R.id.tvEditDoubleValueError)?.let {
            it.showTextError(string)
        }
        if (string == null) confirm()
    }

    /**
     * With retry false and code 1000 the dialog closes. Any other code with retry false gives a
     * server-error snackbar. With retry true or null, a plain snackbar is shown.
     */
    fun showError(
        retry: Boolean?,
        errorCode: Int?,
        msg: String?,
    ) {
        dismissLoader()
        if (retry == false) {
            when(errorCode){
                1000 -> dismiss()
                else -> snackbar = showSnackBar(requireView().findViewById<LinearLayout>(R.id.rootEditDoubleValue), msg, isServerError = true)
            }
        } else {
            snackbar =
                showSnackBar(requireView().findViewById<LinearLayout>(R.id.rootEditDoubleValue), msg)
        }
    }

    companion object Factory {

        fun create(
            initialValue: Double? = null,
            hint: String? = null,
            label: String? = null,
            title: String? = null,
            message: String? = null,
            maxLength:Int? = null
        ): EditDoubleDialogFragment {
            val fragment = EditDoubleDialogFragment()
            val args = Bundle()
            // Optional numbers are stored only when present, so readArguments can tell a missing
            // value from 0 by using containsKey.
            initialValue?.let {
                args.putDouble(VALUE, it)
            }
            maxLength?.let {
                args.putInt(LIMIT, it)
            }
            // Strings are stored even when null; getString then returns null for them.
            args.putString(LABEL, label)
            args.putString(HINT, hint)
            args.putString(TITLE, title)
            args.putString(MESSAGE, message)
            fragment.arguments = args
            return fragment
        }

        private const val VALUE = "content"
        private const val LABEL = "label"
        private const val TITLE = "title"
        private const val HINT = "hint"
        private const val MESSAGE = "MESSAGE"
        private const val LIMIT = "limit"
        private val TAG = EditDoubleDialogFragment::class.java.simpleName
    }
}
