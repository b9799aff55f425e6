/*
 * Tests how ViewModelFactory picks a provider from its class-to-provider map. It returns the exact
 * class's provider first, and otherwise a registered subtype's. A class with no match raises
 * IllegalArgumentException, and a provider's exception comes back wrapped in a RuntimeException.
 */
package com.elvavel.app.di.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Provider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ViewModelFactoryTest {

    /**
     * Open, so Special can extend it for the subtype case.
     */
    open class Base : ViewModel()
    class Special : Base()
    class Unknown : ViewModel()

    private val special = Special()
    private val base = Base()

    @Test
    fun buildsTheRegisteredClassFirstThenARegisteredSubtype() {
        val exact = ViewModelFactory(mapOf(Base::class.java to Provider<ViewModel> { base }, Special::class.java to Provider<ViewModel> { special }))
        assertSame(base, exact.create(Base::class.java))

        /**
         * Only Special is registered, so a request for Base must be served by its subtype's
         * provider.
         */
        val subtypeOnly = ViewModelFactory(mapOf(Special::class.java to Provider<ViewModel> { special }))
        assertSame(special, subtypeOnly.create(Base::class.java))
    }

    @Test
    fun refusesAClassNothingRegistersAndWrapsAFailingProvider() {
        val factory = ViewModelFactory(mapOf(Base::class.java to Provider<ViewModel> { throw IllegalStateException("no repository") }))
        val unknown = runCatching { factory.create(Unknown::class.java) }.exceptionOrNull()
        assertTrue(unknown is IllegalArgumentException)
        // Base's provider throws IllegalStateException; it must come back as the cause of a
        // RuntimeException.
        val failing = runCatching { factory.create(Base::class.java) }.exceptionOrNull()
        assertTrue(failing is RuntimeException && failing.cause is IllegalStateException)
    }
}
