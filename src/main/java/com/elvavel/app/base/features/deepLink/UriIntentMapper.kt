/*
 * Turns the URI carried by an incoming Intent into a target Intent, built by DeepLinkIntents, and
 * hands it to one of three callbacks stored by setListeners. setListeners must run before
 * routeUri, because a callback that is still null makes its branch do nothing. routeUri walks one
 * ordered if/else chain, so the first branch whose path segments match wins. External links
 * (fromInApp false) reach only reset, login, dashboard and browser cases. Most in-app branches
 * check a feature entitlement from a lazily loaded preference map: entitled links go to
 * intentListener, parse failures to errorListener and unentitled features to fallbackListener.
 */
package com.elvavel.app.base.features.deepLink

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import com.elvavel.app.AppController
import com.elvavel.app.base.features.deepLink.notifications.NotificationTypeRegistry
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.customtable.CustomTableUri
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.ApplicationInfo
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.preference.PreferenceStore

/****
 * Maps deep link URIs to intents and hands them to the registered listeners.
 * In-app links open the matching feature screen when the feature is entitled;
 * otherwise the fallback or error listener is used.
 ****/
class UriIntentMapper(val intentProvider: DeepLinkIntents, val customPreference: PreferenceStore<Any>) {
    /**
     * Receives the feature or login Intent once a branch has matched and parsed its ids; while
     * null, successful branches dispatch nothing.
     */
    private var intentListener:((Intent) -> Unit)? = null
    /**
     * Receives a CustomTabsIntent whenever a branch cannot handle the link natively: an id fails
     * to parse, a required segment or query value is missing, an exception is caught, or no in-app
     * branch matches.
     */
    private var errorListener:((CustomTabsIntent) -> Unit)? = null
    /**
     * Receives the login Intent for unmatched external links, and errorIntent for in-app links
     * whose feature entitlement is not true or whose access rights fail.
     */
    private var fallbackListener:((Intent) -> Unit)? = null
    /**
     * Must be assigned before an in-app assess link that is neither feedback nor
     * employee-suggestion is routed. It is read in a condition outside any try block, so an
     * unassigned lateinit property throws out of routeUri.
     */
    lateinit var accessRightHelper: AccessRightsChecker

    /**
     * Read from preferences on first use and then cached for the life of this mapper, so later
     * changes to the stored entitlements are not seen by the same instance. Keys are the values
     * that NotificationTypeRegistry.registry.featureFlags yields for feature names.
     */
    private val entitlements by lazy {
        customPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>
    }

    /**
     * Loaded lazily like entitlements; the safe cast yields null instead of throwing when the
     * stored object is not a CustomerSettings.
     */
    private val customerSettings by lazy{
        customPreference.getObject("customerSetting", CustomerSettings::class.java) as? CustomerSettings
    }

    /**
     * Replaces all three callbacks at once, so passing null for one clears it. Call this before
     * routeUri.
     */
    fun setListeners(intentCallback: ((Intent) -> Unit)?,
                     intentLauncherForBrowser: ((CustomTabsIntent) -> Unit)?,
                     fallbackIntent: ((Intent) -> Unit)?){
        this.intentListener = intentCallback
        this.errorListener = intentLauncherForBrowser
        this.fallbackListener = fallbackIntent
    }

