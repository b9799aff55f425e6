/*
 * Collects the display, date, permission, download, log-export and session helpers that screens
 * call on one shared instance. Its lateinit fields must be assigned before use. The formatting and
 * activity-log methods read strings through mContext, and the permission checks read the stored
 * access-rights and entitlement objects from mCustomPreference. saveLoginResponse writes those
 * same keys, along with tokens, through customPreference and mCoRoutineForEncDec. Downloads and
 * custom tabs add the SessionTokens headers only when the target host and scheme match the base
 * URL from mBaseUrlProvider, and most date formatters build a new SimpleDateFormat through
 * resolveLocale on each call. Log export runs in a fixed order: dump this process's logcat to a
 * file, zip the log folder, then wrap the zip in a share intent.
 */
package com.elvavel.app.utils

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.MimeTypeMap
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.base.links.UriLauncher
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.model.activitylogs.ActivityLogContentItem
import com.elvavel.app.base.model.common.ViewMoreViewLess
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.LoginResponseObject
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.isNullOrEmpty
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.resetTimeToEndOfTheDayWithoutMillis
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.MaintenanceActivity
import com.elvavel.app.base.view.adapter.GlideRequestBuilder
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.salary.Age
import com.elvavel.app.foundation.kit.base.BaseService
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.StringTokenizer
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Holds no state of its own beyond the injected fields below; every method reads them at call
 * time, so reassigning one changes later results.
 */
class AppDisplayHelper {

    /**
     * Source of the stored access rights, entitlements, user object and team name that the
     * permission and display helpers read.
     */
    lateinit var mCustomPreference: PreferenceStore<Any>
    lateinit var commonUtils: CommonUtils
    /**
     * Context for resource strings in the activity-log, relative-time and date-prefix helpers; the
     * other helpers take a Context parameter instead.
     */
    lateinit var mContext: Context
    /**
     * Encrypted store for tokens and the client id; after each save, SessionTokens is reloaded
     * from the same keys.
     */
    lateinit var mCoRoutineForEncDec: EncryptedPreferences
    /**
     * Base URL that decides which hosts receive session headers and against which relative image
     * paths are resolved.
     */
    lateinit var mBaseUrlProvider: BaseUrlProvider
    lateinit var baseService: BaseService
    /**
     * Store that saveLoginResponse, isCurrentUser and saveLeadObjects use; it is a separate field
     * from mCustomPreference.
     */
    lateinit var customPreference: PreferenceStore<Any>

    private fun getActorName(item: ActivityLogContentItem?): String? =
        item?.userDetails?.name

    /**
     * Maps a changed-field key to a localized label; an unknown key is shown as it is and null
     * becomes an empty string.
     */
    private fun getChangeFieldLabel(fieldName: String?): String = when (fieldName) {
        "TITLE" -> mContext.resources.getString(R.string.title_small)
        "DESCRIPTION" -> mContext.resources.getString(R.string.description_small)
        "DUE_DATE" -> mContext.resources.getString(R.string.due_date_small)
        "STATUS" -> mContext.resources.getString(R.string.status)
        else -> fieldName ?: mContext.getString(R.string.empty_string)
    }

    /**
     * Builds the middle phrase of an activity-log line from the action and its change list. For
     * UPDATE, a missing change list counts as two changes and gives the generic "made changes"
     * phrase. A single change names the field, so one change to DUE_DATE gives the "changed the"
     * text followed by the due-date label. Zero changes leave the field label empty. INSERT uses
     * the new value of the first change as the name of the created item, and unknown actions are
     * returned verbatim.
     */
    private fun getActivityDescription(item: ActivityLogContentItem?): String {
        val changesCount: Int? = item?.changes?.size
        return when (item?.action) {
            "UPDATE" -> {
                if ((changesCount ?: 2) > 1) {
                    mContext.resources.getString(R.string.made_changes)
                } else {
                    val fieldName: String = (mContext.resources.getString(R.string.changed_the) +
                            mContext.getString(R.string.one_space)) +
                            getChangeFieldLabel(item?.changes?.getOrNull(0)?.fieldName)
                    fieldName
                }
            }

            "INSERT" -> {
                val value: String =
                    (mContext.resources.getString(R.string.created_small)) + mContext.getString(R.string.one_space) + item?.changes?.get(
                        0
                    )?.newValue
                value
            }

            "ATTACHMENT_INSERT" -> {
                mContext.resources.getString(R.string.added_attachment)
            }

            "DELETE" -> {
                mContext.resources.getString(R.string.deleted_attachment)
            }

            else -> item?.action ?: mContext.getString(R.string.empty_string)
        }
    }

    /**
     * Produces markup, not plain text: the actor name comes first, then the description and the
     * "on" word wrapped in a grey font tag, then the update time from formatDateTime. The caller
     * has to render the string as HTML for the colour to apply.
     */
    fun buildActivityHtml(item: ActivityLogContentItem?): String {
        val builder = StringBuilder().append(getActorName(item))
        builder.append(mContext.getString(R.string.one_space))
            .append("<font color='#868686'>")
            .append(getActivityDescription(item))
        builder.append(mContext.getString(R.string.one_space))
        builder.append(mContext.getString(R.string.on)).append("</font>")
        builder.append(mContext.getString(R.string.one_space))
        builder.append(item?.updateon?.let { formatDateTime(it.toLong()) })
        return builder.toString()
    }

    /**
     * Formats in the device time zone with the locale from resolveLocale, on a twelve-hour clock
     * with an AM/PM marker.
     */
    fun formatDateTime(timestamp: Long): String {
        return SimpleDateFormat("MMM dd yyyy, hh:mm aa", resolveLocale()).format(timestamp)
    }

    private fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * Turns a past timestamp into a phrase by whole seconds elapsed. The bands are: -5..59 just
     * now; 60..119 one minute; 120..3599 N minutes (300 gives 5); 3600..7199 one hour; 7200..86399
     * N hours; one to two days yesterday; two to seven days N days; seven to eight days a week
     * ago. Anything older, or more than five seconds in the future, falls back to the
     * getDateFormat date. A null timestamp counts as zero, so it prints the epoch date.
     */
    fun getRelativeTime(timeStamp: Long?): String {
        // Integer division drops the sub-second part, so 59.9 seconds still counts as 59.
        val diff = (nowMillis() - (timeStamp ?: 0)) / 1000L
        val minutes = 60L
        val hours = 60L * 60L
        val day = 60L * 60L * 24L
        val week = day * 7L
        return when {
            -5L <= diff && minutes > diff -> mContext.getString(R.string.just_now)
            minutes <= diff && 2L * minutes > diff -> mContext.resources.getQuantityString(R.plurals.minute_ago, 1, 1)
            2L * minutes <= diff && hours > diff -> {
                val mins = diff / minutes
                mContext.resources.getQuantityString(R.plurals.minute_ago, mins.toInt(), mins)
            }
            hours <= diff && 2L * hours > diff -> mContext.resources.getQuantityString(R.plurals.hour_ago, 1, 1)
            2L * hours <= diff && day > diff -> {
                val hrs = diff / hours
                mContext.resources.getQuantityString(R.plurals.hour_ago, hrs.toInt(), hrs)
            }
            day <= diff && 2L * day > diff -> mContext.resources.getString(R.string.yesterday)
            2L * day <= diff && week > diff -> mContext.resources.getString(R.string.days_ago, diff / day)
            week <= diff && 8L * day > diff -> mContext.resources.getString(R.string.week_ago)
            else -> getDateFormat().format(timeStamp ?: 0L)
        }
    }

    /**
     * Integer arithmetic truncates: 1 of 3 gives 33 and 2 of 3 gives 66.
     */
    fun percentage(i: Int, total: Int): Int {
        return i * 100 / total
    }

    /**
     * Counts runs of non-whitespace with StringTokenizer's default delimiters (space, tab,
     * newline, carriage return, form feed), so "a  b\tc" gives 3; null, empty and blank input give
     * 0.
     */
    fun countWords(s: String?): Int {
        return if (s.isNullOrBlank()) {
            0
        } else {
            StringTokenizer(s.trim()).countTokens()
        }
    }

    /**
     * True for three or more words.
     */
    fun hasMoreThanTwoWords(s: String?): Boolean = countWords(s) > 2

