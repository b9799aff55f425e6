/*
 * Shows the details of one referral that arrives as a parcelable intent extra under the key
 * "content". onCreate runs the steps in a fixed order: it inflates the layout, reads the item into
 * referralItem, sets up the toolbar, binds the fields and then attaches the floating button.
 * referralItem is the only state shared between these steps, so the item must be loaded before it
 * is bound. Each field's row is shown when its value is present and hidden otherwise. Tapping the
 * resume button opens the resume in the attachment viewer using the injected base URL.
 */
package com.elvavel.app.features.referral.view.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

class ReferralDetailActivity : BaseActivity(TAG) {

    companion object {
        private val TAG: String = ReferralDetailActivity::class.java.simpleName
    }

    /**
     * Null until loadReferralItem runs. It stays null when there are no extras or no "content"
     * entry, and then bindReferralDetails binds nothing.
     */
    private var referralItem: MyReferralsContentItem? = null

    /**
     * Read only inside the resume click handler, so it must be set before the first tap or the
     * lateinit access throws.
     */
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    override fun getScreenName(): String = "Referral Detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, because lookups return null until the layout
        // is set.
        setContentWithLayout(R.layout.activity_referral_detail)
        loadReferralItem()
        setupToolbar()
        bindReferralDetails()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.stickyNotesFab))
    }

    private fun loadReferralItem() {
        val extras = intent?.extras
        // getParcelable returns null when the "content" key is missing, which leaves referralItem
        // null.
        referralItem = if (extras != null) extras.getParcelable<MyReferralsContentItem>("content") else null
    }

    private fun setupToolbar() {
        // Each of these calls looks up the same toolbar again instead of reusing one reference.
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_referral_detail)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun bindReferralDetails() {
        // When referralItem is null this whole block is skipped, and every view keeps the
        // visibility set in the layout.
        referralItem?.let { referral ->
            findViewById<View>(R.id.dividerReferralDetailsOne).visibility = View.VISIBLE
            findViewById<View>(R.id.dividerReferralDetailsTwo).visibility = View.VISIBLE

            val candidateName = referral.candidateName
            if (candidateName != null) {
                findViewById<TextView>(R.id.tvReferralDetailsName).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailsName).text = candidateName
            } else {
                findViewById<TextView>(R.id.tvReferralDetailsName).visibility = View.GONE
            }

            val status = referral.status
            if (status != null) {
                // The raw status is shown as a human-readable label produced by the helper, not as
                // the raw value.
                findViewById<TextView>(R.id.tvReferralDetailsStatus).text = getHelper().getApplicationStatusLabel(this, status)
                findViewById<TextView>(R.id.tvReferralDetailsStatus).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvReferralDetailsStatus).visibility = View.GONE
            }

            val appliedForCode = referral.appliedFor?.code
            val appliedForName = referral.appliedFor?.name
            // The row is hidden when the name or the code is missing, or when the code equals the
            // text "NONE". For example, code "NONE" with name "Designer" still hides the row.
            if (appliedForName == null || appliedForCode == null || appliedForCode == "NONE") {
                findViewById<TextView>(R.id.tvReferralDetailReferredForLabel).visibility = View.GONE
                findViewById<TextView>(R.id.tvReferralDetailReferredFor).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvReferralDetailReferredForLabel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailReferredFor).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailReferredFor).text = referral.appliedFor?.name
            }

            val dateOfApplication = referral.appliedFor?.dateOfApplication
            if (dateOfApplication != null) {
                findViewById<TextView>(R.id.tvReferralDetailReferredOnLabel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailReferredOn).visibility = View.VISIBLE
                // The date is converted to a Long before it is passed to the helper's date
                // formatter.
                findViewById<TextView>(R.id.tvReferralDetailReferredOn).text = getHelper().getDateFormatter().format(dateOfApplication.toLong())
            } else {
                findViewById<TextView>(R.id.tvReferralDetailReferredOnLabel).visibility = View.GONE
                findViewById<TextView>(R.id.tvReferralDetailReferredOn).visibility = View.GONE
            }

            // Becomes true only after the click listener is attached. It stays false when
            // resumeUrl is null or the button is not found, and that triggers the hiding step
            // below.
            var isResumeVisible = false
            referral.resumeUrl?.let { resumeUrl ->
                findViewById<LinearLayout>(R.id.btnReferralDetailResume).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btnReferralDetailResume)?.let { resumeButton ->
                    resumeButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The file name is the candidate name, or the resume string when there
                            // is none. The extension taken from the URL is appended directly, with
                            // no separator added here.
                            val candidateName = referral.candidateName ?: getString(R.string.resume)
                            val baseFileName = candidateName
                            val extension = AttachmentUtils.getFileExtension(resumeUrl)
                            val fileSettings = FileDowloadSettings()
                            // fileSettings is filled here first because the same object is then
                            // passed to the viewer.
                            getHelper().prepareDownloadSettings(baseFileName + extension, FileUtils.PickerMode.RESUME, fileSettings)
                            AttachmentUtils.openAttachmentViewer(
                                this@ReferralDetailActivity,
                                baseFileName + extension,
                                extension,
                                Uri.parse(resumeUrl.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                                Uri.parse("".getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                                fileSettings
                            )
                        }
                    })
                    isResumeVisible = true
                }
            }

            // Hides the button and also makes it unclickable when no resume listener was attached.
            if (!isResumeVisible) {
                findViewById<LinearLayout>(R.id.btnReferralDetailResume).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btnReferralDetailResume)?.isClickable = false
            }

            val candidateEmail = referral.candidateEmail
            // The email label and value are shown or hidden together, so a label never appears
            // without its value.
            if (candidateEmail != null) {
                findViewById<TextView>(R.id.tvReferralDetailsEmailLabel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailsEmail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailsEmail).text = candidateEmail
            } else {
                findViewById<TextView>(R.id.tvReferralDetailsEmailLabel).visibility = View.GONE
                findViewById<TextView>(R.id.tvReferralDetailsEmail).visibility = View.GONE
            }

            val phoneNumber = referral.phoneNumber
            // The phone row follows the same rule: both views are visible with the number, or both
            // are gone.
            if (phoneNumber != null) {
                findViewById<TextView>(R.id.tvReferralDetailsPhoneLabel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailsPhone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvReferralDetailsPhone).text = phoneNumber
            } else {
                findViewById<TextView>(R.id.tvReferralDetailsPhoneLabel).visibility = View.GONE
                findViewById<TextView>(R.id.tvReferralDetailsPhone).visibility = View.GONE
            }
        }
    }
}
