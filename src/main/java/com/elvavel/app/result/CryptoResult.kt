/*
 * Carries an optional success string and error string; toString labels it Result.
 */
package com.elvavel.app.result

data class CryptoResult(
    val success: String? = null, val error: String? = null
) {
    override fun toString(): String = "Result(success=$success, error=$error)"
}
