/*
 * Converts JSON arrays of custom attribute items to and from lists of CustomAttributeListResponse
 * subclasses, choosing the concrete class from each item's attributeType string. deserialize maps
 * DOCUMENT, BOOLEAN and DATE_TIME to their item classes and sends any other value to
 * UserCustomAttributeModelListItem. serialize applies the same mapping to pick the type each item
 * is written as. Both build a new Gson for each item instead of using the supplied context.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CustomAttributeSerializerDeserializer: JsonDeserializer<List<CustomAttributeListResponse>>,JsonSerializer<List<CustomAttributeListResponse>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<CustomAttributeListResponse> {
        // getAsJsonArray throws if the element is not an array, so a non-array payload fails the
        // whole list.
        val jsonArray = json.getAsJsonArray()
        val returnList = mutableListOf<CustomAttributeListResponse>()
        for (item in jsonArray) {
            // asJsonObject throws on a primitive or JSON null element, which aborts the remaining
            // items.
            val jsonItem = item.asJsonObject
            // A missing attributeType key or an explicit JSON null falls to the default item type.
            when(jsonItem.get("attributeType")?.takeUnless { it.isJsonNull }?.asString){
                "DOCUMENT" ->returnList.add(GsonBuilder().serializeNulls().create().fromJson(jsonItem,DocumentUserCustomAttributeModelListItem::class.java))
                "BOOLEAN" ->returnList.add(GsonBuilder().serializeNulls().create().fromJson(jsonItem,UserCustomAttributeBooleanModelListItem::class.java))
                "DATE_TIME" ->returnList.add(GsonBuilder().serializeNulls().create().fromJson(jsonItem,UserCustomAttributeLongModelListItem::class.java))
                else -> returnList.add(GsonBuilder().serializeNulls().create().fromJson(jsonItem,UserCustomAttributeModelListItem::class.java))
            }
        }
        return returnList
    }


    /**
     * A null src yields an empty JSON array, and the context argument is not used.
     */
    override fun serialize(src: List<CustomAttributeListResponse>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonArray = JsonArray()
        src?.forEach {
            // This Gson omits null fields, so an item with a null id or value has no such key in
            // its output object.
            val jsonObject = GsonBuilder().create().toJsonTree(it, when(it.attributeType){
                "DOCUMENT" -> DocumentUserCustomAttributeModelListItem::class.java
                "BOOLEAN" -> UserCustomAttributeBooleanModelListItem::class.java
                "DATE_TIME" -> UserCustomAttributeLongModelListItem::class.java
                else -> UserCustomAttributeModelListItem::class.java
            })
            jsonArray.add(jsonObject)
        }

        return jsonArray
    }
}
