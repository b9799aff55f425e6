// A stand-in for the Restring library (no registry serves it), written from the app's callers:
// strings fetched from the server replace the app's string resources of the same name.
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale

/** The replacement strings, per locale, by resource entry name. */
class MutableStringRepository {
    val strings: MutableMap<Locale, MutableMap<String, CharSequence>> = LinkedHashMap()

    fun getString(locale: Locale, key: String): CharSequence? = strings[locale]?.get(key)
}

object Restring {
    val stringRepository = MutableStringRepository()

    /** The device's current language, as the library's default locale provider gives it. */
    val locale: Locale get() = Locale.getDefault()

    private var initialized = false

    fun init(context: Context) {
        initialized = true
    }

    /** Adds to (or replaces) the strings stored for the locale. */
    fun putStrings(locale: Locale, strings: Map<String, CharSequence>) {
        stringRepository.strings.getOrPut(locale) { LinkedHashMap() }.putAll(strings)
    }

    /** A context whose resources answer a string id with the stored replacement, when there is one. */
    fun wrapContext(base: Context): Context =
        if (!initialized) base else object : ContextWrapper(base) {
            private val restringResources by lazy { RestringResources(base.resources) }
            override fun getResources(): Resources = restringResources
        }

    /**
     * Shares the base resources' implementation and class loader (the loader inflates the drawables
     * that the layouts name by class), so only the texts differ.
     */
    private class RestringResources(private val base: Resources) : Resources(base.classLoader) {
        init {
            impl = base.impl
        }

        private fun replacement(id: Int): CharSequence? = try {
            stringRepository.getString(locale, base.getResourceEntryName(id))
        } catch (e: NotFoundException) {
            null
        }

        override fun getText(id: Int): CharSequence = replacement(id) ?: base.getText(id)

        override fun getText(id: Int, def: CharSequence?): CharSequence? = replacement(id) ?: base.getText(id, def)

        override fun getString(id: Int): String = replacement(id)?.toString() ?: base.getString(id)

        override fun getString(id: Int, vararg formatArgs: Any?): String =
            replacement(id)?.let { String.format(configuration.locales[0], it.toString(), *formatArgs) }
                ?: base.getString(id, *formatArgs)
    }
}
