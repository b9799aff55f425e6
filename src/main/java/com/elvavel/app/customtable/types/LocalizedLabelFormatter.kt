/*
 * Turns raw codes and positions into display text and sort strings, and keeps no state between
 * calls. Two lookups map known codes to strings from the given Context's resources. For null they
 * show the long-dash resource, and any unknown code is returned unchanged. Three sort helpers map
 * a position to a "field,direction" string and fall back to createdOn descending for any position
 * they do not list.
 */
package com.elvavel.app.customtable.types

import android.content.Context
import com.elvavel.app.R

/**
 * Has no fields, so one instance can be shared and its methods called in any order.
 */
class LocalizedLabelFormatter {
    /**
     * Covers gender, marital status and employment type codes in one table. The result is never
     * null, because null input yields the dash and an unmatched code is returned as is.
     */
    fun getEmploymentOrMaritalLabel(context: Context, rawValue: String?): String {
        // Matching is exact string equality, so a code that differs only in case or spacing falls
        // to the else branch; for example, "ph_male" comes back as "ph_male".
        return when (rawValue) {
            null -> context.getString(R.string.long_dash)
            "PH_MALE" -> context.getString(R.string.userprofile_gender_male)
            "PH_FEMALE" -> context.getString(R.string.userprofile_gender_female)
            "PH_OTHERS" -> context.getString(R.string.userprofile_gender_others)
            "PH_SINGLE" -> context.getString(R.string.userprofile_marital_single)
            "PH_MARRIED" -> context.getString(R.string.userprofile_marital_married)
            "PH_DIVORCED" -> context.getString(R.string.userprofile_marital_divorced)
            "PH_WIDOWED" -> context.getString(R.string.userprofile_marital_widowed)
            "PH_SEPERATED" -> context.getString(R.string.userprofile_marital_separated)
            "PH_FULL_TIME" -> context.getString(R.string.userprofile_emp_type_fulltime)
            "PH_PART_TIME" -> context.getString(R.string.userprofile_emp_type_part_time)
            "PH_PERMANENT" -> context.getString(R.string.userprofile_emp_type_permanent)
            "PH_CONTRACT" -> context.getString(R.string.userprofile_emp_type_contract)
            "PH_INTERN" -> context.getString(R.string.userprofile_emp_type_intern)
            "PH_COMMISSION" -> context.getString(R.string.userprofile_emp_type_commision)
            "PH_PROBATION" -> context.getString(R.string.userprofile_emp_type_probation)
            "PH_FREELANCER" -> context.getString(R.string.userprofile_emp_type_freelancer)
            else -> rawValue
        }
    }

