/*
 * Shows an alert dialog with an employee's avatar, name and a message, and collects a comment for
 * sending back. The values from the secondary constructor are read once in onCreateDialog to fill
 * the inflated views. When the dialog is shown, the positive button gets its own click handler. A
 * blank comment reveals an error label, while any other text is trimmed and passed to the listener
 * registered through setCommentListener.
 */
package com.elvavel.app.features.appraisal.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.customview.ProfileImageView

class SendBackDialogFragment() : BaseDialogFragment("SENDBACKDIALOGFRAGMENT") {
    private lateinit var imgView: ProfileImageView
    private lateinit var nameText: TextView
    private lateinit var textView: TextView
    private lateinit var commentText: EditText
    private lateinit var errorCommentText: TextView
    /**
     * Set only by the secondary constructor; with the no-arg constructor all three stay null, and
     * the name and comment views keep their layout text.
     */
    private var employeeName: String? = null
    private var avatarUrl: String? = null
    private var initialComment: String? = null

    constructor(employeeName: String?, avatarUrl: String?, initialComment: String?): this() {
        this.employeeName = employeeName
        this.avatarUrl = avatarUrl
        this.initialComment = initialComment
    }


    /**
     * Receives the trimmed comment; while it is null, a valid tap on the positive button has no
     * effect.
     */
    private var commentListener: ((String) -> Unit)? = null

    fun setCommentListener(listener: ((String) -> Unit)?) {
        commentListener = listener
    }

    override fun getScreenName(): String {
        return "Appraisal Send Back popup"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(baseActivity)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.fragment_appraisal_send_back, null)

        imgView = view.findViewById(R.id.img_reportee)
        nameText = view.findViewById(R.id.tv_reportee_name)
        textView = view.findViewById(R.id.tv_message_2)
        commentText = view.findViewById(R.id.et_add_comment)
        errorCommentText = view.findViewById(R.id.tv_error_comment)

        initialComment?.let {
            commentText.setText(it)
        }

        imgView.bindUserProfile(avatarUrl, employeeName, helper)

        employeeName?.let { name ->
            nameText.text = name
        }

        // A null name is formatted as an empty string rather than the text null.
        textView.text = getString(R.string.appraisal_send_back_message_2, employeeName ?: "")

        builder.setView(view)
            .setPositiveButton(R.string.appraisal_send_back_key, null)
            .setNegativeButton(R.string.cancel, null)

        val alertDialog = builder.create()

        // The click listener is set after showing so that the dialog stays open when the comment is empty
        alertDialog.setOnShowListener {
            val positiveButton = (this@SendBackDialogFragment.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                // Whitespace-only text, such as three spaces, counts as blank; once shown, the
                // error label is not hidden again by this code.
                if (commentText.text.isNullOrBlank()) {
                    errorCommentText.visibility = View.VISIBLE
                } else {
                    // Surrounding whitespace is dropped, so "  fine " reaches the listener as
                    // "fine".
                    commentListener?.invoke(commentText.text.trim().toString())
                }
            }
        }

        return alertDialog
    }
}