    /**
     * Dispatches at most one callback per call by walking an ordered chain. reset-password is
     * checked first for both origins, then fromInApp splits external from in-app handling. Segment
     * tests use List.contains, which compares whole segments: a segment "tasks" does not match
     * "task". A path holding markers for two branches goes to whichever branch comes first.
     */
    fun routeUri(context: Context, intent: Intent, fromInApp:Boolean) {


        // A missing data URI is thrown straight to the caller before any listener runs; it is not
        // caught here.
        val uri = intent.data ?: throw IllegalArgumentException("Uri cannot be null")
        // Decoded path segments; nearly every branch below matches and extracts ids from this
        // list.
        val pathSegments = uri.pathSegments
        // Raw path string, used only by the people/profile branches, which match substrings such
        // as "people/profile/self" rather than single segments.
        val uriPath = uri.getPath() ?: ""

        // Tested before fromInApp, so password-reset links are handled the same way whether they
        // come from outside or from inside the app.
        if(pathSegments.contains("reset-password")) {
            try {
                // A missing resetcode query value is passed on as an empty string instead of
                // aborting. Anything that throws while the Intent is built falls into the catch
                // and opens the browser tab.
                this@UriIntentMapper.intentListener?.let { listener ->
                    val resetcode = uri.getQueryParameter("resetcode") ?: ""
                    listener(intentProvider.resetPasswordIntent(context, resetcode))
                }
            }
            catch(e:Exception){
                "UriToIntentMapper".logWarning("task", "Exception: $e")
                // Errors are logged under the "task" label here as well, then the link falls back
                // to the custom tab.
                this@UriIntentMapper.errorListener?.let { listener ->
                    listener(intentProvider.customTabsIntent(context))
                }
            }
        }
        else {
            // External links handle only the cases below. Anything else goes to fallbackListener
            // with the login Intent, not with errorIntent as in-app misses do.
            if(!fromInApp){
                // authority.contains is a substring test on the host part, and a null authority
                // compares unequal to true. Hire candidate-application links are always sent to
                // the browser tab.
                if(uri.authority?.contains("hire") == true && pathSegments.contains("candidate-application"))
                {
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }else if(uri.authority?.contains("hire") == true && uri.query?.contains("data") == true)
                {
                    // Covers hire links whose raw query string contains "data" anywhere, as a
                    // substring of names or values; these also go to the browser tab.
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }
                else if(pathSegments.contains("dashboard")){
                    // The whole incoming Intent is passed on, not just the URI, so
                    // socialLoginIntent can read its extras or data.
                    this@UriIntentMapper.intentListener?.let { it(intentProvider.socialLoginIntent(context, intent)) }
                }else if(pathSegments.contains("login")){
                    this@UriIntentMapper.intentListener?.let { it(intentProvider.loginIntent(context)) }
                }else if(pathSegments.contains("survey") && pathSegments.contains("external")){
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }else{
                    // Unmatched external links, such as /task/5 from outside, go to the fallback
                    // with the login Intent rather than to the feature.
                    this@UriIntentMapper.fallbackListener?.let { it(intentProvider.loginIntent(context)) }
                }
            }
            else if(pathSegments.contains("task")) {
                // Entitlement pattern used by most in-app branches: a feature name maps to a flag
                // key, and that key is looked up in entitlements. A missing flag, a missing key or
                // a false value all compare unequal to true, so the branch takes the else and
                // sends errorIntent.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["TASK"]] == true) {
                    try {
                        // The id is the last path segment: [task, 123] gives 123. [task, abc]
                        // makes toLong throw NumberFormatException, which the catch turns into the
                        // browser tab.
                        this.intentListener?.let { listener ->
                            listener(intentProvider.taskDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("task", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    // Not entitled: the in-app error screen, not the browser tab.
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("recruit")) {
                // Recruit links rebuild a minimal InterviewResponse from the link instead of
                // loading it. A status comes from the event type and the applicant id from the
                // last segment; the ATS flag gates this branch.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ATS"]] == true) {
                    try {
                        // The event type is read first from the Intent extra EVENT_TYPE; the
                        // event-type query value below is consulted only when this extra is absent
                        // or the listener is null.
                        val eventType = intent.getStringExtra("EVENT_TYPE")
                        if(eventType != null){
                           // Example: the extra "ATS_SCREENING_REMINDER" gives status
                           // "SCREENING_AWAITED". An unknown value throws
                           // UnsupportedOperationException, which the outer catch turns into the
                           // browser tab instead of trying the query-string mapping.
                           val  mapped = when(eventType){
                                "ATS_RESCHEDULE_INTERVIEW" -> "ACTIVE_INTERVIEW"
                                "ATS_SCREENING_REQUEST" -> "SCREENING_AWAITED"
                                "ATS_SCREENING_REMINDER" -> "SCREENING_AWAITED"
                                "ATS_SCHEDULE_INTERVIEW" -> "ACTIVE_INTERVIEW"
                                "ATS_ON_PREMISE_TEST_SCENARIO" -> "TEST_SENT"
                                "ATS_RESCHEDULE_ON_PREMISE_TEST" -> "TEST_SENT"
                                "ATS_SCHEDULE_ON_PREMISE_TEST" -> "TEST_SENT"
                                else -> throw UnsupportedOperationException()
                            }
                            // Calling the listener returns Unit, so the trailing ?.let returns
                            // from routeUri only when intentListener is non-null. With a null
                            // listener, control falls through to the query-string check and then
                            // to errorListener. scheduleId may be null.
                            this@UriIntentMapper.intentListener?.let { listener ->
                                val scheduleId = uri.getQueryParameter("scheduleId")
                                val applicantId = pathSegments.last()
                                val info = ApplicationInfo(id = applicantId)
                                listener(intentProvider.interviewDetailIntent(context, InterviewResponse(scheduleId = scheduleId,  status = mapped, applicationInfo = info)))
                            }?.let { return }
                        }
                        // Fallback source of the event type. Its mapping differs from the extra's:
                        // ATS_SCREEN_SCENARIO and ATS_INTERVIEW_SCENARIO exist only here,
                        // ATS_SCHEDULE_INTERVIEW only above.
                        val eventTypeOnPremise = uri.getQueryParameter("event-type")
                        if(eventTypeOnPremise != null){
                            val  mapped = when(eventTypeOnPremise){
                                "ATS_RESCHEDULE_ON_PREMISE_TEST" -> "TEST_SENT"
                                "ATS_SCREEN_SCENARIO" -> "SCREENING_AWAITED"
                                "ATS_INTERVIEW_SCENARIO" -> "ACTIVE_INTERVIEW"
                                "ATS_ON_PREMISE_TEST_SCENARIO" -> "TEST_SENT"
                                "ATS_SCHEDULE_ON_PREMISE_TEST" -> "TEST_SENT"
                                else -> throw UnsupportedOperationException()
                            }
                            this@UriIntentMapper.intentListener?.let { listener ->
                                val scheduleId = uri.getQueryParameter("scheduleId")
                                val applicantId = pathSegments.last()
                                val info = ApplicationInfo(id = applicantId)
                                listener(intentProvider.interviewDetailIntent(context, InterviewResponse(scheduleId = scheduleId,  status = mapped, applicationInfo = info)))
                            }?.let { return }
                        }
                        // Reached when neither event-type source is present, or when
                        // intentListener is null, so the link opens in the browser tab.
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }

                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("recruit", "Exception: $e")
                        // Catches unknown event types and anything thrown by building the Intent.
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }

            else if(pathSegments.contains("announcement")) {
                // Same shape as the task branch: ANNOUNCEMENT entitlement, and the last segment
                // parsed as a Long id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ANNOUNCEMENT"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.announcementDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("announcement", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("recognition")) {
                // Recognition links use the RNR entitlement and the last segment as a Long id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["RNR"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.recognizeDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("recognition", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("dailyhum")) {
                // No entitlement is consulted for dailyhum links; any in-app path with this
                // segment is attempted, and a non-numeric last segment goes to the browser tab.
                try {
                    this.intentListener?.let { listener ->
                        listener(intentProvider.dailyHumDetailIntent(context, pathSegments.last().toLong()))
                    }
                } catch (e: Exception) {
                    "UriToIntentMapper".logWarning("dailyhum", "Exception: $e")
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("assess")) {
                // Assess links split three ways: feedback and employee-suggestion need only the
                // ASSESS entitlement, while every other assess path also needs one of the
                // talent-metrics access rights.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ASSESS"]] == true) {
                    if(pathSegments.contains("feedback")) {
                        try {
                            // The tcode query value is passed through even when absent, so
                            // appraisalQuestionnaireIntent receives null in that case rather than
                            // the branch failing.
                            this.intentListener?.let { listener ->
                                listener(
                                    intentProvider.appraisalQuestionnaireIntent(
                                        context,
                                        uri.getQueryParameter("tcode")
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            "UriToIntentMapper".logWarning("assess", "Exception: $e")
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    }else if(pathSegments.contains("employee-suggestion")) {
                        try {
                            // Path segments: .../employee-suggestion/{employeeId}/{reviewCycleTransactionId}
                            val cycle_name = uri.getQueryParameter("cycle_name") ?: ""
                            // The two ids are taken by position after the marker, not from the end
                            // of the path, so trailing segments do not shift them.
                            val index = pathSegments.indexOf("employee-suggestion")
                            // Needs two segments after the marker. For [assess,
                            // employee-suggestion, 42, 7] the index is 1, 3 < 4 passes, and the
                            // ids are 42 and 7. [assess, employee-suggestion, 42] fails and opens
                            // the browser tab.
                            if(index >=0 && (index+2) < pathSegments.size){
                                this@UriIntentMapper.intentListener?.let { listener ->
                                    val employeeId = pathSegments[index+1].toLong()
                                    val reviewCycleTransactionId = pathSegments[index+2].toLong()
                                    listener(
                                        intentProvider.selfReviewIntent(
                                            context,
                                            employeeId,
                                            reviewCycleTransactionId,
                                            cycle_name
                                        )
                                    )
                                }
                            }else{
                                // Too few segments after employee-suggestion: the browser tab, not
                                // errorIntent.
                                this@UriIntentMapper.errorListener?.let { listener ->
                                    listener(
                                        intentProvider.customTabsIntent(context)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            "UriToIntentMapper".logWarning("assess", "Exception: $e")
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    }else if(accessRightHelper.canManageTalentMetricsAdmin() || accessRightHelper.canManageTalentMetricsLead()){
                        // manager-review is the only assess sub-path served to holders of these
                        // access rights; any other assess path falls to errorIntent below.
                        if((pathSegments.contains("manager-review"))){
                            try{
                                val index = pathSegments.indexOf("manager-review")
                                val cycle_name = uri.getQueryParameter("cycle_name") ?: ""
                                // Same positional rule as employee-suggestion: [assess,
                                // manager-review, 42, 7] gives employeeId 42 and
                                // reviewCycleTransactionId 7, and cycle_name defaults to an empty
                                // string.
                                if(index >=0 && (index+2) < pathSegments.size){
                                    this@UriIntentMapper.intentListener?.let { listener ->
                                        val employeeId = pathSegments[index+1].toLong()
                                        val reviewCycleTransactionId = pathSegments[index+2].toLong()
                                        listener(
                                            intentProvider.managerReviewIntent(
                                                context,
                                                employeeId,
                                                reviewCycleTransactionId,
                                                cycle_name
                                            )
                                        )
                                    }
                                }else{
                                    this@UriIntentMapper.errorListener?.let { listener ->
                                        listener(
                                            intentProvider.customTabsIntent(context)
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                "UriToIntentMapper".logWarning("assess", "Exception: $e")
                                this@UriIntentMapper.errorListener?.let { listener ->
                                    listener(intentProvider.customTabsIntent(context))
                                }
                            }
                        }else{
                            // An assess path with the access rights but no known sub-path.
                            this@UriIntentMapper.fallbackListener?.let { listener ->
                                listener(intentProvider.errorIntent(context))
                            }
                        }
                    }else{
                        // Entitled to ASSESS but lacking both talent-metrics rights, so the in-app
                        // error screen is shown.
                        this@UriIntentMapper.fallbackListener?.let { listener ->
                            listener(intentProvider.errorIntent(context))
                        }
                    }
                }else{
                    // ASSESS entitlement missing or false.
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("goal") && pathSegments.contains("view")) {
                // Needs both goal and view segments; the goal id is the last segment. This test
                // comes before the 1on1 view branch, so a path holding goal, view and 1on1 lands
                // here.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["GOALS"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.goalDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("goal", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("okr")) {
                // OKR entitlement; the last segment is the id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["OKR"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.okrDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("goal", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("complaint")) {
                // COMPLAINT entitlement; the last segment is the id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["COMPLAINT"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.complaintDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("complaint", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("survey") && pathSegments.contains("response")) {
                // Only in-app survey response links reach here; external survey links were sent to
                // the browser tab earlier. The SURVEY entitlement is shared with pulsesurvey.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["SURVEY"]] == true) {
                    try {
                        // Both instance_tracking_code and user_distribution_code are required. The
                        // elvis runs errorListener whenever the left-hand expression is null,
                        // which covers a missing parameter.
                        letIfBothNotNull(uri.getQueryParameter( "instance_tracking_code"), uri.getQueryParameter("user_distribution_code")){ id, code ->
                            this@UriIntentMapper.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.surveyQuestionnaireIntent(
                                        context=context,
                                        type = "SURVEY",
                                        trackingId = id,
                                        userDistributionCode = code
                                    )
                                )
                            }
                        }?: this@UriIntentMapper.errorListener?.let { it ->
                            it.invoke(intentProvider.customTabsIntent(context))
                        }
                        // Leaves routeUri right after dispatch; no later code in the chain would
                        // run anyway.
                        return
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("complaint", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("idea") && pathSegments.contains("list")) {
                // Must stay before the plain idea branch, because a path with both idea and list
                // would otherwise be read as an idea detail with id "list" and fail to parse.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["IDEAEX"]] == true) {
                    this.intentListener?.let { listener ->
                        listener(intentProvider.ideaHomeIntent(context))
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("idea")) {
                // Idea detail: IDEAEX entitlement, last segment as a Long id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["IDEAEX"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.ideaDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("idea-board")) {
                // idea-board is compared as a whole segment, so it does not match the idea
                // branches above unless the path also holds a plain idea segment. Challenge ids
                // come from the last segment.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["IDEAEX"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.challengeDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea-board", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("referrals") && pathSegments.contains("list")) {
                // Referral lists are gated by the ATS entitlement, the same flag as recruit links.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ATS"]] == true) {
                    try {
                        // candidateEmail is optional; null is passed through when it is absent.
                        val emailId  = uri.getQueryParameter("candidateEmail")
                        this.intentListener?.let { listener ->
                            listener(intentProvider.myReferralsHomeIntent(context, emailId))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("referrals", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("document")){
                // Document links open the current user's profile on a tab taken from the link, not
                // a document screen.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["DOCUMENT_REQUEST"]] == true) {
                    try {
                        // The current user id comes from app-wide preferences, not from the link.
                        val userId = AppController.getInstance().preference.getLong("userId")
                        // toLongOrNull yields null for a missing or non-numeric tabId, so a bad
                        // tab does not abort the branch.
                        val tabId = uri.getQueryParameter("tabId")?.toLongOrNull()
                        val customTableUri = CustomTableUri(tabId = tabId, isFromDeepLink = true)
                        // A stored user id of 0 skips dispatch entirely: no listener of any kind
                        // is called for this link.
                        if (userId != 0L) {
                            this@UriIntentMapper.intentListener?.let { listener ->
                                listener(intentProvider.userProfileIntent(context, userId, customTableUri))
                            }
                        }
                    } catch (ex: Exception) {
                        "UriToIntentMapper".logWarning("document", "Exception: $ex")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(uriPath.contains("people/profile/self")) {
                // Matched by substring on the raw path, ahead of the other people/profile
                // branches, because "people/profile" is also a substring of "people/profile/self".
                // No entitlement is consulted.
                try {
                    val tabId = uri.getQueryParameter("tabId")?.toLongOrNull()
                    val openForm = uri.getQueryParameter("open_form")
                    // parseBoolean is true only for "true" in any letter case: open_form=TRUE
                    // gives true, while "1", "yes" or a missing value give false.
                    val customTableUri = CustomTableUri(tabId = tabId, openForm = java.lang.Boolean.parseBoolean(openForm), isFromDeepLink = true)
                    // Unlike the document branch, a user id of 0 is not filtered out here.
                    val userId = AppController.getInstance().preference.getLong("userId")
                    this@UriIntentMapper.intentListener?.let { listener ->
                        listener(intentProvider.userProfileIntent(context, userId, customTableUri))
                    }
                }catch (e: Exception) {
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }
            }
            else if(uriPath.contains("people/profile") && uri.encodedQuery?.contains("tabId") == true) {
                // Profile links that carry tabId anywhere in the raw encoded query string, as a
                // substring, take this branch ahead of the entitlement-gated one below, and no
                // entitlement is consulted.
                try {
                    val tabId = uri.getQueryParameter("tabId")?.toLongOrNull()
                    val customTableUri = CustomTableUri(tabId = tabId, openForm = false, isFromDeepLink = true)
                    // The user id is the segment right after profile: [people, profile, 55] gives
                    // index 1 and userId 55.
                    val index = pathSegments.indexOf("profile")
                    // When profile is the last segment nothing is dispatched, since there is no
                    // else here.
                    if(index >=0 && (index+1) < pathSegments.size){
                        // A non-numeric id becomes null and is still passed on, so
                        // userProfileIntent receives a nullable id here.
                        val userId = pathSegments[index+1].toLongOrNull()
                        this@UriIntentMapper.intentListener?.let { listener ->
                            listener(intentProvider.userProfileIntent(context, userId, customTableUri))
                        }
                    }
                }catch (e: Exception) {
                    this@UriIntentMapper.errorListener?.let { listener ->
                        listener(intentProvider.customTabsIntent(context))
                    }
                }
            }
            else if(uriPath.contains("people/profile")) {
                // Plain profile links need the ONBOARDING entitlement.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ONBOARDING"]] == true) {
                    try {
                        // A link ending in profile, compared ignoring case, means the current
                        // user; otherwise the last segment is parsed as another user's id.
                        if(pathSegments.last().equals("profile", ignoreCase = true)) {
                            val userId = AppController.getInstance().preference.getLong("userId")
                            // A stored id of 0 means there is no known current user, so the link
                            // goes to the browser tab instead.
                            if (userId != 0L) {
                                this@UriIntentMapper.intentListener?.let { it ->
                                    it.invoke(
                                        intentProvider.userProfileIntent(
                                            context,
                                            userId
                                        )
                                    )
                                }
                            } else {
                                // Returns from routeUri on both sides of the elvis, after
                                // errorListener has or has not been invoked.
                                return this@UriIntentMapper.errorListener?.let { listener ->
                                    listener(intentProvider.customTabsIntent(context))
                                } ?: return
                            }
                        }else{
                            // Example: [people, profile, 88] with no tabId query gives
                            // userProfileIntent for 88. A non-numeric last segment throws and
                            // opens the browser tab.
                            this@UriIntentMapper.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.userProfileIntent(
                                        context,
                                        pathSegments.last().toLong()
                                    )
                                )
                            }
                        }
                    }
                    catch (ex:Exception){
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("user-profile")) {
                // user-profile links also use the ONBOARDING entitlement, and always take the id
                // from the last segment.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ONBOARDING"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            val userId  = pathSegments.last()
                            listener(intentProvider.userProfileIntent(context, userId.toLong()))
                        }
                    }catch (ex:Exception){
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("1on1") &&  pathSegments.contains("view")) {
                // Needs both 1on1 and view; the ONE2ONE entitlement gates it.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["ONE2ONE"]] == true) {
                    try {
                        // The third argument is 1 for my-team and 0 for my-appraisals. my-team is
                        // tested first, so a path holding both gets 1. The id is the last segment.
                        if(pathSegments.contains("my-team")){
                            this.intentListener?.let { listener ->
                                listener(intentProvider.one2OneDetailIntent(context, pathSegments.last().toLong(), 1))
                            }
                        }else if(pathSegments.contains("my-appraisals")){
                            this.intentListener?.let { listener ->
                                listener(intentProvider.one2OneDetailIntent(context, pathSegments.last().toLong(), 0))
                            }
                        }else{
                            // A 1on1 view link with neither my-team nor my-appraisals goes to the
                            // browser tab.
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    }catch (ex:Exception){
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("pulsesurvey")) {
                // Pulse surveys share the SURVEY entitlement with survey responses; the last
                // segment is parsed as a Long id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["SURVEY"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.pulseSurveyIntent(context,pathSegments.last().toLong()))
                        }
                    }catch (ex:Exception){
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("leave")) {
                // LEAVE entitlement; the last segment is the id.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["LEAVE"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.leaveDetailIntent(context, pathSegments.last().toLong()))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }

            }
            else if(pathSegments.contains("huddle") && pathSegments.contains("check-in")) {
                // Check-in is tested before the huddle dashboard branch, so a path holding huddle,
                // check-in and dashboard lands here.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["HUDDLE"]] == true) {
                    try {
                        // The resource id is the segment directly after huddle, kept as a String
                        // without parsing: [huddle, 9, check-in] gives "9".
                        val index = pathSegments.indexOf("huddle")
                        if(index >=0 && (index+1) < pathSegments.size){
                            // The index test above keeps this lookup inside the list; a huddle
                            // segment in last position sends the link to the browser tab.
                            val resourceId = pathSegments[index+1]
                            this.intentListener?.let { it ->
                                it.invoke(intentProvider.huddleCheckinIntent(context, resourceId, true))
                            }
                        }else{
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("huddle") && pathSegments.contains("dashboard")) {
                // Both huddle_id and huddle_type query values are needed; huddle_name is optional
                // and becomes an empty string when absent.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["HUDDLE"]] == true) {
                    try {
                        val meetingType = uri.getQueryParameter("huddle_type")
                        val huddleId = uri.getQueryParameter("huddle_id")
                        val huddleName = uri.getQueryParameter("huddle_name")
                        // The elvis runs errorListener whenever the left-hand expression is null,
                        // which covers a missing id or type.
                        letIfBothNotNull(huddleId, meetingType){ id, type ->
                            this.intentListener?.let { it ->
                                it.invoke(intentProvider.huddleDashboardIntent(context, true, id, huddleName ?: "", type))
                            }
                        } ?: this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }

                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("lms") && pathSegments.contains("course-progress")) {
                // Four lms branches are tried in order: course-progress, completed-course,
                // enrolled-courses and course-catalogue. An lms path with none of those markers
                // reaches the final else and the browser tab.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["LEARN"]] == true) {
                    try {
                        // Path: .../lms/course-progress/{courseId}/.../instance/{instanceId}
                        val courseIndex = pathSegments.indexOf("course-progress") + 1
                        // `indexOf` gives -1 for an absent segment, so each computed index is at
                        // least 0. That makes the `>= 0` tests below always pass, and a missing
                        // marker points at segment 0. Here `instanceIndex` is a position, not an id.
                        // For example, [lms, course-progress, 12, mod, instance, 34] gives
                        // courseIndex 2 (value 12) and instanceIndex 5 (value 34).
                        val instanceIndex = pathSegments.indexOf("instance") + 1

                        val moduleId = uri.getQueryParameter("moduleId")
                        val moduleName = uri.getQueryParameter("moduleName")
                        val courseName = uri.getQueryParameter("courseName")

                        // The object is filled before the range test below, so the two segment
                        // lookups run first. An out-of-range index or non-numeric segment throws,
                        // and the catch sends the link to the browser tab.
                        val data = CourseModuleObject()
                        data.moduleName = moduleName
                        // A missing or non-numeric moduleId becomes null instead of failing the
                        // branch.
                        data.moduleId = moduleId?.toLongOrNull()
                        data.instanceId = pathSegments[instanceIndex].toLong()
                        data.courseId = pathSegments[courseIndex].toLong()
                        data.courseName = courseName
                        // Reached only when both lookups above succeeded; the module detail screen
                        // then opens with isDeepLink set.
                        if(courseIndex >=0 && courseIndex < pathSegments.size && instanceIndex >=0 && instanceIndex < pathSegments.size){
                            this.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.courseModuleDetailIntent(
                                        context,
                                        data,
                                        isDeepLink = true
                                    )
                                )
                            }
                        }else{
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("lms") && pathSegments.contains("completed-course")) {
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["LEARN"]] == true) {
                    try {
                        // Path: .../lms/completed-course/{courseId}/instance/{instanceId}
                        val courseIndex = pathSegments.indexOf("completed-course") + 1
                        // For example, [lms, completed-course, 12, instance, 34] gives courseIndex 2
                        // (value 12) and instanceIndex 4 (value 34). The range test here runs before
                        // any lookup.
                        val instanceIndex = pathSegments.indexOf("instance") + 1
                        if(courseIndex >=0 && courseIndex < pathSegments.size && instanceIndex >=0 && instanceIndex < pathSegments.size){
                            // Completed courses open the course detail screen with course and
                            // instance ids, without the extra flag that course-catalogue passes.
                            this.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.courseDetailIntent(
                                        context,
                                        pathSegments[courseIndex].toLong(),
                                        pathSegments[instanceIndex].toLong()
                                    )
                                )
                            }
                        }else{
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("lms") && pathSegments.contains("enrolled-courses")) {
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["LEARN"]] == true) {
                    try {
                        // Path: .../lms/enrolled-courses/.../course/{courseId}/instance/{instanceId}
                        val courseIndex = pathSegments.indexOf("course") + 1
                        // Here the markers are course and instance, not enrolled-courses. [lms,
                        // enrolled-courses, course, 12, instance, 34] gives courseIndex 3 (value
                        // 12) and instanceIndex 5 (value 34).
                        val instanceIndex = pathSegments.indexOf("instance") + 1
                        // Unlike course-progress, the range test runs before any lookup, so a
                        // marker in last position sends the link to the browser tab without
                        // throwing.
                        if(courseIndex >=0 && courseIndex < pathSegments.size && instanceIndex >=0 && instanceIndex < pathSegments.size){

                            this.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.courseDetailIntent(
                                        context,
                                        pathSegments[courseIndex].toLong(),
                                        pathSegments[instanceIndex].toLong()
                                    )
                                )
                            }
                        }else{
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("lms") && pathSegments.contains("course-catalogue")) {
                // Same positional parsing as enrolled-courses; it differs only in the trailing
                // true passed to courseDetailIntent.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["LEARN"]] == true) {
                    try {
                        // Path: .../lms/course-catalogue/.../course/{courseId}/instance/{instanceId}
                        val courseIndex = pathSegments.indexOf("course") + 1
                        val instanceIndex = pathSegments.indexOf("instance") + 1
                        if(courseIndex >=0 && courseIndex < pathSegments.size && instanceIndex >=0 && instanceIndex < pathSegments.size){
                            this.intentListener?.let { it ->
                                it.invoke(
                                    intentProvider.courseDetailIntent(
                                        context,
                                        pathSegments[courseIndex].toLong(),
                                        pathSegments[instanceIndex].toLong(),
                                        true
                                    )
                                )
                            }
                        }else{
                            this@UriIntentMapper.errorListener?.let { listener ->
                                listener(intentProvider.customTabsIntent(context))
                            }
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("idea", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("plan") && pathSegments.contains("submitted-timesheets")) {
                // Opens the submitted-timesheets home screen; no id is read from the link. The
                // PLAN entitlement gates it.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["PLAN"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.submittedTimeSheetHomeIntent(context))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("goal", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else if(pathSegments.contains("plan") && pathSegments.contains("time-entry")) {
                // Opens the time-entry home screen under the same PLAN entitlement; no id is read
                // from the link.
                if(entitlements[NotificationTypeRegistry.registry.featureFlags["PLAN"]] == true) {
                    try {
                        this.intentListener?.let { listener ->
                            listener(intentProvider.timeEntryHomeIntent(context))
                        }
                    } catch (e: Exception) {
                        "UriToIntentMapper".logWarning("goal", "Exception: $e")
                        this@UriIntentMapper.errorListener?.let { listener ->
                            listener(intentProvider.customTabsIntent(context))
                        }
                    }
                }else{
                    this@UriIntentMapper.fallbackListener?.let { listener ->
                        listener(intentProvider.errorIntent(context))
                    }
                }
            }
            else{
                // An in-app link that matches no branch opens in the browser tab rather than on
                // the in-app error screen.
                this@UriIntentMapper.errorListener?.let { listener ->
                    listener(intentProvider.customTabsIntent(context))
                }
            }
        }
    }


}
