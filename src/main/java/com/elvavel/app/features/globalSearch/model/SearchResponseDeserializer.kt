/*
 * Converts a JSON array of search hits into typed results, picking each element's class from its
 * "docType" string. deserialize walks the array in order and, for each of nine known docType
 * values, parses the element with a new Gson into the matching SearchResponse subclass and appends
 * it. Any element with another or missing docType is parsed only to print its type and is then
 * dropped, so the result can be shorter than the input but keeps the input order.
 */
package com.elvavel.app.features.globalSearch.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SearchResponseDeserializer : JsonDeserializer<List<SearchResponse>> {
    /**
     * Gson calls this for the target type List<SearchResponse>; the supplied context is never
     * used, so adapters registered on the calling Gson do not apply to the per-element parses
     * below.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<SearchResponse> {
        // Throws IllegalStateException if the top-level element is not an array; an empty array
        // yields an empty list.
        val jsonArray = json.asJsonArray
        val searchModuleList = arrayListOf<SearchResponse>()
        jsonArray.forEach {
            // Matching is exact and case-sensitive, so "task" goes to else, and a missing docType
            // key gives null, which also goes to else; each element must be a JSON object or
            // asJsonObject throws.
            when (it.asJsonObject["docType"]?.asString) {
                "USER" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchUserResponse::class.java
                        )
                    )
                }
                "IDEA" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchIdeaResponse::class.java
                        )
                    )
                }
                "TEAM" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchTeamResponse::class.java
                        )
                    )
                }
                "CHALLENGE" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchChallengeResponse::class.java
                        )
                    )
                }
                "GOALS" -> {
                    // The key is the plural "GOALS"; a hit tagged "GOAL" is not matched here and
                    // is dropped.
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchGoalResponse::class.java
                        )
                    )
                }
                "JOB" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchJobsResponse::class.java
                        )
                    )
                }
                "TASK" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchTaskResponse::class.java
                        )
                    )
                }
                "APPLICANT" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchApplicantResponse::class.java
                        )
                    )
                }
                "COMPLAINT" -> {
                    searchModuleList.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            it.asJsonObject,
                            SearchComplaintResponse::class.java
                        )
                    )
                }
                else -> {
                    // Unknown or missing type: only report it, nothing is added
                    val docType: String? =
                        GsonBuilder().serializeNulls().create()
                            .fromJson(it.asJsonObject, SearchCommonResponse::class.java).docType
                    // Writes to standard output with no separator, e.g. "Module typeFOO", or
                    // "Module typenull" when the key is absent.
                    print("Module type$docType")
                }
            }
        }
        // Output order follows input, e.g. elements tagged USER, X, TASK give two items, the user
        // result then the task result.
        return searchModuleList
    }
}
