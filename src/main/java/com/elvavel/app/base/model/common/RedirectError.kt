/*
 * Wraps a Status that can be read from outside but set only inside this class.
 */
package com.elvavel.app.base.model.common

class RedirectError {


        var status: Status? = null
                private set

}
