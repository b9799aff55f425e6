/*
 * Keeps static lookup tables that classify notification type strings, such as "TASK_OVERDUE", and
 * the modules those types belong to. Two tables, the per-type settings defaults and the
 * active-type set, are built lazily on first read. The other four start empty and are filled only
 * by their matching init function, so each of those must run before its table is read, or every
 * lookup returns null. All tables are public mutable HashMaps on the companion object, shared by
 * the whole process, and each is keyed by an exact, case-sensitive type or module name. The init
 * functions only put fixed pairs, so a repeated call rewrites the same entries and adds none.
 */
package com.elvavel.app.base.features.deepLink.notifications

import com.elvavel.app.R

/**
 * Notification type metadata.
 * Holds module feature flag mappings, notification settings defaults, and string resource mappings.
 */
class NotificationTypeRegistry {

    /**
     * Everything lives on the companion, so there is one copy of each table for the whole process
     * rather than one per instance, and constructing NotificationTypeRegistry gives access to
     * nothing extra. The registry getter returns the companion itself, so registry.typeStrings and
     * typeStrings name the same map, and a write through either path is seen through the other.
     */
    companion object {
        // Callers read the tables as NotificationTypeRegistry.registry.featureFlags.
        val registry: Companion get() = this

        // === Module to feature flag key ===

        val featureFlags: HashMap<String, String> = HashMap()

        // Types marked true by initCustomCheckTypes()
        val customCheckTypes: HashMap<String, Boolean> = HashMap()

        // Type to string resource, filled by initTypeStrings()
        val typeStrings: HashMap<String, Int> = HashMap()

        // Type to string resource, filled by initAlternateTypeStrings()
        val alternateTypeStrings: HashMap<String, Int> = HashMap()

        // === Notification settings defaults per type ===

        val typeSettings: HashMap<String, Boolean> by lazy {
            // Built once, on first access, and then kept; Kotlin's default lazy guards that first
            // build with a lock. Each value is the default on or off state of that notification
            // type's setting, where true means the type starts enabled. A type missing here gets
            // null from get(), not false, so callers must pick their own fallback. UNKNOWN is
            // listed explicitly with false. Because the result is a mutable HashMap, a put from
            // any caller changes the defaults for every later reader.
            hashMapOf(
                "UNKNOWN" to false,

                //Assess
                "ASSESS_FEEDBACK_RESPONSE" to true,
                "ASSESS_UNLOCK_FEEDBACK_RESPONSE" to true,
                "ASSESS_FEEDBACK_RESPONSE_REMINDER" to true,
                "ASSESS_SCHEDULE_LAUNCH" to false,
                "ASSESS_SCHEDULE_LAUNCH_REMINDER" to false,
                "ASSESS_SELF_FEEDBACK_RESPONSE" to true,
                "ASSESS_SELF_FEEDBACK_RESPONSE_REMINDER" to true,
                "ASSESS_CYCLE_EXPIRE_INTIMATION" to false,
                "ASSESS_EMP_SUGGESTION" to true,
                "ASSESS_EMP_SUGGESTION_REMINDER" to true,
                "ASSESS_MANAGER_APPROVE" to true,
                "ASSESS_MANAGER_APPROVE_REMINDER" to true,
                "ASSESS_ORPHAN_APPROVE" to false,
                "ASSESS_UNAPPROVED_PENDING_INSTANCE" to false,
                "ASSESS_SELF_FEEDBACK_RESEND" to true,
                "ASSESS_FEEDBACK_RESEND" to true,

                //Ats
                "ATS_SCREENING_REQUEST" to true,
                "ATS_SCHEDULE_INTERVIEW" to true,
                "ATS_SCREENING_REMINDER" to true,
                "ATS_RESCHEDULE_INTERVIEW" to true,
                "ATS_CANCEL_INTERVIEW" to true,
                "ATS_REFERRAL_FINAL_OFFERED_STATE" to true,
                "ATS_REFERRAL_FINAL_REJECT_STATE" to true,
                "ATS_REFERRAL_FINAL_DROPOUT_STATE" to true,
                "ATS_ADD_NEW_REFERRAL" to true,
                "ATS_NEW_REFERRAL_BY_RECRUITER" to true,
                "ATS_SCHEDULE_ON_PREMISE_TEST" to true,
                "ATS_RESCHEDULE_ON_PREMISE_TEST" to true,

                //Ideate
                "IDEAEX_ADD_BOARD_MEMBER" to true,
                "IDEAEX_ADD_MODERATOR_MEMBER" to true,
                "IDEAEX_MOVE_IDEA_TO_BOARD" to true,
                "IDEAEX_MARKED_AS_OPEN_IDEA" to true,
                "IDEAEX_POST_IDEA_ON_BOARD" to true,
                "IDEAEX_ADD_MEMBER_TO_IDEA" to true,
                "IDEAEX_MOVE_IDEA_TO_OPEN" to true,
                "IDEAEX_COMMENT_IDEA" to true,
                "IDEAEX_UPVOTE_IDEA" to true,
                "IDEAEX_POST_OPEN_IDEA" to true,

                //Rnr
                "RNR_COMMENT_RECOGNITION" to true,
                "RNR_RECOGNITION" to true,
                "RNR_AWARD_MARKED_NOMINATOR" to false,
                "RNR_AWARD_NOMINATION_REMINDER" to false,
                "RNR_AWARD_MARKED_OWNER" to false,
                "RNR_COMMENT_AWARD" to false,
                "RNR_AWARD_NOMINATION_END" to false,
                "RNR_AWARDEE" to false,

                //Task
                "TASK_ASSIGN_USER" to true,
                "TASK_MARKED_COMPLETED" to true,
                "TASK_OVERDUE" to true,
                "TASK_COMMENT" to true,
                "TASK_DELETE" to true,
                "TASK_EDITED" to true,
                "TASK_ARCHIVED" to true,
                "TASK_RESTORED" to true,
                "TASK_COMMENT_CREATED" to true,
                "TASK_MARKED_PENDING" to true,
                "TASK_ASSIGN_USER_WITH_DUE_DATE" to true,

                //Goal
                "GOAL_COMMENT" to true,
                "GOAL_OVERDUE" to true,
                "GOAL_ASSIGN" to true,
                "GOAL_OVERDUE_WEEK" to true,
                "GOAL_REOPENED" to true,
                "GOAL_CLOSED" to true,
                "GOAL_COMMENT_REQUESTED" to true,

                //Onboard autosync
                "ONBOARD_AUTOSYNC_DEACTIVATE" to false,
                "ONBOARD_AUTOSYNC_INVITE" to false,
                "ONBOARD_AUTOSYNC_INVITE_APPROVAL" to false,

                //Survey
                "SURVEY_INVITE" to true,
                "SURVEY_RESPONSE_REMINDER" to true,
                "SURVEY_SCHEDULE_LAUNCH" to true,
                "SURVEY_LAUNCH_REMINDER" to true,
                "SURVEY_SHARING" to false,
                "SURVEY_TEMPLATE_SHARING" to false,

                //Complaint
                "COMPLAINT_CREATE" to true,
                "COMPLAINT_MARKED_CLOSED" to true,
                "COMPLAINT_UNPBLISH_FEED" to true,
                "COMPLAINT_PUBLISH_FEED" to true,
                "COMPLAINT_REOPEN" to true,
                "COMPLAINT_DELETE" to true,
                "COMPLAINT_COMMENT" to true,

                //One2One
                "ONE2ONE_COMPLETE_RECORD" to true,
                "ONE2ONE_EDIT_RECORD" to true,
                "ONE2ONE_DUE_RECORD" to true,
                "ONE2ONE_PENDING_RECORD" to true,

                //Other
                "ONBOARDING_NEW_USER" to true,
                "ANNOUNCEMENT_NEW" to true,
                "SURVEY_PULSE" to true,

                //Leave
                "LEAVE_REQUEST_APPROVED" to true,
                "LEAVE_REQUEST_REJECTED" to true,
                "LEAVE_REQUEST_CANCELLED" to true,
                "LEAVE_REQUEST_NEW" to true,

                //DailyHum
                "DAILYHUM_COMMENT" to true,

                //OKR
                "OKR_COMMENT" to true,
                "OKR_CHECK_IN" to true,
                "OKR_OVERDUE" to true,
                "OKR_OVERDUE_WEEK" to true,

                //Huddle
                "USER_CHECKIN_NUDGE" to true,
                "USER_CHECKIN_REMINDER" to true,

                //Learn
                "LMS_USER_COURSE_COMPLETION" to true,
                "LMS_USER_COURSE_ENROLMENT" to true,
                "LMS_NEW_COURSE" to true,

                //Docs
                "DOCUMENT_REQUEST_COMPLETED" to true,
                "DOCUMENT_REQUEST_ACCEPTED" to true,
                "DOCUMENT_REQUEST_REJECTED" to true,

                //Plan
                "TIMESHEET_REJECTED" to true,
                "TIMESHEET_APPROVED" to true,
                "RTO_NOTIFICATION" to true,
            )
        }

        // === Active types ===
        val activeTypes : HashMap<String, Boolean> by lazy {

            // Holds 23 types, all mapped to true, drawn from the RNR, IDEAEX, TASK, GOAL and
            // COMPLAINT groups; each of them is also in typeSettings with default true. No entry
            // is false, so a type outside the set shows up only as null from get() or false from
            // containsKey(). For example, TASK_OVERDUE gives true, while TASK_DELETE, which is
            // present in typeSettings, gives null here. Like typeSettings, this map is built once
            // on first read.
            hashMapOf(
                "RNR_RECOGNITION" to true,
                "IDEAEX_POST_OPEN_IDEA" to true,
                "IDEAEX_POST_IDEA_ON_BOARD" to true,
                "IDEAEX_MOVE_IDEA_TO_BOARD" to true,
                "IDEAEX_ADD_MEMBER_TO_IDEA" to true,
                "IDEAEX_COMMENT_IDEA" to true,

                "TASK_ASSIGN_USER" to true,
                "TASK_MARKED_COMPLETED" to true,
                "TASK_OVERDUE" to true,
                "TASK_COMMENT" to true,

                "GOAL_COMMENT" to true,
                "GOAL_OVERDUE" to true,
                "GOAL_ASSIGN" to true,
                "GOAL_OVERDUE_WEEK" to true,
                "GOAL_CLOSED" to true,
                "GOAL_REOPENED" to true,
                "GOAL_COMMENT_REQUESTED" to true,

                "COMPLAINT_CREATE" to true,
                "COMPLAINT_MARKED_CLOSED" to true,
                "COMPLAINT_PUBLISH_FEED" to true,
                "COMPLAINT_UNPBLISH_FEED" to true,
                "COMPLAINT_REOPEN" to true,
                "COMPLAINT_COMMENT" to true
            )
        }

        // === Initializers ===

        /**
         * Maps each module to the key of the feature flag that enables it.
         */
        fun initFeatureFlags() {
            // Keys are module names, not type-name prefixes. Goal types start with GOAL_ but the
            // key is GOALS, and the LMS_, TIMESHEET_ and DAILYHUM_ prefixes have no key of their
            // own. Several modules here, such as GAME, QUIZ and ATTENDANCE, have no notification
            // types in typeSettings. The values are flag key names, not flag states.
            featureFlags["SURVEY"] = "ENABLE_SURVEY"
            // The flag name is not always the module key with ENABLE_ in front. IDEAEX maps to
            // ENABLE_IDEATE, and ASSESS and LEAVE differ in the same way, so each flag name has to
            // be read from this table.
            featureFlags["IDEAEX"] = "ENABLE_IDEATE"
            featureFlags["COMPLAINT"] = "ENABLE_COMPLAINT"
            featureFlags["GOALS"] = "ENABLE_GOALS"
            featureFlags["TASK"] = "ENABLE_TASK"
            featureFlags["RNR"] = "ENABLE_RNR"
            featureFlags["ATS"] = "ENABLE_ATS"
            featureFlags["GAME"] = "ENABLE_GAME"
            featureFlags["QUIZ"] = "ENABLE_QUIZ"
            featureFlags["ASSESS"] = "ENABLE_TALENTFEEDBACK"
            // This flag name carries no ENABLE_ prefix at all, and the HUDDLE and LEARN values
            // below use PH_ names instead.
            featureFlags["ONBOARDING"] = "ONBOARDING"
            featureFlags["ONE2ONE"] = "ENABLE_ONE2ONE"
            featureFlags["ANNOUNCEMENT"] = "ENABLE_ANNOUNCEMENT"
            featureFlags["LEAVE"] = "ENABLE_LEAVE_MANAGEMENT"
            featureFlags["ATTENDANCE"] = "ENABLE_ATTENDANCE"
            featureFlags["STICKYNOTES"] = "ENABLE_NOTES"
            featureFlags["HRBOT"] = "ENABLE_ENGATI"
            featureFlags["BOTTOMNAV"] = "ENABLE_MOBILE_BOTTOM_NAV"
            featureFlags["TEAMHUM"] = "ENABLE_TEAM_HUM"
            featureFlags["CHATHUM"] = "ENABLE_CHATHUM"
            featureFlags["OKR"] = "ENABLE_OKR"
            featureFlags["HUDDLE"] = "PH_CONNECT"
            featureFlags["LEARN"] = "PH_COURSE_MANAGEMENT"
            featureFlags["DOCUMENT_REQUEST"] = "ENABLE_USER_DOCUMENT"
            featureFlags["PLAN"] = "ENABLE_TIMESHEET"
        }

        /**
         * Sets only two types, DAILYHUM_COMMENT and RTO_NOTIFICATION, to true, so any other type
         * reads back as null, not false. Both types default to true in typeSettings, and neither
         * of their prefixes, DAILYHUM or RTO, is a key in featureFlags. Until this runs, the map
         * is empty.
         */
        fun initCustomCheckTypes() {
            customCheckTypes["DAILYHUM_COMMENT"] = true
            customCheckTypes["RTO_NOTIFICATION"] = true
        }

        /**
         * Maps notification types to their string resources.
         */
        fun initTypeStrings() {
            // Several types share one resource, so changing that string's text changes it for all
            // of them. For example, TASK_EDITED through TASK_ASSIGN_USER_WITH_DUE_DATE all resolve
            // to module_task_overdue. A type absent here, such as TASK_DELETE, gets null from
            // get(); four such types are covered by alternateTypeStrings instead.
            typeStrings["UNKNOWN"] = R.string.module_unknown
            typeStrings["RNR_AWARD_MARKED_NOMINATOR"] = R.string.module_rnr_award_marked_nominator
            typeStrings["RNR_AWARD_NOMINATION_REMINDER"] = R.string.module_rnr_award_nomination_reminder
            typeStrings["ASSESS_EMP_SUGGESTION"] = R.string.module_assess_emp_suggestion
            typeStrings["ASSESS_EMP_SUGGESTION_REMINDER"] = R.string.module_assess_emp_suggestion_reminder
            typeStrings["ASSESS_FEEDBACK_RESPONSE"] = R.string.module_assess_feedback_response
            // Reuses the plain feedback response string, so an unlocked response shows the same
            // text as ASSESS_FEEDBACK_RESPONSE.
            typeStrings["ASSESS_UNLOCK_FEEDBACK_RESPONSE"] = R.string.module_assess_feedback_response
            typeStrings["ASSESS_FEEDBACK_RESPONSE_REMINDER"] = R.string.module_assess_feedback_response_reminder
            typeStrings["ASSESS_SCHEDULE_LAUNCH"] = R.string.module_assess_schedule_launch
            typeStrings["ASSESS_SCHEDULE_LAUNCH_REMINDER"] = R.string.module_assess_schedule_launch_reminder
            typeStrings["ASSESS_MANAGER_APPROVE"] = R.string.module_assess_manager_approve
            typeStrings["ASSESS_MANAGER_APPROVE_REMINDER"] = R.string.module_assess_manager_approve_reminder
            typeStrings["ASSESS_SELF_FEEDBACK_RESPONSE"] = R.string.module_assess_self_feedback_response
            typeStrings["ASSESS_SELF_FEEDBACK_RESPONSE_REMINDER"] = R.string.module_assess_self_feedback_response_reminder
            // Both resend types point at the self-feedback reminder string rather than a resend
            // string of their own.
            typeStrings["ASSESS_SELF_FEEDBACK_RESEND"] = R.string.module_assess_self_feedback_response_reminder
            typeStrings["ASSESS_FEEDBACK_RESEND"] = R.string.module_assess_self_feedback_response_reminder
            typeStrings["ATS_SCREENING_REQUEST"] = R.string.module_ats_screening_request
            typeStrings["ATS_SCHEDULE_INTERVIEW"] = R.string.module_ats_schedule_interview
            typeStrings["ATS_SCREENING_REMINDER"] = R.string.module_ats_screening_reminder
            typeStrings["ATS_RESCHEDULE_INTERVIEW"] = R.string.module_ats_reschedule_interview
            typeStrings["ATS_REFERRAL_FINAL_OFFERED_STATE"] = R.string.module_ats_referral_final_offered_state
            typeStrings["ATS_REFERRAL_FINAL_REJECT_STATE"] = R.string.module_ats_referral_final_reject_state
            typeStrings["ATS_REFERRAL_FINAL_DROPOUT_STATE"] = R.string.module_ats_referral_final_dropout_state
            // The scheduled and rescheduled on-premise test types both share
            // module_score_candidate.
            typeStrings["ATS_SCHEDULE_ON_PREMISE_TEST"] = R.string.module_score_candidate
            typeStrings["ATS_RESCHEDULE_ON_PREMISE_TEST"] = R.string.module_score_candidate
            typeStrings["SURVEY_INVITE"] = R.string.module_survey_invite
            typeStrings["SURVEY_RESPONSE_REMINDER"] = R.string.module_survey_response_reminder
            typeStrings["IDEAEX_ADD_BOARD_MEMBER"] = R.string.module_ideaex_add_board_member
            typeStrings["IDEAEX_ADD_MODERATOR_MEMBER"] = R.string.module_ideaex_add_moderator_member
            typeStrings["IDEAEX_MOVE_IDEA_TO_BOARD"] = R.string.module_ideaex_move_idea_to_board
            typeStrings["IDEAEX_MARKED_AS_OPEN_IDEA"] = R.string.module_ideaex_marked_as_open_idea
            typeStrings["IDEAEX_POST_IDEA_ON_BOARD"] = R.string.module_ideaex_post_idea_on_board
            typeStrings["IDEAEX_ADD_MEMBER_TO_IDEA"] = R.string.module_ideaex_add_member_to_idea
            typeStrings["IDEAEX_MOVE_IDEA_TO_OPEN"] = R.string.module_ideaex_move_idea_to_open
            typeStrings["IDEAEX_COMMENT_IDEA"] = R.string.module_ideaex_comment_idea
            typeStrings["IDEAEX_UPVOTE_IDEA"] = R.string.module_ideaex_upvote_idea
            typeStrings["IDEAEX_POST_OPEN_IDEA"] = R.string.module_ideaex_post_open_idea
            typeStrings["RNR_AWARD_MARKED_OWNER"] = R.string.module_rnr_award_marked_owner
            typeStrings["RNR_COMMENT_AWARD"] = R.string.module_rnr_comment_award
            typeStrings["RNR_COMMENT_RECOGNITION"] = R.string.module_rnr_comment_recognition
            typeStrings["RNR_AWARD_NOMINATION_END"] = R.string.module_rnr_award_nomination_end
            typeStrings["ASSESS_CYCLE_EXPIRE_INTIMATION"] = R.string.module_assess_cycle_expire_intimation
            typeStrings["ASSESS_ORPHAN_APPROVE"] = R.string.module_assess_orphan_approve
            typeStrings["ASSESS_UNAPPROVED_PENDING_INSTANCE"] = R.string.module_assess_unapproved_pending_instance
            typeStrings["TASK_ASSIGN_USER"] = R.string.module_task_assign_user
            typeStrings["TASK_MARKED_COMPLETED"] = R.string.module_task_marked_completed
            typeStrings["TASK_OVERDUE"] = R.string.module_task_overdue
            typeStrings["TASK_COMMENT"] = R.string.module_task_comment
            typeStrings["TASK_EDITED"] = R.string.module_task_overdue
            typeStrings["TASK_ARCHIVED"] = R.string.module_task_overdue
            typeStrings["TASK_RESTORED"] = R.string.module_task_overdue
            typeStrings["TASK_COMMENT_CREATED"] = R.string.module_task_overdue
            typeStrings["TASK_MARKED_PENDING"] = R.string.module_task_overdue
            typeStrings["TASK_ASSIGN_USER_WITH_DUE_DATE"] = R.string.module_task_overdue
            typeStrings["GOAL_COMMENT"] = R.string.module_goal_comment
            typeStrings["GOAL_OVERDUE"] = R.string.module_goal_overdue
            typeStrings["GOAL_ASSIGN"] = R.string.module_goal_assign
            // GOAL_COMMENT_REQUESTED reuses the GOAL_COMMENT string.
            typeStrings["GOAL_COMMENT_REQUESTED"] = R.string.module_goal_comment
            typeStrings["GOAL_OVERDUE_WEEK"] = R.string.module_goal_overdue_week
            typeStrings["GOAL_REOPENED"] = R.string.module_goal_reopened
            typeStrings["GOAL_CLOSED"] = R.string.module_goal_closed
            typeStrings["ONBOARD_AUTOSYNC_DEACTIVATE"] = R.string.module_onboard_autosync_deactivate
            typeStrings["ONBOARD_AUTOSYNC_INVITE"] = R.string.module_onboard_autosync_invite
            typeStrings["ONBOARD_AUTOSYNC_INVITE_APPROVAL"] = R.string.module_onboard_autosync_invite_approval
            typeStrings["SURVEY_SHARING"] = R.string.module_survey_sharing
            typeStrings["SURVEY_TEMPLATE_SHARING"] = R.string.module_survey_template_sharing
            typeStrings["SURVEY_SCHEDULE_LAUNCH"] = R.string.module_survey_schedule_launch
            typeStrings["SURVEY_LAUNCH_REMINDER"] = R.string.module_survey_launch_reminder
            typeStrings["COMPLAINT_CREATE"] = R.string.module_complaint_create
            typeStrings["COMPLAINT_MARKED_CLOSED"] = R.string.module_complaint_marked_closed
            // The key is spelled UNPBLISH here, as in typeSettings and activeTypes, and lookups
            // match that exact string even though the resource name is spelled differently.
            typeStrings["COMPLAINT_UNPBLISH_FEED"] = R.string.module_complaint_un_publish_feed
            typeStrings["COMPLAINT_REOPEN"] = R.string.module_complaint_reopen
            typeStrings["COMPLAINT_COMMENT"] = R.string.module_complaint_comment
            typeStrings["COMPLAINT_PUBLISH_FEED"] = R.string.module_complaint_publish_feed
            typeStrings["RNR_AWARDEE"] = R.string.module_rnr_awardee
            typeStrings["RNR_RECOGNITION"] = R.string.module_rnr_recognition
            typeStrings["ONBOARDING_NEW_USER"] = R.string.module_onboarding_new_user
            // All four ONE2ONE types share the single module_one2one string.
            typeStrings["ONE2ONE_COMPLETE_RECORD"] = R.string.module_one2one
            typeStrings["ONE2ONE_EDIT_RECORD"] = R.string.module_one2one
            typeStrings["ONE2ONE_DUE_RECORD"] = R.string.module_one2one
            typeStrings["ONE2ONE_PENDING_RECORD"] = R.string.module_one2one
            typeStrings["ANNOUNCEMENT_NEW"] = R.string.module_announcement
            // SURVEY_PULSE reuses the scheduled-launch survey string.
            typeStrings["SURVEY_PULSE"] = R.string.module_survey_schedule_launch
            typeStrings["LEAVE_REQUEST_APPROVED"] = R.string.module_leave_view_details
            typeStrings["LEAVE_REQUEST_REJECTED"] = R.string.module_leave_view_details
            typeStrings["LEAVE_REQUEST_CANCELLED"] = R.string.module_leave_view_details
            typeStrings["LEAVE_REQUEST_NEW"] = R.string.module_leave_view_details
            // DAILYHUM_COMMENT, one of the two custom-check types, has its own view string.
            typeStrings["DAILYHUM_COMMENT"] = R.string.module_dailyhum_comment_view
            // All four OKR types share module_okr_view, and both huddle check-in types below share
            // module_huddle_checkin.
            typeStrings["OKR_COMMENT"] = R.string.module_okr_view
            typeStrings["OKR_CHECK_IN"] = R.string.module_okr_view
            typeStrings["OKR_OVERDUE"] = R.string.module_okr_view
            typeStrings["OKR_OVERDUE_WEEK"] = R.string.module_okr_view
            typeStrings["USER_CHECKIN_NUDGE"] = R.string.module_huddle_checkin
            typeStrings["USER_CHECKIN_REMINDER"] = R.string.module_huddle_checkin
            // From here to the end, the LMS, document request, timesheet and RTO types all resolve
            // to module_leave_view_details, the same resource the LEAVE_REQUEST types use.
            typeStrings["LMS_USER_COURSE_COMPLETION"] = R.string.module_leave_view_details
            typeStrings["LMS_USER_COURSE_ENROLMENT"] = R.string.module_leave_view_details
            typeStrings["LMS_NEW_COURSE"] = R.string.module_leave_view_details
            typeStrings["DOCUMENT_REQUEST_COMPLETED"] = R.string.module_leave_view_details
            typeStrings["DOCUMENT_REQUEST_ACCEPTED"] = R.string.module_leave_view_details
            typeStrings["DOCUMENT_REQUEST_REJECTED"] = R.string.module_leave_view_details
            typeStrings["TIMESHEET_REJECTED"] = R.string.module_leave_view_details
            typeStrings["TIMESHEET_APPROVED"] = R.string.module_leave_view_details
            typeStrings["RTO_NOTIFICATION"] = R.string.module_leave_view_details
        }

        /**
         * Fills a second map with four types, ATS_CANCEL_INTERVIEW, TASK_DELETE, COMPLAINT_DELETE
         * and ATS_ADD_NEW_REFERRAL, none of which has an entry in typeStrings. As a result the two
         * maps share no key, and a type's resource is found in at most one of them.
         * ATS_NEW_REFERRAL_BY_RECRUITER is in typeSettings but in neither map, so both lookups
         * return null for it. Like the other init functions, this one does nothing until called,
         * and calling it again rewrites the same four entries.
         */
        fun initAlternateTypeStrings() {
            alternateTypeStrings["ATS_CANCEL_INTERVIEW"] = R.string.module_ats_cancel_interview
            alternateTypeStrings["TASK_DELETE"] = R.string.module_task_delete
            alternateTypeStrings["COMPLAINT_DELETE"] = R.string.module_complaint_delete
            alternateTypeStrings["ATS_ADD_NEW_REFERRAL"] = R.string.module_ats_add_new_referral
        }
    }

}