    /**
     * Shows either the collapsed text ending in the view-more label or the full text ending in the
     * view-less label, and installs a ViewMoreSpan whose click flips the state and calls this
     * method again. It reads textView.layout, so the view must already be laid out. The cut point
     * is computed once and cached in viewMoreViewLess.trimmedMessage, and later calls reuse it.
     * Returns the spannable it also sets on the view.
     */
    fun applyViewMoreSpan(
        textView: TextView,
        originalText: String,
        viewMoreViewLess: ViewMoreViewLess,
        viewMore: String,
        viewLess: String,
        color: Int,
    ): Spannable {

        val spannable: Spannable
        if (viewMoreViewLess.isViewMore) {
            var endsWithSpace = false
            if (viewMoreViewLess.trimmedMessage == null) {
                // End offset of the third line (lines are zero-based); this bounds how much text
                // the collapsed form may show.
                val endLineIndex = textView.layout.getLineEnd(2)
                var trimmedText = originalText
                var maxPostfixLength = 0
                // Leaves room for the view-more label. Example: a line end of 120 and a
                // 9-character label leave 111 characters. Text of 111 characters or fewer fits
                // whole and is flagged; longer text is cut to 111.
                if (endLineIndex > viewMore.length) {
                    maxPostfixLength = endLineIndex - viewMore.length
                    if (maxPostfixLength >= originalText.length) {
                        endsWithSpace = true
                    } else {
                        trimmedText = originalText.substring(0, endLineIndex - viewMore.length)
                    }
                } else {
                    // When the label is at least as long as the three lines' text, the cut is
                    // taken at the line end itself.
                    trimmedText = originalText.substring(0, endLineIndex)
                }

                // Backs up to the last space so no word is split; skipped when the whole text
                // fits.
                val newLineIndex = trimmedText.lastIndexOf(mContext.getString(R.string.one_space))
                if (newLineIndex != -1 && !endsWithSpace) {
                    trimmedText = trimmedText.substring(0, newLineIndex)
                }
                viewMoreViewLess.trimmedMessage = trimmedText
            }
            // Recomputed from the cache so that later calls, where the flag above is never set,
            // still know whether the text was cut.
            endsWithSpace = viewMoreViewLess.trimmedMessage == originalText

            // Text that was not cut shows in full with the view-less label; the span covers the
            // separating space and the label.
            if (endsWithSpace) {
                val expandText = originalText + mContext.getString(R.string.one_space) + viewLess
                spannable = SpannableString(expandText)
                spannable.setSpan(
                        ViewMoreSpan(textView, originalText, viewMoreViewLess, viewMore, viewLess, color),
                        originalText.length, expandText.length,
                        0
                )
            } else {
                // Collapsed form is the cached prefix, a space and the view-more label; the span
                // starts one past the prefix, so only the label is clickable.
                val expandText = viewMoreViewLess.trimmedMessage + mContext.getString(R.string.one_space) + viewMore
                spannable = SpannableString(expandText)
                spannable.setSpan(
                        ViewMoreSpan(textView, originalText, viewMoreViewLess, viewMore, viewLess, color),
                        viewMoreViewLess.trimmedMessage?.length?.plus(1) ?: 0, expandText.length,
                        0
                )
            }
        } else {
            // The expanded state always shows the whole text followed by the view-less label.
            val expandText = originalText + mContext.getString(R.string.one_space) + viewLess
            spannable = SpannableString(expandText)
            spannable.setSpan(
                    ViewMoreSpan(textView, originalText, viewMoreViewLess, viewMore, viewLess, color),
                    originalText.length, expandText.length,
                    0
            )
        }

        textView.text = spannable
        // LinkMovementMethod is needed for touches on a ClickableSpan to reach its onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()

        return spannable
    }

    /**
     * True only when the start date's local day is later than the end date's. Same day or an
     * earlier day gives false.
     */
    fun isDifferentDay(startDate: Date, endDate: Date): Boolean {
        val dateTime = Calendar.getInstance()
        dateTime.timeInMillis = startDate.time
        dateTime.resetTimeToStartOfTheDay()
        val dateTimeLy = Calendar.getInstance()
        dateTimeLy.timeInMillis = endDate.time
        dateTimeLy.resetTimeToStartOfTheDay()

        // Both calendars were reset to local midnight, so only calendar days count: 00:30 on one
        // day against 23:50 on the day before gives a positive difference and true.
        val difference = dateTime.timeInMillis - dateTimeLy.timeInMillis
        return if (difference == 0L) {
            false
        } else difference > 0
    }

