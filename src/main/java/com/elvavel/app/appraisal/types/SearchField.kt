/*
 * Two constants, NAME and REPORTING_MANAGER_NAME, for picking a search field.
 */
package com.elvavel.app.appraisal.types

enum class SearchField {
    NAME,
    REPORTING_MANAGER_NAME
}
