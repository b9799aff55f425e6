/*
 * Search parameters whose defaults list eight module names, leave the search text null and set the
 * search type to GLOBAL.
 */
package com.elvavel.app.features.globalSearch.model

data class GlobalSearchQueryParam(
    var moduleList: List<String>? = listOf("USER", "JOB", "GOALS", "TASK", "APPLICANT", "COMPLAINT","IDEA","CHALLENGE"),
    var searchText: String? = null,
    var searchType: String? ="GLOBAL"
)