    /**
     * Maps profile field keys to their localized labels. Most keys start with PH_, but some, such
     * as LOCATION and DESIGNATION, do not and must be matched exactly as written.
     */
    fun getProfileFieldLabel(context: Context, rawValue: String?): String {
        return when (rawValue) {
            // A null key shows the long-dash string rather than an empty label.
            null -> context.getString(R.string.long_dash)
            "PH_NAME" -> context.getString(R.string.name)
            "PH_OFFICIAL_EMAIL_ID" -> context.getString(R.string.PH_OFFICIAL_EMAIL_ID)
            "PH_ROLE" -> context.getString(R.string.userprofile_role_key)
            "PH_TEAM" -> context.getString(R.string.team)
            "PH_PROJECT_NAME" -> context.getString(R.string.PH_PROJECT_NAME)
            "REPORTING_MANAGER" -> context.getString(R.string.userprofile_reporting_manager_key)
            "JOB_FUNCTION" -> context.getString(R.string.userprofile_job_function_key)
            "PH_EMPLOYEE_TYPE" -> context.getString(R.string.userprofile_employee_type)
            "PH_DATE_OF_JOINING" -> context.getString(R.string.userprofile_joining_date_key)
            "PH_DATE_OF_EXIT" -> context.getString(R.string.userprofile_exit_date_key)
            "PH_EXIT_REASON" -> context.getString(R.string.userprofile_exit_reason_key)
            "PH_SALARY" -> context.getString(R.string.userprofile_title_salary)
            "PH_IN_PROJECT_SINCE" -> context.getString(R.string.userprofile_project_since_key)
            "PH_TENURE" -> context.getString(R.string.PH_TENURE)
            "PH_PAY_GRADE" -> context.getString(R.string.userprofile_pay_grade_key)
            "PH_EMPLOYEE_ID" -> context.getString(R.string.userprofile_employeeID_key)
            "PH_GENDER" -> context.getString(R.string.userprofile_gender_key)
            "PH_AGE" -> context.getString(R.string.userprofile_age_key)
            "PH_MARITAL_STATUS" -> context.getString(R.string.userprofile_marital_status_key)
            "PH_EMERGENCY_CONTACT_NUMBER" -> context.getString(R.string.userprofile_emergency_contact_number_key)
            "PH_BLOOD_GROUP" -> context.getString(R.string.userprofile_blood_group_key)
            "PH_PROJECT_ROLE" -> context.getString(R.string.userprofile_project_role_key)
            "DESIGNATION" -> context.getString(R.string.userprofile_designation_key)
            "PH_STATUS" -> context.getString(R.string.status)
            "LOCATION" -> context.getString(R.string.userprofile_location_key)
            "PH_ANNIVERSARY_DATE" -> context.getString(R.string.userprofile_anniversary_date_key)
            "PH_PERMANENT_ADDRESS" -> context.getString(R.string.userprofile_permanent_address_key)
            "PH_INTERNSHIP_END_DATE" -> context.getString(R.string.userprofile_internship_end_date_key)
            "PH_CONTRACT_END_DATE" -> context.getString(R.string.userprofile_contract_end_date_key)
            "PH_DATE_OF_RESIGNATION" -> context.getString(R.string.userprofile_resignation_date_key)
            "PH_DATE_OF_CONFIRMATION" -> context.getString(R.string.userprofile_confirmation_date_key)
            "PH_COMMUNICATION_ADDRESS" -> context.getString(R.string.userprofile_communication_address_key)
            "PH_CREATED_ON" -> context.getString(R.string.created_on)
            "PH_CONTACT_NUMBER" -> context.getString(R.string.userprofile_contact_number_key)
            "PH_PERSONAL_EMAIL" -> context.getString(R.string.userprofile_personal_email_key)
            "PH_RECRUIT_PHONE_PLACEHOLDER" -> context.getString(R.string.phone)
            "ALTERNATE_EMAIL" -> context.getString(R.string.userprofile_alternate_email_key)
            "PH_PROJECT_MANAGER" -> context.getString(R.string.userprofile_project_manager_key)
            else -> rawValue
        }
    }

    /**
     * Positions pair up from 0: position 2k sorts field k ascending and 2k+1 sorts it descending,
     * with the fields createdOn, total, vested, type, amount, givenOn and name in that order. For
     * example, 5 gives "vested,desc" and 12 gives "name,asc".
     */
    fun getSortParam(position: Int): String {
        // Any position outside 0 to 13, including negatives, returns the same string as position
        // 1, so a caller cannot tell a bad position from a real createdOn descending choice.
        return when (position) {
            1 -> "createdOn,desc"
            0 -> "createdOn,asc"
            2 -> "total,asc"
            3 -> "total,desc"
            4 -> "vested,asc"
            5 -> "vested,desc"
            6 -> "type,asc"
            7 -> "type,desc"
            8 -> "amount,asc"
            9 -> "amount,desc"
            10 -> "givenOn,asc"
            11 -> "givenOn,desc"
            12 -> "name,asc"
            13 -> "name,desc"
            else -> "createdOn,desc"
        }
    }

    /**
     * Uses the same pairing as getSortParam but only for positions 0 to 3, with percentageChange
     * as the second field; for example, 3 gives "percentageChange,desc" and 4 falls back to
     * "createdOn,desc".
     */
    fun getPercentageSortParam(position: Int): String {
        return when (position) {
            1 -> "createdOn,desc"
            0 -> "createdOn,asc"
            2 -> "percentageChange,asc"
            3 -> "percentageChange,desc"
            else -> "createdOn,desc"
        }
    }

    /**
     * Uses the same four-position scheme with amount as the second field: 2 gives "amount,asc",
     * while -1 or 4 give "createdOn,desc".
     */
    fun getAmountSortParam(position: Int): String {
        return when (position) {
            1 -> "createdOn,desc"
            0 -> "createdOn,asc"
            2 -> "amount,asc"
            3 -> "amount,desc"
            else -> "createdOn,desc"
        }
    }
}
