/*
 * Shows a dialog with a toolbar and one text field for editing a single named field, checking the
 * input on every change and again when the done menu item is tapped, then passing the text and
 * request code to a callback. newInstance packs the arguments into a Bundle, onCreateView reads
 * them back, and onViewCreated sets up the toolbar, the watcher and the starting text.
 * setListeners must run before the user can submit or retry, since both callbacks are lateinit and
 * would throw if read unset. The caller reports the result through showError, which shows a
 * snackbar or closes the dialog.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.UiExtensions.addAfterTextChangedListener
import com.elvavel.app.base.util.showTextError

/**
 * A dialog fragment for editing a single text field.
 *
 * Users shouldn't instantiate this class directly, use [EditTextDialogFragment.newInstance] instead.
 */
class EditTextDialogFragment : BaseDialogFragment("EditTextDialogFragment") {

  private lateinit var mAlertView: View
  private var fieldToEdit: String? = null
  private var content: String? = null
  /**
   * Replaced in onCreateView by the argument value, and becomes null there only when the fragment
   * has no arguments.
   */
  private var requestCode: Int? = 0
  private lateinit var iEditTextChangeListener: (String, Int?) -> Unit
  private lateinit var iRetryListener: () -> Unit

  private var snackbar: Snackbar? = null

  companion object {

    private const val KEY_FIELD_TO_EDIT = "fieldToEditFlag"
    private const val KEY_CONTENT = "content"
    private const val KEY_REQUEST_CODE = "requestCode"

    /**
     * Creates a new Edit Text Dialog Fragment for the given field, content and request code.
     */
    fun newInstance(fieldToEditFlag: String?, content: String?, thisRequestCode: Int?): EditTextDialogFragment {
      val fragment = EditTextDialogFragment()
      val args = Bundle()
      args.putString(KEY_FIELD_TO_EDIT, fieldToEditFlag)
      args.putString(KEY_CONTENT, content)
      // A null request code is stored as 0, so a receiver cannot tell null apart from an explicit
      // 0.
      args.putInt(KEY_REQUEST_CODE, thisRequestCode ?: 0)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Hides the keyboard and passes the entered text to the listener.
   */
  private fun submitEdit() {
    // Submit the edit via click of the action menu item on the toolbar.

    /* Dismiss the snack-bar if any. */
    if (snackbar?.isShown == true) snackbar?.dismiss()

    hideKeyboard(mAlertView.findViewById<EditText>(R.id.et_edit_title).windowToken)
    // The request code is passed through exactly as read from the arguments; the text is read
    // fresh from the field at the moment of submit.
    iEditTextChangeListener(mAlertView.findViewById<EditText>(R.id.et_edit_title).text.toString(), requestCode)
    clearLoader()
  }

  /**
   * Returns the label of the field being edited.
   */
  private fun getFieldLabel(): String {
    // Matching is exact and case-sensitive; any flag not listed, including null, gets the
    // empty_string resource as its label.
    return when (fieldToEdit) {
      "description" -> hostContext.resources.getString(R.string.description)
      "name" -> hostContext.resources.getString(R.string.name)
      "tags " -> hostContext.resources.getString(R.string.title_edit_tags)
      "title" -> hostContext.resources.getString(R.string.title)
      "recognition" -> hostContext.resources.getString(R.string.recognition)
      "Background" -> hostContext.resources.getString(R.string.welcome_aboard_about_yourself)
      "LinkedIn" -> hostContext.resources.getString(R.string.welcome_aboard_linkedin_details)
      "details" -> hostContext.resources.getString(R.string.goal_title_edit)
      else -> hostContext.resources.getString(R.string.empty_string)
    }
  }

  private fun getToolbarTitle(): String {
    // Background and LinkedIn use their own string as the whole title; every other case, including
    // unknown flags, fills edit_value with the label, so "title" gives edit_value formatted with
    // the title string.
    return when (fieldToEdit) {
      "description" -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      "name" -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      "tags " -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      "title" -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      "recognition" -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      "Background" -> hostContext.resources.getString(R.string.welcome_aboard_about_yourself)
      "LinkedIn" -> hostContext.resources.getString(R.string.welcome_aboard_linkedin_details)
      "details" -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
      else -> hostContext.resources.getString(R.string.edit_value, getFieldLabel())
    }
  }

  /**
   * Validate the dialog's content live.
   */
  private fun setupTextWatcher() {
    // Runs validateInput after each text change, so the error line updates as the user types; its
    // Boolean result is ignored here.
    addAfterTextChangedListener(mAlertView.findViewById<EditText>(R.id.et_edit_title)) { validateInput() }
  }

  /**
   * Setup the toolbar.
   */
  private fun setupToolbar(dialogView: View) {
    dialogView.findViewById<Toolbar>(R.id.toolbar).apply {
      setNavigationIcon(R.drawable.ic_close_white)
      title = getToolbarTitle()
      setNavigationOnClickListener {
        dismissDialog()
      }
      // Validation gates submission; the listener returns true either way, marking the click as
      // handled even when the input is rejected.
      setOnMenuItemClickListener {
        if (validateInput()) submitEdit()
        true
      }
      inflateMenu(R.menu.menu_done)
    }
  }

  /**
   * Validates the input for the current field and shows an error text when it is invalid.
   *
   * @return true if input is valid, false otherwise
   */
  private fun validateInput(): Boolean {
    // Only title, recognition, details and name must be non-blank, and LinkedIn goes through the
    // helper check; every other flag, such as description or Background, is always valid. For
    // example, "   " for title counts as blank and shows the label, a space and the
    // can_not_be_empty text.
    return when (fieldToEdit) {
      "title", "recognition", "details", "name" -> {
        // These fields must not be blank
        val inputText = mAlertView.findViewById<EditText>(R.id.et_edit_title).text
        if (inputText.isBlank()) { // Empty fields | invalid
          requireView().findViewById<TextView>(R.id.tv_edit_error).showTextError("${getFieldLabel()}${getString(R.string.one_space)}${getString(R.string.can_not_be_empty)}")
          false
        } else { // Valid
          requireView().findViewById<TextView>(R.id.tv_edit_error).showTextError(null)
          true
        }
      }
      "LinkedIn" -> {
        // Comparing with true means a null result from the helper counts as invalid.
        if (helper.isLinkedInUrl(mAlertView.findViewById<EditText>(R.id.et_edit_title).text) == true) {
          requireView().findViewById<TextView>(R.id.tv_edit_error).showTextError(null)
          true
        } else {
          requireView().findViewById<TextView>(R.id.tv_edit_error).showTextError(getString(R.string.error_valid_linkedin))
          false
        }
      }
      else -> true
    }
  }

  /**
   * A retry calls the retry callback without reading the current text, unlike submitEdit.
   */
  override fun onSnackRetry() {
    // Submit data again
    hideKeyboard(mAlertView.findViewById<EditText>(R.id.et_edit_title).windowToken)
    iRetryListener()
    clearLoader()
  }

  /**
   * Shows the result of a submission in a snackbar; a failure with status code 1000 closes the dialog.
   */
  fun showError(success: Boolean?, statusCode: Int?, errorMsg: String?) {
    // success=false with statusCode 500 shows a server-error snackbar; success=false with 1000
    // closes the dialog; success=true or null shows errorMsg in a plain snackbar.
    if (success != null && !success) {
      if (statusCode == null || statusCode != 1000) {
        // Kept so that the next submitEdit can dismiss it before sending again.
        snackbar = showSnackbar(
            requireView().findViewById<LinearLayout>(R.id.root_edit_text),
            message = errorMsg,
            isServerError = true
        )
      } else {
        dismissDialog()
      }
    } else {
      snackbar = showSnackbar(
          requireView().findViewById<LinearLayout>(R.id.root_edit_text),
          message = errorMsg
      )
    }
    // Runs on every path, including after the dialog has been dismissed.
    dismissLoader()
  }

  /**
   * Calling this again replaces the earlier callbacks.
   */
  fun setListeners(editTextChangeListener: (String, Int?) -> Unit, retryEventListener: () -> Unit) {
    iEditTextChangeListener = editTextChangeListener
    iRetryListener = retryEventListener
  }

  /**
   * Extracting arguments from the bundle
   *
   * */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    /* Extract data from bundle */
    fieldToEdit = arguments?.getString(KEY_FIELD_TO_EDIT)
    content = arguments?.getString(KEY_CONTENT)
    // getInt on a present Bundle never yields null; the null case comes only from missing
    // arguments.
    requestCode = arguments?.getInt(KEY_REQUEST_CODE)

    /* Inflate the dialog layout. */
    mAlertView = hostActivity.layoutInflater.inflate(R.layout.dialogfragment_edit_text, null)
    return mAlertView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar(mAlertView)
    setupTextWatcher()
    mAlertView.findViewById<EditText>(R.id.et_edit_title).setText(content)
    // Puts the cursor after the prefilled text; null content leaves the field empty and the cursor
    // at 0.
    mAlertView.findViewById<EditText>(R.id.et_edit_title).setSelection(mAlertView.findViewById<EditText>(R.id.et_edit_title)?.text?.length ?: 0)
    // For unknown flags the hint is the empty_string resource, because it comes from
    // getFieldLabel.
    mAlertView.findViewById<EditText>(R.id.et_edit_title).hint = getFieldLabel()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
