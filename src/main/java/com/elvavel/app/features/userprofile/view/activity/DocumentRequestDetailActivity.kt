/*
 * Shows the details of one document request passed in through the launching intent: its name, both
 * comment fields, the requested and last-action dates, and a coloured status badge. onCreate
 * inflates the layout, reads the parcelable extra into documentRequest, sets up the toolbar, and
 * then fills the views from that field, so the extra must be read before populateViews runs. A
 * missing text value is shown as a long dash, and the badge is recoloured through setStatusColor
 * according to the status string.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.customtable.types.ApprovalStatus
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponseObject
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_document_request_details.*
import timber.log.Timber

class DocumentRequestDetailActivity : BaseActivity(TAG) {


    override fun getScreenName(): String = "Document Request Detail Screen"

    /**
     * Stays null when the intent has no extras or no parcelable under the key, and populateViews
     * then shows dashes instead of data.
     */
    private var documentRequest: DocumentRequestListResponseObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come first, because the synthetic view references used by setupToolbar and
        // populateViews resolve against this inflated layout.
        setContentView(R.layout.activity_document_request_details)

        readIntentExtras()
        setupToolbar()
        populateViews()
    }

    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // The key must match the one the launching screen uses, or this returns null and the
            // screen shows only dashes.
            val data = extras.getParcelable<DocumentRequestListResponseObject>(
                "DOCUMENT_REQUEST_DETAIL"
            )
            if (data != null) {
                documentRequest = data
            } else {
                Timber.d("No extras passed")
            }
        } else {
            Timber.d("No extras passed")
        }
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.userprofile_document_request_details)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun populateViews() {
        // Each optional field follows the same pattern: it shows its value when non-null and the
        // long-dash string otherwise.
        documentRequest?.let { data ->
            data.documentName?.let { name -> document_request_name.text = name }
                ?: run { document_request_name.text = getString(R.string.long_dash) }

            data.requestComments?.let { comments ->
                document_request_comments_value.text = comments
            } ?: run { document_request_comments_value.text = getString(R.string.long_dash) }

            data.approvalComments?.let { comments ->
                document_approver_comments_value.text = comments
            } ?: run { document_approver_comments_value.text = getString(R.string.long_dash) }

            // Both dates go through the same helper.dateFormat after conversion to Long, so the
            // requested and last-action values share one format.
            data.createdOn?.let { date ->
                document_requested_value.text = helper.dateFormat.format(date.toLong())
            } ?: run { document_requested_value.text = getString(R.string.long_dash) }

            data.updatedOn?.let { date ->
                document_last_action_value.text = helper.dateFormat.format(date.toLong())
            } ?: run { document_last_action_value.text = getString(R.string.long_dash) }

            // A null status hides the badge. A non-null status makes it visible and is compared
            // exactly, and case-sensitively, against ApprovalStatus constant names.
            data.status?.let { status ->
                document_request_status.visibility = View.VISIBLE
                when {
                    status == ApprovalStatus.APPROVED.name -> {
                        setStatusColor(R.color.document_yellow, this)
                        document_request_status.text = getString(R.string.leave_status_approved_cc)
                    }
                    status == ApprovalStatus.REJECTED.name -> {
                        setStatusColor(R.color.document_red, this)
                        document_request_status.text = getString(R.string.leave_status_rejected_cc)
                    }

                    status == ApprovalStatus.PENDING_APPROVAL.name -> {
                        setStatusColor(R.color.document_peach, this)
                        document_request_status.text = getString(R.string.userprofile_pending_approval)
                    }

                    status == ApprovalStatus.COMPLETED.name -> {
                        setStatusColor(R.color.document_completed, this)
                        document_request_status.text = getString(R.string.huddle_completed_tasks)
                    }

                    else -> {
                        setStatusColor(R.color.document_yellow, this)
                        document_request_status.text = getString(R.string.leave_status_approved_cc)
                    }
                }

            } ?: run { document_request_status.visibility = View.GONE }
        } ?: run {
            document_request_name.text = getString(R.string.long_dash)
            document_request_comments_value.text = getString(R.string.long_dash)
            document_approver_comments_value.text = getString(R.string.long_dash)
            document_last_action_value.text = getString(R.string.long_dash)
            document_requested_value.text = getString(R.string.long_dash)
        }
    }

    /**
     * Recolours the badge background in place. The background must be a GradientDrawable or the
     * cast throws, and mutate() keeps the colour change from reaching other views that share the
     * same drawable resource.
     */
    private fun setStatusColor(@ColorRes colour: Int, context: Context) {
        val statusBackground = document_request_status.background as GradientDrawable
        statusBackground.mutate()
        statusBackground.setColor(ContextCompat.getColor(context, colour))
    }

    companion object {
        private val TAG = DocumentRequestDetailActivity::class.java.simpleName
    }
}
