/*
 * Turns a JSON array of history attribute entries into a list of typed models. The "dataType"
 * string of each entry decides whether it becomes a StringHistoryAttributeModel, a
 * DateHistoryAttributeModel or a LongHistoryAttributeModel. Each entry is parsed by a newly built
 * Gson rather than by the passed context, and the results keep input order.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import timber.log.Timber

class HistoryAttributeDeserializer : JsonDeserializer<List<HistoryAttributeModel>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<HistoryAttributeModel> {
        // asJsonArray throws if the element is not a JSON array, and an empty array yields an
        // empty list.
        val jsonArray = json.asJsonArray
        val list: MutableList<HistoryAttributeModel> = ArrayList<HistoryAttributeModel>()
        // Each entry is parsed into the concrete model named by its "dataType" field
        for (jsonElement in jsonArray) {
            // asJsonObject throws for an entry that is not an object. A missing "dataType" key
            // gives null, which goes to the else branch. Matching is case-sensitive, so "long" is
            // not treated as "LONG".
            val string = jsonElement.asJsonObject["dataType"]?.asString
            when (string) {
                "STRING" -> {
                    list.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            jsonElement.asJsonObject,
                            StringHistoryAttributeModel::class.java
                        )
                    )
                }
                "DATE_TIME" -> {
                    list.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            jsonElement.asJsonObject,
                            DateHistoryAttributeModel::class.java
                        )
                    )
                }
                "LONG" -> {
                    list.add(
                        GsonBuilder().serializeNulls().create().fromJson(
                            jsonElement.asJsonObject,
                            LongHistoryAttributeModel::class.java
                        )
                    )
                }
                else->{
                    // Entries with an unknown or missing dataType are logged as errors and never
                    // added, so the result can be shorter than the input.
                    Timber.e(
                        "data type" + string
                    )
                }
            }
        }
        return list
    }
}
