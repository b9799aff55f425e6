/*
 * Makes Gson keep null values only for fields marked @KeepNull. For a type with such fields it
 * wraps Gson's usual adapter: reading is delegated unchanged. Writing turns the value into a JSON
 * tree, drops unmarked fields that are JSON null, then writes the tree with null serialization
 * forced on, so the marked nulls survive. Types without marked fields keep the default adapter.
 */
package com.elvavel.app.resource

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field

class NullFieldAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType: Class<in T> = type.rawType
        // declaredFields holds only the fields declared on this class itself, so fields inherited
        // from a superclass are not checked for @KeepNull.
        val fields: Array<Field> = rawType.declaredFields
        val fieldsWithKeepNullAnnotation: List<String> = fields.filter {
            val declaredAnnotations = it.declaredAnnotations
            declaredAnnotations.filterIsInstance<KeepNull>().isNotEmpty()
        }.map { it.serializedName() }

        if (fieldsWithKeepNullAnnotation.isEmpty()) {
            // Keep default if there is no `@KeepNull` field.
            return null
        }

        // Filter fields where null values are not be kept.
        val fieldsNameWithNullValues =
            fields.map { it.serializedName() } - fieldsWithKeepNullAnnotation

        // Example: fields a and b with only b marked, both null, give the tree {a:null,b:null}; a
        // is removed and {b:null} is written.
        return object : TypeAdapter<T>() {
            /**
             * getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
             * have picked without it, which avoids recursing into this adapter.
             */
            private val delegateAdapter = gson.getDelegateAdapter(
                this@NullFieldAdapterFactory,
                type
            )
            private val elementAdapter = gson.getAdapter(JsonElement::class.java)

            override fun read(reader: JsonReader): T {
                return delegateAdapter.read(reader)
            }

            override fun write(writer: JsonWriter, value: T) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                val jsonElement = delegateAdapter.toJsonTree(value)
                val jsonObject = jsonElement.asJsonObject

                val nullFields = fieldsNameWithNullValues.filter {
                    jsonObject.get(it) is JsonNull
                }
                // Remove null fields with value
                nullFields.forEach { jsonObject.remove(it) }

                // The writer's own flag is saved and put back afterwards, so the enclosing JSON
                // keeps its null setting.
                val augmentedSerializeNulls = writer.serializeNulls
                writer.serializeNulls = true
                elementAdapter.write(writer, jsonObject)
                writer.serializeNulls = augmentedSerializeNulls
            }
        }
    }

    private fun Field.serializedName(): String {
        return this.declaredAnnotations.filterIsInstance<SerializedName>().firstOrNull()?.value
            ?: this.name
    }
}
