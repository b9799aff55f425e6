/*
 * Supplies the fixed 60-second value used for read and connect timeouts.
 */
package com.elvavel.app.resource

class NetworkTimeout {
    fun timeoutSeconds(): Long = 60L

}