    /**
     * Same pattern as formatDateTime but rendered in UTC, so the printed time can differ from the
     * local clock by the zone offset.
     */
    fun getUtcDateTimeFormat(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat("MMM dd yyyy, hh:mm aa", resolveLocale())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    /**
     * Uses the device locale and a 24-hour clock; the result becomes the leading part of the log
     * zip name.
     */
    private fun formatNowForFileName(): String =
        SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * Reads the access-rights object stored under ACCESS_RIGHT_ID. The result is true only when
     * its readWriteRecognition list exists and has at least one entry; a missing object, or one of
     * another type, gives false.
     */
    fun hasRecognitionAccess(): Boolean {
        val accessRights: AccessRights? = mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
        val readWriteRecognition = accessRights?.readWriteRecognition
        return !(readWriteRecognition == null || readWriteRecognition.isEmpty())
    }

    /**
     * True when the stored access rights hold a non-empty manageIdeaBoard list; missing rights
     * give false.
     */
    fun hasIdeaBoardManageAccess(): Boolean {
        val accessRights by lazy {
            mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
        }
        val manageIdeaBoard = accessRights?.manageIdeaBoard
        return manageIdeaBoard != null && manageIdeaBoard.isNotEmpty()
    }

    /** True when complaints are enabled and the user manages the idea board, or the user can read and write it. */
    @Suppress("UNCHECKED_CAST")
    fun canWriteToIdeaBoard(): Boolean {
        val accessRights by lazy {
            mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
        }
        val entitlements by lazy {
            // The stored entitlement map is cast unchecked to String-to-Boolean, under the same
            // key that saveLoginResponse writes. A missing map leaves entitlements null and skips
            // the complaint branch.
            mCustomPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
        }
        if (entitlements?.get("ENABLE_COMPLAINT") == true) {
            val manageIdeaBoard = accessRights?.manageIdeaBoard
            if (manageIdeaBoard != null && manageIdeaBoard.isNotEmpty()) {
                return true
            }
        }
        // Outside the complaint case, write access rests on readWriteIdeaBoard alone; manage
        // rights without the complaint entitlement do not grant it.
        val readWriteIdeaBoard = accessRights?.readWriteIdeaBoard
        return readWriteIdeaBoard != null && readWriteIdeaBoard.isNotEmpty()
    }

    /**
     * A non-empty manage, read-write or read list grants access, checked in that order; with no
     * stored rights the result is false.
     */
    fun hasIdeaBoardAccess(): Boolean {
        val accessRights by lazy {
            mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
        }
        val manageIdeaBoard = accessRights?.manageIdeaBoard
        if (manageIdeaBoard != null && manageIdeaBoard.isNotEmpty()) {
            return true
        }
        val readWriteIdeaBoard = accessRights?.readWriteIdeaBoard
        if (readWriteIdeaBoard != null && readWriteIdeaBoard.isNotEmpty()) {
            return true
        }
        val readIdeaBoard = accessRights?.readIdeaBoard
        return readIdeaBoard != null && readIdeaBoard.isNotEmpty()
    }

    /**
     * Fills in the public download directory and a per-mode subfolder path for LEARN, DOCUMENTS
     * and RESUME. For example, DOCUMENTS with "a.pdf" gives the documents directory and
     * "ElvaVel/Documents/a.pdf". Other modes leave the settings untouched. The same object is
     * mutated and returned, and downloadFile uses these two fields to override its default
     * destination.
     */
    fun prepareDownloadSettings(
        filePath: String, fileType: FileUtils.PickerMode,
        fileDownloadSettings: FileDowloadSettings
    ): FileDowloadSettings {
        when (fileType) {
            FileUtils.PickerMode.LEARN -> {
                fileDownloadSettings.downloadDirectory = Environment.DIRECTORY_MOVIES
                fileDownloadSettings.downloadFilePath =
                    "ElvaVel/Learn/" + filePath
            }
            FileUtils.PickerMode.DOCUMENTS -> {
                fileDownloadSettings.downloadDirectory = Environment.DIRECTORY_DOCUMENTS
                fileDownloadSettings.downloadFilePath =
                    "ElvaVel/Documents/" + filePath
            }
            FileUtils.PickerMode.RESUME -> {
                fileDownloadSettings.downloadDirectory = Environment.DIRECTORY_DOCUMENTS
                fileDownloadSettings.downloadFilePath =
                    "ElvaVel/Resume/" + filePath
            }
            else -> {

            }
        }
        return fileDownloadSettings
    }

    /**
     * Queues the download with the system DownloadManager and returns at once; progress and
     * completion appear as a notification. With no network it only shows a toast and queues
     * nothing. A null file name becomes "Untitled".
     */
    fun downloadFile(
        context: Context,
        url: Uri,
        fileName: String? = "Untitled",
        fileDownloadSettings: FileDowloadSettings? = null
    ) {
        Timber.i("")
        if (!isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                .show()
            return
        }

        val urlToDownload = if (url.scheme != "http" && url.scheme != "https") Uri.parse("http://$url")
        else url

        // The default destination is the app-specific documents folder; it is replaced below when
        // the settings carry a public directory and path.
        val destinationURI = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName ?: "Untitled")
        val request = (DownloadManager.Request(urlToDownload)
            .setTitle(fileName ?: "Untitled")
            .setDescription(context.getString(R.string.downloading))
            .setDestinationUri(Uri.fromFile(destinationURI)))
            .let {
                // Session headers are attached only when the URL matches the app's own API host
                // and scheme, so the tokens go only to that server.
                if (isApiUrl(urlToDownload)) {
                    val sessionTokens = SessionTokens.instance
                    it.addRequestHeader("accesstoken", sessionTokens.accessToken)
                        .addRequestHeader("appkey", sessionTokens.appKey)
                        .addRequestHeader("useridentifier", sessionTokens.userIdentifier)
                        .addRequestHeader("clientid", sessionTokens.clientId)
                } else {
                    it
                }
            }
            .apply {
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setVisibleInDownloadsUi(true)
            }

        // Both values must be set for the public destination to apply; if either is missing, the
        // app-specific file above is kept.
        runIfBothNonNull(
            fileDownloadSettings?.downloadDirectory, fileDownloadSettings?.downloadFilePath
        ) { directory, path ->
            request.setDestinationInExternalPublicDir(directory, path)
        }
        // Lets the media scanner index the finished file.
        request.allowScanningByMediaScanner()

        // The DownloadManager comes from the application instance via AppController rather than
        // from the passed context.
        val manager = AppController.getInstance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
        Toast.makeText(
            context, context.getString(R.string.attachment_download_help_message), Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Compares host and scheme with the base URL, both ignoring case; port and path are not
     * compared. A base without a host, or a null URL, gives false.
     */
    private fun isApiUrl(url: Uri?): Boolean {
        val base = Uri.parse(mBaseUrlProvider.getBaseUrl().toString())
        val baseHost = base.host ?: return false
        return baseHost.equals(url?.host, ignoreCase = true) &&
                base.scheme.equals(url?.scheme, ignoreCase = true)
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    fun formatMinutesSeconds(seconds: Long): String {
        val minutes = seconds / 60
        val secs = seconds % 60

        return String.format("%02d:%02d", minutes, secs)
    }

    /**
     * Returns the string resource with the given name, or a long dash when it does not exist.
     */
    fun getStringByResourceName(context: Context, name: String?): String {
        // getIdentifier returns 0 when no string resource has that name, which selects the dash; a
        // null name is looked up as an empty name.
        val resId: Int =
            context.resources.getIdentifier(name ?: "", "string", context.packageName)
        if (resId == 0) {
            return context.getString(R.string.long_dash)
        } else {
            return context.getString(resId)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getPhaseStatusLabel(context: Context, key: String?): String {
        // The PH_-prefixed keys and their bare forms map to the same labels, and "Completed"
        // matches only in that exact case. Unknown keys are returned as they are, and null gives
        // an empty string.
        return when (key) {
            "PH_SCHEDULED" ->
                context.getString(R.string.PH_SCHEDULED)
            "PH_PENDING" -> context.getString(R.string.PH_PENDING)
            "PH_COMPLETED" ->
                context.getString(R.string.PH_COMPLETED)
            "PH_IN_PROGRESS" ->
                context.getString(R.string.PH_IN_PROGRESS)
            "SCHEDULED" -> context.getString(R.string.PH_SCHEDULED)
            "IN_PROGRESS" -> context.getString(R.string.PH_IN_PROGRESS)
            "PENDING" -> context.getString(R.string.PH_PENDING)
            "Completed" -> context.getString(R.string.PH_COMPLETED)
            else -> key ?: context.getString(R.string.empty_string)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getApplicationStatusLabel(context: Context, key: String?): String {
        // Every unmatched key, null included, falls back to the HIRED label rather than echoing
        // the key.
        return when (key) {
            "APPLIED" ->
                context.getString(R.string.APPLIED)
            "HIRED" ->
                context.getString(R.string.HIRED)
            "SCREENED" ->
                context.getString(R.string.SCREENED)
            "REJECT" ->
                context.getString(R.string.REJECT)
            "TEST_CLEARED" ->
                context.getString(R.string.TEST_CLEARED)
            "OFFER_ACCEPTED" ->
                context.getString(R.string.OFFER_ACCEPTED)
            "TEST_SENT" ->
                context.getString(R.string.TEST_SENT)
            "SCREENING_AWAITED" ->
                context.getString(R.string.SCREENING_AWAITED)
            "DROP_OUT" ->
                context.getString(R.string.DROP_OUT)
            "OFFERED" ->
                context.getString(R.string.OFFERED)
            "ACTIVE_INTERVIEW" ->
                context.getString(R.string.ACTIVE_INTERVIEW)
            else -> context.getString(R.string.HIRED)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getBloodGroupLabel(context: Context, key: String?): String {
        // Unmatched keys are shown unchanged and null gives the long dash. The relation,
        // education, job type, marital, gender, employment type, recognition, award and role
        // helpers below follow the same fallback.
        return when (key) {
            "O_POSITIVE" -> context.getString(R.string.userprofile_blood_grp_O_positive)
            "O_NEGATIVE" -> context.getString(R.string.userprofile_blood_grp_O_negative)
            "AB_POSITIVE" -> context.getString(R.string.userprofile_blood_grp_AB_positive)
            "AB_NEGATIVE" -> context.getString(R.string.userprofile_blood_grp_AB_negative)
            "B_POSITIVE" -> context.getString(R.string.userprofile_blood_grp_B_positive)
            "B_NEGATIVE" -> context.getString(R.string.userprofile_blood_grp_B_negative)
            "A_POSITIVE" -> context.getString(R.string.userprofile_blood_grp_A_positive)
            "A_NEGATIVE" -> context.getString(R.string.userprofile_blood_grp_A_negative)
            else -> key ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getRelationLabel(context: Context, key: String?): String {
        // PH_SELF reuses the appraisal "pending on self" string as its label.
        return when (key) {
            "PH_SELF" ->
                context.getString(R.string.appraisal_pending_on_self)
            "PH_SPOUSE" -> context.getString(R.string.userprofile_relation_spouse)
            "PH_FATHER" -> context.getString(R.string.userprofile_relation_father)
            "PH_FATHER_IN_LAW" ->
                context.getString(R.string.userprofile_relation_father_in_law)
            "PH_MOTHER" -> context.getString(R.string.userprofile_relation_mother)
            "PH_MOTHER_IN_LAW" ->
                context.getString(R.string.userprofile_relation_mother_in_law)
            "PH_SON" -> context.getString(R.string.userprofile_relation_son)
            "PH_DAUGHTER" -> context.getString(R.string.userprofile_relation_daughter)
            "PH_SIBLING" -> context.getString(R.string.userprofile_relation_sibling)
            else -> key ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getEducationLabel(key: String?, context: Context): String = when (key) {
        "ATS_TENTH" ->
            context.getString(R.string.ats_education_tenth)
        "ATS_TWELFTH" ->
            context.getString(R.string.ats_education_twelfth)
        "ATS_GRADUATION" ->
            context.getString(R.string.ats_education_graduation)
        "ATS_POST_GRADUATION" ->
            context.getString(R.string.ats_education_post_graduation)
        "ATS_MASTERS" ->
            context.getString(R.string.ats_education_masters)
        "ATS_DIPLOMA" ->
            context.getString(R.string.ats_education_diploma)
        "ATS_DOCTORAL" ->
            context.getString(R.string.ats_education_doctorate)
        else -> key ?: context.getString(R.string.long_dash)
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getJobTypeLabel(key: String?, context: Context): String = when (key) {
        "ATS_FULLTIME" ->
            context.getString(R.string.job_ats_fulltime)
        "ATS_COMMISSION" ->
            context.getString(R.string.job_ats_commission)
        "ATS_CONTRACT" ->
            context.getString(R.string.job_ats_contract)
        "ATS_INTERNSHIP" ->
            context.getString(R.string.job_ats_internship)
        "ATS_TEMPORARY" ->
            context.getString(R.string.job_ats_temporary)
        "ATS_PARTTIME" ->
            context.getString(R.string.job_ats_parttime)
        else -> key ?: context.getString(R.string.long_dash)
    }

    /**
     * Returns the stored team name, or the unassigned label for the root team.
     */
    fun getTeamDisplayName(context: Context): String? {
        // Reads the teamName key that saveLoginResponse stores; the root team's key is replaced by
        // the unassigned label, and any other value is returned unchanged.
        val teamname = mCustomPreference.getString("teamName")
        if (teamname.equals("PH_ROOT_TEAM"))
            return context.getString(R.string.unassigned)
        else
            return teamname
    }

    /**
     * Only strings containing a dot are changed: "12.500" becomes "12.5", and "12.000" becomes
     * "12." and then "12". "100" stays as it is because it has no dot.
     */
    fun stripTrailingZeros(value: String): String {
        var newString = value
        if (value.contains(".")) {
            newString = value.replace("0*$".toRegex(), "")
            newString = newString.replace("\\.$".toRegex(), "")
        }
        return newString
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getMaritalStatusLabel(context: Context, textView: String?): String {
        return when (textView) {
            "SINGLE" ->
                context.getString(R.string.userprofile_marital_single)
            "MARRIED" ->
                context.getString(R.string.userprofile_marital_married)
            "WIDOWED" ->
                context.getString(R.string.userprofile_marital_widowed)
            "SEPERATED" ->
                context.getString(R.string.userprofile_marital_separated)
            "DIVORCED" ->
                context.getString(R.string.userprofile_marital_divorced)
            else -> textView ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getGenderLabel(context: Context, textView: String?): String {
        return when (textView) {
            "MALE" -> context.getString(R.string.userprofile_gender_male)
            "FEMALE" -> context.getString(R.string.userprofile_gender_female)
            "TRANS" -> context.getString(R.string.userprofile_gender_trans)
            else -> textView ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getEmploymentTypeLabel(context: Context, textView: String?): String {
        return when (textView) {
            "INTERN" ->
                context.getString(R.string.userprofile_emp_type_intern)
            "PERMANENT" ->
                context.getString(R.string.userprofile_emp_type_permanent)
            "CONTRACT" ->
                context.getString(R.string.userprofile_emp_type_contract)
            "FREELANCER" ->
                context.getString(R.string.userprofile_emp_type_freelancer)
            "PART_TIME" ->
                context.getString(R.string.userprofile_emp_type_part_time)
            "FULL_TIME" ->
                context.getString(R.string.userprofile_emp_type_fulltime)
            "COMMISSION" ->
                context.getString(R.string.userprofile_emp_type_commision)
            "PROBATION" ->
                context.getString(R.string.userprofile_emp_type_probation)
            else -> textView ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for a recognition category.
     */
    fun getRecognitionCategoryLabel(key: String?, context: Context): String {
        return when (key) {
            "ABOVE_AND_BEYOND" ->
                context.getString(R.string.recognize_category_above_and_beyond)
            "HELPING_HAND" ->
                context.getString(R.string.recognize_category_helping_hand)
            "GREAT_WORK" -> context.getString(R.string.recognize_category_great_wrok)
            else -> key ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Counts whole days between two instants by calendar date, in either order. Each instant's
     * local year, month and day are copied to UTC midnight first, so time of day and
     * daylight-saving shifts do not change the count. The 1st at 10:00 and the 31st at 08:00 of
     * one month give 30.
     */
    fun getDaysBetween(approvedLwd: Long, resignationDate: Long): Int {
        val resignationDateDay = Calendar.getInstance()
        resignationDateDay.timeInMillis = resignationDate
        val resignationDateInUtc = toUtcDayMillis(resignationDateDay)

        val approvedLwdDay = Calendar.getInstance()
        approvedLwdDay.timeInMillis = approvedLwd

        val approvedLwdInUtc = toUtcDayMillis(approvedLwdDay)
        var diff = approvedLwdInUtc - resignationDateInUtc
        if (diff < 0) diff *= -1
        val day = 24L * 60 * 60 * 1000
        return (diff / day).toInt()
    }

    /**
     * Compares with the userId that saveLoginResponse stores; a null id is never the current user.
     */
    fun isCurrentUser(userId: Long?): Boolean {
        val currentUserId = customPreference.getLong("userId")
        return userId != null && currentUserId == userId
    }

    /**
     * True only for instants on a local date before today; an earlier time today gives false, as
     * does any future time.
     */
    fun isPastDay(timeMillis: Long): Boolean {
        return !DateUtils.isToday(timeMillis) && timeMillis < System.currentTimeMillis()
    }

    /** Blank input counts as valid; otherwise the text must contain a LinkedIn profile path. */
    fun isValidLinkedInUrl(sequence: CharSequence?): Boolean? {
        if (!sequence.isNullOrBlank()) {
            return Regex("linkedin\\.com\\/[a-zA-Z0-9\\.\\/-]+").containsMatchIn(sequence)
        }
        return true
    }

    /**
     * Resolves a theme attribute, following references, to its drawable resource and loads that
     * drawable with the context's theme.
     */
    fun getDrawableFromAttr(context: Context, attr: Int): Drawable? {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return context.getDrawable(value.resourceId)
    }

    /**
     * Returns the localized label for an award payout category.
     */
    fun getAwardCategoryLabel(context: Context, key: String?): String {
        return when (key) {
            "PH_AWARD" ->
                context.getString(R.string.userprofile_award_payout_award_category)
            "PH_SPECIAL_PAYOUT" ->
                context.getString(R.string.userprofile_award_payout_special_payout_category)
            else -> key ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * Returns the localized label for the received key.
     */
    fun getRoleLabel(context: Context, key: String?): String {
        return when (key) {
            "ROLE_KEY_ADMINISTRATOR" ->
                context.getString(R.string.userprofile_role_key_administrator)
            "ROLE_KEY_EXECUTIVE" ->
                context.getString(R.string.userprofile_role_key_executive)
            "ROLE_KEY_GAME_ADMIN" ->
                context.getString(R.string.userprofile_role_key_game_admin)
            "ROLE_KEY_HIDDEN_ANON" ->
                context.getString(R.string.userprofile_role_key_hidden_anon)
            "ROLE_KEY_HIRING_MANAGER" ->
                context.getString(R.string.userprofile_role_key_hiring_manager)
            "ROLE_KEY_IT_ADMINISTRATOR" ->
                context.getString(R.string.userprofile_role_key_it_admin)
            "ROLE_KEY_INDIVIDUAL" ->
                context.getString(R.string.userprofile_role_key_individual)
            "ROLE_KEY_FINANCE" ->
                context.getString(R.string.userprofile_role_key_finance)
            "ROLE_KEY_LEAD" ->
                context.getString(R.string.userprofile_role_key_lead)
            "ROLE_KEY_HR" ->
                context.getString(R.string.userprofile_role_key_hr)
            "ROLE_KEY_RECRUITER" ->
                context.getString(R.string.userprofile_role_key_recruiter)
            "PH_ORGANIZATION" ->
                context.getString(R.string.title_organization)
            "PH_HIERARCHY" ->
                context.getString(R.string.userprofile_title_hierarchy)
            "PH_SELF" ->
                context.getString(R.string.appraisal_pending_on_self)
            else -> key ?: context.getString(R.string.long_dash)
        }
    }

    /**
     * getDefaultLanguage returns "en", so this always yields an English locale. Every formatter
     * built from it prints English month and day names, whatever the device language.
     */
    private fun resolveLocale(): Locale {
        val defaultLoc: Locale = if (getDefaultLanguage() == "en") {
            Locale("en")
        } else {
            Locale.getDefault()
        }
        return defaultLoc
    }

    /**
     * Uses the device language, not resolveLocale: English becomes "en-US" and any other language
     * is returned as its bare code, such as "fr".
     */
    fun getLanguageTag(): String {
        val defaultLanguage = Locale.getDefault().language

        return if (defaultLanguage == "en") {
            "en-US"
        } else {
            defaultLanguage
        }
    }

    /**
     * Returns a new formatter in the device time zone on each call, so callers never share one
     * SimpleDateFormat, which is not thread-safe.
     */
    fun getDateFormat(pattern: String = "MMM dd, yyyy"): SimpleDateFormat {
        return SimpleDateFormat(pattern, resolveLocale())
    }

    // The formats under the names and forms the screens use.
    val dateFormat: SimpleDateFormat @JvmName("dateFormatValue") get() = getDateFormat()
    val timeFormat: SimpleDateFormat @JvmName("timeFormatValue") get() = getTimeFormat()
    fun getDateFormatter(): SimpleDateFormat = getDateFormat()
    fun getDateFormatterInUTC(): SimpleDateFormat = getUtcDateFormat()
    fun getTimeZoneOffsetMillis(): Long = timezoneOffset()
    fun isLinkedInUrl(sequence: CharSequence?): Boolean? = isValidLinkedInUrl(sequence)
    fun canManageIdeaBoard(): Boolean = hasIdeaBoardManageAccess()

    /**
     * Month and year in UTC; a local instant near a month boundary can print the neighbouring
     * month.
     */
    fun getMonthYearUtcFormat(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat("MMM yyyy", resolveLocale())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    /**
     * Same default pattern as getDateFormat but printed in UTC. An instant shortly after local
     * midnight in a zone east of UTC therefore shows the previous day.
     */
    fun getUtcDateFormat(dateFormat: String = "MMM dd, yyyy"): SimpleDateFormat {
        val format = SimpleDateFormat(dateFormat, resolveLocale())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * "d" prints 5 for the fifth day, while getDayOfMonthFormat's "dd" prints 05.
     */
    fun getDayFormat(): SimpleDateFormat {
        return SimpleDateFormat("d", resolveLocale())
    }

    fun getDayNameFormat(): SimpleDateFormat {
        return SimpleDateFormat("EEE", resolveLocale())
    }

    fun getDayOfMonthFormat(): SimpleDateFormat {
        return SimpleDateFormat("dd", resolveLocale())
    }

    /**
     * Weekday and date rendered in UTC, unlike the local getDateFormat.
     */
    fun getWeekdayDateFormat(): SimpleDateFormat {
        val dateFormat =
            SimpleDateFormat("EEE, MMM dd, yyyy", resolveLocale())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    fun getMonthYearFormat(): SimpleDateFormat {
        return SimpleDateFormat("MMM, yyyy", resolveLocale())
    }

    /**
     * Short month and two-digit year, rendered in UTC.
     */
    fun getMonthShortYearFormat(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat("MMM yy", resolveLocale())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat
    }

    fun getTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat("hh:mm aa", resolveLocale())
    }

    /**
     * Adds seven to the day of month and relies on Calendar's default leniency to roll over. The
     * 28th of a 31-day month becomes day 35, which is normalised to the 4th of the next month.
     * Time of day is kept in the local zone.
     */
    fun addOneWeek(time: Long): Long {
        // Create a Calendar object and set the time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        // Add one week (in days) to the current date.
        calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 7

        // Return the result.
        return calendar.timeInMillis
    }

    /**
     * Same rollover in reverse: the 3rd minus seven becomes day -4, which the lenient calendar
     * turns into the 26th of a 30-day previous month.
     */
    fun minusOneWeek(time: Long): Long {
        // Create a Calendar object and set the time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time

        // Subtract one week (in days) from the current date.
        calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 7

        // Return the result.
        return calendar.timeInMillis
    }

    /**
     * Sets a UTC calendar to the given instant and applies resetTimeToStartOfTheDay; day, month
     * and year stay at the input's UTC date.
     */
    fun toUtcMonthEndMillis(date: Long): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                timeInMillis = date
                resetTimeToStartOfTheDay()
            }
            .timeInMillis
    }

    /**
     * Keeps the input's UTC date and applies resetTimeToEndOfTheDay to it.
     */
    fun normalizeUtcMillis(date: Long): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                timeInMillis = date
                resetTimeToEndOfTheDay()
            }
            .timeInMillis
    }

    /**
     * Copies the local year, month and day of the given calendar into a UTC calendar, keeping the
     * calendar date while changing the zone. It then applies resetTimeToEndOfTheDayWithoutMillis.
     * The other fields start from the current moment until that reset.
     */
    fun toUtcDateMillis(date: Calendar): Long {
        return Calendar.getInstance()
            .also { it.timeZone = TimeZone.getTimeZone("UTC") }
            .apply {
                set(Calendar.YEAR, date.get(Calendar.YEAR))
                set(Calendar.MONTH, date.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH))
            }
            .apply { resetTimeToEndOfTheDayWithoutMillis() }
            .timeInMillis
    }

    /**
     * Like toUtcDateMillis but with resetTimeToStartOfTheDay, giving one UTC value per local
     * calendar date; getDaysBetween relies on this to count days without time-of-day effects.
     */
    fun toUtcDayMillis(date: Calendar): Long {
        return Calendar.getInstance()
            .also { it.timeZone = TimeZone.getTimeZone("UTC") }
            .apply {
                set(Calendar.YEAR, date.get(Calendar.YEAR))
                set(Calendar.MONTH, date.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH))
            }
            .apply { resetTimeToStartOfTheDay() }
            .timeInMillis
    }

    /**
     * The month is taken in UTC, so a local instant just after midnight on the 1st, in a zone east
     * of UTC, still falls in the previous month.
     */
    fun startOfMonthUtc(date: Long): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                timeInMillis = date
                set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
                resetTimeToStartOfTheDay()
            }
            .timeInMillis
    }

    /**
     * Moves to the month's last day, such as the 30th in a 30-day month, then applies
     * resetTimeToStartOfTheDay, so the value marks the start of that day rather than its end.
     */
    fun endOfMonthUtc(date: Long): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                timeInMillis = date
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                resetTimeToStartOfTheDay()
            }
            .timeInMillis
    }

    /**
     * Calendar.add keeps the wall-clock time across daylight-saving changes in the given zone; the
     * anchor and the six days before it span seven dates.
     */
    fun sixDaysBefore(anchor: Long, timeZone: TimeZone): Long {
        return Calendar.getInstance(timeZone)
            .apply {
                timeInMillis = anchor
                add(Calendar.DAY_OF_MONTH, -6)
            }
            .timeInMillis
    }

    /**
     * Moves seven local calendar days, so across a daylight-saving change the gap in milliseconds
     * is not exactly seven times 24 hours.
     */
    fun shiftByWeek(anchor: Long, forward: Boolean): Long {
        return Calendar.getInstance(TimeZone.getDefault())
            .apply {
                timeInMillis = anchor
                add(Calendar.DAY_OF_MONTH, if (forward) 7 else -7)
            }
            .timeInMillis
    }

    /**
     * Floor and ceiling differ only for non-integral values: 2.5 gives 2 - 3, so true, and 2.0
     * gives 2 - 2, so false.
     */
    fun hasDecimalPart(value: Double): Boolean {
        return Math.floor(value).toInt() - Math.ceil(value).toInt() != 0
    }

    /**
     * Compares the formatted strings, not the instants, so the order is lexical. A pattern such as
     * "yyyyMMdd" sorts chronologically, while "MMM dd, yyyy" compares month names alphabetically.
     * Identical output gives 0, which makes it a same-day test for day-level patterns.
     */
    fun compareDates(firstTimeMillis: Long, secondTimeMillis: Long, format: String): Int {
        return formatDate(firstTimeMillis, format).compareTo(formatDate(secondTimeMillis, format))
    }

    fun formatMonthYear(timeMillis: Long): String {
        return getMonthYearFormat().format(timeMillis)
    }

    fun formatUtcDateTime(timeMillis: Long): String {
        return getUtcDateTimeFormat().format(timeMillis)
    }

    fun formatMonthShortYear(timeMillis: Long): String {
        return getMonthShortYearFormat().format(timeMillis)
    }

    fun formatDate(timeMillis: Long, format: String = "MMM dd, yyyy"): String {
        return SimpleDateFormat(format, resolveLocale()).format(timeMillis)
    }

    /**
     * Keeps at most one decimal and drops a zero one: 3.0 gives "3" and 3.26 gives "3.3".
     */
    fun formatDecimal(value: Double): String {
        return DecimalFormat("0.#").format(value)
    }

    /**
     * Raw offset of the device zone in milliseconds, without daylight saving; a zone five and a
     * half hours east gives 19800000. The conversion goes from milliseconds to milliseconds and
     * leaves the value unchanged.
     */
    fun timezoneOffset(): Long {
        val calendar = GregorianCalendar()
        val timeZone = calendar.timeZone
        val offset = timeZone.rawOffset
        return TimeUnit.MILLISECONDS.convert(offset.toLong(), TimeUnit.MILLISECONDS)
    }

    /**
     * Month and day printed in UTC.
     */
    fun formatMonthDay(timeMillis: Long): String {
        val dateFormat = SimpleDateFormat("MMM dd", resolveLocale())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(timeMillis)
    }

    /**
     * Same pattern as formatMediumDate but in UTC, so the two can print different days for one
     * instant.
     */
    fun formatDefaultDate(timeMillis: Long): String {
        return getUtcDateFormat().format(timeMillis)
    }

    fun formatMediumDate(timeMillis: Long): String {
        return getDateFormat().format(timeMillis)
    }

    fun formatFullDate(timeMillis: Long): String {
        return getWeekdayDateFormat().format(timeMillis)
    }

    fun formatShortDate(timeMillis: Long): String {
        return SimpleDateFormat("d MMM,yy", resolveLocale()).format(timeMillis)
    }

    /**
     * Builds "<before> hh:mm aa <on> MMM dd, yyyy" in local time, with the two connecting words
     * taken from string resources.
     */
    fun formatDateTimeWithPrefix(timeMillis: Long): String {
        val timeFormat = getTimeFormat()
        val dateFormat = getDateFormat()
        val builder = StringBuilder()
        builder.append(mContext.getString(R.string.before)).append(' ')
            .append(timeFormat.format(timeMillis)).append(' ')
            .append(mContext.getString(R.string.on)).append(' ')
            .append(dateFormat.format(timeMillis))
        return builder.toString()
    }

    fun formatDayMonthYear(timeMillis: Long): String {
        return SimpleDateFormat("dd-MM-yyyy", resolveLocale()).format(timeMillis)
    }

    /**
     * The weekday is read from the formatter's own UTC calendar, so it matches the UTC date
     * printed after it even when the local date differs. Weekday names are fixed English
     * abbreviations.
     */
    fun formatDayAndDate(timeMillis: Long): String {
        val dateFormat = getUtcDateFormat()
        val calendar = dateFormat.calendar
        calendar.timeInMillis = timeMillis
        val weekday = getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK))
        val datePart = dateFormat.format(timeMillis)
        return "${weekday}, $datePart"
    }

    /**
     * Same as formatDayAndDate, but both parts use the local time zone.
     */
    fun formatLocalDayAndDate(timeMillis: Long): String {
        val dateFormat = getDateFormat()
        val calendar = dateFormat.calendar
        calendar.timeInMillis = timeMillis
        val weekday = getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK))
        val datePart = dateFormat.format(timeMillis)
        return "${weekday}, $datePart"
    }

    /**
     * Follows Calendar's numbering, where Sunday is 1 and Saturday is 7; any other value gives
     * null.
     */
    private fun getShortWeekdayName(dayOfWeek: Int): String? {
        return when (dayOfWeek) {
            1 -> "Sun"
            2 -> "Mon"
            3 -> "Tue"
            4 -> "Wed"
            5 -> "Thu"
            6 -> "Fri"
            7 -> "Sat"
            else -> null
        }
    }

    /**
     * SimpleDateFormat.parse throws ParseException when the text does not match the pattern, and
     * Kotlin does not force callers to catch it.
     */
    fun parseDate(dateInString: String, dateFormat: String): Date? {
        return SimpleDateFormat(dateFormat, resolveLocale()).parse(dateInString)
    }

    /**
     * Zips sourcePath into zipFilePath, handing a directory to addFilesToZip. Any exception is
     * recorded in Crashlytics instead of being thrown, and the file stream is closed in the
     * finally block.
     */
    private fun zipPath(sourcePath: String, zipFilePath: String) {
        val file = File(sourcePath)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(zipFilePath)
            val zos = ZipOutputStream(BufferedOutputStream(fos))
            if (file.isDirectory) {
                addFilesToZip(zos, file, file.parent.length, zipFilePath)
            } else {
                val buffer = ByteArray(2048)
                var fis: FileInputStream? = null
                val inFile = try {
                    fis = FileInputStream(sourcePath)
                    BufferedInputStream(fis, 2048)
                } finally {
                    try {
                        fis?.close()
                    } catch (ex: IOException) {
                        logToCrashlytics(ex)
                    }
                }
                // The entry is named by the last path segment, so the archive holds the bare file
                // name.
                val entry = ZipEntry(lastPathSegment(sourcePath))
                zos.putNextEntry(entry)
                var count: Int

                while (inFile.read(buffer, 0, 2048).also { count = it } != -1) {
                    zos.write(buffer, 0, count)
                }
            }
        } catch (ex: Exception) {
            logToCrashlytics(ex)
        } finally {
            try {
                fos?.close()
            } catch (ex: IOException) {
                logToCrashlytics(ex)
            }
        }
    }

    /**
     * Collects the folder's direct children, without descending into subfolders here, and passes
     * them with the target file to ZipHelper.instance.zip, which writes the archive. listFiles
     * returns null when the path is not a readable directory; the !! then throws, and zipPath's
     * catch records it.
     */
    @Throws(IOException::class)
    private fun addFilesToZip(zos: ZipOutputStream, file: File, newLineCount: Int, zipFilePath: String) {
        val filesPathMap: MutableList<File> = ArrayList()
        val files = file.listFiles()
        filesPathMap.clear()
        val list = Arrays.asList(*files!!)
        filesPathMap.addAll(list)
        ZipHelper.instance.zip(File(zipFilePath), filesPathMap)
    }

    /**
     * Builds a share intent carrying the zipped logs. The steps must run in order: the logs are
     * written into ElvaVelLogs first, then that folder is zipped, then the zip is exposed through
     * FileProvider. The zip name has the form timestamp_model__username.zip, and when no user is
     * stored the name part reads "null".
     */
    fun createEmailLogsIntent(context: Context): Intent {
        Timber.i("Email logs clicked")
        writeAppLogsToFile(context)

        val user: User? = mCustomPreference.getObject("USER_OBJECT", User::class.java)
        val name = formatNowForFileName() + "_" + Build.MODEL + "_" + "_" + user?.userProfile?.name + ".zip"
        val zipFile = context.getExternalFilesDir(
            Environment.getDataDirectory().absolutePath).toString()
            .plus(File.separator)
            .plus("ElvaVelLogs")
        // The source is the ElvaVelLogs folder, and the zip is written next to that folder with
        // the name built above.
        zipPath(zipFile,
            context.getExternalFilesDir(
                Environment.getDataDirectory().absolutePath).toString().plus(File.separator).plus(name))

        val targetFilePath = context.getExternalFilesDir(
            Environment.getDataDirectory().absolutePath).toString().plus(File.separator).plus(name)
        val targetFile = File(targetFilePath)
        // FileProvider needs a provider declared with the authority "<package>.provider" whose
        // paths cover this file; otherwise getUriForFile throws.
        val downloadAudioUri =
            FileProvider.getUriForFile(context, context.packageName.plus(".provider"), targetFile)
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.help_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Logs from customer/user reference")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        // The rfc822 type narrows the chooser to email apps, and the read-permission flag lets the
        // chosen app open the content URI.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_STREAM, downloadAudioUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /**
     * Splits on "/" and keeps the last non-empty part: "/a/b/c.txt" gives "c.txt", "a/b/" gives
     * "b", and a path made only of slashes gives an empty string.
     */
    private fun lastPathSegment(path: String): String {
        return Regex("/").split(path).lastOrNull { it.isNotEmpty() } ?: ""
    }

    /** Writes this process's logcat lines to the log directory, then clears logcat. */
    private fun writeAppLogsToFile(context: Context) {
        var fw: FileWriter? = null
        val logDir = context.getExternalFilesDir(Environment.getDataDirectory().absolutePath).toString()
            .plus(File.separator).plus("ElvaVelLogs").plus(File.separator)
        // mkdir creates only the last folder and does nothing when it already exists.
        File(logDir).mkdir()
        val logFile = File(context.getExternalFilesDir(Environment.getDataDirectory().absolutePath).toString()
            .plus(File.separator).plus("ElvaVelLogs")
            .plus(File.separator).plus("SystemLogs.txt"))
        // Deleting the old file means each export holds only the current dump.
        if (logFile.exists()) logFile.delete()
        val pid = Process.myPid()
        try {
            // "-d" makes logcat print the buffer and exit, so reading reaches the end of the
            // stream; threadtime puts the process id on each line.
            val lineList = Runtime.getRuntime().exec(String.format("logcat -d -v threadtime *:*"))
            val bufferedReader = BufferedReader(InputStreamReader(lineList.inputStream))
            val builder = StringBuilder()

            try {
                for (line in bufferedReader.lineSequence()) {
                    // Keeps any line whose text contains the pid digits, which picks up this
                    // process's lines through the pid column.
                    if (line?.contains(pid.toString()) == true) {
                        builder.append(line)
                        builder.append("\n")
                    }
                }
            } finally {
                // The reader and the process are released even when reading fails.
                bufferedReader.close()
                lineList.destroy()
            }
            fw = FileWriter(logFile)
            fw.write(builder.toString())
        } catch (ex: IOException) {
            Timber.e("Error while writing logs to file %s", ex.message)
        } finally {
            try {
                fw?.close()
            } catch (ex: IOException) {
                logToCrashlytics(ex)
            }
        }
        // Clearing runs even when writing failed, so the next export starts from a fresh buffer.
        try {
            Runtime.getRuntime().exec("logcat -c")
        } catch (ex: IOException) {
            Timber.e("Error while clearing logs %s", ex.message)
        }
    }

    /**
     * No active network gives false, and a network that is still connecting counts as connected.
     */
    fun isNetworkConnected(activity: Context): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // test for connection
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork?.isConnectedOrConnecting ?: false
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every existing activity in the task, so back cannot return
     * to earlier screens; NEW_TASK also allows a non-activity context. The parameter shadows the
     * mContext field.
     */
    fun openLoginScreen(mContext: Context) {
        val intent = Intent(mContext, LoginBaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        mContext.startActivity(intent)
    }

    /**
     * Same task reset as openLoginScreen, set in a single assignment.
     */
    fun openMaintenanceScreen(mContext: Context) {
        val intent = Intent(mContext, MaintenanceActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mContext.startActivity(intent)
    }

    /**
     * Generates a new random client id on every call and stores it encrypted. It then reloads
     * SessionTokens so the in-memory clientid sent as a header matches the stored one, which is
     * why the reload must follow the save.
     */
    fun initClientId() {
        val map = HashMap<String, String?>()
        map["clientid"] = UUID.randomUUID().toString()
        mCoRoutineForEncDec.saveEncrypted(map)
        SessionTokens.instance.load(arrayOf("clientid"))
    }

    /**
     * Persists a login result: tokens go to the encrypted store, and the rest goes to
     * customPreference under the keys the permission and display helpers read. Each value is
     * written only when present, so a missing field leaves the earlier stored value in place. The
     * closing steps read the customer id back, reload SessionTokens and clear the reauthentication
     * flag, so they must come after the writes.
     */
    fun saveLoginResponse(loginResponse: LoginResponseObject) {
        val map = HashMap<String, String?>()
        map["accesstoken"] = loginResponse.tokens?.accessToken
        map["refreshtoken"] = loginResponse.tokens?.refreshToken
        map["appkey"] = loginResponse.tokens?.appKey
        map["useridentifier"] = loginResponse.tokens?.userIdentifier
        mCoRoutineForEncDec.saveEncrypted(map)

        //Saving the Customer ID
        loginResponse.customer?.id?.let { customerId ->
            val id = customerId.toLong()
            customPreference.putLong("mCustomerId", id)
            logInfo("Helper", "customerId : " + id)
        }

        //Saving the Customer Name
        loginResponse.customer?.name?.let { customerName ->
            customPreference.putString("Customer_Name", customerName)
        }

        //Saving the User Object
        loginResponse.user?.let { loginUser ->
            customPreference.putObject("USER_OBJECT", loginUser)
        }

        //Saving the userId
        loginResponse.user?.id?.let { userId ->
            val id = userId.toLong()
            customPreference.putLong("userId", id)
            logInfo("Helper", "userId : " + id)
        }

        //Saving the emailId
        loginResponse.user?.email?.let { email ->
            customPreference.putString("EmailId", email)
            logInfo("Helper", "emailId : " + email)
        }

        //Saving the teamId
        loginResponse.team?.id?.let { teamId ->
            val id = teamId.toLong()
            customPreference.putLong("teamId", id)
            logInfo("Helper", "teamId : " + id)
        }

        //Saving the teamName
        loginResponse.team?.name?.let { teamName ->
            customPreference.putString("teamName", teamName)
            logInfo("Helper", "teamName : " + teamName)
        }

        //Saving the Entitlement
        loginResponse.entitlement?.toMutableMap()?.let { entitlements ->
            entitlements["ONBOARDING"] = true
            // The copy always carries ONBOARDING set to true, whatever the server sent, and is
            // stored under the key canWriteToIdeaBoard reads.
            customPreference.putObject("ENITLEMENT_ID", entitlements)
        }

        loginResponse.entitlementMap?.let { entitlementMap ->
            customPreference.putObject("ENTITLEMENT_MAP", entitlementMap)
        }

        //Saving the Access Right Object
        loginResponse.accessRights?.let { accessRights ->
            customPreference.putObject("ACCESS_RIGHT_ID", accessRights)
        }

        //Saving the Customer Settings Object
        loginResponse.customerSettings?.let { customerSettings ->
            customPreference.putObject("customerSetting", customerSettings)
        }

        loginResponse.cookie?.let { cookie ->
            customPreference.putString("SESSION_COOKIE", cookie)
        }

        loginResponse.customerSettings?.goalsConfigModel?.let { goalsConfigModel ->
            customPreference.putObject("GOAL_CONFIG", goalsConfigModel)
        }

        loginResponse.user?.userProfile?.landingPage?.let { landingPage ->
            customPreference.putString("landingPage", landingPage)
        }

        // Reads the id back from preferences, so when this login carried no customer id, the
        // previously stored one is used.
        AppController.getInstance().updateCustomerId(customPreference.getLong("mCustomerId"))
        // Downloads and custom tabs take their header values from SessionTokens, so it is reloaded
        // only after the encrypted save.
        SessionTokens.instance.load(arrayOf("accesstoken", "refreshtoken", "appkey", "useridentifier"))
        customPreference.putBoolean("REAUTHENTICATION_REQUIRED", false)
    }

    /**
     * Rebuilds the list in place. USER always comes first, followed by module names for each
     * entitlement flag set to true. With ENABLE_ATS and ENABLE_TASK true, the list is USER, JOB,
     * APPLICANT, TASK; a null map leaves only USER.
     */
    fun buildRequestModules(requestModule: ArrayList<String>, map: HashMap<String, Boolean>?) {
        requestModule.clear()
        requestModule.add("USER")
        if (map?.get("ENABLE_ATS") == true) {
            requestModule.add("JOB")
            requestModule.add("APPLICANT")
        }
        if (map?.get("ENABLE_IDEATE") == true) {
            requestModule.add("IDEA")
            requestModule.add("CHALLENGE")
        }
        if (map?.get("ENABLE_COMPLAINT") == true) {
            requestModule.add("COMPLAINT")
        }
        if (map?.get("ENABLE_GOALS") == true) {
            requestModule.add("GOALS")
        }
        if (map?.get("ENABLE_TASK") == true) {
            requestModule.add("TASK")
        }
    }

    /**
     * Calls block only when both values are non-null and returns its result; otherwise it returns
     * null without calling block, as with a non-null first value and a null second one.
     */
    fun <T1, T2, R> runIfBothNonNull(first: T1?, second: T2?, block: (T1, T2) -> R): R? = when {
        first == null || second == null -> null
        else -> block(first, second)
    }

    /**
     * Unknown statuses and a null context both return the raw status text.
     */
    fun getLeaveStatusLabel(status: String, context: Context?): String {
        context?.let {
            when (status) {
                "APPLIED" -> return it.getString(R.string.leave_status_applied)
                "APPROVED" -> return it.getString(R.string.leave_status_approved)
                "REJECTED" -> return it.getString(R.string.leave_status_rejected)
                "CANCELLED" -> return it.getString(R.string.leave_status_cancelled)
                else -> {
                }
            }
        }
        return status
    }

    /**
     * Joins the non-null ids with the delimiter, skipping null entries without leaving empty
     * slots. With ",", [1, null, 3] gives "1,3", [null, 2] gives "2", and a list of only nulls
     * gives an empty string. A list that isNullOrEmpty reports as null or empty gives null.
     */
    fun joinIds(delimiter: CharSequence, list: List<Long?>?): String? {
        val stringBuilder = StringBuilder()

        val isEmpty = list.isNullOrEmpty()
        if (isEmpty) return null

        val iterator = list?.iterator()
        if (iterator != null && iterator.hasNext()) {
            val element = iterator.next()
            element?.let {
                stringBuilder.append(it)
            }
            while (iterator.hasNext()) {
                val nextElement = iterator.next()
                nextElement?.let {
                    // The delimiter is added only once something precedes it, which covers a
                    // leading null.
                    if (stringBuilder.isNotEmpty()) stringBuilder.append(delimiter)
                    stringBuilder.append(it)
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Emits a pair once both sources have delivered a non-null value, then emits the latest pair
     * after every later change of either source. A null from either source is stored and blocks
     * emission until it is replaced. As with any MediatorLiveData, the sources are observed only
     * while the result has an active observer.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
        return MediatorLiveData<Pair<A, B>>().apply {
            var lastA: A? = null
            var lastB: B? = null

            fun update() {
                val localLastA = lastA
                val localLastB = lastB
                if (localLastA != null && localLastB != null)
                    this.value = Pair(localLastA, localLastB)
            }

            addSource(a) {
                lastA = it
                update()
            }
            addSource(b) {
                lastB = it
                update()
            }
        }
    }

    private fun getDefaultLanguage(): String {
        return "en"
    }

    /**
     * Resolves relative paths against the base URL through resolveApiUrl, then crops the image to
     * a circle and shows a people placeholder while loading. The returned builder still needs
     * into() to start the request.
     */
    fun loadProfileImage(context: Context, url: String?): GlideRequestBuilder<Drawable> {
        val requests = GlideRequestManagers.with(context)
        val absoluteUrl = url?.resolveApiUrl(mBaseUrlProvider.getBaseUrl())
        return requests
            .load(absoluteUrl)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.vector_people_circle)
    }

    /**
     * Returns a new map of ten colour pairs on each call; because it is a HashMap, iteration order
     * is not insertion order.
     */
    fun getColorPalette(): HashMap<String, String> {
        val bgColors = HashMap<String, String>().apply {
            put("#D9F5DE", "#49A95A")
            put("#E2F4F8", "#1DA7D4")
            put("#FFF0F8", "#FE28E9")
            put("#FFF3E4", "#FE7328")
            put("#EEE4FF", "#AD16F3")
            put("#FDFFE0", "#F6BE2E")
            put("#B5F9DC", "#38AA6C")
            put("#FFF5BA", "#ECAE35")
            put("#CEE5FF", "#467CE4")
            put("#FFD4D4", "#DE6062")
        }
        return bgColors
    }

    /**
     * Stores the flag only when it is non-null; the return value is Unit after a write and null
     * when nothing was stored.
     */
    fun saveLeadObjects(teamLead: Boolean?): Unit? = teamLead?.let {
        customPreference.putBoolean("IS_TEAM_LEAD", it)
        Unit
    }

    /**
     * Multiplies by the screen density without rounding: 16 dp at density 2.75 gives 44 px.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return (dp * density)
    }

    /**
     * Tries Chrome's intent dispatcher component first. When Chrome is missing, the
     * ActivityNotFoundException leads to a plain view intent that any handler may take; if no app
     * handles that either, the second exception is not caught.
     */
    fun openLinkedInProfile(context: Context, linkedinUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl))
            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.google.android.apps.chrome.IntentDispatcher"))
            intent.data = Uri.parse(linkedinUrl)
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl))
            context.startActivity(intent)
        }
    }

    /**
     * The extension comes from the URL text, so ".../cv.pdf" gives "pdf" and then
     * "application/pdf"; a URL without a recognised extension gets null from the lookup.
     */
    fun getMimeType(documentValue: DocumentValue): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(documentValue.url)
        return if (extension != null)
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        else
            null
    }

    /**
     * Calls loadMore on the fragment when the scroll view reaches its bottom. A null view
     * registers nothing, and a null fragment makes the listener do nothing.
     */
    fun attachScrollListener(view: ScrollView?, fragment: AnchorTaskListFragment?) {
        if (view != null) {
            val viewTreeObserver = view.viewTreeObserver
            val scrollListener = ViewTreeObserver.OnScrollChangedListener {
                // Notify the fragment once the scroll view reaches its bottom
                val lastChild = view.getChildAt(view.childCount - 1)
                // Bottom means the last child's bottom edge exactly equals the visible height plus
                // the scroll offset.
                if (lastChild != null && lastChild.bottom - (view.height + view.scrollY) == 0) {
                    fragment?.loadMore()
                }
            }
            viewTreeObserver?.addOnScrollChangedListener(scrollListener)
            // Follows the view's window: removed on detach and added again on reattach.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing before adding keeps a single registration on the tree of the window
                    // the view is attached to.
                    v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
                    v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
                }
            })
        }
    }

    /**
     * Opens the URL in a themed custom tab with slide animations. It applies the same scheme fix
     * as downloadFile and puts session headers in the browser headers extra only for the API host.
     * A download-hint toast follows unless fileType is exactly "url", so a null type also shows
     * it.
     */
    fun openInCustomTab(context: Context, url: Uri, fileType: String?) {

        var targetUrl: Uri? = null
        if (url.scheme != "http" && url.scheme != "https") {
            targetUrl = Uri.parse("http://$url")
        } else
            targetUrl = url

        val colorInt = ContextCompat.getColor(context, R.color.colorPrimary)
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(colorInt)

        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_arrow_back_white_24dp))
        builder.setStartAnimations(context, R.anim.slide_from_right, R.anim.slide_to_left)
        builder.setExitAnimations(context, R.anim.slide_from_left, R.anim.slide_to_right)

        val customTabsIntent: CustomTabsIntent = builder.build()
        if (isApiUrl(targetUrl)) {
            val headers = Bundle()
            val sessionTokens = SessionTokens.instance
            headers.putString("accesstoken", sessionTokens.accessToken)
            headers.putString("appkey", sessionTokens.appKey)
            headers.putString("useridentifier", sessionTokens.userIdentifier)
            headers.putString("clientid", sessionTokens.clientId)

            // Browsers that honour this extra send the bundle's entries as request headers; one
            // that ignores it loads the page without them.
            customTabsIntent.intent.putExtra("com.android.browser.headers", headers)
        }

        CustomTabsHelper.launchUrl(
                context,
                customTabsIntent,
                Uri.parse(targetUrl.toString()),
                UriLauncher()
        )
        if (fileType != "url") {
            Toast.makeText(
                context, context.getString(R.string.attachment_download_help_message), Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Returns the whole years and months from doj to now in local time. Example: doj on the 20th
     * of month 8, and now the 10th of month 3 a year later. That gives year 1 and month -5, so the
     * year becomes 0 and the month 12 + 3 - 8 = 7. The earlier day of month takes one more off,
     * for 0 years 6 months. A doj later than today gives 0 years 0 months.
     */
    fun calculateAge(doj: Long): Age {
        val usersDoj = Calendar.getInstance()
        usersDoj.timeInMillis = doj
        val currentTimeMillis = System.currentTimeMillis()
        val currentDate = Calendar.getInstance()
        currentDate.timeInMillis = currentTimeMillis

        var resultYear = currentDate.get(Calendar.YEAR) - usersDoj.get(Calendar.YEAR)
        // Adding one to both zero-based months cancels out, so the value is the plain month
        // difference.
        var resultMonth = currentDate.get(Calendar.MONTH) + 1 - (usersDoj.get(Calendar.MONTH) + 1)

        if (resultMonth < 0) {
            resultYear = resultYear - 1
            resultMonth = 12 + (currentDate.get(Calendar.MONTH) + 1) - (usersDoj.get(Calendar.MONTH) + 1)
            if (currentDate.get(Calendar.DAY_OF_MONTH) < usersDoj.get(Calendar.DAY_OF_MONTH)) {
                resultMonth -= 1
            }
        } else if (resultMonth == 0 && currentDate.get(Calendar.DAY_OF_MONTH) < usersDoj.get(
                        Calendar.DAY_OF_MONTH)) {
            resultYear = resultYear - 1
            resultMonth = 12 - 1
        } else if (resultMonth > 0 && currentDate.get(Calendar.DAY_OF_MONTH) < usersDoj.get(
                        Calendar.DAY_OF_MONTH)) {
            resultMonth -= 1
        }

        if (resultYear < 0) {
            resultYear = 0
            resultMonth = 0
        }
        return Age(resultYear, resultMonth)
    }

    fun stripUrlPrefix(sequence: CharSequence?): String? {
        return sequence?.let { Regex("^(http[s]?://www\\.|http[s]?://|www\\.)").replaceFirst(it, "") }
    }

    /**
     * Chooses between downloading at once and warning first, by comparing the settings' policy and
     * scan status strings with the enum names. With no settings, ALLOW_ALL_DOWNLOAD, any other
     * scan status or an unrecognised policy, it downloads directly. DOWNLOAD_WITH_WARNING warns
     * for NOT_SCANNED and MALICIOUS with a download button. BLOCK_DOWNLOAD does the same for
     * NOT_SCANNED but shows MALICIOUS files a dialog with only OK.
     */
    fun downloadFileWithPolicy(
        fileDownloadSettings: FileDowloadSettings?, context: Context, url: Uri, fileName: String?) {
        if (fileDownloadSettings == null) {
            downloadFile(context, url, fileName, fileDownloadSettings)
        } else {
            fileDownloadSettings.let { fileDownloadSettings ->
                val downloadPolicy = fileDownloadSettings.downloadSettings
                if (downloadPolicy == DownloadPolicy.ALLOW_ALL_DOWNLOAD.name) {
                    downloadFile(context, url, fileName, fileDownloadSettings)
                } else if (downloadPolicy == DownloadPolicy.DOWNLOAD_WITH_WARNING.name) {
                    if (fileDownloadSettings.scanStatus == ScanStatus.NOT_SCANNED.name)
                    {
                        val message = context.getString(R.string.file_not_scanned)
                        showScanWarningDialog(context, message, true, url, fileName, fileDownloadSettings)
                    } else if (fileDownloadSettings.scanStatus == ScanStatus.MALICIOUS.name) {
                        val message = context.getString(R.string.file_malicious)
                        showScanWarningDialog(context, message, true, url, fileName, fileDownloadSettings)
                    } else {
                        downloadFile(context, url, fileName, fileDownloadSettings)
                    }
                } else if (downloadPolicy == DownloadPolicy.BLOCK_DOWNLOAD.name) {
                    if (fileDownloadSettings.scanStatus == ScanStatus.NOT_SCANNED.name)
                    {
                        val message = context.getString(R.string.file_not_scanned)
                        showScanWarningDialog(context, message, true, url, fileName, fileDownloadSettings)
                    } else if (fileDownloadSettings.scanStatus == ScanStatus.MALICIOUS.name) {
                        val message = context.getString(R.string.file_cannot_download)
                        showScanWarningDialog(context, message, false, url, fileName, fileDownloadSettings)
                    } else {
                        downloadFile(context, url, fileName, fileDownloadSettings)
                    }
                } else {
                    downloadFile(context, url, fileName, fileDownloadSettings)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. With canDownload, the
     * positive button runs downloadFile, which rechecks the network; without it, the only button
     * closes the dialog and nothing is downloaded.
     */
    private fun showScanWarningDialog(
            context: Context, message: String, canDownload: Boolean, it: Uri, fileName: String?, fileDownloadSettings: FileDowloadSettings?) {
        MaterialDialog(context).show {
            title(text = fileName)
            cancelable(false)
            message(text = message)

            if (canDownload) {
                positiveButton(R.string.download_attachment_button) { dialog ->
                    downloadFile(context, it, fileName, fileDownloadSettings)
                    dialog.dismiss()
                }
                negativeButton(R.string.cancel) { dialog ->
                    dialog.dismiss()
                }
            } else {
                positiveButton(R.string.ok) { dialog ->
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Records the throwable as a non-fatal report; nothing is rethrown.
     */
    fun logToCrashlytics(e: Throwable) {
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.recordException(e)
    }

    /**
     * An inner class, so onClick can call the outer applyViewMoreSpan with the same arguments. The
     * flag it flips lives in the shared ViewMoreViewLess, which also keeps the cached cut point
     * between clicks.
     */
    inner class ViewMoreSpan(
        private val textView: TextView,
        private val originalText: String,
        private val viewMoreViewLess: ViewMoreViewLess,
        private val viewMore: String,
        private val viewLess: String,
        private val color: Int
    ) : ClickableSpan() {

        override fun onClick(tv: View) {
            viewMoreViewLess.isViewMore = !viewMoreViewLess.isViewMore
            applyViewMoreSpan(textView, originalText, viewMoreViewLess, viewMore, viewLess, color)
        }

        /**
         * Overrides without calling super, so the label takes the given colour and the default
         * link underline is not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }
}
