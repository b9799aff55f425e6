/*
 * A bottom sheet offers two ways to attach: picking local files after a storage read permission
 * check, or typing a URL into a dialog. The host must call setFileUtil and setAttachUrlListener
 * before the user taps an option, because both fields are lateinit and are only read inside the
 * click handlers. The file picker is started through the parent fragment, so the picked result
 * goes to that parent, not to this sheet. A URL that passes validation is handed to the listener,
 * and then both the URL dialog and this sheet close.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.elvavel.app.R
import com.elvavel.app.base.rxpermission.PermissionResult
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import com.elvavel.app.utils.FileUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import io.reactivex.rxjava3.functions.Consumer

class NewAttachmentBottomSheetFragment :
    BaseBottomSheetDialogFragment(NewAttachmentBottomSheetFragment::class.java.simpleName) {

    private lateinit var mAlertView: View
    private lateinit var mFileUtil: FileUtils

    private lateinit var mAttachUrlListener: (String) -> Unit

    /**
     * The picker is limited to these MIME types: PDF, Word, JPEG and PNG images, Excel,
     * PowerPoint, plain text and CSV.
     */
    private val mimeTypes: Array<String> =
        arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "image/jpg",
            "image/jpeg",
            "image/png",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain",
            "text/csv"
        )

    private fun startFilePicker() {
        // When the sheet has no parent fragment, the safe call skips the launch and no picker
        // opens. Otherwise the parent receives the result with request code 1001.
        parentFragment?.startActivityForResult(mFileUtil.getFilePickerIntent(true, mimeTypes), 1001)
    }

    private fun showAttachUrlDialog() {
        MaterialDialog(requireActivity())
            .title(R.string.attach_url)
            .cancelable(false)
            .input(
                hint = getString(R.string.paste_url),
                // multi-line text input
                inputType = 131072,
                waitForPositiveButton = false
            ) { dialog, input ->
                val inputField = dialog.getInputField()
                // Because waitForPositiveButton is false, this runs on every text change. Blank
                // text or text that fails isValidUrl disables Attach and shows an error on the
                // field. Any other text re-enables Attach and clears the error.
                if (!BaseUtils.isValidUrl(input.toString()) || input.isBlank()) {
                    dialog.getActionButton(WhichButton.POSITIVE).isEnabled = false
                    inputField.error = requireContext().getString(R.string.url_validation)
                } else {
                    dialog.getActionButton(WhichButton.POSITIVE).isEnabled = true
                    inputField.error = null
                }
            }
            .positiveButton(R.string.attach) { dialog ->
                val input = dialog.getInputField()
                // The raw field text goes to the listener. If setAttachUrlListener was never
                // called, reading the lateinit field throws UninitializedPropertyAccessException.
                mAttachUrlListener(input?.text.toString())
                dialog.dismiss()
                // this.dialog is the bottom sheet's own dialog, not the URL dialog dismissed on
                // the line above, so attaching closes both.
                this.dialog?.dismiss()
            }
            .negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with the activity's inflater and no parent, so the inflater and
        // container arguments are not used. mAlertView keeps the view for onViewCreated.
        mAlertView = requireActivity().layoutInflater.inflate(R.layout.layout_attchment_new, null)
        return mAlertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One RxPermissions instance, tied to this fragment, is created per view and shared by
        // every later tap.
        val rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        mAlertView.findViewById<TextView>(R.id.tvAttachFile).setOnClickListener {
            // Each tap requests READ_EXTERNAL_STORAGE again. A grant opens the picker. A denial
            // that still allows a rationale shows one toast, and any other denial shows a
            // different toast.
            rxPermissions
                .request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(Consumer<PermissionResult> { permission: PermissionResult ->
                    if (permission.granted) {
                        startFilePicker()
                    } else if (permission.shouldShowRationale) {
                        Toast
                            .makeText(
                                context,
                                "You should allow permission",
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    } else {
                        Toast
                            .makeText(
                                context,
                                "Not granted",
                                Toast.LENGTH_SHORT
                            ).show()
                    }
                })
        }
        // The URL option asks for no permission and opens the input dialog directly.
        mAlertView.findViewById<TextView>(R.id.tvAttachUrl).setOnClickListener {
            showAttachUrlDialog()
        }
    }

    /**
     * This must run before the file option is tapped, because startFilePicker reads mFileUtil.
     */
    fun setFileUtil(fileUtils: FileUtils) {
        this.mFileUtil = fileUtils
    }


    /**
     * This must run before a URL is attached. It supplies the callback that the Attach button
     * calls with the entered text.
     */
    fun setAttachUrlListener(attachUrlListner: ((String) -> Unit)) {
        this.mAttachUrlListener = attachUrlListner
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
